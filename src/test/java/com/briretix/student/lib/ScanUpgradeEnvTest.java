/*
 * Drives the login, scanner and upgrade screens through Robolectric against the test server from
 * LoginScreens. It checks QR login from a picked gallery picture, the upgrade prompt shown at
 * launch, and the server environment code typed into the user name field. Each test builds on
 * StartAppTest's launch and settle helpers. Pictures are made as PNG files by picture and fed to
 * the scanner by pick through the gallery screen. Started intents are read from each shadow's
 * queue, and exitStatusOf swaps the process security manager around one action.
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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.briretix.student.lib.activity.QrCodeActivity;
import com.briretix.student.lib.activity.UpdateActivity;
import com.briretix.student.lib.activity.WebActivity;
import com.briretix.student.lib.fragment.pad.WebFragment;
import com.briretix.util.BriretixProp;
import com.briretix.util.Http;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.soulwolf.image.picturelib.ui.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** QR login by a picked picture, the upgrade at start, and the server environment switch (StartAppTest's helpers). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanUpgradeEnvTest extends LoginScreens {



    @Test
    public void aPickedQrCodeOpensItsPageAndLeavingItCancelsTheLogin() throws Exception {
        Activity login = launch();
        // The privacy dialog is agreed and the privacy box ticked before login, so the QR page
        // below carries this user's encoded token.
        tap(privacyDialog(login).requireView().findViewById(R.id.agree));
        ((EditText) login.findViewById(R.id.et_username)).setText("stu01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        tap(login.findViewById(R.id.iv_privacy_select));
        tap(login.findViewById(R.id.bt_login));
        settle();
        // newQrLogin gives a page URL with a code query parameter, and that code is the key later
        // passed to qrLoginState.
        String page = server.newQrLogin();
        String code = Uri.parse(page).getQueryParameter("code");
        Activity scanner = scanner();
        pick(scanner, picture(page));
        // Decoding the picked picture finishes the scanner and starts the next screen with the
        // link in its url extra.
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertTrue(scanner.isFinishing());
        // The link points at the test server, so dhost, the encoded token and the device fields
        // are appended after its own query; the last part of this test shows a foreign link left
        // unchanged.
        assertEquals(page + "&dhost=" + server.getUrl() + "&token=" + AppLike.getAppLike().getEncodeToken()
                + "&oemName=briretix&deviceType=App&androidVersion=5.12.017", next.getStringExtra("url"));

        // The captured intent is replayed into a real WebActivity so its fragment's WebView
        // receives the URL.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        settle();
        // find walks the decor view to the first WebView, whose shadow only records the loaded
        // URL, so the page is fetched directly with Http to read its title.
        String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // the page loads, and the script the app runs on it hands its title to the app
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(Http.getDataFromUrl(url, 5000));
        assertTrue(title.find());
        ((WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.fl_container)).showSourceTitle(title.group(1));
        // Fetching the page marked the code as scanned by the logged-in user, and the handed title
        // becomes the screen title.
        assertEquals("scanned:stu01", server.qrLoginState(code));
        assertEquals("Confirm login", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // Cancel reports cancelled to the server for the same code and closes the web screen.
        tap(web.findViewById(R.id.v_cancel));
        settle();
        assertEquals("cancelled", server.qrLoginState(code));
        assertTrue(web.isFinishing());

        // another site's code opens as it is: the session goes to the app's own servers only
        Activity other = scanner();
        pick(other, picture("https://example.org/page?x=1"));
        assertEquals("https://example.org/page?x=1", shadowOf(other).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aPictureWithoutALinkCodeOpensNoPage() throws Exception {
        Activity scanner = scanner();
        // A blank sheet and a QR code holding plain text both start nothing, and the scanner stays
        // open showing the no-result hint.
        pick(scanner, picture(null));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        pick(scanner, picture("room 12"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals(scanner.getString(R.string.qrscan_no_result), ((TextView) scanner.findViewById(R.id.tv_hint)).getText().toString());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void aNewerReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        // publish takes the latest version, the minimum version and the notes; 5.13.001 is above
        // the app's 5.12.017, so launch starts the upgrade screen.
        server.publish("5.13.001", "5.0.0", "Faster homework upload");
        Activity update = update(launch());
        assertEquals("Faster homework upload", ((TextView) update.findViewById(R.id.u_content)).getText().toString());
        tap(update.findViewById(R.id.u_ok));
        settle();
        File apk = new File(update.getFilesDir(), "Download/new.apk"); // no external storage here
        assertEquals("stand-in package 5.13.001", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The installer gets a file provider content URI with read permission granted, because the
        // APK sits in the app's private files directory.
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.briretix.jssr.fileprovider/files_downloads/new.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void onlyANewerReleaseAsksAndOnlyAMinimumAboveTheAppForcesIt() throws Exception {
        assertNull("the same version asks nothing", shadowOf(launch()).getNextStartedActivity());

        // A minimum of 5.12.017 equals the app's version, so the upgrade is optional and cancel
        // closes it.
        server.publish("5.13.001", "5.12.017", "Optional");
        Activity optional = update(launch());
        tap(optional.findViewById(R.id.u_cancel));
        assertTrue(optional.isFinishing());

        // A minimum of 5.13.0 is above 5.12.017, so the upgrade is forced: cancel is hidden,
        // onKeyDown consumes back by returning true, and onBackPressed does not finish the screen.
        server.publish("5.13.001", "5.13.0", "Forced");
        Activity forced = update(launch());
        assertEquals(View.GONE, forced.findViewById(R.id.u_cancel).getVisibility());
        assertTrue(forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        forced.onBackPressed();
        assertFalse(forced.isFinishing());
    }

    @Test
    public void anEnvironmentCodeTypedAsUserNameIsKeptForTheNextStart() throws Exception {
        Activity login = launch();
        tap(privacyDialog(login).requireView().findViewById(R.id.agree));
        ((EditText) login.findViewById(R.id.et_username)).setText("d!");
        // Logging in with the code ends the process with status 0; exitStatusOf stops that exit so
        // the test can go on.
        assertEquals(0, exitStatusOf(() -> tap(login.findViewById(R.id.bt_login))));
        assertEquals("d!", AppLike.getAppLike().getShared().getString("login_switch_env", ""));

        RuntimeEnvironment.getApplication().onCreate(); // the process starts again
        // Running onCreate again reads the stored code back into BriretixProp, and the next login
        // screen's button shows the login_dev label.
        assertEquals("d!", BriretixProp.getServer_env());
        assertEquals(login.getString(R.string.login_dev), ((TextView) launch().findViewById(R.id.bt_login)).getText().toString());
    }

    /** The upgrade screen the login screen started. */
    private static Activity update(Activity login) {
        // Fails unless the login screen's next started intent targets UpdateActivity, then builds
        // that activity from the intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
    }

    /** The scanner as the home page's scan button opens it, the camera allowed. */
    private static Activity scanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each call builds a fresh scanner, so one test can scan twice without earlier results in
        // the queue.
        return Robolectric.buildActivity(QrCodeActivity.class).setup().get();
    }

    /** Picks the picture in the scanner's gallery (the picker's screen, through the system's content picker). */
    private static void pick(Activity scanner, File picture) throws Exception {
        tap(scanner.findViewById(R.id.iv_pictures));
        // The gallery's intent is replayed into GalleryActivity, its own picker request is
        // answered with the file URI, and the gallery's result is then delivered to the scanner
        // against the original gallery intent.
        Intent galleryIntent = shadowOf(scanner).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        shadowOf(scanner).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        settle();
    }

    /** A photo of a QR code holding text, or of a blank sheet. */
    private static File picture(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // A null text gives an empty 400 by 400 matrix, so the sheet stays all white.
        BitMatrix code = text == null ? new BitMatrix(400) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // Each set module becomes one black pixel on the white bitmap.
                if (code.get(x, y)) {
                    bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        // The PNG goes to the cache directory so the picker can return it as a file URI.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when no view in the tree has the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs action and answers the status it exits the process with; the exit itself is stopped. */
    private static int exitStatusOf(Runnable action) {
        // The previous manager is restored in finally, so later tests run with it whether or not
        // the action exits.
        SecurityManager before = System.getSecurityManager();
        // Stays -1 when the action returns without exiting.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only the exit is intercepted.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit before the process ends and unwinds through action.run
                // to the catch below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException stopped) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
