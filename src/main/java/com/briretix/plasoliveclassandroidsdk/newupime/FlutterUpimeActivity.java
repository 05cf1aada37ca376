/*
 * Runs a live-class screen whose main content is a UI built by flutterModule, with native camera,
 * exam, member-list and cast views around it. initExtra copies launch extras into Globals. init
 * then picks a layout handler and, in a block run later on the main thread, starts the class
 * managers and the Flutter UI. A MessageCenter subscription turns control messages into actions,
 * mostly through numbered event codes, while RxJava subjects feed red packet and group updates.
 * Leaving the app through home, recents or a gesture arms a delayed finish that onResume cancels.
 * Problem-log uploads are throttled through a small SharedPreferences file that persists across
 * launches.
 */
package com.briretix.plasoliveclassandroidsdk.newupime;

import android.app.AlertDialog;
import android.app.Presentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briretix.Globals;
import cn.briretix.bridge.AVManager;
import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.IBugReportListener;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.bridge.msg.CTMessage;
import cn.briretix.bridge.msg.ConnectMessage;
import cn.briretix.bridge.msg.CtrlMessageKey;
import cn.briretix.bridge.msg.ExecEventMessage;
import cn.briretix.bridge.msg.HeadVisibilityMessage;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.bridge.msg.MessageKey;
import cn.briretix.bridge.msg.MsgToastMessage;
import cn.briretix.bridge.msg.OnlineToastMessage;
import cn.briretix.bridge.msg.ShowExamMiniIconMessage;
import cn.briretix.data.User;
import cn.briretix.server.req.control.BackPressedRequest;
import cn.briretix.server.req.control.ClassDisableRequest;
import cn.briretix.server.req.control.ClassEnableRequest;
import cn.briretix.server.req.control.DisableRequest;
import cn.briretix.server.req.control.EnableRequest;
import cn.briretix.server.req.control.ExecStateRequest;
import cn.briretix.server.req.control.NoParametersMessageRequest;
import cn.briretix.server.req.control.RedPacketRainRequest;
import cn.briretix.server.req.control.ScancodeFinishResponse;
import cn.briretix.server.req.control.ScreenOrientation;
import cn.briretix.upime.ClassConfig;
import cn.briretix.upime.ScanCodeFinishCallBack;
import cn.briretix.upime.UpimeConfig;
import cn.briretix.upime.UpimeObject;

import com.briretix.plasoliveclassandroidsdk.BaseUpimeActivity;
import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.fragment.AnswerAndStatisticsFragment;
import com.briretix.plasoliveclassandroidsdk.newupime.function.CameraListFragment;
import com.briretix.plasoliveclassandroidsdk.newupime.function.CameraVideoViewHelper1609;
import com.briretix.plasoliveclassandroidsdk.newupime.group.UserListFragment1609;
import com.briretix.plasoliveclassandroidsdk.newupime.layout.ILayoutHandler;
import com.briretix.plasoliveclassandroidsdk.newupime.layout.PadLayout;
import com.briretix.plasoliveclassandroidsdk.newupime.layout.PhoneLayout;
import com.briretix.plasoliveclassandroidsdk.newupime.layout.PhoneTeachingLayout;
import com.briretix.plasoliveclassandroidsdk.newupime.status.StatusFragment1609S;
import com.briretix.plasoliveclassandroidsdk.newupime.status.StatusFragment1609T;
import com.briretix.plasoliveclassandroidsdk.redpacket.RankingBean;
import com.briretix.plasoliveclassandroidsdk.redpacket.RedPacketUtil;
import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper;
import com.briretix.plasoliveclassandroidsdk.util.ImageUtil;
import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.plasoliveclassandroidsdk.util.SettingHelper;
import com.briretix.plasoliveclassandroidsdk.view.DragView;
import com.briretix.plasoliveclassandroidsdk.view.ListenerToastTip;
import com.briretix.plasoliveclassandroidsdk.view.MirrorView;
import com.briretix.plasoliveclassandroidsdk.view.TeacherTip;
import com.briretix.plasoliveclassandroidsdk.view.UpimeMap;
import com.briretix.plasoliveclassandroidsdk.view.v2.CameraVideoViewHelper;
import com.briretix.plasoliveclassandroidsdk.view.v2.GroupOperationDialog;
import com.briretix.plasoliveclassandroidsdk.view.v2.PenSelectPopupWindow;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Besides the class screen, the activity serves as the exam page's hide and exit target, the
 * camera list fragment's source of video helpers, and the sink that turns red packet actions into
 * RedPacketRainRequest messages.
 */
public class FlutterUpimeActivity extends BaseUpimeActivity implements AnswerAndStatisticsFragment.AnswerPageEvent, CameraListFragment.AudioClassRightContract, RedPacketUtil.RedPacketCmd {

