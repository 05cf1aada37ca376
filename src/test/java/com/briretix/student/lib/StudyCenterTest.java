package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.adapter.MyCollectionAdapter;
import com.briretix.student.lib.adapter.RecentBrowseAdapter;
import com.briretix.student.lib.fragment.StudyCenterFragment;
import com.briretix.student.lib.view.InvalidDialog;
import com.briretix.student.lib.view.SelectAccountDialog;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

/**
 * The study centre, quoting a file, the resource centre and the collections, logged in from the
 * app's start against the server stand-in.
 */
public class StudyCenterTest extends LoginScreens {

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
        login.findViewById(R.id.bt_login).performClick();
        if (name.equals("zhang")) {
            SelectAccountDialog picker = await(() -> ShadowDialog.getLatestDialog() instanceof SelectAccountDialog
                    ? (SelectAccountDialog) ShadowDialog.getLatestDialog() : null);
            ListView accounts = picker.findViewById(R.id.lv_account);
            int second = String.valueOf(accounts.getItemAtPosition(0)).contains("Second School") ? 0 : 1;
            accounts.performItemClick(accounts.getAdapter().getView(second, null, accounts), second, second);
        }
        Intent intent = await(() -> shadowOf(login).getNextStartedActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    /** StudyCenterActivity hosting the study centre, as its content-class extra asks. */
    private static StudyCenterActivity studyCenter(Activity from) throws InterruptedException {
        Intent intent = new Intent(from, StudyCenterActivity.class)
                .putExtra(StudyCenterActivity.EXTRA_CONTENT_CLASS, StudyCenterFragment.class);
        StudyCenterActivity activity = Robolectric.buildActivity(StudyCenterActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView list(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        await(() -> list.getAdapter().getItemCount() == count ? true : null);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theStudyCentreListsRecentFilesAndOpensOneInThePlayer() throws Exception {
        Main main = logIn("stu01", "123456");
        StudyCenterActivity center = studyCenter(main);
        RecyclerView recent = list(center, R.id.rc_recentwatch, 5);
        assertEquals("勾股定理讲解", text(row(recent, 0), R.id.tv_class_name));
        assertEquals("Wang Fang", text(row(recent, 0), R.id.tv_class_teacher));

        row(recent, 1).performClick();
        Intent player = shadowOf(center).getNextStartedActivity();
        assertEquals("f2", player.getStringExtra("P403_COMMON_FILE_ID"));
        assertEquals("函数图像", player.getStringExtra("p403title"));

        // the opened file is now the newest of the recent list
        StudyCenterActivity again = studyCenter(main);
        assertEquals("函数图像", text(row(list(again, R.id.rc_recentwatch, 5), 0), R.id.tv_class_name));
    }
}
