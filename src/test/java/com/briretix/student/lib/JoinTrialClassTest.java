/*
 * Drives a guest's trial-class join under Robolectric. A join link delivered to Login, or the
 * visitor button after the privacy box is ticked, brings up JoinExperiencedClassDialog with the
 * code filled in. A known code starts FlutterUpimeActivity with the meeting query, the server host
 * and the nickname, its spaces removed. An ended or unknown code leaves the dialog up with a
 * toast.
 */
package com.briretix.student.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.briretix.plasoliveclassandroidsdk.newupime.FlutterUpimeActivity;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.view.JoinExperiencedClassDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A guest joins a trial class with its code, from a join link or Login's "游客加入体验课". */
public class JoinTrialClassTest extends LoginScreens {

    /**
     * The code is appended as given, unescaped, as the code query parameter of the link.
     */
    static Intent joinLink(String code) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("briretix://jssr/?code=" + code));
    }

    /**
     * Returns null when the latest dialog is another type or was dismissed, so until can poll it
     * and tests can assert that no dialog is up.
     */
    static Dialog joinDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof JoinExperiencedClassDialog && dialog.isShowing() ? dialog : null;
    }

    static String code(Dialog join) {
        return ((TextView) join.findViewById(R.id.et_code)).getText().toString();
    }

    @Test
    public void aJoinLinkOpensItsTrialClassOnTheBoard() throws Exception {
        // The Login from agreedLogin is finished, and a fresh Login is built with the link as its
        // launch intent, so the link arrives at creation rather than through onNewIntent.
        agreedLogin().finish();
        Robolectric.buildActivity(Login.class, joinLink("DEMO01")).setup();
        // The dialog can come up after asynchronous work, so this polls rather than checking once.
        until(() -> joinDialog() != null);
        Dialog join = joinDialog();
        assertEquals("DEMO01", code(join));
        ((TextView) join.findViewById(R.id.et_nick)).setText("Tom Lee");
        tap(join.findViewById(R.id.bt_join));
        Application app = RuntimeEnvironment.getApplication();
        // Joining waits on the server, so this polls for the started activity before taking it.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent board = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterUpimeActivity.class.getName(), board.getComponent().getClassName());
        // Tom Lee, as typed, reaches both the board and AppLike as TomLee.
        assertEquals("TomLee", board.getStringExtra("userName"));
        assertTrue(board.getStringExtra("query").startsWith("meetingId=5001&"));
        assertEquals(server.getUrl(), board.getStringExtra("host"));
        assertFalse(join.isShowing());
        assertEquals("TomLee", AppLike.getAppLike().getNickName());
    }

    @Test
    public void theVisitorButtonTakesACopiedInviteOrSixCharactersAndALinkReplacesTheDialog() throws Exception {
        Login login = agreedLogin();
        // This tap unticks the box that agreedLogin left ticked, so the visitor button refuses
        // with a toast; the tap further down ticks it again.
        tap(login.findViewById(R.id.iv_privacy_select));
        tap(login.findViewById(R.id.tv_visitor));
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(joinDialog());

        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invite text is read when the visitor button is pressed, and DEMO01 is taken
        // out of it.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "briretixInvite:DEMO01 Trial maths"));
        tap(login.findViewById(R.id.iv_privacy_select));
        tap(login.findViewById(R.id.tv_visitor));
        Dialog join = joinDialog();
        assertEquals("DEMO01", code(join));
        ((TextView) join.findViewById(R.id.et_code)).setText("DEMO0");
        assertFalse(join.findViewById(R.id.bt_join).isClickable());
        ((TextView) join.findViewById(R.id.et_code)).setText("DEMO01");
        assertTrue(join.findViewById(R.id.bt_join).isClickable());

        // A link reaching the running Login through onNewIntent dismisses the open dialog and
        // shows a new one holding the link's code.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, joinLink("OVER01"));
        assertFalse(join.isShowing());
        assertNotSame(join, joinDialog());
        assertEquals("OVER01", code(joinDialog()));
    }

    @Test
    public void anEndedClassOrAnUnknownCodeIsRefusedWithItsReason() throws Exception {
        Login login = agreedLogin();
        tap(login.findViewById(R.id.tv_visitor));
        Dialog join = joinDialog();
        // Each pair is a code and the toast it should raise.
        for (String[] refused : new String[][]{{"OVER01", login.getString(R.string.class_finish)},
                {"NONE01", login.getString(R.string.code_not_exist)}}) {
            ((TextView) join.findViewById(R.id.et_code)).setText(refused[0]);
            tap(join.findViewById(R.id.bt_join));
            until(() -> refused[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
            // A refused code keeps the dialog open for another try.
            assertTrue(join.isShowing());
        }
    }
}
