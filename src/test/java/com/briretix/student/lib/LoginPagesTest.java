/*
 * Tests the pages that Login's links open. openResetPage opens the forgot-password container and
 * keeps its WebView, the ForgetPasswordFragment registered as the page's script interface, and the
 * API host from the dhost query parameter; the later helpers depend on these fields. slide builds
 * the slider activity the page asked for, answers it, and delivers its result back to the
 * fragment's activity. pageRequest and http send the page's JSON requests straight to the server
 * over HttpURLConnection. The link test taps ClickableSpans and checks each
 * PrivacyContentActivity's title and the page fetched from its URL.
 */
package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.launch;
import static com.briretix.student.lib.StartAppTest.privacyDialog;
import static com.briretix.student.lib.StartAppTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.briretix.student.lib.activity.PrivacyContentActivity;
import com.briretix.student.lib.activity.SliderValidationActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.fragment.ForgetPasswordFragment;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The pages Login's links open. Forgot password: the reset page the stand-in serves, the slider
 * check, the SMS code and the new password; the page's script doesn't run under Robolectric, so the
 * test does what it does - calls the app through the page's bridge and sends the page's requests to
 * its server. The user agreement and the privacy policy, also from the privacy dialog and the
 * settings' privacy list.
 */
public class LoginPagesTest extends LoginScreens {
    /**
     * Sent in the check and reset requests, and the key for reading the SMS code back from the
     * server.
     */
    private static final String PHONE = "13800000001";
    /**
     * Set by launch; the pages' started Intents are read from it.
     */
    private Activity login;
    private WebView web;
    private ForgetPasswordFragment bridge;
    /**
     * The dhost value; pageRequest appends the path directly, so it must end with a slash.
     */
    private String api;



    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        Activity page = openResetPage();
        // The argument is a JSON array whose first element names the page callback; the answer
        // goes to window.__record_callback with that name.
        bridge.startGraphCaptch("[\"cb1\"]");
        String ticket = slide(true);
        assertEquals("javascript:window.__record_callback(\"cb1\"," + result(ticket) + ");",
                shadowOf(web).getLastEvaluatedJavascript());
        // Each page step must reply with code 0, in order: identity check with the slider ticket,
        // SMS send, then reset with the code the server recorded.
        assertEquals(0, pageRequest("checkUserWithImgCode", "{\"phone\":\"" + PHONE + "\",\"ticket\":\"" + ticket + "\"}"));
        assertEquals(0, pageRequest("sendSms", "{}"));
        assertEquals(0, reset(server.lastSmsCode(PHONE), "abc789"));
        // navigationBack called through the bridge finishes the container activity.
        bridge.navigationBack("");
        assertTrue(page.isFinishing());