    /**
     * Intent extra keys for launch parameters; initExtra reads the query, host, token, user name,
     * invite code and features keys, and folds the two boolean cast and class-icon keys into the
     * features bitmask.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_SUPPORT_CAST = "extra_support_cast";
    public static final String EXTRA_IS_ONE_CLASS = "is_oneclass";
    public static final String EXTRA_QUERY = "query";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_USER_NAME = "userName";
    public static final String EXTRA_FEATURES = "features";
    public static final String EXTRA_INVITE_CODE = "inviteCode";
    public static final String EXTRA_ENABLE_CLASS_ICON_TAG = "extra_enable_class_icon_tag";

    Logger logger = Logger.getLogger(FlutterUpimeActivity.class);

    /**
     * Cached handle to the private "logs" preferences file, created on the first getPref call; it
     * holds the last upload time, the pending-upload flag and the meeting id, so a deferred upload
     * survives until the next launch.
     */
    public SharedPreferences pref = null;
    public long sendLogTime = 0;
    public int meetingId;
    String query;
    private static final int MAX_SMALL_BOARD_COUNT = 1;
    private View castView;

    /**
     * Set only by initCast when a presentation display is found; showCastButton and switchCastMode
     * do nothing while it is false.
     */
    public boolean isCast = false;

    ListenerToastTip listenerToastTip;

    public static final String EXTRA_FRAGMENT_DATA = "fragment data class";
    public static final String EXTRA_IS_PAD = "extra_is_pad";

    private static final String TOOL_BAR_FRAGMENT = "toolbarfragment";

    @BindView(2871)
    public ConstraintLayout viewMain;
    @BindView(2558)
    ConstraintLayout mClCamera;
    @BindView(2622)
    ConstraintLayout mFlContinerC;
    @BindView(2524)
    Button btnCast;
    @BindView(2616)
    protected FrameLayout flPdfContainer;
    @BindView(2623)
    DragView flFullScreenContainer;
    @BindView(2620)
    protected ConstraintLayout flContainer;
    @BindView(2604)
    View examLayout;
    @BindView(3373)
    UpimeMap upimeMapView;

    private AnswerAndStatisticsFragment testFragment;

    private ILayoutHandler mLayoutHandler;
    /**
     * Current orientation as this class sees it: true at start, false once mobile teaching locks
     * portrait, and then kept up to date by onConfigurationChanged; onBackPressed reads it.
     */
    private boolean landscap = true;

    private CameraListFragment mCameraListFragment;
    /**
     * Compared with the landscape value of event 25 to choose between a landscape and a portrait
     * request.
     */
    private final int LANDSCAP = 1;
    /**
     * Meeting id captured when event 23 starts a scan; both scan callbacks send it back in their
     * ScancodeFinishResponse.
     */
    private String scanMeetingId;

    TeacherTip teacherTip;

    private CameraVideoViewHelper helper;
    private CameraVideoViewHelper1609 helper1609;
    private StatusFragment1609T mStatusFragment;
    private StatusFragment1609S mStatusFragmentS;
    private ClassRestDialog1609 classRestDialog;
    private RemotePresentation castPresentation;

