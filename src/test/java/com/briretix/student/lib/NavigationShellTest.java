/*
 * Logs in from the app's first screen on the stub server that LoginScreens starts, then checks
 * which navigation shell Main puts in its main container for a student or teacher account and
 * which page each shell button brings up. loggedIn waits for the intent Login starts, main builds
 * Main from it and keeps its controller for pause, resume and destroy, and the two-argument tap
 * and shown read the page a button leads to. next builds whatever activity another one started,
 * and await re-settles up to 20 times while server answers arrive on other threads. The app field
 * is set only inside loggedIn, so a test must log in before reading it. Some tests switch to the
 * tablet qualifiers or change the OEM through BriretixProp partway through.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.briretix.student.lib.activity.ConsultingPhoneActivity;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.SliderValidationActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.LoginReq;
import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.student.lib.classfunction.fragment.ClassFragmentTeacherPhone;
import com.briretix.student.lib.classfunction.fragment.ClassMasterFragment;
import com.briretix.student.lib.fragment.NavigationPad;
import com.briretix.student.lib.fragment.PrivacyListFragment;
import com.briretix.student.lib.fragment.TeachingFragment;
import com.briretix.student.lib.fragment.TestReporterFragment;
import com.briretix.student.lib.fragment.ZyFragmentNew;
import com.briretix.student.lib.fragment.navigationT;
import com.briretix.student.lib.fragment.questionFragment;
import com.briretix.student.lib.fragment.shopFragmentg10;
import com.briretix.student.lib.fragment.userFragmentHT;
import com.briretix.student.lib.fragment.zyFragmentg10;
import com.briretix.student.lib.fragment.pad.CourseFragment;
import com.briretix.student.lib.fragment.pad.MessageFragment;
import com.briretix.student.lib.fragment.pad.ShopMarketFragmentS;
import com.briretix.student.lib.fragment.pad.StudentZyFragment;
import com.briretix.student.lib.fragment.pad.SynClassFragmentPad;
import com.briretix.student.lib.fragment.pad.TutorFragmentS;
import com.briretix.student.lib.liveclass.ClassHomeFragment;
import com.briretix.student.lib.teacherliveclass.LiveAndRecordTeacherFragment;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.fragment.SettingPageFragment;
import com.briretix.student.lib.fragment.SettingStuFragment;
import com.briretix.student.lib.fragment.pad.PersonalInfoFragment;
import com.briretix.student.lib.home.StudentHomeFragment;
import com.briretix.student.lib.view.PhoneModifyActivity;
import com.briretix.student.lib.view.confirmDialog;

import com.briretix.util.BriretixProp;
import com.briretix.util.MD5;

import cn.briretix.bridge.FlutterModule;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * After a login, Main shows the role's navigation shell; its home pages, tabs, settings and account
 * pages, from the app's start against the server stand-in.
 */
public class NavigationShellTest extends LoginScreens {
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-xhdpi";
    /**
     * The AppLike singleton as read after the login answer came back; null until loggedIn has run
     * in this test.
     */
    private AppLike app;
    /**
     * Kept so a test can pause and resume Main, which makes it look for news again, or destroy it
     * before building a second Main from the same intent.
     */
    private ActivityController<Main> mainController;

    /** Logs in from the start; the intent Login starts Main with. */
    private Intent loggedIn(String name, String password) throws Exception {
        // agreedLogin returns the Login screen with the privacy dialog accepted and the terms box
        // ticked.
        Login login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // The login button goes through the LoginScreens tap, which first asserts that the button
        // shows and has a size.
        tap(login.findViewById(R.id.bt_login));
        // Polls until Login has started its next activity; null here means no answer came within
        // 20 settle rounds.
        Intent intent = started(login);
        // Login is destroyed through the instrumentation before Main is built, and AppLike is read
        // only after the login answer, so it already holds the logged-in user.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        app = AppLike.getAppLike();
        return intent;
    }

    private Main main(Intent intent) throws Exception {
        // setup runs create, start and resume; the following settle lets the shell's first
        // fragment transaction and its server calls finish before the test looks at it.
        mainController = Robolectric.buildActivity(Main.class, intent).setup();
        settle();
        return mainController.get();
    }

    private Main logIn(String name, String password) throws Exception {
        return main(loggedIn(name, password));
    }

