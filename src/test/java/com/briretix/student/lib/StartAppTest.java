/*
 * Starts the app the way a launcher does and checks the first screen and the privacy consent it
 * asks for. launch resolves the launcher activity from the package's launch intent and builds it.
 * settle pumps the main looper in short steps and is also imported by the SMS and study-centre
 * tests. privacyDialog finds the showing consent dialog among the navigation host's children, and
 * screenshot renders the activity and the windows above it into a PNG.
 */
package com.briretix.student.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.briretix.student.lib.activity.AcceptPrivacyActivity;
import com.briretix.student.lib.activity.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start, as README's start command runs it: the server stand-in on 127.0.0.1, the app
 * pointed at it by the briretix.server setting, the manifest's launcher started through the
 * Application (Tinker's host of AppLike). startShowsTheLoginScreen saves the screen to
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends LoginScreens {



    @Test
    public void startShowsTheLoginScreen() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof Login);
        assertTrue(AppLike.getAppLike() != null);
        assertNotNull(activity.findViewById(R.id.bt_login));
        assertNotNull("a first run asks for the privacy consent", privacyDialog(activity));
        // The class runs with GraphicsMode NATIVE, so drawing produces real pixels and the saved
        // PNG shows the actual screen.
        screenshot(activity, new File("target/start-screen.png"));
    }

    @Test
    public void agreeingToThePrivacyTermsIsAskedOnlyOnce() throws Exception {
        Activity first = launch();
        // Agreeing dismisses the dialog and stores the acceptance, which a second launch in the
        // same test reads so that it does not ask again.
        tap(privacyDialog(first).requireView().findViewById(R.id.agree));
        settle();
        assertNull(privacyDialog(first));
        assertTrue(AppLike.getAppLike().acceptPrivacy());

        // The application object lives for the whole test, so the stored consent carries over to
        // this second launch.
        Activity next = launch();
        assertNull(privacyDialog(next));
    }

    @Test
    public void disagreeingKeepsTheAppAtThePrivacyDialog() throws Exception {
        Activity activity = launch();
        tap(privacyDialog(activity).requireView().findViewById(R.id.disagree));
        settle();
        assertNotNull(privacyDialog(activity));
        assertFalse(AppLike.getAppLike().acceptPrivacy());
        assertEquals(activity.getString(R.string.privacy_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Starts the manifest's launcher activity and lets its start-up calls to the server finish. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's class name is loaded reflectively from the manifest's launch intent, so
        // the test follows whatever the manifest names rather than a fixed class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        return activity;
    }

    static void settle() throws InterruptedException {
        // Thirty rounds of 100 ms of looper time plus a 20 ms real sleep give about 3 s of
        // simulated time and 0.6 s of wall time. This lets work on other threads post back to the
        // main looper, where those posts then run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static DialogFragment privacyDialog(Activity activity) {
        // The consent dialog is a child of the navigation host fragment, so it is searched for
        // there rather than in the activity's own fragment manager.
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        for (Fragment child : host.getChildFragmentManager().getFragments()) {
            // Only a dialog that exists and is showing counts. A dismissed one that is still
            // listed as a fragment gives null.
            if (child instanceof AcceptPrivacyActivity && ((DialogFragment) child).getDialog() != null
                    && ((DialogFragment) child).getDialog().isShowing()) {
                return (DialogFragment) child;
            }
        }
        return null;
    }

    /** Draws the activity's window and the windows above it (dialogs, popups) into a PNG; other activities' windows are left out. */
    @SuppressWarnings("unchecked")
    static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, which must already be laid out. A zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paints white wherever no window draws.
        canvas.drawColor(Color.WHITE);
        // WindowManagerGlobal is not public API, so its instance and its private mViews list of
        // root views are reached by reflection.
        Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
        Object global = globalClass.getMethod("getInstance").invoke(null);
        Field views = globalClass.getDeclaredField("mViews");
        views.setAccessible(true);
        // A copy is taken so that reordering does not touch the framework's list. Moving the decor
        // view to the front draws it first, under any dialogs and popups.
        List<View> roots = new ArrayList<>((List<View>) views.get(global));
        roots.remove(decor);
        roots.add(0, decor);
        for (View root : roots) {
            // Any other root of type TYPE_BASE_APPLICATION is the window of another activity, so
            // it is skipped.
            boolean otherActivity = root != decor
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            // Zero-sized or detached roots have nothing to draw.
            if (root.getWidth() == 0 || root.getHeight() == 0 || !root.isAttachedToWindow() || otherActivity) {
                continue;
            }
            canvas.save();
            if (root != decor) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                // A window that dims what is behind it first gets a black wash with alpha
                // dimAmount times 255. For example, a dimAmount of 0.6 gives 153.
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                // Windows other than the decor are drawn centred on it. For example, a 600-wide
                // dialog on a 720-wide decor shifts right by 60.
                canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            // restore undoes the translate, so the next window starts again at the origin.
            canvas.restore();
        }
        // Creates the parent folders if they are missing. Using the absolute path ensures a bare
        // file name still has a parent to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