    /**
     * 30 * 1000 = 30,000 ms between leaving the app and the automatic finish.
     */
    private static final long LEAVE_CLASS_DELAY = 30 * 1000;
    private static final int LOGOUT = 16;
    /**
     * Finishes the activity when the delayed LOGOUT message comes due; the receiver posts that
     * message and onResume removes it, so only an absence longer than the delay ends the class.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOGOUT) {
                logger.debug("exist class");
                finish();
            }
        }
    };
    BroadcastReceiver receiver;
    /**
     * Extra name and reason values carried by the ACTION_CLOSE_SYSTEM_DIALOGS broadcast; only
     * these three reasons arm the leave timer.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    final String SYSTEM_DIALOG_RECENT_APP = "recentapps";
    final String SYSTEM_DIALOG_FS_GESTURE = "fs_gesture";

    /**
     * The red packet and group-info subscriptions are made here, after super.onCreate, and
     * AutoDispose ties their lifetime to this activity's lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSubjectObserver();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_upime_1609);
        ButterKnife.bind(this);

        initView();
        // The pad check wins, so a pad in mobile teaching still gets PadLayout, which also means
        // its orientation is not locked and no scan callback is installed.
        if (isPad()) {
            mLayoutHandler = new PadLayout(mFlContinerC);
        } else if (isMobileTeaching()) {
            mLayoutHandler = new PhoneTeachingLayout(mFlContinerC);
            //移动端上课锁定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            landscap = false;
            // Scan results get a reply only in video classes. A successful scan mutes the local
            // video stream before replying. A failed scan replies without muting. Both replies
            // carry the meetingId the scan was started with (the callback brings a status word).
            Globals.INSTANCE.setScanCodeFinish(new ScanCodeFinishCallBack() {
                @Override
                public void onScanSuccess(String mode, String status) {
                     if (!Globals.INSTANCE.isAudio()) {
                         muteLocalVideoStream();
                         new ScancodeFinishResponse(scanMeetingId).send();
                     }

                }

                @Override
                public void onScanFailed(String mode, String status) {
                    if (!Globals.INSTANCE.isAudio()) {
                        new ScancodeFinishResponse(scanMeetingId).send();
                    }
                }
            });
        } else {
            mLayoutHandler = new PhoneLayout(mFlContinerC);
        }
        // Both camera helpers share the drag-able full-screen container; they are handed out
        // through getCameraVideoHelper and getCameraVideoHelper1609.
        helper = new CameraVideoViewHelper(this, flFullScreenContainer);
        helper1609 = new CameraVideoViewHelper1609(this,flFullScreenContainer);
        // The view that RemotePresentation mirrors onto the external display.
        castView = getWindow().findViewById(R.id.fl_container);

        initObserver();
        // A pending upload flagged by the throttled branch of uploadProblemLog is sent now, using
        // the meeting id saved with it, and the flag is then cleared so it is sent only once.
        if (getLogLabel()) {
            Logger.upload(getMeetingId());
            setLogLabel(false);
        }
        initCast();
        // Queued on the container's message queue, so this block runs after init returns. It lays
        // out the main area, initialises both managers, routes bug reports to uploadProblemLog,
        // registers the managers as Flutter command handlers, starts the Flutter UI, and adds the
        // camera list for video classes only.
        mFlContinerC.post(() -> {
            calcularFlutterLayout();
            DataManager.getInstance().init(mContext);
            AVManager.getInstance().init(mContext);
            DataManager.getInstance().addBugReportListener(new IBugReportListener() {
                @Override
                public void onSendBugReport(String reason) {
                    logger.debug("uploadProblemLog reason: " + reason);
                    uploadProblemLog();
                }
            });
            // These handlers are removed in onDestroy before the managers are released.
            flutterModule.addCommandHandler(DataManager.getInstance());
            flutterModule.addCommandHandler(AVManager.getInstance());
            // Starts the Flutter module and inserts its fragment; a second call returns early once
            // upimeFragment exists.
            setupBaseUimpeUI(R.id.fl_toolbar, R.id.fl_container_w);
            if (!Globals.INSTANCE.isAudio()) {
                mCameraListFragment = new CameraListFragment();
                // The isDestroyed check skips the commit on a torn-down manager, and
                // commitAllowingStateLoss avoids the exception a normal commit throws after state
                // has been saved.
                if (!getSupportFragmentManager().isDestroyed()) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.cl_camera, mCameraListFragment)
                            .commitAllowingStateLoss();
                }
            }
            addStatusFragment();
            // Runs after the fragments have been queued, so the white area is placed once the
            // camera list is in place.
            mLayoutHandler.dealWhiteLocation(false);
        });
        flFullScreenContainer.linkSrcView(mClCamera);
        // Registered last; onDestroy unregisters it when it is non-null.
        initBroadcast();
    }

    public boolean isMobileTeaching() {
        // True only when the current config is a ClassConfig with mobileTeaching set; a null
        // config or any other UpimeConfig type gives false.
        ClassConfig classConfig = Globals.INSTANCE.getUpimeConfig() instanceof ClassConfig
                ? (ClassConfig) Globals.INSTANCE.getUpimeConfig() : null;
        return classConfig != null && classConfig.mobileTeaching;
    }


    public void initBroadcast() {
        // Each qualifying reason restarts the timer: a pending LOGOUT is removed before a new one
        // is posted, so at most one is queued. For example, home at 0 s and then recents at 10 s
        // finish the activity at 40 s unless onResume runs first.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    // The reason extra can be absent; other actions and other reasons are ignored.
                    if (reason != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)
                                || reason.equals(SYSTEM_DIALOG_RECENT_APP)
                                || reason.equals(SYSTEM_DIALOG_FS_GESTURE)) {
                            if (handler.hasMessages(LOGOUT)){
                                handler.removeMessages(LOGOUT);
                            }
                            Message message = new Message();
                            message.what = LOGOUT;
                            handler.sendMessageDelayed(message, LEAVE_CLASS_DELAY);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver,intentFilter);
    }

    public ILayoutHandler getLayoutHandler() {
        return mLayoutHandler;
    }

    @Override
    protected void setupBaseUimpeUI(int toolbarId, int containerId) {
        if (upimeFragment != null) {
            //已经初始化过了
            return;
        }
        // startUpime gets the parameter map before buildUI is asked for the fragment.
        Map<String, Object> config = getUpimeParams();
        flutterModule.startUpime(config);
        upimeFragment = flutterModule.buildUI();
        // Same destroyed-manager guard and state-loss commit as for the camera list.
        if (!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerId, upimeFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected View getPreviewContainer() {
        return flPdfContainer;
    }

    @Override
    protected Map<String, Object> getUpimeParams() {
        logger.debug("getUpimeParams");

        // Builds the start parameters for the Flutter module; taskId, query and name are put in
        // even when they are null.
        Map<String, Object> config = new HashMap<>();
        // required param
        config.put("taskId", Globals.INSTANCE.getMeetingId());
        config.put("query", Globals.INSTANCE.getQuery());
        config.put("name", Globals.INSTANCE.getUserName());

        String token = Globals.INSTANCE.getToken();
        // The token key is left out when the token is null or empty, and the murl key when it is
        // null; both cases are only logged as warnings.
        if (!TextUtils.isEmpty(token)) {
            config.put("access_token", token);
        } else {
            logger.warn("access_token empty");
        }

        if (Globals.INSTANCE.getMurl() != null) {
            config.put("murl", Globals.INSTANCE.getMurl());
        } else {
            logger.warn("No valid murl!!");
        }

        // Only the host component of the configured host URL is sent, so the scheme, port and path
        // are dropped.
        config.put("env", Uri.parse(Globals.INSTANCE.getHost()).getHost());

        // 设置画笔,包括颜色和粗细
        PenSelectPopupWindow.setDefaultPen(config, Globals.INSTANCE.getUserType());

        // 设置主题色
        if (skinId == -1) {
            SkinHelper.setDefaultTheme(config);
        } else {
            SkinHelper.setDefaultTheme(config, skinId);
        }
        SkinHelper.setSkinId(this, skinId);

        if (Globals.INSTANCE.dimension() != null) {
            config.put("dimension", Globals.INSTANCE.dimension());
        }

        // Screen size in dp, taken from base-class fields.
        config.put("screenWidth", screenWidthInDp);
        config.put("screenHeight", screenHeightInDp);

        // The config object adds its own keys after the base keys above.
        UpimeConfig upimeConfig = Globals.INSTANCE.getUpimeConfig();
        if (upimeConfig != null) {
            upimeConfig.addConfigToMap(config);
        }

        config.put("supportCloudDiskType", Globals.INSTANCE.supportCloudDiskType());

        // Users are sent as plain maps, with hidden as the string "true" or "false" rather than a
        // boolean; when the list is null the users key is left out.
        List<User> users = Globals.INSTANCE.getUsers();
        if (users != null) {
            List<Map<String, Object>> maps = new ArrayList<>();
            for (User user : users) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", user.getLoginName());
                map.put("userType", user.getRole());
                map.put("userAvatar", user.avatar);
                map.put("name", user.getName());
                map.put("hidden", user.hidden ? "true" : "false");
                maps.add(map);
            }
            config.put("users", maps);
        }
        // A one-class session reports a single group, and every other session reports two.
        config.put("groupCount", Globals.INSTANCE.isOneClass() ? 1 : 2);
        config.put("hideOtherClient", Globals.INSTANCE.getHideOtherClient());
        return config;
    }

    private void initView() {
        // The answer-page button opens the exam fragment and hides itself; hide() later sends
        // ShowExamMiniIconMessage when the page is minimised.
        findViewById(R.id.rl_show_answerpage).setOnClickListener(v -> {
            showTestFragment();
            v.setVisibility(View.GONE);
        });
        btnCast.setOnClickListener(v -> switchCastMode());
    }

    @Override
    protected void initExtra() {
        // The query is stored even when the extra is missing, while the host is only replaced when
        // one was passed, so an earlier host is kept.
        query = getIntent().getStringExtra(EXTRA_QUERY);
        Globals.INSTANCE.setQuery(query);

        String host = getIntent().getStringExtra(EXTRA_HOST);
        if (host != null) {
            Globals.INSTANCE.setHost(host);
        }

        Globals.INSTANCE.setToken(getIntent().getStringExtra(EXTRA_TOKEN));
        Globals.INSTANCE.setUserName(getIntent().getStringExtra(EXTRA_USER_NAME));
        Globals.INSTANCE.setInviteCode(getIntent().getStringExtra(EXTRA_INVITE_CODE));
        // The features extra defaults to 0, and the boolean flags are OR-ed in. For example,
        // features 1 with both extras true gives 1 | 0x10 | 2 = 0x13 = 19.
        int features = getIntent().getIntExtra(EXTRA_FEATURES, 0);
        // cast support flag
        if (getIntent().getBooleanExtra(EXTRA_SUPPORT_CAST, false)) {
            features |= 0x10;
        }
        // class icon tag flag
        if (getIntent().getBooleanExtra(EXTRA_ENABLE_CLASS_ICON_TAG, false)) {
            features |= 2;
        }
        Globals.INSTANCE.setLiveClassFeatures(features);
    }

    private void calcularFlutterLayout() {
        // Placement of the main area is left to the chosen layout handler.
        mLayoutHandler.layoutMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning before the delay runs out cancels the pending automatic finish.
        if (handler.hasMessages(LOGOUT)){
            handler.removeMessages(LOGOUT);
        }
    }

    @Override
    public void onBackPressed() {
        // In mobile teaching held in portrait, back is forwarded as a BackPressedRequest and the
        // screen stays open. Otherwise a confirmation dialog is shown, unless a red packet dialog
        // is showing, in which case back does nothing here.
        if (isMobileTeaching() && !landscap) {
            new BackPressedRequest().send();
        } else if (!RedPacketUtil.getInstance().isDialogShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
            View view = View.inflate(this, R.layout.dialog_liveclass_out_layout, null);
            Button btnConfirm = (Button) view.findViewById(R.id.button_confirm_liveclass);
            Button btnCancle = (Button) view.findViewById(R.id.button_cancle_liveclass);

            builder.setView(view);
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // super.onBackPressed inside the lambda calls the base class method, not this
            // override, so confirming leaves without showing the dialog again.
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                super.onBackPressed();
            });
            btnCancle.setOnClickListener(v -> {
                dialog.dismiss();

            });
            dialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, undefined included, is recorded as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscap = true;
        } else {
            landscap = false;
        }
    }

    private void initObserver() {
        // One handler serves all six keys and dispatches on the message's runtime type.
        MessageCenter.INSTANCE.subscribe(this, (msg, id) -> {
            if (msg instanceof ConnectMessage) {
                onConnectMessage((ConnectMessage) msg);
            } else if (msg instanceof HeadVisibilityMessage) {
                double height = ((HeadVisibilityMessage) msg).getHeadHeight();
                logger.debug("receive HeadVisibilityMessage height:" + height);
                // A head height above 0 shows the camera area and 0 or less hides it; the global
                // camera flag, the layout and the camera list are updated together, and the list
                // is skipped in audio classes, where it was never created.
                if (height > 0) {
                    Globals.INSTANCE.setCameraVisible(true);
                    mLayoutHandler.showCamera();
                    if (mCameraListFragment != null) {
                        mCameraListFragment.showCamera(true);
                    }
                } else {
                    Globals.INSTANCE.setCameraVisible(false);
                    mLayoutHandler.hideCamera();
                    if (mCameraListFragment != null) {
                        mCameraListFragment.showCamera(false);
                    }
                }
            } else if (msg instanceof ExecEventMessage) {
                ExecEventMessage execEventMessage = (ExecEventMessage) msg;
                // Codes without a case are ignored.
                switch (execEventMessage.getEventCode()) {
                    case 3:
                        finish();
                        break;
                    // bindRedPacketCmd runs first so that RedPacketUtil has the user's role, login
                    // name and command sink before the rain starts.
                    case 13:
                        bindRedPacketCmd();
                        RedPacketUtil.getInstance().setRedBagRain();
                        break;
                    case 5:
                        showMembers();
                        break;
                    case 6:
                        if (Globals.INSTANCE.getResourceProvider() != null) {
                            Globals.INSTANCE.getResourceProvider().showResourceCenter();
                        }
                        break;
                    case 7:
                        insertLocalFile();
                        break;
                    case 8:
                        insertImageFromCamera();
                        break;
                    case 9:
                        insertImageFromGallery();
                        break;
                    case 10:
                        // A toast appears only if the stored send time changed, which happens only
                        // when the throttle let the upload through. A call within five minutes of
                        // the last upload only flags it for the next launch and shows nothing.
                        long lastSendLogTime = getSendLogTime();
                        uploadProblemLog();
                        if (getSendLogTime() != lastSendLogTime) {
                            Toast.makeText(this, R.string.android_problem_upload_success, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 11:
                        showTestFragment();
                        break;
                    case 12:
                        insertScreenShot();
                        break;
                    case 23:
                        // Nothing happens without a scan provider. Otherwise the preview is paused
                        // and the meeting id saved before the scan starts, so both callbacks can
                        // reply with it.
                        if (Globals.INSTANCE.getScanCode() != null) {
                            pausePreviewOnMobileTeach();
                            scanMeetingId = execEventMessage.getMeetingId();
                            Globals.INSTANCE.getScanCode().startScanCode("mobile_teaching", execEventMessage.getMeetingId());
                        }
                        break;
                    case 25:
                        // A value equal to LANDSCAP asks for landscape and any other value asks
                        // for portrait; the value is echoed back with ScreenOrientation after the
                        // request is made.
                        ScreenOrientation screenOrientation = new ScreenOrientation(execEventMessage.getLandscap());
                        if (execEventMessage.getLandscap() == LANDSCAP) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        screenOrientation.send();
                        break;
                }
            } else if (msg instanceof MsgToastMessage) {
                // Toast preferences are stored per login name; they are dropped when the current
                // user is not known yet.
                User me = DataManager.getInstance().getMe();
                if (me != null) {
                    SettingHelper.getInstance(this).setToastMessageEnable(me.getLoginName(), ((MsgToastMessage) msg).isEnabled());
                }
            } else if (msg instanceof OnlineToastMessage) {
                User me = DataManager.getInstance().getMe();
                if (me != null) {
                    SettingHelper.getInstance(this).setOnlineTipsEnable(me.getLoginName(), ((OnlineToastMessage) msg).isEnabled());
                }
            }
            return false;
        }, new MessageKey[]{new CtrlMessageKey(1002, CTMessage.class), new CtrlMessageKey(1002, ConnectMessage.class),
                new CtrlMessageKey(37, HeadVisibilityMessage.class),
                new CtrlMessageKey(3000, ExecEventMessage.class),
                new CtrlMessageKey(3001, MsgToastMessage.class),
                new CtrlMessageKey(3002, OnlineToastMessage.class)
        });
    }

    private void initSubjectObserver() {
        // Subscribes on an io thread and observes on the main thread, so processing the red packet
        // messages can touch the UI.
        SubjectManager.getInstance().subjectRedPacketMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(msgs -> {
                    bindRedPacketCmd();
                    RedPacketUtil.getInstance().processRedPacketMessage(msgs);
                });

        SubjectManager.getInstance().subjectGroupInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(groupSetting -> {

                });
    }

    private void showMembers() {
        // The fragment is found by its tag and shown again if it exists, so repeated event 5
        // messages do not stack copies.
        UserListFragment1609 fragment = (UserListFragment1609) getSupportFragmentManager().findFragmentByTag("UserListFragment1609");
        if (fragment != null) {
            if (!getSupportFragmentManager().isDestroyed()) {
                getSupportFragmentManager().beginTransaction()
                        .show(fragment)
                        .commitAllowingStateLoss();
            }
        } else {
            fragment = UserListFragment1609.newInstance();
            if (!getSupportFragmentManager().isDestroyed()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.cl_function_container, fragment, "UserListFragment1609")
                        .commitAllowingStateLoss();
            }
        }
    }

    private void onConnectMessage(ConnectMessage msg) {
        // Only reasons 3, 6, 10 and 12 end the class, by showing the exit dialog and releasing
        // AVManager. Any other reason leaves the screen as it is and the default text is not used.
        String content = getString(R.string.prompt_class_ended);
        boolean finish = false;

        switch (msg.getReasonId()) {
            case 3:
                content = getString(R.string.prompt_kicked_by_self);
                finish = true;
                break;
            case 6:
                content = getString(R.string.prompt_kicked);
                finish = true;
                break;
            case 10:
                content = getString(R.string.prompt_class_ended);
                finish = true;
                break;
            case 12:
                // This reason's text is formatted with the name carried by the message.
                content = getString(R.string.prompt_class_ended_by_speaker, msg.getName());
                finish = true;
                break;
        }

        if (finish) {
            showExitDialog(content);
            AVManager.getInstance().release();
        }
    }

    private void initCast() {
        // Without cast support no display is searched and isCast stays false.
        if (!Globals.INSTANCE.supportCast()) {
            return;
        }
        DisplayManager displayManager = (DisplayManager) this.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        for (Display display : displays) {
            // The first valid display with the presentation flag is used, and the break keeps it
            // to a single presentation.
            if (display.isValid() && (display.getFlags() & Display.FLAG_PRESENTATION) == Display.FLAG_PRESENTATION) {
                castPresentation = new RemotePresentation(this, display, this);
                castPresentation.show();
                isCast = true;
                upimeMapView.setMapView(flContainer);
                break;
            }
        }
    }

    private void showCastButton(boolean show) {
        // A change is made only when the button's visibility would change; in both branches the
        // map view ends up hidden.
        if (!isCast) {
            return;
        }
        if (show && btnCast.getVisibility() != View.VISIBLE) {
            btnCast.setVisibility(View.VISIBLE);
            upimeMapView.setVisibility(View.GONE);
        } else if (!show && btnCast.getVisibility() == View.VISIBLE) {
            btnCast.setVisibility(View.GONE);
            upimeMapView.setVisibility(View.GONE);
        }
    }

    private void switchCastMode() {
        if (!isCast) {
            return;
        }
        // After switching, the map view is hidden in mode 1 and visible in any other mode.
        upimeMapView.switchMode();
        upimeMapView.setVisibility(upimeMapView.getMode() == 1 ? View.GONE : View.VISIBLE);
    }

    private void showTestFragment() {
        // One fragment instance is created on first use and reused, and is put back into
        // examLayout with replace on each call.
        if (testFragment == null) {
            testFragment = new AnswerAndStatisticsFragment();
            testFragment.setAnswerPageEvent(this);
        }
        examLayout.setVisibility(View.VISIBLE);
        if (!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.examLayout, testFragment, "TestFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void hide() {
        examLayout.setVisibility(View.GONE);
        ShowExamMiniIconMessage message = new ShowExamMiniIconMessage();
        message.send();
    }

    @Override
    public void exit() {
        if (DataManager.getInstance().getQuiz().isStarting()) {
            GroupOperationDialog dialog = new GroupOperationDialog(this);
            dialog.setContent(R.string.general_prompt, R.string.end_exam_tips);
            dialog.setOkContent(R.string.general_ok);
            dialog.setClickOKButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    testFragment.endQuiz();
                    dialog.dismiss();
                    examLayout.setVisibility(View.GONE);
                    if (!getSupportFragmentManager().isDestroyed()) {
                        getSupportFragmentManager().beginTransaction().remove(testFragment).commitAllowingStateLoss();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            examLayout.setVisibility(View.GONE);
            if (!getSupportFragmentManager().isDestroyed()) {
                getSupportFragmentManager().beginTransaction().remove(testFragment).commitAllowingStateLoss();
            }
        }
    }

    private void addStatusFragment() {
    }

    @Override
    public CameraVideoViewHelper getCameraVideoHelper() {
        return helper;
    }

    @Override
    public CameraVideoViewHelper1609 getCameraVideoHelper1609() {
        return helper1609;
    }

    @Override
    protected void onDestroy() {
        RedPacketUtil.getInstance().closeDialog();
        Globals.INSTANCE.resetMeetingConfig();
        Globals.INSTANCE.setLiveClassListener(null);
        flutterModule.removeCommandHandler(DataManager.getInstance());
        flutterModule.removeCommandHandler(AVManager.getInstance());

        DataManager.getInstance().release();
        AVManager.getInstance().release();
        HeaderManager.getInstance().release();
        ImageUtil.getInsatnce().onRecycleBitmap();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        if (castPresentation != null) {
            castPresentation.dismiss();
            castPresentation = null;
        }

        super.onDestroy();
    }


    /**
     * For example, with the last upload at T, a call at T + 200 s gives 200,000 < 300,000, so the
     * flag and meeting id are saved and init uploads them on the next launch. A stored time of 0
     * means no upload yet, and one is sent at once.
     */
    public void uploadProblemLog() {
        logger.debug("uploadProblemLog");
        // at most one upload every five minutes; otherwise defer to the next start
        if (getSendLogTime() == 0 || System.currentTimeMillis() - getSendLogTime() >= 300000L) {
            setSendLogTime(System.currentTimeMillis());
            Logger.upload(Globals.INSTANCE.getMeetingId());
        } else {
            setLogLabel(true);
            setMeetingId(Globals.INSTANCE.getMeetingId());
        }
    }

