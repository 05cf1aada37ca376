/*
 * Acts both as the hosting screen and as its own launcher builder. build() makes an instance used
 * only to collect extras into an Intent, and start() or startForResult() launches the real screen
 * with it. onCreate then picks the fragment, hands it every extra as arguments and adds it under
 * one tag, so a recreated screen does not add a second copy. Back presses go first to whichever
 * page last set the static myListener.
 */
package com.briretix.student.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.ChooseClassFragment;
import com.briretix.student.lib.fragment.ForgetPasswordFragment;
import com.briretix.student.lib.fragment.PrivacyListFragment;
import com.briretix.student.lib.fragment.SettingPageFragment;
import com.briretix.student.lib.fragment.SettingStuFragment;
import com.briretix.student.lib.fragment.TestReporterFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one fragment, with a title bar unless "no_title_bar" is set. The fragment comes from the
 * class in "fragment_content_class", else from the page key in "fragment_content" (PAGES), and gets
 * all extras as its arguments. Built like
 * {@code fragmentContainer.build(ctx).putExtra(k, v).start()}.
 */
public class fragmentContainer extends BaseActivity {
    public static final String EXTRA_CONTENT = "fragment_content";
    public static final String EXTRA_CONTENT_CLASS = "fragment_content_class";
    public static final String EXTRA_NO_TITLE_BAR = "no_title_bar";
    public static final String EXTRA_TITLE = "title";
    /**
     * Tag of the single content fragment, used to find it again after recreation.
     */
    private static final String TAG_CONTENT = "content";
    /** The pages opened by key ("fragment_content"). */
    private static final Map<String, Class<?>> PAGES = new HashMap<>();

    static {
        // Several keys map to the same class; since all extras, the key included, become the
        // fragment's arguments, that page can tell them apart.
        PAGES.put("forget_pwd", ForgetPasswordFragment.class);
        PAGES.put("FRAGMENT_RELEATE_PRIVACY", PrivacyListFragment.class);
        PAGES.put("setting_stu", SettingStuFragment.class);
        PAGES.put("modify_pwd_student", SettingPageFragment.class);
        PAGES.put("eye_protect", SettingPageFragment.class);
        PAGES.put("about", SettingPageFragment.class);
        PAGES.put("choose_class", ChooseClassFragment.class);
        PAGES.put("my_schedule", com.briretix.student.lib.fragment.ScheduleFragment2.class);
        PAGES.put("test_reporter", TestReporterFragment.class);
    }

    /** The page in front, set by the page itself while it is shown. */
    public static BackListener myListener;

    public interface BackListener {
        /** True when the page has handled the back key itself. */
        boolean onBackPressed();
    }

    /**
     * Set only on instances made by build(); a screen started by the system leaves both null.
     */
    private Intent intent;
    private Context intentContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads are locked to landscape, phones to portrait.
        setRequestedOrientation(appLike.isPad() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_fragment_container);
        boolean noTitleBar = getIntent().getBooleanExtra(EXTRA_NO_TITLE_BAR, false);
        findViewById(R.id.title_bar).setVisibility(noTitleBar ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // After recreation the fragment manager restores the fragment itself, and creating another
        // would stack a duplicate.
        if (getSupportFragmentManager().findFragmentByTag(TAG_CONTENT) != null) {
            return;
        }
        // An explicit class wins over the page key, e.g. with both a class and "about" given, the
        // class is used.
        Class<?> content = (Class<?>) getIntent().getSerializableExtra(EXTRA_CONTENT_CLASS);
        Fragment fragment = createFragment(content != null ? content : PAGES.get(getIntent().getStringExtra(EXTRA_CONTENT)));
        // Reached when neither extra names a page, the key is unknown, or instantiation failed;
        // the screen closes rather than show an empty container.
        if (fragment == null) {
            logger.warn("no page for " + getIntent().getStringExtra(EXTRA_CONTENT));
            finish();
            return;
        }
        // The whole extras bundle, routing keys included, becomes the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, TAG_CONTENT).commit();
    }

    private Fragment createFragment(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; a class that is not a Fragment throws
            // ClassCastException, caught below together with the reflection errors.
            return (Fragment) cls.newInstance();
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // A page returning true keeps the screen open; with no listener, or false, the normal back
        // handling runs.
        if (myListener != null && myListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The returned instance is never shown; it only carries the Intent and the context to start it
     * from.
     */
    public static fragmentContainer build(Context context) {
        fragmentContainer builder = new fragmentContainer();
        builder.intentContext = context;
        builder.intent = new Intent(context, fragmentContainer.class);
        return builder;
    }

    public fragmentContainer putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public fragmentContainer putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public fragmentContainer putExtra(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public fragmentContainer putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * Class objects are Serializable, which is how a fragment class reaches EXTRA_CONTENT_CLASS.
     */
    public fragmentContainer putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public void start() {
        intentContext.startActivity(intent);
    }

    /** The context build() got must be an Activity; it receives the result. */
    public void startForResult(int requestCode) {
        ((Activity) intentContext).startActivityForResult(intent, requestCode);
    }
}
