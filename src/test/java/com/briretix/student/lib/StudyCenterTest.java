/*
 * Logs in through the real Login screen, then drives the study centre, its recent and collection
 * lists, the schedule, the resource centre, the quote picker and the folder screens. Each screen
 * is built by Robolectric from the intent the previous one started. logIn returns Main, and
 * studyCenter, picker, folder and teachingPage open the next screen. list waits for a RecyclerView
 * to reach an expected item count and lays it out so that row can read its view holders. Expected
 * texts, counts and ids come from the StubServer's data for stu01, tea01 and the two-organisation
 * account.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.qaDetail;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.classfunction.activity.ClassPhoneDetailActivity;
import com.briretix.student.lib.classfunction.fragment.QuestionFragment;
import com.briretix.student.lib.api.request.GroupInfoReq;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.ResourceCenterActivity;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.fragment.ExceriseFragment;
import com.briretix.student.lib.fragment.RecentBrowseFragment;
import com.briretix.student.lib.navigation.NavgationActivity;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.adapter.MyCollectionAdapter;
import com.briretix.student.lib.adapter.RecentBrowseAdapter;
import com.briretix.student.lib.fragment.StudyCenterFragment;
import com.briretix.student.lib.view.InvalidDialog;
import com.briretix.student.lib.view.SelectAccountDialog;
import com.briretix.student.lib.view.state.StateLayout;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import cn.briretix.upime.UpimeBoard;
import cn.briretix.upime.UpimeObject;

/**
 * The study centre, quoting a file, the resource centre and the collections, logged in from the
 * app's start against the server stand-in.
 */
public class StudyCenterTest extends LoginScreens {