    /**
     * apply() writes the value asynchronously, but reads through the same SharedPreferences object
     * see it right away, which the before-and-after check in event 10 relies on.
     */
    public void setSendLogTime(long sendLogTime) {
        SharedPreferences.Editor mEditor = getPref().edit();
        mEditor.putLong("sendLogTime", sendLogTime);
        mEditor.apply();
    }

    /**
     * Returns 0 when nothing has been stored yet; the value is boxed as a Long.
     */
    public Long getSendLogTime() {
        return getPref().getLong("sendLogTime", 0);
    }

    /**
     * Created once on first use and reused by every getter and setter below.
     */
    public SharedPreferences getPref() {
        if (pref == null) {
            pref = getSharedPreferences("logs", MODE_PRIVATE);
        }
        return pref;
    }

    public void setLogLabel(boolean logLabel) {
        SharedPreferences.Editor mEditor = getPref().edit();
        mEditor.putBoolean("logs", logLabel);
        mEditor.apply();
    }

    public boolean getLogLabel() {
        return getPref().getBoolean("logs", false);
    }

    public void setMeetingId(String meetingId) {
        SharedPreferences.Editor mEditor = getPref().edit();
        mEditor.putString("meetingId", meetingId);
        mEditor.apply();
    }

    /**
     * Returns the meeting id saved by the throttled branch of uploadProblemLog, which init then
     * uses for the deferred upload.
     */
    public String getMeetingId() {
        return getPref().getString("meetingId", "");
    }


