/*
 * Logs in from the app's first screen like NavigationShellTest, but hosts the live-class pages
 * directly in a fragmentContainer built from Main, then works on the recordings list in them. rows
 * lays the RecyclerView out by hand, tall enough that every row is bound and the end of the list
 * triggers the next page load; row, menu and toastOf then read rows, row menus and ToastDialog
 * messages from it. await settles up to 20 times while the server answers on other threads.
 * Location paths cached in LocationPathHelper are cleared before each test.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.briretix.student.lib.activity.BlackboardWritingActivity;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.SelectTimeActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.activity.p403player_n;
import com.briretix.student.lib.liveclass.ClassHomeFragment;
import com.briretix.student.lib.liveclass.api.LocationPathHelper;
import com.briretix.student.lib.liveclass.history.HistoryClassListFragment;
import com.briretix.student.lib.liveclass.history.evaluate.EvaluateDialogFragment;
import com.briretix.student.lib.liveclass.history.upload.UploadLabelDialogFragment;
import com.briretix.student.lib.teacherliveclass.LiveAndRecordTeacherFragment;
import com.briretix.student.lib.teacherliveclass.PhoneHistoryClassListFragment;
import com.briretix.student.lib.view.ToastDialog;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.function.Supplier;

/**
 * Recorded classes, on the tablet live-class home's recordings tab and the teacher phone's, and
 * their row actions, logged in from the app's start against the server stand-in (13 recordings of
 * tea01, 12 of them within 30 days).
 */
public class RecordedClassTest extends LoginScreens {

