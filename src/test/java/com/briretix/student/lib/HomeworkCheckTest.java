/*
 * Drives the homework marking screen, CheckHomeWorkActivity, under Robolectric, from a real login
 * through to what the test server records. Each test logs in through the login screen, downloads
 * the homework files over Http into the app's files folder, and opens the marking screen with the
 * intent extras the app would pass. It then works the screen with synthetic touches and taps, and
 * checks the server's homework state (mark, marks, files, mini books, stored objects) or the
 * activity result. Tests that upload through the Flutter module call flutterUploads right after
 * logging in, so the later channel calls find a handler. Homework "9001" and the users tea01 and
 * stu01 come from the server set up in LoginScreens.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.briretix.server.HomeworkArea;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.activity.ResourceCenterActivity;
import com.briretix.student.lib.activity.ZyjWrongListActivity;
import com.briretix.student.lib.navigation.NavgationActivity;
import com.briretix.student.lib.service.DataService;
import com.briretix.util.Http;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soundcloud.android.crop.CropImageActivity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.briretix.bridge.FlutterModule;

import com.briretix.student.lib.minibook.FileProcess;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.minibook.ImagePath;
import com.briretix.student.lib.minibook.MiniBookOperationDialog;
import com.briretix.student.lib.minibook.UploadMaterialDialog;
import com.briretix.student.lib.record.RecorderVideoActivity;
import com.briretix.student.lib.view.AnswerView;
import com.briretix.student.lib.view.AudioImageView;
import com.briretix.student.lib.view.MyText;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.student.lib.view.SendDialog;
import com.briretix.student.lib.view.SetTextDialog;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Marking a homework, annotating an answer, making a mini book and recording a video, from a
 * login against the server stand-in.
 */
