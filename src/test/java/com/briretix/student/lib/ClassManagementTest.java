/*
 * Drives the app's class-management screens end to end under Robolectric, first as a teacher and
 * then as a student, on phone and on tablet resource qualifiers. Each test logs in through the
 * login screen, opens a page in the app's fragment host, and then follows each started Intent by
 * building the activity it names. Helpers find views by exact text or by id across list rows,
 * window roots and dialogs, and they wait by polling after settle. Assertions check the screens
 * and also read data back through RetrofitHelper's service with blockingFirst. Several tests
 * change the same seeded class, id 1001, by renaming it, closing joining, changing its term or
 * quota, or deleting it.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.classfunction.activity.ClassPadDetailActivity;
import com.briretix.student.lib.classfunction.activity.ClassPhoneDetailActivity;
import com.briretix.student.lib.classfunction.fragment.ClassDetailFragment;
import com.briretix.student.lib.classfunction.fragment.ClassFragmentTeacherPhone;
import com.briretix.student.lib.classfunction.fragment.ClassMasterFragment;
import com.briretix.student.lib.model.TeacherGroupEntity;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.briretix.student.lib.activity.ResetStudentPwdActivity;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GroupInfoReq;
import com.briretix.student.lib.fragment.CreateGroupNameFragment;
import com.briretix.student.lib.fragment.CreateMsgFragnent;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.briretix.student.lib.activity.qaDetail;
import com.briretix.student.lib.classfunction.activity.FilterStatusActivity;
import com.briretix.student.lib.classfunction.activity.StudentClassDetailActivity;
import com.briretix.student.lib.classfunction.activity.TestDetailActivity;
import com.briretix.student.lib.classfunction.fragment.QuestionFragment;
import com.briretix.student.lib.classfunction.view.JoinCodeDialog;
import com.briretix.student.lib.fragment.NavigationPad;
import com.briretix.student.lib.fragment.myClassFragment;
import com.briretix.student.lib.view.state.StateLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Class management as the seeded teacher tea01 (and the student stu01), from the app's start
 * against the server stand-in: the screens are opened by the classes that open them.
 */
public class ClassManagementTest extends LoginScreens {

    /** Logs in from the start and returns Main, as Login starts it. */
    private static Main loggedIn(String name, String password) throws Exception {
        Activity login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        tap(login.findViewById(R.id.bt_login));
        // Login finishes asynchronously, so the Intent for Main is polled for rather than read
        // once; Main is then built from that very Intent so the extras Login put on it reach Main.
        Intent main = await(() -> shadowOf(login).getNextStartedActivity());
        // Login is destroyed before Main is built, so only one of the two activities is live while
        // the test goes on.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        return Robolectric.buildActivity(Main.class, main).setup().get();
    }

