/*
 * Exercises the live-class screens under Robolectric from a teacher login (tea01) and a student
 * login (stu01). atMain logs in through Login and builds Main from the intent Login starts. show
 * swaps a fragment into Main's container, and opened builds whichever activity the last
 * startActivity aimed at, so each test walks from screen to screen as a user would. Lists load
 * asynchronously from the server, so steps poll with until or awaitLong before asserting, and row
 * lays a RecyclerView out before reading a holder. Dialogs are found as ShadowDialog's latest
 * dialog, so each must be read right after the tap that opened it.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.briretix.plasoliveclassandroidsdk.newupime.FlutterUpimeActivity;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.activity.p403player_n;
import com.briretix.student.lib.fragment.LiveAndRecordFragment;
import com.briretix.student.lib.fragment.StudyCenterFragment;
import com.briretix.student.lib.fragment.CollectionFolerFragment;
import com.briretix.student.lib.liveclass.BuildClassOperation;
import com.briretix.student.lib.liveclass.ClassHomeFragment;
import com.briretix.student.lib.liveclass.live.LiveInfoFragment;
import com.briretix.student.lib.liveclass.live.TimeTableActivity;
import com.briretix.student.lib.liveclass.teacherpick.phone.TeacherGroupPickActivity;
import com.briretix.student.lib.liveclass.teacherpick.phone.TeacherPickActivity;
import com.briretix.student.lib.liveclass.view.BuildClassDialog;
import com.briretix.student.lib.liveclass.view.ClassTypeSelectedDialog;
import com.briretix.student.lib.liveclass.view.ConflictClassDialog;
import com.briretix.student.lib.navigation.NavgationActivity;
import com.briretix.student.lib.teacherliveclass.JiaoyanzuFragment;
import com.briretix.student.lib.teacherliveclass.LiveAndRecordTeacherFragment;
import com.briretix.student.lib.teacherliveclass.PhoneConflictDialog;
import com.briretix.student.lib.teacherliveclass.PhoneBuildClassActivity;
import com.briretix.student.lib.teacherliveclass.PhoneLiveClassListFragment;
import com.briretix.student.lib.teacherliveclass.PhoneSelectClassActivity;
import com.briretix.student.lib.teacherliveclass.view.TeacherTipsDialog;
import com.briretix.student.lib.view.JoinExperiencedClassDialog;
import com.briretix.student.lib.view.LoadingDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Live classes from a teacher's (tea01) login against the stand-in: the lists with entering and
 * removing, building a class (phone and tablet), the timetable and the teaching-group folders;
 * and a student's (stu01) live-class home and the study centre's live classes and recordings.
 */
public class LiveClassTest extends LoginScreens {

    /** tea01 logged in from the start: Main, as Login starts it. */
    private static Main teacherAtMain() throws Exception {
        return atMain("tea01", "654321");
    }

    /**
     * Main is built from the very intent Login started, so it gets the same extras a real login
     * passes. Login is destroyed by hand before Main is created.
     */
    private static Main atMain(String name, String password) throws Exception {
        Login login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        tap(login.findViewById(R.id.bt_login));
        // Logging in goes through the server, so this polls until Login has started its next
        // activity.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    /** fragment in Main's container, as the navigation shell shows its tabs. */
    private static <T extends Fragment> T show(Main main, T fragment) throws InterruptedException {
        // commitNow attaches the fragment and creates its view before returning, and settle runs
        // before the view is read, so callers can use requireView at once.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitNow();
        settle();
        return fragment;
    }

    /** until, for chains of several calls to the stand-in (three times as long). */
    private static void awaitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Calls until at most three times and stops as soon as done holds. It does not fail by
        // itself, so the caller's next assertion is what checks the result.
        for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
            until(done);
        }
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only when laid out, so the list is measured at 1080
        // px wide and up to 4000 px tall and laid out before the holder is looked up. A position
        // that does not fit in that height has no holder, and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void thePhoneListShowsTheTeachersClassesEntersOneAndRemovesOne() throws Exception {
        Main main = teacherAtMain();
        PhoneLiveClassListFragment page = show(main, PhoneLiveClassListFragment.newInstance());
        RecyclerView list = page.requireView().findViewById(R.id.rvClassList);
        // Waits until the adapter is set and holds tea01's three classes.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("共3节课", text(page.requireView(), R.id.tvClassCount));
        assertTrue(text(row(list, 0), R.id.tvClassName).endsWith("初一(2)班 语文"));