    /**
     * Returns the first non-null value, or null after 20 settle rounds; conditions are awaited by
     * returning true or null.
     */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (int i = 0; i < 20 && found == null; i++) {
            settle();
            found = what.get();
        }
        return found;
    }

    /**
     * Unlike NavigationShellTest, no AppLike is kept, and Main is returned without a further
     * settle.
     */
    private static Main logIn(String name, String password) throws Exception {
        Login login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        tap(login.findViewById(R.id.bt_login));
        Intent intent = await(() -> shadowOf(login).getNextStartedActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    /** The fragment container hosting a live-class home page (the shells that hold them are not in Main yet). */
    private static FragmentActivity host(Activity from, Class<? extends Fragment> list) throws InterruptedException {
        // The content class extra names the fragment the container creates, and it is shown with
        // no title bar.
        Intent intent = new Intent(from, fragmentContainer.class)
                .putExtra(fragmentContainer.EXTRA_CONTENT_CLASS, list)
                .putExtra(fragmentContainer.EXTRA_NO_TITLE_BAR, true);
        FragmentActivity activity = Robolectric.buildActivity(fragmentContainer.class, intent).setup().get();
        settle();
        return activity;
    }

    private static Fragment content(FragmentActivity host) {
        // fragmentContainer adds its page under the content tag.
        return host.getSupportFragmentManager().findFragmentByTag("content");
    }

    /** The tablet live-class home (ClassHomeFragment) turned to its recordings tab. */
    private static HistoryClassListFragment tabletRecordings(Activity from) throws InterruptedException {
        Fragment home = content(host(from, ClassHomeFragment.class));
        ((ViewPager) home.requireView().findViewById(R.id.vp_content)).setCurrentItem(1);
        settle();
        return await(() -> {
            for (Fragment tab : home.getChildFragmentManager().getFragments()) {
                if (tab instanceof HistoryClassListFragment && tab.isResumed()) {
                    return (HistoryClassListFragment) tab;
                }
            }
            return null;
        });
    }

    /** The teacher phone's live and recorded classes (LiveAndRecordTeacherFragment) on its recordings tab. */
    private static PhoneHistoryClassListFragment phoneRecordings(Activity from) throws InterruptedException {
        Fragment home = content(host(from, LiveAndRecordTeacherFragment.class));
        // Tapping llRecordClass adds the phone recordings list under recordFragmentTag in the live
        // page's child manager.
        tap(home.requireView().findViewById(R.id.llRecordClass));
        settle();
        return (PhoneHistoryClassListFragment) home.getChildFragmentManager().findFragmentByTag("recordFragmentTag");
    }

    /** The list once it holds count rows, laid out tall enough to bind them all (which pages on). */
    private static RecyclerView rows(Fragment fragment, int count) throws InterruptedException {
        RecyclerView list = fragment.requireView().findViewById(R.id.classListView);
        // The list is laid out again on every poll, because a layout that reaches the last bound
        // row starts the next page load; polling stops when the adapter holds exactly count rows.
        await(() -> laidOut(list).getAdapter().getItemCount() == count ? true : null);
        assertEquals(count, list.getAdapter().getItemCount());
        return laidOut(list);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 720 px width with at most 20000 px of height lets the list measure itself to
        // all its rows, so layout binds a view holder for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException for a position that has no bound view holder, so the list
        // must be laid out through rows or laidOut first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String total(Fragment fragment) {
        return text(fragment.requireView(), R.id.tvTotalCount);
    }

    /** Opens a row's menu and waits for its evaluation info; returns the menu's view. */
    private static View menu(RecyclerView list, int position) throws InterruptedException {
        tap(row(list, position).findViewById(R.id.ivMenu));
        settle();
        // The row menu is a popup window; the assert makes sure the latest popup is showing and
        // not an older one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The message of the ToastDialog that view's click shows. */
    private static String toastOf(View view) throws InterruptedException {
        // The number of dialogs before the tap lets the await skip a ToastDialog that an earlier
        // tap showed.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(view);
        Dialog dialog = await(() -> ShadowDialog.getShownDialogs().size() > shown
                && ShadowDialog.getLatestDialog() instanceof ToastDialog ? ShadowDialog.getLatestDialog() : null);
        // The message is read from the dialog window's decor view.
        return text(dialog.getWindow().getDecorView(), R.id.tvMessage);
    }

    /** The fileId the player starts on: its p403index entry of its P403_list playlist. */
    private static String startsOn(Intent player) throws Exception {
        // P403_list is a URL-encoded JSON array and p403index an index into it; with no index the
        // -1 default makes getJSONObject throw.
        JSONArray playlist = new JSONArray(URLDecoder.decode(player.getStringExtra("P403_list"), "utf-8"));
        return playlist.getJSONObject(player.getIntExtra("p403index", -1)).getString("fileId");
    }

    /** Each test's stand-in has a port of its own: location paths an earlier test cached (the app clears them with its list's model) would point at the last one's. */
    @Before
    public void forgetLocationPaths() {
        LocationPathHelper.INSTANCE.clear();
    }

    @Test
    public void aTeacherListsRecordingsByRangeAndPagesThroughThem() throws Exception {
        HistoryClassListFragment tablet = tabletRecordings(logIn("tea01", "654321"));
        // the last 30 days by default: 12 recordings, the second page loaded as the list reaches the end
        RecyclerView list = rows(tablet, 12);
        // The header's count matches the twelve rows of the default range.
        assertEquals("共12节课", total(tablet));
        assertEquals("数学 第13课", text(row(list, 0), R.id.tvDesc));
        assertEquals("数学 第2课", text(row(list, 11), R.id.tvDesc));
        // a row plays in the player, with the loaded recordings as its playlist
        tap(row(list, 1));
        // The queue is read straight away, so tapping a row starts the player synchronously.
        Intent player = shadowOf(tablet.requireActivity()).getNextStartedActivity();
        assertEquals(p403player_n.class.getName(), player.getComponent().getClassName());
        // Row 1 becomes index 1 of the playlist because no earlier row was left out.
        assertEquals(1, player.getIntExtra("p403index", -1));
        assertTrue(URLDecoder.decode(player.getStringExtra("P403_list"), "utf-8").contains("\"fileId\":\"file2\""));

        tap(tablet.requireView().findViewById(R.id.tvDuration));
        RecyclerView durations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.durationList);
        // The range popup's list is laid out by hand, 300 px wide, so that its option at position
        // 1 is bound before it is tapped.
        durations.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        durations.layout(0, 0, 300, durations.getMeasuredHeight());
        tap(durations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title));
        // The shorter range reloads the list to five rows and relabels both the range and the
        // count.
        rows(tablet, 5);
        assertEquals("近7天", text(tablet.requireView(), R.id.tvDuration));
        assertEquals("共5节课", total(tablet));

        // the phone list picks its range on SelectTimeActivity
        PhoneHistoryClassListFragment phone = phoneRecordings(tablet.requireActivity());
        rows(phone, 12);
        tap(phone.requireView().findViewById(R.id.tvDuration));
        Intent pick = shadowOf(phone.requireActivity()).getNextStartedActivity();
        assertEquals(SelectTimeActivity.class.getName(), pick.getComponent().getClassName());
        // The phone list passes the label of its current range to SelectTimeActivity.
        assertEquals("近30天", pick.getStringExtra("slected_time"));
        SelectTimeActivity select = Robolectric.buildActivity(SelectTimeActivity.class, pick).setup().get();
        // Choosing today and confirming closes the picker; the list then reloads to two rows.
        tap(select.findViewById(R.id.tv_today));
        tap(select.findViewById(R.id.rl_ok));
        assertTrue(select.isFinishing());
        rows(phone, 2);
        assertEquals("今天", text(phone.requireView(), R.id.tvDuration));
        assertEquals("共2节课", total(phone).toString());
    }

    @Test
    public void aCustomRangeMustStartBeforeItEnds() throws Exception {
        Main main = logIn("tea01", "654321");
        // The range extra gives a start date later than its end date.
        Intent intent = new Intent(main, SelectTimeActivity.class).putExtra("slected_time", "2026.03.09-2026.03.02");
        SelectTimeActivity select = Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get();
        // The picker opens a dialog when it starts; it is dismissed so the OK button can be
        // tapped.
        ShadowDialog.getLatestDialog().dismiss();
        tap(select.findViewById(R.id.rl_ok));
        // The confirm is refused with a toast and the picker stays open.
        assertEquals("开始时间须早于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }

    @Test
    public void aTeacherUploadsToTheLibraryWithLabelsOnceAndEditsTheTitle() throws Exception {
        HistoryClassListFragment tablet = tabletRecordings(logIn("tea01", "654321"));
        RecyclerView list = rows(tablet, 12);
        // The upload flag is hidden until the recording has been uploaded.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ivUploadFlag).getVisibility());

        tap(menu(list, 0).findViewById(R.id.tvUpload));
        // The label dialog is added to the list's child fragment manager under the historyClass
        // tag.
        UploadLabelDialogFragment upload = await(() -> (UploadLabelDialogFragment) tablet.getChildFragmentManager().findFragmentByTag("historyClass"));
        RecyclerView labels = upload.requireView().findViewById(R.id.labelListView);
        // The server supplies three labels to begin with.
        await(() -> labels.getAdapter().getItemCount() == 3 ? true : null);
        // new labels are typed space-separated; one already known is not added again
        tap(upload.requireView().findViewById(R.id.tvAddLabel));
        View add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) add.findViewById(R.id.etLabels)).setText("期末  公开课");
        tap(add.findViewById(R.id.tvAdd));
        await(() -> labels.getAdapter().getItemCount() == 4 ? true : null);
        assertEquals(4, labels.getAdapter().getItemCount());
        labels.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        labels.layout(0, 0, 720, labels.getMeasuredHeight());
        // Laid out by hand so the label at position 0, the newly added one, is bound and can be
        // tapped.
        TextView first = (TextView) labels.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("期末", first.getText().toString());
        // The new label is selected before the upload; the dialog closes once the upload is
        // accepted.
        tap(first);
        tap(upload.requireView().findViewById(R.id.tvUpload));
        await(() -> upload.isAdded() ? null : true);
        settle();
        // The row's upload flag shows once the list has settled after the dialog closes.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ivUploadFlag).getVisibility());
        // an uploaded recording's menu no longer offers the upload
        assertFalse(menu(list, 0).findViewById(R.id.tvUpload).hasOnClickListeners());

        View menu = menu(list, 0);
        tap(menu.findViewById(R.id.tvEdit));
        // The edit dialog sits in the list's parent fragment manager under ClassEdit and starts
        // with the row's current title.
        DialogFragment edit = await(() -> (DialogFragment) tablet.getParentFragmentManager().findFragmentByTag("ClassEdit"));
        settle();
        EditText title = edit.requireView().findViewById(R.id.etTitle);
        assertEquals("数学 第13课", title.getText().toString());
        title.setText("");
        // Clearing the title shows the error text at once, and confirming leaves the dialog open.
        assertEquals(View.VISIBLE, edit.requireView().findViewById(R.id.tvError).getVisibility());
        tap(edit.requireView().findViewById(R.id.tvConfirm));
        settle();
        assertTrue("a blank title is not saved", edit.isAdded());
        title.setText("勾股定理 复习");
        tap(edit.requireView().findViewById(R.id.tvConfirm));
        // The list is laid out again on each poll so that row 0 is rebound with the saved title.
        await(() -> "勾股定理 复习".equals(text(row(laidOut(list), 0), R.id.tvDesc)) ? true : null);
        assertEquals("勾股定理 复习", text(row(list, 0), R.id.tvDesc));

        // a picked cover that can't be uploaded saves nothing: the dialog stays, the row keeps its title
        server.failUploadTokens();
        tap(menu(list, 0).findViewById(R.id.tvEdit));
        DialogFragment cover = await(() -> (DialogFragment) tablet.getParentFragmentManager().findFragmentByTag("ClassEdit"));
        settle();
        tap(cover.requireView().findViewById(R.id.coverLayout));
        File picture = new File(tablet.requireContext().getCacheDir(), "cover.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The cover picker was started for a result, and the cached file is returned as the picked
        // picture.
        Intent pick = shadowOf(tablet.requireActivity()).getNextStartedActivityForResult().intent;
        shadowOf(tablet.requireActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        ((EditText) cover.requireView().findViewById(R.id.etTitle)).setText("勾股定理 新封面");
        tap(cover.requireView().findViewById(R.id.tvConfirm));
        // The dialog is expected to stay, so this await normally runs all 20 rounds and returns
        // null; the assertion after it checks the dialog is still added.
        await(() -> cover.isAdded() ? null : true);
        assertTrue(cover.isAdded());
        assertEquals("勾股定理 复习", text(row(laidOut(list), 0), R.id.tvDesc));
    }

    @Test
    public void aTeacherSharesARecordingAndOpensItsPointsEvaluationAndWriting() throws Exception {
        HistoryClassListFragment tablet = tabletRecordings(logIn("tea01", "654321"));
        RecyclerView list = rows(tablet, 12);

        tap(menu(list, 2).findViewById(R.id.tvShare));
        DialogFragment share = await(() -> (DialogFragment) tablet.getParentFragmentManager().findFragmentByTag("historyClass"));
        TextView link = share.requireView().findViewById(R.id.tvVideoLink);
        await(() -> link.getText().length() > 0 ? true : null);
        // The share link is built on the server's own URL.
        assertTrue(link.getText().toString(), link.getText().toString().startsWith(server.getUrl() + "sc/watch?sfId="));
        // the link and its copy button show with the WeChat unlock
        tap(share.requireView().findViewById(R.id.rbUnLockByWeChat));
        // The copy button puts the link text into the clipboard's first item.
        tap(share.requireView().findViewById(R.id.tvCopy));
        ClipboardManager clipboard = (ClipboardManager) tablet.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        settle(); // the "copied" toast goes away by itself
        // a preview must start within the recording (27 min here)
        tap(share.requireView().findViewById(R.id.rbUnLockByPhone));
        ((EditText) share.requireView().findViewById(R.id.tvPreviewMinute)).setText("30");
        assertEquals("试看时长超过了视频时长", toastOf(share.requireView().findViewById(R.id.tvQQ)));
        settle();
        ((EditText) share.requireView().findViewById(R.id.tvPreviewMinute)).setText("20");
        assertEquals("请先安装QQ再分享", toastOf(share.requireView().findViewById(R.id.tvQQ)));
        // nor WeChat: the served SDK sends nothing, to a chat or to Moments (with the cover as thumbnail)
        settle();
        // The chat and Moments buttons each give the same toast.
        assertEquals("请先安装微信再分享", toastOf(share.requireView().findViewById(R.id.tvWechat)));
        settle();
        assertEquals("请先安装微信再分享", toastOf(share.requireView().findViewById(R.id.tvPyq)));
        // The share dialog is dismissed so the next row menu can open.
        share.dismiss();
        settle();

        // one listener joined: the evaluation opens in a dialog
        tap(menu(list, 0).findViewById(R.id.tvEvaluate));
        EvaluateDialogFragment evaluate = await(() -> (EvaluateDialogFragment) tablet.getParentFragmentManager().findFragmentByTag("Evaluate"));
        assertNotNull(evaluate);
        // The evaluation dialog's url argument has the evaluate app type.
        assertTrue(evaluate.requireArguments().getString("url").contains("appType=evaluate"));
        evaluate.dismiss();
        settle();

        tap(menu(list, 0).findViewById(R.id.tvDadian));
        // The points page is started right after the tap, with the add-point navigation id and an
        // addPoint URL.
        Intent points = shadowOf(tablet.requireActivity()).getNextStartedActivity();
        assertEquals(R.id.fragment_add_point, points.getIntExtra("NAV_ID", 0));
        assertTrue(points.getStringExtra("url").contains("appType=addPoint"));

        tap(menu(list, 1).findViewById(R.id.tvWriting));
        // For row 1 the writing is not yet available, so a toast is shown and no screen opens.
        await(() -> "板书正在生成中".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("板书正在生成中", ShadowToast.getTextOfLatestToast());
        tap(menu(list, 0).findViewById(R.id.tvWriting));
        // For row 0 BlackboardWritingActivity is started with the recording's plist address, which
        // ends in record/file1/bs/info.plist.
        Intent writing = await(() -> shadowOf(tablet.requireActivity()).getNextStartedActivity());
        assertEquals(BlackboardWritingActivity.class.getName(), writing.getComponent().getClassName());
        assertTrue(writing.getStringExtra("infoPListurl").endsWith("record/file1/bs/info.plist"));
    }

    @Test
    public void aStudentFavouritesARecordingAndCannotEvaluateAClassMissed() throws Exception {
        Main main = logIn("stu01", "123456");
        HistoryClassListFragment tablet = tabletRecordings(main);
        RecyclerView list = rows(tablet, 12);
        View fav = row(list, 1).findViewById(R.id.ivFavFlag);
        // The favourite flag starts unselected; tapping it is confirmed with a ToastDialog.
        assertFalse(fav.isSelected());
        assertEquals("收藏成功", toastOf(fav));

        // the favourite is the server's: a new list shows it
        HistoryClassListFragment again = tabletRecordings(main);
        RecyclerView list2 = rows(again, 12);
        assertTrue(row(list2, 1).findViewById(R.id.ivFavFlag).isSelected());
        assertFalse(row(list2, 0).findViewById(R.id.ivFavFlag).isSelected());
        // Tapping the favourite again cancels it with its own toast.
        assertEquals("已取消收藏", toastOf(row(list2, 1).findViewById(R.id.ivFavFlag)));

        // stu01 did not join the class of 3 days ago
        assertEquals("你没有参加本节课", toastOf(menu(list2, 3).findViewById(R.id.tvEvaluate)));
    }

    @Test
    public void aStudentsTapPlaysThatRecordingThoughAnExpiredOneIsListedBeforeIt() throws Exception {
        // file2 is expired on the server before the login, so the lists load it that way.
        server.expireRecording("file2");
        HistoryClassListFragment tablet = tabletRecordings(logIn("stu01", "123456"));
        RecyclerView list = rows(tablet, 12);
        // the expired row 1 is left out of the playlist; row 2 (file3) must still be the one started
        tap(row(list, 2));
        // startsOn reads the playlist entry at the passed index, so it is the index, not the row
        // position, that must point at file3.
        assertEquals("file3", startsOn(shadowOf(tablet.requireActivity()).getNextStartedActivity()));
        PhoneHistoryClassListFragment phone = phoneRecordings(tablet.requireActivity());
        // The phone list has to start the same recording from row 2.
        tap(row(rows(phone, 12), 2));
        assertEquals("file3", startsOn(shadowOf(phone.requireActivity()).getNextStartedActivity()));
    }
}
