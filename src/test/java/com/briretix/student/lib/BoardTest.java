/*
 * Robolectric tests of the live-class board screens, with the test acting as the Flutter side.
 * dart() attaches a handler to a channel of the cached engine and records each call the app sends
 * in toDart. fromDart() invokes the app's own handlers and records their replies in answers. Each
 * test reaches a board through joinTrialClass or startUpime; board() then grants permissions,
 * builds the screen and sends "ready". Most assertions read the newest entries of toDart, or
 * answers by position, so the order of fromDart calls matters.
 */
package com.briretix.student.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.FlutterModule;
import cn.briretix.prtcw.Engines;
import cn.briretix.rtcs.agora.AgoraEngine;
import cn.briretix.rtcs.trtc.TrtcEngine;
import cn.briretix.upime.ILessonProvider;
import cn.briretix.upime.IUploadListener;
import cn.briretix.upime.LessonInfo;
import cn.briretix.upime.MiniLessonConfig;
import cn.briretix.upime.OSSParams;
import cn.briretix.upime.StyleUpime;
import cn.briretix.upime.UploadMLParams;
import cn.briretix.upime.UpimeObject;

import com.briretix.plasoliveclassandroidsdk.MiniLessonActivity;
import com.briretix.plasoliveclassandroidsdk.PlayerActivity;
import com.briretix.plasoliveclassandroidsdk.newupime.FlutterUpimeActivity;
import com.briretix.plasoliveclassandroidsdk.newupime.layout.PadLayout;
import com.briretix.plasoliveclassandroidsdk.newupime.layout.PhoneLayout;
import com.briretix.plasoliveclassandroidsdk.newupime.layout.PhoneTeachingLayout;
import com.briretix.plasoliveclassandroidsdk.upimefActivity;
import com.briretix.plasoliveclassandroidsdk.view.StartGroupingDialog;
import com.briretix.server.BoardArea;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.QrCodeActivity;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.util.UpimeUtils;
import com.google.gson.JsonParser;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The live-class board from entering a class, the test playing the board's Dart side through the engine's channels. */
public class BoardTest extends LoginScreens {
    /**
     * The permissions the board asks for. board() grants all three before setup, and the first
     * test refuses all three.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();
    /** What the app sent to the Dart side, and what it answered the Dart side's calls. */
    final List<MethodCall> toDart = new ArrayList<>();
    /**
     * Replies are kept in the order they arrive. Success values are stored as they are, errors as
     * "error code message", and unhandled methods as "notImplemented". Tests index into this list
     * by position.
     */
    final List<Object> answers = new ArrayList<>();
    MethodChannel upime;
    /**
     * Every board or recording screen a test builds goes here, so that leaveTheBoards can tear it
     * down.
     */
    final List<ActivityController<?>> boards = new ArrayList<>();
    MethodChannel inner;

    /** The boards and the call engine are process-wide: each test leaves none behind. */
    @After
    public void leaveTheBoards() {
        for (ActivityController<?> board : boards) {
            // Taking each screen through pause, stop and destroy lets it release what it holds
            // before the next test starts.
            board.pause().stop().destroy();
        }
        // Engines.engine is static. Without this release, the next test's createEngine would keep
        // the old engine, as the engine test shows for a second index.
        Engines.releaseEngine();
    }

    /** The Dart end of a channel of the board's engine, recording what the app sends it. */
    MethodChannel dart(String channel) {
        // The lookup needs the engine cached under ENGINE_NAME. The tests call dart() only after
        // the board's intent has been started.
        MethodChannel dart = new MethodChannel(FlutterEngineCache.getInstance().get(FlutterModule.ENGINE_NAME)
                .getDartExecutor().getDartSide(), channel);
        // Every call is acknowledged with null, so the app's own result callbacks complete.
        dart.setMethodCallHandler((call, result) -> {
            toDart.add(call);
            result.success(null);
        });
        return dart;
    }

