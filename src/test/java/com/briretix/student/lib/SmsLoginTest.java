/*
 * Drives the SMS-code login end to end under Robolectric. smsForm opens the code form on a Login
 * that has already agreed to the terms, and view looks up views inside that form's fragment.
 * requestCode runs the slider check by hand and passes its result back to Login, and tip reads the
 * newest phone tip dialog. The tests call these in that order and read the codes the StubServer
 * sent through server.lastSmsCode. Waiting is done with until and settle, which pump the main
 * looper so that replies from the server get handled.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briretix.server.StubServer;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.SliderValidationActivity;
import com.briretix.student.lib.view.PhoneTipDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with an SMS code, from Login's "验证码登录" link, against the server stand-in. */
public class SmsLoginTest extends LoginScreens {

    /**
     * Starts from agreedLogin and taps the verification-code link. settle lets the fragment
     * transaction and its start-up requests finish before callers look up views with view().
     */
    static Login smsForm() throws Exception {
        Login login = agreedLogin();
        tap(login.findViewById(R.id.verfiCode));
        settle();
        return login;
    }

    /**
     * Searches inside the fragment tagged verifiTag, not the activity, so it only works after
     * smsForm. If the form was never opened, the fragment lookup or requireView fails.
     */
    static <T extends View> T view(Login login, int id) {
        return login.getSupportFragmentManager().findFragmentByTag("verifiTag").requireView().findViewById(id);
    }

    /** Types the phone, taps "get code" and drags the slider through to its page's answer. */
    static void requestCode(Login login, String phone) throws Exception {
        ((TextView) view(login, R.id.et_phone)).setText(phone);
        // Tapping get-code starts the slider activity for a result. until waits for that start to
        // be recorded instead of sleeping for a fixed time.
        tap(view(login, R.id.security_code_tv));
        until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Robolectric only records the started intent, so the slider activity is built here from
        // that intent and driven by hand.
        SliderValidationActivity slider = Robolectric.buildActivity(SliderValidationActivity.class, started.intent).setup().get();
        WebView page = slider.findViewById(R.id.webview);
        // Nothing loads the page in the test, so onPageFinished is called directly with the last
        // loaded URL. The activity answers by evaluating JavaScript on the page, which the next
        // line waits for.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        until(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        // The greedy leading .* makes the regex keep the text between the last two single quotes
        // of the evaluated script. For example, load('x','abc') gives abc.
        String captchaId = shadowOf(page).getLastEvaluatedJavascript().replaceAll(".*'(.*)'.*", "$1");
        // Feeds the page's answer back as JSON, with the extracted id as the ticket and a fixed
        // randstr.
        slider.getData("{\"ticket\":\"" + captchaId + "\",\"randstr\":\"k3x9\"}");
        until(slider::isFinishing);
        // Delivers the slider's result code and intent to Login as its activity result, which
        // closes the round trip that began with the get-code tap.
        shadowOf(login).receiveResult(started.intent, shadowOf(slider).getResultCode(), shadowOf(slider).getResultIntent());
    }

    /** The text of the tip dialog on top, if that is one. */
    static String tip() {
        // getLatestDialog may return any dialog or null. instanceof is false for null, so the
        // method returns null unless a PhoneTipDialog is the newest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof PhoneTipDialog ? ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString() : null;
    }