    @Override
    protected void onPrepareCamera() {
        if (!Globals.INSTANCE.isAudio()) {
            if (isMobileTeaching()) {
                AVManager.getInstance().pausePreviewInMobileTeach();
            } else {
                AVManager.getInstance().pausePreview();
            }
        }

    }
    
    private void pausePreviewOnMobileTeach() {
        if (!Globals.INSTANCE.isAudio()) {
            AVManager.getInstance().pausePreviewInMobileTeach();
        }
    }
    
    /**
     * Muting only happens in video classes; the scan success callback calls this before replying.
     */
    protected void muteLocalVideoStream () {
        if (!Globals.INSTANCE.isAudio()) {
            AVManager.getInstance().muteLocalVideoStream();

        }
    }

    @Override
    protected void onFinishCamera() {
        if (isMobileTeaching()) {
            ExecStateRequest execStateRequest = new ExecStateRequest(21);
            execStateRequest.send();
        } else {
            if (!Globals.INSTANCE.isAudio()) {
                AVManager.getInstance().resumePreview();
            }
            ExecStateRequest execStateRequest = new ExecStateRequest(21);
            execStateRequest.send();
        }
    }

    public void showEndClass() {
        // When an end time is known, the remaining milliseconds (end time minus now) are shown in
        // the text; otherwise a fixed text is used. OK sends the end request, dismisses the dialog
        // and finishes.
        GroupOperationDialog dialog = new GroupOperationDialog(this);
        String content;
        if (Globals.INSTANCE.getEndTimeInMillis() != null) {
            long time = Globals.INSTANCE.getEndTimeInMillis() - System.currentTimeMillis();
            content = getString(R.string.end_class_time_format, Res.getSurplusTime(this, time));
        } else {
            content = getString(R.string.end_class_time);
        }
        dialog.setContent(getString(R.string.general_prompt), content);
        dialog.setOkContent(R.string.end_class);
        dialog.setClickOKButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NoParametersMessageRequest(8).send();
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showRestDialog(boolean isTeacher, boolean isAudioTeacher) {
        // The user's own permission is withdrawn before the dialog appears. The size is set to 280
        // by 210 dp after show(), once the dialog's window exists, and only a teacher also sends
        // ClassDisableRequest.
        closeMyPermission(true);
        classRestDialog = new ClassRestDialog1609(this, R.style.customDialog, isTeacher, isAudioTeacher);
        classRestDialog.show();
        Window window = classRestDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) Res.dp2px(this, 280);
        layoutParams.height = (int) Res.dp2px(this, 210);
        window.setAttributes(layoutParams);
        if (isTeacher) {
            new ClassDisableRequest(16).send();
        }
    }

