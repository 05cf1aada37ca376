package com.briretix.student.lib;

import static com.briretix.student.lib.StartAppTest.launch;
import static com.briretix.student.lib.StartAppTest.privacyDialog;
import static com.briretix.student.lib.StartAppTest.settle;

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
        privacyDialog(login).requireView().findViewById(R.id.agree).performClick();
        login.findViewById(R.id.iv_privacy_select).performClick();
        settle();
        return login;
    }

    /** Settles until done holds (the stand-in answers on other threads), at most ten rounds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            settle();
        }
    }
}
