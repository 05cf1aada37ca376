/*
 * Hosts a full-screen live-class board. It asks for camera, microphone and storage permission,
 * builds the tool bar and board fragments, and turns images, slides, PDFs, other documents and
 * audio or video picked by the user into requests or messages sent to the board. Setup runs in
 * onCreate only when the permissions are already held; otherwise it runs after the permission
 * result, and init then subscribes cmdObserver so theme messages reskin the screen and media-count
 * messages update the counters that insertObject checks. insertObject dispatches by object type on
 * the UI thread: remote files go through downloadFile, documents through a PDF page preview, and
 * images through a crop step before an InsertImageRequest. onResume registers the activity as the
 * global current board, and onDestroy clears it and unsubscribes.
 */
package com.briretix.plasoliveclassandroidsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.Globals;
import cn.briretix.GlobalsKt;
import cn.briretix.api.HttpUtils;
import cn.briretix.bridge.TimeoutRequestResult;
import cn.briretix.bridge.msg.CTMessage;
import cn.briretix.bridge.msg.CtrlMessageKey;
import cn.briretix.bridge.msg.InsertExcelMessage;
import cn.briretix.bridge.msg.InsertPdfMessage;
import cn.briretix.bridge.msg.InsertWordMessage;
import cn.briretix.bridge.msg.Message;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.bridge.msg.MessageObserver;
import cn.briretix.bridge.msg.ThemeMessage;
import cn.briretix.server.req.dealtool.ConvertToPdfRequest;
import cn.briretix.server.req.dealtool.InsertAVRequest;
import cn.briretix.server.req.dealtool.InsertImageRequest;
import cn.briretix.server.req.dealtool.InsertImagesRequest;
import cn.briretix.server.req.dealtool.InsertPPTRequest;
import cn.briretix.server.req.dealtool.PreviewPdfRequest;
import cn.briretix.upime.IResourceProvider;
import cn.briretix.upime.UpimeBoard;
import cn.briretix.upime.UpimeObject;

import com.briretix.plasoliveclassandroidsdk.fragment.PdfPreview;
import com.briretix.plasoliveclassandroidsdk.fragment.ToolBar;
import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper;
import com.briretix.plasoliveclassandroidsdk.skin.SkinInflaterFactory;
import com.briretix.plasoliveclassandroidsdk.util.CommUtil;
import com.briretix.plasoliveclassandroidsdk.util.ImageUtil;
import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean;
import com.briretix.plasoliveclassandroidsdk.view.v2.GroupOperationDialog;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.soulwolf.image.picturelib.PictureFrom;
import net.soulwolf.image.picturelib.PictureProcess;
import net.soulwolf.image.picturelib.listener.OnPicturePickListener;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the board parameters and the preview container view, and may override the
 * empty hooks initExtra, onFinishCamera and onPrepareCamera.
 */
public abstract class BaseUpimeActivity extends BriretixFFActivity implements UpimeBoard {
    /**
     * Intent extra read in init as the skin id; when it is absent, skinId stays -1.
     */
    public static final String EXTRA_SKIN_ID = "extra_skin_id";
    protected final Logger logger = Logger.getLogger(getClass());