    public void continueClass(boolean isTeacher) {
        // The dialog is dismissed only when it is showing. Permission is restored in every case,
        // but listeners do not send ClassEnableRequest.
        if (classRestDialog != null && classRestDialog.isShowing()) {
            classRestDialog.dismiss();
            classRestDialog = null;
        }
        closeMyPermission(false);
        if (!DataManager.getInstance().getMe().isListener()) {
            new ClassEnableRequest(16).send();
        }
    }

    private void closeMyPermission(boolean close) {
        // Assumes the current user is known. Audio classes use status 3 and video classes use
        // status 7 for both disable and enable.
        User user = DataManager.getInstance().getMe();
        if (close) {
            if (Globals.INSTANCE.isAudio()) {
                new DisableRequest(user.getLoginName(), 1).setStatus(3).send();
            } else {
                new DisableRequest(user.getLoginName(), 1).setStatus(7).send();
            }
        } else {
            if (Globals.INSTANCE.isAudio()) {
                new EnableRequest(user.getLoginName(), 1).setStatus(3).send();
            } else {
                new EnableRequest(user.getLoginName(), 1).setStatus(7).send();
            }
        }
    }

    private void bindRedPacketCmd() {
        // Gives RedPacketUtil the user's role and login name and makes this activity its command
        // sink; it is called before each red packet action so the values are current.
        boolean isListener = DataManager.getInstance().getMe().isListener();
        String loginName = DataManager.getInstance().getMe().getLoginName();
        RedPacketUtil.getInstance().setMessage(isListener, loginName, this);
        RedPacketUtil.getInstance().setRedPacketCmd(this);
    }

