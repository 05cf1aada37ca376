package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.launch;
import static com.briretix.student.lib.StartAppTest.privacyDialog;
import static com.briretix.student.lib.StartAppTest.settle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.briretix.server.StubServer;
import com.briretix.student.lib.activity.Login;
import com.briretix.util.BriretixProp;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's screens against the server stand-in: its start and stop (with the briretix.server setting), and shared steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class LoginScreens {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        System.setProperty(BriretixProp.SERVER_PROPERTY, server.getUrl());
        BriretixProp.setRealoem_server(null);
    }

    @After
    public void stopServer() {
        System.clearProperty(BriretixProp.SERVER_PROPERTY);
        BriretixProp.setRealoem_server(null);
        server.stop();
    }

    /** The login screen after a first run's privacy consent, with the terms box ticked. */
    static Login agreedLogin() throws Exception {
        Login login = (Login) launch();
        tap(privacyDialog(login).requireView().findViewById(R.id.agree));
        tap(login.findViewById(R.id.iv_privacy_select));
        settle();
        return login;
    }

    /** Taps a control as a user would: once its window is drawn, it must show, with a size, to be tapped. */
    static boolean tap(View control) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + " shows", control.isShown());
        assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
        return control.performClick();
    }

    /** Settles until done holds (the stand-in answers on other threads), at most ten rounds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            settle();
        }
    }
}