        // The old password is refused with the no-user toast and the new one logs in; logIn checks
        // the box state, so a second call on the same screen does not untick it.
        logIn("123456");
        TextView error = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals(login.getString(R.string.dialog_content_no_user), error.getText().toString());
        logIn("abc789");
        assertEquals("the new password logs in", "stu01", AppLike.getAppLike().getUser().getLoginName());
    }

    @Test
    public void aCancelledSliderAnswersThePageNothing() throws Exception {
        openResetPage();
        // Captured before sliding, so a failed slide shows up as nothing new being evaluated.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        bridge.startGraphCaptch("[\"cb1\"]");
        slide(false);
        assertEquals("a closed slider answers the page nothing", before, shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void theAgreementAndPrivacyLinksShowTheServersPages() throws Exception {
        login = launch();
        TextView dialog = privacyDialog(login).requireView().findViewById(R.id.tv_content);
        TextView loginLinks = login.findViewById(R.id.tv_privacy_type);
        // The settings' privacy list is the container opened with fragment_content set to
        // FRAGMENT_RELEATE_PRIVACY.
        Activity list = Robolectric.buildActivity(fragmentContainer.class, new Intent(login, fragmentContainer.class)
                .putExtra("fragment_content", "FRAGMENT_RELEATE_PRIVACY")).setup().get();
        String agreement = login.getString(R.string.user_privacy_name);
        String privacy = login.getString(R.string.privacy_name);
        // Each link tap starts a PrivacyContentActivity, which assertShows takes off the started
        // queue before the next tap.
        for (TextView links : new TextView[]{dialog, loginLinks}) {
            tap(links, agreement);
            assertShows(agreement);
            tap(links, privacy);
            assertShows(privacy);
        }
        tap(list.findViewById(R.id.ll__user_privacy));
        assertShows(agreement);
        tap(list.findViewById(R.id.ll__privacy));
        assertShows(privacy);
    }

    private static void tap(TextView text, String link) {
        // Finds the link by its visible text; the span covering its first character is clicked,
        // and indexing [0] throws if no span is there.
        int at = text.getText().toString().indexOf(link);
        ((Spanned) text.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }

    /** The page just opened: its title, and the page the server gives for the address it loads. */
    private void assertShows(String title) throws Exception {
        Activity page = Robolectric.buildActivity(PrivacyContentActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Fetches the loaded URL with a GET; the server's page must carry the title as an h1, and
        // the URL is the failure message.
        assertTrue(url, http(url, null).contains("<h1>" + title + "</h1>"));
    }

    /** Login's "忘记密码" link, accepting the privacy terms first; returns the page's activity. */
    private Activity openResetPage() throws Exception {
        login = launch();
        tap(privacyDialog(login).requireView().findViewById(R.id.agree));
        settle();
        tap(login.findViewById(R.id.forget));
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(fragmentContainer.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(fragmentContainer.class, open).setup().get();
        // The fragment's WebView is the first child of the R.id.reporter container.
        web = (WebView) ((ViewGroup) page.findViewById(R.id.reporter)).getChildAt(0);
        // Page calls are made straight on the object registered under "upimeNative_".
        bridge = (ForgetPasswordFragment) shadowOf(web).getJavascriptInterface("upimeNative_");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("appType=resetpassword"));
        assertTrue(http(url, null).contains("找回密码"));
        api = Uri.parse(url).getQueryParameter("dhost");
        return page;
    }

    /**
     * The slider screen the page asked for: its page loads, gets its id from the server, and is
     * slid to the end (hands the id back as the ticket) or closed; the result goes back to the page.
     */
    private String slide(boolean pass) throws Exception {
        // The slider Intent the fragment started; it is reused as the request in receiveResult so
        // the result reaches the right caller.
        Intent request = shadowOf(login).getNextStartedActivity();
        Activity slider = Robolectric.buildActivity(SliderValidationActivity.class, request).setup().get();
        WebView sliderWeb = slider.findViewById(R.id.webview);
        assertEquals("file:///android_asset/slidervalidation.html", shadowOf(sliderWeb).getLastLoadedUrl());
        // Robolectric loads no page, so onPageFinished is called by hand; the activity then gets
        // an id and evaluates loadValidata with it.
        shadowOf(sliderWeb).getWebViewClient().onPageFinished(sliderWeb, shadowOf(sliderWeb).getLastLoadedUrl());
        settle();
        // Keeps the text between loadValidata(' and '); if the pattern does not match, the whole
        // script comes back unchanged.
        String ticket = shadowOf(sliderWeb).getLastEvaluatedJavascript().replaceAll(".*loadValidata\\('(.*)'\\).*", "$1");
        SliderValidationActivity jsBridge = (SliderValidationActivity) shadowOf(sliderWeb).getJavascriptInterface("jsBridge");
        if (pass) {
            jsBridge.getData(result(ticket));
        } else {
            jsBridge.getDataFail("cancel");
        }
        assertTrue(slider.isFinishing());
        // Delivers the slider's result code and Intent to the fragment's activity, as the
        // framework would when the slider returns.
        shadowOf(bridge.getActivity()).receiveResult(request, shadowOf(slider).getResultCode(), shadowOf(slider).getResultIntent());
        return ticket;
    }

    private static String result(String ticket) {
        // The ticket is inserted without escaping, so a quote in it would break the JSON.
        return "{\"ticket\":\"" + ticket + "\",\"randstr\":\"r4nd\"}";
    }

    private void logIn(String password) throws InterruptedException {
        ((TextView) login.findViewById(R.id.et_username)).setText("stu01");
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        // Taps only when the box is unticked, so repeated logins keep it ticked.
        if (!login.findViewById(R.id.iv_privacy_select).isSelected()) {
            tap(login.findViewById(R.id.iv_privacy_select));
        }
        tap(login.findViewById(R.id.bt_login));
        settle();
    }

    private int reset(String code, String password) throws Exception {
        return pageRequest("resetPwd", "{\"phone\":\"" + PHONE + "\",\"code\":\"" + code + "\",\"password\":\"" + password + "\"}");
    }

    /** A request of the reset page to its server (dhost), with the page's request id; the reply's code. */
    private int pageRequest(String path, String json) throws Exception {
        // The path goes under the fixed forget-password prefix on the dhost base; the reply's code
        // field is read as an int.
        String reply = http(api + "briretix/servlet/json/public/forget/" + path, json);
        return JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt();
    }

    /** GET url, or POST json to it; the reply's text. */
    static String http(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("briretix-requestid", "page-request-1");
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Setting doOutput and writing a body turns the request into a POST; a null json
            // leaves it a GET.
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // getInputStream throws on an error status, so such a reply fails the test instead of
        // returning a body.
        try (InputStream in = connection.getInputStream()) {
            // Reads byte by byte until -1 and decodes only once everything is read, so multi-byte
            // UTF-8 characters are never split.
            for (int b; (b = in.read()) != -1; ) {
                reply.write(b);
            }
        }
        return new String(reply.toByteArray(), StandardCharsets.UTF_8);
    }
}