    @Override
    public void sendSetCmd(int dropSpeed, int redNum, int duration) {
        List<Object> params = new ArrayList();
        params.add(32);
        params.add(3);
        params.add(dropSpeed);
        params.add(redNum * 1000);
        params.add(duration);
        params.add(DataManager.getInstance().getMe().getLoginName());
        RedPacketRainRequest request = new RedPacketRainRequest(params);
        request.send();
    }

    @Override
    public void sendCloseCmd() {
        // Sends only the two fixed codes, with no further fields; the score and start commands
        // below follow the same shape.
        List<Object> params = new ArrayList();
        params.add(32);
        params.add(6);
        RedPacketRainRequest request = new RedPacketRainRequest(params);
        request.send();
    }

    @Override
    public void sendScoreCmd() {
        List<Object> params = new ArrayList();
        params.add(32);
        params.add(1);
        RedPacketRainRequest request = new RedPacketRainRequest(params);
        request.send();
    }

    @Override
    public void sendStartCmd() {
        List<Object> params = new ArrayList();
        params.add(32);
        params.add(4);
        RedPacketRainRequest request = new RedPacketRainRequest(params);
        request.send();
    }

    @Override
    public void updateScore(List<RankingBean> data) {
        if (data == null || data.size() == 0) return;
        for (RankingBean rankingBean : data) {
            if (rankingBean.score!=0){
                User user = DataManager.getInstance().getMe();
                if (TextUtils.equals(user.getLoginName(), rankingBean.loginName)) {
                    user.score+=rankingBean.score;
                    SubjectManager.getInstance().publicRedpacketScore(user.score);
                } else {
                    User userByLoginName = DataManager.getInstance().getUserByLoginName(rankingBean.loginName);
                    if (userByLoginName!=null) {
                        userByLoginName.score+=rankingBean.score;
                    }
                }
            }
        }
        SubjectManager.getInstance().publishRedpacketAllScore(data);

    }