    void fromDart(MethodChannel channel, String method, Object args) {
        // Replies land in answers whenever they arrive. Tests that expect asynchronous replies
        // wait with until before indexing.
        channel.invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answers.add("error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
    }

    /**
     * Takes alternating keys and values: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws
     * on the last key.
     */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Builds the shape of a control message: control(3000, 10) gives {message=[3000, 10]}. The
     * list is fixed-size.
     */
    static Map<String, Object> control(Object... message) {
        return Collections.singletonMap("message", Arrays.asList(message));
    }

    /** The last "control" message sent to Dart. */
    List<?> lastControl() {
        // Scans newest first, so a later control message hides earlier ones. Returns null when
        // none was sent.
        for (int i = toDart.size() - 1; i >= 0; i--) {
            if (toDart.get(i).method.equals("control")) {
                return (List<?>) ((Map<?, ?>) toDart.get(i).arguments).get("message");
            }
        }
        return null;
    }

    /** A guest joins the trial class DEMO01 from its link: the board screen's intent. */
    Intent joinTrialClass() throws Exception {
        agreedLogin().finish();
        Robolectric.buildActivity(Login.class, JoinTrialClassTest.joinLink("DEMO01")).setup();
        // The join dialog appears asynchronously after the link opens Login.
        until(() -> JoinTrialClassTest.joinDialog() != null);
        Dialog join = JoinTrialClassTest.joinDialog();
        ((TextView) join.findViewById(R.id.et_nick)).setText("Tom");
        tap(join.findViewById(R.id.bt_join));
        // peek, not get, so the intent stays queued for the return below. The channels are
        // attached in between, once the engine exists.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        upime = dart("upimeMethod");
        inner = dart("briretix_inner_module");
        return shadowOf(app).getNextStartedActivity();
    }

    /** The board screen of intent, with the permissions it needs, after Dart reported ready. */
    <T extends FlutterUpimeActivity> T board(Class<T> screen, Intent intent) throws Exception {
        // Granting before setup lets the board's creation pass its permission check. The first
        // test builds a board without this and gets the permission request.
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        boards.add(controller);
        T board = controller.get();
        // Lets posted work run, so the board's handlers are in place before the "ready" that
        // starts it.
        StartAppTest.settle();
        // This "ready" on the inner channel is what the first test sees answered with the
        // "recorder" start parameters.
        fromDart(inner, "ready", null);
        return board;
    }

    /** What Dart's own server calls do: a form POST (multipart when a file is given) to the stand-in. */
    String post(String path, Map<String, Object> fields, File file) throws Exception {
        // Field values are appended without URL-encoding, so callers pass values that contain no
        // '&' or '='.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        http.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        if (file == null) {
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } else {
            // The multipart body uses the fixed boundary "b0und": one part per field, then the
            // file part with its raw bytes, then the closing "--b0und--".
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0und");
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                body.append("--b0und\r\nContent-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                        .append(e.getValue()).append("\r\n");
            }
            body.append("--b0und\r\nContent-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n\r\n");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
                out.write("\r\n--b0und--\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\\A" delimiter makes next() return the whole body. getInputStream throws on an
        // error status, which fails the test.
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /**
     * Reads obj.sign out of a reply shaped {"obj": {"sign": ...}}.
     */
    String signed(Map<String, Object> fields) throws Exception {
        return JsonParser.parseString(post("yxt/servlet/upime/sign", fields, null)).getAsJsonObject()
                .getAsJsonObject("obj").get("sign").getAsString();
    }

    @Test
    public void enteringAClassOpensTheBoardAfterThePermissionsAndStartsIt() throws Exception {
        Intent intent = joinTrialClass();
        assertEquals(FlutterUpimeActivity.class.getName(), intent.getComponent().getClassName());
        // Joining DEMO01 leads to meeting 5001, which the later tests also expect as the task id
        // and the log name.
        assertTrue(intent.getStringExtra("query").startsWith("meetingId=5001&"));
        assertEquals("Tom", intent.getStringExtra("userName"));

        // Without the camera, microphone and storage the board asks; refused, it shows the way to the settings.
        FlutterUpimeActivity board = Robolectric.buildActivity(FlutterUpimeActivity.class, intent).setup().get();
        assertTrue(Arrays.asList(shadowOf(board).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(PERMISSIONS)));
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The answer is delivered straight to the board, with all three permissions denied.
        board.onRequestPermissionsResult(1000, PERMISSIONS, refused);
        Dialog tip = ShadowDialog.getLatestDialog();
        tap(tip.findViewById(R.id.tvGotoSetting));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The refusal path opens the app's settings page and ends the board.
        assertTrue(board.isFinishing());

        // Granted, the phone layout starts the board: once Dart is ready it gets the class's start parameters.
        board = board(FlutterUpimeActivity.class, intent);
        // The default test screen gets the phone layout; the next test's 1024dp-wide qualifiers
        // give PadLayout.
        assertTrue(board.getLayoutHandler() instanceof PhoneLayout);
        // The first "recorder" call carries the start parameters. taskId goes through
        // String.valueOf, so a number or a string both match "5001".
        Map<?, ?> start = (Map<?, ?>) toDart.stream().filter(c -> c.method.equals("recorder")).findFirst().get().arguments;
        assertEquals("5001", String.valueOf(start.get("taskId")));
        assertEquals("Tom", start.get("name"));
        assertEquals("127.0.0.1", start.get("env"));

        // The board's "ready" hands the app the board: inserting a presentation reaches Dart's tools.
        fromDart(upime, "upimeEvent", map("name", "ready", "value", ""));
        UpimeObject ppt = new UpimeObject();
        ppt.type = 1;
        ppt.title = "Lesson 1";
        ppt.info = "ppt-7";
        assertTrue(AppLike.getAppLike().getCurrentUpimeBoard().insertObject(ppt));
        StartAppTest.settle();
        // After settle, the insert's "dealtool" call is the newest thing sent to Dart.
        MethodCall insert = toDart.get(toDart.size() - 1);
        assertEquals("dealtool", insert.method);
        assertEquals(map("name", "insertPPT", "ppt", "ppt-7", "title", "Lesson 1"), insert.arguments);
        // A theme picked on the board is kept for the user's next class.
        fromDart(upime, "control", control(2000, 2, ""));
        assertEquals(2, AppLike.getAppLike().getLessonSkinId());
        // The board's media count is kept: a full board takes no more audio or video.
        fromDart(upime, "control", control(2004, 5, 5, 5));
        UpimeObject video = new UpimeObject();
        video.type = 7;
        video.title = "Clip";
        video.info = "/sdcard/clip.mp4";
        assertFalse(board.insertObject(video));
        assertEquals(board.getString(R.string.exceed_max_media_count), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xhdpi")
    public void theBoardsCommandsFromDartOpenTheirPartsAndLeavingIsConfirmed() throws Exception {
        FlutterUpimeActivity board = board(FlutterUpimeActivity.class, joinTrialClass());
        // A pad's screen gets the pad layout.
        assertTrue(board.getLayoutHandler() instanceof PadLayout);
        // Control 3000 with different second values opens different parts. 5 and 11 are checked
        // together after settle, through the user-list fragment and the exam layout.
        fromDart(upime, "control", control(3000, 5));
        fromDart(upime, "control", control(3000, 11));
        StartAppTest.settle();
        assertNotNull(board.getSupportFragmentManager().findFragmentByTag("UserListFragment1609"));
        assertEquals(View.VISIBLE, board.findViewById(R.id.examLayout).getVisibility());
        fromDart(upime, "control", control(3000, 6));
        // 6 opens the quote collection, and 7, 8 and 9 each start a picker for a result.
        assertEquals(QuoteCollectionAcvity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        fromDart(upime, "control", control(3000, 7));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(board).getNextStartedActivityForResult().intent.getAction());
        fromDart(upime, "control", control(3000, 8));
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(board).getNextStartedActivityForResult().intent.getAction());
        fromDart(upime, "control", control(3000, 9));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(board).getNextStartedActivityForResult().intent.getAction());
        // The app keeps no external file names: Dart hears so instead of waiting.
        fromDart(upime, "getExtFileName", "ext-1");
        // getExtFileName is answered with an error rather than left pending.
        assertEquals("error Failure Empty returned from APP", answers.get(answers.size() - 1));

        // Back asks first; cancelled, the class goes on.
        board.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The cancel button's id is spelled this way in the layout.
        tap(confirm.findViewById(R.id.button_cancle_liveclass));
        assertFalse(board.isFinishing());
        // Kicked out by the class: told so, leaving ends the screen.
        fromDart(upime, "control", control(1002, 6, ""));
        Dialog kicked = ShadowDialog.getLatestDialog();
        assertEquals(board.getString(R.string.prompt_kicked), ((TextView) kicked.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(board.isFinishing());
        // Home leaves the class only after 30 s away.
        board.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Runs the home-key receiver first. The 29 s and then 1 s idles show that the board
        // finishes exactly at the 30 s mark.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertFalse(board.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(board.isFinishing());
    }

    @Test
    public void problemLogsUploadAtMostOnceInFiveMinutesTheRestOnTheNextStart() throws Exception {
        Intent intent = joinTrialClass();
        board(FlutterUpimeActivity.class, intent);
        // A snapshot of earlier uploads, so the counts below are relative to it.
        List<BoardArea.Upload> uploads = server.board.uploads();
        fromDart(upime, "control", control(3000, 10));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.android_problem_upload_success), ShadowToast.getTextOfLatestToast());
        until(() -> server.board.uploads().size() > uploads.size());
        BoardArea.Upload log = server.board.uploads().get(uploads.size());
        // The log goes up under the meeting's name, 5001.log, as Logger.upload copies it.
        assertEquals("5001.log", log.name);
        assertEquals("liveclass", log.fields.get("type"));

        // Again within five minutes (also as Dart's bug report): kept for the next start.
        fromDart(upime, "control", control(3000, 10));
        fromDart(upime, "_sendBugReport", "freeze");
        // A condition that never holds makes until wait its whole time, so any upload from the two
        // requests above would have arrived before the count is checked.
        until(() -> false);
        assertEquals(uploads.size() + 1, server.board.uploads().size());
        // A new board start sends the kept log.
        board(FlutterUpimeActivity.class, intent);
        until(() -> server.board.uploads().size() > uploads.size() + 1);
        assertEquals(uploads.size() + 2, server.board.uploads().size());
        // Five minutes after the last upload, at once.
        SharedPreferences logs = app.getSharedPreferences("logs", Context.MODE_PRIVATE);
        // Moving the stored sendLogTime back by 300,000 ms (five minutes) makes the last upload
        // look five minutes old without waiting. commit writes synchronously before the next
        // request reads it.
        logs.edit().putLong("sendLogTime", logs.getLong("sendLogTime", 0) - 300000L).commit();
        fromDart(upime, "control", control(3000, 10));
        until(() -> server.board.uploads().size() > uploads.size() + 2);
        assertEquals(uploads.size() + 3, server.board.uploads().size());
    }

    @Test
    public void signRequestsAndMiniLessonUploadsGoThroughTheBoardToTheServer() throws Exception {
        board(FlutterUpimeActivity.class, joinTrialClass());
        // Dart's funcProxy asks the server for a signed query.
        inner.setMethodCallHandler((call, result) -> {
            toDart.add(call);
            try {
                result.success(signed((Map<String, Object>) call.arguments));
            } catch (Exception e) {
                result.error("sign", e.toString(), null);
            }
        });
        fromDart(upime, "getSignQuery", map("op", 1));
        String sign = (String) answers.get(answers.size() - 1);
        // The signed query must start with expires= and carry op=1, subName=1 and a signature.
        assertTrue(sign, sign.startsWith("expires=") && sign.contains("&op=1&subName=1&signature="));

        // A mini lesson is recorded into an existing draft folder only.
        StyleUpime upime2 = AppLike.getAppLike().getStyleUpime();
        File draft = new File(app.getCacheDir(), "lesson1");
        MiniLessonConfig config = new MiniLessonConfig();
        config.draftPath = new File(draft, "missing").getPath();
        // A draft path whose folder does not exist is refused; after mkdirs the same config
        // succeeds.
        assertFalse(upime2.launchMiniLesson(config, null));
        assertTrue(draft.mkdirs());
        config.draftPath = draft.getPath();
        config.topic = "Fractions";
        assertTrue(upime2.launchMiniLesson(config, null));
        Intent recorder = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniLessonActivity.class.getName(), recorder.getComponent().getClassName());
        assertEquals("Fractions", recorder.getStringExtra("extra_topic"));
        // The recording screen starts the board's recorder; finishing the recording closes it.
        ActivityController<MiniLessonActivity> lesson = Robolectric.buildActivity(MiniLessonActivity.class, recorder).setup();
        boards.add(lesson);
        // Building the recording screen sends "recorder" with the draft folder as savePath and the
        // topic.
        Map<?, ?> start = (Map<?, ?>) toDart.get(toDart.size() - 1).arguments;
        assertEquals("recorder", toDart.get(toDart.size() - 1).method);
        assertEquals(Arrays.asList(draft.getPath(), "Fractions"), Arrays.asList(start.get("savePath"), start.get("topic")));
        // Control 3000 with 17 and a recordId ends the recording and closes the screen.
        fromDart(upime, "control", control(3000, 17, map("recordId", "r1")));
        assertTrue(lesson.get().isFinishing());
        // Recorded lessons play on the board; drafts are kept by the board's Dart side.
        assertTrue(upime2.playMiniLesson(new File(draft, "r1").getPath(), new ILessonProvider() {
        }));
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        upime2.addDraft(draft.getPath(), LessonInfo.parse(map("recordId", "r1", "topic", "Fractions")));
        assertEquals("addDraft", toDart.get(toDart.size() - 1).method);
        // The draft list is read from Dart's reply, here one entry with recordId r1.
        upime.setMethodCallHandler((call, result) -> result.success(Arrays.asList(map("recordId", "r1", "fileName", "a.mp3"))));
        List<LessonInfo> drafts = new ArrayList<>();
        upime2.getDraftList(draft.getPath(), drafts::addAll);
        assertEquals("r1", drafts.get(0).recordId);

        // Uploading it: Dart's "save" puts the lesson's file to the server with a signed query, reports progress, answers the lesson.
        try (FileOutputStream out = new FileOutputStream(new File(draft, "record.mp3"))) {
            out.write(new byte[]{1, 2, 3});
        }
        // The "save" handler plays Dart's upload: it signs op 2, posts record.mp3 from localPath,
        // reports progress 100, then answers with the server's file URL.
        upime.setMethodCallHandler((call, result) -> {
            toDart.add(call);
            if (call.method.equals("save")) {
                try {
                    Map<?, ?> args = (Map<?, ?>) call.arguments;
                    String reply = post("yxt/servlet/upime/upload", map("sign", signed(map("op", 2))),
                            new File((String) args.get("localPath"), "record.mp3"));
                    // Progress is sent before result.success, so the listener hears "r1 100" ahead
                    // of the finish.
                    fromDart(upime, "uploadProgress", map("recordId", args.get("recordId"), "progress", 100));
                    result.success(map("recordId", args.get("recordId"), "path", JsonParser.parseString(reply)
                            .getAsJsonObject().getAsJsonObject("obj").get("url").getAsString()));
                } catch (Exception e) {
                    result.error("upload", e.toString(), null);
                }
            } else {
                result.success(null);
            }
        });
        UploadMLParams params = new UploadMLParams();
        params.localPath = draft.getPath();
        params.recordId = "r1";
        params.ossParams = new OSSParams("k", "s", "t", "r", "b", "p", "v", "d", "a");
        params.buildBaseQuery("r1", "mini", 0, 120, sign);
        List<String> heard = new ArrayList<>();
        LessonInfo[] uploaded = new LessonInfo[1];
        assertTrue(upime2.uploadMiniLesson(params, new IUploadListener() {
            @Override
            public void onUploadProgress(String recordId, int progress) {
                heard.add(recordId + " " + progress);
            }

            @Override
            public void onUploadFinished(String recordId, int errorCode, LessonInfo lessonInfo) {
                heard.add(recordId + " done " + errorCode);
                uploaded[0] = lessonInfo;
            }
        }));
        StartAppTest.settle();
        // Progress first, then finished with error code 0.
        assertEquals(Arrays.asList("r1 100", "r1 done 0"), heard);
        assertTrue(uploaded[0].path.startsWith(server.getUrl() + "files/"));
        assertEquals("record.mp3", server.board.uploads().get(server.board.uploads().size() - 1).name);
    }

    @Test
    public void mobileTeachingScansTheLinkCodeAndRepliesWithTheMeeting() throws Exception {
        agreedLogin().finish();
        UpimeUtils.StartUpParams params = new UpimeUtils.StartUpParams();
        params.isNewProtocol = true;
        params.role = "speaker";
        params.name = "Wang";
        // d_dimension 1024x768 is 4:3 (1.33), not 16:9 (1.78), which picks upimefActivity.
        params.query = "meetingId=6001&userType=speaker&mediaType=video&d_dimension=1024x768&loginName=tea01&userName=Wang";
        AppLike.getAppLike().startUpime(app, params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Not 16:9: the other board screen.
        assertEquals(upimefActivity.class.getName(), intent.getComponent().getClassName());
        // No joinTrialClass here, so the channels are attached once startUpime has started the
        // board's intent.
        upime = dart("upimeMethod");
        inner = dart("briretix_inner_module");
        upimefActivity board = board(upimefActivity.class, intent);
        assertTrue(board.getLayoutHandler() instanceof PhoneTeachingLayout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, board.getRequestedOrientation());

        // Control 3000 with 23 and a meeting id opens the scanner for that meeting.
        fromDart(upime, "control", control(3000, 23, "m77"));
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("m77", scan.getStringExtra(QrCodeActivity.SCAN_MEETING_ID));
        // Leaving the scanner tells the board, which answers Dart with the meeting scanned for.
        Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get().onBackPressed();
        // Leaving the scanner makes the board send 3000, 27 with the same meeting id.
        assertEquals(Arrays.asList(3000, 27, "m77"), lastControl());
        // The teacher's red-packet rain: set up and started from the board, its run shown until its time is up, then scored.
        fromDart(upime, "control", control(1004, Arrays.asList(Arrays.asList("tea01", "Wang", "speaker", "", 0, 0, 0, "78", 0, 0, 0))));
        fromDart(upime, "control", control(3000, 13));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        StartAppTest.settle();
        // The setup (32, 3, ...) is second newest and the start (32, 4) is newest. Index 4 of the
        // setup holds the run's length in seconds, used below.
        List<?> set = (List<?>) ((Map<?, ?>) toDart.get(toDart.size() - 2).arguments).get("message");
        assertEquals(Arrays.asList(32, 3), set.subList(0, 2));
        assertEquals("tea01", set.get(5));
        assertEquals(Arrays.asList(32, 4), lastControl());
        fromDart(upime, "control", control(32, 4));
        until(() -> ShadowDialog.getLatestDialog().isShowing());
        // Idling for that many seconds lets the run end, and the board then sends 32, 1.
        ShadowLooper.idleMainLooper(((Number) set.get(4)).intValue(), TimeUnit.SECONDS);
        assertEquals(Arrays.asList(32, 1), lastControl());
        // Back in portrait teaching goes to the class instead of asking.
        board.onBackPressed();
        // Back sends 3000, 24 instead of opening the leave dialog.
        assertEquals(Arrays.asList(3000, 24), lastControl());
    }

    @Test
    public void controlCodesReachTheClassStateAndStartTheCall() throws Exception {
        FlutterUpimeActivity board = board(FlutterUpimeActivity.class, joinTrialClass());
        // The guest's loginName is read from the class query, so the first user row below is the
        // joined user.
        String me = Uri.parse("http://x/?" + cn.briretix.Globals.INSTANCE.getQuery()).getQueryParameter("loginName");
        fromDart(upime, "control", control(1004, Arrays.asList(Arrays.asList(me, "Tom", "listener", "", 1, 0, 0, "77", 0, 0, 0),
                Arrays.asList("tea01", "Wang", "speaker", "", 0, 0, 0, "78", 0, 0, 0))));
        // The row with the guest's login becomes "me", and both rows become users.
        assertEquals("Tom", DataManager.getInstance().getMe().getName());
        assertEquals(2, DataManager.getInstance().getUsers().size());
        // The board shows the heads: the camera strip shows the speaker's tile; its button enlarges it.
        fromDart(upime, "control", control(37, 90));
        StartAppTest.settle();
        TextView tile = board.findViewById(R.id.cl_camera).findViewById(R.id.tvName);
        assertEquals("Wang", tile.getText().toString());
        tap(((View) tile.getParent().getParent()).findViewById(R.id.ivFullScreen));
        StartAppTest.settle();
        // The enlarge button puts the speaker's tile among the full-screen users.
        assertEquals("Wang", board.getCameraVideoHelper().getFsUsers().iterator().next().getName());
        // The class's AV notice starts the call on the engine it names.
        fromDart(upime, "control", control(8, "agoraApp", 2, me, "tok", "5001"));
        // The engine index in the notice, 2 here, selects AgoraEngine.
        assertTrue(Engines.engine instanceof AgoraEngine);
        // Codes without a handler of their own are still answered.
        fromDart(upime, "control", control(9999));
        // An unhandled code still gets a success with null.
        assertEquals(null, answers.get(answers.size() - 1));

        // Each channel has its service: "test" carries the quiz, other names reach no handler.
        fromDart(upime, "test", control(1, 3, 1, 4, Arrays.asList(2)));
        assertEquals(3, DataManager.getInstance().getQuiz().question.questionNum);
        fromDart(upime, "lobby", control(1, 9, 1, 4, Arrays.asList(2)));
        // The quiz keeps questionNum 3 after the "lobby" message, so only "test" reached the quiz.
        assertEquals(3, DataManager.getInstance().getQuiz().question.questionNum);
        // An orientation event turns the screen and is confirmed to Dart.
        fromDart(upime, "control", control(3000, 25, 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, board.getRequestedOrientation());
        // The screen turns to portrait, and the same code is echoed back as 3000, 26.
        assertEquals(Arrays.asList(3000, 26, 0), lastControl());

        // Groups: at most as many as listeners, and never more than 20 for a PK or 15 for a discussion (a split-group class).
        fromDart(upime, "control", control(28, 1, Arrays.asList(Arrays.asList("G1", Arrays.asList(me), "g1"))));
        assertTrue(DataManager.getInstance().isServerSupportSplitGroup());
        int[] chosen = new int[2];
        // Each row holds listeners, the expected PK cap and the expected discussion cap. 25
        // listeners cap at 20 and 15; 8 listeners cap at 8 both ways.
        for (int[] listenersPkDiscussion : new int[][]{{25, 20, 15}, {8, 8, 8}}) {
            StartGroupingDialog grouping = new StartGroupingDialog(board, R.style.customDialog, listenersPkDiscussion[0]);
            grouping.show();
            grouping.setGroupCount();
            grouping.setClickInterface((count, mode) -> {
                chosen[0] = count;
                chosen[1] = mode;
            });
            TextView count = grouping.findViewById(R.id.tv_count);
            // Typing above the cap clamps the count to it, and plus does not pass the cap.
            count.setText("30");
            assertEquals(String.valueOf(listenersPkDiscussion[1]), count.getText().toString());
            tap(grouping.findViewById(R.id.iv_plus));
            assertEquals(String.valueOf(listenersPkDiscussion[1]), count.getText().toString());
            count.setText("0");
            tap(grouping.findViewById(R.id.iv_minus));
            // Minus from 0 gives 1, the lowest count.
            assertEquals("1", count.getText().toString());
            tap(grouping.findViewById(R.id.rbModeDiscuss));
            count.setText("30");
            assertEquals(String.valueOf(listenersPkDiscussion[2]), count.getText().toString());
            tap(grouping.findViewById(R.id.tv_next));
            // Next reports the discussion cap with mode 1, and the dialog closes.
            assertEquals(Arrays.asList(listenersPkDiscussion[2], 1), Arrays.asList(chosen[0], chosen[1]));
            assertFalse(grouping.isShowing());
        }
    }

    @Test
    public void dartDrivesTheCallEnginesByIndexAndHearsTheirEvents() throws Exception {
        joinTrialClass();
        MethodChannel prtcw = dart("prtcw");
        // No engine yet: engine calls are answered with nothing.
        fromDart(prtcw, "muteLocalAudioStream", Arrays.asList(true));
        // Index 3 creates a TrtcEngine, answered true.
        fromDart(prtcw, "createEngine", Arrays.asList("1400000001", 3));
        assertTrue(Engines.engine instanceof TrtcEngine);
        fromDart(prtcw, "initEngine", Arrays.asList("5001", "speaker", false));
        fromDart(prtcw, "subscribeVolumeEvents", null);
        fromDart(prtcw, "subscribeChannelEvents", null);
        // Gives the subscriptions their full wait before the join.
        until(() -> false);
        fromDart(prtcw, "join", Arrays.asList("5001", "sig", "u1"));
        until(() -> answers.size() > 5);
        fromDart(prtcw, "muteLocalAudioStream", Arrays.asList(true));
        // In order: mute before the engine (null), create (true), init (null), the two
        // subscriptions (null), join (true), and mute (true).
        assertEquals(Arrays.asList(null, true, null, null, null, true, true), answers);
        List<String> events = new ArrayList<>();
        toDart.forEach(c -> events.add(c.method + " " + c.arguments));
        // The subscriptions deliver volume and network stats for user u1 to Dart.
        assertTrue(events.toString(), events.contains("onVolumeStats {u1=100}") && events.contains("onNetworkStats [u1, 1]"));

        // Another index while an engine lives keeps that engine; released, an unregistered index gets none.
        fromDart(prtcw, "createEngine", Arrays.asList("agoraApp", 2));
        assertTrue(Engines.engine instanceof TrtcEngine);
        fromDart(prtcw, "releaseEngine", null);
        fromDart(prtcw, "createEngine", Arrays.asList("x", 9));
        // Create with another index (true, TrtcEngine kept), release (null), then create with
        // index 9 (false, no engine).
        assertEquals(Arrays.asList(true, null, false), answers.subList(7, 10));
        // Agora with no app id: the join fails and Dart hears the error code.
        fromDart(prtcw, "createEngine", Arrays.asList("", 2));
        fromDart(prtcw, "initEngine", Arrays.asList("5001", "listener", false));
        until(() -> false);
        fromDart(prtcw, "join", Arrays.asList("5001", "tok", "7"));
        until(() -> answers.size() > 12);
        // Answer 10 is the create and 11 the init, so 12 is the failed join.
        assertEquals(false, answers.get(12));
        until(() -> toDart.stream().anyMatch(c -> c.method.equals("onErrorCodeStats")));
        assertTrue(toDart.stream().anyMatch(c -> c.method.equals("onErrorCodeStats") && c.arguments.equals(Arrays.asList(101))));
        Engines.releaseEngine();
    }

    @Test
    public void dartRecordsMp3sThroughTheRecorder() throws Exception {
        joinTrialClass();
        MethodChannel mp3 = dart("mp3_recorder");
        // start before init is answered with the "Not initialized yet" error.
        fromDart(mp3, "start", null);
        fromDart(mp3, "init", new File(app.getCacheDir(), "rec/a.mp3").getPath());
        until(() -> answers.size() > 1);
        fromDart(mp3, "start", null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        fromDart(mp3, "pause", null);
        fromDart(mp3, "resume", null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fromDart(mp3, "duration", null);
        fromDart(mp3, "cut", 1500);
        fromDart(mp3, "duration", null);
        fromDart(mp3, "repair", null);
        fromDart(mp3, "stop", null);
        fromDart(mp3, "rewind", null);
        // In order: the start error, init 0, start 0, pause 2000 after 2 s, resume 2000, duration
        // 3000 after 1 s more, cut null, duration 1500, repair null, stop 1500, and rewind
        // unhandled.
        assertEquals(Arrays.asList("error Not initialized yet null", 0, 0, 2000, 2000, 3000, null, 1500, null, 1500, "notImplemented"), answers);

        // A file the recorder can't make: the init fails and Dart hears the error report.
        File blocked = new File(app.getCacheDir(), "blocked");
        // A plain file in place of a folder, so the recorder cannot create b.mp3 beneath it.
        assertTrue(blocked.createNewFile());
        fromDart(mp3, "init", new File(blocked, "b.mp3").getPath());
        until(() -> answers.size() > 11);
        assertTrue(String.valueOf(answers.get(11)), String.valueOf(answers.get(11)).startsWith("error 1 "));
        MethodCall report = toDart.get(toDart.size() - 1);
        assertEquals("errorReport", report.method);
        // The failed init is answered with error code 1, and an errorReport with errorCode "1" is
        // sent to Dart.
        assertEquals("1", ((Map<?, ?>) report.arguments).get("errorCode"));
    }
}