    protected Activity mActivity;
    private static final int REQUEST_PERMISSION = 1000;
    /**
     * All three are requested in one call. checkUpimeNeedPermissions tests the same three, so any
     * one missing sends onCreate down the request path.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected Context mContext;
    protected ToolBar toolBar;
    private GroupOperationDialog dialog;
    private Dialog loadingDialog;
    /**
     * These counters are overwritten by handleMediaCountChanged. insertObject adds the audio,
     * video and screen-share counts, but not smallBoardCount, and checks the sum against the
     * maximum.
     */
    protected int videoCount = 0;
    protected int audioCount = 0;
    protected int screenShareCount = 0;
    protected int smallBoardCount = 0;
    /**
     * Screen size in dp, set once in onCreate from the real display metrics.
     */
    protected double screenWidthInDp;
    protected double screenHeightInDp;
    private AlertDialog permissionTipDialog;
    protected boolean mIsPad;
    protected int skinId = -1;
    /**
     * Request code for the document picker. onActivityResult routes it to onFinishLocalFile; every
     * other code goes to the camera hook and the picture processor.
     */
    private static final int REQ_OPEN_LOCAL_FILE = 10;
    // region ImagePicker
    private PictureProcess mPictureProcess;
    /**
     * Receives the picked or cropped image path from mPictureProcess and sends it as an image
     * insert with its pixel size.
     */
    private OnPicturePickListener mPicturePickListener = new OnPicturePickListener() {
        @Override
        public void onSuccess(List<String> list) {
            // Only the first path is used; both the gallery flow and the camera flow set the
            // picker to one picture.
            String path = list.get(0);
            // A .temp result is renamed to .jpg so later steps see an image extension, e.g.
            // /cache/p1.temp becomes /cache/p1.jpg.
            if (!TextUtils.isEmpty(path) && path.endsWith(".temp")) {
                String newFile = path.replace(".temp", ".jpg");
                File file = new File(path);
                file.renameTo(new File(newFile));
                path = newFile;
            }
            // getBitmapSize gives the width at index 0 and the height at index 1.
            int[] result = ImageUtil.getBitmapSize(path);
            InsertImageRequest req = new InsertImageRequest();
            req.path = path;
            req.width = result[0];
            req.height = result[1];
            req.send();
        }

        @Override
        public void onError(Exception e) {
            logger.error(e);
        }
    };

    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the skin factory is in place ahead of any view inflation
        // the superclass does.
        SkinInflaterFactory.setFactory(this);
        super.onCreate(savedInstanceState);

        mActivity = this;
        mContext = this;

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // getRealMetrics counts the full panel, including the system bar areas. E.g. 2400 by 1080
        // px at density 3.0 gives 800 by 360 dp.
        display.getRealMetrics(displayMetrics);
        screenWidthInDp = displayMetrics.widthPixels / displayMetrics.density;
        screenHeightInDp = displayMetrics.heightPixels / displayMetrics.density;