    private static Fragment shell(Main main) {
        // Only the shell sits in main_container; the pages it opens are found by tag or among the
        // other fragments, as in shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The page the shell shows after a tap on its button. */
    private static Fragment tap(Main main, int button) throws InterruptedException {
        // The button is looked up inside the current shell's view, so a test can only press
        // buttons that this shell actually has.
        tap(shell(main).requireView().findViewById(button));
        settle();
        return shown(main);
    }

    /** The student shell's page (all its pages go under one tag), or the teacher shell's visible tab. */
    private static Fragment shown(Main main) {
        // The student shell puts whichever page it opens under NavigationPad.TAG_H, so a tag
        // lookup finds the current one.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(NavigationPad.TAG_H);
        if (page != null) {
            return page;
        }
        // With no tagged page, the teacher shell's current tab is the first visible fragment other
        // than the shell itself; null when there is none.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab != shell(main) && tab.isVisible()) {
                return tab;
            }
        }
        return null;
    }

    private static boolean badge(Main main, int button) {
        // The badge is the nav_news child inside the button; a missing view, INVISIBLE or GONE all
        // count as unlit.
        View dot = shell(main).requireView().findViewById(button).findViewById(R.id.nav_news);
        return dot != null && dot.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the first non-null value, settling between tries; after 20 rounds it gives back
     * null, so callers assert on it. A condition is awaited by returning true or null, because
     * false would stop the loop.
     */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (int i = 0; i < 20 && found == null; i++) {
            settle();
            found = what.get();
        }
        return found;
    }

    private static Intent started(Activity from) throws InterruptedException {
        // getNextStartedActivity takes the intent out of the activity's queue, so each call sees
        // the next start, never the same one twice.
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** The activity from started it next, running. */
    private static <A extends Activity> A next(Activity from, Class<A> type) throws InterruptedException {
        Intent intent = started(from);
        // Fails on a null intent when nothing was started within the polls; otherwise the class
        // name is compared before the activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static Fragment content(FragmentActivity activity) {
        // fragmentContainer places the page it hosts in fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The student's "my" tab. */
    private PersonalInfoFragment myPage(Main main) throws Exception {
        return (PersonalInfoFragment) tap(main, R.id.nb_user);
    }

    /** The address the web page of a tab or screen loaded. */
    private static String loaded(Fragment page) throws InterruptedException {
        // The WebFragment's WebView can still be null when this is first called, so await keeps
        // polling until it exists; then the shadow gives its last loaded URL. A page that is not a
        // WebFragment throws ClassCastException.
        return await(() -> ((com.briretix.student.lib.fragment.pad.WebFragment) page).webView.getWebView() == null ? null
                : shadowOf((WebView) ((com.briretix.student.lib.fragment.pad.WebFragment) page).webView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void settingsOpenTheirPagesClearTheCacheAndLogOut() throws Exception {
        Main main = logIn("stu01", "123456");
        PersonalInfoFragment my = myPage(main);
        // Called directly with an empty JSON array argument; it starts a fragmentContainer from
        // the "my" page's activity.
        my.openSetting("[]");
        fragmentContainer settings = next(my.requireActivity(), fragmentContainer.class);
        View page = content(settings).requireView();
        assertTrue(content(settings) instanceof SettingStuFragment);
        // A fresh user's eye-protection row shows the "closed" text.
        assertEquals(settings.getString(R.string.general_close), ((TextView) page.findViewById(R.id.tv_eye_protect_status)).getText().toString());

        tap(page.findViewById(R.id.privacy_rl));
        assertTrue(content(next(settings, fragmentContainer.class)) instanceof PrivacyListFragment);
        tap(page.findViewById(R.id.modify_rl));
        fragmentContainer password = next(settings, fragmentContainer.class);
        // The change-password page is a web page shown with no title bar; its URL names the
        // modify_pwd_student app type.
        assertTrue(password.getIntent().getBooleanExtra(fragmentContainer.EXTRA_NO_TITLE_BAR, false));
        assertTrue(loaded(content(password)).contains("appType=modify_pwd_student"));
        // Each row starts its own fragmentContainer, and next takes the started intents from the
        // queue in the order they were tapped.
        for (int row : new int[]{R.id.verison_rl, R.id.eye_protect_rl}) {
            tap(page.findViewById(row));
            assertTrue(content(next(settings, fragmentContainer.class)) instanceof SettingPageFragment);
        }

        tap(page.findViewById(R.id.clear_rl));
        // The cache-cleared toast is checked straight after the tap, without polling, so it is
        // shown synchronously.
        assertEquals(settings.getString(R.string.clean_cache_over), ShadowToast.getTextOfLatestToast());
        tap(page.findViewById(R.id.loginout_rl));
        // Logging out asks for confirmation first; only the latest dialog's OK button leads to
        // Login being started.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(Login.class.getName(), started(settings).getComponent().getClassName());
    }
    /** The next activity started for a result whose class name or action is what (the plain starts before it are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, String what) throws InterruptedException {
        // Drains the for-result queue and drops every entry that does not match, so a later call
        // will not see them. The action is checked first because an implicit intent such as
        // ACTION_GET_CONTENT has a null component.
        return await(() -> {
            for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (what.equals(started.intent.getAction()) || started.intent.getComponent() != null
                        && what.equals(started.intent.getComponent().getClassName())) {
                    return started;
                }
            }
            return null;
        });
    }

    /** True when a toast of MyToast's layout showed text, else null. */
    private static Boolean shownMyToast(String text) {
        // Looks at every toast shown so far and only at those with a custom view containing
        // tv_toast_text. It returns null rather than false so that await goes on polling.
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView shown = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast_text);
            if (shown != null && text.equals(shown.getText().toString())) {
                return true;
            }
        }
        return null;
    }

    /** Drags the slider the screen started through to its page's answer and hands the result back. */
    private static void slider(Activity screen) throws Exception {
        // The slider screen was started for a result, so it is looked up by its class name among
        // the for-result starts.
        ShadowActivity.IntentForResult started = startedForResult(screen, SliderValidationActivity.class.getName());
        SliderValidationActivity slider = Robolectric.buildActivity(SliderValidationActivity.class, started.intent).setup().get();
        WebView page = slider.findViewById(R.id.webview);
        // The page never really loads here, so onPageFinished is called by hand with the URL the
        // shadow last recorded; that is what makes the activity evaluate its script.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        until(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        // Keeps only the text between the last two single quotes of the evaluated script, e.g.
        // init('abc') gives abc.
        String captchaId = shadowOf(page).getLastEvaluatedJavascript().replaceAll(".*'(.*)'.*", "$1");
        // Hands back the JSON answer the page would send, using the id taken from the script as
        // the ticket.
        slider.getData("{\"ticket\":\"" + captchaId + "\",\"randstr\":\"k3x9\"}");
        until(slider::isFinishing);
        // Passes the slider's result code and data back to the screen that asked for them, which
        // goes on to request the SMS code.
        shadowOf(screen).receiveResult(started.intent, shadowOf(slider).getResultCode(), shadowOf(slider).getResultIntent());
    }

    @Test
    public void aNewNumberIsBoundAfterTheSliderCheckWithItsSmsCode() throws Exception {
        Main main = logIn("stu01", "123456");
        PersonalInfoFragment my = myPage(main);
        my.modifyPhone("[]");
        PhoneModifyActivity bind = next(my.requireActivity(), PhoneModifyActivity.class);
        EditText phone = bind.findViewById(R.id.phone_et);
        EditText sms = bind.findViewById(R.id.security_code_et);
        // The stub server already has this number bound, so asking for a code is refused with the
        // phone_is_bond toast and no slider is opened.
        phone.setText("13800000002");
        tap(bind.findViewById(R.id.security_code_tv));
        assertNotNull("a bound number is refused", await(() -> ShadowToast.showedToast(bind.getString(R.string.phone_is_bond)) ? true : null));

        phone.setText("13900000009");
        tap(bind.findViewById(R.id.security_code_tv));
        slider(bind);
        // The server records the code it sent to the number; polling waits for that request to
        // arrive.
        String code = await(() -> server.lastSmsCode("13900000009"));
        assertNotNull(code);
        assertFalse("the countdown runs", bind.findViewById(R.id.security_code_tv).isEnabled());
        // Picks a six-digit code that is sure to differ from the real one, so the first submit is
        // always refused.
        sms.setText(code.equals("000000") ? "111111" : "000000");
        tap(bind.findViewById(R.id.btn_submita));
        assertNotNull(await(() -> shownMyToast(bind.getString(R.string.wrong_sms_code))));
        assertFalse(bind.isFinishing());
        sms.setText(code);
        tap(bind.findViewById(R.id.btn_submita));
        assertNotNull(await(() -> bind.isFinishing() ? true : null));
        // After a successful bind the user held by AppLike carries the new number.
        assertEquals("13900000009", app.getUser().getMobile());
    }

    @Test
    public void theMyPageUploadsANewAvatarThatTheNextLoginShows() throws Exception {
        Main main = logIn("stu01", "123456");
        PersonalInfoFragment my = myPage(main);
        // the Flutter module puts the file to storage (played here) and answers where it is
        Map<String, Object> asked = new HashMap<>();
        // The handler sits on the Dart side of the cached engine's executor, so a call the app
        // makes on the briretix_inner_module channel from Java reaches this handler instead of
        // Dart code.
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterModule.ENGINE_NAME).getDartExecutor().getDartSide(),
                "briretix_inner_module").setMethodCallHandler((call, result) -> {
            asked.putAll(call.arguments());
            Map<String, Object> stored = new HashMap<>();
            // The answer's path is the stsToken's uploadPath with head.jpg appended, the name the
            // avatar URL is later checked to end with.
            stored.put("path", ((Map<?, ?>) call.<Map<String, Object>>arguments().get("stsToken")).get("uploadPath") + "head.jpg");
            result.success(stored);
        });
        my.uploadAvatar("[]");
        settle();
        // The avatar picker is an implicit ACTION_GET_CONTENT start, matched by its action.
        ShadowActivity.IntentForResult pick = startedForResult(my.requireActivity(), Intent.ACTION_GET_CONTENT);
        File picture = new File(my.requireContext().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Returns the cached file's URI as the picked picture; the upload runs from here.
        shadowOf(my.requireActivity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Polls until AppLike has been given the new avatar URL.
        String avatar = await(() -> app.getAvatarUrl());
        // The stored URL sits under the server's public/1/ path and keeps the head.jpg name set by
        // the handler.
        assertTrue(avatar, avatar.startsWith(server.getUrl() + "public/1/") && avatar.endsWith("/head.jpg"));
        // The app asked the module with a subName of 2 and a local .jpg file path.
        assertEquals(2, ((Number) asked.get("subName")).intValue());
        assertTrue(((String) asked.get("locationPath")).endsWith(".jpg"));

        // A fresh login through the Retrofit service, blocking for the first answer, returns the
        // same URL, so the server kept it.
        LoginResp again = RetrofitHelper.getService().doLogin(new LoginReq().setName("stu01").setPasswd(MD5.getMD5("123456"))
                .setOrgId(-1).setLastOrgId(-1)).blockingFirst();
        assertEquals(avatar, again.getAvatarUrl());
    }

    @Test
    public void theStudentHomeShowsTheOrgBannerAndItsHotlineAsksToCall() throws Exception {
        Main main = logIn("stu01", "123456");
        Fragment homePage = shown(main);
        assertTrue(homePage instanceof StudentHomeFragment);
        View home = homePage.requireView();
        FragmentActivity host = main;
        // When the org has its own banner, the logo box is GONE.
        assertEquals("the org's own banner hides the logo box", View.GONE, home.findViewById(R.id.ivHeaderBox).getVisibility());
        assertEquals("the mall is on", View.VISIBLE, home.findViewById(R.id.rightLayout).getVisibility());
        tap(home.findViewById(R.id.contactUsLayout));
        // The contact tap opens a popup window rather than a dialog, so it is read through the
        // application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView number = popup.findViewById(R.id.tv_consumer_phone);
        // The popup's text is the consumer_phone format string filled in with the org's hotline.
        assertEquals(String.format(host.getString(R.string.consumer_phone), "4000101101"), number.getText().toString());
        tap(number);
        // Tapping the number starts ConsultingPhoneActivity, which shows the bare number.
        ConsultingPhoneActivity call = next(host, ConsultingPhoneActivity.class);
        assertEquals("4000101101", ((TextView) call.findViewById(R.id.tvPhone)).getText().toString());
    }

    @Test
    public void theEyeProtectionAlertAndTheNineOClockReminderShow() throws Exception {
        Main main = logIn("stu01", "123456");
        PersonalInfoFragment my = myPage(main);
        my.openSetting("[]");
        fragmentContainer settings = next(my.requireActivity(), fragmentContainer.class);
        tap(content(settings).requireView().findViewById(R.id.eye_protect_rl));
        SettingPageFragment eyePage = (SettingPageFragment) content(next(settings, fragmentContainer.class));
        // The eye-protection row opens a SettingPageFragment whose web page has the eye_protect
        // app type.
        assertTrue(loaded(eyePage).contains("appType=eye_protect"));
        // the page switches the protection on with a use time of 0.3 s
        eyePage.protectEyeSwitch("true");
        eyePage.setProtectEyeModeTime("[300]");
        // The switch sets AppLike.EyeProtect's open flag at once, without waiting for a settle.
        assertTrue(AppLike.EyeProtect.getOpen());
        // When the use time is over a confirmDialog with the exit text appears; other dialogs
        // shown before it are skipped by the instanceof check.
        Dialog alert = await(() -> ShadowDialog.getLatestDialog() instanceof confirmDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals(settings.getString(R.string.alert_content_eye_protect_exit),
                ((TextView) alert.findViewById(R.id.dialog_content)).getText().toString());

        // 21:00 comes in 0.2 s
        AppLike.NineClockRemind.buildthread(200, "2026-12-17");
        // The reminder is a toast whose view is the TextView itself, not a layout that contains
        // one.
        View reminder = await(() -> ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView());
        assertEquals(settings.getString(R.string.nine_clock_remind), ((TextView) reminder).getText().toString());
    }
    @Test
    @Config(qualifiers = TABLET)
    public void aStudentOnATabletOpensEveryTab() throws Exception {
        Main main = logIn("stu01", "123456");
        assertTrue(shell(main) instanceof NavigationPad);
        // The home page is shown before any button is pressed.
        assertTrue("home first", shown(main) instanceof StudentHomeFragment);
        // buttons and pages are parallel arrays: the i-th button must show the i-th page class.
        // The last entry goes back to the home page.
        int[] buttons = {R.id.nb_less, R.id.nb_tutor, R.id.nb_class_group, R.id.nb_lc, R.id.nb_shop, R.id.nb_zy,
                R.id.nb_msg, R.id.nb_user, R.id.nb_homepage};
        Class<?>[] pages = {CourseFragment.class, TutorFragmentS.class, ClassMasterFragment.class, ClassHomeFragment.class,
                ShopMarketFragmentS.class, StudentZyFragment.class, MessageFragment.class, PersonalInfoFragment.class,
                StudentHomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button is checked to be VISIBLE before it is tapped; the checked state then
            // follows the tap.
            assertEquals("button " + i, View.VISIBLE, shell(main).requireView().findViewById(buttons[i]).getVisibility());
            Fragment page = tap(main, buttons[i]);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isVisible());
            assertTrue(((NavigButton) shell(main).requireView().findViewById(buttons[i])).getChecked());
        }
        // Tapping a tab that is already open still returns a page whose web view loaded the newqa
        // app type, and the same goes for messagecontent.
        assertTrue(loaded(tap(main, R.id.nb_tutor)).contains("appType=newqa"));
        assertTrue(loaded(tap(main, R.id.nb_msg)).contains("appType=messagecontent"));
    }

    @Test
    public void aTeacherOnAPhoneOpensEveryTab() throws Exception {
        Main main = logIn("tea01", "654321");
        assertTrue(shell(main) instanceof navigationT);
        // The teacher shell opens on the class tab.
        assertTrue("the class tab first", shown(main) instanceof ClassFragmentTeacherPhone);
        int[] buttons = {R.id.nb_question, R.id.nb_zy, R.id.nb_liveclass, R.id.nb_student, R.id.nb_user, R.id.nb_class_group};
        Class<?>[] pages = {questionFragment.class, ZyFragmentNew.class, LiveAndRecordTeacherFragment.class, TeachingFragment.class,
                userFragmentHT.class, ClassFragmentTeacherPhone.class};
        for (int i = 0; i < buttons.length; i++) {
            Fragment page = tap(main, buttons[i]);
            assertEquals(pages[i], page.getClass());
            // Two visible fragments means the shell plus exactly one tab, so the tab tapped before
            // it has been hidden.
            assertEquals("one tab at a time", 2, visibleFragments(main));
        }
        assertTrue(loaded(tap(main, R.id.nb_student)).contains("appType=teachingcenter"));
    }

    private static int visibleFragments(Main main) {
        // Counts every visible fragment in the activity's manager, the shell included.
        int visible = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            visible += fragment.isVisible() ? 1 : 0;
        }
        return visible;
    }

    @Test
    public void aStudentOnAPhoneHasTheStudentShellWithTheOemsPages() throws Exception {
        Intent student = loggedIn("stu01", "123456");
        // The OEM is set after the login but before Main is built, so the shell is created for
        // this OEM.
        BriretixProp.setOem("yangguan");
        Main main = main(student);
        assertTrue("the student's shell on a phone too", shell(main) instanceof NavigationPad);
        NavigButton shop = shell(main).requireView().findViewById(R.id.nb_shop);
        // The shop button's last child is its label, which for this OEM reads syn_class.
        assertEquals(main.getString(R.string.syn_class), ((TextView) shop.getChildAt(shop.getChildCount() - 1)).getText().toString());
        assertTrue(tap(main, R.id.nb_shop) instanceof SynClassFragmentPad);
        // A navigate_to_shop broadcast with a coupon type leaves the class page showing, because
        // this OEM has no market page.
        main.sendBroadcast(new Intent("navigate_to_shop").putExtra("params", "{\"couponProType\":1}"));
        settle();
        assertTrue("no market page to take the link", shown(main) instanceof SynClassFragmentPad);

        // The OEM is changed while Main is running and the next taps pick their page by it, so it
        // is read when a button is tapped.
        BriretixProp.setOem("g10");
        assertTrue(tap(main, R.id.nb_zy) instanceof zyFragmentg10);
        assertTrue(tap(main, R.id.nb_shop) instanceof shopFragmentg10);
        BriretixProp.setOem("briretix");
        assertTrue(tap(main, R.id.nb_zy) instanceof StudentZyFragment);
    }

    @Test
    public void theStudentsBadgesLightOnNewsAndClearWhenTheTabOpens() throws Exception {
        Main main = logIn("stu01", "123456");
        tap(main, R.id.nb_zy);
        tap(main, R.id.nb_homepage);
        // Publishes homework on the server; pausing and resuming Main makes it check for news
        // again.
        server.publishHomework(101);
        mainController.pause().resume();
        assertNotNull("new homework since the last look", await(() -> badge(main, R.id.nb_zy) ? true : null));
        // The news flag is stored under this action name in AppLike.
        assertTrue(app.getShowNews("action show news ZY"));
        for (String action : new String[]{"action show news less", "action show news liveclass", "action_show_news_msg"}) {
            // These flags are set directly; the class_label_show_tip broadcast then lights the
            // class-group badge, and the others light from the flags.
            app.setShowNews(action, true);
        }
        main.sendBroadcast(new Intent("class_label_show_tip"));
        settle();
        for (int button : new int[]{R.id.nb_less, R.id.nb_lc, R.id.nb_msg, R.id.nb_class_group}) {
            assertTrue(badge(main, button));
        }
        // Opening a tab clears its badge and its stored flag.
        tap(main, R.id.nb_zy);
        tap(main, R.id.nb_less);
        assertFalse(badge(main, R.id.nb_zy));
        assertFalse(badge(main, R.id.nb_less));
        assertFalse("cleared for the next start too", app.getShowNews("action show news ZY"));

        // Main is destroyed and rebuilt from the same intent; its badges come from the AppLike
        // flags, so the ones cleared stay unlit and the others stay lit.
        mainController.pause().stop().destroy();
        Main again = main(main.getIntent());
        assertTrue("kept from before", badge(again, R.id.nb_lc));
        assertFalse(badge(again, R.id.nb_zy));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void aTeacherOnATabletHasTheTabShellWhoseHomeworkBadgeLightsOnNews() throws Exception {
        Main main = logIn("tea01", "654321");
        // Teachers keep the navigationT shell on a tablet as well.
        assertTrue("the teacher's shell on a tablet too", shell(main) instanceof navigationT);
        tap(main, R.id.nb_zy);
        tap(main, R.id.nb_class_group);
        server.publishHomework(101);
        mainController.pause().resume();
        assertNotNull(await(() -> badge(main, R.id.nb_zy) ? true : null));
        mainController.pause().stop().destroy();
        Main again = main(main.getIntent());
        // The rebuilt shell lights the homework badge from its stored flag, and opening the tab
        // clears that flag under navigationT.ACTION_SHOW_TEA_ZY.
        assertTrue("restored from its flag", badge(again, R.id.nb_zy));
        tap(again, R.id.nb_zy);
        assertFalse(badge(again, R.id.nb_zy));
        assertFalse(app.getShowNews(navigationT.ACTION_SHOW_TEA_ZY));
    }

    @Test
    public void aCoursePageGoesFullScreenWithoutTheShellsButtonsKeepingTheBackKeyAndJumpsToTheLiveClasses() throws Exception {
        Main main = logIn("stu01", "123456");
        CourseFragment course = (CourseFragment) tap(main, R.id.nb_less);
        View buttons = shell(main).requireView().findViewById(R.id.ll_tabs);
        // Waits for the course page's web view to load before asking for full screen.
        loaded(course);
        // The page's request for full screen hides the shell's ll_tabs button row.
        course.requireFullscreen("[true]");
        settle();
        assertEquals(View.GONE, buttons.getVisibility());
        // In full screen the back key is passed to the page as nativeCourseBack instead of closing
        // Main.
        main.onBackPressed();
        assertEquals("window.nativeCourseBack();", shadowOf((WebView) course.webView.getWebView()).getLastEvaluatedJavascript());
        assertFalse("the full-screen page has the back key", main.isFinishing());
        course.requireFullscreen("[false]");
        settle();
        assertEquals(View.VISIBLE, buttons.getVisibility());

        // A liveclass link with op list switches the shell to the live-class page and checks its
        // button.
        course.jumpTolink("[{\"type\":\"liveclass\",\"op\":\"list\"}]");
        settle();
        assertTrue(shown(main) instanceof ClassHomeFragment);
        assertTrue(((NavigButton) shell(main).requireView().findViewById(R.id.nb_lc)).getChecked());
    }

    @Test
    public void theTeachersHomeworkPageGoesFullScreenWithoutTheTabs() throws Exception {
        Main main = logIn("tea01", "654321");
        // The teacher's homework page hides and brings back the tabs the same way as the student's
        // course page.
        ZyFragmentNew homework = (ZyFragmentNew) tap(main, R.id.nb_zy);
        homework.requireFullscreen("[true]");
        settle();
        assertEquals(View.GONE, shell(main).requireView().findViewById(R.id.ll_tabs).getVisibility());
        homework.requireFullscreen("[false]");
        settle();
        assertEquals(View.VISIBLE, shell(main).requireView().findViewById(R.id.ll_tabs).getVisibility());
    }

    @Test
    public void aRecordingsReportOpensItsLiveReportPage() throws Exception {
        Main main = logIn("tea01", "654321");
        Fragment live = tap(main, R.id.nb_liveclass);
        // The record tab puts its list under recordFragmentTag in the live page's child fragment
        // manager.
        tap(live.requireView().findViewById(R.id.llRecordClass));
        settle();
        Fragment records = live.getChildFragmentManager().findFragmentByTag("recordFragmentTag");
        RecyclerView list = records.requireView().findViewById(R.id.classListView);
        // Waits until the first row exists and is bound before its menu button is tapped.
        await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null ? true : null);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMenu));
        settle();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvReport));
        fragmentContainer report = next(main, fragmentContainer.class);
        assertTrue(content(report) instanceof TestReporterFragment);
        String url = loaded(content(report));
        // The report URL carries the app type, the teacher user type, the recording's URL-encoded
        // name, its id and its duration.
        for (String part : new String[]{"appType=livereport", "&userType=t", "&name=%E6%95%B0%E5%AD%A6+%E7%AC%AC13%E8%AF%BE", "&recordId=rec1", "&duration=1500"}) {
            assertTrue(url, url.contains(part));
        }
    }
}
