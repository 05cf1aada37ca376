/*
 * Acts as the application delegate that Tinker's DefaultApplicationLike loads.
 * onBaseContextAttached installs MultiDex and Tinker. onCreate sets the global crash handler and
 * stores the singleton in appLike; in the main process only, it then configures the OEM name,
 * storage paths, server host, logging, the X5 web view and lifecycle listeners. Most other methods
 * are thin accessors over one private SharedPreferences file named briretix, which holds the
 * logged-in user, cached org settings and many per-account flags. The user and org-settings
 * objects live in memory and are lazily restored from their Gson JSON copies in preferences, so
 * feature checks keep working after a process restart. startUpime turns launch parameters into a
 * ClassConfig for the StyleUpime board, while the nested NineClockRemind and EyeProtect classes
 * run background timer threads that send broadcasts.
 */
package com.briretix.student.lib;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import cn.briretix.Globals;
import cn.briretix.bridge.EnvFactory;
import cn.briretix.bridge.InnerModule;
import cn.briretix.upime.ClassConfig;
import cn.briretix.upime.ILiveClassListener;
import cn.briretix.upime.IResourceCallback;
import cn.briretix.upime.IResourceProvider;
import cn.briretix.upime.SignCallback;
import cn.briretix.upime.StyleUpime;
import cn.briretix.upime.UpimeBoard;
import cn.briretix.upime.UpimeConfig;
import cn.briretix.upime.UpimeParameter;

import com.google.gson.Gson;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.QrCodeActivity;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.activity.ResourceCenterActivity;
import com.briretix.student.lib.activity.UpdateActivity;
import com.briretix.student.lib.activity.ZyjWrongListActivity;
import com.briretix.student.lib.activity.upimeActivity;
import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.student.lib.api.response.OrgSettingResp;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.model.TUserType;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.tinker.TinkerManager;
import com.briretix.student.lib.util.AppListener;
import com.briretix.student.lib.util.AppUtil;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.DataCleanManager;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.JumpToMini;
import com.briretix.student.lib.util.LocationPathDownloader;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.StringUtils;
import com.briretix.student.lib.util.UpimeUtils;
import com.briretix.student.lib.util.UriUtil;
import com.briretix.student.lib.util.Version;
import com.briretix.student.lib.view.confirmDialog;
import com.briretix.util.Http;
import com.briretix.util.LanguageUtil;
import com.briretix.util.BriretixProp;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.ut.device.UTDevice;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.DiskLogAdapter;
import org.apache.log4j.LogInterface;
import org.apache.log4j.Logger;

/**
 * Implements both the uncaught-exception handler and the activity lifecycle callbacks, so onCreate
 * can register this same instance for each; the static appLike field gives the rest of the app
 * access to it.
 */
public class AppLike extends DefaultApplicationLike implements Thread.UncaughtExceptionHandler, Application.ActivityLifecycleCallbacks {
    public static final String ACTION_REFRESH_REGISTERABLE = "action refresh registerAble";
    public static final String ACTION_REFRESH_REMOTE_LOGIN = "action refresh remote login";
    public static final String ACT_IMG_URL_UPDATE = "img_url_update";
    /**
     * Returned as-is by getPermissionToken.
     */
    public final static String BORADCAET_PERMISSION = "com.briretix.P_jssr";
    /**
     * Folder created under the internal files directory by upDataPatch; the downloaded patch is
     * written there as patch.tk.
     */
    public static final String DIR_NAME = "briretixPatch"; // 相对路径文件夹名称

    /**
     * Values for setFileShowType; startUpime fills this from the openFileType query parameter and
     * uses 0 when that parameter is absent.
     */
    public static final int FILE_SHOW_TYPE_IMAGE = 0;
    public static final int FILE_SHOW_TYPE_WINDOW = 1;
    public static final String PUNCH_CLOCK = "punch_clock";
    public static final String SHOW_PRE_NAME = "show_pre_name";
    public static final String UPDATA_APP = "updata_app";
    public static final String UPDATA_PATCH = "updata_patch";
    /**
     * Also the fallback that getUploadMode returns when no org settings are cached.
     */
    public static final String UPLOAD_TO_POLYV = "POLYV";
    public static String expericent_code = "";
    public static String patchVersion;
    public static String polyvState;
    public static String sign;
    public static String writetoken;
    /**
     * Prefix of a per-user key: getBriretixUserId is appended, so user 42 reads and writes
     * lesson.skin.id42, and with no user the id -1 gives lesson.skin.id-1.
     */
    private static final String LESSON_SKIN_ID = "lesson.skin.id";
    /**
     * Appended to the external files directory path by getPathQA.
     */
    static final String PATH_QA = "/briretix/qatmp/";
    /**
     * Preference key holding the Gson JSON of the logged-in LoginResp; it is written by
     * saveUserInfo and read by restoreUserInfo.
     */
    private static final String SAVE_USER_INFO = "userInfo";
    /**
     * Preference key holding the Gson JSON of OrgSettingResp; setOrgSettingBean writes it and
     * restoreOrgSettingInfo reads it.
     */
    private static final String SAVE_ORGSETTING_INFO = "orgsettingInfo";
    /**
     * Name of the folder under the internal files directory that deleteZyFile removes on each
     * main-process start.
     */
    public static final String NEW_ZY_FOLDER_NAME = "12138";
    /**
     * In-memory cache of the group count; 0 makes getTeachingGroupNum read the per-login
     * preference again.
     */
    private int teacherGroupNum = 0;
    private StyleUpime styleUpime;

