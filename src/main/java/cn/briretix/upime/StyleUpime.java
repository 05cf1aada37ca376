/*
 * Singleton entry point that the host app uses to open the board screens. create stores the
 * context, parameters and resource provider in Globals, initializes the Flutter module and
 * subscribes an observer to "getExtFileName" messages. The launch, upload and play methods return
 * false before create has run and again after release. Each launch puts its config and listener
 * into Globals and starts an activity. Draft operations are forwarded straight to the Flutter
 * module.
 */
package cn.briretix.upime;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.briretix.Globals;
import cn.briretix.bridge.FlutterModule;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.bridge.msg.MessageKey;
import cn.briretix.bridge.msg.MessageObserver;

import com.briretix.plasoliveclassandroidsdk.MiniLessonActivity;
import com.briretix.plasoliveclassandroidsdk.PlayerActivity;
import com.briretix.plasoliveclassandroidsdk.newupime.FlutterUpimeActivity;
import com.briretix.plasoliveclassandroidsdk.upimefActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class StyleUpime {
    /**
     * Created lazily by the first create call and reused afterwards, so later calls overwrite its
     * context and the Globals state.
     */
    private static StyleUpime instance;
    private Context context;
    /**
     * Set to true by create and to false by release, and checked first by the launch, upload and
     * play methods.
     */
    private boolean initialized;
    Logger logger = Logger.getLogger(StyleUpime.class);
    private String appId;

    private StyleUpime() {
    }

    /**
     * Overload that wraps appId in a new UpimeParameter, with only appId set here.
     */
    public static StyleUpime create(Context context, String appId, IResourceProvider resourceProvider) {
        UpimeParameter parameter = new UpimeParameter();
        parameter.appId = appId;
        return create(context, parameter, resourceProvider);
    }

    public static StyleUpime create(Context context, UpimeParameter parameter, IResourceProvider resourceProvider) {
        if (instance == null) {
            instance = new StyleUpime();
        }
        // Only the application context is kept, so no caller Activity is held. This is why every
        // startActivity below adds FLAG_ACTIVITY_NEW_TASK.
        instance.context = context.getApplicationContext();
        Globals.INSTANCE.setContext(context.getApplicationContext());
        Globals.INSTANCE.setParameter(parameter);
        FlutterModule.Companion.getMODULE().init(context, true);
        Globals.INSTANCE.setResourceProvider(resourceProvider);
        // supportResourceCenter is called on resourceProvider, so resourceProvider must be
        // non-null.
        Globals.INSTANCE.setSupportCustomResourceCenter(resourceProvider.supportResourceCenter());

        // The observer is removed before it is added again, so calling create more than once does
        // not stack subscriptions.
        MessageCenter.INSTANCE.unsubscribe(instance.cmdObserver);
        MessageCenter.INSTANCE.subscribe(instance.cmdObserver, new MessageKey("getExtFileName"));
        instance.initialized = true;
        return instance;
    }

    /**
     * 更改环境参数
     */
    public void setUpimeParameter(final UpimeParameter parameter) {
        Globals.INSTANCE.setParameter(parameter);
    }

    /**
     * 添加扫一扫监听
     */
    public void addScanCodeListener(ScanCodeListener scanCodeListener) {
        Globals.INSTANCE.setScanCode(scanCodeListener);
    }


    public ScanCodeFinishCallBack getScanCodeFinishCallBack() {
        return Globals.INSTANCE.getScanCodeFinish();
    }


    /**
     * Clears the listeners and the resource provider from Globals and drops the message
     * subscription. The singleton stays, so create can reuse it. The parameters and config set
     * earlier remain in Globals.
     */
    public void release() {
        Globals.INSTANCE.setLiveClassListener(null);
        Globals.INSTANCE.setMiniLessonListener(null);
        Globals.INSTANCE.setResourceProvider(null);
        MessageCenter.INSTANCE.unsubscribe(cmdObserver);
        FlutterModule.Companion.getMODULE().release(true);
        initialized = false;
        logger.debug("Release StyleUpime");
    }

    /**
     * 开启一堂课
     */
    public boolean launchLiveClass(ClassConfig config, ILiveClassListener classListener) {
        logger.debug("Launch Live Class");
        if (!initialized) {
            logger.error("Not initialized StyeUpime yet.");
            return false;
        }
        // The config and query go into Globals before the activity starts, so the new screen can
        // read them there as well as from the extras.
        Globals.INSTANCE.setUpimeConfig(config);
        Globals.INSTANCE.setQuery(config.classURL);
        Intent intent = new Intent();
        // An exact 16:9 board gets the 16:9 screen.
        if(Globals.INSTANCE.flutterDimensionRatio() == 1.7777777777777777){
            intent.setClass(context, FlutterUpimeActivity.class);
        }else{
            intent.setClass(context, upimefActivity.class);
        }
        intent.putExtra("query", config.classURL);
        intent.putExtra("userName", config.userName);
        intent.putExtra("features", config.features);
        intent.putExtra("extra_skin_id", config.skinId);
        // Optional extras are added only when non-empty, so the activity sees them as absent
        // rather than as empty strings.
        if (!TextUtils.isEmpty(config.inviteCode)) {
            intent.putExtra("inviteCode", config.inviteCode);
        }
        if (!TextUtils.isEmpty(config.host)) {
            intent.putExtra("host", config.host);
        }
        if (!TextUtils.isEmpty(config.token)) {
            intent.putExtra("token", config.token);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Globals.INSTANCE.setUsers(config.classMember);
        context.startActivity(intent);
        // A null listener leaves any listener already in Globals in place. Setting it right after
        // startActivity still comes before the board's "ready" event, which UpimeEventService
        // answers from Globals.
        if (classListener != null) {
            Globals.INSTANCE.setLiveClassListener(classListener);
        }
        return true;
    }


    /**
     * 开启微课录制界面
     */
    public boolean launchMiniLesson(MiniLessonConfig miniLessonConfig, IMiniLessonListener miniLessonListener) {
        logger.debug("Launch Mini Lesson");

        if (!initialized) {
            logger.error("Not initialized StyeUpime yet.");
            return false;
        }

        // draftPath must be non-null, because new File(null) throws, and the path must already
        // exist. It is not created here.
        File file = new File(miniLessonConfig.draftPath);
        if (!file.exists()) {
            logger.error("draftPath is not existed.");
            return false;
        }

        Globals.INSTANCE.setUpimeConfig(miniLessonConfig);
        Intent intent = new Intent();
        intent.setClass(context, MiniLessonActivity.class);
        intent.putExtra("extra_save_path", miniLessonConfig.draftPath);
        intent.putExtra("extra_topic", miniLessonConfig.topic);
        intent.putExtra("extra_skin_id", miniLessonConfig.skinId);
        intent.putExtra("extra_record_type", miniLessonConfig.recordType);


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (miniLessonListener != null) {
            Globals.INSTANCE.setMiniLessonListener(miniLessonListener);
        }

        return true;
    }

    /**
     * 上传课件数据到云端
     */
    public boolean uploadMiniLesson(UploadMLParams uploadMLParams, IUploadListener uploadListener) {
        logger.debug("upload Mini Lesson:" + uploadMLParams.recordId);
        if (!initialized) {
            logger.error("Not initialized StyeUpime yet.");
            return false;
        }
        // Invalid parameters return false without notifying uploadListener. Otherwise the result
        // is whatever startUploading reports.
        if (uploadMLParams.checkParamsValidation()) {
            final MiniLessonUploader miniLessonUploader = new MiniLessonUploader(context, uploadMLParams, uploadListener);
            return miniLessonUploader.startUploading();
        }
        return false;
    }

    /**
     * 播放课件
     */
    public boolean playMiniLesson(String path, ILessonProvider lessonProvider) {
        logger.debug("Play Mini Lesson: " + path);
        if (!initialized) {
            logger.error("Not initialized StyeUpime yet.");
            return false;
        }

        // The provider is required, but path is not checked here.
        if (lessonProvider == null) {
            logger.error("ILessonProvider is null");
            return false;
        }
        Intent intent = new Intent();
        intent.setClass(context, PlayerActivity.class);
        intent.putExtra("extra_path", path);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Globals.INSTANCE.setLessonProvider(lessonProvider);
        return true;
    }

    // 响应 flutter 端的 getExtFileName 请求，通过 ResourceProvider 获取文件路径
    private MessageObserver cmdObserver = (message, result) -> {

        if (Globals.INSTANCE.getResourceProvider() != null) {
            Globals.INSTANCE.getResourceProvider().getExtFileName(message.getParams(), path -> {
                logger.debug("ResourceProvider. waiting file path callback success: " + path);
                if (!TextUtils.isEmpty(path)) {
                    result.success(path);
                } else {
                    result.error("Failure", "Empty returned from APP", null);
                }
                logger.debug("ExtFile:" + path + " by ID:" + message.getParams());
            });
            logger.debug("ResourceProvider. waiting file path callback : " + message.getParams());
        } else {
            logger.debug("No ResourceProvider. Failed to get extFileName by " + message.getParams());
            result.error("Failure", "No ResourceProvider", null);
        }

        return true;
    };

    /**
     * The draft methods skip the initialized check and go straight to the Flutter module.
     */
    public void addDraft(String path, LessonInfo lessonInfo) {
        FlutterModule.Companion.getMODULE().addDraft(path, lessonInfo);
    }

    /**
     * Passes a null result, so the outcome of the deletion is not reported back.
     */
    public void deleteDraft(String path, String topic) {
        FlutterModule.Companion.getMODULE().deleteDraft(path, topic, null);
    }

    public void deleteDraft(String path, String topic, MethodChannel.Result result) {
        FlutterModule.Companion.getMODULE().deleteDraft(path, topic, result);
    }

    /**
     * The reply arrives asynchronously in this Result. Only a List reply reaches draftCallback. An
     * error, notImplemented or any other reply type ends silently.
     */
    public void getDraftList(String path, final DraftCallback draftCallback) {
        FlutterModule.Companion.getMODULE().getDraftList(path, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                Log.d("StyleUpime", "success: " + result);
                if (result instanceof List) {
                    List<LessonInfo> lessonInfos = new ArrayList<>();
                    // Each element is cast to Map, and a bad value inside one makes parse throw.
                    // Either failure stops the loop before draftCallback is called.
                    for (Map map : (List<Map>) result) {
                        LessonInfo lessonInfo = LessonInfo.parse(map);
                        lessonInfos.add(lessonInfo);
                    }

                    if (draftCallback != null) {
                        draftCallback.onDraftList(lessonInfos);
                    }
                }
            }

            @Override
            public void error(String s, String s1, Object o) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }
}
