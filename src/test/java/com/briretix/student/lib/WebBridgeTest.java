/*
 * Drives the app's web-page screens end to end. Each test logs in through the real login screen,
 * which sets the main and app fields that the helpers build intents and addresses from. Pages are
 * opened in their real hosts (fragmentContainer, StudyCenterActivity, WebActivity, the Main
 * shell). Their bridge methods are then called directly with JSON-array arguments, and awaitAnswer
 * and answers step the main looper and read the WebView's last evaluated JavaScript to get the
 * app's reply. For uploads and lesson saves, handlers on the Flutter module's Dart end of the
 * method channels PUT files to the server's object store, and results are checked on the server,
 * in broadcasts, started activities, toasts and files on disk.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.launch;
import static com.briretix.student.lib.StartAppTest.privacyDialog;
import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.QrCodeActivity;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.activity.WebActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.classfunction.fragment.MaterialDeatil;
import com.briretix.student.lib.fragment.CouponFragment;
import com.briretix.student.lib.fragment.FocusFragment;
import com.briretix.student.lib.fragment.WeekPaperFragment;
import com.briretix.student.lib.fragment.payFragment;
import com.briretix.student.lib.fragment.pad.WebFragment;
import com.briretix.student.lib.record.RecorderVideoActivity;
import com.briretix.util.Http;

import cn.briretix.bridge.FlutterModule;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-app web pages and their JavaScript bridge, logged in from the start against the server
 * stand-in. No script runs under Robolectric: the test is the page (it calls the bridge methods with
 * a page's arguments and reads what the app answers through evaluateJavascript) and, for homework
 * uploads, the Flutter module's Dart side (it puts the files where the app's upload token allows).
 */
public class WebBridgeTest extends LoginScreens {
    /**
     * Application object read after login; webPage and many assertions use its tokens and its
     * stored password hash.
     */
    private AppLike app;
    /**
     * Main screen started from the login's own intent; container, studyCenter, webPage and
     * shellPage all build on it, so logIn must run before any of them.
     */
    private Activity main;

    /** Logs in from the start (Login to Main). */
    private void logIn(String name, String password) throws Exception {
        Activity login = launch();
        // The privacy dialog has to be agreed first; settle lets it close before the login
        // screen's fields are used.
        tap(privacyDialog(login).requireView().findViewById(R.id.agree));
        settle();
        tap(login.findViewById(R.id.iv_privacy_select));
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // Login work runs off the main thread, so up to 20 settle rounds are run until the login
        // screen has started its next activity; if none comes, toMain stays null and the test
        // fails on the assertion below.
        tap(login.findViewById(R.id.bt_login));
        Intent toMain = null;
        for (int i = 0; i < 20 && toMain == null; i++) {
            settle();
            toMain = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());
        // Main is built from the intent the login started, so it sees whatever extras the login
        // passed on.
        main = Robolectric.buildActivity(Main.class, toMain).setup().get();
        // Read only once Main is set up, after the login has finished storing its session.
        app = AppLike.getAppLike();
    }

    /** A page fragment opened in fragmentContainer, the program's host of a fragment class. */
    private FragmentActivity container(Class<? extends Fragment> page, Intent extras) throws Exception {
        // The page's own arguments are copied in first and the page class last under
        // EXTRA_CONTENT_CLASS, so the class wins if the extras held the same key.
        Intent intent = new Intent(main, fragmentContainer.class).putExtras(extras)
                .putExtra(fragmentContainer.EXTRA_CONTENT_CLASS, page);
        FragmentActivity activity = Robolectric.buildActivity(fragmentContainer.class, intent).setup().get();
        // settle after setup so the fragment's first load has run before the caller reads its
        // WebView's loaded address.
        settle();
        return activity;
    }

