package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.briretix.student.lib.teacherliveclass.PhoneLiveClassListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
