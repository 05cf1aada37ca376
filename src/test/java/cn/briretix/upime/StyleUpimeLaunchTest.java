package cn.briretix.upime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.briretix.plasoliveclassandroidsdk.newupime.FlutterUpimeActivity;
import com.briretix.plasoliveclassandroidsdk.upimefActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StyleUpimeLaunchTest {

    private Intent launch(StyleUpime upime, String classUrl) {
        ClassConfig config = new ClassConfig();
        config.classURL = classUrl;
        config.userName = "Ann";
        config.features = ClassConfig.CAST;
        config.skinId = 2;
        config.host = "https://school.example";
        config.token = "t0k";
        config.inviteCode = "";
        assertTrue(upime.launchLiveClass(config, null));
        return Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aSixteenByNineClassOpensTheBoardScreenWithTheClassExtras() {
        StyleUpime upime = StyleUpime.create(RuntimeEnvironment.getApplication(), "app1", new IResourceProvider() {
            @Override
            public boolean supportResourceCenter() {
                return false;
            }

            @Override
            public void showResourceCenter() {
            }

            @Override
            public void dismissResourceCenter() {
            }

            @Override
            public boolean signQuery(Map<String, Object> params, SignCallback callback) {
                return false;
            }

            @Override
            public void getExtFileName(Object params, IResourceCallback callback) {
            }
        });

        Intent intent = launch(upime, "meetingId=m1&d_dimension=1280x720");
        assertEquals(FlutterUpimeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("meetingId=m1&d_dimension=1280x720", intent.getStringExtra("query"));
        assertEquals("Ann", intent.getStringExtra("userName"));
        assertEquals(ClassConfig.CAST, intent.getIntExtra("features", 0));
        assertEquals(2, intent.getIntExtra("extra_skin_id", -1));
        assertEquals("https://school.example", intent.getStringExtra("host"));
        assertEquals("t0k", intent.getStringExtra("token"));
        assertEquals(false, intent.hasExtra("inviteCode"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Any other ratio goes to the other board screen.
        assertEquals(upimefActivity.class.getName(), launch(upime, "meetingId=m2&d_dimension=1024x768").getComponent().getClassName());
    }
}