    /**
     * content is one of the StudyCenterActivity.FRAGMENT_MY_ constants and picks which page the
     * study centre shows.
     */
    private FragmentActivity studyCenter(String content) throws Exception {
        Intent intent = new Intent(main, StudyCenterActivity.class).putExtra(StudyCenterActivity.EXTRA_CONTENT, content);
        FragmentActivity activity = Robolectric.buildActivity(StudyCenterActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** A web page opened as QrCodeActivity opens a scanned address: WebActivity hosting WebFragment. */
    private WebFragment webPage(String appType) throws Exception {
        // The address carries appType and the encoded session token, e.g. server root +
        // static/yxt/?appType=userinfo&token=..., exactly as eachPageLoadsItsAddressWithTheSession
        // expects it back.
        String url = server.getUrl() + "static/yxt/?appType=" + appType + "&token=" + app.getEncodeToken();
        FragmentActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(main, WebActivity.class).putExtra("url", url)).setup().get();
        settle();
        // The hosted page sits in fl_container; the cast fails the test if WebActivity put another
        // kind of fragment there.
        return (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * Searches the screen's whole decor view, so the WebView is found however deep the layout
     * nests it.
     */
    private static WebView webView(Activity activity) {
        return ScanUpgradeEnvTest.find(activity.getWindow().getDecorView(), WebView.class);
    }

    private static String answer(Activity activity) {
        // Only the latest evaluated string is kept, so an answer is lost to the test if a later
        // one replaces it before it is read.
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    /** Runs the main thread's tasks one by one until the page's last answer names callback (keyboard relays follow). */
    private static String awaitAnswer(Activity host, String callback) throws InterruptedException {
        // At most 3000 rounds; each round either runs one main-thread task or, when none is
        // queued, sleeps 5 ms so background threads (network, files) can post their work. That
        // bounds the idle wait to about 3000 × 5 ms = 15 s.
        for (int i = 0; i < 3000; i++) {
            String js = answer(host);
            // Matching is by substring, so the callback name also matches inside another answer's
            // text; callers pick names that appear in no other answer.
            if (js != null && js.contains(callback)) {
                return js;
            }
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // A zero next-task time is Robolectric's way of saying nothing is queued on the main
            // looper.
            if (main.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        // On timeout the last answer is returned whatever it names, or null, so the caller's
        // assertion shows what the page got instead.
        return answer(host);
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals text; a hidden view or a
     * partial match doesn't count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the app's sent broadcasts newest first, so a test sees the latest one for an
     * action; null when none was sent.
     */
    private static Intent broadcast(String action) {
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    private static String title(String url) {
        // Fetches the page with a 5000 ms timeout; the (?s) flag lets .* span line breaks, and a
        // page with no title comes back whole, which fails the caller's equality check.
        String page = Http.getDataFromUrl(url, 5000);
        return page.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
    }

    // ------------------------------------------------------------------ pages

    @Test
    public void eachPageLoadsItsAddressWithTheSession() throws Exception {
        logIn("stu01", "123456");
        String token = app.getEncodeToken();

        // Logged in as the first student account, so the weekly report's address names role s and
        // user id 1.
        WebView week = webView(container(WeekPaperFragment.class, new Intent()));
        Uri weekly = Uri.parse(shadowOf(week).getLastLoadedUrl());
        assertEquals("weeklyreport", weekly.getQueryParameter("appType"));
        assertEquals("s", weekly.getQueryParameter("userType"));
        assertEquals("1", weekly.getQueryParameter("userid"));
        // Fetching the loaded address proves its query forms a page the server accepts and serves.
        assertEquals("学习周报", title(weekly.toString()));

        // Each row pairs a study centre page with the appType its bundled page is opened with.
        String[][] local = {{StudyCenterActivity.FRAGMENT_MY_LSEEON, "mycourse"},
                {StudyCenterActivity.FRAGMENT_MY_HOMEWORK, "nhomework"}, {StudyCenterActivity.FRAGMENT_MY_EXCERISE, "exercise"}};
        for (String[] page : local) {
            Uri url = Uri.parse(shadowOf(webView(studyCenter(page[0]))).getLastLoadedUrl());
            // These three load the bundled asset page; the query is stripped before comparing, and
            // the server address travels in dhost, the web root in rhost.
            assertEquals("file:///android_asset/new_zy.html", url.toString().replaceAll("\\?.*", ""));
            assertEquals(page[1], url.getQueryParameter("appType"));
            // Here the plain token is passed, while the rhost fetch below uses the encoded one.
            assertEquals(app.getToken(), url.getQueryParameter("token"));
            assertEquals(server.getUrl(), url.getQueryParameter("dhost"));
            String rhost = url.getQueryParameter("rhost");
            // The asset page can't run here, so its web root is fetched with the same appType to
            // check it serves the expected page.
            assertEquals("the page's own web root", PAGESTITLE.get(page[1]), title(rhost + "?appType=" + page[1] + "&token=" + token));
        }

        WebFragment web = webPage("userinfo");
        // The address WebFragment loads is exactly the one webPage built, unchanged.
        assertEquals(server.getUrl() + "static/yxt/?appType=userinfo&token=" + token, shadowOf(webView(web.requireActivity())).getLastLoadedUrl());
        // showSourceTitle is the bridge call a page makes to set the host screen's title bar.
        web.showSourceTitle("我的");
        assertEquals("我的", ((TextView) web.requireActivity().findViewById(R.id.title)).getText().toString());
    }

    /**
     * Expected title of each study centre page's web root, keyed by appType; filled by the static
     * block below when the class loads, before any test runs.
     */
    private static final Map<String, String> PAGESTITLE = new HashMap<>();

    static {
        PAGESTITLE.put("mycourse", "我的课程");
        PAGESTITLE.put("nhomework", "作业");
        PAGESTITLE.put("exercise", "练习");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void onATabletTheHomeworkPageIsToldItRunsOnAPad() throws Exception {
        // The large landscape qualifiers and a set device model together make app.isPad() true for
        // this run.
        org.robolectric.shadows.ShadowBuild.setModel("MatePad 11");
        logIn("stu01", "123456");
        assertTrue(app.isPad());
        Uri url = Uri.parse(shadowOf(webView(studyCenter(StudyCenterActivity.FRAGMENT_MY_HOMEWORK))).getLastLoadedUrl());
        // On a pad the homework page's address gains isAndroidPad=true beside its usual appType.
        assertEquals("true", url.getQueryParameter("isAndroidPad"));
        assertEquals("nhomework", url.getQueryParameter("appType"));
    }

    @Test
    public void theG10HomeworkPageAsksTheServerForItsAddress() throws Exception {
        logIn("stu01", "123456");
        // The OEM value is global, so it is saved here and restored in finally, keeping other
        // tests on the original.
        String oem = com.briretix.util.BriretixProp.getOem();
        com.briretix.util.BriretixProp.setOem("g10");
        try {
            // With the g10 OEM the address comes from the server first, so the test waits until
            // some page has been loaded.
            FragmentActivity homework = studyCenter(StudyCenterActivity.FRAGMENT_MY_HOMEWORK);
            until(() -> shadowOf(webView(homework)).getLastLoadedUrl() != null);
            String url = shadowOf(webView(homework)).getLastLoadedUrl();
            // The server's answer points at the WebExam page rather than nhomework.
            assertEquals("WebExam", Uri.parse(url).getQueryParameter("appType"));
            assertEquals("考试", title(url));
        } finally {
            com.briretix.util.BriretixProp.setOem(oem);
        }
    }

    @Test
    public void pageAddressesFollowTheRoleAndTheSession() throws Exception {
        // A teacher account: the same weekly report opens with userType t and that teacher's id 2.
        logIn("tea01", "654321");
        String url = shadowOf(webView(container(WeekPaperFragment.class, new Intent()))).getLastLoadedUrl();
        assertEquals("t", Uri.parse(url).getQueryParameter("userType"));
        assertEquals("2", Uri.parse(url).getQueryParameter("userid"));
        assertEquals("学习周报", title(url));

        // Swapping the encoded token for an unknown one makes the server serve its login notice,
        // showing the token in the address is what the server checks.
        assertEquals("a page whose session ended shows the login notice", "请先登录", title(url.replace(app.getEncodeToken(), "expired")));
    }

    // ------------------------------------------------------------------ payment, coupons, followed teachers

    @Test
    public void aPaymentIsPolledUntilPaidAndTheShopToldTheOrder() throws Exception {
        logIn("stu01", "123456");
        // newPayment registers an unpaid order for the student and returns its request id.
        String id = server.web.newPayment("stu01");
        // isDetailPay selects the detail success broadcast checked at the end; tag names the
        // payment channel.
        Intent args = new Intent().putExtra("tag", "ALIPAY").putExtra("reqId", id).putExtra("isDetailPay", true)
                .putExtra("url", server.getUrl() + "briretix_mall/pay/cashier.html?requestid=" + id);
        FragmentActivity pay = container(payFragment.class, args);
        assertEquals("收银台", title(shadowOf(webView(pay)).getLastLoadedUrl()));
        // After a settle the order is still unpaid, so the page keeps checking and stays open.
        settle();
        assertFalse("still waiting for the payment", pay.isFinishing());

        // Once the server reports paid, a later check finishes the screen and broadcasts the
        // request id as data.
        server.web.settlePayment(id, "paid");
        until(pay::isFinishing);
        assertTrue(pay.isFinishing());
        assertEquals(id, broadcast(payFragment.ACTION_PAY_SUCC_DETAIL).getStringExtra("data"));
    }

    @Test
    public void aClosedOrUnknownPaymentEndsTheCheckWithoutSuccess() throws Exception {
        logIn("stu01", "123456");
        String id = server.web.newPayment("stu01");
        // Settled as closed before the page opens, so the first check already sees a final state
        // that isn't paid.
        server.web.settlePayment(id, "closed");
        FragmentActivity pay = container(payFragment.class, new Intent().putExtra("tag", "WEIXIN").putExtra("reqId", id)
                .putExtra("url", server.getUrl() + "briretix_mall/pay/cashier.html?requestid=" + id));
        // A request id the server never issued, checked alongside the closed one.
        FragmentActivity other = container(payFragment.class, new Intent().putExtra("tag", "ALIPAY").putExtra("reqId", "nosuch")
                .putExtra("url", server.getUrl() + "briretix_mall/pay/cashier.html?requestid=nosuch"));
        settle();
        assertFalse(pay.isFinishing());
        assertFalse(other.isFinishing());
        // Neither screen finished and no plain success broadcast went out for either.
        assertEquals(null, broadcast(payFragment.ACTION_PAY_SUCC));
    }

    @Test
    public void couponsListByTabAndACourseCouponOpensTheShopWithIt() throws Exception {
        logIn("stu01", "123456");
        // The coupon list loads from the server; the default tab shows this account's two usable
        // coupons.
        FragmentActivity coupons = container(CouponFragment.class, new Intent());
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The empty notice is made INVISIBLE, not GONE, once items exist.
        assertEquals(View.INVISIBLE, coupons.findViewById(R.id.ll_empty).getVisibility());

        ((RadioButton) coupons.findViewById(R.id.radio_button_expire)).setChecked(true);
        // The expired tab, checked above, reloads the list with the single expired coupon.
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        ((RadioButton) coupons.findViewById(R.id.radio_button_enable)).setChecked(true);
        until(() -> list.getAdapter().getItemCount() == 2);
        // Measure and layout are forced so a view holder exists for position 0 to be tapped; 720
        // by 1280 gives the rows room.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // Tapping a course coupon broadcasts NAVIGATE_SHOP with the coupon as JSON params, e.g.
        // couponId 71 and couponProType 1, then closes the coupon screen.
        JSONObject params = new JSONObject(broadcast(CouponFragment.NAVIGATE_SHOP).getStringExtra("params"));
        assertEquals(71, params.getInt("couponId"));
        assertEquals(1, params.getInt("couponProType"));
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void followedTeachersListInFollowOrderAndATapOpensTheTeacher() throws Exception {
        logIn("stu01", "123456");
        // Followed teachers come from the server in follow order; the adapter is set only once
        // they arrive.
        FragmentActivity focus = container(FocusFragment.class, new Intent());
        RecyclerView list = focus.findViewById(R.id.rvFocus);
        until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The count line is the teacher_count format filled with the list's size, 2.
        assertEquals(String.format(focus.getString(R.string.teacher_count), 2),
                ((TextView) focus.findViewById(R.id.tvTeacherCount)).getText().toString());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Zhang Wei", ((TextView) first.findViewById(R.id.tvTeacherName)).getText().toString());
        tap(first);
        // The tap broadcasts the first teacher's id as a string and closes the screen.
        assertEquals("3", broadcast(FocusFragment.JUMP_SHOP_DETAIL).getStringExtra("teacherId"));
        assertTrue(focus.isFinishing());
    }

    @Test
    public void aUserFollowingNoTeacherSeesTheEmptyNotice() throws Exception {
        // The teacher account follows no one: the list and the count go GONE and the empty notice
        // is shown instead.
        logIn("tea01", "654321");
        FragmentActivity focus = container(FocusFragment.class, new Intent());
        until(() -> focus.findViewById(R.id.rvFocus).getVisibility() == View.GONE);
        assertEquals(View.GONE, focus.findViewById(R.id.tvTeacherCount).getVisibility());
        // shows walks the whole window, so the notice is found wherever the layout puts it.
        assertTrue(shows(focus.getWindow().getDecorView(), focus.getString(R.string.no_follow_teacher)));
    }

    // ------------------------------------------------------------------ homework editor, upload and submit

    /** The Dart side's upload: PUTs file to the stand-in's object store with an STS token. */
    private void put(String bucket, String uploadPath, String token, File file) throws Exception {
        // Object address is server root + oss/ + bucket + / + uploadPath + / + file name, e.g.
        // oss/briretix-hw/<folder>/p1.jpg as the homework test reads back.
        HttpURLConnection put = (HttpURLConnection) new URL(server.getUrl() + "oss/" + bucket + "/" + uploadPath + "/" + file.getName()).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        // The STS token from the app's upload grant goes in the x-oss-security-token header.
        put.setRequestProperty("x-oss-security-token", token);
        try (OutputStream out = put.getOutputStream()) {
            out.write(Files.readAllBytes(file.toPath()));
        }
        // Any status other than 200 fails the upload, and so the test that set up the Dart side.
        assertEquals(200, put.getResponseCode());
    }

    /**
     * Plays the Flutter module's Dart side of funcProxy: puts locationPath's files at the token's
     * upload path (unless upload is false) and answers success or failure.
     */
    private void dartUploads(boolean upload, boolean succeed) {
        // Registers on the Dart end of the module's engine, so the app's calls on
        // briretix_inner_module arrive here; a later call replaces this handler on the same
        // channel.
        MethodChannel channel = new MethodChannel(FlutterModule.Companion.getMODULE().getDartExecutor().getDartSide(),
                "briretix_inner_module");
        channel.setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            Map<?, ?> sts = (Map<?, ?>) args.get("stsToken");
            try {
                // With upload false no file is put, yet the answer below still reports success or
                // failure as asked.
                for (File file : upload ? new File((String) args.get("locationPath")).listFiles() : new File[0]) {
                    put((String) sts.get("bucket"), (String) sts.get("uploadPath"), (String) sts.get("stsToken"), file);
                }
            } catch (Exception e) {
                // A failed PUT is rethrown as an AssertionError carrying its cause.
                throw new AssertionError(e);
            }
                        Map<String, Object> answer = new HashMap<>();
            // code 0 reports the upload done; 1 is the failure the app turns into its -9 answer to
            // the page.
            answer.put("code", succeed ? 0 : 1);
            result.success(answer);
        });
    }

    /** The homework page's editor: folders, an answer picture in the first, then finishEditor with the page's submit. */
    private String submitHomework(WebFragment page, String params, String callback) throws Exception {
        // The folder name joins the current folder count and nanoTime, so a second submit in the
        // same test gets a fresh folder.
        String folder = "answer" + page.pathList.size() + System.nanoTime();
        page.startEditor("[[\"" + folder + "\",\"cmds" + folder + "\",\"rcmds" + folder + "\"]]");
        // The answer picture goes into pathList's first folder, where the upload collects the
        // submission's files.
        Files.write(new File(page.pathList.get(0), "p1.jpg").toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        // finishEditor takes [id, plist text, submit params, callback]; the params are embedded as
        // a JSON string, so their quotes are escaped.
        page.finishEditor("[\"\",\"<plist>answer</plist>\",\"" + params.replace("\"", "\\\"") + "\",\"" + callback + "\"]");
        // The answer is awaited under the callback name given to finishEditor.
        return awaitAnswer(page.requireActivity(), callback);
    }

    @Test
    public void theCoursePagesPunchClockIsSentAndThePageTold() throws Exception {
        logIn("stu01", "123456");
        // The course tab of the student shell hosts a CourseFragment, which carries the same
        // editor bridge calls.
        com.briretix.student.lib.fragment.pad.CourseFragment course = (com.briretix.student.lib.fragment.pad.CourseFragment) shellPage(R.id.nb_less);
        // [[folder, cmds], callback]: the app makes the folder under its files dir and answers the
        // callback with that path.
        course.startEditor("[[\"punch7\",\"cmds\"],\"root\"]");
        String root = course.requireContext().getFilesDir() + "/punch7";
        assertEquals("javascript:window.__record_callback(\"root\",\"" + root + "\");", awaitAnswer(main, "root"));
        // The first element is a non-empty id here, and the number is passed through as the page
        // gives it.
        course.finishEditor("[\"ticket7\",\"<plist>punch</plist>\",\"1700000000\",\"punched\"]");
        String done = awaitAnswer(main, "punched");
        assertTrue(done, done.startsWith("javascript:window.__record_callback(\"punched\",{\"code\":0"));
        // The plist text given to finishEditor is written as info.plist in the punch folder.
        assertEquals("<plist>punch</plist>", new String(Files.readAllBytes(new File(root, "info.plist").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFinishedHomeworkReachesTheObjectStoreAndThePageIsTold() throws Exception {
        logIn("stu01", "123456");
        WebFragment page = webPage("nhomework");
        // The Dart side is set to put the files and answer success before the page submits.
        dartUploads(true, true);
        String params = "{\"requireUrl\":\"yxt/servlet/zuoye/tijiao\",\"fileId\":\"f9\",\"zuoyesId\":\"z3\"}";
        String done = submitHomework(page, params, "done");
        // Strips the call around the JSON: in window.__record_callback('done',{"code":0,...});
        // everything up to the first comma and the closing ); goes, leaving the object.
        JSONObject reply = new JSONObject(done.replaceAll("^[^,]*,(.*)\\);$", "$1"));
        assertEquals(0, reply.getInt("code"));
        // obj.path names the folder the app uploaded to; the server recorded the page's params
        // under it on submit.
        String folder = reply.getJSONObject("obj").getString("path");
        assertEquals(params, server.web.submitted(folder));
        // Both the answer picture and the info.plist end up in the briretix-hw bucket under that
        // folder.
        assertArrayEquals("picture".getBytes(StandardCharsets.UTF_8), server.web.object("briretix-hw/" + folder + "/p1.jpg"));
        assertEquals("<plist>answer</plist>", new String(server.web.object("briretix-hw/" + folder + "/info.plist"), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedUploadOrRefusedSubmitIsAnsweredToThePage() throws Exception {
        logIn("stu01", "123456");
        WebFragment page = webPage("nhomework");
        // Dart answers code 1: the app answers the page with code -9 as a quoted string, without
        // submitting.
        dartUploads(true, false);
        String params = "{\"requireUrl\":\"yxt/servlet/zuoye/tijiao\",\"fileId\":\"f9\"}";
        assertEquals("window.__record_callback('done',{\"code\" : \"-9\"});", submitHomework(page, params, "done"));

        // the Dart side answers success but put nothing: the server refuses the submit, the page gets its answer
        dartUploads(false, true);
        // A new callback name, so the earlier answer can't satisfy this wait.
        String refused = submitHomework(page, params, "again");
        JSONObject reply = new JSONObject(refused.replaceAll("^[^,]*,(.*)\\);$", "$1"));
        // 4001 is the server's refusal, passed through unchanged in the page's answer.
        assertEquals(4001, reply.getInt("code"));
    }

    @Test
    public void aMiniProgramOrderPaidIsAnsweredToTheMarketPage() throws Exception {
        logIn("stu01", "123456");
        // The market page is a fragment in the container, found by its tag content.
        FragmentActivity market = container(com.briretix.student.lib.fragment.pad.ShopMarketFragmentS.class, new Intent());
        assertEquals("market", Uri.parse(shadowOf(webView(market)).getLastLoadedUrl()).getQueryParameter("appType"));
        com.briretix.student.lib.fragment.pad.ShopMarketFragmentS page = (com.briretix.student.lib.fragment.pad.ShopMarketFragmentS)
                market.getSupportFragmentManager().findFragmentByTag("content");
        // [order, callback]: the market waits for the order's payment under orderDone.
        page.jumpToMini("[{\"orderSn\":\"SN42\"},\"orderDone\"]");

        String id = server.web.newPayment("stu01");
        // The cashier opened for a detail payment; once the server reports it paid, the success
        // reaches the market page.
        container(payFragment.class, new Intent().putExtra("tag", "ALIPAY").putExtra("reqId", id).putExtra("isDetailPay", true)
                .putExtra("url", server.getUrl() + "briretix_mall/pay/cashier.html?requestid=" + id));
        server.web.settlePayment(id, "paid");
        // The market's answer carries the payment's request id, not the orderSn it was given.
        assertEquals("window.__record_callback('orderDone',\"" + id + "\");", awaitAnswer(market, "orderDone"));

        // a picture shared from the page: the share's answer alone, no video answer after it
        page.share("[{\"type\":2,\"imgData\":\"" + android.util.Base64.encodeToString(png(), android.util.Base64.NO_WRAP) + "\"},\"shared\"]");
        // setPackage keeps the broadcast inside the app; the second argument limits it to
        // receivers holding that permission.
        market.sendBroadcast(new Intent(WebFragment.SHARE_PICTURE_SUCCESS).setPackage(market.getPackageName()), "com.briretix.P_jssr");
        assertEquals("window.__record_callback(\"shared\");", awaitAnswer(market, "shared"));
        settle();
        // The settle gives any further answer time to appear; none may contain null.
        assertFalse(answer(market), answer(market).contains("null"));

        // a page shared to WeChat: its picture fetched, the share handed to WeChat, absent here
        page.share("[{\"type\":0,\"imgUrl\":\"" + server.getUrl() + "static/banner/101.png\",\"url\":\""
                + server.getUrl() + "static/yxt/?appType=market\",\"title\":\"Courses\",\"desc\":\"Spring\"}]");
        // No share app is installed under Robolectric, so the app shows install_wechat_share
        // instead of sharing.
        String noWeChat = market.getString(R.string.install_wechat_share);
        until(() -> ShadowToast.showedToast(noWeChat));
        assertTrue(ShadowToast.showedToast(noWeChat));
    }

    /** The student shell's page after its button is tapped (or after a page switched it). */
    private Fragment shellPage(int button) throws InterruptedException {
        // 0 skips the tap and reads whatever page the shell shows now.
        if (button != 0) {
            tap(main.findViewById(button));
        }
        settle();
        // The shell's current page is the fragment tagged NavigationPad.TAG_H.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(com.briretix.student.lib.fragment.NavigationPad.TAG_H);
    }

    /** The shop page the shell switched to, its page loaded: what the shop page then told it. */
    private String shopAfterLoad() throws Exception {
        com.briretix.student.lib.fragment.pad.ShopMarketFragmentS shop = (com.briretix.student.lib.fragment.pad.ShopMarketFragmentS) shellPage(0);
        // Gives the switch 100 ms to run before the page is finished by hand.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        WebView web = (WebView) shop.webView.getWebView();
        // No page loads under Robolectric, so onPageFinished is called directly; the shop sends
        // its queued call only after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // 200 ms more lets that call reach evaluateJavascript.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void theMyPageOpensTheShopAtTheCourseOrTheTeacherAndLogsOut() throws Exception {
        logIn("stu01", "123456");
        com.briretix.student.lib.fragment.pad.PersonalInfoFragment my =
                (com.briretix.student.lib.fragment.pad.PersonalInfoFragment) shellPage(R.id.nb_user);
        // [couponInfo]: the my page switches the shell to the shop, which opens the course list
        // for the coupon.
        my.goToMarket("[{\"couponProType\":1,\"couponId\":71}]");
        // The coupon travels as a JSON-quoted string, which JSONObject.quote reproduces.
        assertEquals("window.goToMarketProducts(" + JSONObject.quote("{\"couponProType\":1,\"couponId\":71}") + ");", shopAfterLoad());

        // Back to the my page by its button before each call, since the shell is on the shop.
        my = (com.briretix.student.lib.fragment.pad.PersonalInfoFragment) shellPage(R.id.nb_user);
        my.openNativeMarket("[3]");
        assertEquals("window.goToMarketTeacherById(3);", shopAfterLoad());

        // the my page's log out, confirmed, ends the session and opens the login
        my = (com.briretix.student.lib.fragment.pad.PersonalInfoFragment) shellPage(R.id.nb_user);
        // Log out asks for confirmation first; dialog_ok confirms it.
        my.upimeBridge_logout("");
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(com.briretix.student.lib.activity.Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The stored password hash is cleared to the empty string and Main finishes.
        assertEquals("", app.getPwdMd5());
        assertTrue(main.isFinishing());
    }

    private static byte[] png() {
        // A 4 by 4 bitmap encoded as PNG gives real image bytes for sharing, saving and picking;
        // PNG ignores the quality 100.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ signed downloads

    static {
        // the stand-in's object store serves the app's https-only signed addresses: the JVM trusts its certificate
        try {
            // A PKCS12 store with its password; if it can't be produced the class fails to load
            // and none of its tests runs.
            System.setProperty("javax.net.ssl.trustStore", com.briretix.server.SignedStore.trustStore());
            System.setProperty("javax.net.ssl.trustStorePassword", com.briretix.server.SignedStore.TRUST_STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    public void aStudentDownloadsAClassFileFromTheSignedObjectStore() throws Exception {
        // Downloads are enabled on the server before logging in.
        server.allowStudentDownloads(101);
        logIn("stu01", "123456");
        // A TYPE_DIR material opened for operation: the screen lists the directory's two files
        // from the server.
        Intent args = new Intent().putExtra(MaterialDeatil.ARGS_ID, "dir1").putExtra(MaterialDeatil.ARGS_DIR_ID, "pkg1")
                .putExtra(MaterialDeatil.ARGS_GROUP_ID, 1001).putExtra(MaterialDeatil.ARGS_NAME, "Chapter 1")
                .putExtra(MaterialDeatil.ARGS_TYPE, MaterialDeatil.TYPE_DIR).putExtra(MaterialDeatil.ARGS_OPERATE, true);
        FragmentActivity material = container(MaterialDeatil.class, args);
        RecyclerView files = material.findViewById(R.id.rv_material);
        until(() -> files.getAdapter().getItemCount() == 2);
        settle();
        // Row 0's download icon; the file is saved under the external files dir's download folder
        // by its display name.
        tap(files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_download));
        String done = material.getString(R.string.download_succeed, "Lesson 1 video");
        until(() -> ShadowToast.showedToast(done));
        assertTrue(ShadowToast.showedToast(done));
        // The saved bytes must equal the object lp1/f1.bin held by the server's signed store.
        assertArrayEquals(server.store.object("lp1", "f1.bin"),
                Files.readAllBytes(new File(material.getExternalFilesDir(null), "download/Lesson 1 video").toPath()));
    }

    // ------------------------------------------------------------------ recording and video upload

    @Test
    public void theRecorderPlayerAndMiniBookScreensOpenAndAnswerThePage() throws Exception {
        logIn("tea01", "654321");
        // Storage access is granted so the recorder and mini-lesson paths aren't stopped by a
        // permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebFragment page = webPage("newqa");
        Activity host = page.requireActivity();
        // [params]: recordType qa with callback qaDone; the app starts the recorder for a result
        // with the question id.
        page.doRecord("[{\"recordType\":\"qa\",\"cb\":\"qaDone\",\"qaId\":5,\"groupId\":\"g7\",\"topic\":\"Q5\"}]");
        settle();
        Intent recorder = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(com.briretix.student.lib.activity.p403recorder_n.class.getName(), recorder.getComponent().getClassName());
        assertEquals(5, recorder.getIntExtra("extra_qa_id", 0));
        // A RESULT_OK from the recorder makes the app answer qaDone with no data.
        shadowOf(host).receiveResult(recorder, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:__record_callback('qaDone');", awaitAnswer(host, "qaDone"));

        // [id, fileId]: the player opens with the file id; the 5 isn't checked here.
        page.upimeBridge_player("[5,\"file9\"]");
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(com.briretix.student.lib.activity.p403player_n.class.getName(), player.getComponent().getClassName());
        assertEquals("file9", player.getStringExtra("P403_COMMON_FILE_ID"));

        // a mini-lesson recorded from the page opens the recorder board on a fresh draft folder
        page.upimeRecorder("[\"lessonDone\",{\"title\":\"Angles\",\"createTime\":1700000000000}]");
        // MiniLessonActivity is started from the application context, so the application's shadow
        // records it rather than the host's.
        Intent lesson = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.briretix.plasoliveclassandroidsdk.MiniLessonActivity.class.getName(), lesson.getComponent().getClassName());
        // extra_save_path is a folder already created before the board opens.
        assertTrue(new File(lesson.getStringExtra("extra_save_path")).isDirectory());

        // callB names the callback answered when the book list refreshes.
        page.newMiniBook("[{\"fileId\":\"g8\",\"topic\":\"Fractions\",\"callB\":\"bookDone\"}]");
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(com.briretix.student.lib.activity.CheckHomeWorkActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("g8", book.getStringExtra("miniBook_groupId"));
        assertEquals("Fractions", book.getStringExtra("miniBook_name"));
        // The refresh broadcast is sent here by the test, inside the app and under the app's
        // permission.
        host.sendBroadcast(new Intent(com.briretix.student.lib.activity.CheckHomeWorkActivity.NOTIFY_MINIBOOK_REFRESH)
                .setPackage(host.getPackageName()), "com.briretix.P_jssr");
        assertEquals("javascript:__record_callback('bookDone');", awaitAnswer(host, "bookDone"));

        // editing a book the server doesn't hold: the page's teacher is told it can't start
        page.continueMakeMiniBookAndroid("[{\"fileId\":\"nosuch\",\"infoPlistUrl\":\"" + server.getUrl()
                + "oss/nosuch/info.plist\",\"finishCallback\":\"edited\"}]");
        // With a fileId and plist the server doesn't hold, the app shows a failure toast rather
        // than opening the editor.
        until(() -> ShadowToast.showedToast("修改微课书启动失败"));
        assertTrue(ShadowToast.showedToast("修改微课书启动失败"));
    }

    @Test
    public void aPageEntersItsLiveClassOnTheBoard() throws Exception {
        logIn("stu01", "123456");
        WebFragment page = webPage("liveclass");
        // myid becomes the meetingId at the front of the board's query; topic isn't checked.
        page.upimeBridge_launch("[{\"myid\":7001,\"topic\":\"初一(1)班 数学\"}]");
        Application app = RuntimeEnvironment.getApplication();
        // The board is started from the application context after the app's own work, hence the
        // wait.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent board = shadowOf(app).getNextStartedActivity();
        assertEquals(com.briretix.plasoliveclassandroidsdk.newupime.FlutterUpimeActivity.class.getName(), board.getComponent().getClassName());
        assertTrue(board.getStringExtra("query").startsWith("meetingId=7001&"));
    }

    @Test
    public void theEditorTakesAPictureAndRecordsAnAudioAnswer() throws Exception {
        logIn("stu01", "123456");
        // Audio permission for startRecord further down.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebFragment page = webPage("nhomework");
        Activity host = page.requireActivity();
        // pathList.get(1) is the cmds folder here; picked media and recordings land in it.
        page.startEditor("[[\"answer\",\"cmds\",\"rcmds\"]]");

        // The gallery's pick is answered with a real PNG in the cache dir.
        File picked = new File(host.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png());
        page.insertMultimedia("[{\"source\":\"gallery\",\"type\":\"image\",\"pwd\":\"cmds\"},\"media\"]");
        settle();
        Intent pickMedia = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(pickMedia, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Strips callback name and array brackets: window.__record_callback('media',[{...}]);
        // leaves the object.
        JSONObject media = new JSONObject(awaitAnswer(host, "media").replaceAll("^[^,]*,\\[(.*)\\]\\);$", "$1"));
        assertEquals("image", media.getString("type"));
        // The picture is copied into the cmds folder, not used in place.
        assertTrue(media.getString("path").startsWith(page.pathList.get(1) + "/"));

        page.insertImages("[\"gallery\",\"cmds\",\"imgcb\"]");
        settle();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String inserted = awaitAnswer(host, "imgcb");
        // The path is the one quoted string inside the answer's array.
        String path = inserted.replaceAll(".*\\[\"(.*)\"\\].*", "$1");
        assertTrue(inserted, path.startsWith(page.pathList.get(1) + "/") && new File(path).isFile());
        // deleteFile takes [path] and removes that file from disk.
        page.deleteFile("[\"" + path + "\"]");
        assertFalse(new File(path).exists());

        // a video from the gallery goes the video way (its callback), not the pictures'
        File clip = new File(host.getCacheDir(), "clip.mp4");
        // The bytes aren't a real video; only the callback path and the end of compression are
        // checked.
        Files.write(clip.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        page.insertMultimedia("[{\"source\":\"gallery\",\"type\":\"video\",\"pwd\":\"cmds\"},\"vids\"]");
        settle();
        Intent pickVideo = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertTrue(awaitAnswer(host, "vids").startsWith("window.__record_callback('vids',"));
        // updateZipStatus follows the vids answer, however the compression ends.
        assertTrue("then the end of its compression", awaitAnswer(host, "updateZipStatus").startsWith("window.updateZipStatus("));

        page.startRecord("[\"cmds\",\"rec\"]");
        settle();
        // Recording started is answered with code 0.
        assertEquals("javascript:__record_callback(\"rec\",0);", answer(page.requireActivity()));
        page.finishRecord("[\"cmds\",\"stop\"]");
        settle();
        // The audio file is mp3Name in the cmds folder.
        path = page.pathList.get(1) + "/" + page.mp3Name;
        assertEquals("javascript:window.__record_callback(\"stop\",\"" + path + "\");", answer(page.requireActivity()));
    }

    @Test
    public void miniLessonDraftsWithARecordingAreListedAndDeletedOnlyInTheirFolder() throws Exception {
        logIn("tea01", "654321");
        WebFragment page = webPage("miniLesson");
        // Drafts live under the external files dir at mini/<group>/<id>; here group g5 with two
        // draft folders.
        File group = new File(page.requireContext().getExternalFilesDir(null), "mini/g5");
        File recorded = new File(group, "1700000000000");
        File empty = new File(group, "1700000000001");
        recorded.mkdirs();
        empty.mkdirs();
        Files.write(new File(recorded, "draftMessage.txt").toPath(), "{\"topic\":\"Angles\"}".getBytes(StandardCharsets.UTF_8));
        // Only this draft has a recording file beside its message, and only it is listed.
        Files.write(new File(recorded, "board.dat").toPath(), new byte[]{1});
        Files.write(new File(empty, "draftMessage.txt").toPath(), "{\"topic\":\"Nothing\"}".getBytes(StandardCharsets.UTF_8));
        page.getDraftList("[\"g5\"]");
        assertEquals("javascript:window.refreshDraftList('[{\"topic\":\"Angles\"}]');", awaitAnswer(page.requireActivity(), "refreshDraftList"));

        // The page gives duration 62 in seconds; the list then reports 62000, a factor of 1000.
        page.updateDraftName("[{\"g5\":[{\"parentPath\":\"" + recorded + "\",\"topic\":\"Angles 2\",\"duration\":62}]}]");
        page.getDraftList("[\"g5\"]");
        String renamed = awaitAnswer(page.requireActivity(), "Angles 2");
        assertTrue(renamed, renamed.contains("\"duration\":62000"));
        page.updateDraftName("[{\"g5\":[{\"parentPath\":\"" + recorded + "\",\"topic\":\"Angle's\",\"duration\":62}]}]");
        page.getDraftList("[\"g5\"]");
        // The list goes inside a single-quoted JavaScript string, so an apostrophe comes back as
        // \'; the Java literal Angle\\'s matches that.
        String quoted = awaitAnswer(page.requireActivity(), "Angle\\'s");
        assertTrue("an apostrophe in a topic stays inside the page's quoted string", quoted.contains("\"topic\":\"Angle\\'s\""));

        File outside = new File(page.requireContext().getFilesDir(), "keep");
        outside.mkdirs();
        // A folder outside the mini drafts tree is left alone; only the draft inside it is
        // deleted.
        page.deleteDraft("[{\"parentPath\":\"" + outside + "\"}]");
        page.deleteDraft("[{\"parentPath\":\"" + recorded + "\"}]");
        assertTrue(outside.exists());
        assertFalse(recorded.exists());
    }

    /** Plays the recorder's Dart side: ready, then "save" puts the lesson's files at the grant's path (or fails). */
    private void dartSavesLessons(boolean succeed) {
        // The recorder's Dart side, on the same module engine as dartUploads.
        io.flutter.plugin.common.BinaryMessenger dart = FlutterModule.Companion.getMODULE().getDartExecutor().getDartSide();
        new MethodChannel(dart, "upimeMethod").setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            Map<?, ?> oss = (Map<?, ?>) args.get("ossParams");
            // The failing case answers a channel error, which the app shows as a send-failed
            // toast.
            if (!succeed) {
                result.error("upload", "no network", null);
                return;
            }
            int size = 0;
            try {
                // Each file in localPath is put with the grant's bucket, path and token; size sums
                // their lengths.
                for (File file : new File((String) args.get("localPath")).listFiles()) {
                    put((String) oss.get("bucket"), (String) oss.get("uploadPath"), (String) oss.get("stsToken"), file);
                    size += (int) file.length();
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            Map<String, Object> lesson = new HashMap<>();
            lesson.put("recordId", args.get("recordId"));
            lesson.put("path", args.get("localPath"));
            // A fixed 62000 ms duration is reported back with the lesson.
            lesson.put("duration", 62000);
            lesson.put("size", size);
            result.success(lesson);
        });
        // ready goes from Dart to the app only after the handler is registered, so the app's save
        // call finds it.
        new MethodChannel(dart, "briretix_inner_module").invokeMethod("ready", null);
    }

    @Test
    public void aFailedMiniLessonIsSentAgainFromItsDraft() throws Exception {
        logIn("tea01", "654321");
        WebFragment page = webPage("miniLesson");
        // A draft folder holding a board file, in group g5.
        File draft = new File(page.requireContext().getExternalFilesDir(null), "mini/g5/1700000000000");
        draft.mkdirs();
        Files.write(new File(draft, "board.dat").toPath(), "strokes".getBytes(StandardCharsets.UTF_8));
        // send_failed marks the draft for resending under record id r17.
        String info = "{\"send_failed\":true,\"recordId\":\"r17\",\"topic\":\"Angles\",\"path\":\"" + draft + "\"}";
        // The draft list is read first, as the page would before opening a draft.
        page.getDraftList("[\"g5\"]");

        dartSavesLessons(false);
        // [info, callback]: the app resends the draft through the upimeMethod save.
        page.openDraft("[" + info + ",\"resent\"]");
        until(() -> ShadowToast.showedToast("微课发送失败"));
        assertTrue(ShadowToast.showedToast("微课发送失败"));
        assertTrue("the draft stays for another try", draft.exists());

        dartSavesLessons(true);
        page.openDraft("[" + info + ",\"resent\"]");
        assertEquals("javascript:__record_callback('resent');", awaitAnswer(page.requireActivity(), "resent"));
        // Only after a successful send is the draft folder deleted.
        assertFalse(draft.exists());
    }

    @Test
    public void aVideoIsUploadedAndThePageGetsItsFile() throws Exception {
        logIn("stu01", "123456");
        // The static write token is cleared so this upload starts without one.
        AppLike.writetoken = null;
        WebFragment page = webPage("nhomework");
        File video = new File(page.requireContext().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), "video bytes".getBytes(StandardCharsets.UTF_8));
        page.uploadVideo("[\"" + video + "\",\"vcb\"]");
        // The callback is matched with its quotes so vcb can't match inside other text.
        String done = awaitAnswer(page.requireActivity(), "\"vcb\"");
        JSONObject reply = new JSONObject(done.replaceAll("^[^,]*,(.*)\\);$", "$1"));
        // obj.fileId is the server's id for the uploaded video, whose bytes must match.
        assertArrayEquals("video bytes".getBytes(StandardCharsets.UTF_8), server.web.video(reply.getJSONObject("obj").getString("fileId")));
    }

    @Test
    public void anOrganisationOnAliyunVodUploadsTheVideoThereAndThePageGetsItsFile() throws Exception {
        // The organisation's video service is set on the server before logging in; the same bridge
        // call is then used.
        server.web.useVideoService(101, "ALIYUN");
        logIn("stu01", "123456");
        WebFragment page = webPage("nhomework");
        File video = new File(page.requireContext().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), "vod bytes".getBytes(StandardCharsets.UTF_8));
        page.uploadVideo("[\"" + video + "\",\"vodcb\"]");
        String done = awaitAnswer(page.requireActivity(), "\"vodcb\"");
        JSONObject reply = new JSONObject(done.replaceAll("^[^,]*,(.*)\\);$", "$1"));
        assertArrayEquals("vod bytes".getBytes(StandardCharsets.UTF_8), server.web.video(reply.getJSONObject("obj").getString("fileId")));
    }

    /** The page asks for a camera video under callback cb; returns the recorder's screen opened for it. */
    private static ShadowActivity.IntentForResult openRecorder(WebFragment page, String cb) throws Exception {
        // source CAMERA and type video make the app open its own recorder for a result.
        page.insertMultimedia("[{\"source\":\"" + WebFragment.CAMERA + "\",\"type\":\"video\",\"pwd\":\"cmds\"},\"" + cb + "\"]");
        settle();
        ShadowActivity.IntentForResult open = shadowOf(page.requireActivity()).getNextStartedActivityForResult();
        assertEquals(RecorderVideoActivity.class.getName(), open.intent.getComponent().getClassName());
        return open;
    }

    /** Hands the recorder's result back and returns the video the page is told of (a 4 s recording). */
    private static JSONObject recorded(WebFragment page, String cb, ShadowActivity.IntentForResult open, Intent result) throws Exception {
        // The recorder's file gets a 4000 ms duration in the metadata retriever, which the page is
        // told as 4 seconds.
        ShadowMediaMetadataRetriever.addMetadata(result.getStringExtra("RECORD_EXTEA_PATH"), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        shadowOf(page.requireActivity()).receiveResult(open.intent, Activity.RESULT_OK, result);
        String js = awaitAnswer(page.requireActivity(), cb);
        // The answer's array is cut out of window.__record_callback('cb',[...]); and its first
        // object returned.
        return new JSONArray(js.replaceAll("^window.__record_callback\\('" + cb + "',(.*)\\);$", "$1")).getJSONObject(0);
    }

    /** Runs the main thread's tasks until none is due, collecting each answer the page gets. */
    private static List<String> answers(Activity host) {
        List<String> seen = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops at the first moment nothing is queued, or after 200 tasks; unlike awaitAnswer it
        // never sleeps, so only work already posted is seen.
        for (int i = 0; i < 200 && !looper.getNextScheduledTaskTime().isZero(); i++) {
            looper.runOneTask();
            String js = answer(host);
            // Only answers that differ from the one before are kept, so one answer seen across
            // several tasks counts once.
            if (js != null && (seen.isEmpty() || !js.equals(seen.get(seen.size() - 1)))) {
                seen.add(js);
            }
        }
        return seen;
    }

    @Test
    public void aVideoRecordedOnThePageIsCompressedAndThePageTold() throws Exception {
        logIn("stu01", "123456");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A back camera with a 1280 by 720 PRIVATE output size, so the recorder finds an output
        // size.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720)).build());
        // Registered as camera 0 with the shadow CameraManager.
        shadowOf((CameraManager) main.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        WebFragment page = webPage("nhomework");
        ShadowActivity.IntentForResult open = openRecorder(page, "vrec");
        RecorderVideoActivity recorder = Robolectric.buildActivity(RecorderVideoActivity.class, open.intent).setup().get();
        TextureView preview = recorder.findViewById(R.id.tv_surface);
        // The preview's surface is made and announced to its listener by hand.
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
        settle();
        Button record = recorder.findViewById(R.id.btn_video_recoder);
        // The first tap starts recording; waiting for isSelected makes sure it has started before
        // the second tap stops it and finishes the screen.
        tap(record);
        until(record::isSelected);
        tap(record);
        assertTrue(recorder.isFinishing());

        // The recorder's own result intent goes back to the page.
        JSONObject video = recorded(page, "vrec", open, shadowOf(recorder).getResultIntent());
        assertEquals(4, video.getInt("duration"));
        assertEquals("being compressed", 1, video.getInt("export_status"));
        // the recorder wrote no frames under Robolectric: the compression fails and the page is told so
        video.put("export_status", 2);
        // The update repeats the first answer's object with only export_status changed to 2, as
        // the single element of an array.
        assertEquals("window.updateZipStatus('" + new JSONArray().put(video) + "');", awaitAnswer(page.requireActivity(), "updateZipStatus"));
    }

    @Test
    public void aCancelledCompressionIsSkippedAndCloseDropsTheQueue() throws Exception {
        logIn("stu01", "123456");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebFragment page = webPage("nhomework");
        Activity host = page.requireActivity();
        // A TestScheduler replaces RxJava's io scheduler, so compressions run only on
        // triggerActions and the queue's state can be set step by step.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            // Each recorded video's output path, with / escaped as \/ as it appears in org.json's
            // output.
            String[] dest = new String[5];
            for (int i = 0; i < 5; i++) {
                // After three recordings: the first compression started, the other two waiting.
                if (i == 3) {
                    // v0 running, v1 cancelled, v2 queued
                    page.cancelVideoZip("[\"" + dest[1] + "\"]");
                    // Runs the queued io work; the answers must name v0 and v2 but not the
                    // cancelled v1.
                    io.triggerActions();
                    String told = answers(host).toString();
                    assertTrue(told, told.contains(dest[0]) && !told.contains(dest[1]) && told.contains(dest[2]));
                }
                String cb = "v" + i;
                // The recorder's result only needs its path extra; no file is written.
                Intent result = new Intent().putExtra("RECORD_EXTEA_PATH", host.getCacheDir() + "/" + cb + ".mp4");
                dest[i] = recorded(page, cb, openRecorder(page, cb), result).getString("path").replace("/", "\\/");
            }
            // v3 running, v4 queued: close ends the queue; the running one still ends and is told
            page.cancelVideoZip("[\"close\"]");
            io.triggerActions();
            String told = answers(host).toString();
            assertTrue(told, told.contains("updateZipStatus") && told.contains(dest[3]) && !told.contains(dest[4]));
        } finally {
            // The default io scheduler is restored even if an assertion fails, so later tests
            // don't run on the TestScheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    // ------------------------------------------------------------------ account, navigation, device, logs

    @Test
    public void thePageReadsAndSetsThePasswordAndNavigates() throws Exception {
        logIn("stu01", "123456");
        WebFragment page = webPage("userinfo");
        Activity host = page.requireActivity();
        // The callback gets the stored password hash as a quoted string.
        page.getPassword("[\"pw\"]");
        settle();
        assertEquals("javascript:__record_callback('pw','" + app.getPwdMd5() + "');", answer(host));
        // updatePassword stores the page's value as the hash, unchanged.
        page.updatePassword("[\"0123abcd\"]");
        assertEquals("0123abcd", app.getPwdMd5());

        // jumpTolink becomes an action jump broadcast carrying the shell button id nb_zy for the
        // type and op as its URL.
        page.jumpTolink("[{\"type\":\"nhomework\",\"op\":\"list\"}]");
        Intent jump = broadcast("action jump");
        assertEquals(R.id.nb_zy, jump.getIntExtra("action jump id", 0));
        assertEquals("list", jump.getStringExtra("action jump URL"));

        // The avatar path goes out in a change_head broadcast as newHead.
        page.updateAvatar("[\"avatar/new.png\"]");
        assertEquals("avatar/new.png", broadcast("change_head").getStringExtra("newHead"));
        page.suanshu("");
        assertEquals(com.briretix.student.lib.activity.SSActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // tokenError ends the session: Main finishes and the stored hash is cleared.
        page.tokenError("");
        settle();
        assertTrue("a page whose token failed ends the session", main.isFinishing());
        assertEquals("", app.getPwdMd5());

        // joinClass opens the join class dialog, scanQR the QR scanner, and navigationBack
        // finishes the host.
        page.joinClass("");
        settle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.briretix.student.lib.view.JoinExperiencedClassDialog);
        page.scanQR("");
        settle();
        assertEquals(QrCodeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        page.navigationBack("");
        assertTrue(host.isFinishing());

        // the QR login page of a phone closes once the page says the login was confirmed
        WebFragment qr = webPage("qrlogin");
        // [1,1] is the page's report that the login was confirmed.
        qr.qrScanResult("[1,1]");
        settle();
        assertTrue(qr.requireActivity().isFinishing());
    }

    @Test
    public void logsCacheBrightnessEyeTimeAndTheInviteImage() throws Exception {
        logIn("stu01", "123456");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebFragment page = webPage("userinfo");
        // The log upload reaches the board endpoint once, and a success toast follows.
        page.uploadLog("");
        until(() -> !server.board.uploads().isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, server.board.uploads().size());
        assertEquals(page.getString(R.string.upload_log_success), ShadowToast.getTextOfLatestToast());
        // [base64 picture, file name, callback]: the page's answer is true once saved.
        page.savePhotoToAlbum("[\"" + android.util.Base64.encodeToString(png(), android.util.Base64.NO_WRAP) + "\",\"card.png\",\"saved\"]");
        assertEquals("window.__record_callback('saved',true);", awaitAnswer(page.requireActivity(), "saved"));
        page.clearCache("");
        assertEquals(page.getString(R.string.clean_cache_over), ShadowToast.getTextOfLatestToast());
        // The brightness value isn't checked, only that the callback is answered.
        page.getSystemBrightness("[\"bright\"]");
        assertTrue(awaitAnswer(page.requireActivity(), "bright").startsWith("window.__record_callback('bright',"));
        // 5400000 ms is set, yet the value read back is checked only to be below 60 000, not for
        // equality.
        page.setProtectEyeModeTime("[\"5400000\"]");
        page.getProtectEyeModeTime("[\"eye\"]");
        String eye = awaitAnswer(page.requireActivity(), "eye");
        assertTrue(eye, Long.parseLong(eye.replaceAll(".*,(\\d+)\\);", "$1")) < 60_000);
        // protectEyeSwitch [true] turns the app-wide EyeProtect flag on.
        page.protectEyeSwitch("[true]");
        assertTrue("the page's switch turns eye protection on", AppLike.EyeProtect.getOpen());
        // WRITE_SETTINGS is granted first, as the app changes a system setting next.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // 0.5 from the page is written to the system brightness setting as an integer, read back
        // below.
        page.changeSystemBrightness("[0.5]");
        assertEquals(117, android.provider.Settings.System.getInt(page.requireContext().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));
        // downloadFile hands the address to the system DownloadManager, with the name as the file
        // in the Download folder.
        page.downloadFile("[{\"url\":\"" + server.getUrl() + "files/report.pdf\",\"name\":\"report.pdf\"}]");
        settle();
        android.app.DownloadManager downloads = (android.app.DownloadManager) page.requireContext().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(server.getUrl() + "files/report.pdf", request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith("/Download/report.pdf"));

        // The group's invite image is saved, and a toast confirms it.
        page.savecode("[{\"groupName\":\"一班\",\"code\":\"ABC123\"}]");
        settle();
        assertTrue(ShadowToast.showedToast(page.getString(R.string.group_invite_save_succ)));
    }
}