    @Test
    public void aPhoneOfTwoOrganisationsLogsInWithItsCodeAndThePickedAccount() throws Exception {
        // The image code loads as the form opens, so its drawable is awaited before the SMS is
        // requested.
        Login login = smsForm();
        ImageView imageCode = view(login, R.id.security_image_iv);
        until(() -> imageCode.getDrawable() != null);
        assertNotNull(imageCode.getDrawable());
        // On the StubServer, 13800000003 belongs to two organisations, which is why two account
        // rows appear below.
        requestCode(login, "13800000003");
        // A disabled get-code button means the SMS went out and the countdown is running.
        until(() -> !view(login, R.id.security_code_tv).isEnabled());
        ((TextView) view(login, R.id.security_code_et)).setText(server.lastSmsCode("13800000003"));
        tap(view(login, R.id.bt_login));
        // A valid code for this phone opens an account-picker dialog instead of going straight to
        // Main, so the test waits until the dialog's list exists.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_account) != null);

        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.lv_account);
        assertEquals("Demo School  (zhang)", accounts.getAdapter().getItem(0));
        assertEquals("Second School  (zhang)", accounts.getAdapter().getItem(1));
        // Row 1 chooses the second organisation, whose org id 102 is then checked on the user.
        shadowOf(accounts).performItemClick(1);
        until(login::isFinishing);

        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(102, AppLike.getAppLike().getUser().getOrg_id());
        assertTrue(AppLike.getAppLike().isStudent());
        // After the SMS login, the phone number and a non-empty token are saved under Login's keys
        // in the shared preferences.
        assertEquals("13800000003", AppLike.getAppLike().getShared().getString(Login.PHONE_LOGIN_REQEST_NUM, ""));
        assertFalse(AppLike.getAppLike().getShared().getString(Login.PHONE_LOGIN_REQEST_TOKEN, "").isEmpty());
    }

    @Test
    public void theCodeButtonWaitsForAMobileNumberAndThenCountsDownAMinute() throws Exception {
        Login login = smsForm();
        TextView getCode = view(login, R.id.security_code_tv);
        TextView phone = view(login, R.id.et_phone);
        // Ten digits keep the button off, and so does an eleven-digit number that starts with 12.
        phone.setText("1380000000");
        assertFalse(getCode.isEnabled());
        phone.setText("12800000001");
        assertFalse(getCode.isEnabled());

        requestCode(login, "13800000001");
        until(() -> !getCode.isEnabled());
        // During the countdown the label shows the remaining seconds followed by s, for example
        // 59s.
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        // Advancing the main looper's clock by 60 seconds runs the whole countdown without real
        // waiting. Afterwards the button is enabled again and shows its original text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals(login.getString(R.string.get_security_code), getCode.getText().toString());

        View loginButton = view(login, R.id.bt_login);
        // With a phone number but no code entered, login stays disabled.
        assertFalse(loginButton.isEnabled());
        ((TextView) view(login, R.id.security_code_et)).setText(server.lastSmsCode("13800000001"));
        // With the privacy box toggled, the login tap is refused with a toast asking the user to
        // agree, and Login stays open.
        tap(login.findViewById(R.id.iv_privacy_select));
        tap(loginButton);
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(login.isFinishing());
    }

    @Test
    public void anUnknownPhoneAWrongCodeAndASixthSmsAreRefused() throws Exception {
        Login login = smsForm();
        ((TextView) view(login, R.id.et_phone)).setText("13900000009");
        // The StubServer does not know 13900000009. The request ends in the network-error toast,
        // and no slider activity is started.
        tap(view(login, R.id.security_code_tv));
        String networkError = login.getString(R.string.dialog_content_network_err);
        until(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        requestCode(login, "13800000001");
        until(() -> !view(login, R.id.security_code_tv).isEnabled());
        String code = server.lastSmsCode("13800000001");
        ((TextView) view(login, R.id.security_code_et)).setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        tap(view(login, R.id.bt_login));
        // A wrong code is reported in a PhoneTipDialog, not a toast.
        until(() -> tip() != null);
        assertEquals(login.getString(R.string.wrong_sms_code), tip());
        assertFalse(login.isFinishing());

        // Each pass waits out the 60-second countdown so the button is enabled again, then
        // requests once more. Together with the first request, that makes MAX_SMS_PER_REQUEST + 1
        // requests for this phone, and the last one is refused with the sms_limit tip.
        for (int sent = 1; sent <= StubServer.MAX_SMS_PER_REQUEST; sent++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            requestCode(login, "13800000001");
        }
        until(() -> login.getString(R.string.sms_limit).equals(tip()));
        assertEquals(login.getString(R.string.sms_limit), tip());
    }
}
