package com.briretix.student.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;


import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.NavigationPad;
import com.briretix.student.lib.fragment.navigationT;
import com.briretix.student.lib.util.CheckUpgradeUtil;
import com.briretix.student.lib.util.Version;
import com.briretix.student.lib.view.JoinExperiencedClassDialog;
import com.briretix.student.lib.view.alertDialog;

/**
 * The home screen after a login. It hosts the navigation shell of the user's role, lets the page
 * in front (myListener) handle the back key, shows a page's full-screen view over everything, hides
 * the shell's tabs while a page is full screen, and closes on "destroy_main" (log out).
 */
public class Main extends BaseActivity {
    public static final String ACTION_DESTROY_MAIN = "destroy_main";
    public static final String EXTRA_CHECK_UPGRADED = "checkUpgraded";
    public static final String EXTRA_SHOW_DIALOG_TIP = "showDialogTip";

    /** The page in front, set by the pages themselves while they are resumed and shown. */
    public static MyListener myListener;

    public interface MyListener {
        /** True when the page has handled the back key itself. */
        boolean onBackPressed();
    }

    private final BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /** A page going full screen ("main na hide") hides the shell's tabs; "main na show" brings them back. */
    private final BroadcastReceiver navigationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            findViewById(R.id.ll_tabs).setVisibility("main na hide".equals(intent.getAction()) ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(appLike.isPad() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // the role's shell (the first commit has one per role: navigationT for teachers, NavigationPad for students)
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container,
                    appLike.isTeacher() ? new navigationT() : new NavigationPad()).commit();
        }
        registerReceiver(destroyReceiver, new IntentFilter(ACTION_DESTROY_MAIN), AppLike.BORADCAET_PERMISSION, null);
        IntentFilter navigation = new IntentFilter("main na hide");
        navigation.addAction("main na show");
        registerReceiver(navigationReceiver, navigation, AppLike.BORADCAET_PERMISSION, null);
        if (!getIntent().getBooleanExtra(EXTRA_CHECK_UPGRADED, false)) {
            checkUpgrade();
        }
        showAccountTip(getIntent().getIntExtra(EXTRA_SHOW_DIALOG_TIP, -1));
        joinClass(getIntent().getData());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        joinClass(intent.getData());
    }

    /** Login hands over when it has not finished the upgrade check. */
    private void checkUpgrade() {
        CheckUpgradeUtil.checkUpgrade(this, this, new CheckUpgradeUtil.CheckUpgradeCallback() {
            @Override
            public void onSuccessAndNeedUpgrade(Version nextVersion, boolean isForseUpdate) {
                startActivity(new Intent(Main.this, UpdateActivity.class).putExtra("version", nextVersion));
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Throwable throwable) {
                logger.warn("upgrade check failed: " + throwable);
            }
        });
    }

    /** The change of the account's state that Login found (Login.DIALOG_*). */
    private void showAccountTip(int dialogType) {
        int content;
        if (dialogType == Login.DIALOG_TURN_FORMAL) {
            content = R.string.account_turn_formal;
        } else if (dialogType == Login.DIALOG_ACCOUNT_FULL || dialogType == Login.DIALOG_ACCOUNT_FULL_TOP) {
            content = R.string.account_full;
        } else {
            return;
        }
        new alertDialog(this, R.string.dialog_default_title, content, R.string.ok).show();
    }

    /** A link with a class code ("?code=") that came in through Login joins that class. */
    private void joinClass(Uri data) {
        String code = data == null ? null : data.getQueryParameter("code");
        if (!TextUtils.isEmpty(code)) {
            JoinExperiencedClassDialog dialog = new JoinExperiencedClassDialog(this);
            dialog.setCode(code);
            dialog.show();
        }
    }

    /** Each time the home screen comes back, asks the server what is new (the shell's badges). */
    @Override
    protected void onResume() {
        super.onResume();
        appLike.getUpdateNums();
    }

    @Override
    public void onBackPressed() {
        if (myListener != null && myListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Shows a page's full-screen view (a web video) over the whole screen. */
    public void showView(View view) {
        RelativeLayout layer = findViewById(R.id.addView);
        layer.setVisibility(View.VISIBLE);
        layer.addView(view);
    }

    public void hideView() {
        RelativeLayout layer = findViewById(R.id.addView);
        layer.removeAllViews();
        layer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(destroyReceiver);
        unregisterReceiver(navigationReceiver);
        myListener = null;
        super.onDestroy();
    }
}