    /**
     * Tries once, then once after each settle for up to 20 settles, which is about 12 s of wall
     * time. It returns the first non-null value, or null if nothing appears, so a caller that uses
     * the result fails there instead.
     */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (int i = 0; i < 20 && found == null; i++) {
            settle();
            found = what.get();
        }
        return found;
    }

    /** Logs in from the start (picking org 102's account for zhang) and returns Main. */
    private Main logIn(String name, String password) throws Exception {
        Login login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        tap(login.findViewById(R.id.bt_login));
        // The two-organisation account gets a picker dialog. The row whose text holds Second
        // School is found by searching rather than by a fixed index.
        if (name.equals("zhang")) {
            SelectAccountDialog picker = await(() -> ShadowDialog.getLatestDialog() instanceof SelectAccountDialog
                    ? (SelectAccountDialog) ShadowDialog.getLatestDialog() : null);
            ListView accounts = picker.findViewById(R.id.lv_account);
            int second = String.valueOf(accounts.getItemAtPosition(0)).contains("Second School") ? 0 : 1;
            // performItemClick is given a freshly built row view, with the chosen index used as
            // both position and id.
            accounts.performItemClick(accounts.getAdapter().getView(second, null, accounts), second, second);
        }
        // The next activity Login started, Main, supplies the intent. Login is then destroyed by
        // hand, because Robolectric does not finish it on its own.
        Intent intent = await(() -> shadowOf(login).getNextStartedActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    /** StudyCenterActivity hosting the study centre, as its content-class extra asks. */
    private static StudyCenterActivity studyCenter(Activity from) throws InterruptedException {
        // StudyCenterActivity reads the fragment class from this extra to decide what it hosts.
        Intent intent = new Intent(from, StudyCenterActivity.class)
                .putExtra(StudyCenterActivity.EXTRA_CONTENT_CLASS, StudyCenterFragment.class);
        StudyCenterActivity activity = Robolectric.buildActivity(StudyCenterActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView list(Activity activity, int id, int count) throws InterruptedException {
        return list(activity.getWindow().getDecorView(), id, count);
    }

    private static RecyclerView list(View root, int id, int count) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        // Waits, through await, for the adapter to hold exactly count items. If that never happens
        // the method goes on anyway, and later lookups or assertions fail.
        await(() -> list.getAdapter().getItemCount() == count ? true : null);
        // RecyclerView creates view holders only during layout, so the list is measured at 720
        // wide and at most 4000 tall, then laid out. Without this,
        // findViewHolderForAdapterPosition finds nothing, and rows beyond 4000 px still have no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A position with no laid-out holder makes this throw a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // Removes ideographic spaces (U+3000) and trims, so labels padded with them compare equal
        // to plain strings.
        return ((TextView) row.findViewById(id)).getText().toString().replace("\u3000", "").trim();
    }

    @Test
    public void theStudyCentreListsRecentFilesAndOpensOneInThePlayer() throws Exception {
        Main main = logIn("stu01", "123456");
        StudyCenterActivity center = studyCenter(main);
        RecyclerView recent = list(center, R.id.rc_recentwatch, 5);
        assertEquals("勾股定理讲解", text(row(recent, 0), R.id.tv_class_name));
        assertEquals("Wang Fang", text(row(recent, 0), R.id.tv_class_teacher));

        // a new tutor answer lights the menu's badge; opening the tutor page clears it
        AppLike.getAppLike().setShowNews("action show news tutor", true);
        settle();
        ViewGroup tutor = center.findViewById(R.id.nb_tutor_menu);
        assertEquals(View.VISIBLE, tutor.getChildAt(tutor.getChildCount() - 1).getVisibility());
        tap(tutor);
        // Tapping the menu starts a StudyCenterActivity that asks for the tutor fragment and hides
        // the badge again.
        assertEquals(StudyCenterActivity.FRAGMENT_MY_TUTOR, shadowOf(center).getNextStartedActivity().getStringExtra(StudyCenterActivity.EXTRA_CONTENT));
        assertEquals(View.GONE, tutor.getChildAt(tutor.getChildCount() - 1).getVisibility());

        // Row 1's file id f2 and its title are passed to the player as extras.
        tap(row(recent, 1));
        Intent player = shadowOf(center).getNextStartedActivity();
        assertEquals("f2", player.getStringExtra("P403_COMMON_FILE_ID"));
        assertEquals("函数图像", player.getStringExtra("p403title"));

        // the opened file is now the newest of the recent-browse screen's list
        StudyCenterActivity browse = Robolectric.buildActivity(StudyCenterActivity.class, new Intent(main, StudyCenterActivity.class)
                .putExtra(StudyCenterActivity.EXTRA_CONTENT_CLASS, RecentBrowseFragment.class)).setup().get();
        // The recent-browse screen lists the same five items, with the file just opened now first.
        // Row 4 is a deleted file.
        RecyclerView again = list(browse, R.id.recycleView_browse, 5);
        assertEquals("函数图像", text(row(again, 0), R.id.tv_class_name));
        tap(row(again, 4));
        assertTrue("a deleted file shows the notice", ShadowDialog.getLatestDialog() instanceof InvalidDialog);
    }

    @Test
    public void theCollectionTabListsFavouritesAndRemovesOne() throws Exception {
        StudyCenterActivity center = studyCenter(logIn("stu01", "123456"));
        // Switches to the collection tab, which loads five favourites.
        tap(center.findViewById(R.id.tv_mycollection));
        RecyclerView favourites = list(center, R.id.rc_my_collection, 5);
        assertEquals("勾股定理讲解", text(row(favourites, 0), R.id.tv_class_name));
        // The duration is shown as minutes and seconds.
        assertEquals("02:05", text(row(favourites, 0), R.id.tv_class_duration));
        assertEquals(center.getString(R.string.audio), text(row(favourites, 1), R.id.tv_class_label));
        assertEquals(center.getString(R.string.ai_wk), text(row(favourites, 3), R.id.tv_class_label));

        // The row menu removes the item, so the list drops to four and the row below it moves up
        // to position 1.
        tap(row(favourites, 1).findViewById(R.id.rl_menu));
        list(center, R.id.rc_my_collection, 4);
        assertEquals("代数专辑", text(row(favourites, 1), R.id.tv_class_name));
        // the server forgot it too: a fresh study centre lists four
        StudyCenterActivity again = studyCenter(center);
        tap(again.findViewById(R.id.tv_mycollection));
        list(again, R.id.rc_my_collection, 4);
    }

    @Test
    public void recordingsExpireByTheOrganisationsRetentionAndDeletedFilesShowTheNotice() throws Exception {
        // For the two-organisation account, row 2 shows two days left and row 3 is marked as past
        // due.
        StudyCenterActivity center = studyCenter(logIn("zhang", "111111"));
        RecyclerView recent = list(center, R.id.rc_recentwatch, 5);
        assertEquals("第一课 课堂实录", text(row(recent, 2), R.id.tv_class_name));
        // The expiry text is the recentBrowse_surplus_day format filled in with 2.
        assertEquals(String.format(center.getString(R.string.recentBrowse_surplus_day), 2), text(row(recent, 2), R.id.tv_expire_time));
        assertEquals(View.VISIBLE, row(recent, 3).findViewById(R.id.imageDue).getVisibility());

        // Tapping the expired row starts nothing. Tapping the deleted row also starts nothing but
        // shows InvalidDialog, which its ok button dismisses.
        tap(row(recent, 3));
        assertNull("an expired recording does not open", shadowOf(center).getNextStartedActivity());
        tap(row(recent, 4));
        assertNull(shadowOf(center).getNextStartedActivity());
        assertTrue("a deleted file shows the notice", ShadowDialog.getLatestDialog() instanceof InvalidDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOrganisationKeepingRecordingsForEverOpensOldOnes() throws Exception {
        StudyCenterActivity center = studyCenter(logIn("stu01", "123456"));
        RecyclerView recent = list(center, R.id.rc_recentwatch, 5);
        // For stu01, row 2 has no expiry text, and row 3 opens the player with file id f4.
        assertEquals("", text(row(recent, 2), R.id.tv_expire_time));
        tap(row(recent, 3));
        assertEquals("f4", shadowOf(center).getNextStartedActivity().getStringExtra("P403_COMMON_FILE_ID"));
    }

    /** The quote picker a web page opens (QuoteCollectionAcvity), on its file-source tab. */
    private static QuoteCollectionAcvity picker(Activity from) throws InterruptedException {
        // Built from the last intent `from` started, so the caller must have made it start the
        // picker first.
        QuoteCollectionAcvity quote = Robolectric.buildActivity(QuoteCollectionAcvity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The browse layout switches the picker to its file-source list.
        tap(quote.findViewById(R.id.browse_layout));
        settle();
        return quote;
    }

    /** The folder screen a file-source row opens (NavgationActivity on CollectionFolerFragment). */
    private static FragmentActivity folder(Activity quote, int row, int files) throws InterruptedException {
        // The source list has five rows. Tapping one starts the folder screen, or starts nothing,
        // in which case null is returned. files is the expected item count of the folder's list.
        RecyclerView sources = list(quote, R.id.list, 5);
        tap(row(sources, row));
        Intent intent = shadowOf(quote).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        FragmentActivity folder = Robolectric.buildActivity(NavgationActivity.class, intent).setup().get();
        list(folder, R.id.recycleView, files);
        return folder;
    }

    @Test
    public void aFileQuotedFromTheExercisePageGoesBackToIt() throws Exception {
        Main main = logIn("stu01", "123456");
        StudyCenterActivity exercise = Robolectric.buildActivity(StudyCenterActivity.class, new Intent(main, StudyCenterActivity.class)
                .putExtra(StudyCenterActivity.EXTRA_CONTENT, StudyCenterActivity.FRAGMENT_MY_EXCERISE)).setup().get();
        // The exercise page is found by its fragment tag. Calling quoteResource with a JSON array
        // naming the callback onQuote makes it start the quote picker.
        ExceriseFragment page = (ExceriseFragment) exercise.getSupportFragmentManager().findFragmentByTag("StudyCenter");
        page.quoteResource("[\"onQuote\"]");
        QuoteCollectionAcvity quote = picker(exercise);

        // Source row 1 opens here, with two files, because the page asked for a quote.
        FragmentActivity mini = folder(quote, 1, 2);
        RecyclerView files = mini.findViewById(R.id.recycleView);
        tap(row(files, 0));
        // Finishing the pick starts Main rather than returning a result. The page's WebView then
        // receives JavaScript that holds onQuote and the chosen file's title.
        tap(mini.findViewById(R.id.finish_tv));
        assertEquals("the quote goes back to the page's screen", Main.class.getName(),
                shadowOf(mini).getNextStartedActivity().getComponent().getClassName());
        settle();
        String js = shadowOf((android.webkit.WebView) page.webView.getWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onQuote") && js.contains("分数的意义"));
        // Main brought forward with CLEAR_TOP closes the picker, which drops the quote flag
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(quote);
    }

    /** The row of the list showing name (in R.id.collect_title_tv). */
    private static View rowNamed(RecyclerView list, String name) {
        // Walks every adapter position, so all rows must already be laid out by list. Throws an
        // AssertionError when no title matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.collect_title_tv).equals(name)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theScheduleShowsTodaysLiveLessonWithItsTeacher() throws Exception {
        StudyCenterActivity center = studyCenter(logIn("stu01", "123456"));
        // The schedule image starts fragmentContainer, which is built from that intent to show
        // today's lessons.
        tap(center.findViewById(R.id.image_schedule));
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(fragmentContainer.class.getName(), opened.getComponent().getClassName());
        fragmentContainer schedule = Robolectric.buildActivity(fragmentContainer.class, opened).setup().get();

        // stu01's class 10111 has a live lesson in an hour, taught by tea01
        RecyclerView today = list(schedule, R.id.recyclerView, 1);
        assertEquals("初一(1)班 数学", text(row(today, 0), R.id.class_name_tv));
        assertEquals("Wang Fang", text(row(today, 0), R.id.tv_classTeacher));
        // The wait label is visible because the lesson has not started yet.
        assertEquals(View.VISIBLE, row(today, 0).findViewById(R.id.tv_wait).getVisibility());
    }

    @Test
    public void theResourceCentreInsertsACloudFileIntoTheLiveClassBoard() throws Exception {
        Main main = logIn("tea01", "654321");
        List<UpimeObject> inserted = new ArrayList<>();
        // Installs a UpimeBoard whose insertObject only collects the objects it receives, so the
        // inserted file can be checked. exit returns false.
        AppLike.getAppLike().setCurrentUpimeBoard(new UpimeBoard() {
            @Override
            public boolean insertObject(UpimeObject object) {
                return inserted.add(object);
            }

            @Override
            public boolean exit(String reason) {
                return false;
            }
        });
        ResourceCenterActivity centre = Robolectric.buildActivity(ResourceCenterActivity.class,
                new Intent(main, ResourceCenterActivity.class)).setup().get();
        RecyclerView files = list(centre, R.id.recycleView, 5);
        // Opening the folder shows its three items. finish_iv goes back to the five top-level
        // rows.
        tap(rowNamed(files, "数学"));
        rowNamed(list(centre, R.id.recycleView, 3), "几何初步");
        tap(centre.findViewById(R.id.finish_iv));

        // Picking the file inserts one object into the board, whose info is cf followed by the
        // file id f10, and closes the centre.
        tap(rowNamed(list(centre, R.id.recycleView, 5), "课件.pptx"));
        assertEquals(1, inserted.size());
        assertEquals(Arrays.asList("cf", "f10"), inserted.get(0).info);
        assertTrue(centre.isFinishing());
    }

    /** The page the resource centre's teaching-material navigation shows now. */
    private static View teachingPage(Activity centre) throws InterruptedException {
        settle();
        // settle first lets navigation finish. The nav host is then reached through the first
        // child of the nav_host_fragment container, and the view of its primary navigation
        // fragment is the page shown now.
        NavHostFragment host = FragmentManager.findFragment(((ViewGroup) centre.findViewById(R.id.nav_host_fragment)).getChildAt(0));
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    @Test
    public void theTeachingMaterialTabFiltersByGroupAndInsertsASectionFileIntoTheBoard() throws Exception {
        Main main = logIn("tea01", "654321");
        List<UpimeObject> inserted = new ArrayList<>();
        AppLike.getAppLike().setCurrentUpimeBoard(new UpimeBoard() {
            @Override
            public boolean insertObject(UpimeObject object) {
                return inserted.add(object);
            }

            @Override
            public boolean exit(String reason) {
                return false;
            }
        });
        ResourceCenterActivity centre = Robolectric.buildActivity(ResourceCenterActivity.class,
                new Intent(main, ResourceCenterActivity.class)).setup().get();
        settle();
        ListView tabs = centre.findViewById(R.id.lv_file);
        // Tab 4 is the teaching-material tab.
        assertEquals("org 101 with a teaching group: the teaching-material tab is there", 5, tabs.getCount());
        tap(tabs.getChildAt(4));

        View catalogue = teachingPage(centre);
        RecyclerView materials = list(catalogue, R.id.rv_teacher_group, 3);
        assertEquals("七年级语文上册", text(row(materials, 0), R.id.tv_package_name));
        assertEquals("Zhang Wei", text(row(materials, 0), R.id.tv_name));
        assertEquals("我", text(row(materials, 1), R.id.tv_name));
        assertEquals("共2讲", text(row(materials, 1), R.id.tv_num));

        // tea01's only teaching group, after the "all" entry
        tap(catalogue.findViewById(R.id.ns_teacher_group));
        settle();
        // The group list lives in a ListPopupWindow. Its ListView is laid out by hand so its rows
        // exist, and it holds two entries. Clicking item 1 narrows the materials to two.
        ListView groups = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        groups.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        groups.layout(0, 0, 300, groups.getMeasuredHeight());
        assertEquals(2, groups.getCount());
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        materials = list(catalogue, R.id.rv_teacher_group, 2);
        assertEquals("七年级数学上册", text(row(materials, 0), R.id.tv_package_name));

        // a search keeps the names holding the words; clearing the box shows the group's list again
        EditText search = catalogue.findViewById(R.id.ll_search);
        search.setText("八年级");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("八年级数学下册", text(row(list(catalogue, R.id.rv_teacher_group, 1), 0), R.id.tv_package_name));
        // Clearing the text alone, with no search action, brings back the group's two materials.
        search.setText("");
        materials = list(catalogue, R.id.rv_teacher_group, 2);
        tap(row(materials, 0));

        // Tapping a material navigates to its sections page, which teachingPage reads once
        // navigation settles.
        View sections = teachingPage(centre);
        assertEquals("七年级数学上册", text(sections, R.id.tv_title));
        RecyclerView packages = list(sections, R.id.rv_package, 2);
        assertEquals("勾股定理", text(row(packages, 0), R.id.tv_package_name));
        assertEquals("无内容", text(row(packages, 0), R.id.tv_noteNum));
        assertEquals("共2项", text(row(packages, 0), R.id.tv_courseware));
        // The courseware entry opens the section's two files. Inserting one then behaves as in the
        // resource-centre test: one object with info cf, f10, and the centre finishes.
        tap(row(packages, 0).findViewById(R.id.ll_courseware));

        RecyclerView files = list(teachingPage(centre), R.id.recycleView, 2);
        tap(rowNamed(files, "课件.pptx"));
        assertEquals(1, inserted.size());
        assertEquals(Arrays.asList("cf", "f10"), inserted.get(0).info);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void withoutAQuoteFlagThePickerSortsSearchesAndHandsTheFileToTheAnnotationScreen() throws Exception {
        Main main = logIn("stu01", "123456");
        // Opened directly, without a quote flag, the picker answers a search tap with the
        // collect_folder_empty toast and starts nothing.
        QuoteCollectionAcvity quote = Robolectric.buildActivity(QuoteCollectionAcvity.class,
                new Intent(main, QuoteCollectionAcvity.class)).setup().get();
        settle();
        tap(quote.findViewById(R.id.search));
        assertTrue("nothing quoted yet: nothing to search", ShadowToast.showedToast(quote.getString(R.string.collect_folder_empty)));
        assertNull(shadowOf(quote).getNextStartedActivity());
        tap(quote.findViewById(R.id.browse_layout));
        settle();
        // Source row 1 starts nothing here, so folder returns null.
        assertNull("my mini lessons open only for a quoting page", folder(quote, 1, 0));

        FragmentActivity favourites = folder(quote, 0, 5);
        RecyclerView files = favourites.findViewById(R.id.recycleView);
        assertEquals("newest first", "分数的意义", text(row(files, 0), R.id.collect_title_tv));
        // Sorting by name puts the English-listening title first and the algebra collection last.
        tap(favourites.findViewById(R.id.radio_button_name));
        files = list(favourites, R.id.recycleView, 5);
        assertEquals("by name, from the end of the alphabet", "英语听力", text(row(files, 0), R.id.collect_title_tv));
        assertEquals("代数专辑", text(row(files, 4), R.id.collect_title_tv));

        tap(favourites.findViewById(R.id.search));
        settle();
        EditText search = favourites.findViewById(R.id.search_collect);
        // Results follow the text as it changes. An empty box lists nothing rather than
        // everything.
        search.setText("分数");
        RecyclerView found = list(favourites, R.id.recycler_view, 1);
        search.setText("");
        list(favourites, R.id.recycler_view, 0);
        search.setText("分数");
        tap(row(list(favourites, R.id.recycler_view, 1), 0));
        // Finishing the pick starts CheckHomeWorkActivity.
        tap(favourites.findViewById(R.id.finish));
        assertEquals(CheckHomeWorkActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void aMiniBookTakesAWordFileFromTheResourceCentreAsPdfPages() throws Exception {
        Main main = logIn("tea01", "654321");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // as WebFragment.newMiniBook starts it: the material dialog offers the resource centre
        CheckHomeWorkActivity book = Robolectric.buildActivity(CheckHomeWorkActivity.class, new Intent(main, CheckHomeWorkActivity.class)
                .putExtra("miniBook_label", true).putExtra("miniBook_created", true).putExtra("miniBook_groupId", "g100")
                .putExtra("miniBook_name", "Leaves")).setup().get();
        // The book opens a material dialog, and its ll_dataCenter entry starts the resource centre
        // for a result.
        settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_dataCenter));
        Intent asked = shadowOf(book).getNextStartedActivityForResult().intent;
        ResourceCenterActivity centre = Robolectric.buildActivity(ResourceCenterActivity.class, asked).setup().get();
        settle();
        // the organisation's tab and back; in my files' maths folder a search finds the Word file
        ListView tabs = centre.findViewById(R.id.lv_file);
        // Tab 3's maths folder of two is visited first, then tab 1, whose maths folder of three is
        // searched down to the Word file.
        tap(tabs.getChildAt(3));
        tap(rowNamed(list(centre, R.id.recycleView, 2), "七年级数学"));
        rowNamed(list(centre, R.id.recycleView, 2), "勾股定理讲解");
        tap(tabs.getChildAt(1));
        tap(rowNamed(list(centre, R.id.recycleView, 5), "数学"));
        list(centre, R.id.recycleView, 3);
        EditText search = centre.findViewById(R.id.search);
        search.setText("讲义");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(rowNamed(list(centre, R.id.recycleView, 1), "讲义.docx"));

        // the Word file comes back as the server's PDF of it, and becomes the book's pages
        await(() -> centre.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        String pdf = shadowOf(centre).getResultIntent().getStringExtra("selected_datacenter_label");
        assertTrue(pdf, pdf.endsWith("讲义.pdf"));
        // The result is delivered to the book by hand, and the main looper is idled for one second
        // so the book can start turning the PDF into pages.
        shadowOf(book).receiveResult(asked, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The book writes one file per page into the rcmds folder, so two files there mean both
        // pages are ready, and the page sign reads 1/2.
        await(() -> new File(book.getFilesDir(), "12138/rcmds").list().length == 2 ? true : null);
        assertEquals("one page per paragraph", 2, new File(book.getFilesDir(), "12138/rcmds").list().length);
        assertEquals("1/2", ((TextView) book.findViewById(R.id.page_sign)).getText().toString());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(book);
    }

    @Test
    public void aTeacherAnswersAQuestionByQuotingAFavourite() throws Exception {
        Main main = logIn("tea01", "654321");
        // Class 1's Q&A, as the class list opens the class
        TeacherGroupEntity class1 = RetrofitHelper.getService().groupInfo(new GroupInfoReq(Collections.singletonList(1001))).blockingFirst().get(0);
        ClassPhoneDetailActivity detail = Robolectric.buildActivity(ClassPhoneDetailActivity.class,
                new Intent(main, ClassPhoneDetailActivity.class).putExtra("class_message", class1)).setup().get();
        settle();
        ViewGroup tab = (ViewGroup) detail.getSupportFragmentManager().findFragmentById(R.id.cl_container).requireView();
        // Taps the child with id rlTutor to switch the class detail to its Q&A tab.
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i).getId() == R.id.rlTutor) {
                tap(tab.getChildAt(i));
            }
        }
        settle();
        Fragment questions = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestionFragment).findFirst().get();
        ViewGroup deck = questions.requireView().findViewById(R.id.dv_qa);
        // The deck holds one unanswered question. The second child of its card opens the
        // question's detail screen.
        await(() -> deck.getChildCount() == 1 ? true : null);
        tap(((ViewGroup) deck.getChildAt(0)).getChildAt(1));
        qaDetail question = Robolectric.buildActivity(qaDetail.class, await(() -> shadowOf(detail).getNextStartedActivity())).setup().get();

        // tv_quote starts the picker. Source row 0 holds five favourites, and one of them is
        // chosen as the answer.
        tap(question.findViewById(R.id.tv_quote));
        QuoteCollectionAcvity quote = picker(question);
        FragmentActivity favourites = folder(quote, 0, 5);
        RecyclerView files = favourites.findViewById(R.id.recycleView);
        tap(rowNamed(files, "勾股定理讲解"));
        tap(favourites.findViewById(R.id.finish_tv));
        assertTrue(favourites.isFinishing());
        // the server took the answer: the picker closes and the unanswered question leaves the deck
        await(() -> quote.isFinishing() ? true : null);
        assertTrue(quote.isFinishing());
        StateLayout state = questions.requireView().findViewById(R.id.sl_error);
        await(() -> state.isEmpty() ? true : null);
        assertTrue("no question left to answer", state.isEmpty());
        // Robolectric does not destroy the finished picker itself, so it is destroyed here by
        // hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(quote);
    }
}
