/*
 * Runs the login screen: it checks the typed account and privacy consent, then logs in through an
 * RxJava chain that first resolves a server domain for the login name (getDomain) and then calls
 * the login API. Password, saved-phone-token and multi-account phone logins all end in
 * loginSuccess or loginError; success continues through getOrgSetting, optionally
 * getTeacherGroupNum, and then goToMain, which starts Main and finishes this activity. Every
 * password login and the automatic login on resume first pass through doCheckUpgrade, which runs
 * the callback only after a successful upgrade check or when a check has already succeeded. Shared
 * mutable state carries choices across retries: orgId (chosen organisation, -1 for none), joinCode
 * (taken from the launching intent), checkUpgraded and the loading dialog myDialog. A broadcast
 * receiver lets other components change which views are visible, deliver mobile-lookup results or
 * report privacy acceptance.
 */
package com.briretix.student.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.Globals;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.LoginAccountRecordAdapter;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.CheckAndrodDeviceReq;
import com.briretix.student.lib.api.request.LoginReq;
import com.briretix.student.lib.api.request.OrgSettingReq;
import com.briretix.student.lib.api.request.QueryNameDomainReq;
import com.briretix.student.lib.api.request.TeacherGroupReq;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.student.lib.api.response.QueryNameDomainResp;
import com.briretix.student.lib.api.response.TeacherGroupInfo;
import com.briretix.student.lib.fragment.VeritificationCodeLogin;
import com.briretix.student.lib.fragment.regFragment;
import com.briretix.student.lib.fragment.webFragment;
import com.briretix.student.lib.model.TErrorCode;
import com.briretix.student.lib.model.VerificationCodeValue;
import com.briretix.student.lib.navigation.VisibleFragmentNavigator;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.CheckUpgradeUtil;
import com.briretix.student.lib.util.EventName;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.FixHUAWEIInputManagerLeak;
import com.briretix.student.lib.util.InputUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.JoinExperiencedClassDialog;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.RoundCornerDialog;
import com.briretix.student.lib.view.SelectAccountDialog;
import com.briretix.student.lib.view.alertDialog;
import com.briretix.student.lib.view.confirmDialog;
import com.briretix.student.lib.view.progressDialog;
import com.briretix.util.MD5;
import com.briretix.util.BriretixProp;
import com.briretix.util.Version;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoginAccountRecordAdapter.Listener {

    /**
     * onActivityResult finishes this screen when a result with this request code comes back as
     * RESULT_OK.
     */
    private static final int PRIVACY_REQUEST = 0x11;
    /**
     * loginErr shows the attempts left as this limit minus the server's error count; for example,
     * 3 failed attempts leave 5 - 3 = 2.
     */
    private static final int MAX_LOGINERROR_TIMES = 5;
    private static final int ANDROID_MALL_LABEL = 2;
    /**
     * Request code used by chooseOrg; the result's "select_org" extra becomes orgId and the login
     * is retried with it.
     */
    public static final int ORG_INTENT_CODE = 1000;
    /**
     * The three device labels are compared with the device field of the checkAndrodDevice
     * response: UNKNOWN keeps the local tablet flag, PAD_LABEL stores isPad true, and any other
     * non-zero value stores false.
     */
    public static final int UNKNOWN = 0;
    public static final int PAD_LABEL = 1;
    public static final int PHONE_LABEL = 2;
    Context context;
    Button btLogin;
    EditText et_username;
    EditText et_pwd;
    Logger logger = Logger.getLogger(Login.class);
    LoadingDialog myDialog;
    /**
     * Stays null when onCreate returns early, so onDestroy then skips unregistering.
     */
    private BroadcastReceiver recv;
    public static final String PRIVACY_ACCEPT = "PRIVACY_ACCEPT";
    public static final String EXTRA_QRCODE_LOGIN = "EXTRA_QRCODE_LOGIN";


    /**
     * judegFormalUser compares these account-state values; the DIALOG_ constants it picks reach
     * Main through the "showDialogTip" extra.
     */
    public static final int TEMPORARY_USER = 0;//暂时的
    public static final int FORMAL_USER = 1;//正式的
    public static final int ACCOUNT_FULL = 2;//账户额满
    public static final int DIALOG_ACCOUNT_FULL = 10;//对应的提示窗口
    public static final int DIALOG_TURN_FORMAL = 11;//对应的提示窗口
    public static final int DIALOG_ACCOUNT_FULL_TOP = 12;//对应的提示窗口
    public static final String CHECK_OLD = "check";//类型

    /**
     * The three keys below hold the saved phone login; doPhoneLogin uses them only when all three
     * are non-empty.
     */
    public static final String PHONE_LOGIN_REQEST_NUM = "PHONE_LOGIN_REQEST_NUM";
    public static final String PHONE_LOGIN_REQEST_TOKEN = "PHONE_LOGIN_REQEST_TOKEN";
    public static final String PHONE_LOGIN_REQUESTID = "PHONE_LOGIN_REQUESTID";

    TextView tv_version;
    View main_view;
    ImageView iv_logo;
    TextView verfiCode;

    String savePwd; // 记录登录密码

    /**
     * Stays -1 unless judegFormalUser finds a state change for the same login name.
     */
    public int dialogType = -1;
    /**
     * -1 means no organisation chosen yet. It is set from the ChooseOrg result or the account
     * dialog, sent with every login request, makes loginSuccess skip the account dialog once set,
     * is saved as the last org in goToMain when positive, and is reset to -1 by the
     * expired-service dialog.
     */
    private int orgId = -1;

    View contentView;
    JoinExperiencedClassDialog joinExperiencedClassDialog;
    /**
     * Reset in onNewIntent and on a failed check so that doCheckUpgrade contacts the server again;
     * once true, login callbacks run directly.
     */
    boolean checkUpgraded = false;

    /**
     * paddingtop keeps the layout's original top padding for restoring; offset starts as 80 dp, is
     * turned into pixels in onCreate and is then recomputed by the layout listener.
     */
    int paddingtop = 0;
    int offset = 80;


    /**
     * Makes onResume run the privacy check once; the ACTION_CLOSE_SYSTEM_DIALOGS broadcast sets it
     * again so the next resume repeats the check.
     */
    private boolean mIsFirst = true;
    /**
     * When true, autoLogin only dismisses the loading dialog and makes no login attempt.
     */
    private boolean mIsScanLogin = false;

    private SelectAccountDialog selectAccountDialog = null;


    /**
     * onResume, which runs after this, starts the automatic login, so everything it reads (views,
     * joinCode, mIsScanLogin) must be set here first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the task-root check, so the device query also runs when this instance
        // finishes at once.
        checkAndrodDevice(getResources().getBoolean(R.bool.isTab));

        // A second instance that is not the task root never shows its UI: a launcher relaunch just
        // finishes to reveal the existing task, and any other intent first copies its "code" query
        // parameter into AppLike.expericent_code.
        if (!isTaskRoot() && getIntent() != null) {
            String action = getIntent().getAction();
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
            getJoinCode();
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        // init must run before initReceiver because the receiver's handlers use the views and
        // fields that init sets up.
        init();

        initReceiver();


        contentView = findViewById(android.R.id.content);
        getJoinCode();

        // Converts the initial 80 dp to pixels; the layout listener then overwrites the value with
        // a measured one.
        offset = Res.dp2px(this, offset);


        // Captured before the listener runs so the listener can restore the original padding.
        paddingtop = main_view.getPaddingTop();

        // Keeps the login button inside the visible window. Example: layout height 1800 px,
        // visible frame 1600 px, button bottom at 1700 px gives diff 100 and offset 1800 - 1600 -
        // 100 = 100, so the top padding shrinks by 100 px and the button's bottom lands exactly at
        // the visible edge.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom - r.top;
                //布局高度和底部button距离底层高度差
                int diff = main_view.getHeight() - findViewById(R.id.bt_login).getBottom();
                offset = main_view.getHeight() - screenHeight - diff;

                // When the whole layout already fits, any earlier shift is undone by restoring
                // paddingtop.
                if (main_view.getHeight() <= screenHeight) {
                    //恢复初始位置
                    if (main_view.getPaddingTop() != paddingtop)
                        main_view.setPadding(main_view.getPaddingLeft(), paddingtop, main_view.getPaddingRight(), main_view.getPaddingBottom());
                } else if (main_view.getHeight() > screenHeight) {
                    // A zero or negative offset means the button is already visible, so the
                    // padding is left alone.
                    if (offset > 0)
                        main_view.setPadding(main_view.getPaddingLeft(), main_view.getPaddingTop() - offset, main_view.getPaddingRight(), main_view.getPaddingBottom());
                }

                // The listener removes itself, so the adjustment happens only on the first layout
                // pass and not on later keyboard resizes.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        AppLike.EyeProtect.closeAlertTime();
        // Read here so that autoLogin, reached from onResume, already sees it.
        mIsScanLogin = getIntent().getBooleanExtra(EXTRA_QRCODE_LOGIN, false);
    }

    /**
     * When privacy is not yet accepted, it registers VisibleFragmentNavigator on the nav host and
     * replaces the graph so that it starts at the privacy dialog destination. Each call adds a
     * navigator and resets the graph, which is why onResume guards it with mIsFirst; goToMain also
     * calls it when acceptance is missing.
     */
    private void checkPrivacySign() {
        if (!appLike.acceptPrivacy()) {
            NavHostFragment hostFragment =
                    (NavHostFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.nav_host_fragment);
            NavController navController = hostFragment.getNavController();
            navController.getNavigatorProvider().addNavigator(
                    new VisibleFragmentNavigator(this, hostFragment.getChildFragmentManager(), hostFragment.getId()));
            NavGraph graph = navController.getNavInflater().inflate(R.navigation.navlist);
            graph.setStartDestination(R.id.dialog_priacy);
            navController.setGraph(graph);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing the flag makes the next login or resume repeat the upgrade check.
        checkUpgraded = false;

        // Unlike getJoinCode, this resets joinCode to "" when the new intent has no data, so an
        // old code is not reused.
        getJoinCode2(intent);
        if (!TextUtils.isEmpty(joinCode)) {
            joinClass();
        }


    }

    /**
     * Each action maps to one handler. The receiver is registered with a permission argument, so
     * only senders that hold that permission are delivered.
     */
    private void initReceiver() {
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("show_pre_name".equals(action)) {
                    refreshPreName();
                } else if ("action refresh remote login".equals(action)) {
                    remoteLogin();
                } else if ("action refresh registerAble".equals(action)) {
                    registerAble();
                } else if (iv_logo != null && "img_url_update".equals(intent.getAction())) {
                    Log.d("xx", appLike.getImgUrlPre() + "/login_logo.png");
                } else if ("get mobile".equals(action)) {
                    String mobileInfo = intent.getStringExtra("mobileInfo");
                    dealMobileResp(mobileInfo);

                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    // Closing system dialogs (for example when the user presses home) re-arms the
                    // privacy check for the next onResume.
                    Log.e("HOME", "HOME");
                    mIsFirst = true;
                } else if ("accept_privacy_policy".equals(action)) {
                    // goToMain checks acceptPrivacy again, so a broadcast that arrives before the
                    // flag is stored only reopens the privacy dialog.
                    goToMain();
                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("img_url_update");
        intentFilter.addAction("show_pre_name");
        intentFilter.addAction("get mobile");
        intentFilter.addAction("action refresh remote login");
        intentFilter.addAction("action refresh registerAble");
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction("accept_privacy_policy");
        registerReceiver(recv, intentFilter, "com.briretix.P_jssr", null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Orientation is forced on every resume, from appLike.isPad, which checkAndrodDevice may
        // have updated.
        if (appLike.isPad())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        if (mIsFirst) {
            checkPrivacySign();
            mIsFirst = false;
        }

        // Runs on every resume; autoLogin runs only after a successful upgrade check, or at once
        // if one already succeeded.
        doCheckUpgrade(() -> autoLogin());
    }

    /**
     * Decides what to do on resume. A QR-code login stops here. A null joinCode (intent data
     * without a "code" parameter) does nothing. An empty code tries the saved phone token first
     * and then the saved name and password hash. A non-empty code opens the trial-class dialog.
     */
    private void autoLogin() {
        //扫码登录
        if (mIsScanLogin) {
            if (myDialog != null && myDialog.isShowing())
                myDialog.dismiss();
            return;
        }

        if (joinCode != null) {
            if (joinCode.equals("")) {
                boolean doPhoneLogin = doPhoneLogin();
                if (doPhoneLogin) return;
                //是否有账号密码信息
                if (hasLoginInfo()) {
                    // Clears any previous user info before the stored credentials are sent again.
                    appLike.setUserInfo(null);
                    login(appLike.getLoginName(), appLike.getPwdMd5());
                }
            } else {
                joinClass();
            }
        }
    }

    /**
     * @return 是否保存了账号密码登录信息
     */
    private boolean hasLoginInfo() {
        // The stored name, password hash and organisation id must all be non-empty; doCheckUpgrade
        // and init also use this test to show loading and to enable the button.
        return !TextUtils.isEmpty(appLike.getLoginName())
                && !TextUtils.isEmpty(appLike.getPwdMd5())
                && !TextUtils.isEmpty(appLike.getOrgId());
    }

    /**
     * Returns true when a phone token login has been started, so autoLogin skips the password
     * login.
     */
    private boolean doPhoneLogin() {
        String mobile = appLike.getShared().getString(PHONE_LOGIN_REQEST_NUM, "");
        String requestToken = appLike.getShared().getString(PHONE_LOGIN_REQEST_TOKEN, "");
        String requestId = appLike.getShared().getString(PHONE_LOGIN_REQUESTID, "");
        if (!TextUtils.isEmpty(mobile)
                && !TextUtils.isEmpty(requestId)
                && !TextUtils.isEmpty(requestToken)) {
            loginPhoneToken(mobile, requestToken, requestId);
            return true;
        }
        return false;
    }


    /**
     * Parses the "mobileInfo" JSON, whose "obj" holds mobile, email and userType. Under the one
     * server environment value checked here, an email is required and opens the forget-password
     * fragment. Otherwise, with neither contact an error toast appears, with only an email the
     * same fragment opens, and with a mobile number the web reset page opens with the OEM,
     * normalised login name, OS and mobile number as query parameters.
     */
    private void dealMobileResp(String mobileInfo) {
        try {
            JSONObject mobileJson = new JSONObject(mobileInfo);
            JSONObject obj = mobileJson.optJSONObject("obj");
            String mobile = obj.optString("mobile");
            String email = obj.optString("email");
            if (BriretixProp.getServer_env().equals("u!")) {
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showShort(this, R.string.account_error);
                } else {
                    Intent intent = new Intent(context, fragmentContainer.class);
                    intent.putExtra("fragment_content", "forget");
                    intent.putExtra("username", et_username.getText().toString());
                    intent.putExtra("user_email", email);
                    intent.putExtra("user_type", obj.optInt("userType", -1));
                    startActivity(intent);
                }
            } else if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email))
                ToastUtil.showShort(this, R.string.account_error);
            else if (TextUtils.isEmpty(mobile)) {
                Intent intent = new Intent(context, fragmentContainer.class);
                intent.putExtra("fragment_content", "forget");
                intent.putExtra("username", et_username.getText().toString());
                intent.putExtra("user_email", email);
                intent.putExtra("user_type", obj.optInt("userType", -1));
                startActivity(intent);
            } else {
                fragmentContainer.build(this)
                        .putExtra("no_title_bar", true)
                        .putExtra("fragment_content_class", webFragment.class)
                        .putExtra("title", getString(R.string.forget_pwd))
                        .putExtra(webFragment.EXTRA_URL,
                                BriretixProp.getOem_server() + "static/resetpwd/?oemName=" + BriretixProp.getOem() +
                                        "&realLoginName=" + getLoginName() + "&os=android" +
                                        "&username=" + mobile)
                        .start();
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and cleared before super.onDestroy so it cannot outlive the
        // window.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (recv != null) {
            unregisterReceiver(recv);
        }
        FixHUAWEIInputManagerLeak.fixLeak(this);
        super.onDestroy();
    }

    //控制是否显示忘记密码
    private void remoteLogin() {
        // Only hides the forget-password link when the remote-login value is non-empty; nothing
        // here shows it again.
        if (!TextUtils.isEmpty(appLike.getRemoteLogin())) {
            if (findViewById(R.id.forget) != null) {
                findViewById(R.id.forget).setVisibility(View.GONE);
            }
        }
    }

    private void registerAble() {
        // Hides the register button when registration is disabled; init may already have hidden it
        // through the show_reg resource.
        if (!appLike.getRegisterAble()) {
            if (findViewById(R.id.bt_regist) != null) {
                findViewById(R.id.bt_regist).setVisibility(View.GONE);
            }
        }
    }

    public void refreshPreName() {
        // Shows the prefix field holding the OEM name only when the "showPreName" preference is
        // exactly 1, and clears the username hint then; -1 (missing) or any other value hides it.
        if (appLike.getShared().getInt("showPreName", -1) == 1) {

            et_username.setHint("");
            etPreName.setVisibility(View.VISIBLE);
            etPreName.setText(BriretixProp.getOem());
        } else {
            etPreName.setVisibility(View.GONE);
        }
        // Recomputed because the text fields may have changed while the prefix was shown or
        // hidden.
        resetLoginBtnStatus();
    }

    //上面用户名前缀
    EditText etPreName;

    //用户名删除的X
    ImageView clearNameIv;
    //密码框删除的X
    ImageView clearPwIv;
    //显示更多的账号
    ImageView showMoreAccountIV;


    /**
     * Binds views and listeners, fills the username and password from saved records, sets the
     * login button label from the server environment and builds the privacy agreement text with
     * clickable links.
     */
    private void init() {
        context = this;
        et_username = (EditText) findViewById(R.id.et_username);
        tv_version = (TextView) findViewById(R.id.tv_info_version);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        iv_logo = (ImageView) findViewById(R.id.logo);
        main_view = findViewById(R.id.main);
        etPreName = findViewById(R.id.pre_name);

        clearNameIv = findViewById(R.id.clear_name_tv);
        clearPwIv = findViewById(R.id.clear_pw_tv);
        showMoreAccountIV = findViewById(R.id.show_more_account);

        et_username.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);
        clearNameIv.setOnClickListener(this);
        clearPwIv.setOnClickListener(this);
        showMoreAccountIV.setOnClickListener(this);

        et_pwd.setTypeface(Typeface.DEFAULT);
        et_pwd.setTransformationMethod(new PasswordTransformationMethod());
        btLogin = (Button) findViewById(R.id.bt_login);
        btLogin.setOnClickListener(this);
        verfiCode = (TextView) findViewById(R.id.verfiCode);
        verfiCode.setOnClickListener(this);
        findViewById(R.id.forget).setOnClickListener(this);
        findViewById(R.id.bt_regist).setOnClickListener(this);
        // Visibility comes from the show_reg resource here; registerAble below may hide the button
        // again.
        findViewById(R.id.bt_regist).setVisibility(getResources().getBoolean(R.bool.show_reg) ? View.VISIBLE : View.GONE);
        refreshPreName();


        remoteLogin();
        registerAble();


        // An empty environment and the first code share the plain login label; any value not
        // listed leaves the label from the layout.
        String env = BriretixProp.getServer_env();
        if (env.equals("p!") || TextUtils.isEmpty(env)) {
            btLogin.setText(R.string.login);
        } else if (env.equals("d!")) {
            btLogin.setText(R.string.login_dev);
        } else if (env.equals("t!")) {
            btLogin.setText(R.string.login_test);
        } else if (env.equals("u!")) {
            btLogin.setText(R.string.login_usa);
        } else if (env.equals("b!")) {
            btLogin.setText(R.string.login_gray);
        } else if (env.equals("y!")) {
            btLogin.setText(R.string.login_yangguan);
        } else if (env.equals("i!")) {
            btLogin.setText(R.string.login_inter);
        }

        // The save-login checkbox is pre-checked only when that feature is enabled and a login
        // name is stored; getOrgSetting later reads it to decide whether to keep the name.
        if (getResources().getBoolean(R.bool.show_save_login)) {
            if (!TextUtils.isEmpty(appLike.getLoginName())) {
                ((CheckBox) findViewById(R.id.save_loginname)).setChecked(true);
            }
        }

        //如果有保存的登录密码
        if (hasLoginInfo()) {
            btLogin.setAlpha(1);
            btLogin.setEnabled(true);
        }

        // The first record is shown as the username and the stored password hash fills the
        // password field; without records the stored login name is used and the arrow for more
        // accounts stays hidden.
        loginRecordList = FileUtil.LoginAccountRecord.readLoginAccountRecord(this);
        if (loginRecordList.size() > 0) {
            showMoreAccountIV.setVisibility(View.VISIBLE);
            et_username.setText(loginRecordList.get(0));
            setPassword();
        } else {
            showMoreAccountIV.setVisibility(View.GONE);
            if (appLike.getLoginName() != null) {

                et_username.setText(appLike.getLoginName());
            } else {
                et_username.setText("");

            }
        }

        // The clear icon shows at start only for a non-blank name; later edits are handled by the
        // watcher below.
        if (!TextUtils.isEmpty(et_username.getText().toString().trim())) {
            clearNameIv.setVisibility(View.VISIBLE);
        }

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear icon and the button state in step with every edit of the
                // username.
                if (!TextUtils.isEmpty(et_username.getText().toString())) {
                    clearNameIv.setVisibility(View.VISIBLE);
                } else {
                    clearNameIv.setVisibility(View.GONE);
                }
                resetLoginBtnStatus();
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same handling for the password field and its clear icon.
                if (!TextUtils.isEmpty(et_pwd.getText().toString())) {
                    clearPwIv.setVisibility(View.VISIBLE);
                } else {
                    clearPwIv.setVisibility(View.GONE);
                }
                resetLoginBtnStatus();
            }
        });
        // Enter in the password field performs the same login as the button, after the same
        // privacy check, but without the switchDev step.
        et_pwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!isPrivacySelected()) {
                        InputUtil.hideInputManager(Login.this);
                        Toast toast = Toast.makeText(context, getString(R.string.privacy_tip_read), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return false;
                    }

                    String typedPwd = et_pwd.getText().toString().trim();
                    // If the typed text equals the stored hash, it is the prefilled value and is
                    // sent unchanged; otherwise the raw text is hashed with MD5. Returning false
                    // lets the key event continue.
                    login(et_username.getText().toString().replaceAll("-", "_").replaceAll(" ", "").replaceAll("－", "_").replaceAll("＿", "_"), TextUtils.equals(typedPwd, appLike.getPwdMd5()) ? typedPwd : MD5.getMD5(et_pwd.getText().toString()));
                }
                return false;
            }
        });
        // Appends the app version to whatever text the layout already gives.
        tv_version.setText(tv_version.getText().toString() + Version.getVersion(this));


        // The visitor link opens the trial-class dialog, which still requires privacy consent.
        TextView tvVisitor = (TextView) findViewById(R.id.tv_visitor);
        tvVisitor.setOnClickListener(v -> joinClass());
        // INVISIBLE, not GONE, keeps the link's space in the layout for this one OEM value.
        if (BriretixProp.getOem().equals("yangguan")) {
            tvVisitor.setVisibility(View.INVISIBLE);
        }
        loadImage();
        // The checkbox state comes from the stored PRIVACY_ACCEPT preference, and
        // isPrivacySelected reads it back from the view.
        ivSelected = findViewById(R.id.iv_privacy_select);
        TextView tvPrivacyType = findViewById(R.id.tv_privacy_type);
        ivSelected.setOnClickListener(this);
        SharedPreferences sharedPreferences = appLike.getShared();
        boolean selected = sharedPreferences.getBoolean(PRIVACY_ACCEPT, false);
        ivSelected.setSelected(selected);
        // Links the first occurrence of each agreement name inside the consent sentence; when a
        // translation lacks the name, only a debug log is written and no link is made.
        String content = getResources().getString(R.string.accept_privacy_content);
        SpannableString spannableString = new SpannableString(content);
        String userPrivacy = getString(R.string.user_privacy_name);
        if (content.contains(userPrivacy)) {
            spannableString.setSpan(new PrivacyClickableSpan(userPrivacy, this), content.indexOf(userPrivacy), content.indexOf(userPrivacy) + userPrivacy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            logger.debug("content is" + content + "  ,userPrivacy is" + userPrivacy);
        }
        String privacy = getString(R.string.privacy_name);
        if (content.contains(privacy)) {
            spannableString.setSpan(new PrivacyClickableSpan(privacy, this), content.indexOf(privacy), content.indexOf(privacy) + privacy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            logger.debug("content is" + content + "  ,privacy is" + privacy);
        }
        tvPrivacyType.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tvPrivacyType.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Prefills the stored MD5 hash, which appears as masked dots; the login paths detect it by
     * comparing the field text with the stored hash and avoid hashing it twice.
     */
    private void setPassword() {
        String pwdMd5 = appLike.getPwdMd5();
        if (!TextUtils.isEmpty(pwdMd5)) {
            et_pwd.setText(pwdMd5);
        }
    }

    /**
     * Builds the logo URL from the single-page path for the first environment code (or an empty
     * one) and from the OEM server for all others, then appends the OEM-specific logo path and
     * loads it with Glide.
     */
    private void loadImage() {
        //单页面
        String url;
        String server_env = BriretixProp.getServer_env();
        String oem_server = BriretixProp.getOem_server();
        if (server_env.equals("p!") || TextUtils.isEmpty(server_env)) {
            url = BriretixProp.getSinglePagePath();
        } else {
            url = oem_server;
        }
        url += String.format("static/oeminfo/%s/yxtapk/login_logo.png", BriretixProp.getOem());
        // The URL is built before this check, but nothing is loaded when the logo view is missing.
        if (iv_logo == null)
            return;
        Glide.with(mContext).load(url).into(iv_logo);
    }


    /**
     * "" means no code. It becomes null when the intent data lacks a "code" parameter, and
     * autoLogin then does nothing.
     */
    private String joinCode = "";

    /**
     * Leaves joinCode unchanged when the intent has no data; the code is also copied to
     * AppLike.expericent_code for other screens.
     */
    private void getJoinCode() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {

                joinCode = data.getQueryParameter("code");

                AppLike.expericent_code = joinCode;
            }
        }
    }

    private void getJoinCode2(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {

                joinCode = data.getQueryParameter("code");

                AppLike.expericent_code = joinCode;
            } else {
                joinCode = "";
                AppLike.expericent_code = joinCode;
            }
        }
    }

    /**
     * Trims both fields, so text made only of whitespace counts as empty and leaves the button
     * dimmed at 40% alpha and disabled.
     */
    private void resetLoginBtnStatus() {

        if (TextUtils.isEmpty(et_username.getText().toString().trim())
                || TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
            btLogin.setAlpha(0.4f);
            btLogin.setEnabled(false);
        } else {
            btLogin.setAlpha(1);
            btLogin.setEnabled(true);
        }
    }

    @Override
    public String getName() {
        return "登录";
    }

    ImageView ivSelected;


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.forget:
                Intent intent = new Intent(this, fragmentContainer.class);
                intent.putExtra("no_title_bar", true);
                intent.putExtra("fragment_content", "forget_pwd");
                startActivity(intent);
                break;
            // switchDev runs first: a username equal to one of the environment codes stores that
            // code and ends the process instead of logging in.
            case R.id.bt_login:
                if (switchDev(et_username.getText().toString())) return;

                if (!isPrivacySelected()) {
                    InputUtil.hideInputManager(Login.this);
                    Toast toast = Toast.makeText(context, getString(R.string.privacy_tip_read), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Same rule as the Enter key: a value equal to the stored hash is sent as is,
                // otherwise the untrimmed text is hashed.
                String password = et_pwd.getText().toString().trim();
                if (TextUtils.equals(password, appLike.getPwdMd5())) {
                    login(getLoginName(), password);
                } else {
                    login(getLoginName(), MD5.getMD5(et_pwd.getText().toString()));
                }
                break;
            // Request code 0 brings back a "mobile" extra, which onActivityResult puts into the
            // username field.
            case R.id.bt_regist:
                fragmentContainer.build(this)
                        .putExtra("no_title_bar", true)
                        .putExtra("title", getString(R.string.regist))
                        .putExtra("fragment_content_class", regFragment.class)
                        .startForResult(0);
                break;

            case R.id.iv_privacy_select:
                boolean selected = v.isSelected();
                // Stores the new consent state synchronously and flips the view, so
                // isPrivacySelected and the stored preference stay equal.
                appLike.getShared().edit().putBoolean(PRIVACY_ACCEPT, !selected).commit();
                v.setSelected(!selected);
                break;
            case R.id.verfiCode:
                //发送验证码登录span点击
                new VerificationCodeValue(getClass().getSimpleName(), EventName.Smsverifypevt.value(), "").send();

                findViewById(R.id.llNormalLogin).setVisibility(View.GONE);
                findViewById(R.id.rlVeritifiCodeLogin).setVisibility(View.VISIBLE);
                // The fragment is added only once under "verifiTag" and then only shown; initData
                // removes it and clears the field.
                if (veritificationCodeLogin == null) {
                    veritificationCodeLogin = new VeritificationCodeLogin();
                    getSupportFragmentManager().beginTransaction().add(R.id.rlVeritifiCodeLogin, veritificationCodeLogin, "verifiTag").commit();
                }
                getSupportFragmentManager().beginTransaction().show(veritificationCodeLogin).commit();
                break;
            case R.id.clear_name_tv:
                et_username.setText("");
                break;
            case R.id.clear_pw_tv:
                et_pwd.setText("");
                break;
            case R.id.show_more_account:
                showMoreAccount();
                // The arrow turns to point up while the popup is open; the popup's dismiss
                // listener turns it back.
                showMoreAccountIV.setRotation(180);
                break;
        }
    }

    /**
     * Held so that removeItem and clickedItem can reach the popup's list and dismiss it.
     */
    PopupWindow popupWindow;

    //登录记录历史账号
    ArrayList<String> loginRecordList;

    public boolean isPrivacySelected() {
        // Reads the view's selected state, which init seeded from the stored preference and each
        // tap toggles.
        return ivSelected.isSelected();
    }

    /**
     * Shows the saved accounts in a popup under the username line, with this activity as the
     * adapter's listener, so taps call clickedItem and delete requests call removeItem.
     */
    private void showMoreAccount() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.login_account_record_layout, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        LoginAccountRecordAdapter adapter = new LoginAccountRecordAdapter(loginRecordList, this);
        recyclerView.setAdapter(adapter);

        View anchor = findViewById(R.id.line_usernmae);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        //透明背景即可
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and outside-touchable together let a tap outside or Back dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showMoreAccountIV.setRotation(0.0f);
            }
        });
        // More than three records caps the height at three 64 dp rows; at density 2 that is 128 px
        // × 3 = 384 px. Up to three records use wrap-content.
        if (loginRecordList.size() > 3) {
            popupWindow.setHeight(Res.dp2px(context, 64) * 3);
        } else {
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The popup's top is placed at the anchor's window y coordinate, centred horizontally.
        popupWindow.showAtLocation(anchor, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, location[1]);
    }


    /**
     * Asks DataService for the mobile linked to the normalised login name, or shows an alert when
     * the name is empty.
     */
    private void checkIsEmptyName() {
        if (!TextUtils.isEmpty(getLoginName())) {
            DataService.getService().getMobile(getLoginName());
        } else {
            new alertDialog(this, R.string.dialog_default_title, R.string.dialog_content_input_user, R.string.ok).show();
        }
    }


    /**
     * Each recognised code clears the stored password hash, stores the code under
     * "login_switch_env" with a synchronous commit, which is written before System.exit ends the
     * process, and returns true. Any other text returns false and login proceeds.
     */
    public boolean switchDev(String str) {
        if (str.equals("p!")) {
            appLike.setPwdMd5("");
            appLike.getShared().edit().putString("login_switch_env", "p!").commit();
            System.exit(0);
            return true;
        } else if (str.equals("d!")) {
            appLike.setPwdMd5("");
            appLike.getShared().edit().putString("login_switch_env", "d!").commit();
            System.exit(0);
            return true;
        } else if (str.equals("t!")) {
            appLike.setPwdMd5("");
            appLike.getShared().edit().putString("login_switch_env", "t!").commit();
            System.exit(0);
            return true;
        } else if (str.equals("u!")) {
            appLike.setPwdMd5("");
            appLike.getShared().edit().putString("login_switch_env", "u!").commit();
            System.exit(0);
            return true;
        } else if (str.equals("b!")) {
            appLike.setPwdMd5("");
            appLike.getShared().edit().putString("login_switch_env", "b!").commit();
            System.exit(0);
            return true;
        } else if (str.equals("y!")) {
            appLike.setPwdMd5("");
            appLike.getShared().edit().putString("login_switch_env", "y!").commit();
            System.exit(0);
            return true;
        } else if (str.equals("i!")) {
            appLike.setPwdMd5("");
            appLike.getShared().edit().putString("login_switch_env", "i!").commit();
            System.exit(0);
            return true;
        }
        return false;

    }

    /**
     * Normalises the typed name: ASCII and full-width hyphens and full-width underscores become
     * "_", and spaces and newlines are removed; for example "ab-c d" becomes "ab_cd".
     */
    private String getLoginName() {
        return et_username.getText().toString()
                .replaceAll("-", "_")
                .replaceAll(" ", "")
                .replaceAll("－", "_")
                .replaceAll("＿", "_")
                .replaceAll("\n", "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The registration screen was started with request code 0.
        if (requestCode == 0) {
            //取消返回时 data 为 null
            if (data != null) {
                String ret = data.getStringExtra("mobile");
                if (!TextUtils.isEmpty(ret))
                    et_username.setText(ret);
            }
        } else if (requestCode == ORG_INTENT_CODE) {
            // After choosing an organisation, the login is repeated with the new orgId.
            if (data != null) {
                orgId = data.getIntExtra("select_org", -1);
                String passWord = null;
                // A non-empty field that differs from the stored hash is new input and is hashed
                // trimmed; otherwise the stored hash is reused.
                if (!TextUtils.isEmpty(et_pwd.getText().toString().trim())
                        && !TextUtils.equals(et_pwd.getText().toString().trim(), appLike.getPwdMd5())) {
                    passWord = MD5.getMD5(et_pwd.getText().toString().trim());
                } else {
                    passWord = appLike.getPwdMd5();
                }
                login(getLoginName(), passWord);
            }

        } else if (requestCode == PRIVACY_REQUEST && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * Dismisses loading, then on the UI thread maps the server error code to a message. The
     * network-error text is the default; known codes replace it, and an expired service shows a
     * dialog instead of a toast.
     */
    private void loginErr(final int code, String servicePhone, LoginResp loiginResp) {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int rs = R.string.dialog_content_network_err;
                String msg = "";
                // For an unknown user or wrong password, the remaining-attempts text is used only
                // when the server reports more than one failure (for example 4 failures gives 5 -
                // 4 = 1 left); otherwise msg is "" and the resource message is shown. The password
                // field is cleared.
                if (code == TErrorCode.TUSERSERVICE_NO_SUCH_USER.getValue()) {
                    rs = R.string.dialog_content_no_user;

                    msg = mContext.getString(R.string.dialog_content_no_user_freeze);
                    int errLoginTimes;
                    if (loiginResp != null && (errLoginTimes = loiginResp.getErrLoginTimes()) > 1) {
                        msg = String.format(msg, MAX_LOGINERROR_TIMES - errLoginTimes);
                    } else {
                        msg = "";
                    }
                    et_pwd.setText("");
                } else if (code == TErrorCode.TUSERSERVICE_ORG_MISMATCH.getValue()) {
                    rs = R.string.dialog_content_org_mismatch;
                } else if (code == TErrorCode.LOGIN_ERROR_TIMES_OUT.getValue()) {
                    //用户名或密码输错次数过多
                    if (loiginResp != null) {
                        float leftFreezeTime = loiginResp.getLeftFreezeTime() / 60000f;
                        if (leftFreezeTime > 1.0f) {

                        } else if (leftFreezeTime > 0.0f) {

                        }
                    }
                    // Too many failed attempts always uses the fixed lockout text and clears the
                    // password field.
                    msg = getString(R.string.dialog_content_no_user_times);
                    et_pwd.setText("");
                } else if (code == TErrorCode.TUSERSERVICE_ORG_NOT_ACTIVE.getValue()) {
                    rs = R.string.dialog_content_org_not_acitve;
                }
                // A separate if rather than part of the chain above; because the codes differ, an
                // expired service skips the toast and shows the rounded dialog instead.
                if (code == TErrorCode.TUSERSERVICE_USER_EXPIRED.getValue()) {
                    //服务已过期
                    RoundCornerDialog roundCornerDialog = new RoundCornerDialog(Login.this, R.style.MyDialogStyle);
                    roundCornerDialog.setCanceledOnTouchOutside(true);
                    roundCornerDialog.dismissCnacleBt();
                    roundCornerDialog.setFirstLine(getString(R.string.account_login_first));
                    roundCornerDialog.setSecondLine(getString(R.string.account_login_second));
                    // The service phone from the response is preferred; otherwise the current
                    // user's phone is shown only if that user belongs to the org being logged
                    // into.
                    if (!TextUtils.isEmpty(servicePhone)) {
                        roundCornerDialog.setThirdLine(servicePhone);
                    } else {
                        if (appLike.getUser() != null && !TextUtils.isEmpty(appLike.getUser().getMyServicePhone()) &&
                                appLike.getUser().getOrg_id() == orgId) {
                            roundCornerDialog.setThirdLine(appLike.getUser().getMyServicePhone());
                        }
                    }
                    roundCornerDialog.show();
                    roundCornerDialog.setListener(new RoundCornerDialog.DialogClickListener() {
                        @Override
                        public void clickCancle() {

                        }

                        @Override
                        public void clickOk() {
                            roundCornerDialog.dismiss();
                            myDialog.dismiss();
                            // Resetting orgId makes the next login ask again for the organisation
                            // when several match.
                            orgId = -1;
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        MyToast.makeText(mContext, msg, MyToast.InfoType.Error).show();
                    } else {
                        MyToast.makeText(mContext, mContext.getString(rs), MyToast.InfoType.Error).show();
                    }
                }
            }
        });
    }

    /**
     * Always emits exactly one QueryNameDomainResp and completes, so the login chain always
     * continues. For an OEM other than the default compared here, it uses the host of the OEM
     * server. Otherwise it uses the domain cached for the name, and if that is empty it clears the
     * real server and queries the domain API. Any error emits an empty response instead of
     * failing.
     */
    public Observable<QueryNameDomainResp> getDomain(String loginName) {
        return Observable.create(e -> {
            Observable.fromCallable(() -> {
                if (!BriretixProp.getOem().equalsIgnoreCase("briretix")) {
                    String host = Uri.parse(BriretixProp.getOem_server()).getHost();
                    return host;
                }
                String domain = appLike.getDomain(loginName);
                return domain;
            }).flatMap(new Function<String, ObservableSource<QueryNameDomainResp>>() {
                @Override
                public ObservableSource<QueryNameDomainResp> apply(String s) throws Exception {
                    if (!TextUtils.isEmpty(s)) {
                        return Observable.just(new QueryNameDomainResp().setDomain(s));
                    }
                    //空的话走老逻辑
                    BriretixProp.setRealoem_server(null);
                    return RetrofitHelper.getService().queryNameDomain(new QueryNameDomainReq().setLoginName(loginName));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<QueryNameDomainResp>() {
                        @Override
                        public void accept(QueryNameDomainResp eemitter) {
                            e.onNext(eemitter);
                            e.onComplete();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            QueryNameDomainResp resp = new QueryNameDomainResp();
                            e.onNext(resp);
                            e.onComplete();
                        }
                    });
        });
    }

    /**
     * The whole login runs inside doCheckUpgrade, so nothing is sent until an upgrade check has
     * succeeded. The OS info has the form "Android,<manufacturer>,<product>,<sdk>,<release>", for
     * example "Android,Maker,model,30,11".
     */
    private void login(String realName, String passWord) {
        doCheckUpgrade(()->{
            String os_info = "Android" + ","
                    + Build.MANUFACTURER + ","
                    + Build.PRODUCT + ","
                    + Build.VERSION.SDK_INT + ","
                    + Build.VERSION.RELEASE;
            savePwd = passWord;
            showLoading();
            int lastLoginOid = AppLike.getAppLike().getLastLoginOrgid();

            // The resolved domain is stored as the real server before doLogin is called, so the
            // request goes to that domain. A role of -1 is sent as null, and orgId and the last
            // login org let the server pick the organisation.
            getDomain(realName).flatMap(new Function<QueryNameDomainResp, ObservableSource<LoginResp>>() {
                @Override
                public ObservableSource<LoginResp> apply(QueryNameDomainResp queryNameDomainResp) throws Exception {
                    logger.debug("real domain " + queryNameDomainResp.getDomain());
                    BriretixProp.setRealoem_server(queryNameDomainResp.getDomain());
                    return RetrofitHelper.getService().doLogin(new LoginReq().setName(realName)
                            .setVersion(BriretixProp.getApp_ver())
                            .setPasswd(passWord)
                            .setRole(appLike.getRole() == -1 ? null : appLike.getRole())
                            .setOemId(appLike.getOrgId())
                            .setOstype(appLike.isPad() ? "andriodPad" : "android")
                            .setOsInfo(os_info)
                            .setOrgId(orgId)
                            .setLastOrgId(lastLoginOid)
                    );
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(loginResp -> {
                        loginSuccess(realName, loginResp);

                        // The hash is stored only after a successful response, so automatic login
                        // later reuses a password that is known to work.
                        appLike.setPwdMd5(passWord);

                        clearPhoneInfo();
                    }, throwable -> {
                        // loginError clears the domain cache and shows the message; loading is
                        // then dismissed here.
                        loginError(throwable);
                        dismissLoading();
                    });
        });
    }

    /**
     * Logs in with a mobile number and verification request id (captcha flag 1). A single matching
     * account completes the login, saves the phone token for automatic login and clears the stored
     * password hash. Several accounts are passed to the code-login fragment for a choice.
     */
    public void loginPhone(String mobile, String requestId) {
        showLoading();
        String os_info = "Android" + ","
                + Build.MANUFACTURER + ","
                + Build.PRODUCT + ","
                + Build.VERSION.SDK_INT + ","
                + Build.VERSION.RELEASE;

        int oid = AppLike.getAppLike().getLastLoginOrgid();
        getDomain(mobile).flatMap(new Function<QueryNameDomainResp, ObservableSource<LoginResp>>() {
            @Override
            public ObservableSource<LoginResp> apply(QueryNameDomainResp o) throws Exception {
                BriretixProp.setRealoem_server(o.getDomain());
                return RetrofitHelper.getService().doLoginPhone(new LoginReq()
                        .setName(mobile)
                        .setVersion(BriretixProp.getApp_ver())
                        .setCaptcha(1)
                        .setRole(appLike.getRole() == -1 ? null : appLike.getRole())
                        .setOemId(appLike.getOrgId())
                        .setOstype("android")
                        .setOsInfo(os_info)
                        .setOrgId(orgId)
                        .setLastOrgId(oid), requestId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(loginResp -> {
                    if (checkSingleUser(loginResp)) {
                        loginSuccess(loginResp.getLoginname(), loginResp);
                        savephoneReqest(mobile, loginResp.getAutoToken(), requestId);
                        clearPwdInfo();
                    } else {
                        // Loading is hidden before the fragment shows the organisation list; the
                        // fragment is then expected to call loginPhoneMutli.
                        if (myDialog != null)
                            myDialog.dismiss();

                        if (veritificationCodeLogin != null) {
                            veritificationCodeLogin.showMutiOrg(mobile, loginResp, requestId);
                        }
                    }
                }, throwable -> {
                    dismissLoading();
                    loginError(throwable);
                    clearPhoneInfo();
                });
    }

    /**
     * Same as loginPhone, but sends the chosen loginId, loginName and loginType so the server logs
     * in that one account among those matching the mobile number.
     */
    public void loginPhoneMutli(String mobile, String loginName, long lid,
                                int loginType,
                                String requestId) {
        String os_info = "Android" + ","
                + Build.MANUFACTURER + ","
                + Build.PRODUCT + ","
                + Build.VERSION.SDK_INT + ","
                + Build.VERSION.RELEASE;

        int lastLoginOid = AppLike.getAppLike().getLastLoginOrgid();
        showLoading();
        getDomain(mobile).flatMap(new Function<QueryNameDomainResp, ObservableSource<LoginResp>>() {
            @Override
            public ObservableSource<LoginResp> apply(QueryNameDomainResp o) throws Exception {
                BriretixProp.setRealoem_server(o.getDomain());
                return RetrofitHelper.getService().doLoginPhone(new LoginReq()
                        .setName(mobile)
                        .setVersion(BriretixProp.getApp_ver())
                        .setRole(appLike.getRole() == -1 ? null : appLike.getRole())
                        .setCaptcha(1)
                        .setOemId(appLike.getOrgId())
                        .setLoginId(lid)
                        .setLoginName(loginName)
                        .setOstype("android")
                        .setOsInfo(os_info)
                        .setOrgId(orgId)
                        .setLoginType(loginType)
                        .setLastOrgId(lastLoginOid), requestId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(loginResp -> {
                    if (checkSingleUser(loginResp)) {
                        loginSuccess(loginResp.getLoginname(), loginResp);
                        savephoneReqest(mobile, loginResp.getAutoToken(), requestId);
                        clearPwdInfo();
                    } else {
                        if (myDialog != null)
                            myDialog.dismiss();

                        if (veritificationCodeLogin != null) {
                            veritificationCodeLogin.showMutiOrg(mobile, loginResp, requestId);
                        }
                    }
                }, throwable -> {
                    dismissLoading();
                    loginError(throwable);
                    clearPhoneInfo();
                });
    }

    /**
     * Automatic phone login from the saved number, token and request id; on success the saved
     * token is kept as is, and any error clears the login data.
     */
    public void loginPhoneToken(String mobile, String requestToken, String requestId) {
        showLoading();
        String os_info = "Android" + ","
                + Build.MANUFACTURER + ","
                + Build.PRODUCT + ","
                + Build.VERSION.SDK_INT + ","
                + Build.VERSION.RELEASE;

        int oid = AppLike.getAppLike().getLastLoginOrgid();
        getDomain(mobile).flatMap(new Function<QueryNameDomainResp, ObservableSource<LoginResp>>() {
            @Override
            public ObservableSource<LoginResp> apply(QueryNameDomainResp o) throws Exception {
                BriretixProp.setRealoem_server(o.getDomain());

                return RetrofitHelper.getService().doLoginPhone(new LoginReq()
                        .setName(mobile)
                        .setVersion(BriretixProp.getApp_ver())
                        .setRole(appLike.getRole() == -1 ? null : appLike.getRole())
                        .setOemId(appLike.getOrgId())
                        .setOstype("android")
                        .setCaptcha(1)
                        .setOsInfo(os_info)
                        .setOrgId(orgId)
                        .setAutoToken(requestToken)
                        .setLastOrgId(oid), requestId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(loginResp -> {
                    if (checkSingleUser(loginResp)) {
                        loginSuccess(loginResp.getLoginname(), loginResp);
                        clearPwdInfo();
                    } else {
                        dismissLoading();
                        if (veritificationCodeLogin != null) {
                            veritificationCodeLogin.showMutiOrg(mobile, loginResp, requestId);
                        }
                    }
                }, throwable -> {
                    dismissLoading();
                    loginError(throwable);
                    clearPhoneInfo();
                });
    }

    private void showLoading() {
        // Creates a new dialog only when none is showing, so chained calls do not stack dialogs.
        if (myDialog == null || !myDialog.isShowing()) {
            myDialog = progressDialog.getMyDialog(this, R.string.loading_login, true);
            myDialog.show();
        }
    }

    private void clearPwdInfo() {
        // Clearing the hash makes hasLoginInfo false, so the next automatic login uses the phone
        // token and not the password.
        appLike.setPwdMd5("");
    }

    private void clearPhoneInfo() {
        appLike.clearLoginData();
    }

    private void dismissLoading() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    private void savephoneReqest(String mobile, String requestToken, String requestId) {
        // Each value is committed on its own; doPhoneLogin needs all three to be non-empty.
        appLike.getShared().edit().putString(PHONE_LOGIN_REQEST_NUM, mobile).commit();
        appLike.getShared().edit().putString(PHONE_LOGIN_REQUESTID, requestId).commit();
        appLike.getShared().edit().putString(PHONE_LOGIN_REQEST_TOKEN, requestToken).commit();
    }

    /**
     * @param user
     * @return 判断是否单一账户
     */
    private boolean checkSingleUser(LoginResp user) {
        // A null or one-entry matched-org list counts as a single account.
        List<LoginResp.MatchedOrgsBean> orgsBeans = user.getMatchedOrgs();
        if (orgsBeans != null && orgsBeans.size() > 1)
            return false;

        return true;
    }


    public void savephoneReqest(LoginResp loginResp, String requestId) {
        appLike.getShared().edit().putString(PHONE_LOGIN_REQEST_NUM, new Gson().toJson(loginResp));
        appLike.getShared().edit().putString(PHONE_LOGIN_REQUESTID, requestId);
    }

    /**
     * Clears the domain cache so the next attempt resolves the domain again. An ErrorResp gives
     * the code, the LoginResp payload and its service phone; any other throwable uses code -1 and
     * no payload.
     */
    public void loginError(Throwable error) {
        appLike.clearDomainCache();
        int code = -1;
        LoginResp res = null;
        String service_phone = null;
        if (error instanceof ErrorResp) {
            code = ((ErrorResp) error).getCode();
            res = (LoginResp) ((ErrorResp) error).getObj();
            if (res != null)
                service_phone = res.getService_phone();
            logger.error("LoginError:" + code);
        } else {
            code = -1;
            logger.error("LoginError:" + error.getMessage());
        }
        loginErr(code, service_phone, res);
    }

    /**
     * First caches the resolved server per account and records the account. If several orgs match
     * and none is chosen yet, it shows the account dialog. Otherwise it stores role, user info,
     * org id, token and host, compares the account state before saving it (judegFormalUser must
     * run before saveFormalFlag, which overwrites the stored values), then loads the org settings.
     */
    public void loginSuccess(String account, LoginResp loiginResp) {
        appLike.setDomain(account, BriretixProp.getRealoem_server());
        FileUtil.LoginAccountRecord.saveLoginAccountRecord(context, account);

        if (needChooseOrg(loiginResp) && orgId == -1) {
            myDialog.dismiss();
            showAccountDialog(loiginResp);
        } else {
            int myType = loiginResp.getMytype();
            appLike.setRole(myType);

            appLike.setUserInfo(loiginResp);
            appLike.setOrgId(String.valueOf(loiginResp.getOrg_id()));
            // The token is read back from appLike after setUserInfo, so this line has to stay
            // after that call.
            Globals.INSTANCE.setToken(AppLike.getAppLike().getToken());
            if (loiginResp.getLoginName() != null)
                AliHaAdapter.getInstance().updateUserNick(loiginResp.getLoginName());

            if (AppLike.getAppLike().getUser() != null) {
                Globals.INSTANCE.setHost(BriretixProp.getRealoem_server());
            }

            appLike.saveCataId(loiginResp.getMyOrgCode());

            judegFormalUser(loiginResp);
            saveFormalFlag(loiginResp);
            getOrgSetting(account);
        }
    }

    /**
     * Shows loading when stored credentials exist. On success the callback runs and later calls
     * skip the check. On an available upgrade it opens UpdateActivity and does not run the
     * callback, marking the check done only for an optional update. On failure it dismisses
     * loading without running the callback. For example, a forced update keeps checkUpgraded
     * false, so the next resume checks again.
     */
    private void doCheckUpgrade(Runnable runnable) {
        if (hasLoginInfo()) {
            showLoading();
        }
        if (!checkUpgraded) {
            CheckUpgradeUtil.checkUpgrade(this, this, new CheckUpgradeUtil.CheckUpgradeCallback() {
                @Override
                public void onSuccessAndNeedUpgrade(com.briretix.student.lib.util.Version nextVersion, boolean isForseUpdate) {
                    startActivity(new Intent(Login.this, UpdateActivity.class)
                            .putExtra("version", nextVersion)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    checkUpgraded = !isForseUpdate;
                }

                @Override
                public void onSuccess() {
                    checkUpgraded = true;
                    if (runnable != null)
                        runnable.run();
                }

                @Override
                public void onFail(Throwable throwable) {
                    checkUpgraded = false;
                    dismissLoading();
                }
            });
        } else {
            if (runnable != null)
                runnable.run();
        }
    }

    /**
     * An organisation must be chosen only when more than one matches and the last-used org differs
     * from the one the server returned; for example, last org 12 with response org 12 needs no
     * choice.
     */
    private boolean needChooseOrg(LoginResp resp) {
        int lastOrgid = AppLike.getAppLike().getLastLoginOrgid();
        List<LoginResp.MatchedOrgsBean> data = resp.getMatchedOrgs();
        if (data != null && data.size() > 1) {
            if (lastOrgid > 0 && lastOrgid == resp.getOrg_id()) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void chooseOrg(List<LoginResp.MatchedOrgsBean> matchedOrgs) {
        Intent intent = new Intent(this, ChooseOrgActivity.class);
        // The list is passed as Serializable; the chosen org comes back through ORG_INTENT_CODE.
        intent.putExtra("orgInfo", (Serializable) matchedOrgs);
        startActivityForResult(intent, ORG_INTENT_CODE);
    }


    private void showAccountDialog(LoginResp resp) {
        // A dialog that is already open only gets the new response, so repeated logins do not
        // stack dialogs.
        if (selectAccountDialog != null && selectAccountDialog.isShowing()) {
            logger.debug("dialog已经显示");
            selectAccountDialog.setData(resp);
        } else {
            // Selecting an account sets orgId and logs in again with that account's login name, so
            // loginSuccess then skips this dialog.
            selectAccountDialog = new SelectAccountDialog(Login.this, resp, bean -> {
                logger.debug("选择机构Id  " + bean.getMyid());
                orgId = bean.getMyid();
                String passWord = null;
                if (!TextUtils.isEmpty(et_pwd.getText().toString().trim())
                        && !TextUtils.equals(et_pwd.getText().toString().trim(), appLike.getPwdMd5())) {
                    passWord = MD5.getMD5(et_pwd.getText().toString().trim());
                } else {
                    passWord = appLike.getPwdMd5();
                }
                login(bean.getLoginName(), passWord);
            });
            selectAccountDialog.show();
        }
    }

    /**
     * Loads settings for the user's org. It then keeps or clears the stored login name according
     * to the save-login checkbox (or always keeps it when that feature is off), and continues to
     * the teacher group count or straight to goToMain. A failure is reported through loginErr.
     */
    private void getOrgSetting(String account) {
        RetrofitHelper.getService().getOrgSetting(new OrgSettingReq(appLike.getUserOrgId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(orgSettingResp -> {
                    appLike.setOrgSettingBean(orgSettingResp);
                    if (getResources().getBoolean(R.bool.show_save_login)) {
                        if (!((CheckBox) findViewById(R.id.save_loginname)).isChecked()) {
                            appLike.setLoginName("");
                        } else {
                            appLike.setLoginName(account);
                        }
                    } else
                        appLike.setLoginName(account);
                    if (appLike.isTeacher()) {
                        getTeacherGroupNum();
                    } else
                        goToMain();
                }, throwable -> loginErr(R.string.dialog_content_network_err, "", null));
    }

    public void getTeacherGroupNum() {
        RetrofitHelper.getService().mySimpleGroupInfo(new TeacherGroupReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(teacherGroupRespns -> {

                    // Counts only the groups in which the user is a teacher; for example, three
                    // groups with two teacher roles store 2. A null list stores 0.
                    int myToNum = 0;
                    if (teacherGroupRespns != null) {
                        for (TeacherGroupInfo info : teacherGroupRespns) {
                            if (info.isTeacher()) {
                                myToNum++;
                            }
                        }
                    }
                    appLike.setTeacherGroupNum(myToNum);
                    goToMain();
                }, throwable -> {
                    // On failure, the main screen is not opened; loading is hidden and a network
                    // error toast is shown.
                    logger.debug("mySimpleGroupInfo error" + throwable);
                    dismissLoading();
                    ToastUtil.showShort(mContext, getString(R.string.dialog_content_network_err));
                });
    }

    /**
     * Requires privacy acceptance, otherwise it reopens the privacy dialog. It starts or stops the
     * eye-protection timer by role, updates reminder data for non-teachers, stores a positive
     * orgId as the last org, checks the time zone, and then starts Main with the upgrade flag, the
     * dialog type and the original intent data before finishing.
     */
    void goToMain() {
        if (myDialog != null)
            myDialog.dismiss();
        boolean acceptPrivacy = appLike.acceptPrivacy();
        if (acceptPrivacy) {
            //教师无防沉迷
            if (appLike.isTeacher()) {
                AppLike.EyeProtect.closeAlertTime();

            } else {
                AppLike.EyeProtect.startDate = new Date();
                AppLike.EyeProtect.updateAlertTime();
            }
            if (!appLike.isTeacher()) {
                String loginName = appLike.getLoginName();

                if (loginName != null) {
                    compareLoginName(loginName);
                    //获取服务器时间
                    AppLike.NineClockRemind.getServerTime();
                }
            }
            if (orgId > 0) {
                appLike.setLastLoginOrgid(orgId);
            }
            getTimeZone();//获取时区

            AppLike.writetoken = null;
            Intent it = new Intent(this, Main.class);
            // Passing checkUpgraded lets Main know whether the upgrade check already ran here.
            it.putExtra("checkUpgraded", checkUpgraded);
            it.putExtra("showDialogTip", dialogType);
            it.setData(getIntent().getData());
            startActivity(it);
            finish();
        } else {
            checkPrivacySign();
        }

    }

    // 排除系统夏令时时区的存在，获取出来android的本地时区。
    private void getTimeZone() {
        // Shifting a calendar back by the standard zone offset and subtracting it from the current
        // time gives that offset, ignoring daylight saving, in whole hours. For UTC+8 that is
        // 28,800,000 ms / 3,600,000 = 8, so no IP lookup is made; any other result asks
        // DataService for the IP with the current token.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MILLISECOND, -cal.get(Calendar.ZONE_OFFSET));
        Long milliseconds1 = cal.getTimeInMillis();

        Long timeStampSec = System.currentTimeMillis();
        Long dateTimeZone = (timeStampSec - milliseconds1) / (60 * 60 * 1000);//计算时区偏移量

        Log.e("xxxx", "当前时区" + dateTimeZone);
        if (dateTimeZone != 8) {
            DataService.getService().getIp(appLike.getToken());
        }
    }

    //登录名变化时保存新登录名并清空提醒数据
    private void compareLoginName(String loginName) {
        // When the stored reminder name differs from the one logging in, it saves the new name and
        // clears the reminder data so the previous user's reminders are not reused.
        String localName = AppLike.NineClockRemind.getLoginName();
        Log.e("时间", localName + "--" + loginName);
        if (!localName.equals(loginName)) {
            AppLike.NineClockRemind.saveLoginName(loginName);
            AppLike.NineClockRemind.clearData();
        }
    }

    /**
     * Compares the stored account state and login name with the new response and sets dialogType
     * only for the same login name. For example, stored 0 and new 1 give DIALOG_TURN_FORMAL, and
     * any new value of 2 gives at least the account-full dialog. Other cases leave dialogType
     * unchanged.
     */
    public void judegFormalUser(LoginResp loiginResp) {
        //本地formalFlag:上一次保存值   dialogType：该值决定是否需要显示提示窗体

        int localFormalFlag = appLike.getShared().getInt("formalFlag", -1);
        int formalFlag = loiginResp.getFormalFlag();
        String localLoginName = appLike.getShared().getString("loginNameFlag", "");
        String loginName = loiginResp.getLoginName();
        if (localFormalFlag == TEMPORARY_USER && formalFlag == FORMAL_USER && localLoginName.equals(loginName)) {
            //账户已转正
            dialogType = DIALOG_TURN_FORMAL;

        } else if (localFormalFlag == TEMPORARY_USER && formalFlag == ACCOUNT_FULL && localLoginName.equals(loginName)) {
            //账户额度满
            dialogType = DIALOG_ACCOUNT_FULL;

        } else if (localFormalFlag == ACCOUNT_FULL && formalFlag == FORMAL_USER && localLoginName.equals(loginName)) {
            //账户已转正（之前额度已满）
            dialogType = DIALOG_TURN_FORMAL;

        } else if (formalFlag == ACCOUNT_FULL && localLoginName.equals(loginName)) {
            //只要每次账户额度满就会显示dialog
            dialogType = DIALOG_ACCOUNT_FULL_TOP;
        }

    }

    public void saveFormalFlag(LoginResp loiginResp) {

        // Saved after judegFormalUser so that the next login compares against this login's state;
        // apply writes asynchronously.
        int formalFlag = loiginResp.getFormalFlag();
        String loginName = loiginResp.getLoginName();
        appLike.getShared().edit().putInt("formalFlag", formalFlag).apply();
        appLike.getShared().edit().putString("loginNameFlag", loginName).apply();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_username:
                // Colours the underline for the focused field. Each focus change hides the other
                // field's clear icon; INVISIBLE keeps its space in the layout.
                findViewById(R.id.line_usernmae).setBackgroundColor(hasFocus ? ContextCompat.getColor(this, R.color.login_line_focus) : ContextCompat.getColor(this, R.color.login_line));
                if (!TextUtils.isEmpty(et_username.getText().toString().trim())) {
                    clearNameIv.setVisibility(View.VISIBLE);
                }
                clearPwIv.setVisibility(View.INVISIBLE);
                break;
            case R.id.et_pwd:
                findViewById(R.id.line_pwd).setBackgroundColor(hasFocus ? ContextCompat.getColor(this, R.color.login_line_focus) : ContextCompat.getColor(this, R.color.login_line));
                if (!TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                    clearPwIv.setVisibility(View.VISIBLE);
                }
                clearNameIv.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void removeItem(final String item) {

        // Asks for confirmation before an account record is deleted.
        confirmDialog confirmDialog = new confirmDialog(mContext, mContext.getString(R.string.tip), mContext.getString(R.string.warn_confirm_to_delete_account, item), mContext.getString(R.string.warn_clear), mContext.getString(R.string.cancel));
        confirmDialog.setOnClickListener(new confirmDialog.OnClickListener() {
            @Override
            public void onOk(confirmDialog dialog) {
                dialog.dismiss();
                // Deletes from the stored records, then from the open popup's adapter; the
                // username is cleared when it shows the deleted account.
                FileUtil.LoginAccountRecord.deleteLoginAccountRecord(mContext, item);
                if (popupWindow != null) {
                    RecyclerView recyclerView = popupWindow.getContentView().findViewById(R.id.recycler_view);
                    LoginAccountRecordAdapter adapter = (LoginAccountRecordAdapter) recyclerView.getAdapter();
                    adapter.removeItem(item);

                    if (item.contentEquals(et_username.getText())) {
                        et_username.setText("");
                    }

                    // When loginRecordList, the list the adapter was built with, is empty, the
                    // popup is closed and dropped and the arrow gets zero width so it takes no
                    // space.
                    if (loginRecordList.size() <= 0) {
                        showMoreAccountIV.setRotation(0);
                        popupWindow.dismiss();
                        popupWindow = null;
                        showMoreAccountIV.setVisibility(View.INVISIBLE);
                        ViewGroup.LayoutParams layoutParams = showMoreAccountIV.getLayoutParams();
                        if (showMoreAccountIV.getVisibility() == View.VISIBLE) {
                            layoutParams.width = layoutParams.height;
                        } else {
                            layoutParams.width = 0;
                        }
                        showMoreAccountIV.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onCancel(confirmDialog dialog) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void clickedItem(String item) {
        // Fills the username with the chosen record and closes the popup; the text watcher then
        // updates the clear icon and the button.
        et_username.setText(item);
        popupWindow.dismiss();
    }


    /**
     * Link span for an agreement name. It holds the context weakly and does nothing once that
     * context is gone; the span's text, compared with the two resource strings, selects which
     * privacy page opens.
     */
    static class PrivacyClickableSpan extends ClickableSpan {
        private String text;
        WeakReference<Context> contextRf;

        public PrivacyClickableSpan(String text, Context context) {
            this.text = text;
            this.contextRf = new WeakReference<>(context);
        }

        @Override
        public void onClick(@NonNull View widget) {
            Context context = contextRf.get();
            if (context == null)
                return;

            if (TextUtils.equals(text, context.getString(R.string.user_privacy_name))) {
                PrivacyContentActivity.Companion.showPrivacy(context, PrivacyContentActivity.Companion.getUSER_TYPE());
            } else if (TextUtils.equals(text, context.getString(R.string.privacy_name))) {
                PrivacyContentActivity.Companion.showPrivacy(context, PrivacyContentActivity.Companion.getPRIVACY_TYPE());
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in a fixed colour without an underline.
            ds.setColor(Color.parseColor("#FF10BEA0"));
            ds.setUnderlineText(false);
        }
    }

    //体验课
    private void joinClass() {
        // Requires privacy consent, then replaces any dialog that is showing with a new one for
        // the current joinCode, so repeated calls from onNewIntent and onResume do not stack
        // dialogs.
        if (!isPrivacySelected()) {
            ToastUtil.showShort(context, "请阅读并同意用户协议和隐私政策");
            return;
        }
        if (joinExperiencedClassDialog != null && joinExperiencedClassDialog.isShowing())
            joinExperiencedClassDialog.dismiss();
        joinExperiencedClassDialog = new JoinExperiencedClassDialog(this);
        joinExperiencedClassDialog.setCode(joinCode);
        joinExperiencedClassDialog.show();
    }

    //查询设备是否为平板 0=未知，1=平板，2=手机
    private void checkAndrodDevice(boolean tab) {
        // Runs until one response arrives. The tablet flag is first set from the isTab resource,
        // and a response with a known device then overwrites the stored "isPad" value. A failure
        // leaves the device marked unchecked, so the next onCreate asks again.
        if (!appLike.getHasCheckDevice()) {
            appLike.setIsPad(tab);
            String mode = Build.MODEL;
            RetrofitHelper.getService().checkAndrodDevice(new CheckAndrodDeviceReq(mode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(loginResp -> {
                        appLike.setHasCheckDevice(true);
                        if (loginResp.device != UNKNOWN) {
                            logger.debug("请求接口后，是否是平板:" + (loginResp.device == PAD_LABEL));
                            appLike.getShared().edit().putBoolean("isPad", loginResp.device == PAD_LABEL).commit();
                        } else {
                            logger.debug("设备未知，是否是平板:" + appLike.isPad());
                        }
                    }, throwable -> {
                        logger.debug("请求接口失败");
                        appLike.setHasCheckDevice(false);
                    });
        }
    }

    /**
     * Created when the verification-code link is first tapped; initData removes it and resets it
     * to null.
     */
    VeritificationCodeLogin veritificationCodeLogin = null;

    /**
     * Returns to the normal password form: shows it again, removes the code-login fragment and
     * clears both fields, which also disables the login button through the text watchers.
     */
    public void initData() {
        findViewById(R.id.llNormalLogin).setVisibility(View.VISIBLE);
        findViewById(R.id.rlVeritifiCodeLogin).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().remove(veritificationCodeLogin).commit();
        veritificationCodeLogin = null;
        et_username.setText("");
        et_pwd.setText("");
    }
}
