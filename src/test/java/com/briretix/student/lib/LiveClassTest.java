package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.DatePicker;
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
import com.briretix.student.lib.teacherliveclass.LiveAndRecordTeacherFragment;
import com.briretix.student.lib.teacherliveclass.PhoneBuildClassActivity;
import com.briretix.student.lib.teacherliveclass.PhoneLiveClassListFragment;
import com.briretix.student.lib.teacherliveclass.PhoneSelectClassActivity;
import com.briretix.student.lib.teacherliveclass.view.TeacherTipsDialog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Live classes from a teacher's (tea01) login against the stand-in: the lists with entering and
 * removing, building a class, the timetable and the teaching-group folders.
 */
public class LiveClassTest extends LoginScreens {

    /** tea01 logged in from the start: Main, as Login starts it. */
    private static Main teacherAtMain() throws Exception {
        Login login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText("tea01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        login.findViewById(R.id.bt_login).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    /** fragment in Main's container, as the navigation shell shows its tabs. */
    private static <T extends Fragment> T show(Main main, T fragment) throws InterruptedException {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitNow();
        settle();
        return fragment;
    }

    /** until, for chains of several calls to the stand-in (three times as long). */
    private static void awaitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
            until(done);
        }
    }

    private static View row(RecyclerView list, int position) {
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
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("共3节课", text(page.requireView(), R.id.tvClassCount));
        assertTrue(text(row(list, 0), R.id.tvClassName).endsWith("初一(2)班 语文"));

        row(list, 0).findViewById(R.id.tvEnterClass).performClick();
        Application app = RuntimeEnvironment.getApplication();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent board = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterUpimeActivity.class.getName(), board.getComponent().getClassName());
        assertTrue(board.getStringExtra("query").startsWith("meetingId=7002&"));

        row(list, 1).findViewById(R.id.ivDelete).performClick();
        settle();
        DialogFragment confirm = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("deleteliveInfo");
        assertNotNull(confirm);
        confirm.requireView().findViewById(R.id.tvOk).performClick();
        until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(text(row(list, 1), R.id.tvClassName).endsWith("数学公开课"));
        assertFalse(confirm.isAdded());
    }

    /** The activity from's last startActivity opened, created and shown. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** A weekday two to four days ahead (no holiday of the stand-in's, no weekend) at hour:00. */
    private static Calendar weekdayAhead(int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        return day;
    }

    /** Picks when in the build page's start-time picker, as turning its wheels and pressing OK. */
    private static void pickStart(Activity build, Calendar when) throws InterruptedException {
        build.findViewById(R.id.rlStartTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        withText(picker.getWindow().getDecorView(), build.getString(R.string.sure)).performClick();
        settle();
    }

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

    /** The tip the phone build page shows last (TeacherTipsDialog), or null. */
    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TeacherTipsDialog && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), R.id.tvMessage) : null;
    }

    @Test
    public void aClassBuiltOnThePhoneShowsInTheLiveList() throws Exception {
        Main main = teacherAtMain();
        LiveAndRecordTeacherFragment tabs = show(main, new LiveAndRecordTeacherFragment());
        tabs.requireView().findViewById(R.id.ivMore).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.llBuild).performClick();
        PhoneBuildClassActivity build = opened(main, PhoneBuildClassActivity.class);

        String name = ((EditText) build.findViewById(R.id.etClassName)).getText().toString();
        assertTrue(name, name.startsWith("Wang Fang的音频课堂") && name.length() > "Wang Fang的音频课堂".length());
        ((EditText) build.findViewById(R.id.etClassName)).setText("初一(1)班 答疑");
        pickStart(build, weekdayAhead(10));
        build.findViewById(R.id.llSelectObject).performClick();
        PhoneSelectClassActivity classes = opened(build, PhoneSelectClassActivity.class);
        ListView all = classes.findViewById(R.id.lvContent);
        assertEquals("the ended class is left out", 2, all.getAdapter().getCount());
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        classes.findViewById(R.id.rlSure).performClick();
        shadowOf(build).receiveResult(shadowOf(build).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        assertEquals("初一(1)班", text(build.getWindow().getDecorView(), R.id.tvObject));

        build.findViewById(R.id.tvBuild).performClick();
        awaitLong(build::isFinishing);
        assertTrue(build.isFinishing());
        RecyclerView list = tabs.requireView().findViewById(R.id.rvClassList);
        awaitLong(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(text(row(list, 3), R.id.tvClassName).endsWith("初一(1)班 答疑"));
    }
}