    private void classBreak(boolean isAudio) {
        // In audio classes the class simply continues, with permissions restored. In video classes
        // the rest dialog opens in the non-teacher form, with the user's listener flag passed as
        // the second argument.
        if (isAudio) {
            continueClass(false);
        } else {
            showRestDialog(false, DataManager.getInstance().getMe().isListener());
        }
    }

    @Override
    public void resolveWordAndExcel(UpimeObject object) {
        if (object.info instanceof String) {
            if (((String) object.info).startsWith("http")) {
                Toast.makeText(this, R.string.unsupport_file_type, Toast.LENGTH_SHORT).show();
            } else {
                pdfPreview(object);
            }
        }
    }

    @Override
    protected void pdfPreview(UpimeObject object) {
        previewPdfInFlutter(object);
    }

    /**
     * Content for the external display: its layout holds a MirrorView that copies castView, so the
     * cast screen follows the main container.
     */
    private final class RemotePresentation extends Presentation {

        FlutterUpimeActivity activity;
        public RemotePresentation(Context outerContext, Display display, FlutterUpimeActivity activity) {
            super(outerContext, display);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_upime_cast);

            MirrorView mirrorView = (MirrorView) findViewById(R.id.mv_upime);

            mirrorView.setV(castView);
        }
    }

    public Observable<List<String>> getInviteCode() {
        return null;
    }
}
