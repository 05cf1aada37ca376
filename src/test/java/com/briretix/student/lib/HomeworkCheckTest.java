package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.briretix.server.HomeworkArea;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.activity.Main;
import com.briretix.util.Http;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.briretix.bridge.FlutterModule;

import com.briretix.student.lib.view.MyText;
import com.briretix.student.lib.view.SendDialog;
import com.briretix.student.lib.view.SetTextDialog;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Marking a homework, annotating an answer, making a mini book and recording a video, from a
 * login against the server stand-in.
 */
@Config(qualifiers = "xlarge-land-mdpi")
public class HomeworkCheckTest extends LoginScreens {

    /** Logs in from the start (a pad, so Login records isPad) and returns Main. */
    private Main loggedIn(String name, String password) throws Exception {
        ShadowBuild.setModel("MatePad 11");
        Activity login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Main.class, next[0]).setup().get();
    }

    /** Downloads the homework's files as ZyFragmentNew does before it opens the marking screen. */
    private String download(Activity from, HomeworkArea.Homework homework) throws Exception {
        String folder = from.getFilesDir() + "/12138/" + homework.id;
        for (String name : homework.files.keySet()) {
            CountDownLatch done = new CountDownLatch(1);
            Http.downloadWithProgress(server.getUrl() + "zuoye/" + homework.id + "/" + name, folder + "/" + name, new Http.DownloadProgress() {
                @Override
                public void progress(int progress) {
                }

                @Override
                public void success() {
                    done.countDown();
                }

                @Override
                public void error() {
                    done.countDown();
                }
            });
            done.await(10, TimeUnit.SECONDS);
        }
        return folder;
    }

    /** Plays the Flutter module's side of an upload: puts each file of locationPath into the stand-in's storage. */
    private void flutterUploads() {
        BinaryMessenger dart = ((DartExecutor) FlutterModule.Companion.getMODULE().getDartExecutor()).getDartSide();
        new MethodChannel(dart, "briretix_inner_module").setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            Map<?, ?> sts = (Map<?, ?>) args.get("stsToken");
            File root = new File((String) args.get("locationPath"));
            HashMap<String, Object> reply = new HashMap<>();
            try {
                for (Path file : Files.walk(root.toPath()).filter(Files::isRegularFile).toArray(Path[]::new)) {
                    String name = root.toPath().relativize(file).toString();
                    HttpURLConnection put = (HttpURLConnection) new URL(server.getUrl() + "oss/" + sts.get("uploadPath") + "/" + name).openConnection();
                    put.setRequestMethod("PUT");
                    put.setDoOutput(true);
                    put.setRequestProperty("x-oss-security-token", (String) sts.get("stsToken"));
                    put.getOutputStream().write(Files.readAllBytes(file));
                    assertEquals(200, put.getResponseCode());
                }
                reply.put("code", 0);
            } catch (Exception e) {
                reply.put("code", -1);
            }
            result.success(reply);
        });
    }

    private static Intent markingIntent(Activity from, String folder, HomeworkArea.Homework homework, boolean zyj, String url) {
        return new Intent(from, CheckHomeWorkActivity.class)
                .putExtra("plist_path", folder)
                .putExtra("image_path_list", "[\"p1.png\",\"p2.png\"]")
                .putExtra("zyId", homework.id)
                .putExtra("pigai_cb", "cb1")
                .putExtra("pizhu_file_id", homework.fileId)
                .putExtra("pizhu_url", url)
                .putExtra("is_zyj", zyj)
                .putExtra("pg_duration", System.currentTimeMillis())
                .putExtra("evaluate_label", 0)
                .putExtra("evaluate_score", 200)
                .putExtra("evaluate_comment", "")
                .putExtra("zy_status", 12)
                .putExtra("student_id", (int) homework.studentId);
    }

    private static void touch(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aTeacherMarksAHomework() throws Exception {
        Main main = loggedIn("tea01", "654321");
        flutterUploads();
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        String folder = download(main, homework);
        CheckHomeWorkActivity check = Robolectric.buildActivity(CheckHomeWorkActivity.class,
                markingIntent(main, folder, homework, false, "yxt/servlet/zuoye/pigai")).setup().get();
        settle();
        assertEquals("1/2", ((TextView) check.findViewById(R.id.page_sign)).getText().toString());

        // the pen is the tool at the start
        touch(check.drawViewList.get(0), 40, 40, 160, 90);
        assertEquals(1, check.drawViewList.get(0).drawPathList.size());
        check.findViewById(R.id.right_bt).performClick();
        touch(check.imageLayer, 100, 200, 100, 200);
        check.findViewById(R.id.error_bt).performClick();
        touch(check.imageLayer, 250, 300, 250, 300);
        check.findViewById(R.id.text_bt).performClick();
        touch(check.imageLayer, 60, 400, 60, 400);
        MyText box = check.map.get(1).get(0);
        touch(box, 5, 5, 5, 5);
        SetTextDialog typing = (SetTextDialog) ShadowDialog.getLatestDialog();
        typing.edit_content.setText("see line 3");
        typing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        check.findViewById(R.id.send_homework).performClick();
        SendDialog send = (SendDialog) ShadowDialog.getLatestDialog();
        send.findViewById(R.id.image_good).performClick();
        ((EditText) send.findViewById(R.id.et_score)).setText("85");
        ((EditText) send.findViewById(R.id.et_saySomething)).setText("Well done");
        send.findViewById(R.id.tv_commit).performClick();
        until(() -> homework.mark != null && check.isFinishing());

        assertTrue(check.isFinishing());
        assertEquals(2, homework.mark.get("label").getAsInt());
        assertEquals(85, homework.mark.get("score").getAsInt());
        assertEquals("Well done", homework.mark.get("comment").getAsString());
        assertEquals(1, homework.mark.get("right").getAsInt());
        assertEquals(1, homework.mark.get("wrong").getAsInt());
        // the next fetch of the homework shows the mark
        download(main, homework);
        JSONObject plist = new JSONObject(new String(Files.readAllBytes(Paths.get(folder, "info.plist")), StandardCharsets.UTF_8));
        assertEquals(85, plist.getJSONObject("commentInfo").getInt("currentScore"));
        assertEquals("Well done", plist.getJSONObject("commentInfo").getString("currentComment"));
        assertTrue(plist.getJSONArray("rcmds").toString().contains("see line 3"));
    }
}