        // Without all permissions, init waits until onRequestPermissionsResult reports a grant,
        // and the saved state bundle is not carried over to that call.
        boolean isPermitted = checkUpimeNeedPermissions();
        if (!isPermitted) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSION);
        } else {
            initExtra();
            init(savedInstanceState);
        }
    }

    /**
     * Runs setup with a null bundle, since the bundle from onCreate is not kept.
     */
    private void onPermissionGranted(int requestCode) {
        initExtra();
        init(null);
    }

    /**
     * Only the request made in onCreate leads to the blocking tip dialog; other request codes are
     * ignored here.
     */
    private void onPermissionNotGranted(int requestCode) {
        if (requestCode == REQUEST_PERMISSION) {
            showPermissionTipDialog();
        }
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled, so the only way out is its
     * button, which opens this app's system settings page and finishes the activity.
     */
    private void showPermissionTipDialog() {
        if (permissionTipDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_no_permission_in_upime, null);
            contentView.findViewById(R.id.tvGotoSetting).setOnClickListener(v -> {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                finish();
            });

            permissionTipDialog = new AlertDialog.Builder(this, R.style.Dialog_FullScreen)
                    .setCancelable(false)
                    .setView(contentView)
                    .create();
        }
        // Keeps the same dialog from being shown twice when permissions are denied again.
        if (!permissionTipDialog.isShowing()) {
            permissionTipDialog.show();
        }
    }

    /**
     * Hook called just before init, on both the direct path and the permission-granted path.
     */
    protected void initExtra() {
    }


    /**
     * Must run after permissions are held. It initialises flutterModule and mPictureProcess, which
     * the insert, picker and activity-result paths rely on.
     */
    protected void init(Bundle savedInstanceState) {
        mIsPad = CommUtil.isPad(this);

        skinId = getIntent().getIntExtra(EXTRA_SKIN_ID, -1);
        flutterModule.init(this, false);
        mPictureProcess = new PictureProcess(this);
        // Whenever the system bars come back, which clears the fullscreen flag, the activity hides
        // them again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideSystemUI();
            }
        });

        // Subscribes to message type 2000, decoded as ThemeMessage, and to type 2004. cmdObserver
        // dispatches both, and onDestroy unsubscribes it.
        MessageCenter.INSTANCE.subscribe(this, cmdObserver,
                new CtrlMessageKey(2000, ThemeMessage.class),
                new CtrlMessageKey(2004)
        );
    }

    /**
     * Checks camera, audio and storage in that order and stops at the first missing one, logging
     * only that one.
     */
    private boolean checkUpimeNeedPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("BriretixLCSDK", "permission needed: " + Manifest.permission.CAMERA);
            return false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("BriretixLCSDK", "permission needed: " + Manifest.permission.RECORD_AUDIO);
            return false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("BriretixLCSDK", "permission needed: " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }

        return true;
    }

    /**
     * Reads the counts from the parameter list by position: index 1 is audio, 2 video, 3 screen
     * share, and 4 small boards, read only when the list has more than four entries; index 0 is
     * ignored. E.g. [x, 1, 2, 0] sets audio 1, video 2 and screen 0, and leaves smallBoardCount as
     * it was.
     */
    private void handleMediaCountChanged(CTMessage msg) {
        audioCount = (int) ((List<?>) msg.getParams()).get(1);
        videoCount = (int) ((List<?>) msg.getParams()).get(2);
        screenShareCount = (int) ((List<?>) msg.getParams()).get(3);
        if (((List<?>) msg.getParams()).size() > 4) {
            smallBoardCount = (int) ((List<?>) msg.getParams()).get(4);
        }
        logger.info(
                String.format("Media count changed. audio:%d, video:%d, screen:%d, Max:%d",
                        audioCount, videoCount, screenShareCount, CommUtil.getMaxMediaCount(this)));
    }

    /**
     * Applies the skin matched by the theme message and tells the live-class listener, if one is
     * set, the new skin id.
     */
    private void handleThemeChanged(ThemeMessage themeMessage) {
        // A missing border image, or the literal text null, is replaced with an empty string
        // before matching, and the raw message is logged.
        if (themeMessage.getBorderImage() == null || "null".equals(themeMessage.getBorderImage())) {
            themeMessage.setBorderImage("");
            logger.error("server sends themmessage: " + themeMessage.toString());
        }
        SkinBean skinBean = themeMessage.getMatchedSkin();
        if (skinBean != null) {
            SkinHelper.setSkin(this, skinBean);
            if (Globals.INSTANCE.getLiveClassListener() != null) {
                Globals.INSTANCE.getLiveClassListener().onSkinChanged(skinBean.id);
            }
            logger.debug("Theme changed");
        } else {
            logger.error("No matched theme");
        }
    }


    /**
     * Shows a non-cancellable prompt whose only button finishes the activity. Any exit dialog
     * already showing is dismissed first, so only one exists at a time.
     */
    protected void showExitDialog(String content) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new GroupOperationDialog(this);
        dialog.setContent(getString(R.string.general_prompt), content);
        dialog.setCancelable(false);
        dialog.setOkContent(R.string.exit);
        dialog.setClickOKButton(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.hideCancel();
        dialog.show();
    }

    /**
     * Immersive sticky mode keeps the bars hidden and lets them show only briefly after a swipe.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                // Hide nav bar
                View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Do full screen
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // Keep immersive after bars are revealed
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public boolean isPad() {
        return mIsPad;
    }

    /**
     * Builds the UI only once: if the tool bar or the board fragment already exists, nothing
     * happens. startUpime runs before buildUI, so the parameters from getUpimeParams are in place
     * when the board fragment is created.
     */
    protected void setupBaseUimpeUI(int toolBarContainerId, int upimeContainerId) {
        if (toolBar == null && upimeFragment == null) {
            flutterModule.startUpime(getUpimeParams());
            toolBar = ToolBar.getToolBar();
            // commitAllowingStateLoss lets the transaction go through even after state was saved;
            // the isDestroyed check skips it once the manager is gone.
            if (!getSupportFragmentManager().isDestroyed()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(toolBarContainerId, toolBar)
                        .commitAllowingStateLoss();
            }
            upimeFragment = flutterModule.buildUI();
            if (!getSupportFragmentManager().isDestroyed()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(upimeContainerId, upimeFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on while the activity is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Posted rather than called directly, so the bars are hidden after the current message has
        // been handled.
        handler.post(this::hideSystemUI);
        // Registers this activity as the global current board through a weak reference, so the
        // global does not keep a finished activity alive. onFinishLocalFile looks the board up
        // here.
        Globals.INSTANCE.setCurrentUpimeBoard(new WeakReference<>(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        try {
            // The global board and the message subscription are cleared before super.onDestroy.
            // Any exception on this path is printed rather than thrown.
            Globals.INSTANCE.setCurrentUpimeBoard(null);
            MessageCenter.INSTANCE.unsubscribe(cmdObserver);
            super.onDestroy();
            if (mPictureProcess != null) {
                mPictureProcess.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 接收收到Message后的事件
    private MessageObserver cmdObserver = new MessageObserver() {
        @Override
        public boolean onMessage(Message message, MethodChannel.Result result) {
            // The casts rely on the keys subscribed in init: type 2000 arrives as ThemeMessage and
            // 2004 as CTMessage. The observer returns false for every message.
            if (message.getType() == 2000) {
                ThemeMessage themeMessage = (ThemeMessage) message;
                handleThemeChanged(themeMessage);
            } else if (message.getType() == 2004) {
                handleMediaCountChanged((CTMessage) message);
            }
            return false;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPermissionGranted = grantResults.length > 0;
        // An empty grantResults array, as from an interrupted request, counts as not granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
                break;
            }
        }

        // A single denied entry counts as a denial of the whole request.
        if (isPermissionGranted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionNotGranted(requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result goes to onFinishLocalFile whatever the result code. Other results
        // reach mPictureProcess only on RESULT_OK.
        if (requestCode == REQ_OPEN_LOCAL_FILE) {
            onFinishLocalFile(data);
        } else {
            // Request codes 1105 and 1106 call the camera hook before the picture processor sees
            // the result.
            if (requestCode == 1105 || requestCode == 1106) {
                onFinishCamera();
            }
            if (resultCode == Activity.RESULT_OK)
                mPictureProcess.onProcessResult(requestCode, resultCode, data);
        }
    }

    // 选择本地文件回调
    protected void onFinishLocalFile(Intent data) {
        // A null intent is ignored, and so is a result whose path or MIME type cannot be resolved.
        if (data != null) {
            logger.debug("onActivityResult data:" + data);
            Uri uri = data.getData();
            String filePath = CommUtil.getPath(mContext, uri);
            String mimeType = data.resolveType(mContext);
            logger.debug("onActivityResult filePath: " + filePath + ", mimeType: " + mimeType);

            if (mimeType != null && filePath != null) {

                // 判断文件大小
                boolean longFileLength = CommUtil.isLongFileLength(filePath);
                // Files over CommUtil's size threshold are rejected with a toast before any object
                // is built.
                if (longFileLength) {
                    Toast.makeText(mContext, R.string.exceed_file_length_threshold, Toast.LENGTH_SHORT).show();
                    return;
                }

                UpimeObject object = new UpimeObject();
                object.title = CommUtil.getFileNameByPath(filePath);
                object.info = filePath;
                // getSupportedType returns -1 for an unsupported MIME type. Types 4 and 5 are
                // marked for PDF conversion, which resolveWordAndExcel checks.
                object.type = UpimeObject.getSupportedType(mimeType);
                if (object.type == 4 || object.type == 5) {
                    object.shouldConvertToPdf = true;
                }
                if (object.type != -1) {
                    // Inserts through the globally registered board, which onResume sets to the
                    // resumed activity, rather than calling this instance directly.
                    UpimeBoard upimeBoard = null;
                    if (Globals.INSTANCE.getCurrentUpimeBoard() != null) {
                        upimeBoard = Globals.INSTANCE.getCurrentUpimeBoard().get();
                    }
                    if (upimeBoard != null) {
                        upimeBoard.insertObject(object);
                    } else {
                        logger.error("onActivityResult insert fail, No UpimeBoard found");
                    }
                } else {
                    logger.error("onActivityResult unsupported file type: " + mimeType);

                    Toast.makeText(mContext, R.string.unsupport_file_type, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // 拍照回调
    protected void onFinishCamera(){}

    protected void insertLocalFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = UpimeObject.getSupportedTypeArray();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        startActivityForResult(intent, REQ_OPEN_LOCAL_FILE);
    }

    /**
     * Insert upime object to upime board.
     */
    @Override
    public boolean insertObject(UpimeObject object) {
        logger.debug("insertObject..." + object);

        // Returns false only for a null info or a full media count. Otherwise it returns true at
        // once, before the UI-thread work below has run or any download has finished.
        if (object.info == null) {
            logger.error("insertObject. Invalid object info.");
            return false;
        }

        // Any open resource center is dismissed before the insert.
        IResourceProvider resourceProvider = Globals.INSTANCE.getResourceProvider();
        if (resourceProvider != null) {
            resourceProvider.dismissResourceCenter();
        }

        // 音视频数量限制
        if (object.type == 6 || object.type == 7) {
            // Audio or video (types 6 and 7) is refused once the audio, video and screen-share
            // counts together reach the maximum. E.g. 1 + 2 + 1 = 4 against a maximum of 4 is
            // refused.
            int maxMediaCount = CommUtil.getMaxMediaCount(this);
            int totalNum = audioCount + videoCount + screenShareCount;
            if (totalNum >= maxMediaCount) {
                logger.warn("Exceeding the max media count:" + maxMediaCount);
                Toast.makeText(this, R.string.exceed_max_media_count,Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Read before posting, so the dispatch uses the mode in force at call time. In mode 1,
        // types 3, 4, 5, 8 and 9 are sent as insert messages instead of being previewed locally.
        int openFileMode = Globals.INSTANCE.getOpenFileMode();

        // Everything below runs on the UI thread because it may show dialogs, toasts or fragments.
        runOnUiThread(() -> {
            switch (object.type) {
                // Type 2 images: info is turned into a string. An http address is downloaded first
                // and saved under the URL's last path segment; the image is then cropped unless it
                // is a GIF.
                case 2:
                    String info = object.info.toString();
                    if (TextUtils.isEmpty(info)) {
                        logger.warn("Insert image error: info is null");
                        return;
                    }
                    if(info.startsWith("http")){
                        showLoading();
                        downloadFile(info, Uri.parse(info).getLastPathSegment(), new DownloadFileCallback() {
                            @Override
                            public void onSuccess(String localImageFilePath) {
                                hideLoading();
                                dealImageAndInsert(localImageFilePath);
                            }

                            @Override
                            public void onError() {
                                hideLoading();
                                Toast.makeText(BaseUpimeActivity.this, R.string.file_download_fail, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        dealImageAndInsert(info);
                    }
                    break;
                case 1:
                    insertPPT(object.info, object.title);
                    break;
                // Type 3 outside mode 1 handles only String info. A remote file is downloaded and
                // info is replaced by the local path before the page preview opens.
                case 3:
                    if(openFileMode == 1){
                        new InsertPdfMessage(object.info,object.title).send();
                    }else {
                        if (object.info instanceof String) {
                            String infoStr = (String) object.info;
                            if (infoStr.startsWith("http")) {
                                showLoading();
                                downloadFile(infoStr, Uri.parse(infoStr).getLastPathSegment(), new DownloadFileCallback() {
                                    @Override
                                    public void onSuccess(String localImageFilePath) {
                                        hideLoading();
                                        object.info = localImageFilePath;
                                        pdfPreview(object);
                                    }

                                    @Override
                                    public void onError() {
                                        hideLoading();
                                        Toast.makeText(BaseUpimeActivity.this, R.string.file_download_fail, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                pdfPreview(object);
                            }
                        }
                    }

                    break;
                // Types 4 and 5 go to resolveWordAndExcel outside mode 1. Types 8 and 9 are
                // accepted only in mode 1; otherwise they show a file-type error with the type
                // number.
                case 4:
                case 5:
                    if(openFileMode == 1){
                        new InsertPdfMessage(object.info,object.title).send();
                    }else {
                        resolveWordAndExcel(object);
                    }
                    break;
                case 8:
                    if(openFileMode == 1){
                        new InsertWordMessage(object.info,object.title).send();
                    }else {
                        Toast.makeText(BaseUpimeActivity.this,getString(R.string.file_type_error,object.type),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 9:
                    if(openFileMode == 1){
                        new InsertExcelMessage(object.info,object.title).send();
                    }else {
                        Toast.makeText(BaseUpimeActivity.this, getString(R.string.file_type_error,object.type), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Type 7 is sent as video and type 6 as audio.
                case 6:
                case 7:
                    insertAV(object.info, object.type == 7,
                            object.title);
                    break;
                // Any other type is dropped without a message, though insertObject still returns
                // true.
                default:
                    break;
            }
        });
        return true;
    }

    /**
     * Only local String paths are handled; an http address is refused with a toast. Files not
     * marked shouldConvertToPdf go straight to the page preview, and the rest are converted on the
     * server first.
     */
    protected void resolveWordAndExcel(UpimeObject object) {
        if (object.info instanceof String) {
            String info = (String) object.info;
            // 媒体是否允许从网络添加
            if (info.startsWith("http")) {
                Toast.makeText(BaseUpimeActivity.this
                        , R.string.unsupport_file_type
                        , Toast.LENGTH_SHORT).show();
            } else {

                if (!object.shouldConvertToPdf) {
                    pdfPreview(object);
                    return;
                }

                // Without a resource provider the conversion cannot be signed, so it is only
                // logged and no loading dialog is shown.
                IResourceProvider resourceProvider = Globals.INSTANCE.getResourceProvider();
                if (resourceProvider != null) {

                    Map<String, Object> params = new HashMap<>();
                    // 1:文档转化
                    params.put("op", 1);
                    // The loading dialog shown here is hidden at every end of the chain: empty
                    // sign, timeout, error, non-string result, failed download or successful
                    // download.
                    showLoading();
                    // The sign from signQuery goes into ConvertToPdfRequest; an empty sign ends
                    // the flow with a parse-failure toast.
                    resourceProvider.signQuery(params, (sign) -> {
                        logger.debug("signQuery " + sign);
                        if (!TextUtils.isEmpty(sign)) {
                            // The result handler gets a timeout of 600_000. A String result is
                            // taken as the converted file's URL and downloaded, and the local copy
                            // replaces info before the preview opens.
                            new ConvertToPdfRequest(sign, info).send(new TimeoutRequestResult(600_000) {
                                @Override
                                public void success(Object o) {
                                    super.success(o);
                                    logger.debug("convertToPdf success: " + o);
                                    if (o instanceof String) {
                                        Uri uri = Uri.parse(info);
                                        downloadFile(o.toString(), uri.getLastPathSegment(), new DownloadFileCallback() {
                                            @Override
                                            public void onSuccess(String localImageFilePath) {
                                                hideLoading();
                                                object.info = localImageFilePath;
                                                pdfPreview(object);
                                            }

                                            @Override
                                            public void onError() {
                                                hideLoading();
                                                Toast.makeText(BaseUpimeActivity.this, R.string.file_download_fail, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        hideLoading();
                                        Toast.makeText(BaseUpimeActivity.this, R.string.file_parse_fail, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onTimeout() {
                                    hideLoading();
                                    Toast.makeText(BaseUpimeActivity.this
                                            , R.string.file_parse_fail, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void error(String s, String s1, Object o) {
                                    super.error(s, s1, o);
                                    hideLoading();
                                    Toast.makeText(BaseUpimeActivity.this
                                            , R.string.file_parse_fail, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            hideLoading();
                            Toast.makeText(this, R.string.file_parse_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    logger.error("resourceProvider not found");
                }
            }
        }
    }

    /**
     * Package-private and final so other classes in this package can close the spinner. It does
     * nothing when no dialog is showing.
     */
    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused. Its transparent background and non-cancellable
     * setting leave only the spinner, blocking input until hideLoading.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setView(new ProgressBar(this))
                    .create();
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        loadingDialog.show();
    }

    private void getPdf(String url, String localFileName, DownloadFileCallback callback) {
        logger.debug("getPdf: "+url);
        try {
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils.INSTANCE.fileService()
                .getPdf(url)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((ResponseBody body) -> {

                    logger.debug("getPdf: "+body.contentType());
                    String subtype = body.contentType().subtype();
                    String fileName = localFileName;
                    if(!fileName.endsWith(subtype)){
                        fileName = fileName+"."+subtype;
                    }
                    String localImageFilePath = CommUtil.getDownloadFilePath(this, fileName);
                    InputStream inputStream = body.byteStream();
                    GlobalsKt.saveToFile(inputStream, localImageFilePath);
                    runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onSuccess(localImageFilePath);
                        }
                    });
                }, e -> {
                    logger.debug("getPdf error: " + e);
                    runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onError();
                        }
                    });
                });
    }
    /**
     * Streams the response body into the app's download path for localFileName, then calls back on
     * the UI thread with that path; any error reaches onError instead.
     */
    final void downloadFile(String url, String localFileName, DownloadFileCallback callback) {
        System.out.println("downloadFile: " + url);
        // The network call and the file write both run on the io scheduler, off the main thread.
        // AutoDispose ties the subscription to the activity lifecycle and disposes it at the
        // matching end event, after which neither callback is delivered.
        HttpUtils.INSTANCE.fileService()
                .downloadWithObservable(url)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((ResponseBody body) -> {

                    logger.debug("downloadFile: "+body.contentType());
                    String localImageFilePath = CommUtil.getDownloadFilePath(this, localFileName);
                    logger.debug("downloadFile: localImageFilePath: " + localImageFilePath);
                    InputStream inputStream = body.byteStream();
                    GlobalsKt.saveToFile(inputStream, localImageFilePath);
                    runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onSuccess(localImageFilePath);
                        }
                    });
                }, e -> {
                    logger.debug("throwable " + e);
                    runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onError();
                        }
                    });
                });
    }

    /**
     * Callbacks for downloadFile. Both run on the UI thread, so they may touch views and dialogs
     * directly.
     */
    interface DownloadFileCallback {
        void onSuccess(String localImageFilePath);

        void onError();
    }

    /**
     * Board exit request: finishes the activity and always reports success.
     */
    @Override
    public boolean exit(String reason) {
        logger.debug("exit with reason " + reason);
        finish();
        return true;
    }

    /**
     * Sends the slide object and title as one request and always returns true.
     */
    protected boolean insertPPT(Object ppt, String title) {
        logger.debug("Insert PPT: " + ppt + ", " + title);

        new InsertPPTRequest(ppt, title).send();

        return true;
    }

    /**
     * A seam for subclasses, which can pick the native page preview or previewPdfInFlutter; this
     * version uses the native preview.
     */
    protected void pdfPreview(UpimeObject object) {
        previewPdf(object);
    }

    /**
     * Sends the preview to the board side instead. info must be a String path, since it is cast.
     */
    protected void previewPdfInFlutter(UpimeObject object) {

        logger.debug("Insert PDF : " + object);

        PreviewPdfRequest req = new PreviewPdfRequest();
        req.path = (String) object.info;
        req.title = object.title;
        req.type = object.type;
        req.send();

    }

    /**
     * Parameters passed to flutterModule.startUpime when setupBaseUimpeUI first builds the UI.
     */
    protected abstract Map<String, Object> getUpimeParams();

    /**
     * View whose id serves as the fragment container for the PDF preview; previewPdf shows it and
     * hidePdfPreview hides it.
     */
    protected abstract View getPreviewContainer();

    /**
     * Sends one audio or video insert request and always returns true.
     */
    protected boolean insertAV(Object av, boolean isVideo, String title) {
        logger.debug("Insert AV: " + av + ", " + title);

        InsertAVRequest req = new InsertAVRequest();
        req.avInfo = av;
        req.isVideo = isVideo;
        req.title = title;
        req.send();

        return true;
    }

    /**
     * GIF files skip cropping and are inserted at their own size. Other images go to the crop
     * step, whose result comes back through mPicturePickListener.
     */
    protected void dealImageAndInsert(String localImageFilePath) {
        // GIF is not cropped
        if (localImageFilePath.toLowerCase().endsWith(".gif")) {
            insertImage(localImageFilePath);
        } else {
            mPictureProcess.cropImageFile(new File(localImageFilePath), mPicturePickListener);
        }
    }

    /**
     * Refuses to start while a fragment already sits in the preview container, so only one preview
     * exists at a time.
     */
    protected void previewPdf(UpimeObject object) {
        if (getSupportFragmentManager().findFragmentById(getPreviewContainer().getId()) != null) {
            logger.warn("Failed to preview PDF. Please finish activity immediately after calling insertObject()");
            return;
        }
        PdfPreview pdfPreview = PdfPreview.newInstance((String) object.info);
        View previewContainer = getPreviewContainer();
        previewContainer.setVisibility(View.VISIBLE);
        // The callback is set right after the commit, which only schedules the transaction, so it
        // is attached before the fragment can report a selection.
        if (!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(previewContainer.getId(), pdfPreview, "pdfPreview")
                    .commitAllowingStateLoss();
        }
        pdfPreview.setCallback(new PdfPreview.Callback() {
            @Override
            public void onPageSelected(List<PdfPreview.PdfItem> pdfItems) {
                // Several selected pages go in as one multi-image request and a single page as one
                // image; both paths close the preview.
                int size = pdfItems.size();
                if (size > 1) {
                    insertPDFs(pdfItems);
                } else if (size == 1) {
                    insertOnePagePDF(pdfItems.get(0));
                } else {
                    logger.warn("No PDF page is selected!!");
                }
            }

            @Override
            public void onClose() {
                hidePdfPreview();
            }
        });
    }

    /**
     * Hides the container first and then removes whatever fragment it holds, so previewPdf can
     * open a new preview afterwards.
     */
    protected void hidePdfPreview() {
        View previewContainer = getPreviewContainer();
        previewContainer.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(previewContainer.getId());
        if (fragment != null && !getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Uses the page's own path and size, then closes the preview.
     */
    protected void insertOnePagePDF(PdfPreview.PdfItem pdfItem) {
        InsertImageRequest req = new InsertImageRequest();
        req.path = pdfItem.path;
        req.width = pdfItem.width;
        req.height = pdfItem.height;
        req.send();
        hidePdfPreview();
    }

    /**
     * Sends all page paths in selection order. While the request's width or height is still 0,
     * each item may set it, so the first non-zero value wins; e.g. widths 0, 800 and 600 give 800.
     */
    protected void insertPDFs(List<PdfPreview.PdfItem> pdfItems) {
        InsertImagesRequest req = new InsertImagesRequest();
        List<String> listPath = new ArrayList<>();
        for (PdfPreview.PdfItem item : pdfItems) {
            listPath.add(item.path);
            if (req.width == 0) {
                req.width = item.width;
            }
            if (req.height == 0) {
                req.height = item.height;
            }
        }
        req.listPath = listPath;
        req.send();
        hidePdfPreview();
    }

    /**
     * Empty paths are ignored; the size is read with ImageUtil.getBitmapSize.
     */
    protected void insertImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        InsertImageRequest req = new InsertImageRequest();
        req.path = path;
        int[] result = ImageUtil.getBitmapSize(path);
        req.width = result[0];
        req.height = result[1];
        req.send();
    }

    /**
     * Gallery pick of a single picture, with cropping and landscape orientation. The chosen image
     * is delivered to mPicturePickListener.
     */
    protected void insertImageFromGallery(){
        mPictureProcess.setPictureFrom(PictureFrom.GALLERY);
        mPictureProcess.setClip(true);
        mPictureProcess.setMaxPictureCount(1);
        mPictureProcess.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mPictureProcess.execute(mPicturePickListener);
    }

    /**
     * Calls the onPrepareCamera hook first; unlike the gallery flow, it sets no orientation.
     */
    protected void insertImageFromCamera(){
        onPrepareCamera();
        mPictureProcess.setPictureFrom(PictureFrom.CAMERA);
        mPictureProcess.setClip(true);
        mPictureProcess.setMaxPictureCount(1);
        mPictureProcess.execute(mPicturePickListener);
    }

    protected void onPrepareCamera(){}

    /**
     * Captures the board fragment as a bitmap, writes it to screen_shot.jpg in the external cache,
     * replacing any earlier capture, and passes it to the crop step.
     */
    protected void insertScreenShot(){
        Bitmap bitmap = upimeFragment.getBitmap();
        if (bitmap != null) {
            String path = getExternalCacheDir().getPath() + "/screen_shot.jpg";
            saveBitmap(bitmap,path);
            // saveBitmap deletes the file when writing fails, so a missing file means the save
            // failed.
            if (!new File(path).exists()) {
                logger.error("Failed to save screen shot");
                return;
            }
            dealImageAndInsert(path);
        } else {
            logger.error("Failed to capture screen");
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. A compress failure is turned into an IOException,
     * so the same handler deletes the partial file.
     */
    protected void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(path);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                throw new IOException("Bitmap compress failed");
            }
            output.flush();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            new File(path).delete();
        } finally {
            // Runs after a normal close too; closing an already closed FileOutputStream has no
            // effect.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