    /**
     * Tinker's loader builds this object and the flags go straight to the superclass; the
     * Application is kept because the wrapper methods below forward their calls to it.
     */
    public AppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        this.application = application;
    }
    /**
     * Blanks the three phone-login keys with empty strings instead of removing them, each with its
     * own synchronous commit. It goes through the static appLike, so onCreate must have run first.
     */
    public void clearLoginData() {
        appLike.getShared().edit().putString("PHONE_LOGIN_REQEST_TOKEN", "").commit();
        appLike.getShared().edit().putString("PHONE_LOGIN_REQEST_NUM", "").commit();
        appLike.getShared().edit().putString("PHONE_LOGIN_REQUESTID", "").commit();
    }

    public StyleUpime getStyleUpime() {
        return styleUpime;
    }

    /**
     * Set in onCreate; getAppLike returns null before that point.
     */
    static AppLike appLike;
    public static boolean isClassValid = true;
    /**
     * Opened lazily by getShared; read it through that method, not directly.
     */
    SharedPreferences mShared;
    Logger logger = Logger.getLogger(AppLike.class);
    /**
     * Set when the last visible activity stops and cleared on the next start; it drives the
     * language refresh in onActivityStarted.
     */
    private boolean isRunInBackground;
    /**
     * Count of started but not yet stopped activities, maintained by onActivityStarted and
     * onActivityStopped.
     */
    private int appCount;
    private int mResType = 0;
    /**
     * Passed to StyleUpime.create in init and copied into each UpimeParameter in
     * setOrgSettingBean.
     */
    private String appId = "YOUR_APP_ID";

    // 0：打开更新页面，9：提示版本过旧
    Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs AppLike. For
        // what 0, obj must hold a Version; FLAG_ACTIVITY_NEW_TASK is needed because the start goes
        // through the application context. Other what values are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startActivity(new Intent(getApplicationContext(), UpdateActivity.class)
                        .putExtra("version", (Version) msg.obj).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (msg.what == 9) {
                Toast.makeText(context, R.string.version_old, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Held in memory only, so the value resets to 0 after a process restart.
     */
    public void setFileShowType(int type) {
        mResType = type;
    }

    public int getFileShowTYpe() {
        return mResType;
    }


    /**
     * MultiDex is installed on the base context first so the classes loaded next are reachable,
     * then TinkerManager installs Tinker. Tinker.with is called afterwards and its return value is
     * not kept.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        TinkerManager.installTinker(this);
        Tinker.with(getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so any crash during the setup below reaches uncaughtException, which
        // logs it and ends the process.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // appLike and context must be set before the init steps, because initX5Webview reads
        // getAppLike().context and initPath and init read context.
        appLike = this;
        context = application;
        // The heavy setup runs only when the current process name equals the package name;
        // secondary processes skip the block but still run the steps after it.
        String processName = AppUtil.getProcessName(getApplication(), android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName) && processName.equals(getApplication().getPackageName())) {
            // setOem must come first: initxx compares BriretixProp.getOem() to pick a host, and
            // init passes oemName to LogProcess. initPath must run before any call to getPathQA.
            setOem();
            initPath();
            initxx();
            init();
            initX5Webview();
            deleteZyFile();
            registerActivityLifecycleCallbacks(new AppListener());
            // Applies the LoadedApkHuaWei hook to the application only on API 22 when Build.BRAND
            // matches the literal in the check.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && Build.BRAND.equals("HUAWEI")) {
                LoadedApkHuaWei.hookHuaWeiVerifier(application);
            }
        }
        // Runs in every process; initUmAgent itself stops after preInit until privacy has been
        // accepted.
        initUmAgent();
        // Registers LocationPathDownloader with UrlImageViewHelper, also in every process.
        UrlImageViewHelper.getDownloaders().add(new LocationPathDownloader());
        // Registers this instance separately from the AppListener added in the main-process block;
        // its start and stop callbacks count visible activities.
        registerActivityLifecycleCallbacks(this);
        initLanguage();
        // Globals receives an EnvFactory that hides stars only when the OEM is yangguan and
        // resolves image heads through Res.getRealImgUrl.
        Globals.INSTANCE.setEnvFactory(new EnvFactory() {
            @Override
            public boolean isShowStar() {
                return !TextUtils.equals(BriretixProp.getOem(), "yangguan");
            }

            @Override
            public String acquireImageHead(String s) {
                return Res.getRealImgUrl(s);
            }
        });
    }

    /**
     * preInit always runs. The full UmengHelper init and the UTDID log happen only once
     * acceptPrivacy reads true from preferences, so this method can be called again after
     * setPrivacy(true).
     */
    public void initUmAgent() {
        UmengHelper.preInit(this);
        if (!acceptPrivacy()) {
            Log.i("Applike", "协议未签署，无法初始化友盟");
            return;
        }
        UmengHelper.init(this);
        logger.info("utdid:" + UTDevice.getUtdid(application));
    }

    /**
     * Deletes the folder recursively through CmdsUtils; if the folder does not exist, nothing
     * happens.
     */
    public void deleteZyFile() {
        //删除原生存在内部的作业文件
        File innerZYFolder = new File(getFilesDir() + "/" + NEW_ZY_FOLDER_NAME);
        if (innerZYFolder.exists()) {
            CmdsUtils.deleteFile(innerZYFolder);
        }
    }

    /**
     * Starts QbSdk's X5 environment setup. isInitX5Succ stays false until onViewInitFinished
     * reports the result, so code that reads it early in startup sees false.
     */
    private void initX5Webview() {
        if (getAppLike().context == null) {
            return ;
        }
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("zh","initFinish");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                //为true表示x5内核加载成功，否则会使用系统内核
                Log.d("zh","isInitX5Succ_"+b);
                isInitX5Succ = b;
            }
        };
        QbSdk.initX5Environment(getAppLike().context, cb);
    }

    /**
     * Written from the QbSdk callback set up in initX5Webview.
     */
    public boolean isInitX5Succ = false;

    /**
     * Assigned in the constructor; the wrappers below forward Context-style calls to it so other
     * code can call them on AppLike.
     */
    Application application;


    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public PackageManager getPackageManager() {
        return application.getPackageManager();
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    public Context getApplicationContext() {
        return application.getApplicationContext();
    }

    public File getFilesDir() {
        return application.getFilesDir();
    }

    public void startActivity(Intent intent) {
        application.startActivity(intent);
    }

    public void sendBroadcast(Intent intent) {
        application.sendBroadcast(intent);
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return application.getSharedPreferences(name, mode);
    }

    /**
     * Stays empty if setOem fails or never runs; init passes it to LogProcess.
     */
    String oemName = "";

    /**
     * Reads the OEM value from the manifest meta-data and maps custom_oem to briretix before
     * publishing it through BriretixProp. Any exception, including missing meta-data or a missing
     * OEM key, is swallowed, which leaves oemName empty and BriretixProp unchanged.
     */
    private void setOem() {
        try {
            oemName = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA).metaData
                    .get("OEM").toString();
            if (TextUtils.equals(oemName, "custom_oem")) {
                oemName = "briretix";
            }
            BriretixProp.setOem(oemName);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Picks the server host. A saved login_switch_env preference overrides the manifest's
     * SERVER_ENV meta-data, and each known code sets both the OEM server and the single page path
     * to one host. With no code match, the OEM decides: yangguan gets its own partner host, and
     * every other case uses one host for the server and a different host for single pages. Some
     * branches also set JumpToMini.releaseLabel to false; the rest leave it unchanged.
     */
    private void initxx() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String host;
            String env = getShared().getString("login_switch_env", "");
            // An empty preference means no saved switch, so the manifest meta-data is consulted
            // instead.
            if (env.equals("")) {
                env = appInfo.metaData.getString("SERVER_ENV", "");
            }
            if (env.equals("d!")) {
                host = "https://dev.app.example/";
                BriretixProp.setOem_server(host);
                BriretixProp.setSinglePagePath(host);
                JumpToMini.releaseLabel = false;
            } else if (env.equals("t!")) {
                host = "https://test.app.example/";
                BriretixProp.setOem_server(host);
                BriretixProp.setSinglePagePath(host);
                JumpToMini.releaseLabel = false;
            } else if (env.equals("i!")) {
                host = "https://itest.app.example/";
                BriretixProp.setOem_server(host);
                BriretixProp.setSinglePagePath(host);
                JumpToMini.releaseLabel = false;
            } else if (env.equals("u!")) {
                host = "https://usa.app.example/";
                BriretixProp.setOem_server(host);
                BriretixProp.setSinglePagePath(host);
            } else if (env.equals("b!")) {
                host = "https://b.app.example/";
                BriretixProp.setOem_server(host);
                BriretixProp.setSinglePagePath(host);
                JumpToMini.releaseLabel = false;
            } else if (env.equals("y!")) {
                host = "https://live-dev.partner.example/";
                BriretixProp.setOem_server(host);
                BriretixProp.setSinglePagePath(host);
            } else if (BriretixProp.getOem().equals("yangguan")) {
                host = "https://live.partner.example/";
                BriretixProp.setOem_server(host);
                BriretixProp.setSinglePagePath(host);
            } else {
                host = "https://www.app.example/";
                BriretixProp.setOem_server(host);

                BriretixProp.setSinglePagePath("https://wwwr.app.example/");
            }
            // The raw env code is stored even when it matched no branch; Login becomes the launch
            // class in every path through the try block.
            BriretixProp.setServer_env(env);
            BriretixProp.setLaunchClass(Login.class);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to the Application in onCreate; resProvider starts activities from it, so they need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;

    /**
     * Logs directory under external files, set in init; clearLog and LogProcess use it.
     */
    String path;
    /**
     * Absolute path of the app's external files directory, set by initPath and used as the prefix
     * in getPathQA.
     */
    String path_pre;

    private void initPath() {
        File files = context.getExternalFilesDir(null);
        path_pre = files.getAbsolutePath();
    }

    public static AppLike getAppLike() {
        return appLike;
    }

    /**
     * Does nothing for a null device or when there is no token; otherwise it forwards both to
     * DataService.
     */
    private void bind_device(String device) {
        if (device == null) return;
        if (TextUtils.isEmpty(appLike.getToken())) return;
        DataService.getService().bindDevice(getToken(), device);
    }

    /**
     * For example, a prefix of /x/files gives /x/files/briretix/qatmp/.
     */
    public String getPathQA() {
        return path_pre + PATH_QA;
    }


    /**
     * Callable only on API 26 and above, which both the annotation and the SDK check in init
     * enforce.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        ((NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);
    }

    /**
     * Handed to launchLiveClass. onLiveClassReady stores the board so getCurrentUpimeBoard can
     * return it, and onSkinChanged saves the skin per user so the next startUpime puts it into
     * classConfig.skinId. onExited does nothing, so the stored board is not cleared.
     */
    private ILiveClassListener liveClassListener = new ILiveClassListener() {

        @Override
        public void onLiveClassReady(UpimeBoard upimeBoard) {
            // 课堂已准备好，trigger upimeBoard
            setCurrentUpimeBoard(upimeBoard);
        }

        @Override
        public void onExited(int status) {

        }

        @Override
        public void onSkinChanged(int skinId) {
            // 皮肤切换时会回调，需要保存以便用户再次上课时使用
            storeLessonSkinId(skinId);
        }
    };
    /**
     * Stays null until a live class reports ready; it is set only by setCurrentUpimeBoard.
     */
    private UpimeBoard upimeController;

    private IResourceProvider resProvider = new IResourceProvider() { // 实现IResourceProvider接口，提供资源库实现
        @Override
        public boolean supportResourceCenter() {
            return !isStudent();
        }

        // Pads get ResourceCenterActivity. Other devices get QuoteCollectionAcvity, with
        // InsertMiniLessonUtil.isNewMini set to true before the start so that screen sees it.
        @Override
        public void showResourceCenter() {
            if(isPad()){
                Intent intent = new Intent();
                intent.setClass(context, ResourceCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else{
                InsertMiniLessonUtil.isNewMini = true;
                Intent intent = new Intent();
                intent.setClass(context, QuoteCollectionAcvity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void dismissResourceCenter() {

        }

        // Adds subName 1 and validTime 120 to the caller's map, then forwards the map through
        // InnerModule's funProxy. The callback receives the result when it is a String, and null
        // for a non-String result, an error or notImplemented. The method returns true straight
        // away, before the proxy answers.
        @Override
        public boolean signQuery(Map<String, Object> map, SignCallback callback) {
            map.put("subName", 1);
            map.put("validTime", 120);
            InnerModule.Companion.getInstance().funProxy(map, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    logger.debug("signQuery:success " + result);
                    if (result instanceof String) {
                        callback.onSignCompleted((String) result);
                    } else {
                        callback.onSignCompleted(null);
                    }
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    logger.warn("signQuery:error " + errorCode + ", " + errorMessage + ", " + errorDetails);
                    callback.onSignCompleted(null);
                }

                @Override
                public void notImplemented() {
                    callback.onSignCompleted(null);
                }
            });

            return true;
        }

        // Always answers null at once, without looking at the argument.
        @Override
        public void getExtFileName(Object o, IResourceCallback iResourceCallback) {
            iResourceCallback.onResult(null);
        }
    };

    public IResourceProvider getResourceProvider() {
        return resProvider;
    }

    public void setCurrentUpimeBoard(UpimeBoard upimeBoard) {
        upimeController = upimeBoard;
    }

    /**
     * Can return null, for example before any class is ready or outside a class; it only logs in
     * that case, so callers must check.
     */
    public UpimeBoard getCurrentUpimeBoard() {
        if (upimeController == null) {
            logger.debug("upimeController is null");
        }
        return upimeController;
    }

    /**
     * The commit is synchronous and its success flag is returned; the key depends on the current
     * user id.
     */
    public boolean storeLessonSkinId(int skinId) {
        SharedPreferences.Editor editor = getShared().edit();
        editor.putInt(LESSON_SKIN_ID + getBriretixUserId(), skinId);
        return editor.commit();
    }

    /**
     * Returns -1 when no skin has been stored for the current user id.
     */
    public int getLessonSkinId() {
        return getShared().getInt(LESSON_SKIN_ID + getBriretixUserId(), -1);
    }

    /**
     * Needs context set, because it reads the external logs directory. It also fixes the version
     * string that checkPatchVersion and getLiveclassUrl use. It finishes by creating styleUpime,
     * so getStyleUpime returns null in processes that skip the main-process setup.
     */
    private void init() {

        File external = context.getExternalFilesDir("logs");
        this.path = external.getPath();
        // getUserLoginName may restore the saved user from preferences here, so the login from a
        // previous session tags the logs.
        LogProcess.setDEBUG(false, getUserLoginName(), com.briretix.util.Version.getVersion(application), path, oemName, application, getApplicationContext());
        // This hardcoded version is the baseline for checkPatchVersion: a patch is downloaded only
        // when its version compares greater.
        BriretixProp.setApp_ver("5.12.017");
        DataService.getService().init(application);
        // An empty localPath uploads the general logs with the token and user id; any other path
        // is uploaded as a live-class log.
        Logger.setLogInterface(new LogInterface() {
            @Override
            public void upload(String localPath) {
                if (localPath.equals("")) {
                    DataService.getService().uploadLogS(application, getToken(), getBriretixUserId());
                } else {
                    DataService.getService().uploadLiveClassLog(application, localPath);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("msg", "消息", NotificationManager.IMPORTANCE_HIGH);
        }


        // With this global handler installed, errors that RxJava cannot deliver are logged as
        // warnings instead of reaching the uncaught-exception handler.
        RxJavaPlugins.setErrorHandler( e -> {
            String msg = "RxJavaErrorHandler";
            Log.w(msg, e);
        });
        // resProvider must already be initialized, and it is, because field initializers run
        // before onCreate.
        styleUpime = StyleUpime.create(context, appId, resProvider);
    }

    /**
     * One shared instance serializes both the user and the org settings to preferences.
     */
    private static Gson gson = new Gson();
    /**
     * Can be null; read it through getUser, which restores the saved copy lazily.
     */
    public LoginResp user;

    /**
     * A null argument clears the in-memory user and writes an empty string under userInfo; any
     * other value replaces it and persists its JSON with a synchronous commit.
     */
    public void setUserInfo(LoginResp user) {
        if (user == null) {
            this.user = null;
            saveUserInfo();
            return;
        }
        this.user = user;
        saveUserInfo();
    }

    /**
     * Restores from the saved JSON only while memory is empty. If nothing was saved, the user
     * stays null, and the getters in this class treat null as logged out.
     */
    public LoginResp getUser() {
        if (user == null) {
            restoreUserInfo();
        }
        if (null == user) {
            logger.debug("getUser is null");
        }
        return user;
    }

    private void restoreUserInfo() {
        String userInfo = getShared().getString(SAVE_USER_INFO, null);
        if (userInfo == null) {
            return;
        }
        user = gson.fromJson(userInfo, LoginResp.class);
    }

    /**
     * Writes an empty string rather than removing the key when there is no user.
     */
    public void saveUserInfo() {
        String userInfo = user != null ? gson.toJson(user) : "";
        SharedPreferences.Editor editor = getShared().edit();
        editor.putString(SAVE_USER_INFO, userInfo);
        editor.commit();
    }

    /**
     * Keys depend on role and login name: a teacher logged in as abc reads zyStampTeacherabc and
     * teacherMsgIdabc. A missing stamp defaults to the current time and a missing msgId to
     * Integer.MAX_VALUE (2147483647) before both go to DataService.
     */
    public void getUpdateNums() {
        String stampName = "zyStamp" + (isTeacher() ? "Teacher" : "");
        long zyStamp = getShared().getLong(stampName + getLoginName(), 0);
        String msgIdName = isTeacher() ? "teacherMsgId" : "msgId";
        long msgId = getShared().getLong(msgIdName + getLoginName(), 0);

        if (zyStamp == 0) {
            zyStamp = System.currentTimeMillis();
        }
        if (msgId == 0) {
            msgId = Integer.MAX_VALUE;
        }
        DataService.getService().getUpdateNums(getToken(), 0, msgId, 0, zyStamp);
    }

    /**
     * The caller's sign string is itself the preference key; getOrderSign returns true when that
     * key was never written.
     */
    public void setOrderSign(String sign, boolean orderSign) {
        getShared().edit().putBoolean(sign, orderSign).commit();
    }

    public boolean getOrderSign(String sign) {
        return getShared().getBoolean(sign, true);
    }

    public void saveCataId(long id) {
        getShared().edit().putLong("cataId", id).commit();
    }

    public long getCataId() {
        long ret = getShared().getLong("cataId", 0);
        return ret;
    }

    /**
     * Returns null when no user can be restored; getUser fills the user field, which is then read
     * directly.
     */
    public String getToken() {
        if (getUser() == null) return null;
        return user.getAccess_token();
    }

    /**
     * URL-encodes the token as UTF-8, so a+b becomes a%2Bb. With no token it returns an empty
     * string, and the final log states only whether a value was produced.
     */
    public String getEncodeToken() {
        String encodeToken = "";
        if (TextUtils.isEmpty(getToken())) {
            logger.debug("getEncodeToken()失败");
        } else {
            try {
                encodeToken = URLEncoder.encode(getToken(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        logger.debug("encodeToken is" + (TextUtils.isEmpty(encodeToken) ? " empty" : " set"));
        return encodeToken;
    }

    /**
     * Most preferences in this class go to one private file named briretix, opened on first use
     * and then cached.
     */
    public SharedPreferences getShared() {
        if (mShared == null) {
            mShared = getSharedPreferences("briretix", Context.MODE_PRIVATE);
        }
        return mShared;
    }

    /**
     * Many per-account keys below are built from this value, which is an empty string when never
     * set.
     */
    public String getLoginName() {
        return getShared().getString("login_name", "");
    }

    public boolean getShowNews(String ac) {
        return getShared().getBoolean(ac, false);
    }

    /**
     * Writes with apply, which is asynchronous. When show is true it also broadcasts an Intent
     * whose action is the same key.
     */
    public void setShowNews(String ac, boolean show) {
        SharedPreferences.Editor edit = getShared().edit();
        edit.putBoolean(ac, show);
        edit.apply();
        if (show)
            sendBroadcast(new Intent(ac));
    }

    /**
     * The key is per login name, for example abc_last_msg_id; it defaults to 0.
     */
    public long getLastMsgId() {
        return getShared().getLong(getLoginName() + "_last_msg_id", 0);
    }

    public void setLastMsgId(long id) {
        getShared().edit().putLong(getLoginName() + "_last_msg_id", id).commit();

    }

    public void setLoginName(String loginName) {
        getShared().edit().putString("login_name", loginName).commit();

    }

    /**
     * Besides storing the value, this clears DataService state; loginOut passes an empty string
     * here.
     */
    public void setPwdMd5(String pwd) {
        getShared().edit().putString("login_pwd", pwd).commit();
        DataService.getService().clear();
    }

    /**
     * Only the host parsed from url is stored, under domainCache_ followed by key. An empty or
     * null url removes that entry instead.
     */
    public void setDomain(String key, String url) {
        if (TextUtils.isEmpty(url)) {
            getShared().edit().remove(String.format("domainCache_%s", key)).commit();
            return;
        }
        Uri uri = Uri.parse(url);
        getShared().edit().putString(String.format("domainCache_%s", key), uri.getHost()).commit();
    }

    /**
     * Removes every key that starts with domainCache_, with one commit per removed key.
     */
    public void clearDomainCache() {
        Map<String, ?> keyValues = getShared().getAll();
        for (String key : keyValues.keySet()) {
            boolean mathche = Pattern.matches("domainCache_.*", key);
            if (mathche) {
                getShared().edit().remove(key).commit();
            }
        }
    }

    public void setAudioOnlineCount(int audioOnlineCount) {
        getShared().edit().putInt("AudioOnlineCount", audioOnlineCount).commit();
    }

    /**
     * Defaults to 6 when no count has been stored; getVideoMessage uses the same default.
     */
    public int getAudioOnlineCount() {
        return getShared().getInt("AudioOnlineCount", 6);
    }

    public void setVideoMessage(int count) {
        getShared().edit().putInt("VideoOnlineCount", count).commit();
    }

    public int getVideoMessage() {
        return getShared().getInt("VideoOnlineCount", 6);
    }

    public void setRecordHead(int recordHead) {
        getShared().edit().putInt("RecordHead", recordHead).commit();
    }

    public int getRecordHead() {
        return getShared().getInt("RecordHead", 0);
    }

    public void setClassDuration(int classDuration) {
        getShared().edit().putInt("classDuration", classDuration).commit();
    }

    public int getClassDuration() {
        return getShared().getInt("classDuration", 0);
    }

    /**
     * Returns the cached host, or an empty string when setDomain never stored one for this key.
     */
    public String getDomain(String key) {
        return getShared().getString(String.format("domainCache_%s", key), "");
    }

    /**
     * Null when never set; loginOut later stores an empty string.
     */
    public String getPwdMd5() {
        return getShared().getString("login_pwd", null);
    }

    private boolean mIsAcceptePrivacy = false;

    /**
     * Re-reads the preference on every call and refreshes the cached field, so a change made
     * elsewhere is picked up.
     */
    public boolean acceptPrivacy() {
        mIsAcceptePrivacy = getShared().getBoolean("privacy", false);
        return mIsAcceptePrivacy;
    }

    public void setPrivacy(boolean accepte) {
        mIsAcceptePrivacy = accepte;
        getShared().edit().putBoolean("privacy", accepte).commit();
    }

    public String getDeviceUUID() {
        return getShared().getString("myuuid", "");
    }

    public void setDeviceUUID(String did) {
        getShared().edit().putString("myuuid", did).commit();
    }


    public String getMP3Path(String name) {
        return getShared().getString(name, "");
    }

    public void setMP3Path(String name, String path) {
        getShared().edit().putString(name, path).commit();
    }

    public int getMP3Duration(String name) {
        return getShared().getInt(name + "MP3", 0);
    }

    public void setMP3Duration(String name, int duration) {
        getShared().edit().putInt(name + "MP3", duration).commit();
    }

    public void setLastLoginOrgid(int orgid) {
        getShared().edit().putInt("lastLoginOrgId", orgid).commit();
    }

    public int getLastLoginOrgid() {
        return getShared().getInt("lastLoginOrgId", 0);
    }

    public void setRole(int type) {
        getShared().edit().putInt("login_role", type).commit();
    }

    public int getRole() {
        return getShared().getInt("login_role", -1);
    }

    /**
     * Read and clear: the first call for a login name returns true and stores false, so every
     * later call returns false. Calling it only to check consumes the flag.
     */
    public boolean isFirstLogin() {
        boolean first = getShared().getBoolean(getLoginName() + "_first", true);
        getShared().edit().putBoolean(getLoginName() + "_first", false).commit();
        return first;
    }

    /**
     * Returns -1 when logged out; the skin keys and log uploads use this id.
     */
    public int getBriretixUserId() {
        if (getUser() == null) {
            return -1;
        }
        return user.getMyid();
    }

    public String getName() {
        if (getUser() == null) return null;
        return user.getName();
    }

    public String getAvatarUrl() {
        if (getUser() == null) return null;
        return user.getAvatarUrl();
    }

    public String getUserLoginName() {
        if (getUser() == null) return null;
        return user.getLoginName();
    }

    public String getEmail() {
        if (getUser() == null) return null;
        return user.getEmail();
    }

    public int getUserOrgId() {
        if (getUser() == null) return 0;
        return user.getOrg_id();
    }

    public String getSchool() {
        if (getUser() == null) return null;
        return user.getSchool();
    }

    /**
     * Returns null when org settings or their theme are missing.
     */
    public String getBanner() {
        initOrgSettingResp();
        if (orgSettingResp == null || orgSettingResp.theme == null) {
            return null;
        }
        return orgSettingResp.theme.banner;
    }

    /**
     * Null when no org settings are cached; otherwise the list comes from OrgSettingResp.
     */
    public List<String> getPayProvider() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return null;
        }
        return orgSettingResp.getPayProvider();
    }

    public boolean getShowZW() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getShowZW();
    }

    /**
     * Needs both the org flag and user power bit 0x100 (256): powers 0x1FF pass and 0x0FF fail.
     */
    public boolean isSupportWisdomClass() {
        if (getUser() == null) return false;

        initOrgSettingResp();
        return orgSettingResp != null && orgSettingResp.isSupportWisdomClass() && ((user.getPowers() & 0x100) != 0);
    }

    public boolean isSupportAudioClass() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isSupportAudioClass();
    }

    public boolean isSupportVideoClass() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isSupportVideoClass();
    }


    public boolean isSupportTeacher() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isSupportTeacher();
    }

    public boolean enableAppshouke() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.enableAppshouke();
    }

    /**
     * True only for teachers whose user type is not 302 and whose power bit 1 is set.
     */
    public boolean canBuildClass() {
        if (getUser() == null) return false;
        if (user == null) return false;
        if (!isTeacher()) return false;
        if (user.getUserType() == 302) {
            return false;
        }
        if ((user.getPowers() & 1) == 0) return false;
        return true;
    }

    /**
     * Checks user power bit 8.
     */
    public boolean video1to1() {
        if (getUser() == null) return false;
        if ((user.getPowers() & 8) == 0) return false;
        return true;
    }

    /**
     * Checks user power bit 0x40 (64).
     */
    public boolean video1to6() {
        if (getUser() == null) return false;
        if ((user.getPowers() & 0x40) == 0) return false;
        return true;
    }

    /**
     * Combines org sharpnessSetting bit 1 with user power bit 0x80. For example, sharpnessSetting
     * 5 (bits 1 and 4) with powers 0x80 gives true here.
     */
    public boolean video1to12() {
        if (getUser() == null) return false;
        initOrgSettingResp();
        return orgSettingResp != null && ((orgSettingResp.sharpnessSetting & 1) != 0) && ((user.getPowers() & 0x80) != 0);
    }

    /**
     * Needs sharpnessSetting bit 2 and power bit 0x10; with the sharpnessSetting 5 example above,
     * this returns false.
     */
    public boolean video1to1High() {
        if (getUser() == null) return false;
        initOrgSettingResp();
        return orgSettingResp != null && ((orgSettingResp.sharpnessSetting & 2) != 0) && ((user.getPowers() & 0x10) != 0);
    }

    /**
     * Needs sharpnessSetting bit 4 and power bit 0x20 (32).
     */
    public boolean video1to1Super() {
        if (getUser() == null) return false;
        initOrgSettingResp();
        return orgSettingResp != null && ((orgSettingResp.sharpnessSetting & 4) != 0) && ((user.getPowers() & 0x20) != 0);
    }

    public boolean supportRecordHead() {
        initOrgSettingResp();
        if (orgSettingResp == null) return false;
        return orgSettingResp.isSupportRecordAvator();
    }

    public boolean isDisableCreateTag() {
        initOrgSettingResp();
        if (orgSettingResp == null) return false;
        return orgSettingResp.isDisableCreateTag();
    }

    /**
     * For the g10 OEM, teachers always get false, before org settings are consulted.
     */
    public boolean getShowZY() {
        //g10 渠道的老师不显示
        if(BriretixProp.getOem().equals("g10") && isTeacher()){
            return false;
        }
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getShowZY();
    }

    public boolean getShowZYJ() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getShowZYJ();
    }

    public boolean isOpenShareDisabled() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isOpenShareDisabled();
    }

    public boolean getShowPhone() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getShowPhone();
    }

    public boolean getShowPhoneT() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getShowPhoneT();
    }

    public void setNickName(String nick) {
        getShared().edit().putString("nickName", nick).commit();
    }

    public String getNickName() {
        return getShared().getString("nickName", "");
    }

    /**
     * Compares getMytype, whereas isAssistant and isStudent compare getUserType.
     */
    public boolean isTeacher() {
        if (getUser() == null) return false;
        if (TUserType.TEACHER.getValue() == user.getMytype()) return true;
        else return false;
    }

    /**
     * Returns 0 for teachers and 1 for everyone else, including when logged out.
     */
    public int getUserType() {
        if (isTeacher()) return 0;
        else return 1;
    }

    public boolean isAssistant() {
        if (getUser() == null) return false;
        return getUser().getUserType() == TUserType.ASSISTANT.getValue();
    }

    public boolean isStudent() {
        if (getUser() == null) return false;
        return getUser().getUserType() == TUserType.STUDENT.getValue();
    }

    /**
     * The parameters are appended with &, after whatever query the builder produced. Pads get
     * deviceType plus the raw version; phones get sdkversion from AppUtil.parseVersion plus the
     * raw version.
     */
    public String getLiveclassUrl() {
        String url = SingleUrlGetter.Builder().baseUrl().appType("liveclassroom").toString();
        if (isPad()) {
            url += "&deviceType=androidPad&androidVersion=" + BriretixProp.getApp_ver();
        } else {
            url += "&sdkversion=" + AppUtil.parseVersion(BriretixProp.getApp_ver()) + "&androidVersion=" + BriretixProp.getApp_ver();
        }
        return url;
    }

    /**
     * Identical to getLiveclassUrl.
     */
    public String getLiveclassUrlWithVersion() {
        return getLiveclassUrl();
    }

    /**
     * New-protocol launches build a ClassConfig and open the class inside StyleUpime, which
     * requires init to have created styleUpime. Other launches start upimeActivity with the URL
     * and feature flags as extras.
     */
    public void startUpime(Context context, UpimeUtils.StartUpParams startUpParams) {
        if (startUpParams.isNewProtocol) {
            logger.debug("我在课堂里的角色  " + (!TextUtils.isEmpty(startUpParams.role) ? startUpParams.role : "空"));
            ClassConfig classConfig = new ClassConfig();
            classConfig.classURL = startUpParams.query;
            // The default permission is derived from the launch query by StringUtils.getResult.
            classConfig.defaultPermission = StringUtils.getResult(startUpParams.query);
            Log.e("课堂defaultPermission",classConfig.defaultPermission+"");
            classConfig.token = getToken();
            classConfig.host = BriretixProp.getRealoem_server();
            classConfig.userName = startUpParams.name;
            classConfig.inviteCode = startUpParams.inviteCode;
            // features is a bit set; cast support adds 0b10000 (16).
            classConfig.features |= getSupportCast() ? 0b10000 : 0;

            classConfig.skinId = appLike.getLessonSkinId();
            classConfig.allowLocalPPT = false;
            classConfig.hideOtherClient = startUpParams.isHideOtherClient();
            classConfig.setTeachToolTypes(UpimeConfig.TeacherToolType.PureUpimeTeachToolTypeAll.getValue());
            classConfig.setSupportUndo(true);
            classConfig.endRemindTime = startUpParams.endRemindTime;//课堂倒计时时间
            classConfig.setEnableInteractPpt(true);
            classConfig.setUseNewSmallBoard(true);
            classConfig.setKeyForColor("class_" + getAppLike().getLoginName());
            boolean isMobileTeaching = startUpParams.isTeacher() || startUpParams.isAssistant();
            // Pads never use mobile teaching, even for a teacher or assistant.
            if(isPad()){
                isMobileTeaching = false;
            }
            classConfig.mobileTeaching = isMobileTeaching;

            // The openFileType query value becomes the file show mode; absent or empty gives 0,
            // and a non-numeric value makes Integer.parseInt throw NumberFormatException.
            String fileShowType = UriUtil.getQuery(startUpParams.query,"openFileType");
            int showType;
            if(!TextUtils.isEmpty(fileShowType)){
                showType = Integer.parseInt(fileShowType);
            }else {
                showType = 0;
            }
            setFileShowType(showType);
            classConfig.setOpenFileMode(showType);

            if (appLike.getEnableClassIconTag()) {
                classConfig.features |= 0b10;
            }
            // These bits (4, 8, 32, 64) are always added. With cast and icon tags also enabled,
            // features gains 2+4+8+16+32+64 = 126 on top of its starting value.
            classConfig.features |= (0b100 | 0b1000 | 0b100000 | 0b1000000);

            if (startUpParams.memberList != null) {
                classConfig.classMember = (ArrayList) startUpParams.memberList;
            }
            classConfig.isMultiClass = startUpParams.isMultiClass;

            // orgSettingResp is read directly here; getSupportCast above has already run
            // initOrgSettingResp. Teachers may send unless org settings exist and forbid it. For
            // assistants the field is set only when the org allows it; otherwise ClassConfig's
            // default stays.
            if(isTeacher()){
                classConfig.enableSendMessage = orgSettingResp == null || orgSettingResp.sendMsgByTeacher();
            }else if(isAssistant()){
                if (orgSettingResp != null && orgSettingResp.sendMsgByAssistant()) {
                    classConfig.enableSendMessage = orgSettingResp == null || orgSettingResp.sendMsgByAssistant();
                }
            }

            classConfig.setKeyForColor("class_" + getAppLike().getLoginName());
            styleUpime.launchLiveClass(classConfig, liveClassListener);
            // Scans within 1500 ms of the last accepted one are dropped. With taps at 1000, 2200
            // and 2600 ms, the 2200 tap is ignored and the 2600 tap is accepted, because clickTime
            // only moves on acceptance. The mode is kept in scanMode for other code to read.
            styleUpime.addScanCodeListener((mode, meeting) -> {//扫一扫扫码
                long currentTime = System.currentTimeMillis();//扫码登录
                if ((currentTime - clickTime) < 1500) { return;}
                clickTime = currentTime;
                Log.e("扫码登录",mode +"  "+meeting);
                scanMode = mode;
                Intent intent = new Intent(context, QrCodeActivity.class);
                intent.putExtra("scan_meeting_id",meeting);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            });
        } else {
            Intent i = new Intent();
            i.putExtra("extra_url", startUpParams.url);
            i.putExtra("extra_support_cast", appLike.getSupportCast());
            i.putExtra("extra_enable_class_icon_tag", appLike.getEnableClassIconTag());
            // The native tool is used only when the user is neither a teacher nor on a pad.
            i.putExtra("extra_is_native_tool", !(appLike.isTeacher() || appLike.isPad()));
            i.putExtra("extra_is_pad", appLike.isPad());
            i.setClass(context, upimeActivity.class);
            context.startActivity(i);
        }
    }

    /**
     * Last scan mode reported by the board's scan listener; it starts empty.
     */
    public String scanMode = "";
    /**
     * Time of the last accepted scan in milliseconds, used for the 1500 ms debounce.
     */
    private long clickTime = 0;

    /**
     * Always returns false.
     */
    public boolean switchToWeb(){
        return false;
    }
    public boolean isDisableWkT() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isDisableWkT();
    }

    public boolean isDisableQa() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isDisableQa();
    }

    public boolean isEnableQuiz(){
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isEnableQuiz();
    }

    public boolean isDisableLiveclass() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isDisableLiveclass();
    }

    public void setExternalUserId(int eid) {
        getShared().edit().putInt("externalUserId", eid).commit();
    }

    public int getExternalUserId() {
        return getShared().getInt("externalUserId", 0);
    }

    public boolean getDisableRecordS() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getDisableRecordS();
    }

    public boolean getDisableRecordT() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getDisableRecordT();
    }

    public boolean enableStudentDownload() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.enableStudentDownload();
    }

    public boolean enableTestCenter() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.enableTestCenter();
    }

    /**
     * Only for teachers with power bit 4; isTeacher runs first, which guarantees a non-null user
     * before the power check.
     */
    public boolean enableTeacherDownload() {
        if (isTeacher() && ((user.getPowers() & 4) != 0)) {
            return true;
        }
        return false;
    }

    /**
     * Cached org settings; read them through initOrgSettingResp or getOrgSettingResp so the saved
     * copy is restored first.
     */
    private OrgSettingResp orgSettingResp;

    /**
     * Stores the settings in memory and persists their JSON; null writes an empty string. For
     * non-null settings it pushes an UpimeParameter with appId, and the watermark reads user's
     * name and login name, so a logged-in user is needed at that point. The parameter is skipped
     * when styleUpime was never created.
     */
    public void setOrgSettingBean(OrgSettingResp orgSettingBean) {
        this.orgSettingResp = orgSettingBean;
        String orgInfo = "";
        if(orgSettingBean != null){
            orgInfo = gson.toJson(orgSettingResp);
            UpimeParameter param = new UpimeParameter();
            param.appId = appId;
            //打开水印,设置水印内容
            if(orgSettingBean.isSupportedWatherMark()){
                param.waterMark = user.getName() + " " + user.getLoginName();
            } else {
                param.waterMark = null;
            }

            if (styleUpime != null) {
                styleUpime.setUpimeParameter(param);
            }
        }


        SharedPreferences.Editor editor = getShared().edit();
        editor.putString(SAVE_ORGSETTING_INFO, orgInfo);
        editor.commit();
    }

    private void restoreOrgSettingInfo() {
        String orgInfo = getShared().getString(SAVE_ORGSETTING_INFO, null);
        // TextUtils.isEmpty covers both a missing key and the empty string that
        // setOrgSettingBean(null) stores.
        if (TextUtils.isEmpty(orgInfo)) {
            return;
        }
        orgSettingResp = gson.fromJson(orgInfo, OrgSettingResp.class);
    }

    /**
     * Restores the saved JSON only while memory is empty; can still return null.
     */
    public OrgSettingResp getOrgSettingResp() {
        if (null == orgSettingResp) {
            restoreOrgSettingInfo();
        }
        return orgSettingResp;
    }

    public boolean isDisableTeacherCreateClass() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isDisableTeacherCreateClass();
    }

    /**
     * Raw org settings string under its own key, separate from the JSON that setOrgSettingBean
     * saves; getOs defaults to {}.
     */
    public void setOs(String os) {
        getShared().edit().putString("orgsettings", os).commit();
    }

    public String getOs() {
        return getShared().getString("orgsettings", "{}");
    }

    /**
     * For the g10 OEM, non-teachers are always disabled, before org settings are consulted.
     */
    public boolean isDisableWk() {
        if(BriretixProp.getOem().equals("g10") && !isTeacher()){
            return true;
        }
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isDisableWk();
    }

    public boolean isDisableWeikeM() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isDisableWeikeM();
    }

    public boolean isEnableMall() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isEnableMall();
    }

    public boolean isShareLockMobileEnabled() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isShareLockMobileEnabled();
    }

    public boolean isShareLockWxEnabled() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isShareLockWxEnabled();
    }

    /**
     * Never shown to teachers, whatever the org settings say.
     */
    public boolean isShowSS() {
        if(isTeacher()){
            return false;
        }
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.isShowSS();
    }

    public boolean getEnableClassIconTag() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getEnableClassIconTag();
    }

    public boolean getEnableZyVideo() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getEnableZyVideo();
    }

    public boolean getEnableStudentEditName() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        }
        return orgSettingResp.getEnableStudentEditName();
    }

    public boolean getEnableZuoyeRevise(){
        initOrgSettingResp();
        if(orgSettingResp == null){
            return false;
        }
        return orgSettingResp.getEnableZuoyeRevise();
    }
    /**
     * Falls back to POLYV when no org settings are cached.
     */
    public String getUploadMode() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return UPLOAD_TO_POLYV;
        }
        return orgSettingResp.getUploadMode();
    }


    /**
     * Always updates memory, but persists only when a login name is set, under that name plus
     * teacherGroupNum.
     */
    public void setTeacherGroupNum(int groupNum) {
        teacherGroupNum = groupNum;
        String name = getLoginName();
        if (!TextUtils.isEmpty(name)) {
            getShared().edit().putInt(name + "teacherGroupNum", groupNum).commit();
        }
    }

    /**
     * True only when the group count is positive and the org enables teaching.
     */
    public boolean getTeaching() {
        initOrgSettingResp();
        if (getTeachingGroupNum() > 0 && orgSettingResp != null && orgSettingResp.getTeaching()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A cached 0 means unknown, so each call with a stored 0 reads the preference again.
     */
    public int getTeachingGroupNum() {
        if (teacherGroupNum == 0) {
            String name = getLoginName();
            if (!TextUtils.isEmpty(name)) {
                teacherGroupNum = getShared().getInt(name + "teacherGroupNum", 0);
            }
        }
        return teacherGroupNum;
    }

    public boolean getSupportCast() {
        initOrgSettingResp();
        if (orgSettingResp == null) {
            return false;
        } else {
            return orgSettingResp.getSupportCast();
        }
    }
    public boolean getSupportZyPigaiOcr(){
        initOrgSettingResp();
        if(orgSettingResp == null){
            return false;
        }else {
            return orgSettingResp.getSupportZyPigaiOcr();
        }
    }

    /**
     * Lazy loader used by the org-setting getters. Once the field is non-null it is never reloaded
     * from preferences, only replaced by setOrgSettingBean.
     */
    private void initOrgSettingResp() {
        if (orgSettingResp == null)
            orgSettingResp = getOrgSettingResp();
    }


    public Boolean getRegisterAble() {
        return getShared().getBoolean("registerAble", false);
    }

    public void setRegisterAble(Boolean registerAble) {
        getShared().edit().putBoolean("registerAble", registerAble).commit();
    }

    public String getRemoteLogin() {
        return getShared().getString("remoteLogin", "");
    }

    public void setRemoteLogin(String remoteLogin) {
        getShared().edit().putString("remoteLogin", remoteLogin).commit();
    }

    public String getImgUrlPre() {
        return getShared().getString("img_url_pre", null);
    }

    public void setImgUrlPre(String preImgUrl) {
        getShared().edit().putString("img_url_pre", preImgUrl).commit();
    }

    public String getOrgId() {
        return getShared().getString("org_id", "");
    }

    public void setOrgId(String orgId) {
        getShared().edit().putString("org_id", orgId).commit();
    }

    /**
     * Logs the full stack trace, sleeps 3000 ms, then ends the process with the throwable's
     * hashCode as the exit status.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        logger.error(sw.toString());
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(ex.hashCode());
    }

    /**
     * Acts only when checkPatchVersion reports a newer version; a null version throws there. A
     * background thread downloads the patch to briretixPatch/patch.tk, and on success that path
     * goes to TinkerInstaller. Download errors are ignored.
     */
    public static void upDataPatch(String url, String version) {
        if (checkPatchVersion(version)) {
            File filesDir = getAppLike().application.getFilesDir();

            File pathDir = new File(filesDir.getAbsolutePath() + "/" + DIR_NAME + "/");
            if (!pathDir.exists()) {
                // mkdir creates only this one level, which is enough because the internal files
                // directory already exists.
                pathDir.mkdir();
            }
            File file = new File(pathDir, "patch.tk");
            Thread patchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Http.downloadWithProgress(url, file.getAbsolutePath(),
                            new Http.DownloadProgress() {
                                @Override
                                public void progress(int percentage) {
                                    Log.d("zh", "progress:" + percentage);
                                }

                                @Override
                                public void success() {
                                    Log.d("zh", "success");
                                    TinkerInstaller.onReceiveUpgradePatch(getAppLike().application, filesDir.getAbsolutePath() + "/" + DIR_NAME + "/patch.tk");
                                }

                                @Override
                                public void error() {

                                }
                            });
                }
            });
            patchThread.start();
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right, padding the shorter list with 0.
     * Against 5.12.017, version 5.12.18 gives 5=5, 12=12, 17<18, so true; 5.12.17 compares equal
     * and returns false. An empty version returns false, and a non-numeric part throws
     * NumberFormatException.
     */
    private static boolean checkPatchVersion(String version) {
        if (version.length() == 0) {
            return false;
        }
        String[] curParts = BriretixProp.getApp_ver().split("\\.");
        String[] newParts = version.split("\\.");
        for (int i = 0; i < Math.max(curParts.length, newParts.length); i++) {
            int curVersion = i < curParts.length ? convertVerToInt(curParts[i]) : 0;
            int newVersion = i < newParts.length ? convertVerToInt(newParts[i]) : 0;
            if (newVersion != curVersion) {
                return newVersion > curVersion;
            }
        }
        return false;

    }

    /**
     * Receives a single part without dots, so the split and rejoin return it unchanged; parseInt
     * then drops leading zeros, so 017 becomes 17.
     */
    private static int convertVerToInt(String ver) {
        String verString = "";
        final String delimer = "\\.";
        String[] vers = ver.split(delimer);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < vers.length; i++) {
            String temp = vers[i];
            builder.append(temp);
        }
        verString = builder.toString();
        return Integer.parseInt(verString);
    }

    /**
     * Reads the stored flag, which setIsPad writes; defaults to false.
     */
    public boolean isPad() {
        return getShared().getBoolean("isPad", false);
    }

    /**
     * A true argument is stored as given. A false argument is replaced by the screen-size check,
     * so a large or xlarge screen stores true anyway.
     */
    public void setIsPad(boolean isPad) {
        isPad = isPad ? isPad : (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        logger.debug("平板：" + isPad);
        getShared().edit().putBoolean("isPad", isPad).commit();
    }

    /**
     * Shows a confirmation dialog; only onOk performs the logout steps.
     */
    public void loginOut(Activity context) {
        confirmDialog dlg = new confirmDialog(context,
                R.string.exit_dialog_title, R.string.exit_dialog_content,
                R.string.ok, R.string.cancel);
        dlg.show();
        dlg.setOnClickListener(new confirmDialog.OnClickListener() {
            @Override
            public void onOk(confirmDialog dialog) {
                dialog.dismiss();
                clearLoginData();
                ZyjWrongListActivity.clearData();
                DataCleanManager.cleanFiles2(context);
                // Must run before setUserInfo(null), because getToken reads the user that the next
                // steps clear.
                DataService.getService().unBindDevice(getAppLike().getToken());
                getAppLike().setRole(-1);
                getAppLike().setPwdMd5("");
                getAppLike().setUserInfo(null);
                getAppLike().setLastLoginOrgid(-1);
                clearLoginData();
                // Other screens can listen for destroy_main; Login is then started in a new task
                // and the calling activity is finished.
                context.sendBroadcast(new Intent("destroy_main"));
                Intent intent = new Intent(context, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                context.finish();
            }

            @Override
            public void onCancel(confirmDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * When the app comes back from the background, the language setting is reapplied.
     */
    public void onActivityStarted(Activity activity) {
        appCount++;
        if (isRunInBackground) {
            isRunInBackground = false;
            initLanguage();
        }
    }

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    /**
     * When activity A opens B, B starts before A stops, so the count never touches 0 and no
     * background state is recorded; it reaches 0 only when the last visible activity stops.
     */
    public void onActivityStopped(Activity activity) {
        appCount--;
        if (appCount == 0) {
            isRunInBackground = true;
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onActivityDestroyed(Activity activity) {

    }


    /**
     * On API 26 and above this does nothing.
     */
    private void initLanguage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LanguageUtil.initAppLanguage(getApplicationContext(), "en"); // 设置App语言为英语
        }
    }

    /**
     * Clears logs in the directory that init stored in path; the value 1 goes to DiskLogAdapter
     * unchanged.
     */
    public void clearLog() {
        DiskLogAdapter.clearLog(path, 1);
    }


    /**
     * Sends the NINE_CLOCK_REMIND broadcast at most once per calendar day at 21:00 device time.
     * The reminded date is stored under remindTime in a preferences file also named remindTime.
     * getServerTime is the entry point and reads the device clock.
     */
    public static class NineClockRemind {
        public static final String NINE_CLOCK_REMIND = "nineClockRemind";

        public static Thread remindThread;
        public static SharedPreferences remindTime;

        /**
         * Opens the remindTime file on first use; the other methods call this before using the
         * field directly.
         */
        public static SharedPreferences getRemindTime() {
            if (remindTime == null) {
                remindTime = AppLike.getAppLike().getSharedPreferences("remindTime", Context.MODE_PRIVATE);
            }
            return remindTime;
        }

        /**
         * 获取晚上九点时刻
         */
        static long getNineClockTime() {
            // Today's date at 21:00:00 with the milliseconds not reset, so at 14:30:12.345 this
            // gives 21:00:00.345.
            Calendar cal = Calendar.getInstance();
            //指定小时,小时是24小时制
            cal.set(Calendar.HOUR_OF_DAY, 21);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Date date = cal.getTime();
            return date.getTime();
        }

        /**
         * 计算时间差值
         */
        static void getTimeDifference(long currentTime) {
            // At or after 21:00, it broadcasts at once unless today's date is already stored.
            // Before 21:00, it starts a thread that sleeps for the gap; at 20:00 that sleep is
            // 3,600,000 ms.
            long nineClockTime = getNineClockTime();
            String currentTimeS = getDate(currentTime);
            String nineClockTimeS = getDate(nineClockTime);
            // Needed so the remindTime field is non-null before it is read below.
            getRemindTime();
            if (currentTime >= nineClockTime) {
                if (currentTimeS.equals(remindTime.getString("remindTime", ""))) {
                    Log.e("时间", "已经提醒过了");
                } else {
                    SharedPreferences.Editor edit = remindTime.edit();
                    edit.putString("remindTime", currentTimeS);
                    edit.apply();
                    AppLike.getAppLike().getApplicationContext().sendBroadcast(new Intent(NINE_CLOCK_REMIND));
                    Log.e("时间", "时间超过了并且保存了日期");
                }
            } else {
                // The gap is under 21 hours, at most about 75,600,000 ms, so the cast to int
                // cannot overflow.
                int timeInterval = (int) (nineClockTime - currentTime);
                NineClockRemind.buildthread(timeInterval, currentTimeS);
            }
        }

        /**
         * 获取当前时间
         */
        public static void getServerTime() {
            Date d = new Date();
            long currentTime = d.getTime();
            getTimeDifference(currentTime);
        }

        /**
         * Formats the date as yyyy-MM-dd in the default time zone, so every instant on the same
         * local day gives the same string.
         */
        static String getDate(long currentTime) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(currentTime);
            return format.format(date);
        }

        /**
         * The date is saved and the broadcast sent only after the sleep; an interrupt from
         * killThread skips both. The thread reads the remindTime field directly, so getRemindTime
         * must have run first, as getTimeDifference ensures.
         */
        public static void buildthread (final int time1, final String dateStart){
            remindThread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(time1);
                        SharedPreferences.Editor edit = remindTime.edit();
                        edit.putString("remindTime", dateStart);
                        edit.apply();
                        Log.e("时间", "时间到并且保存了日期");
                        Log.e("时间", "线程发送广播");
                        AppLike.getAppLike().getApplicationContext().sendBroadcast(new Intent(NINE_CLOCK_REMIND));
                    } catch (InterruptedException e) {
                    }
                }
            };
            remindThread.start();
        }

        /**
         * 杀死残留线程
         */
        public static void killThread() {
            // Interrupts the current reminder thread, which then skips its broadcast, and drops
            // the reference.
            if (remindThread != null) {
                remindThread.interrupt();
                remindThread = null;
            }
        }

        /**
         * The login name is kept in the remindTime file, separate from the main preferences.
         */
        public static void saveLoginName(String name) {
            getRemindTime();
            SharedPreferences.Editor edit = remindTime.edit();
            edit.putString("loginname", name);
            edit.apply();
        }

        public static String getLoginName() {
            getRemindTime();
            return remindTime.getString("loginname", "");
        }

        /**
         * Clears the stored date, so the next check after 21:00 broadcasts again.
         */
        public static void clearData() {
            getRemindTime();
            SharedPreferences.Editor edit = remindTime.edit();
            edit.putString("remindTime", "");
            edit.apply();
        }

    }

    /**
     * Per-account settings are stored in a preferences file named after the login name.
     * updateAlertTime runs a thread that broadcasts ShowAlertBroadcast once the configured hours
     * have passed since startDate.
     */
    public static class EyeProtect {

        public static final String showAlertBroadcast = "ShowAlertBroadcast";
        private static final String EyeProtectOpenSharedPreferences = "EyeProtectOpenSharedPreferences";
        private static final String EyeProtectHourSharedPreferences = "EyeProtectHourSharedPreferences";
        /**
         * Set when the class is loaded; nothing in this class resets it.
         */
        public static Date startDate = new Date();
        static Thread alertThread;

        public static void setOpen(boolean open) {
            if (AppLike.getAppLike().getLoginName() != null) {
                AppLike.getAppLike().getSharedPreferences(AppLike.getAppLike().getLoginName(), Context.MODE_PRIVATE).edit()
                        .putBoolean(EyeProtectOpenSharedPreferences, open).commit();
            }
        }

        public static boolean getOpen() {
            if (AppLike.getAppLike().getLoginName() != null) {
                return AppLike.getAppLike().getSharedPreferences(AppLike.getAppLike().getLoginName(), Context.MODE_PRIVATE).getBoolean(EyeProtectOpenSharedPreferences, false);
            }
            return false;
        }

        public static void setHour(float hour) {
            if (AppLike.getAppLike().getLoginName() != null) {
                AppLike.getAppLike().getSharedPreferences(AppLike.getAppLike().getLoginName(), Context.MODE_PRIVATE).edit()
                        .putFloat(EyeProtectHourSharedPreferences, hour).commit();
            }
        }

        /**
         * Defaults to 2.0 hours when nothing has been stored.
         */
        public static float getHour() {
            if (AppLike.getAppLike().getLoginName() != null) {
                return AppLike.getAppLike().getSharedPreferences(AppLike.getAppLike().getLoginName(), Context.MODE_PRIVATE).getFloat(EyeProtectHourSharedPreferences, 2.0f);
            }
            return 2.0f;
        }

        /**
         * Any running alert thread is always stopped first, and a new one starts only when the
         * alert is enabled. The delay is the configured hours in ms minus the time elapsed since
         * startDate: for 2.0 hours (7,200,000 ms) with 7,000,000 ms elapsed, the thread sleeps
         * 200,000 ms. A non-positive delay broadcasts immediately.
         */
        public static void updateAlertTime() {
            //关闭线程
            if (EyeProtect.getOpen()) {
                closeAlertTime();
            } else {
                closeAlertTime();
                return;
            }
            alertThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    long currentTime = new Date().getTime();
                    long time1 = (long) (EyeProtect.getHour() * 60 * 60 * 1000f) - (currentTime - EyeProtect.startDate.getTime());
                    try {
                        if (time1 > 0)
                            Thread.sleep(time1);
                        AppLike.getAppLike().getApplicationContext().sendBroadcast(new Intent(showAlertBroadcast));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            alertThread.start();
        }

        /**
         * Interrupts the sleeping alert thread, which then skips its broadcast, and drops the
         * reference.
         */
        public static void closeAlertTime() {
            if (alertThread != null) {
                alertThread.interrupt();
                alertThread = null;
            }
        }
    }

    /**
     * Always returns false.
     */
    public boolean isShowAssignment() {
        return false;
    }

    public  boolean getHasCheckDevice(){
        return getShared().getBoolean("hasCheckDevice",false);
    }
    public  void setHasCheckDevice(boolean check){
        getShared().edit().putBoolean("hasCheckDevice",check).commit();
    }

    /**
     * Returns the BORADCAET_PERMISSION constant.
     */
    public String getPermissionToken() {
        return BORADCAET_PERMISSION == null ? "" : BORADCAET_PERMISSION;
    }
}