@Config(qualifiers = "xlarge-land-mdpi", shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class HomeworkCheckTest extends LoginScreens {

    /** Logs in from the start (a pad, so Login records isPad) and returns Main. */
    private Main loggedIn(String name, String password) throws Exception {
        // The model is set before the login activity is built, so the activity and anything it
        // starts read the pad model from their first lifecycle call.
        ShadowBuild.setModel("MatePad 11");
        Activity login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // Tapping login starts the request; the activity that follows is only known once login
        // starts it.
        tap(login.findViewById(R.id.bt_login));
        // A one-element array holds the captured intent, because the lambda below can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first non-null started intent;
        // getNextStartedActivity consumes each intent it returns, so it is saved rather than read
        // twice.
        until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Main is built from the intent the login screen started, so it gets that intent's extras;
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(Main.class, next[0]).setup().get();
    }

    /** Downloads the homework's files as ZyFragmentNew does before it opens the marking screen. */
    private String download(Activity from, HomeworkArea.Homework homework) throws Exception {
        // Files land under the app's files folder in 12138/<homework id>. Keys can hold subfolders
        // (such as rcmds/p1.png), so each file keeps its relative place under this folder.
        String folder = from.getFilesDir() + "/12138/" + homework.id;
        for (String name : homework.files.keySet()) {
            // Each file gets a fresh latch, and the loop awaits it before starting the next
            // download, so only one download runs at a time.
            CountDownLatch done = new CountDownLatch(1);
            // The URL is the server root + "zuoye/" + id + "/" + name; for homework 9001 and
            // rcmds/p1.png that is <root>zuoye/9001/rcmds/p1.png.
            Http.downloadWithProgress(server.getUrl() + "zuoye/" + homework.id + "/" + name, folder + "/" + name, new Http.DownloadProgress() {
                @Override
                public void progress(int progress) {
                }

                @Override
                public void success() {
                    // Success and error both release the latch, so a failed download does not
                    // block the loop; it only shows up in later assertions.
                    done.countDown();
                }

                @Override
                public void error() {
                    // Released on error as well, for the same reason as on success.
                    done.countDown();
                }
            });
            // The boolean from await is ignored, so after 10 seconds the loop moves on whether or
            // not the file arrived.
            done.await(10, TimeUnit.SECONDS);
        }
        // The folder is returned even if some files failed; callers pass it as plist_path.
        return folder;
    }

    /**
     * Plays the Flutter module's side of the uploads (a marked homework: funcProxy; a mini book:
     * save): puts each file of the local folder into the stand-in's storage under the upload path.
     */
    private void flutterUploads() {
        // Handlers are set on channels built over the messenger returned by getDartSide, so calls
        // the app makes on these channel names from the Java side are answered here.
        BinaryMessenger dart = ((DartExecutor) FlutterModule.Companion.getMODULE().getDartExecutor()).getDartSide();
        // call.method is never checked, so every method on this channel gets the same upload
        // handling.
        new MethodChannel(dart, "briretix_inner_module").setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            // stsToken is a nested map carrying uploadPath and a second stsToken entry, the token
            // sent as a header.
            Map<?, ?> sts = (Map<?, ?>) args.get("stsToken");
            HashMap<String, Object> reply = new HashMap<>();
            // The reply is a map with code 0 when every file was stored and -1 otherwise. For
            // example, locationPath /files/12138/9001 with uploadPath u1 stores rcmds/p1.png at
            // oss/u1/rcmds/p1.png.
            reply.put("code", put((String) args.get("locationPath"), sts.get("uploadPath"), sts.get("stsToken")) ? 0 : -1);
            result.success(reply);
        });
        // This channel's upload data sits under ossParams instead of stsToken, and it reports
        // success and failure differently.
        new MethodChannel(dart, "upimeMethod").setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            Map<?, ?> oss = (Map<?, ?>) args.get("ossParams");
            // On success the reply echoes recordId and localPath as path, with a fixed duration of
            // 0 and size of 1.
            HashMap<String, Object> info = new HashMap<>();
            info.put("recordId", args.get("recordId"));
            info.put("path", args.get("localPath"));
            info.put("duration", 0);
            info.put("size", 1);
            // When localPath is one file, Files.walk yields only that file and relativize gives an
            // empty path, so the PUT goes to the upload path followed by a slash.
            if (put((String) args.get("localPath"), oss.get("uploadPath"), oss.get("stsToken"))) {
                result.success(info);
            } else {
                // Failure goes back as a channel error with code "upload", not as a reply map.
                result.error("upload", "failed", null);
            }
        });
        // "ready" is invoked with no arguments on the inner module channel, from this side toward
        // the app's side, after both handlers are in place.
        new MethodChannel(dart, "briretix_inner_module").invokeMethod("ready", null);
    }

    // Sends every regular file under folder, in walk order, to the server's "oss/" storage at
    // uploadPath plus the file's path relative to folder. It returns false at the first non-200
    // reply, leaving later files unsent. Any exception also gives false: a missing folder, an I/O
    // error, or a token that is not a String. A folder with no files sends nothing and returns
    // true.
    private boolean put(String folder, Object uploadPath, Object stsToken) {
        try {
            Path root = Paths.get(folder);
            // The walk is copied to an array first, so the whole listing is taken before any
            // request is made.
            for (Path file : Files.walk(root).filter(Files::isRegularFile).toArray(Path[]::new)) {
                // relativize keeps subfolders, so rcmds/p2.png under the folder is stored at
                // <uploadPath>/rcmds/p2.png.
                HttpURLConnection put = (HttpURLConnection) new URL(server.getUrl() + "oss/" + uploadPath + "/" + root.relativize(file)).openConnection();
                put.setRequestMethod("PUT");
                put.setDoOutput(true);
                // The token travels in the x-oss-security-token header; the cast fails, and put
                // returns false, if the token is not a String.
                put.setRequestProperty("x-oss-security-token", (String) stsToken);
                put.getOutputStream().write(Files.readAllBytes(file));
                // Reading the response code completes the request; any status but 200 stops the
                // upload.
                if (put.getResponseCode() != 200) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Builds the extras the marking screen reads. The two page names are relative to the plist
    // folder, and the AI test swaps them for storage paths. evaluate_label 0 and evaluate_score
    // 200 are the earlier evaluation that the skip test expects back. studentId is narrowed to int
    // by the cast.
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

    /** The marking screen as ZyFragmentNew.goToCheckHomeWork opens it on the downloaded homework. */
    private static CheckHomeWorkActivity marking(Activity from, String folder, HomeworkArea.Homework homework) throws Exception {
        // Defaults to a plain homework (is_zyj false) sent to the yxt/servlet/zuoye/pigai servlet.
        return marking(from, folder, homework, false, "yxt/servlet/zuoye/pigai");
    }

    private static CheckHomeWorkActivity marking(Activity from, String folder, HomeworkArea.Homework homework, boolean zyj, String url) throws Exception {
        // setup takes the activity to resumed before settle lets the work it queued at start run,
        // so callers can read page_sign and the draw views at once.
        CheckHomeWorkActivity check = Robolectric.buildActivity(CheckHomeWorkActivity.class,
                markingIntent(from, folder, homework, zyj, url)).setup().get();
        settle();
        return check;
    }

    // Sends a down, a move to the midpoint and an up, 20 ms apart, straight to the view, so x and
    // y are in the view's own coordinates. For example, (40,40) to (160,90) moves through
    // (100,65). Equal start and end points make a tap at that point, which is how the signs and
    // text boxes are placed.
    private static void touch(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aTeacherMarksAHomework() throws Exception {
        // Logs in as the teacher account; the student account is used only in the annotation test.
        Main main = loggedIn("tea01", "654321");
        flutterUploads();
        // Homework 9001 has two pages, p1.png and p2.png, as the "1/2" label and the zip test's
        // file set show.
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        String folder = download(main, homework);
        CheckHomeWorkActivity check = marking(main, folder, homework);
        // page_sign reads current page/total pages.
        assertEquals("1/2", ((TextView) check.findViewById(R.id.page_sign)).getText().toString());
        tap(check.findViewById(R.id.next_page));
        assertEquals("2/2", ((TextView) check.findViewById(R.id.page_sign)).getText().toString());
        // Turning back to page 1 before drawing, so the stroke, signs and text box below all land
        // on page 1.
        tap(check.findViewById(R.id.pre_page));
        // settle lets the page turn finish before drawViewList and imageLayer are touched.
        settle();

        // the pen is the tool at the start
        touch(check.drawViewList.get(0), 40, 40, 160, 90);
        // The pen draws into the page's draw view, one entry in drawPathList per stroke.
        assertEquals(1, check.drawViewList.get(0).drawPathList.size());
        // right_bt switches the tool; the tap on imageLayer below places one sign, which the
        // server later counts as right.
        tap(check.findViewById(R.id.right_bt));
        touch(check.imageLayer, 100, 200, 100, 200);
        // The error tool's sign becomes the single "wrong" the server records.
        tap(check.findViewById(R.id.error_bt));
        touch(check.imageLayer, 250, 300, 250, 300);
        // With the text tool a tap places a MyText box, which is then found through check.map.
        tap(check.findViewById(R.id.text_bt));
        touch(check.imageLayer, 60, 400, 60, 400);
        // map holds the placed text boxes under the key 1 on this screen; the first one is the box
        // just placed.
        MyText box = check.map.get(1).get(0);
        // Tapping the box opens a SetTextDialog, which the next line takes as the newest dialog.
        touch(box, 5, 5, 5, 5);
        SetTextDialog typing = (SetTextDialog) ShadowDialog.getLatestDialog();
        typing.edit_content.setText("see line 3");
        // The text is only kept once the positive button confirms it.
        tap(typing.getButton(DialogInterface.BUTTON_POSITIVE));

        // send_homework opens a SendDialog where the grade, score and comment are set.
        tap(check.findViewById(R.id.send_homework));
        SendDialog send = (SendDialog) ShadowDialog.getLatestDialog();
        // image_good is the grade whose label the server records as 2.
        tap(send.findViewById(R.id.image_good));
        ((EditText) send.findViewById(R.id.et_score)).setText("85");
        ((EditText) send.findViewById(R.id.et_saySomething)).setText("Well done");
        tap(send.findViewById(R.id.tv_commit));
        // Both conditions are needed: the mark is stored by the upload and send, and the screen
        // finishes after them.
        until(() -> homework.mark != null && check.isFinishing());

        assertTrue(check.isFinishing());
        // The mark holds the chosen grade as label, the typed score and comment, and counts of
        // right and wrong signs.
        assertEquals(2, homework.mark.get("label").getAsInt());
        assertEquals(85, homework.mark.get("score").getAsInt());
        assertEquals("Well done", homework.mark.get("comment").getAsString());
        assertEquals(1, homework.mark.get("right").getAsInt());
        assertEquals(1, homework.mark.get("wrong").getAsInt());
        // the next fetch of the homework shows the mark
        download(main, homework);
        // After the second download has overwritten the local info.plist in the same folder, the
        // server's updated plist is read from there.
        JSONObject plist = new JSONObject(new String(Files.readAllBytes(Paths.get(folder, "info.plist")), StandardCharsets.UTF_8));
        assertEquals(85, plist.getJSONObject("commentInfo").getInt("currentScore"));
        assertEquals("Well done", plist.getJSONObject("commentInfo").getString("currentComment"));
        // The typed text box ends up inside the rcmds array of the plist.
        assertTrue(plist.getJSONArray("rcmds").toString().contains("see line 3"));
    }

    /** A page image the user picks from the device. */
    private static File picked(Activity from, String name, int width, int height) throws Exception {
        // The file goes to the external cache folder under the given name. Its content is always a
        // PNG whatever the extension, so "Tall.JPEG" or "stem.jpg" still holds PNG bytes.
        File file = new File(from.getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill gives a decodable image of exactly width by height.
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aTeacherMakesAMiniBookFromAPictureThenEditsIt() throws Exception {
        // Opens from Main, as the mini book screen is started from there.
        Main main = loggedIn("tea01", "654321");
        flutterUploads();
        // Storage and camera are granted before the screen is built, so its permission checks pass
        // without a prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // as WebFragment.newMiniBook starts it
        Intent intent = new Intent(main, CheckHomeWorkActivity.class).putExtra("miniBook_label", true)
                .putExtra("miniBook_created", true).putExtra("miniBook_groupId", "g100").putExtra("miniBook_name", "Leaves");
        // miniBook_created true marks a new book; groupId g100 and the name Leaves are what the
        // server should record.
        ActivityController<CheckHomeWorkActivity> controller = Robolectric.buildActivity(CheckHomeWorkActivity.class, intent).setup();
        CheckHomeWorkActivity book = controller.get();
        settle();
        // A new book opens its material dialog on its own once created, with no tap needed.
        Dialog material = ShadowDialog.getLatestDialog();
        assertTrue(material instanceof UploadMaterialDialog);
        tap(material.findViewById(R.id.ll_localFile));
        // Choosing a local file starts a GET_CONTENT chooser for a result; the test answers it in
        // place of a real picker.
        Intent chooser = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(book).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked(book, "Leaf+One.PNG", 800, 4000))));
        settle();
        String[] pages = new File(book.getFilesDir(), "12138/rcmds").list();
        assertEquals(1, pages.length);
        // The page is saved lowercased with the '+' gone, plus an underscore, digits and .png:
        // Leaf+One.PNG becomes leafone_<digits>.png.
        assertTrue(pages[0], pages[0].matches("leafone_\\d+\\.png"));
        assertEquals("1/1", ((TextView) book.findViewById(R.id.page_sign)).getText().toString());

        // In mini book mode, send_homework opens the naming dialog, filled in from miniBook_name.
        tap(book.findViewById(R.id.send_homework));
        MiniBookOperationDialog naming = (MiniBookOperationDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leaves", ((EditText) naming.findViewById(R.id.editName)).getText().toString());
        // Confirming with tvSure uploads the book and registers it with the server.
        tap(naming.findViewById(R.id.tvSure));
        until(() -> book.isFinishing());
        assertTrue(book.isFinishing());
        // The broadcast's action string is matched as it stands; exactly one must have been sent.
        assertEquals("the page refreshes once", 1, shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> "notity_minibook_refresh".equals(sent.getAction())).count());
        // The server names the first registered book mb1.
        HomeworkArea.MiniBook made = server.homework.miniBooks.get("mb1");
        assertEquals("Leaves", made.fields.get("fileName").getAsString());
        assertEquals("g100", made.fields.get("groupId").getAsString());
        // Searching the printed key set checks all stored keys at once for one under the book's
        // upload path and rcmds folder.
        assertTrue(server.homework.objects.keySet().toString().contains(made.uploadPath + "/rcmds/leafone_"));
    
        // editing it, as WebFragment.continueMakeMiniBookAndroid gets it ready and starts it
        String plistUrl = server.getUrl() + "oss/" + made.uploadPath + "/info.plist";
        // The plist is rewritten at files/12138/info.plist for the edit.
        String plist = main.getFilesDir() + "/12138/info.plist";
        List<List<String>> pathsAndNames = new ArrayList<>();
        // Fetches the book's info and plist text, saves the text to the local plist, then lets
        // processInfoPlist resolve the pages' paths and names. Both fail callbacks do nothing, so
        // a failure shows up only as the wait below not being met.
        DataService.getService().getMiniBookInfo("mb1", plistUrl, new DataService.GetFileInfoResult() {
            @Override
            public void fail() {
            }

            @Override
            public void miniBoookInfo(String info, String planContent) {
                // initFile runs before saving, so the folder and file exist for the write.
                FunctionUtil.initFile(main.getFilesDir() + "/12138", plist);
                FunctionUtil.saveAsFileWriter(planContent, plist);
                FunctionUtil.processInfoPlist(main, plistUrl, plist, new FunctionUtil.ModifyMiniBook() {
                    @Override
                    public void fail() {
                    }

                    @Override
                    public void succeed(List<String> imagePath, List<String> imageName) {
                        // Paths go first and names second, so the wait below ends once both lists
                        // have arrived.
                        pathsAndNames.add(imagePath);
                        pathsAndNames.add(imageName);
                    }
                });
            }
        });
        until(() -> pathsAndNames.size() == 2);
        // The book made above has one page.
        assertEquals(1, pathsAndNames.get(0).size());
        // miniBook_created false opens an existing book. Here miniBook_groupId carries the book id
        // mb1, and the page lists travel as Serializable extras.
        CheckHomeWorkActivity edit = Robolectric.buildActivity(CheckHomeWorkActivity.class, new Intent(main, CheckHomeWorkActivity.class)
                .putExtra("miniBook_label", true).putExtra("miniBook_created", false).putExtra("miniBook_groupId", "mb1")
                .putExtra("miniBook_name", "Leaves").putExtra("miniBook_image_path", (Serializable) pathsAndNames.get(0))
                .putExtra("miniBook_image_name", (Serializable) pathsAndNames.get(1))).setup().get();
        settle();
        assertEquals("1/1", ((TextView) edit.findViewById(R.id.page_sign)).getText().toString());
        // rlUpload reopens the material dialog for adding a page.
        tap(edit.findViewById(R.id.rlUpload));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_localFile));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked(edit, "stem.jpg", 600, 300))));
        settle();
        // The added stem.jpg becomes page 2 of 2.
        assertEquals("2/2", ((TextView) edit.findViewById(R.id.page_sign)).getText().toString());
        // In edit mode, no naming dialog is confirmed here before the screen finishes.
        tap(edit.findViewById(R.id.send_homework));
        until(() -> edit.isFinishing());
        // The edit stores no second entry in miniBooks.
        assertEquals("an edit registers no new book", 1, server.homework.miniBooks.size());
        String stored = server.homework.objects.keySet().toString();
        // The new page is stored under the same upload path, named stem_ plus a suffix.
        assertTrue(stored, stored.contains(made.uploadPath + "/rcmds/stem_"));
    }

    // Depth-first search that adds every view of the given type to found. A matching view's
    // children are not searched, and a view that neither matches nor is a group adds nothing.
    // Callers pass a new list and get that same list back.
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void aTeacherRecordsAVideoCommentOnAPage() throws Exception {
        Main main = loggedIn("tea01", "654321");
        // No flutterUploads here: this test ends once the video is placed on the page and sends
        // nothing.
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        CheckHomeWorkActivity check = marking(main, download(main, homework), homework);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera with two PRIVATE output sizes, 1920x1080 and 1280x720, is made and registered
        // as id "0" before the recorder activity is built.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080)).addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720)).build());
        shadowOf((CameraManager) main.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);

        // more_bt opens a popup window whose content holds the video, voice and quote options.
        tap(check.findViewById(R.id.more_bt));
        tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.video_mic));
        // The video option starts the recorder for a result; its request code is checked and its
        // intent is reused to build the recorder.
        ShadowActivity.IntentForResult open = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(0x111, open.requestCode);
        ActivityController<RecorderVideoActivity> recorder = Robolectric.buildActivity(RecorderVideoActivity.class, open.intent).setup();
        TextureView preview = recorder.get().findViewById(R.id.tv_surface);
        // the display hands the preview its surface
        SurfaceTexture surface = new SurfaceTexture(0);
        // The surface is set on the preview, and the listener is then called by hand with
        // 1280x720, one of the sizes the camera offers.
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
        settle();
        Button record = recorder.get().findViewById(R.id.btn_video_recoder);
        tap(record);
        // The record button turns selected once recording has started.
        until(() -> record.isSelected());
        assertTrue("recording", record.isSelected());
        // A second tap stops recording; the recorder then finishes with its result set.
        tap(record);
        assertTrue(recorder.get().isFinishing());
        Intent result = shadowOf(recorder.get()).getResultIntent();
        // The path comes back under the extra key RECORD_EXTEA_PATH, spelled as it stands.
        String path = result.getStringExtra("RECORD_EXTEA_PATH");
        assertTrue(path, path.startsWith(main.getExternalFilesDir(null).getPath()) && path.endsWith(".mp4"));

        // The recorder's result is delivered to the marking screen as the answer to the original
        // request.
        shadowOf(check).receiveResult(open.intent, Activity.RESULT_OK, result);
        settle();
        // Exactly one VideoImageView is placed on the page layer.
        List<VideoImageView> placed = views(check.imageLayer, VideoImageView.class, new ArrayList<>());
        assertEquals(1, placed.size());
        assertTrue("the page shows the compressed copy", placed.get(0).getPath().endsWith(".mp4") && !placed.get(0).getPath().equals(path));
    }

    @Test
    public void aStudentAnnotatesAnAnswerAndGetsItBack() throws Exception {
        // Logs in as the student, whose annotated answer goes back to the caller and not to the
        // server.
        Main main = loggedIn("stu01", "123456");
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        String folder = download(main, homework);
        // Page 1's downloaded bytes are kept to show later that the stroke was drawn into that
        // file.
        byte[] page = Files.readAllBytes(Paths.get(folder, "rcmds", "p1.png"));
        // as ZyFragmentNew.answerCheckHomeWork opens it, for result 4444
        Intent intent = new Intent(main, CheckHomeWorkActivity.class).putExtra("plist_path", folder).putExtra("zyId", "")
                .putExtra("answer_pizhu_videopath", "{}").putExtra("answer_pizhu_label", "answer_pizhu_label");
        // The intent carries no page list or marking extras, only the answer extras.
        // answer_pizhu_label's value is the same text as its key.
        CheckHomeWorkActivity check = Robolectric.buildActivity(CheckHomeWorkActivity.class, intent).setup().get();
        settle();
        // One pen stroke on page 1's draw view.
        touch(check.drawViewList.get(0), 30, 60, 200, 160);
        tap(check.findViewById(R.id.text_bt));
        touch(check.imageLayer, 80, 500, 80, 500);
        // The first text box under key 1 is tapped to open its text dialog.
        touch(check.map.get(1).get(0), 5, 5, 5, 5);
        SetTextDialog typing = (SetTextDialog) ShadowDialog.getLatestDialog();
        typing.edit_content.setText("x = 4");
        tap(typing.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(check.findViewById(R.id.send_homework));
        // The screen finishes by itself after send; no send dialog is involved for an answer.
        until(check::isFinishing);

        // The answer comes back as the activity result, with OK as the code.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        Intent result = shadowOf(check).getResultIntent();
        // The answer_pizhu_label extra holds plist JSON whose rcmds include the typed text; the
        // video path extra comes back as "{}".
        JSONObject label = new JSONObject(result.getStringExtra("answer_pizhu_label"));
        assertTrue(label.getJSONArray("rcmds").toString().contains("x = 4"));
        assertEquals("{}", result.getStringExtra("answer_pizhu_videopath"));
        // The local p1.png differs from the downloaded bytes once the screen has drawn the stroke
        // into it.
        assertFalse("the stroke is drawn into the page", Arrays.equals(page, Files.readAllBytes(Paths.get(folder, "rcmds", "p1.png"))));
        // homework.mark stays null because the server received no mark.
        assertNull("nothing is sent", homework.mark);
    }

    /** The texts shown in view and its children. */
    private static String texts(View view) {
        // A TextView, Button or EditText included, gives its text plus "|", and its children are
        // not visited.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        // Children's texts are joined in order; a view that is neither a TextView nor a group
        // gives "". For example, a layout with a title "A" and a button "OK" gives "A|OK|".
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static JSONArray command(HomeworkArea.Homework homework, int type) throws Exception {
        // Reads the server's current info.plist for the homework; each rcmds entry is an array
        // with its type at index 1.
        JSONArray rcmds = new JSONObject(homework.text("info.plist")).getJSONArray("rcmds");
        for (int i = 0; i < rcmds.length(); i++) {
            // The first entry with a matching type is returned, and null if none matches; getInt
            // throws if index 1 is not a number.
            if (rcmds.getJSONArray(i).getInt(1) == type) {
                return rcmds.getJSONArray(i);
            }
        }
        return null;
    }

    @Test
    public void aSignKeepsItsPlaceOnA500WideScaleWhenThePageIsTurned() throws Exception {
        Main main = loggedIn("tea01", "654321");
        // The skip below still uploads the marking, so the Flutter upload handlers are set up
        // first.
        flutterUploads();
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        CheckHomeWorkActivity check = marking(main, download(main, homework), homework);
        // The image layer's layout size is the page's laid-out size; page 1 is taller than wide.
        int width = check.imageLayer.getLayoutParams().width;
        int height = check.imageLayer.getLayoutParams().height;
        assertTrue("page 1 stands upright", height > width);

        // rotate_bt turns the page a quarter turn, which swaps the layer's width and height.
        tap(check.findViewById(R.id.rotate_bt));
        settle();
        // The turned width is kept because the stored coordinates are scaled by it.
        int turnedWidth = check.imageLayer.getLayoutParams().width;
        assertTrue("a quarter turn lays it down", turnedWidth > check.imageLayer.getLayoutParams().height);
        tap(check.findViewById(R.id.error_bt));
        // One sign placed at (300,150) in the turned layer's coordinates.
        touch(check.imageLayer, 300, 150, 300, 150);
        tap(check.findViewById(R.id.send_homework));
        // tv_jump sends without a new evaluation, so the mark keeps label 0 and score 200 from the
        // intent extras.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_jump));
        until(() -> homework.mark != null);

        // The entry of type 206 in rcmds is the sign placed after the turn.
        JSONArray sign = command(homework, 206);
        // Stored coordinates are on a 500-wide scale: each is the touch coordinate divided by
        // turnedWidth/500. If turnedWidth were 1000, the ratio is 2 and the stored pair is [150.0,
        // 75.0].
        float ratio = turnedWidth / 500f;
        assertEquals(1, sign.getInt(4));
        // Element 5 is a string holding a JSON array. Both sides are parsed and printed again, so
        // the float formatting matches.
        assertEquals(new JSONArray("[" + 300 / ratio + "," + 150 / ratio + "]").toString(), new JSONArray(sign.getString(5)).toString());
        assertEquals("a skip keeps the page's earlier evaluation", 0, homework.mark.get("label").getAsInt());
        assertEquals(200, homework.mark.get("score").getAsInt());
    }

    @Test
    public void anEvaluationNeedsAGradeAScoreOrAComment() throws Exception {
        Main main = loggedIn("tea01", "654321");
        // Set up so the second, valid send can upload.
        flutterUploads();
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        CheckHomeWorkActivity check = marking(main, download(main, homework), homework);
        tap(check.findViewById(R.id.send_homework));
        SendDialog send = (SendDialog) ShadowDialog.getLatestDialog();
        EditText score = send.findViewById(R.id.et_score);
        // With no signs on the page, the score field starts at 60.
        assertEquals("no signs: 60 by default", "60", score.getText().toString());
        tap(send.findViewById(R.id.image_hard)); // the preselected grade, off again
        // No grade, no score and no comment are left for the first commit.
        score.setText("");
        tap(send.findViewById(R.id.tv_commit));
        settle();
        // The rejected commit shows a dialog holding hw_send_tip, found by searching the texts of
        // its window.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(check.getString(R.string.hw_send_tip)));
        assertNull("nothing is sent", homework.mark);

        // The send dialog is opened again; a new SendDialog is taken from the latest dialog.
        tap(check.findViewById(R.id.send_homework));
        send = (SendDialog) ShadowDialog.getLatestDialog();
        // The preselected grade is turned off again, so only the comment is given.
        tap(send.findViewById(R.id.image_hard));
        ((EditText) send.findViewById(R.id.et_score)).setText("");
        ((EditText) send.findViewById(R.id.et_saySomething)).setText("Redo page 2");
        tap(send.findViewById(R.id.tv_commit));
        until(() -> homework.mark != null);
        // A missing grade and score are stored as -1 each, next to the comment.
        assertEquals(-1, homework.mark.get("label").getAsInt());
        assertEquals(-1, homework.mark.get("score").getAsInt());
        assertEquals("Redo page 2", homework.mark.get("comment").getAsString());
    }

    @Test
    public void aHomeworkBookMarkingGoesAsAZipIsNotMarkedTwiceAndIsMarkedAgainAfterARevision() throws Exception {
        Main main = loggedIn("tea01", "654321");
        // No flutterUploads here: for a homework book the marking goes to the server as a zip.
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        String folder = download(main, homework);
        // The server's own page 1 bytes are kept to compare after the upload replaces them.
        byte[] page = homework.files.get("rcmds/p1.png");
        // is_zyj true marks the homework book case.
        CheckHomeWorkActivity check = marking(main, folder, homework, true, "yxt/servlet/zuoye/pigai");
        tap(check.findViewById(R.id.right_bt));
        touch(check.imageLayer, 100, 100, 100, 100);
        tap(check.findViewById(R.id.send_homework));
        // Committing with the dialog's defaults.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        until(() -> homework.mark != null && check.isFinishing());
        // The server's files for the book become exactly the plist and the two pages from the zip.
        assertEquals(new HashSet<>(Arrays.asList("info.plist", "rcmds/p1.png", "rcmds/p2.png")), homework.files.keySet());
        assertFalse("page 1 carries the drawn sign", Arrays.equals(page, homework.files.get("rcmds/p1.png")));
        // The recorded score is 100, though none was typed.
        assertEquals(100, homework.mark.get("score").getAsInt());
        assertTrue(homework.mark.get("isZyj").getAsBoolean());

        // Marking the same book again with the same URL is refused: the screen finishes with the
        // check_tips toast, and marks stays 1.
        CheckHomeWorkActivity again = marking(main, folder, homework, true, "yxt/servlet/zuoye/pigai");
        tap(again.findViewById(R.id.send_homework));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        until(again::isFinishing);
        assertEquals(again.getString(R.string.check_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(1, homework.marks);

        // the page opens the second marking of the revised book with its relative "zaipigai"
        CheckHomeWorkActivity second = marking(main, folder, homework, true, "zaipigai");
        // The revised book's marking gets one error sign.
        tap(second.findViewById(R.id.error_bt));
        touch(second.imageLayer, 200, 200, 200, 200);
        tap(second.findViewById(R.id.send_homework));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        // The second accepted marking raises marks to 2.
        until(() -> homework.marks == 2 && second.isFinishing());
        assertEquals(2, homework.marks);
        assertEquals(1, homework.mark.get("wrong").getAsInt());
        // This marking's mark carries a label2 field.
        assertTrue(homework.mark.has("label2"));
    }

    @Test
    public void picturesDocumentsAndOtherFilesTurnIntoPagesByType() throws Exception {
        Main main = loggedIn("tea01", "654321");
        // A plain text file, to check a type the app does not handle.
        File notes = new File(main.getExternalCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "a b".getBytes(StandardCharsets.UTF_8));
        // canOperationFile rejects .txt and shows a dialog holding file_not_support.
        assertFalse(FileProcess.canOperationFile(main, notes.getPath()));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.file_not_support)));
        // The image limit is below 20 MiB: 20971520 bytes is refused with max_image_size, and
        // 20971519 is accepted.
        assertFalse(FileProcess.fileCanOperation(main, "scan.jpg", 20 * 1024 * 1024));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.max_image_size)));
        assertTrue(FileProcess.fileCanOperation(main, "scan.jpg", 20 * 1024 * 1024 - 1));
        // A 200 MiB pdf is refused.
        assertFalse(FileProcess.fileCanOperation(main, "book.pdf", 200 * 1024 * 1024));

        // Pages are written to files/pages.
        String cache = main.getFilesDir() + "/pages";
        List<String> pages = new ArrayList<>();
        // imagePath collects the delivered page paths; finish does nothing here.
        ImagePath into = new ImagePath() {
            @Override
            public void finish() {
            }

            @Override
            public void imagePath(List<String> paths) {
                pages.addAll(paths);
            }
        };
        // The assertions right after the call expect an image's page to be delivered before
        // processImage returns.
        FileProcess.processImage(main, picked(main, "Tall.JPEG", 800, 4000).getPath(), cache, into);
        assertEquals(1, pages.size());
        // Tall.JPEG becomes tall_<digits>.jpg: the name is lowercased and the extension written as
        // .jpg.
        assertTrue(pages.get(0), pages.get(0).matches(".*/pages/tall_\\d+\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the stored size, without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pages.get(0), size);
        assertEquals("4000 high: sampled by 2", 2000, size.outHeight);

        pages.clear();
        File word = new File(main.getExternalCacheDir(), "Lesson.docx");
        // A minimal docx: one zip entry, word/document.xml, with two paragraphs reading One and
        // Two.
        try (ZipOutputStream docx = new ZipOutputStream(new FileOutputStream(word))) {
            docx.putNextEntry(new ZipEntry("word/document.xml"));
            docx.write("<w:document><w:body><w:p><w:r><w:t>One</w:t></w:r></w:p><w:p><w:r><w:t>Two</w:t></w:r></w:p></w:body></w:document>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Toasts are reset so that a null latest toast means processing raised none.
        ShadowToast.reset();
        FileProcess.processImage(main, word.getPath(), cache, into);
        // The docx pages arrive later, so the wait ends on two pages or on any toast, whichever
        // comes first.
        until(() -> pages.size() == 2 || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("one page per paragraph", 2, pages.size());
    }

    @Test
    public void aTeacherLeavesAVoiceComment() throws Exception {
        Main main = loggedIn("tea01", "654321");
        // The voice file is uploaded through the Flutter handlers when the marking is sent.
        flutterUploads();
        // Only audio recording is granted, which is all the voice option uses.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        CheckHomeWorkActivity check = marking(main, download(main, homework), homework);
        tap(check.findViewById(R.id.more_bt));
        // pigai_mic replaces the popup with a recorder popup, read from the newest popup window.
        tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pigai_mic));
        View recorder = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        tap(recorder.findViewById(R.id.record_image));
        // Four seconds of main looper time pass between starting and stopping, so the recording
        // has length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tap(recorder.findViewById(R.id.record_image));
        settle();
        // Stopping places one AudioImageView on the page layer.
        assertEquals(1, views(check.imageLayer, AudioImageView.class, new ArrayList<>()).size());
        tap(check.findViewById(R.id.send_homework));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        until(() -> homework.mark != null);
        // After send, the server's plist mentions an .mp3 file.
        assertTrue(homework.text("info.plist"), homework.text("info.plist").contains(".mp3"));
    }

    @Test
    public void anAIMarkingMarksEachLineOfInkOnThePage() throws Exception {
        Main main = loggedIn("tea01", "654321");
        // No flutterUploads: nothing is sent in this test.
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        // the page hands over the pages' places in storage
        Intent intent = markingIntent(main, download(main, homework), homework, false, "yxt/servlet/zuoye/pigai")
                .putExtra("image_path_list", "[\"zuoye/9001/rcmds/p1.png\",\"zuoye/9001/rcmds/p2.png\"]");
        // The intent is built by hand instead of through marking, because of the changed page
        // list.
        CheckHomeWorkActivity check = Robolectric.buildActivity(CheckHomeWorkActivity.class, intent).setup().get();
        settle();
        TextView ai = check.findViewById(R.id.ai_pigai);
        // With the storage paths given, the AI marking button is shown.
        assertEquals(View.VISIBLE, ai.getVisibility());
        tap(ai);
        // The button's text changes to close_ai once the AI marking is done.
        until(() -> ai.getText().toString().equals(check.getString(R.string.close_ai)));
        List<AnswerView> answers = views(check.imageLayer, AnswerView.class, new ArrayList<>());
        assertEquals("page 1 has one line of ink", 1, answers.size());
        // The expected top is 20 scaled by the layer width over 400, within 1 px; a layer 800 wide
        // gives 40.
        assertEquals("at y 20 of 400", 20f * check.imageLayer.getLayoutParams().width / 400, answers.get(0).getTopMargin(), 1);
        // The answer text is "?" when no handwriting was read.
        assertEquals("no handwriting read", "?", answers.get(0).getAnswer());
    }

    // Waits until the adapter has count items, then measures at exactly 720 wide and up to 4000
    // high and lays the list out. RecyclerView only creates view holders on layout, so
    // findViewHolderForAdapterPosition would give null without this step.
    private static RecyclerView list(View root, int id, int count) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        until(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void aFileQuotedWhileMarkingComesBackOntoThePage() throws Exception {
        Main main = loggedIn("tea01", "654321");
        // The quoted file is uploaded with the marking, through the Flutter handlers.
        flutterUploads();
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        CheckHomeWorkActivity check = marking(main, download(main, homework), homework);
        tap(check.findViewById(R.id.more_bt));
        // quote_bt starts the quote collection with a plain start, not for a result.
        tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.quote_bt));
        QuoteCollectionAcvity quote = Robolectric.buildActivity(QuoteCollectionAcvity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        // browse_layout shows a five-row list once settled.
        tap(quote.findViewById(R.id.browse_layout));
        settle();
        // my files
        tap(list(quote.getWindow().getDecorView(), R.id.list, 5).findViewHolderForAdapterPosition(2).itemView);
        // The folder screen is built from the intent the quote screen started; it lists five
        // entries.
        FragmentActivity folder = Robolectric.buildActivity(NavgationActivity.class, shadowOf(quote).getNextStartedActivity()).setup().get();
        RecyclerView files = list(folder.getWindow().getDecorView(), R.id.recycleView, 5);
        for (int i = 0; i < 5; i++) {
            View row = files.findViewHolderForAdapterPosition(i).itemView;
            // The row with this exact title is tapped; if no row matches, nothing is tapped.
            if (((TextView) row.findViewById(R.id.collect_title_tv)).getText().toString().equals("英语听力")) {
                tap(row);
                break;
            }
        }
        // finish_tv leads back by starting the marking screen again.
        tap(folder.findViewById(R.id.finish_tv));
        assertEquals("back to the marking screen", CheckHomeWorkActivity.class.getName(),
                shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
        // settle runs before reading the page layer, where the quoted file is placed.
        settle();
        List<VideoImageView> placed = views(check.imageLayer, VideoImageView.class, new ArrayList<>());
        assertEquals(1, placed.size());
        // The placed view shows the length 5'0".
        assertTrue(texts(placed.get(0)), texts(placed.get(0)).contains("5'0\""));
        tap(check.findViewById(R.id.send_homework));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        until(() -> homework.mark != null);
        // After send, the plist refers to the quoted file's id "f5".
        assertTrue(homework.text("info.plist"), homework.text("info.plist").contains("\"f5\""));
    }

    @Test
    public void aQuestionCroppedFromAHomeworkBookGoesIntoTheWrongAnswerBook() throws Exception {
        Main main = loggedIn("tea01", "654321");
        HomeworkArea.Homework homework = server.homework.homeworks.get("9001");
        // Opened as a homework book, which shows the add-to-wrong-book option.
        CheckHomeWorkActivity check = marking(main, download(main, homework), homework, true, "yxt/servlet/zuoye/pigai");
        View add = check.findViewById(R.id.tvAdd);
        assertEquals("org 101 keeps wrong-answer books", View.VISIBLE, add.getVisibility());
        tap(add);
        // tvAdd starts the crop screen for a result, with request code 153.
        ShadowActivity.IntentForResult crop = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(153, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        settle();
        // btn_done crops with the screen's defaults and finishes with OK.
        tap(cropper.findViewById(R.id.btn_done));
        until(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result goes back to the marking screen, which then opens the wrong-answer list.
        shadowOf(check).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Intent open = shadowOf(check).getNextStartedActivity();
        assertEquals(ZyjWrongListActivity.class.getName(), open.getComponent().getClassName());
        ZyjWrongListActivity book = Robolectric.buildActivity(ZyjWrongListActivity.class, open).setup().get();
        // The list holds one entry, the cropped question.
        assertEquals(1, ((ListView) book.findViewById(R.id.lv_wrong)).getCount());
    }

    @Test
    public void aMiniBookTakesAPhotoAndADataCentreFileAndLeavesOutADeletedPage() throws Exception {
        Main main = loggedIn("tea01", "654321");
        flutterUploads();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(main, CheckHomeWorkActivity.class).putExtra("miniBook_label", true)
                .putExtra("miniBook_created", true).putExtra("miniBook_groupId", "g100").putExtra("miniBook_name", "Shapes");
        CheckHomeWorkActivity book = Robolectric.buildActivity(CheckHomeWorkActivity.class, intent).setup().get();
        settle();
        TextView pages = book.findViewById(R.id.page_sign);

        // ll_takePhoto starts the camera for a result; its EXTRA_OUTPUT Uri is where the shot is
        // expected.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_takePhoto));
        ShadowActivity.IntentForResult camera = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera saves its shot where it was asked to
        ByteArrayOutputStream shot = new ByteArrayOutputStream();
        // The PNG is decoded and saved again as JPEG at quality 90 in memory, as a camera would
        // save it.
        BitmapFactory.decodeFile(picked(book, "shot.png", 640, 480).getPath()).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        // The JPEG bytes are registered as the content of the output Uri.
        shadowOf(book.getContentResolver()).registerInputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream(shot.toByteArray()));
        // The result carries no data intent, since the photo is at the output Uri.
        shadowOf(book).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The photo becomes page 1 of 1.
        until(() -> "1/1".equals(pages.getText().toString()));
        assertEquals("1/1", pages.getText().toString());

        tap(book.findViewById(R.id.rlUpload));
        // ll_dataCenter starts ResourceCenterActivity for a result, with selected_datacenter_label
        // set to true.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_dataCenter));
        ShadowActivity.IntentForResult centre = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(ResourceCenterActivity.class.getName(), centre.intent.getComponent().getClassName());
        assertTrue("the centre picks a file for a mini book", centre.intent.getBooleanExtra("selected_datacenter_label", false));
        // the centre hands back the file it downloaded
        shadowOf(book).receiveResult(centre.intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_datacenter_label", picked(book, "Square.png", 500, 500).getPath()));
        // The returned path, under the same extra key, adds a second page.
        until(() -> "2/2".equals(pages.getText().toString()));
        assertEquals("2/2", pages.getText().toString());

        // the photo's page is deleted from the page strip
        list(book.getWindow().getDecorView(), R.id.scroll_view, 2).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // A long click on position 0 (the photo's page) in the page strip opens a confirm dialog;
        // tvSure deletes the page.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        settle();
        // One page is left in the strip.
        assertEquals(1, ((RecyclerView) book.findViewById(R.id.scroll_view)).getAdapter().getItemCount());
        tap(book.findViewById(R.id.send_homework));
        // Confirming the naming dialog uploads the book.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        until(book::isFinishing);
        HomeworkArea.MiniBook made = server.homework.miniBooks.get("mb1");
        List<String> stored = new ArrayList<>();
        for (String key : server.homework.objects.keySet()) {
            if (key.startsWith(made.uploadPath + "/rcmds/")) {
                // 7 is the length of "/rcmds/", so only the page's file name is kept: uploadPath
                // u1 and key u1/rcmds/square_1.png give square_1.png.
                stored.add(key.substring(made.uploadPath.length() + 7));
            }
        }
        // Only the data centre page is stored; the deleted photo page is not uploaded.
        assertEquals(1, stored.size());
        assertTrue(stored.toString(), stored.get(0).matches("square_\\d+\\.png"));
    }
}