    /**
     * Calls what once, then up to 20 more times with a settle before each call, and stops at the
     * first non-null value. For example, a value that first appears after the third settle is
     * found on the fourth call. If nothing appears it returns null instead of failing, so the
     * caller's next use of the value fails.
     */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (int i = 0; i < 20 && found == null; i++) {
            settle();
            found = what.get();
        }
        return found;
    }

    /** The screen an activity started last, built and shown. */
    private static <A extends Activity> A next(Activity from, Class<A> type) throws InterruptedException {
        // getNextStartedActivity takes the Intent off the shadow's queue, so each start can be
        // picked up only once. The class-name check fails fast when a different screen was started
        // first.
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // in the resumed state with its views attached.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // The extra settle lets work posted during those lifecycle callbacks run before the caller
        // reads any views.
        settle();
        return activity;
    }

    /** A fragment in the app's fragment host, as the app opens its fragment pages. */
    private static fragmentContainer host(Activity from, Class<?> fragment) throws InterruptedException {
        // Starts the host from `from` with extras naming the fragment class and asking for no
        // title bar. next then takes that Intent from from's queue, so `from` must be the activity
        // whose starts are being watched.
        fragmentContainer.build(from).putExtra("no_title_bar", true).putExtra("fragment_content_class", fragment).start();
        return next(from, fragmentContainer.class);
    }

    /** Clicks the row of a list showing text (where the row's adapter listens for clicks). */
    private static void clickRow(RecyclerView list, String text) throws InterruptedException {
        // Scrolling to the top and idling the main looper lays out the first rows. Only rows
        // attached after that are searched, so a row lower than the visible part of the list gives
        // the AssertionError.
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                // The tap goes to the row's tvContent child when the row has one; otherwise it
                // goes to the row view itself.
                View target = row.findViewById(R.id.tvContent) != null ? row.findViewById(R.id.tvContent) : row;
                tap(target);
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals text exactly. EditText
     * and Button are TextViews, so they match too. There is no trimming or case folding, so "Class
     * 1" does not match a row showing "Class 10".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls a list to its last row and lets the scrolling come to rest, as a user's fling does. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Jumping to the last adapter position and then laying the list out attaches the last row,
        // so the list sees its end reached.
        list.scrollToPosition(rows(list) - 1);
        lay(list);
        // setScrollState is private in RecyclerView, so reflection drives a drag-then-idle change.
        // Scroll listeners that act when the state returns to idle then fire as they would after a
        // real fling.
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    private static void lay(View view) {
        // Exact 720 by 1280 measure specs give the view a portrait-phone size when the test window
        // has given it none. RecyclerView attaches child rows only once it has a size.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static int rows(RecyclerView list) {
        // A list without an adapter counts as 0 rows, so polling before the first load does not
        // throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theTeachersClassListPagesFiltersAndOpensAClass() throws Exception {
        Main main = loggedIn("tea01", "654321");
        fragmentContainer host = host(main, ClassFragmentTeacherPhone.class);
        RecyclerView list = host.findViewById(R.id.class_recycler);
        // The first load answers 20 rows of the term's 21 classes, so the list works in pages of
        // 20.
        until(() -> rows(list) > 0);
        assertEquals("the first page of the 21 classes in term", 20, rows(list));

        // Reaching the last row asks for the next page, which brings the count from 20 to 21.
        scrollToEnd(list);
        until(() -> rows(list) == 21);
        assertEquals("the next page once the last row shows", 21, rows(list));

        // rlSelectedState opens the state filter. Picking the overdue state in its list reloads
        // the classes, and one class is left.
        tap(host.findViewById(R.id.rlSelectedState));
        RecyclerView states = host.findViewById(R.id.filterLayout).findViewById(R.id.rv);
        clickRow(states, host.getString(R.string.overdue));
        until(() -> rows(list) == 1);
        assertEquals("only the ended class", 1, rows(list));

        clickRow(list, "Old Class");
        ClassPhoneDetailActivity detail = next(host, ClassPhoneDetailActivity.class);
        assertEquals("Old Class", ((TeacherGroupEntity) detail.getIntent().getSerializableExtra("class_message")).getGroupName());
        // The invite tile of an ended class shows a message instead of the invite panel. That
        // message is searched for in every window of the detail activity, because it is not part
        // of the activity's own view tree.
        tap(inClass(detail, R.id.rlInvite));
        String overdue = detail.getString(R.string.dialog_class_overdue_invite);
        assertTrue("an ended class invites no one", windows(detail).stream().anyMatch(window -> shows(window, overdue)));
    }

    /** The detail screen of one of tea01's classes, reached from the class list. */
    private static ClassPhoneDetailActivity classDetail(String name) throws Exception {
        Main main = loggedIn("tea01", "654321");
        fragmentContainer host = host(main, ClassFragmentTeacherPhone.class);
        RecyclerView list = host.findViewById(R.id.class_recycler);
        until(() -> rows(list) > 0);
        clickRow(list, name);
        return next(host, ClassPhoneDetailActivity.class);
    }

    /** A view of the class detail itself (the tab it shows has views of the same ids). */
    private static View inClass(ClassPhoneDetailActivity detail, int id) {
        // Looks at the direct children of the detail fragment's root first, because the tab shown
        // below them holds views with the same ids. A depth-first findViewById could return the
        // tab's copy. The whole tree is searched only when no direct child has the id.
        ViewGroup root = (ViewGroup) detail.getSupportFragmentManager().findFragmentById(R.id.cl_container).requireView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        return root.findViewById(id);
    }

    private static TeacherGroupEntity serverGroup(int id) {
        // Asks the service for a single group id, blocks on the first emission and takes element
        // 0. An empty answer throws IndexOutOfBoundsException, so this helper works only while the
        // group exists; the delete test checks for emptiness directly instead.
        return RetrofitHelper.getService().groupInfo(new GroupInfoReq(java.util.Collections.singletonList(id))).blockingFirst().get(0);
    }

    private static Dialog dialog() {
        // Always the most recently shown dialog, so a call right after a tap sees the dialog that
        // the tap opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theInviteSwitchClosesJoiningAndTheClassMenuRenamesTheClass() throws Exception {
        ClassPhoneDetailActivity detail = classDetail("Class 1");
        assertEquals("Class 1", ((TextView) inClass(detail, R.id.classTitle)).getText().toString());

        // The invite tile opens the panel holding the join switch. The panel is found through the
        // window list with shown, because it is not in the activity's own tree.
        tap(inClass(detail, R.id.rlInvite));
        settle();
        Switch invite = (Switch) shown(detail, R.id.switchCode);
        assertTrue("the class takes students", invite.isChecked());
        // One tap turns joining off, and the class read back from the service then reports
        // isCanJoin as 0.
        tap(invite);
        settle();
        assertEquals("joining closed on the server", 0, serverGroup(1001).getIsCanJoin());

        // The more icon opens the class menu as a dialog. Its rename item opens a host page with
        // the current name filled in.
        tap(inClass(detail, R.id.more_image));
        settle();
        tap(dialog().findViewById(R.id.ll_modify_name));
        fragmentContainer rename = next(detail, fragmentContainer.class);
        EditText name = rename.findViewById(R.id.et_first);
        assertEquals("Class 1", name.getText().toString());
        // An empty name is refused before any request is made: the toast is group_set_invalid and
        // the page stays open.
        name.setText("");
        tap(rename.findViewById(R.id.save));
        settle();
        assertEquals(rename.getString(R.string.group_set_invalid), ShadowToast.getTextOfLatestToast());
        // A name longer than twenty letters passes the page's own check but is refused in the
        // answer, shown as the group_set_fail toast.
        name.setText("A class name longer than twenty letters");
        tap(rename.findViewById(R.id.save));
        settle();
        assertEquals("the server refuses an over-long name", rename.getString(R.string.group_set_fail), ShadowToast.getTextOfLatestToast());
        name.setText("Class One");
        tap(rename.findViewById(R.id.save));
        // A valid name closes the page once it is saved, and the service then returns the new name
        // for class 1001.
        until(rename::isFinishing);
        assertTrue(rename.isFinishing());
        assertEquals("Class One", serverGroup(1001).getGroupName());
    }

    /** The windows an activity shows (its own, its dialogs and popups), the newest last. */
    private static List<View> windows(Activity activity) {
        // Shadow.extract gives the ShadowWindowManagerImpl behind the activity's window manager,
        // and getViews lists the root view of each added window. Copying them into a new list
        // keeps later window changes out of what the caller iterates.
        ShadowWindowManagerImpl manager = Shadow.extract(activity.getWindowManager());
        return new ArrayList<>(manager.getViews());
    }

    /** The view of that id in the newest window of the activity that has one. */
    private static View shown(Activity activity, int id) {
        List<View> roots = windows(activity);
        // Walks from the newest window back to the oldest, so a menu or dialog opened last wins
        // over a view with the same id in the activity underneath.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    @Test
    public void membersListResetAPasswordAndRemoveAStudent() throws Exception {
        ClassPhoneDetailActivity detail = classDetail("Class 1");
        // The students tile replaces the tab with a grid of the class's four members.
        tap(inClass(detail, R.id.rlStudent));
        settle();
        GridView grid = detail.findViewById(R.id.gv_student);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals(4, grid.getAdapter().getCount());

        // Another settle lets the grid lay out its child views, because getChildAt returns only
        // views that are attached.
        settle();
        // The reset button on the first member opens ResetStudentPwdActivity for that member.
        tap(grid.getChildAt(0).findViewById(R.id.tvReset));
        Activity reset = next(detail, ResetStudentPwdActivity.class);
        EditText password = reset.findViewById(R.id.et_pwd);
        // A two-digit password is refused and the screen stays open.
        password.setText("12");
        tap(reset.findViewById(R.id.tv_reset));
        settle();
        assertTrue("a too short password is refused", !reset.isFinishing());
        // A six-digit password is accepted. The screen finishes, and the clipboard then holds text
        // that contains the new password.
        password.setText("888888");
        tap(reset.findViewById(R.id.tv_reset));
        until(reset::isFinishing);
        assertTrue(reset.isFinishing());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) reset.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("888888"));

        // Removing goes through a confirm dialog; after tvRemove the grid reloads and drops from 4
        // members to 3.
        tap(grid.getChildAt(1).findViewById(R.id.tvDelete));
        settle();
        tap(dialog().findViewById(R.id.tvRemove));
        until(() -> grid.getAdapter().getCount() == 3);
        assertEquals("Han Meimei left the class", 3, grid.getAdapter().getCount());
    }

    @Test
    public void aTeacherCreatesAClassAndSendsAMessageToChosenClasses() throws Exception {
        Main main = loggedIn("tea01", "654321");
        fragmentContainer nameStep = host(main, CreateGroupNameFragment.class);
        // The create button with an empty name shows group_err_no_name and goes no further.
        tap(nameStep.findViewById(R.id.group_add));
        assertEquals("no empty name", nameStep.getString(R.string.group_err_no_name), ShadowToast.getTextOfLatestToast());
        ((EditText) nameStep.findViewById(R.id.group_name)).setText("A class name longer than twenty letters");
        tap(nameStep.findViewById(R.id.group_add));
        fragmentContainer dateStep = next(nameStep, fragmentContainer.class);
        tap(dateStep.findViewById(R.id.group_add));
        settle();
        assertEquals("the server refuses an over-long name", dateStep.getString(R.string.group_add_fail), ShadowToast.getTextOfLatestToast());
        // The failed date step is finished so that the next try starts a new date step from the
        // name step.
        dateStep.finish();

        ((EditText) nameStep.findViewById(R.id.group_name)).setText("Class 22");
        tap(nameStep.findViewById(R.id.group_add));
        dateStep = next(nameStep, fragmentContainer.class);
        tap(dateStep.findViewById(R.id.group_add));
        // dateStep is reassigned above, so the lambda in until cannot capture it; this final copy
        // can be captured.
        fragmentContainer created = dateStep;
        until(created::isFinishing);
        // The finished date step returns close set to true in its result Intent.
        assertTrue(shadowOf(created).getResultIntent().getBooleanExtra("close", false));

        // Waits until the latest dialog is a JoinCodeDialog, since a different dialog may still be
        // the latest one for a while. The dialog shows the new class's join code.
        Dialog code = await(() -> dialog() instanceof JoinCodeDialog ? dialog() : null);
        assertEquals("the new class's join code", "C2001", ((TextView) code.findViewById(R.id.tv_join_code)).getText().toString());
        // The storage permissions are granted on the shadow application before saving, so the save
        // path finds them already granted.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(code.findViewById(R.id.tv_save));
        assertEquals(main.getString(R.string.group_invite_save_succ), ((TextView) code.findViewById(R.id.tvTip)).getText().toString());
        // The shadow content resolver records each insert. The first recorded insert is the saved
        // invite image, and its display name ends in .jpg.
        android.content.ContentValues image = shadowOf(main.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue("the invite image in the gallery", image.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        code.dismiss();

        // A second host page writes a message. add_class opens a class chooser in its own host,
        // where the newly created class is picked and confirmed with sure.
        fragmentContainer message = host(main, CreateMsgFragnent.class);
        tap(message.findViewById(R.id.add_class));
        fragmentContainer chooser = next(message, fragmentContainer.class);
        RecyclerView classes = chooser.findViewById(R.id.class_recycler);
        until(() -> rows(classes) > 0);
        clickRow(classes, "Class 22");
        tap(chooser.findViewById(R.id.sure));
        settle();
        ((EditText) message.findViewById(R.id.content)).setText("Homework is due on Friday");
        // Sending closes the message page and shows the send_msg_succ toast.
        tap(message.findViewById(R.id.send_msg));
        until(message::isFinishing);
        assertEquals(message.getString(R.string.send_msg_succ), ShadowToast.getTextOfLatestToast());
    }

    private static ListView listOf(View pullToRefresh) {
        // The pull-to-refresh widget wraps a ListView, and getRefreshableView returns that inner
        // list. The cast fails if the view with this id is of another type.
        return ((PullToRefreshListView) pullToRefresh).getRefreshableView();
    }

    private static int count(ListView list) {
        // No adapter counts as 0 rows, as with rows for RecyclerView.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }


    /** The row at position as the shown list lays it out. */
    private static View shownRow(ListView list, int position) throws InterruptedException {
        settle();
        // getChildAt indexes only the attached children, so the adapter position is shifted by the
        // first visible position. For example, position 5 with first visible position 3 is child
        // 2. A row that is not on screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void quizzesByTabRecallAndTheSubmissionsByState() throws Exception {
        ClassPhoneDetailActivity detail = classDetail("Class 1");
        // The quiz tab starts on its published list. tv_unpublished and tv_published_list switch
        // the list between the two quizzes, and each switch is waited for by the title it shows.
        tap(inClass(detail, R.id.rlTest));
        settle();
        ListView quizzes = listOf(detail.findViewById(R.id.lv_qa));
        until(() -> count(quizzes) == 1);
        assertTrue(shows(quizzes.getAdapter().getView(0, null, quizzes), "Unit test 1"));
        tap(detail.findViewById(R.id.tv_unpublished));
        until(() -> count(quizzes) == 1 && shows(quizzes.getAdapter().getView(0, null, quizzes), "Unit test 2"));
        assertTrue("the unpublished tab", shows(quizzes.getAdapter().getView(0, null, quizzes), "Unit test 2"));
        tap(detail.findViewById(R.id.tv_published_list));
        until(() -> count(quizzes) == 1 && shows(quizzes.getAdapter().getView(0, null, quizzes), "Unit test 1"));

        tap(shownRow(quizzes, 0));
        Intent open = await(() -> shadowOf(detail).getNextStartedActivity());
        // The controller is kept, not just the activity, so the test can pause and resume it
        // around the result it delivers.
        ActivityController<TestDetailActivity> results = Robolectric.buildActivity(TestDetailActivity.class, open).setup();
        ListView submissions = listOf(results.get().findViewById(R.id.pullView));
        // The results list shows one row for each of the class's four students before any filter
        // is applied.
        until(() -> count(submissions) == 4);
        assertEquals("every student of the class", 4, count(submissions));
        tap(results.get().findViewById(R.id.rlFilter));
        // rlFilter starts FilterStatusActivity for a result. That request Intent is built into a
        // real FilterStatusActivity, and its tvHasChecked choice sets the result code and Intent.
        Intent pick = shadowOf(results.get()).getNextStartedActivityForResult().intent;
        FilterStatusActivity filter = Robolectric.buildActivity(FilterStatusActivity.class, pick).setup().get();
        tap(filter.findViewById(R.id.tvHasChecked));
        // The result is delivered between pause and resume, the order Android uses when an
        // activity comes back into view after the one it started finishes. The list then holds the
        // 2 checked papers.
        results.pause();
        shadowOf(results.get()).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        results.resume();
        until(() -> count(submissions) == 2);
        assertEquals("the checked papers", 2, count(submissions));

        // Back on the class detail, the quiz row's more button opens a menu. ll_recall opens a
        // confirm dialog, and tvSure takes the quiz off the published list.
        tap(shownRow(quizzes, 0).findViewById(R.id.rl_more));
        settle();
        tap(dialog().findViewById(R.id.ll_recall));
        settle();
        tap(dialog().findViewById(R.id.tvSure));
        until(() -> count(quizzes) == 0);
        assertEquals("the recalled quiz left the published list", 0, count(quizzes));
    }

    private static Fragment questions(ClassPhoneDetailActivity detail) {
        // Returns the first QuestionFragment among the activity's fragments. It is found by type
        // because the tab is added under no id that the test uses.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuestionFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no Q&A tab");
    }

    @Test
    public void theQuestionsToAnswerOpenForAReplyAndASearchNarrowsThem() throws Exception {
        ClassPhoneDetailActivity detail = classDetail("Class 1");
        tap(inClass(detail, R.id.rlTutor));
        settle();
        // The Q&A tab shows a deck of cards; only the unanswered question gets a card.
        ViewGroup deck = questions(detail).requireView().findViewById(R.id.dv_qa);
        until(() -> deck.getChildCount() == 1);
        assertEquals("the unanswered question only", 1, deck.getChildCount());
        assertTrue(shows(deck, "Li Lei: What is a prime number?"));

        // The card's second child opens the reply screen, qaDetail.
        tap(((ViewGroup) deck.getChildAt(0)).getChildAt(1));
        Intent reply = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(qaDetail.class.getName(), reply.getComponent().getClassName());

        EditText search = detail.findViewById(R.id.et_search);
        // Sending IME_ACTION_SEARCH from the field runs the search, just as the keyboard's search
        // key would.
        search.setText("fractions");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // When no question matches, the StateLayout switches to its empty state and shows
        // tutor_no_search.
        StateLayout state = questions(detail).requireView().findViewById(R.id.sl_error);
        until(state::isEmpty);
        assertTrue("the fractions question is answered", shows(state, detail.getString(R.string.tutor_no_search)));
    }

    @Test
    public void coursePackagesOpenTheirFoldersAndShowTheStudentsProgress() throws Exception {
        ClassPhoneDetailActivity detail = classDetail("Class 1");
        tap(inClass(detail, R.id.rlMaterial));
        settle();
        // The materials tab lists one package. Opening the package shows one folder, and opening
        // the folder shows its two files on a new page.
        RecyclerView packages = detail.findViewById(R.id.rv_teaching_material);
        until(() -> rows(packages) == 1);
        clickRow(packages, "Maths package");
        settle();
        RecyclerView folder = detail.findViewById(R.id.rv_material);
        until(() -> rows(folder) == 1);
        clickRow(folder, "Chapter 1");
        settle();
        List<Fragment> shown = detail.getSupportFragmentManager().getFragments();
        // The newest fragment is the page the folder opened; earlier pages keep views with the
        // same rv_material id.
        RecyclerView files = shown.get(shown.size() - 1).requireView().findViewById(R.id.rv_material);
        until(() -> rows(files) == 2);
        assertEquals("the chapter's two files", 2, rows(files));

        // The file's more button opens a dialog, and llOperation opens a progress page listing
        // every student of the class.
        tap(rowOf(files, "Lesson 1 video").findViewById(R.id.iv_more));
        settle();
        tap(dialog().findViewById(R.id.llOperation));
        settle();
        shown = detail.getSupportFragmentManager().getFragments();
        RecyclerView progress = shown.get(shown.size() - 1).requireView().findViewById(R.id.rv_progress);
        until(() -> rows(progress) == 4);
        assertEquals("every student of the class", 4, rows(progress));
        // The progress value is read as displayed, including its percent sign.
        assertEquals("100%", ((TextView) rowOf(progress, "Han Meimei").findViewById(R.id.tv_progress)).getText().toString());
    }

    /** The row of a list that shows text. */
    private static View rowOf(RecyclerView list, String text) {
        // Lays the list out at the phone size first so it has attached rows. Unlike clickRow it
        // does not scroll, so only the rows attached at the current scroll position are searched.
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void aStudentOpensTheStudentsClassDetailFromTheClassList() throws Exception {
        // A student's class list shows two classes, and opening one starts the student's detail
        // screen, StudentClassDetailActivity, with the chosen class passed as the class_message
        // extra.
        Main main = loggedIn("stu01", "123456");
        fragmentContainer host = host(main, myClassFragment.class);
        RecyclerView list = host.findViewById(R.id.class_recycler);
        until(() -> rows(list) == 2);
        clickRow(list, "Class 1");
        StudentClassDetailActivity detail = next(host, StudentClassDetailActivity.class);
        assertEquals("Class 1", ((TeacherGroupEntity) detail.getIntent().getSerializableExtra("class_message")).getGroupName());
    }

    /**
     * A Robolectric qualifier string: smallest width 800dp, 1280 by 800dp, landscape, xhdpi, so
     * the tablet resources are chosen.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-xhdpi";

    /** tea01 on a tablet: the class master/detail page, its list's first class (Class 1) shown beside it. */
    private static Fragment tabletClasses() throws Exception {
        // Build.MODEL is set before login, so every screen built afterwards in this test reads
        // that model.
        org.robolectric.shadows.ShadowBuild.setModel("MatePad 11");
        Main main = loggedIn("tea01", "654321");
        fragmentContainer host = host(main, ClassMasterFragment.class);
        // The class master/detail page is the only fragment the host adds itself, so it is taken
        // at index 0.
        Fragment master = host.getSupportFragmentManager().getFragments().get(0);
        // The detail pane is filled once the list's first class is loaded, so the wait lasts until
        // the child fragment exists and has its view.
        until(() -> detailOf(master) != null && detailOf(master).getView() != null);
        settle();
        return master;
    }

    /** The class detail the master/detail page shows. */
    private static ClassDetailFragment detailOf(Fragment master) {
        // The cast fails if fl_container holds any other fragment; a pane that is still empty
        // gives null.
        return (ClassDetailFragment) master.getChildFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletTheClassMenuOpensTheMembersChangesTheTermAndTheQuotaAndDeletesTheClass() throws Exception {
        Fragment master = tabletClasses();
        Activity host = master.requireActivity();
        assertEquals("Class 1", ((TextView) detailOf(master).requireView().findViewById(R.id.classTitle)).getText().toString());

        tap(detailOf(master).requireView().findViewById(R.id.more_image));
        // The menu item is searched across the activity's windows, newest first, because the menu
        // opens in its own window.
        tap(shown(host, R.id.ll_modify_valid));
        fragmentContainer term = next(host, fragmentContainer.class);
        ((EditText) term.findViewById(R.id.et_first)).setText("2026-09-01");
        ((EditText) term.findViewById(R.id.et_second)).setText("2027-07-15");
        tap(term.findViewById(R.id.save));
        until(term::isFinishing);
        assertEquals("2027-07-15", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(serverGroup(1001).getEndTime())));

        tap(detailOf(master).requireView().findViewById(R.id.more_image));
        tap(shown(host, R.id.ll_ask_count));
        fragmentContainer quota = next(host, fragmentContainer.class);
        ((EditText) quota.findViewById(R.id.et_first)).setText("8");
        ((EditText) quota.findViewById(R.id.et_second)).setText("6");
        tap(quota.findViewById(R.id.save));
        assertEquals("no more a day than in all", quota.getString(R.string.group_set_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) quota.findViewById(R.id.et_second)).setText("60");
        tap(quota.findViewById(R.id.save));
        until(quota::isFinishing);
        assertEquals(8, serverGroup(1001).getQuestionPerDay());
        assertEquals(60, serverGroup(1001).getQuestionTotal());

        tap(detailOf(master).requireView().findViewById(R.id.more_image));
        tap(shown(host, R.id.ll_detail));
        // The members item opens GroupListActivity. The last adapter position is inflated
        // directly, because it may lie off screen.
        Activity members = next(host, com.briretix.student.lib.classfunction.activity.GroupListActivity.class);
        GridView grid = members.findViewById(R.id.gv_student);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        View last = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        assertTrue("the class's students in full screen", shows(last, "Lin Tao"));

        tap(detailOf(master).requireView().findViewById(R.id.more_image));
        // Deleting the class asks for confirmation. After dialog_ok, the lookup of the class's id
        // is polled until it answers an empty list.
        tap(shown(host, R.id.ll_delete_class));
        settle();
        tap(dialog().findViewById(R.id.dialog_ok));
        until(() -> RetrofitHelper.getService().groupInfo(new GroupInfoReq(java.util.Collections.singletonList(1001))).blockingFirst().isEmpty());
        assertTrue("the class is gone", RetrofitHelper.getService().groupInfo(new GroupInfoReq(java.util.Collections.singletonList(1001))).blockingFirst().isEmpty());
    }

    /** The soft keyboard over the activity's window: the visible frame (under Robolectric, the display) loses its height. */
    private static void keyboard(Activity activity, int height) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Sets the default display's height to the decor root's height minus height. For example,
        // a root 1600 px high with height 600 gives a display 1000 px high, and height 0 puts the
        // full height back. Dispatching a global layout lets listeners that compare the visible
        // frame see the change.
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setHeight(decor.getRootView().getHeight() - height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        settle();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletAMembersProfileShowsBesideTheClassAndKeepsTheTeachersRemark() throws Exception {
        Fragment master = tabletClasses();
        Activity host = master.requireActivity();
        GridView grid = detailOf(master).requireView().findViewById(R.id.gv_student);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // performItemClick with a freshly inflated view for position 0 runs the grid's item click
        // listener, which opens the first member's profile dialog.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        settle();
        Dialog profile = dialog();
        assertEquals("Li Lei", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("his score", "120", ((TextView) profile.findViewById(R.id.user_score)).getText().toString());
        assertEquals("his questions of last week", "2", ((TextView) profile.findViewById(R.id.ask_nums_tv)).getText().toString());

        // The remark is typed while the keyboard is open. Closing the keyboard saves it, and the
        // test reads it back from the first student of group 1001.
        keyboard(host, 600);
        ((EditText) profile.findViewById(R.id.bz)).setText("Sits in the front row");
        keyboard(host, 0);
        com.briretix.student.lib.model.Student saved = RetrofitHelper.getService().acquireGroupList(new com.briretix.student.lib.api.request.GroupListReq(1001))
                .blockingFirst().getStudents().get(0);
        assertEquals("saved once the keyboard closes", "Sits in the front row", saved.getBz());
    }

    /** On the tablet class detail: the quiz tab, then its one quiz's results. */
    private static ClassPadDetailActivity quizResults(Fragment master) throws Exception {
        // Opens the quiz tab in the detail pane, then the results screen of the one quiz listed
        // there, found on the host activity's queue of started Intents.
        tap(detailOf(master).requireView().findViewById(R.id.rlTest));
        settle();
        ListView quizzes = listOf(detailOf(master).requireView().findViewById(R.id.lv_qa));
        until(() -> count(quizzes) == 1);
        tap(shownRow(quizzes, 0));
        ClassPadDetailActivity results = next(master.requireActivity(), ClassPadDetailActivity.class);
        return results;
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletAQuizsSubmissionsAreCountedAndListedByState() throws Exception {
        Fragment master = tabletClasses();
        ClassPadDetailActivity results = quizResults(master);
        // The submissions grid sits inside a pull-to-refresh wrapper; getRefreshableView returns
        // the inner GridView.
        GridView submissions = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) results.findViewById(R.id.gridView)).getRefreshableView();
        until(() -> submissions.getAdapter().getCount() == 1);
        settle();
        // The state counters are compared with the same format strings filled with the expected
        // counts: one paper unanswered, one waiting to be checked and two checked. The grid first
        // shows the single paper from one of these states, and tapping the checked counter
        // switches it to the two checked papers.
        assertEquals(results.getString(R.string.count_noanswer, "1"), ((TextView) results.findViewById(R.id.tvNoAnswer)).getText().toString());
        assertEquals(results.getString(R.string.count_wait_check, "1"), ((TextView) results.findViewById(R.id.tvWaitCheck)).getText().toString());
        assertEquals(results.getString(R.string.count_has_check, "2"), ((TextView) results.findViewById(R.id.tvHasCheck)).getText().toString());
        tap(results.findViewById(R.id.tvHasCheck));
        until(() -> submissions.getAdapter().getCount() == 2);
        assertEquals("the checked papers", 2, submissions.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletScrollingToTheLastOfAQuizsSubmissionsAsksForNoFurtherPage() throws Exception {
        Fragment master = tabletClasses();
        // The class list lives in the fl_master child fragment. Choosing the second class replaces
        // the detail pane, which is waited for by its title.
        clickRow(master.getChildFragmentManager().findFragmentById(R.id.fl_master).requireView().findViewById(R.id.class_recycler), "Class 2");
        until(() -> "Class 2".equals(((TextView) detailOf(master).requireView().findViewById(R.id.classTitle)).getText().toString()));
        ClassPadDetailActivity results = quizResults(master);
        GridView submissions = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) results.findViewById(R.id.gridView)).getRefreshableView();
        // This class's quiz has 45 submissions, more than fit on one screen.
        until(() -> submissions.getAdapter().getCount() == 45);
        settle();
        assertTrue("more than a screen of them", submissions.getLastVisiblePosition() < 44);

        // the teacher scrolls to the last row: all 45 are held, so no further page is asked for
        submissions.setSelection(44);
        // setSelection takes effect only on the next layout, so the grid is measured and laid out
        // again at its current size. The last position, 44, then shows.
        submissions.measure(View.MeasureSpec.makeMeasureSpec(submissions.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(submissions.getHeight(), View.MeasureSpec.EXACTLY));
        submissions.layout(submissions.getLeft(), submissions.getTop(), submissions.getRight(), submissions.getBottom());
        assertEquals("the last row shows", 44, submissions.getLastVisiblePosition());
        assertEquals("no loading once the last row shows", View.GONE, results.findViewById(R.id.rl_loading).getVisibility());
        settle();
        assertEquals("each submission once", 45, submissions.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletTheTeacherHidesAQuestion() throws Exception {
        Fragment master = tabletClasses();
        tap(detailOf(master).requireView().findViewById(R.id.rlTutor));
        settle();
        // On the tablet the question list sits in the rlContainer child fragment of the master
        // page, newest question first.
        ListView questions = listOf(master.getChildFragmentManager().findFragmentById(R.id.rlContainer).requireView().findViewById(R.id.lv_qa));
        until(() -> count(questions) == 2);
        assertTrue("newest first", shows(questions.getAdapter().getView(0, null, questions), "What is a prime number?"));
        tap(shownRow(questions, 0).findViewById(R.id.more_image));
        settle();
        // The question's more button opens a PopupWindow rather than a dialog. Its whole content
        // view is tapped, and the dialog that follows confirms hiding the question.
        tap(shadowOf(master.requireActivity().getApplication()).getLatestPopupWindow().getContentView());
        settle();
        tap(dialog().findViewById(R.id.dialog_ok));
        until(() -> count(questions) == 1);
        assertEquals(1, count(questions));
        assertTrue(shows(questions.getAdapter().getView(0, null, questions), "How do fractions add?"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletAStudentFavouritesACourseFileOfHisClass() throws Exception {
        org.robolectric.shadows.ShadowBuild.setModel("MatePad 11");
        Main main = loggedIn("stu01", "123456");
        // The student's tablet layout opens classes from the nb_class_group item of the navigation
        // fragment in main_container. The class page is then found by the NavigationPad.TAG_H tag.
        tap(main.getSupportFragmentManager().findFragmentById(R.id.main_container).requireView().findViewById(R.id.nb_class_group));
        settle();
        Fragment master = main.getSupportFragmentManager().findFragmentByTag(NavigationPad.TAG_H);
        RecyclerView classes = master.requireView().findViewById(R.id.class_recycler);
        until(() -> rows(classes) == 2);
        clickRow(classes, "Class 1");
        until(() -> detailOf(master) != null && detailOf(master).getView() != null);
        tap(detailOf(master).requireView().findViewById(R.id.rlMaterial));
        settle();
        RecyclerView packages = master.requireView().findViewById(R.id.rv_teaching_material);
        until(() -> rows(packages) == 1);
        clickRow(packages, "Maths package");
        // Each level opens a new page in the detail pane, so newest is called again after every
        // click instead of reusing an earlier page.
        RecyclerView folder = newest(master).requireView().findViewById(R.id.rv_material);
        until(() -> rows(folder) == 1);
        clickRow(folder, "Chapter 1");
        RecyclerView files = newest(master).requireView().findViewById(R.id.rv_material);
        until(() -> rows(files) == 2);

        // Tapping iv_collect selects it, and the file list of folder dir1 read back through the
        // service then marks its first file as collected. A second tap clears both.
        tap(rowOf(files, "Lesson 1 video").findViewById(R.id.iv_collect));
        until(() -> rowOf(files, "Lesson 1 video").findViewById(R.id.iv_collect).isSelected());
        assertTrue("a favourite", rowOf(files, "Lesson 1 video").findViewById(R.id.iv_collect).isSelected());
        assertTrue("kept on the server", RetrofitHelper.getService().getContent(new com.briretix.student.lib.api.request.SIdReq().setId("dir1"))
                .blockingFirst().get(0).isCollect());
        tap(rowOf(files, "Lesson 1 video").findViewById(R.id.iv_collect));
        until(() -> !rowOf(files, "Lesson 1 video").findViewById(R.id.iv_collect).isSelected());
        assertTrue("no more", !RetrofitHelper.getService().getContent(new com.briretix.student.lib.api.request.SIdReq().setId("dir1"))
                .blockingFirst().get(0).isCollect());
    }

    /** The page a master/detail page shows last in its detail pane. */
    private static Fragment newest(Fragment master) {
        // Returns the last fragment in the child manager; an empty list throws
        // IndexOutOfBoundsException.
        List<Fragment> shown = master.getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }
}
