/*
 * Drives the app's login screens through Robolectric activities against the StubServer in the
 * inherited server field. Each test starts at loginScreen: launch, agree to the privacy dialog,
 * settle, then keep the AppLike instance. It then types credentials and follows the Intents each
 * screen starts. main() turns the Intent Login started into a built Main after destroying Login,
 * and later assertions read the app state that login left behind. Because replies arrive
 * asynchronously, await re-checks a condition between settle calls.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.launch;
import static com.briretix.student.lib.StartAppTest.privacyDialog;
import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.briretix.server.StubServer;
import com.briretix.student.lib.activity.BaseActivity;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.TokenErrorActivity;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.LoginReq;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.view.SelectAccountDialog;
import com.briretix.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/**
 * Logging in with a password, the account picker, auto login, logging out and the session's end
 * by the server, from the app's start against the server stand-in.
 */
public class LoginFlowTest extends LoginScreens {
    /**
     * Set only by loginScreen, so tests read it only after calling loginScreen or studentAtMain.
     */
    private AppLike app;



    /** The login screen of a first start, the privacy terms agreed to. */
    private Activity loginScreen() throws Exception {
        Activity login = launch();
        tap(privacyDialog(login).requireView().findViewById(R.id.agree));
        settle();
        app = AppLike.getAppLike();
        return login;
    }

    /**
     * Sets both fields directly, without ticking boxes or pressing login; the empty-field test
     * expects this setText alone to update bt_login's enabled state.
     */
    private static void type(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
    }

    /** Ticks "privacy read" (and "save login name"), types, presses login. */
    private static void logIn(Activity login, String name, String password) {
        // Taps each box once, with no check of its state; every caller passes a screen just
        // returned by loginScreen.
        tap(login.findViewById(R.id.iv_privacy_select));
        tap(login.findViewById(R.id.save_loginname));
        type(login, name, password);
        tap(login.findViewById(R.id.bt_login));
    }