        // Entering row 0 starts the board for meeting 7002, so the first row is that class.
        tap(row(list, 0).findViewById(R.id.tvEnterClass));
        Application app = RuntimeEnvironment.getApplication();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent board = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterUpimeActivity.class.getName(), board.getComponent().getClassName());
        assertTrue(board.getStringExtra("query").startsWith("meetingId=7002&"));

        // Deleting asks first, in a DialogFragment tagged deleteliveInfo on the page's child
        // manager; settle lets that transaction run before the lookup.
        tap(row(list, 1).findViewById(R.id.ivDelete));
        settle();
        DialogFragment confirm = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("deleteliveInfo");
        assertNotNull(confirm);
        tap(confirm.requireView().findViewById(R.id.tvOk));
        // After OK the list reloads to two rows, and the class that was row 2 moves up to row 1.
        until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(text(row(list, 1), R.id.tvClassName).endsWith("数学公开课"));
        assertFalse(confirm.isAdded());
    }

    @Test
    public void enteringAClassWhoseInviteCodeFailsTakesTheLoadingDialogDownAndOpensNoBoard() throws Exception {
        // Set before login, so the invite-code request made by the enter button gets a server
        // error.
        server.failInviteCodes();
        Main main = teacherAtMain();
        PhoneLiveClassListFragment page = show(main, PhoneLiveClassListFragment.newInstance());
        RecyclerView list = page.requireView().findViewById(R.id.rvClassList);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // The count is taken before the tap, so the final assertion shows the failure added no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        tap(row(list, 0).findViewById(R.id.tvEnterClass));
        // Read right after the tap, while the loading dialog is still the latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        until(() -> !loading.isShowing());
        assertFalse("the loading dialog is gone", loading.isShowing());
        // Nothing queued on the application means entering started no activity.
        assertNull("no board opened", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("a plain server error shows no message", toasts, ShadowToast.shownToastCount());
    }

    /** The activity from's last startActivity opened, created and shown. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        // Checks that the next started intent targets type, then builds and resumes the activity
        // from that same intent so its extras reach it. The intent is consumed, so a second call
        // waits for a further start.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** A weekday two to four days ahead (no holiday of the stand-in's, no weekend) at hour:00. */
    private static Calendar weekdayAhead(int hour) {
        // Starts two days out and steps past Saturday and Sunday, so the result lies two to four
        // days ahead. For example, on a Thursday +2 is Saturday, and stepping gives Monday, four
        // days on. Seconds and milliseconds keep the clock's values.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        return day;
    }

    /** Picks when in the start-time picker opener opens, as turning its wheels and pressing OK. */
    private static void pickStart(View opener, Calendar when) throws InterruptedException {
        // The picker's DatePicker and TimePicker are found by type in its window and set directly.
        // Then the button whose text is the sure string is tapped to confirm.
        tap(opener);
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        tap(withText(picker.getWindow().getDecorView(), opener.getContext().getString(R.string.sure)));
        settle();
    }

    /**
     * Depth-first search that checks root before its children, in child order. Returns null when
     * no view of type exists.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as find, returning the first TextView, or subclass such as a Button, whose whole
     * text equals text.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tip the phone build page showed last (TeacherTipsDialog, which closes itself soon), or null. */
    private static String tip() {
        // Does not check isShowing, so a tip that has already closed itself can still be read.
        // Returns null for any other dialog type so until can wait for a tip.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TeacherTipsDialog ? text(dialog.getWindow().getDecorView(), R.id.tvMessage) : null;
    }

    @Test
    public void aClassBuiltOnThePhoneShowsInTheLiveList() throws Exception {
        Main main = teacherAtMain();
        LiveAndRecordTeacherFragment tabs = show(main, new LiveAndRecordTeacherFragment());
        // The build entry sits in the tab's more popup, which is taken as the application's latest
        // popup.
        tap(tabs.requireView().findViewById(R.id.ivMore));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(more.getContentView().findViewById(R.id.llBuild));
        PhoneBuildClassActivity build = opened(main, PhoneBuildClassActivity.class);

        String name = ((EditText) build.findViewById(R.id.etClassName)).getText().toString();
        // The page pre-fills a name made of the teacher's name plus a suffix; the message argument
        // shows the actual name if the check fails.
        assertTrue(name, name.startsWith("Wang Fang的音频课堂") && name.length() > "Wang Fang的音频课堂".length());
        ((EditText) build.findViewById(R.id.etClassName)).setText("初一(1)班 答疑");
        pickStart(build.findViewById(R.id.rlStartTime), weekdayAhead(10));
        tap(build.findViewById(R.id.llSelectObject));
        PhoneSelectClassActivity classes = opened(build, PhoneSelectClassActivity.class);
        ListView all = classes.findViewById(R.id.lvContent);
        // Of the teacher's three classes the picker offers two.
        assertEquals("the ended class is left out", 2, all.getAdapter().getCount());
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        tap(classes.findViewById(R.id.rlSure));
        // Robolectric does not deliver the result on its own, so the result that classes set is
        // handed to build against the request it started for result.
        shadowOf(build).receiveResult(shadowOf(build).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        assertEquals("初一(1)班", text(build.getWindow().getDecorView(), R.id.tvObject));

        tap(build.findViewById(R.id.tvBuild));
        // Building chains several server calls, hence the longer wait.
        awaitLong(build::isFinishing);
        assertTrue(build.isFinishing());
        RecyclerView list = tabs.requireView().findViewById(R.id.rvClassList);
        // The tab's list reloads to four rows, the new class last.
        awaitLong(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(text(row(list, 3), R.id.tvClassName).endsWith("初一(1)班 答疑"));
    }

    /** The phone build page, opened as the live tab's more menu opens it. */
    private static PhoneBuildClassActivity buildPage(Main main) throws Exception {
        LiveAndRecordTeacherFragment tabs = show(main, new LiveAndRecordTeacherFragment());
        tap(tabs.requireView().findViewById(R.id.ivMore));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llBuild));
        return opened(main, PhoneBuildClassActivity.class);
    }

    /** Presses build (past the page's 1.5 s guard against double taps) and waits for a tip. */
    private static String buildTip(Activity build) throws InterruptedException {
        // 1600 ms is just past that guard. reset clears the recorded dialogs so that tip() stays
        // null until a tip from this tap shows.
        Thread.sleep(1600);
        ShadowDialog.reset();
        tap(build.findViewById(R.id.tvBuild));
        until(() -> tip() != null);
        return tip();
    }

    @Test
    public void thePhoneBuildRulesStopAClassWithoutTitleOutOfSchoolHoursOrOnAHoliday() throws Exception {
        PhoneBuildClassActivity build = buildPage(teacherAtMain());
        ((EditText) build.findViewById(R.id.etClassName)).setText("");
        assertEquals(build.getString(R.string.build_class_tip_no_title), buildTip(build));

        ((EditText) build.findViewById(R.id.etClassName)).setText("晚自习");
        tap(build.findViewById(R.id.llSelectObject));
        PhoneSelectClassActivity classes = opened(build, PhoneSelectClassActivity.class);
        ListView all = classes.findViewById(R.id.lvContent);
        // Row 1 is chosen so the page has a title and an audience, leaving only the 21:00 start to
        // refuse.
        all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
        tap(classes.findViewById(R.id.rlSure));
        shadowOf(build).receiveResult(shadowOf(build).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        pickStart(build.findViewById(R.id.rlStartTime), weekdayAhead(21));
        assertEquals(build.getString(R.string.finish_time_tip), buildTip(build));

        // weekdayAhead only supplies the Calendar: setTimeInMillis replaces its date and also the
        // minute it zeroed, so the start is 10:mm with the clock's minute (at 14:37 it is 10:37).
        // The date is one week out, moved forward to the next Wednesday.
        Calendar holiday = weekdayAhead(10);
        holiday.setTimeInMillis(System.currentTimeMillis() + 7 * 24 * 3600000L);
        holiday.set(Calendar.HOUR_OF_DAY, 10);
        while (holiday.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            holiday.add(Calendar.DAY_OF_MONTH, 1);
        }
        pickStart(build.findViewById(R.id.rlStartTime), holiday);
        assertEquals(build.getString(R.string.holiday_time_tip), buildTip(build));
        // None of the three refusals closes the page.
        assertFalse(build.isFinishing());
    }

    @Test
    public void teachersPickedAsListenersAlsoFromATeachingGroupAndAClashWithAClassOnNowIsConfirmedBeforeBuilding() throws Exception {
        PhoneBuildClassActivity build = buildPage(teacherAtMain());
        // Switching the audience to teachers makes llSelectObject open the teacher picker instead
        // of the class list.
        tap(build.findViewById(R.id.llTeacher));
        tap(build.findViewById(R.id.llSelectObject));
        TeacherPickActivity pick = opened(build, TeacherPickActivity.class);
        // The teachers list is the RecyclerView inside indexableLayout, found by type.
        RecyclerView teachers = find(pick.findViewById(R.id.indexableLayout), RecyclerView.class);
        until(() -> teachers.getAdapter().getItemCount() > 4);
        tap(rowWith(teachers, "陈静"));
        settle();
        // a second from a teaching group's page: 数学教研组 (陈静, 刘洋; tea01 left out)
        tap(rowWith(teachers, pick.getString(R.string.lc_teacher_group)));
        // The teaching-group row opens TeacherGroupPickActivity for result from the picker.
        TeacherGroupPickActivity groupPage = opened(pick, TeacherGroupPickActivity.class);
        ExpandableListView groups = groupPage.findViewById(R.id.elvTeacherGroup);
        // Two groups come back, and group 0 is expanded so that its member rows exist.
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        settle();
        View liu = withText(groups, "刘洋");
        // withText finds the name's TextView; climbing to the list's direct child gives the row
        // that takes the tap.
        while (liu.getParent() != groups) {
            liu = (View) liu.getParent();
        }
        tap(liu);
        settle();
        // the strip shows the teachers this page hands back
        RecyclerView strip = groupPage.findViewById(R.id.rvSelectedTeacherList);
        until(() -> strip.getAdapter().getItemCount() > 0);
        tap(groupPage.findViewById(R.id.sureTextView));
        assertTrue(groupPage.isFinishing());
        // The strip holds as many teachers as the page returns in its teachers extra.
        assertEquals(shadowOf(groupPage).getResultIntent().getParcelableArrayListExtra("teachers").size(), strip.getAdapter().getItemCount());
        // Each result is passed on by hand: the group page's to the picker here, then the picker's
        // to the build page.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(groupPage).getResultIntent());
        settle();
        tap(pick.findViewById(R.id.sureTextView));
        assertTrue(pick.isFinishing());
        shadowOf(build).receiveResult(shadowOf(build).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // Both picks together: one from the picker's list and one from the group page.
        assertEquals("陈静,刘洋", text(build.getWindow().getDecorView(), R.id.tvObject));

        tap(build.findViewById(R.id.tvBuild));
        // No start was picked, and a chosen teacher has a class running now, so building raises
        // PhoneConflictDialog. Its OK builds anyway, and the page finishes.
        until(() -> ShadowDialog.getLatestDialog() instanceof PhoneConflictDialog);
        Dialog clash = ShadowDialog.getLatestDialog();
        assertEquals(build.getString(R.string.class_conflict), text(clash.getWindow().getDecorView(), R.id.tvTitle));
        tap(clash.findViewById(R.id.tvOk));
        awaitLong(build::isFinishing);
        assertTrue(build.isFinishing());
    }

    /**
     * Finds the list tab among ClassHomeFragment's child fragments by type; null if it has not
     * been added.
     */
    private static Fragment listTab(ClassHomeFragment home) {
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof cn.briretix.yxt.business.liveclass.live.LiveClassListFragment) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void theTabletHomeListsDetailsAndInvitesAndOffersEveryPermittedClassType() throws Exception {
        Main main = teacherAtMain();
        ClassHomeFragment home = show(main, new ClassHomeFragment());
        // The tip is a child fragment tagged LIVESHARETIPFRIST.
        assertNotNull("a teacher's first visit shows the share tip", home.getChildFragmentManager().findFragmentByTag("LIVESHARETIPFRIST"));
        Fragment lives = listTab(home);
        RecyclerView grid = lives.requireView().findViewById(R.id.rvClassList);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // llDetail adds LiveInfoFragment, tagged liveinfo, to the list's own child manager. Its
        // fields fill in after a server call, hence the waits.
        tap(row(grid, 0).findViewById(R.id.llDetail));
        settle();
        LiveInfoFragment info = (LiveInfoFragment) lives.getChildFragmentManager().findFragmentByTag("liveinfo");
        until(() -> "Wang Fang".equals(text(info.requireView(), R.id.tvLiveTeacher)));
        assertEquals("初一(2)班", text(info.requireView(), R.id.tvClass));
        // The invite code is fetched on tapping llInvite; LC7002 belongs to class 7002 in row 0.
        tap(info.requireView().findViewById(R.id.llInvite));
        until(() -> "LC7002".equals(text(info.requireView(), R.id.tvInviteCode)));
        assertEquals("LC7002", text(info.requireView(), R.id.tvInviteCode));

        // classPermissions is a bit set, and all three type flags are expected together, matching
        // the three options the type dialog shows.
        assertEquals(BuildClassOperation.TYPE_AUDIO_CLASS | BuildClassOperation.TYPE_VIDEO_CLASS
                | BuildClassOperation.TYPE_WISDOM_CLASS, new BuildClassOperation().classPermissions());
        tap(home.requireView().findViewById(R.id.rlBuildLive));
        Dialog types = ShadowDialog.getLatestDialog();
        assertTrue(types instanceof ClassTypeSelectedDialog);
        for (int option : new int[]{R.id.llAudio, R.id.llVideo, R.id.llWisdomClass}) {
            assertEquals(View.VISIBLE, types.findViewById(option).getVisibility());
        }
        tap(types.findViewById(R.id.llVideo));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.build_class_video), text(panel.getWindow().getDecorView(), R.id.tvClassType));
        ((EditText) panel.findViewById(R.id.etClassName)).setText("");
        tap(panel.findViewById(R.id.tvBuild));
        settle();
        assertEquals(main.getString(R.string.build_class_tip_no_title), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTip));
    }

    /** The tablet's build panel for an audio class named name, starting when, for 45 minutes (picked in its duration chooser). */
    private static BuildClassDialog tabletPanel(ClassHomeFragment home, String name, Calendar when) throws InterruptedException {
        return tabletPanel(home, R.id.llAudio, name, when);
    }

    /** The same for the class type of option (ClassTypeSelectedDialog's llAudio, llVideo). */
    private static BuildClassDialog tabletPanel(ClassHomeFragment home, int option, String name, Calendar when) throws InterruptedException {
        // Opens the type chooser, picks option, then fills in the name, the start and the duration
        // of the panel that appears.
        tap(home.requireView().findViewById(R.id.rlBuildLive));
        tap(ShadowDialog.getLatestDialog().findViewById(option));
        BuildClassDialog panel = (BuildClassDialog) ShadowDialog.getLatestDialog();
        ((EditText) panel.findViewById(R.id.etClassName)).setText(name);
        pickStart(panel.findViewById(R.id.llSetTime), when);
        tap(panel.findViewById(R.id.rlDuration));
        // Row 3 of the duration chooser is 45 minutes, as the next line checks.
        choose(ShadowDialog.getLatestDialog(), 3);
        assertEquals("45", ((EditText) panel.findViewById(R.id.etDuration)).getText().toString());
        return panel;
    }

    /** Ticks row position of a chooser (SelectDurationorClassDialog) and confirms. */
    private static void choose(Dialog chooser, int position) {
        // performItemClick with a freshly built row view stands in for tapping that position;
        // tvSure then confirms the choice.
        ListView rows = chooser.findViewById(R.id.lvContent);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        tap(chooser.findViewById(R.id.tvSure));
    }

    /** The row of list showing text. */
    private static View rowWith(RecyclerView list, String text) {
        // Lays the list out through row for each position and returns the first row holding a view
        // whose text equals text, or fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (withText(row(list, i), text) != null) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aClassBuiltOnTheTabletShowsInTheListAndASecondAtItsTimeForAPickedTeacherIsConfirmedAsAClash() throws Exception {
        Main main = teacherAtMain();
        ClassHomeFragment home = show(main, new ClassHomeFragment());
        RecyclerView grid = listTab(home).requireView().findViewById(R.id.rvClassList);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        Calendar when = weekdayAhead(10);
        BuildClassDialog first = tabletPanel(home, "初一(1)班 答疑", when);
        // The panel's class list fills from the server; the chooser needs its two classes before
        // it opens.
        until(() -> first.getListAllClassFilter().size() == 2);
        tap(first.findViewById(R.id.rlSelectedObject));
        // Row 0 of the class chooser is the audience of the first class.
        choose(ShadowDialog.getLatestDialog(), 0);
        tap(first.findViewById(R.id.tvBuild));
        // The new class lists fourth, after the three already there.
        awaitLong(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("初一(1)班 答疑", text(row(grid, 3), R.id.tvClassName));

        // A second panel with the same start, this time for teachers.
        BuildClassDialog second = tabletPanel(home, "数学 教研课", when);
        tap(second.findViewById(R.id.llTeacher));
        tap(second.findViewById(R.id.rlSelectedObject));
        settle();
        // The teacher picker is a DialogFragment tagged teacherPick on Main's manager; tvTeacher
        // switches it to its teacher list.
        DialogFragment pick = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("teacherPick");
        tap(pick.requireView().findViewById(R.id.tvTeacher));
        RecyclerView teachers = pick.requireView().findViewById(R.id.rvTeacherList);
        until(() -> teachers.getAdapter().getItemCount() > 4);
        tap(rowWith(teachers, "陈静"));
        settle();
        tap(pick.requireView().findViewById(R.id.tvConfirm));
        settle();
        assertEquals("陈静", text(row(second.findViewById(R.id.recyclerViewTeacher), 0), R.id.tvName));
        tap(second.findViewById(R.id.tvBuild));
        // Because the second class starts when the first does, building shows ConflictClassDialog
        // listing the first class. Its tvBuild builds anyway, giving five rows.
        awaitLong(() -> ShadowDialog.getLatestDialog() instanceof ConflictClassDialog);
        Dialog clash = ShadowDialog.getLatestDialog();
        assertEquals("初一(1)班 答疑", text(row(clash.findViewById(R.id.recyclerview), 0), R.id.tvCourseName));
        tap(clash.findViewById(R.id.tvBuild));
        awaitLong(() -> grid.getAdapter().getItemCount() == 5);
        // both start at when (the picker keeps the clock's milliseconds, so either may list first)
        assertEquals(new HashSet<>(Arrays.asList("初一(1)班 答疑", "数学 教研课")),
                new HashSet<>(Arrays.asList(text(row(grid, 3), R.id.tvClassName), text(row(grid, 4), R.id.tvClassName))));
    }

    @Test
    public void aVideoClassBuiltOnTheTabletRecordingTheTeacherThenForTheClassWithOneAssistantSendsTheTeacherAsRecorded() throws Exception {
        Main main = teacherAtMain();
        ClassHomeFragment home = show(main, new ClassHomeFragment());
        RecyclerView grid = listTab(home).requireView().findViewById(R.id.rvClassList);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        BuildClassDialog panel = tabletPanel(home, R.id.llVideo, "初一(2)班 录课", weekdayAhead(10));
        until(() -> panel.getListAllClassFilter().size() == 2);
        // Recording the teacher is chosen before the class; the later class pick must not clear
        // it, as the isSelected check below shows.
        tap(panel.findViewById(R.id.llTeacherHead));
        // then 初一(2)班, whose one assistant is zhang
        tap(panel.findViewById(R.id.rlSelectedObject));
        // Row 1 of the class chooser is the class with one assistant.
        choose(ShadowDialog.getLatestDialog(), 1);
        assertEquals("初一(2)班", text(row(panel.findViewById(R.id.recyclerView), 0), R.id.tvName));
        assertTrue("the row still shows the teacher", panel.findViewById(R.id.ivTeacherHead).isSelected());
        tap(panel.findViewById(R.id.tvBuild));
        awaitLong(() -> grid.getAdapter().getItemCount() == 4);
        // recordAvator gives what the server stored as the recorded person for that class, which
        // is tea01's id 2.
        assertEquals("tea01's id", "2", server.recordAvator("初一(2)班 录课"));
    }

    @Test
    public void theTimetableShowsTodaysClassesRemovesOneAndATeachingGroupOpensItsFolder() throws Exception {
        Main main = teacherAtMain();
        ClassHomeFragment home = show(main, new ClassHomeFragment());
        Fragment lives = listTab(home);
        tap(lives.requireView().findViewById(R.id.tvTimeTable));
        TimeTableActivity table = opened(main, TimeTableActivity.class);
        RecyclerView today = table.findViewById(R.id.rvTable);
        // Counts how many of four start offsets fall on today's date. now always does; +24 h and
        // -48 h never do. Ten minutes ago does unless the clock is before 00:10: at 00:05 it is
        // yesterday and expected is 1, otherwise 2.
        long now = System.currentTimeMillis();
        int expected = 0;
        // 7001 (in an hour, 23:58 at the latest) is always today
        for (long start : new long[]{now - 10 * 60000L, now, now + 24 * 3600000L, now - 48 * 3600000L}) {
            expected += new java.text.SimpleDateFormat("yyyyMMdd").format(start).equals(new java.text.SimpleDateFormat("yyyyMMdd").format(now)) ? 1 : 0;
        }
        int count = expected;
        until(() -> today.getAdapter().getItemCount() == count);
        assertEquals(expected, today.getAdapter().getItemCount());
        // on a tablet tea01 removes 7001, up to 10 minutes before it starts (so not from 23:46)
        if (new java.text.SimpleDateFormat("HHmm").format(now).compareTo("2346") < 0) {
            RecyclerView grid = lives.requireView().findViewById(R.id.rvClassList);
            // The grid must first hold its three classes, so the later drop to two shows the
            // server lost one.
            until(() -> grid.getAdapter().getItemCount() == 3);
            // The pad flag and a rebind make the rows show a delete button; the flag is reset at
            // the block's end, so the steps below run as a phone.
            AppLike.getAppLike().setIsPad(true);
            today.getAdapter().notifyDataSetChanged();
            View delete = rowWith(today, "初一(1)班 数学").findViewById(R.id.tv_delete);
            assertEquals(View.VISIBLE, delete.getVisibility());
            tap(delete);
            // The delete confirmation is a popup window, taken as the application's latest.
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok));
            until(() -> today.getAdapter().getItemCount() == count - 1);
            assertEquals(count - 1, today.getAdapter().getItemCount());
            awaitLong(() -> grid.getAdapter().getItemCount() == 2);
            assertEquals("the server's list lost it too", 2, grid.getAdapter().getItemCount());
            AppLike.getAppLike().setIsPad(false);
        }

        // the teaching groups' folders, from the board's resource picker (a phone's quote screen)
        AppLike.getAppLike().getResourceProvider().showResourceCenter();
        Application app = RuntimeEnvironment.getApplication();
        // showResourceCenter starts QuoteCollectionAcvity from the application, and it is built
        // from that intent.
        QuoteCollectionAcvity quote = Robolectric.buildActivity(QuoteCollectionAcvity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView sources = quote.findViewById(R.id.list);
        // Row 3 of the sources list opens NavgationActivity at the teaching groups.
        tap(row(sources, 3));
        NavgationActivity nav = opened(quote, NavgationActivity.class);
        Fragment host = nav.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The shown destination is the nav host's primary navigation fragment.
        JiaoyanzuFragment folders = (JiaoyanzuFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView groups = folders.requireView().findViewById(R.id.recycleView);
        // One teaching group, whose folder holds two files.
        until(() -> groups.getAdapter().getItemCount() == 1);
        assertEquals("数学教研组", text(row(groups, 0), R.id.tvName));
        tap(row(groups, 0));
        settle();
        // Tapping the group navigates, so the primary navigation fragment is now the folder.
        CollectionFolerFragment folder = (CollectionFolerFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView files = folder.requireView().findViewById(R.id.recycleView);
        until(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2);
        assertEquals(2, files.getAdapter().getItemCount());
    }

    @Test
    public void aStudentsHomeListsTheClassesOfTheirGroupOpensTheTrialClassJoinAndTheStudyCentrePlaysARecording() throws Exception {
        Main main = atMain("stu01", "123456");
        ClassHomeFragment home = show(main, new ClassHomeFragment());
        // A student's home hides the build button.
        assertEquals(View.GONE, home.requireView().findViewById(R.id.rlBuildLive).getVisibility());
        RecyclerView grid = listTab(home).requireView().findViewById(R.id.rvClassList);
        // stu01 sees only their group's one class.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        assertEquals("初一(1)班 数学", text(row(grid, 0), R.id.tvClassName));

        tap(home.requireView().findViewById(R.id.tvJoinExpClass));
        assertTrue(ShadowDialog.getLatestDialog() instanceof JoinExperiencedClassDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so later steps start with no dialog up.
        ShadowDialog.getLatestDialog().dismiss();

        // the study centre's live classes: the live-class page, and the recordings tab, whose rows play
        StudyCenterActivity center = Robolectric.buildActivity(StudyCenterActivity.class, new Intent(main, StudyCenterActivity.class)
                .putExtra(StudyCenterActivity.EXTRA_CONTENT_CLASS, StudyCenterFragment.class)).setup().get();
        settle();
        tap(center.findViewById(R.id.nb_nowclass_menu));
        // nb_nowclass_menu opens a second StudyCenterActivity whose fragment tagged StudyCenter
        // holds the live and recording tabs.
        StudyCenterActivity mine = opened(center, StudyCenterActivity.class);
        Fragment tabs = mine.getSupportFragmentManager().findFragmentByTag("StudyCenter");
        assertTrue(tabs instanceof LiveAndRecordFragment);
        Fragment live = tabs.getChildFragmentManager().findFragmentByTag("liveClassFragmentTag");
        // The live tab is a child fragment given a url argument that carries appType=liveclass.
        assertTrue(live.requireArguments().getString("url").contains("appType=liveclass"));
        tap(tabs.requireView().findViewById(R.id.ll_record));
        settle();
        ListView records = tabs.requireView().findViewById(R.id.lv_record);
        until(() -> records.getAdapter() != null);
        // Thirteen recordings. Row 0's toString holds a title, then the teacher's name on a second
        // line.
        assertEquals(13, records.getAdapter().getCount());
        assertTrue(records.getAdapter().getItem(0).toString().startsWith("数学 第13课\nWang Fang"));
        // Tapping row 1 starts p403player_n with p403index set to the tapped position, 1.
        records.performItemClick(records.getAdapter().getView(1, null, records), 1, 1);
        Intent player = shadowOf(mine).getNextStartedActivity();
        assertEquals(p403player_n.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("p403index", -1));
    }
}
