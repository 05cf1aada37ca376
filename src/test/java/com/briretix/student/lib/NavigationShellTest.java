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
import androidx.test.platform.app.InstrumentationRegistry;

import com.briretix.student.lib.activity.ConsultingPhoneActivity;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.SliderValidationActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.fragment.PrivacyListFragment;
import com.briretix.student.lib.fragment.SettingPageFragment;
import com.briretix.student.lib.fragment.SettingStuFragment;
import com.briretix.student.lib.fragment.pad.PersonalInfoFragment;
import com.briretix.student.lib.home.HomeFragment;
import com.briretix.student.lib.view.PhoneModifyActivity;
import com.briretix.student.lib.view.confirmDialog;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * After a login, Main shows the role's navigation shell; its home pages, tabs, settings and account
 * pages, from the app's start against the server stand-in.
 */
public class NavigationShellTest extends LoginScreens {
    private AppLike app;

    /** Logs in from the start; Main as Login starts it. */
    private Main logIn(String name, String password) throws Exception {
        Login login = agreedLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        Intent intent = started(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        app = AppLike.getAppLike();
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        settle();
        return main;
    }

    private static <T> T await(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (int i = 0; i < 20 && found == null; i++) {
            settle();
            found = what.get();
        }
        return found;
    }

    private static Intent started(Activity from) throws InterruptedException {
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** The activity from started it next, running. */
    private static <A extends Activity> A next(Activity from, Class<A> type) throws InterruptedException {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The student's "my" page. */
    private PersonalInfoFragment myPage(Main main) throws Exception {
        fragmentContainer host = Robolectric.buildActivity(fragmentContainer.class, new Intent(main, fragmentContainer.class)
                .putExtra(fragmentContainer.EXTRA_CONTENT_CLASS, PersonalInfoFragment.class)).setup().get();
        settle();
        return (PersonalInfoFragment) content(host);
    }

    /** The address the web page of a tab or screen loaded. */
    private static String loaded(Fragment page) throws InterruptedException {
        return await(() -> ((com.briretix.student.lib.fragment.pad.WebFragment) page).webView.getWebView() == null ? null
                : shadowOf((WebView) ((com.briretix.student.lib.fragment.pad.WebFragment) page).webView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void settingsOpenTheirPagesClearTheCacheAndLogOut() throws Exception {
        Main main = logIn("stu01", "123456");
        PersonalInfoFragment my = myPage(main);
        my.openSetting("[]");
        fragmentContainer settings = next(my.requireActivity(), fragmentContainer.class);
        View page = content(settings).requireView();
        assertTrue(content(settings) instanceof SettingStuFragment);
        assertEquals(settings.getString(R.string.general_close), ((TextView) page.findViewById(R.id.tv_eye_protect_status)).getText().toString());

        page.findViewById(R.id.privacy_rl).performClick();
        assertTrue(content(next(settings, fragmentContainer.class)) instanceof PrivacyListFragment);
        page.findViewById(R.id.modify_rl).performClick();
        fragmentContainer password = next(settings, fragmentContainer.class);
        assertTrue(password.getIntent().getBooleanExtra(fragmentContainer.EXTRA_NO_TITLE_BAR, false));
        assertTrue(loaded(content(password)).contains("appType=modify_pwd_student"));
        for (int row : new int[]{R.id.verison_rl, R.id.eye_protect_rl}) {
            page.findViewById(row).performClick();
            assertTrue(content(next(settings, fragmentContainer.class)) instanceof SettingPageFragment);
        }

        page.findViewById(R.id.clear_rl).performClick();
        assertEquals(settings.getString(R.string.clean_cache_over), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.loginout_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(Login.class.getName(), started(settings).getComponent().getClassName());
    }
}