    /** Settles until what (the activity started next, a dialog...) is there. */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        // Checks before settling so a thing already present returns at once; after 20 settle
        // rounds it returns null and the caller fails, for example main on intent.getComponent().
        T found = what.get();
        for (int i = 0; i < 20 && found == null; i++) {
            settle();
            found = what.get();
        }
        return found;
    }

    private static Intent started(Activity from) throws InterruptedException {
        // getNextStartedActivity removes the Intent it returns, so each started activity can be
        // awaited only once.
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** Main, as Login starts it once the login is done (Login goes away as on a device). */
    private Main main(Activity login) throws InterruptedException {
        Intent intent = started(login);
        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Destroys Login by hand before Main is built, as the system would once the finishing
        // activity is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        // setup() creates, starts and resumes Main with Login's Intent, so the tests can read the
        // extras Login put on it.
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    private Main studentAtMain() throws Exception {
        Activity login = loginScreen();
        logIn(login, "stu01", "123456");
        return main(login);
    }

    @Test
    public void aTeacherLogsInToMainAndTheNextStartLogsInByItself() throws Exception {
        Activity login = loginScreen();
        logIn(login, "tea01", "654321");
        Main main = main(login);
        assertTrue("the upgrade check was done at login", main.getIntent().getBooleanExtra(Main.EXTRA_CHECK_UPGRADED, false));
        assertEquals("no account notice", -1, main.getIntent().getIntExtra(Main.EXTRA_SHOW_DIALOG_TIP, 0));
        assertFalse(main.isFinishing());
        assertTrue(app.isTeacher());
        assertEquals(101, app.getOrgSettingResp().orgId);
        assertEquals(1, app.getTeachingGroupNum());
        assertEquals("tea01", app.getLoginName());
        assertEquals("127.0.0.1", app.getDomain("tea01"));

        // Finishing Main and launching again is a second start: the name field is prefilled, and
        // main(next) passes with no tap, which is the auto login.
        main.finish();
        Activity next = launch();
        assertEquals("tea01", ((EditText) next.findViewById(R.id.et_username)).getText().toString());
        main(next);
        assertEquals("tea01", app.getUserLoginName());

        // a start while the server is down stays on the login screen, the field filled with the kept password;
        // Enter logs in with it once the server is back
        int port = server.getPort();
        // The port is kept so the new StubServer listens where the app already points; server is
        // reassigned because the old one is stopped.
        server.stop();
        Activity offline = launch();
        settle();
        server = new StubServer().start(port);
        EditText password = offline.findViewById(R.id.et_pwd);
        // Only a key-down Enter is sent to the password field; main(offline) then requires that
        // this alone starts Main.
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main(offline);
    }

    @Test
    public void aUserOfTwoOrganisationsPicksTheAccount() throws Exception {
        Activity login = loginScreen();
        logIn(login, "zhang", "111111");
        // Returns null until the newest dialog is the picker, which keeps await settling.
        SelectAccountDialog picker = await(() -> ShadowDialog.getLatestDialog() instanceof SelectAccountDialog
                ? (SelectAccountDialog) ShadowDialog.getLatestDialog() : null);
        ListView accounts = picker.findViewById(R.id.lv_account);
        assertEquals(2, accounts.getCount());
        // Row order is not assumed: the row whose text contains "Second School" is chosen, 0 or
        // else 1, and its org id is checked as 102 below.
        int second = String.valueOf(accounts.getItemAtPosition(0)).contains("Second School") ? 0 : 1;
        // getView builds the row view from the adapter so performItemClick can hand the click
        // listener a view for that position.
        accounts.performItemClick(accounts.getAdapter().getView(second, null, accounts), second, second);
        main(login);
        assertEquals(102, app.getUserOrgId());
        assertEquals(102, app.getLastLoginOrgid());
        assertFalse(app.isTeacher());
    }

    @Test
    public void theLoginRulesKeepTheUserOnTheLoginScreen() throws Exception {
        Activity login = loginScreen();
        type(login, "stu01", "");
        assertFalse("an empty field leaves login disabled", login.findViewById(R.id.bt_login).isEnabled());

        type(login, "stu01", "123456");
        // The privacy box was never ticked here, so the press must end with the privacy toast and
        // no started activity.
        tap(login.findViewById(R.id.bt_login));
        settle();
        assertTrue(ShadowToast.showedToast(login.getString(R.string.privacy_tip_read)));
        assertNull(shadowOf(login).getNextStartedActivity());

        ShadowToast.reset();
        tap(login.findViewById(R.id.iv_privacy_select));
        // Ticking the box stores the acceptance in the shared preferences under
        // Login.PRIVACY_ACCEPT.
        assertTrue(app.getShared().getBoolean(Login.PRIVACY_ACCEPT, false));
        // One wrong password per element, in array order: the first attempt expects the plain
        // no-user text, the second the freeze text formatted with 3.
        for (String shown : new String[]{login.getString(R.string.dialog_content_no_user),
                String.format(login.getString(R.string.dialog_content_no_user_freeze), 3)}) {
            type(login, "stu01", "wrong");
            tap(login.findViewById(R.id.bt_login));
            // false is mapped to null so await keeps settling until a custom toast with this text
            // shows in tv_toast_text.
            assertTrue(await(() -> ShadowToast.showedCustomToast(shown, R.id.tv_toast_text) ? true : null));
            assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(app.getUser());
    }

    @Test
    public void loggingOutGoesBackToTheLoginScreenWithTheSessionCleared() throws Exception {
        Main main = studentAtMain();
        // loginOut asks first; only the dialog's OK leads on to Login.
        app.loginOut(main);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        Intent toLogin = started(main);
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(app.getUser());
        // A logout clears the stored password hash to "" and resets the last org to -1, so the
        // next launch has nothing to log in with.
        assertEquals("", app.getPwdMd5());
        assertEquals(-1, app.getLastLoginOrgid());

        Activity next = launch();
        settle();
        // settle gives any auto login time to run; a null started activity shows none ran.
        assertNull("no auto login after a logout", shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionShowsTheNoticeThenLogin() throws Exception {
        Main main = studentAtMain();
        // the same account logs in elsewhere: the server ends this session
        RetrofitHelper.getService().doLogin(new LoginReq().setName("stu01").setPasswd(MD5.getMD5("123456"))
                .setOrgId(-1).setLastOrgId(-1)).blockingFirst();
        // A request made with the now-older token; the app answers it by starting
        // TokenErrorActivity from main.
        DataService.getService().getIp(app.getToken());
        Intent tokenError = started(main);
        assertEquals(TokenErrorActivity.class.getName(), tokenError.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", app.getPwdMd5());
        Activity notice = Robolectric.buildActivity(TokenErrorActivity.class, tokenError).setup().get();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals(Login.class.getName(), started(notice).getComponent().getClassName());
    }

    @Test
    public void aPageEndingTheSessionGoesStraightToLogin() throws Exception {
        Main main = studentAtMain();
        // Unlike the expired-session case, this broadcast goes straight to Login with no notice
        // screen in between.
        main.sendBroadcast(new Intent(BaseActivity.ACTION_TOKEN_ERROR_NO_TIP));
        assertEquals(Login.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", app.getPwdMd5());
    }
}
