/*
 * Hosts a web page in a WebViewWrapper and does native work on the page's behalf: picking or
 * shooting images and videos, recording MP3 audio, preparing folders and uploading homework,
 * recording and uploading mini lessons with drafts, and changing brightness, eye-protection timers
 * and QR login. The page calls the @JavascriptInterface methods with JSON-array strings, and these
 * run on the WebView's bridge thread. The fragment stores the callback id from each call in a
 * field and later answers by evaluating window.__record_callback with that id. Results from
 * background work reach the UI thread through WeakHandler messages or through broadcasts handled
 * in initBroadCast. Folder state is shared between calls: startEditor fills rootFolderName and
 * pathList, and insertImages, startRecord, finishRecord and finishEditor read them, so startEditor
 * must run first.
 */
package com.briretix.student.lib.fragment.pad;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.briretix.upime.IMiniLessonListener2;
import cn.briretix.upime.IUploadListener;
import cn.briretix.upime.LessonInfo;
import cn.briretix.upime.MiniLessonConfig;
import cn.briretix.upime.OSSParams;
import cn.briretix.upime.StyleUpime;
import cn.briretix.upime.UpimeBoard;
import cn.briretix.upime.UpimeConfig;
import cn.briretix.upime.UploadMLParams;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.ZySendToOSSUtil;
import com.briretix.student.lib.activity.BaseActivity;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.QrCodeActivity;
import com.briretix.student.lib.activity.SSActivity;
import com.briretix.student.lib.activity.WebWrapper;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GetSignReq;
import com.briretix.student.lib.api.request.UploadMiniReq;
import com.briretix.student.lib.api.request.UploadTokenReq;
import com.briretix.student.lib.api.response.GetSignResp;
import com.briretix.student.lib.api.response.OrgSettingResp;
import com.briretix.student.lib.api.response.TokenResp;
import com.briretix.student.lib.api.response.UploadMiniResp;
import com.briretix.student.lib.fragment.BaseFragment;
import com.briretix.student.lib.fragment.pad.datacenter.DataCenterPadFragment;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.model.ClassInfo;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.record.VideoFile;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.sliderValidata.SliderValidata;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.CompressImageUtil;
import com.briretix.student.lib.util.DataCleanManager;
import com.briretix.student.lib.util.DownloadDataUtil;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.MiniNameUtil;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.util.UpimeUtils;
import com.briretix.student.lib.view.JoinExperiencedClassDialog;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.WebViewWrapper;
import com.briretix.student.lib.view.progressDialog;
import com.briretix.util.Image;
import com.briretix.util.Permission;
import com.briretix.util.SoftKeyboardUtil;
import com.briretix.util.ZIP;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.soulwolf.image.picturelib.PictureFrom;
import net.soulwolf.image.picturelib.PictureProcess;
import net.soulwolf.image.picturelib.exception.CameraOpenException;
import net.soulwolf.image.picturelib.listener.OnPicturePickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Main.MyListener and installs itself as Main.myListener in onResume, clearing it in
 * onPause, so only the resumed instance receives those calls.
 */
public class WebFragment extends BaseFragment implements Main.MyListener {
    /**
     * Request code for the mini-lesson maker activity; onActivityResult answers it by calling
     * uploadMiniCourse(Intent).
     */
    private static final int MINI_REQUEST_CODE = 999;
    /**
     * Request code for the QA recorder started by dealRecode; a RESULT_OK answer fires recordCB
     * once and then clears it.
     */
    private static final int QA_REQUEST_CODE = 998;
    public static final String CLOSE_CHECK_HOMEWORK="close_check_homework";
    public static final String BROADCAST_ACTION = "com.briretix.fupdateBroadcast";

    /**
     * WeakHandler message codes. START_RECORD_SUCC and START_RECORD_FAIL are 0 and 1, the same
     * numbers the page receives as the second callback argument after startRecord.
     */
    public static final int START_RECORD_SUCC = 0;
    public static final int START_RECORD_FAIL = 1;
    public static final int STOP_RECORD = 2;
    public static final int TAKE_PHOTO_SUCCESS = 3;
    public static final int FINISH_EDITOR = 4;
    public static final int PIGAI_SUCC = 5;
    public static final int DOWNLOAD_SUCC = 6;
    public static final int PUBLISH_ANSWER_SUCC = 7;
    public static final int ASSIGN_UPIME = 8;
    /**
     * Passed as the validity length to UploadMLParams.buildBaseQuery in sendToOss, next to the
     * validBegin value that the signing request produced.
     */
    private static final int VALIDTIME = 3600;

    /**
     * Request code checked in onRequestPermissionsResult; when it is granted, DownloadDataUtil
     * runs with downloadParams.
     */
    public static final int WRITE_READ_STROAGE_PERMISSION = 666;
    public static final int PUNCH_CLOCK = 10;
    public static final int SHARE_SUCCESS=11;
    public static final int MSG_MINI_PROGRAM_RESULT = 18;

    public static final String SHARE_PICTURE_SUCCESS = "share_picture_success";
    public static final String PASSWORD = "PASSWORD_MD5_PLACEHOLDER";
    /**
     * Created in onCreate and created again in init. It is built on the main thread there, so its
     * messages are handled on the main thread, where WebView calls are allowed.
     */
    public WeakHandler handler;

    /**
     * Key written into each draft JSON by saveDraftMessage; openDraft reads it to choose between
     * retrying the upload and reopening the editor.
     */
    private static final String MINI_SEND_FAILED = "send_failed";

    /**
     * What value for picked or compressed video lists that the handler forwards to videoCb;
     * takeVideo also uses it as an activity request code.
     */
    public final static int VIDEO_PATH = 4112;

    public final static String PIZHU_SUCC = "pizhu_succ";
    public static final String PIZHU_FILE_ID = "pizhu_file_id";
    public static final String PIZHU_URL = "pizhu_url";
    public final static String PGDURATION = "pg_duration";

    public static final String CMDS = "cmds";

    public static final String IS_ZYJ = "is_zyj";
    public static final String PIGAI_CB = "pigai_cb";
    public static final String IAMGE_NAME_LIST = "image_name_list";
    public static final String HOEEWORK_ID = "zyId";
    public static final String RCMDS = "rcmds";
    public static final String PI_ZHU = "pizhu";
    public static final String PLIST_PATH = "plist_path";
    /**
     * Name of the subfolder below the external files directory that holds mini-lesson recordings,
     * laid out as <external>/mini/<groupId>/<millis>, one folder per lesson.
     */
    private static final String COURSE_SAVE_PATH = "mini";
    /**
     * The source value "cam" selects the camera in insertImages and insertMultimedia. HEAD, COVER
     * and SHAREDIR are pwd values that send images to a fixed folder under filesDir.
     */
    public static final String CAMERA = "cam";
    public static final String COVER = "cover";
    public static final String HEAD = "head";
    public static final String SHAREDIR = "shareDir";
    public static final String EVALUATE_SCORE = "evaluate_score";
    public static final String EVALUATE_LABEL = "evaluate_label";
    public static final String EVALUATE_COMMENT = "evaluate_comment";
    public static final int SAVE_INVITE = 12;

    long duration;
    public boolean isZYJ;
    public String imagePath;
    /**
     * Arguments of the latest insertImages call. insertMultimedia sets it to null, and the
     * TAKE_PHOTO_SUCCESS handler then answers videoCb instead of element 2 of this array.
     */
    public JSONArray insertImageJson;
    protected String url;
    protected boolean refresh = false;

    protected View view;
    public WebViewWrapper webView;
    // --------------上传参数
    public String zyId;// 作业id
    /**
     * Folders created by startEditor when it gets no callback, in the order given. Index 0 is
     * written and uploaded by finishEditor, index 1 serves the "cmds" key and index 2 the other
     * keys. A name that is rejected or fails to create is left out, which shifts the later
     * indices.
     */
    public ArrayList<String> pathList = new ArrayList<>();
    /**
     * Root folder under filesDir chosen by the first name in a startEditor call that has a
     * callback; it also receives info.plist and, for some keys, recordings and images.
     */
    public String rootFolderName;
    public String rootFolderName2;
    /**
     * Callback id from startEditor's second element. When it is empty the fragment is in
     * homework-editor mode; otherwise it is in punch-clock mode, and finishEditor, upimeRecorder
     * and the handler all branch on this value.
     */
    public String cb = "";
    /**
     * Kept in a field so that savePhotoToAlbum can finish in onRequestPermissionsResult after the
     * storage permission prompt returns.
     */
    private String cb2 = "";
    public String mp3Name;
    public int evaluate_score;
    public int evaluate_label;
    public String evaluate_comment;
    public String pigaiCb;
    public String pigaiFileId;
    public String pigaiUrl;
    public String pigaiType;
    public String publishAnswerCb;

    SoftKeyboardUtil keyboardUtil;

    // 录音相关
    public String startRecordCb;
    /**
     * Created by doStartRecord and stopped by the STOP_RECORD handler case. mp3Name is shared the
     * same way, so finishRecord reports the file name of the latest start.
     */
    public MP3Recorder mp3Recorder;
    public String stopRecordCb;


    /**
     * Toggled by requireFullscreen, together with the broadcast that hides or shows the main
     * navigation bar.
     */
    public boolean inmain = true;// 是否在main页，如果不在，就需要把底部导航隐藏
    public boolean needPause = false;
    public int downIndex = 0;
    public JSONArray downLoadInfoArray;
    public String finishEditorCb;
    public long pgDuration = 0;
    private String downloadParams = "";
    private String base64Img;
    private String filename;

    String name;
    public LoadingDialog myDialog;
    public LoadingDialog loadingDialog;
    private LoadingDialog uploadingDialog;

    /**
     * Starts the slider check in startGraphCaptch; onActivityResult reads its result through
     * getSlideData.
     */
    protected SliderValidata mSlider;
    private String sliderCb;

    /**
     * Callback id of the current QA or mini recording. It is fired and cleared by the QA activity
     * result, a successful upload or the get_qa_success broadcast; onClosed and failProcess fire
     * it without clearing it.
     */
    String recordCB;
    /**
     * Set by the "mini" branch of dealRecode and by getDraftList. It selects the group folder for
     * draft listing and is sent as groupId in uploads.
     */
    String recordGroupID;
    public String recordUpimeCb;
    String recordTopic;


    StringBuilder gifPath;

    public PictureProcess mPictureProcess;
    /**
     * Routes picker results by the first path only. A first path ending in .mp4 sends the whole
     * list to video handling. Otherwise an oversize check may abort with no callback, and the rest
     * is compressed or, for GIFs, copied unchanged into imagePath. Every image result ends as a
     * TAKE_PHOTO_SUCCESS message.
     */
    OnPicturePickListener mPicturePickListener= new OnPicturePickListener() {
        @Override
        public void onSuccess(List<String> result) {
            Log.e("结果", result.size() + "---");
            if (result.size() == 0) return;
            String path = result.get(0);
            if (path.endsWith(".mp4") || path.endsWith(".MP4")) {
                solveVideoes(result);
            } else {
                if (FileUtil.judgeFileSize(mContext, result)) return;
                // A single result ending in .temp is compressed the same way as the general branch
                // below; the check only keeps it out of the GIF branch.
                if (result.size() == 1 && result.get(0).endsWith(".temp")) {
                    new CompressImageUtil().compressImage(mContext, imagePath, result, true, new CompressImageUtil.CompressCallBack() {
                        @Override
                        public void success(String temp) {
                            Message message = new Message();
                            message.what = TAKE_PHOTO_SUCCESS;
                            // A non-empty videoCb means the request came from insertMultimedia, so
                            // the page expects path/type/duration objects. Otherwise the
                            // compressor's comma-joined quoted list is wrapped in brackets and
                            // becomes a JSON array of path strings.
                            if (!videoCb.equals(""))
                                message.obj = getImageString(temp);
                            else
                                message.obj = "[" + temp + "]";
                            handler.sendMessage(message);
                        }
                    });
                } else if (result.get(0).endsWith(".gif") || result.get(0).endsWith(".GIF")) {// gif不压缩，直接复制
                    // Only .gif entries are kept here; other images in the same selection are
                    // dropped from the result.
                    List<String> gifList = new ArrayList<>();
                    for (String s : result) {
                        if (s.endsWith(".gif") || s.endsWith(".GIF")) {
                            gifList.add(s);
                        }
                    }
                    if (gifList.size() != 0) {
                        gifPath = new StringBuilder();
                        // Each GIF is copied under a random name and added as a quoted path, with
                        // a comma before every entry but the first. Two GIFs give
                        // "\"/x/a.gif\",\"/x/b.gif\"". An entry is "" when copyFile leaves an
                        // empty destination.
                        for (int i = 0, size = gifList.size(); i < size; i++) {
                            String newFileName = imagePath + "/" + CmdsUtils.getRandomId() + ".gif";
                            File sourceFile = new File(gifList.get(i));

                            if (!sourceFile.exists()) {
                                try {
                                    sourceFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The destination is created before copying; copyFile then overwrites
                            // it through a FileOutputStream.
                            File desFile = new File(newFileName);
                            if (!desFile.exists()) {
                                try {
                                    desFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (i != size - 1) {
                                gifPath.append("\"" + copyFile(sourceFile, desFile) + "\",");
                            } else {
                                gifPath.append("\"" + copyFile(sourceFile, desFile) + "\"");
                            }
                        }
                    }
                    Message message = new Message();
                    message.what = TAKE_PHOTO_SUCCESS;
                    if (!videoCb.equals(""))
                        message.obj = getImageString(gifPath.toString());
                    else
                        message.obj = "[" + gifPath.toString() + "]";
                    handler.sendMessage(message);
                } else {
                    new CompressImageUtil().compressImage(mContext, imagePath, result, true, new CompressImageUtil.CompressCallBack() {
                        @Override
                        public void success(String temp) {
                            Message message = new Message();
                            message.what = TAKE_PHOTO_SUCCESS;
                            if (!videoCb.equals(""))
                                message.obj = getImageString(temp);
                            else
                                message.obj = "[" + temp + "]";
                            handler.sendMessage(message);
                        }
                    });
                }
            }
        }

        // Splits the comma-joined list, strips the double quotes and wraps each path as an image
        // object with duration 0. For example "\"/p/a.jpg\",\"/p/b.jpg\"" becomes
        // [{"path":"/p/a.jpg","type":"image","duration":0},{"path":"/p/b.jpg",...}].
        private String getImageString(String result) {
            String temp = result;
            String[] matialPathss = temp.split(",");
            JSONArray newArray = new JSONArray();
            for (int j = 0; j < matialPathss.length; j++) {
                String path = matialPathss[j];
                path = path.replaceAll("\"", "");
                Map newMap = new HashMap();
                newMap.put("path", path);
                newMap.put("type", "image");
                newMap.put("duration", 0);
                JSONObject object = new JSONObject(newMap);
                newArray.put(object);
            }
            return newArray.toString();
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // Only a failure to open the camera is shown to the user, and the toast is posted to
            // the UI thread. Other picker errors are only printed.
            if (e instanceof CameraOpenException) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.makeText(mContext, R.string.err_open_camera, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    private RecordVideo mRecordVideo;//录制视频
    /**
     * RecordVideo callbacks. onCompress reports only final states to the page: progress 100 means
     * done and -1 means failed. onSuccess with progress 0 announces a new video before its
     * compression has finished.
     */
    private RecordVideo.Callback mCallback = new RecordVideo.Callback() {
        @Override
        public void onCompress(VideoFile info) {//录制结束后进入
            if (info.getProgress() == 100 || info.getProgress() == -1) {
                handlerCompressRsult(info);
            }
        }

        @Override
        public void onSuccess(VideoFile info) {
            logger.info("info:"+info);
            List<VideoFile> list = new ArrayList<>();
            list.add(info);
            if (info.getProgress() == 0) {
                handlerMultiVides(list);
            }
        }

        @Override
        public void onCompressMultiSucess(List<VideoFile> videoFiles) {
        }
    };

    /**
     * Stores the callback id from element 0 and opens the slider check on the UI thread. The
     * answer comes back through onActivityResult, which passes the slider data to that id.
     */
    @JavascriptInterface
    public void startGraphCaptch(String param) {
        logger.info("startGraphCaptch===>" + param);
        try {
            JSONArray array = new JSONArray(param);
            sliderCb = array.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getActivity().runOnUiThread(() -> mSlider.startSliderFragment(this));
    }

    /**
     * The page title comes from the "title" fragment argument; when no arguments were set it is
     * null.
     */
    @Override
    public String getName() {
        if (getArguments() == null) {
            return null;
        }
        return getArguments().getString("title");
    }

    /**
     * Builds the video recorder with compression and a maximum length of 5, plus the slider,
     * handler and picture picker. These must exist before onCreateView calls init, because the
     * bridge methods use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecordVideo = new RecordVideo();
        mRecordVideo.needCompress().maxLength(5).addCallback(mCallback).setMActivity(getActivity());
        mSlider = new SliderValidata();
        handler = new WeakHandler(this);
        mPictureProcess = new PictureProcess(this);
    }

    /**
     * Runs once, since it returns early when a webView already exists, and it needs a "url"
     * argument. The WebView joins the layout only when the wrapper reports onCompleted. The
     * JavaScript interfaces are registered at that point under "upimeNative_" and "p403", and the
     * URL is loaded, so the bridge does not exist before then.
     */
    protected void init() {
        if (webView != null) {
            return;
        }
        if (getArguments() == null) {
            logger.debug("init() getArguments() is null");
            return;
        }
        url = getArguments().getString("url", "");
        logger.info("web url:" + url);
        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                View view1 = webView.getWebView();
                ((ViewGroup) view).addView(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setProperty();
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.addJavascriptInterface(WebFragment.this, "upimeNative_");
                webView.addJavascriptInterface(WebFragment.this, "p403");
                webView.loadUrl(url);
                ImageUtil.getInsatnce().saveWebviewImageToGallery(getActivity(), view1, webView.isSystemCore);
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();
                logger.info("onPageFinished");
                // When each page finishes loading, the page is asked to report its document.title
                // back through showSourceTitle.
                showTitle();
            }
        });
        webView.init(getActivity());
        handler = new WeakHandler(this);
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            webView.evaluateJavascript("nativeBack();", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    if ("false".equals(value)) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).myBackPressed();
                        }
                    }
                }
            });
        }
        return true;
    }

    /**
     * One-shot reload. setRefresh raises the flag, and the next onResume reloads the initial URL
     * and clears the flag.
     */
    private void reload() {
        if (!refresh) {
            return;
        }
        refresh = false;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void setRefresh() {
        refresh = true;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending reload must happen before this fragment registers as Main's listener, so the
        // page is fresh when events arrive.
        reload();

        Main.myListener = this;
    }

    @Override
    public void onPause() {
        super.onPause();

        Main.myListener = null;
    }

    /**
     * The inflated view is cached, so init and the WebView setup run only once. Broadcast
     * receivers and the keyboard observer are registered on every call and undone in
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_empty, container, false);
            init();
        }
        initBroadCast();
        checkPermission();
        getKeyBoardHeight();
        return view;
    }

    private void checkPermission() {
        TextUtils.equals(appLike.getPwdMd5(), PASSWORD);
    }

    /**
     * Copies in 1 KB chunks and ignores any exception. The return in finally gives the
     * destination's absolute path whenever the destination ends non-empty, and "" otherwise; an
     * empty source therefore yields "".
     */
    public static String copyFile(File sourceFile, File destFile) {
        InputStream is = null;
        OutputStream os = null;
        try {

            try {
                is = new FileInputStream(sourceFile);
                os = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } finally {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            }
        } catch (Exception ex) {
        } finally {
            if (destFile.length() != 0) {
                return destFile.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Input is [folderNames, callbackId?]. Without a callback it resets pathList and creates each
     * name under filesDir/12138. With a callback the first name becomes rootFolderName under
     * filesDir, every name (the first included) is created inside it, and the page receives
     * rootFolderName. For example ["zy1","img"] creates filesDir/zy1, zy1/zy1 and zy1/img.
     */
    @JavascriptInterface
    //准备编辑之前，创建文件夹，对应h5的startEditor方法
    public void startEditor(String para) {
        try {
            JSONArray data = new JSONArray(para);
            if (data.length() > 1) {
                cb = (String) data.get(1);
            } else {
                cb = "";
            }
            JSONArray fileArray = (JSONArray) data.get(0);
            if (cb.equals("")) {
                String path = mContext.getFilesDir().getAbsolutePath();
                rootFolderName2 = path + "/12138";
                File zyFolder = new File(rootFolderName2);
                if (!zyFolder.exists()) {
                    zyFolder.mkdir();
                }
                pathList.clear();
                for (int i = 0; i < fileArray.length(); i++) {
                    String subPath = rootFolderName2 + "/" + fileArray.get(i);
                    File subFolder = new File(subPath);
                    // isInside accepts only paths strictly below the folder after
                    // canonicalisation, so "" (the folder itself) or "../x" is skipped and never
                    // reaches pathList.
                    if (!isInside(zyFolder, subFolder)) {
                        continue;
                    }
                    // mkdir returns false for an existing folder; isDirectory keeps such folders
                    // in pathList.
                    if (subFolder.mkdir() || subFolder.isDirectory()) {
                        pathList.add(subPath);
                    }
                }
            } else {
                for (int i = 0; i < fileArray.length(); i++) {
                    if (i == 0) {
                        String rootCandidate = mContext.getFilesDir().getAbsolutePath() + "/" + fileArray.get(0).toString();
                        File zyFolder = new File(rootCandidate);
                        // When the first name resolves outside filesDir the loop stops, and
                        // rootFolderName keeps whatever value an earlier call set.
                        if (!isInside(mContext.getFilesDir(), zyFolder)) {
                            break;
                        }
                        rootFolderName = rootCandidate;
                        zyFolder.mkdirs();
                    }
                    String path = rootFolderName + "/" + fileArray.get(i);
                    File subFolder = new File(path);
                    if (!isInside(new File(rootFolderName), subFolder)) {
                        continue;
                    }
                    subFolder.mkdirs();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Answers only in callback mode. The id and folder are placed inside double-quoted
        // JavaScript string literals with no escaping.
        if (!cb.equals("")) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String mcallback = "javascript:window.__record_callback(\"" + cb + "\",\"" + rootFolderName + "\");";
                    webView.evaluateJavascript(mcallback, null);
                }
            });
        }
    }

    /**
     * Input is [source, pwd, callbackId, maxCount?]. pwd picks imagePath: empty means
     * rootFolderName, "cmds" means pathList[1], head/shareDir/cover mean a folder under filesDir,
     * and any other value means pathList[2]. The pathList cases need startEditor to have created
     * that many folders first. The chosen result ends in the TAKE_PHOTO_SUCCESS handler.
     */
    @JavascriptInterface
    public void insertImages(String data) {
        if (mPictureProcess == null) {
            mPictureProcess = new PictureProcess(this);
            mPictureProcess.setOrientation(0);
        }
        logger.debug("insertImages:" + data);
        try {
            insertImageJson = new JSONArray(data);
            String pwd = insertImageJson.get(1).toString();
            if (TextUtils.isEmpty(pwd)) {
                imagePath = rootFolderName + "/";
            } else {
                if (TextUtils.equals(pwd, CMDS)) {
                    imagePath = pathList.get(1);
                } else if (TextUtils.equals(pwd, HEAD)) {
                    imagePath = mContext.getFilesDir().getAbsolutePath() + "/" + HEAD;
                    new File(imagePath).mkdirs();
                } else if (TextUtils.equals(pwd, SHAREDIR)) {
                    imagePath = mContext.getFilesDir().getAbsolutePath() + "/" + SHAREDIR;
                    new File(imagePath).mkdirs();
                } else if (TextUtils.equals(pwd, COVER)) {
                    imagePath = mContext.getFilesDir().getAbsolutePath() + "/" + COVER;
                    new File(imagePath).mkdirs();
                } else {
                    imagePath = pathList.get(2);
                }
            }

            // The camera gives one clipped picture. The gallery allows element 3 as the count,
            // which must be a JSON integer because of the Integer cast, and 3 when it is absent.
            if (insertImageJson.get(0).toString().equals(CAMERA)) {
                mPictureProcess.setPictureFrom(PictureFrom.CAMERA);
                mPictureProcess.setClip(true);
                mPictureProcess.setMaxPictureCount(1);
                mPictureProcess.execute(mPicturePickListener);
            } else {
                // 如果传参数 代表设置最大选择数量(默认为3)
                mPictureProcess.setPictureFrom(PictureFrom.GALLERY);
                mPictureProcess.setClip(false);
                if (insertImageJson.length() > 3) {
                    mPictureProcess.setMaxPictureCount((Integer) insertImageJson.get(3));
                } else {
                    mPictureProcess.setMaxPictureCount(3);
                }
                mPictureProcess.execute(mPicturePickListener);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored password hash to the page. The answer is posted to the UI thread because
     * bridge methods run on the WebView's background thread and evaluateJavascript must not.
     */
    @JavascriptInterface
    public void getPassword(String params) {// option:["cb"]
        Log.d("xx", "getPassword " + params);
        try {
            JSONArray ja = new JSONArray(params);
            final String cb = ja.getString(0);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:__record_callback('" + cb + "','" + appLike.getPwdMd5() + "');", null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Element 0, the hash computed by the page, replaces the stored value; the local variable name
     * cb is only a name here.
     */
    @JavascriptInterface
    public void updatePassword(String params) {// [pwd(md5-js)]
        Log.d("xx", "updatePassword");
        try {
            JSONArray ja = new JSONArray(params);
            String cb = ja.getString(0);
            appLike.setPwdMd5(cb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The path is deleted only when it resolves below one of the app's four storage folders that
     * isInAppStorage checks; otherwise it is left alone.
     */
    @JavascriptInterface
    public void deleteFile(String para) {
        try {
            JSONArray subArray = new JSONArray(para);
            String painPath = subArray.get(0).toString();
            File deleteFile = new File(painPath);
            if (isInAppStorage(mContext, deleteFile)) {
                deleteFile.delete();// 删除文件
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. The target must be
     * strictly inside: base /d/files accepts /d/files/a but rejects /d/files itself, /d/files2/a
     * and /d/files/../x. A null argument or an IOException gives false.
     */
    public static boolean isInside(File base, File target) {
        if (base == null || target == null) {
            return false;
        }
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The external folders can be null when storage is unavailable; isInside returns false for
     * null, so those checks simply fail.
     */
    public static boolean isInAppStorage(Context context, File target) {
        return isInside(context.getFilesDir(), target)
                || isInside(context.getExternalFilesDir(null), target)
                || isInside(context.getCacheDir(), target)
                || isInside(context.getExternalCacheDir(), target);
    }

    /**
     * Root under which deleteDraft and updateDraftName may touch files. It is null without
     * external storage, which makes their isInside checks fail.
     */
    private File getDraftBaseDir() {
        File external = mContext.getExternalFilesDir(null);
        return external == null ? null : new File(external, COURSE_SAVE_PATH);
    }

    /**
     * Asks for RECORD_AUDIO first. Only a full grant starts recording; a partial grant reports
     * code 1 to the page and shows a toast.
     */
    @JavascriptInterface
    public void startRecord(String params) {
        Log.e("商城录音", params);
        // 开始录音、返回值0/1
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all){
                            doStartRecord(params);
                        }else {
                            handler.sendEmptyMessage(START_RECORD_FAIL);
                            ToastUtil.showShort(mContext, R.string.perimiss_request);
                        }
                    }
                });

    }

    /**
     * Input is [dirKey, callbackId]. The id is stored already wrapped in double quotes because the
     * handler puts it into the script as is. "cmds" records into pathList[1], "rcmds" into
     * pathList[2] and any other key into rootFolderName. Any exception, including a missing
     * pathList entry, reports code 1.
     */
    private void doStartRecord(String params) {
        try {
            JSONArray subArray = new JSONArray(params);
            startRecordCb = "\"" + subArray.get(1).toString() + "\"";
            mp3Name = CmdsUtils.getRandomId() + ".mp3";
            if (subArray.get(0).equals(CMDS)) {
                mp3Recorder = new MP3Recorder(new File(pathList.get(1) + "/" + mp3Name));
            } else if (subArray.get(0).equals(RCMDS)) {
                mp3Recorder = new MP3Recorder(new File(pathList.get(2) + "/" + mp3Name));
            } else {
                mp3Recorder = new MP3Recorder(new File(rootFolderName + "/" + mp3Name));
            }
            mp3Recorder.start();
            handler.sendEmptyMessage(START_RECORD_SUCC);
        } catch (Exception e) {
            handler.sendEmptyMessage(START_RECORD_FAIL);
            e.printStackTrace();
        }
    }

    /**
     * Input is [dirKey, callbackId]. The reported path is rebuilt from the key: "" means
     * rootFolderName, "cmds" means pathList[1] and anything else means pathList[2]. The key must
     * therefore map to the same folder doStartRecord used. The handler stops the recorder and then
     * sends the path.
     */
    @JavascriptInterface// 结束录音，返回录音文件绝对路径
    public void finishRecord(String params) {
        Log.e("商城结束录音", params);
        Message message = new Message();
        try {
            JSONArray subArray = new JSONArray(params);
            stopRecordCb = subArray.get(1).toString();
            if (subArray.get(0).equals(CMDS)) {
                message.obj = pathList.get(1) + "/" + mp3Name;
            } else if (subArray.get(0).equals("")) {
                message.obj = rootFolderName + "/" + mp3Name;

            } else {
                message.obj = pathList.get(2) + "/" + mp3Name;
            }
            message.what = STOP_RECORD;
            handler.sendMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Input is [ticket, plistContent, param, callbackId]. In punch-clock mode it shows a dialog,
     * writes info.plist into rootFolderName and posts the punch request. Otherwise it writes
     * info.plist into pathList[0], then either zips that folder for submitHomeWork when isZYJ is
     * set, or uploads it directly through ZySendToOSSUtil.
     */
    @JavascriptInterface
    // 结束编辑
    public void finishEditor(String para) {
        logger.debug("finishEditor  " + para);

        if (!cb.equals("")) {
            loadingDialog = progressDialog.getMyDialog(mContext, R.string.punch_clocking, true);
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            try {
                JSONArray subArray = new JSONArray(para);
                String ticket = subArray.get(0).toString();
                finishEditorCb = (String) subArray.get(3);
                String infoPlPath = (String) subArray.get(1);
                // writeCmds returns null for empty plist content, so punchClock then receives a
                // null file.
                File mzip = writeCmds(infoPlPath);
                String param = subArray.get(2).toString();
                punchClock(ticket, mzip, param);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            try {
                JSONArray subArray = new JSONArray(para);
                finishEditorCb = (String) subArray.get(3);
                writeCmds2((String) subArray.get(1));
                if (isZYJ) {
                    // 直接打包上传
                    String tempFile = rootFolderName2 + "/" + CmdsUtils.getRandomId() + ".briretix";
                    File mzip = new File(tempFile);
                    ZipFile(pathList.get(0), mzip.getAbsolutePath(), subArray.get(2).toString());
                } else {
                    // OSS直传
                    Log.e("OSS直传 ", para);
                    JSONObject jsonObject = new JSONObject(subArray.get(2).toString());
                    Log.e("OSS", jsonObject.toString());

                    final String requireUrl = jsonObject.optString("requireUrl");

                    final String fileId = jsonObject.optString("fileId", "");
                    logger.debug("OSS直传 " + jsonObject.toString());

                    final String strJSON = subArray.get(2).toString();

                    ZySendToOSSUtil.initParam(para, pathList.get(0), new ZySendToOSSUtil.SendSucceed() {
                        @Override
                        public void succeed(String OSSParams, String eurl) {
                            DataService.getService().submitHomeWork2(requireUrl, OSSParams, strJSON, eurl, fileId);
                        }


                        @Override
                        public void fail() {
                            if (webView == null) return;
                            if (!TextUtils.isEmpty(finishEditorCb)) {
                                // Builds window.__record_callback('<id>',{"code" : "-9"}); the
                                // second argument arrives as an object literal, not a string.
                                String js = String.format("window.__record_callback('%s',%s);", finishEditorCb, "{\"code\" : \"-9\"}");
                                webView.evaluateJavascript(js, null);
                            }
                        }


                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Input is [mediaType, fileId]. Only mediaType 5 opens the player. Element 0 must be a JSON
     * integer for the int cast.
     */
    @JavascriptInterface
    public void upimeBridge_player(String str) {
        try {
            JSONArray subArray = new JSONArray(str);
            int mediaType = (int) subArray.get(0);
            String fileId = subArray.get(1).toString();
            if (mediaType == 5) {
                Intent intent = new Intent();
                intent.putExtra("P403_COMMON_FILE_ID", fileId);
                WebWrapper.startP403Player(mContext, intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Input is [callbackId, options?]. MiniNameUtil.init resets the shared naming fields, and an
     * options object then supplies title, createTime and isAnswer. Punch-clock mode opens the
     * recorder activity with assign flags; otherwise a new lesson is launched under
     * <external>/mini/groupId<millis>/<millis>.
     */
    @JavascriptInterface
    public void upimeRecorder(String str) {
        Log.e("巩固传参", "upimeRecorder22  " + str);
        MiniNameUtil.init();
        try {
            JSONArray subArray = new JSONArray(str);

            recordUpimeCb = subArray.opt(0).toString();
            if(subArray.length() >= 2){
                if(!(subArray.get(1) instanceof String)){
                    JSONObject jsonObject = subArray.getJSONObject(1);
                    if(jsonObject!=null){
                        MiniNameUtil.title = jsonObject.optString("title");
                        MiniNameUtil.createTime = jsonObject.optLong("createTime");
                        MiniNameUtil.isAnswer = jsonObject.optBoolean("isAnswer",false);
                    }
                }
            }

            if (!cb.equals("")) {
                Intent intent = new Intent();
                intent.putExtra("assignUpime", true);
                intent.putExtra("punch_clock", true);
                WebWrapper.startP403Record(mContext, intent);
                return;
            }else {
                String path = String.format("%s/%s/%s/%s", getActivity().getExternalFilesDir(null).getAbsolutePath(), COURSE_SAVE_PATH, "groupId" + System.currentTimeMillis(), new Date().getTime());
                InsertMiniLessonUtil util = new InsertMiniLessonUtil(getActivity(), true);
                util.launchUpimeMiniCourse(path, "微课"+System.currentTimeMillis(), 1,"");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Element 0 must be an object with an integer myid, and getInt throws into the catch when it
     * is missing. The object is parsed into ClassInfo on the UI thread and the class is started by
     * that id.
     */
    @JavascriptInterface
    public void upimeBridge_launch(String str){// 进入课堂
        logger.debug("进入课堂参数--" + str);
        try {
            JSONArray subArray = new JSONArray(str);
            JSONObject classInfo = (JSONObject) subArray.get(0);
            int myid = classInfo.getInt("myid");
            FragmentActivity activity = getActivity();
            activity.runOnUiThread(()->{
                Gson gson = new Gson();
                ClassInfo mClassInfo = gson.fromJson(classInfo.toString(),ClassInfo.class);
                UpimeUtils.startUpimeById(getActivity(),mClassInfo.myid);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A thrown request sends the FINISH_EDITOR message with code -9 at once. A request that does
     * not throw gets its answer later through the zy_submit_succ or zy_submit_fail broadcast.
     */
    private void punchClock(String ticket, File punchFile, String str) {
        try {
            DataService.getService().punch_clock_request(appLike.getToken(), ticket, punchFile, str);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(FINISH_EDITOR, "{\"code\" : \"-9\"}"));
        }
    }

    // 生成plist作业文件
    private File writeCmds(String para) {
        // Writes the plist text, encoded in the platform default charset, over
        // rootFolderName/info.plist. Empty text writes nothing and returns null. A failed write
        // still returns the path.
        if (para.equals("")) {
            return null;
        } else {
            File path = new File(rootFolderName + "/info.plist");
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                fileOutputStream.write(para.getBytes());
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return path;
        }
    }

    /**
     * The same write for editor mode, targeting pathList[0]/info.plist; it requires startEditor to
     * have created at least one folder.
     */
    public void writeCmds2(String para) {
        File path = new File(pathList.get(0) + "/info.plist");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(para.getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Input is [base64, fileName, callbackId]; fewer than three elements do nothing. The values
     * are kept in fields so onRequestPermissionsResult can resume the save after the storage
     * prompt.
     */
    @JavascriptInterface
    public void savePhotoToAlbum(final String userInfo) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray subArray = new JSONArray(userInfo);
                    if (subArray.length() > 2) {
                        base64Img = subArray.getString(0);
                        filename = subArray.getString(1);
                        cb2 = subArray.getString(2);
                        if (Permission.permissionRW(getActivity())) {
                            save(base64Img, filename, cb2);
                        } else {
                            request();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decodes with Base64.DEFAULT; BitmapFactory returns null when the bytes are not an image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Creates a VideoFile for each picked path and reports the whole list to the page first, with
     * export_status 1 while still working. It then starts compression for each file, and mCallback
     * later sends each final status through updateZipStatus.
     */
    public void solveVideoes(List<String> data) {
        List<VideoFile> multiVideos = new ArrayList<>();
        List<String> savePaths = new ArrayList<>();
        for (String path : data) {
            VideoFile info = mRecordVideo.createVideoFile(path);
            multiVideos.add(info);
            savePaths.add(info.getDestPath());
        }
        handlerMultiVides(multiVideos);
        for (VideoFile videoFile : multiVideos) {
            mRecordVideo.execute(getActivity(), videoFile);
        }
    }


    // ----- start 录课、图片、录音、权限申请

    public void requestPermissions() {
        Permission.permissionCA2(getActivity());
    }

    // 获取输入法输入框高度
    public void getKeyBoardHeight() {
        // Needs the WebView from init. The page receives the keyboard height converted to dp only
        // on the system WebView core and while the keyboard is showing; in every other case it
        // receives 0.
        if (webView == null) return;
        keyboardUtil = new SoftKeyboardUtil();
        keyboardUtil.setListener((keyboardHeight, showing) -> {
            logger.debug("键盘高度 "+showing+"   "+keyboardHeight);
            if (showing) {
                if(webView.isSystemCore){
                    String script = "window.keyboardHeightDidChanged(" + CmdsUtils.px2dip(mContext, keyboardHeight) + ");";//单位为dp
                    webView.evaluateJavascript(script, null);
                }else {
                    webView.evaluateJavascript("window.keyboardHeightDidChanged(0);",null);
                }
            } else {
                webView.evaluateJavascript("window.keyboardHeightDidChanged(0);",null);
            }
        });
        keyboardUtil.observeSoftKeyboard(getActivity());
    }


    // ----- end 录课、图片、音频、权限申请

    private void uploadMiniCourse(Intent data){
        // Reads the lesson_info map returned by the legacy maker. duration is in milliseconds and
        // must be an Integer; it is truncated to seconds, so 65432 becomes 65. covername is
        // optional. Group and topic come from dealRecode's fields.
        uploadingDialog = progressDialog.getMyDialog(getActivity(), R.string.sending, true);
        if (uploadingDialog != null) {
            uploadingDialog.show();
        }
        String token = appLike.getToken();
        HashMap map = (HashMap) data.getSerializableExtra("lesson_info");
        String fileName = map.get("filename").toString();
        int duration = (int) map.get("duration") / 1000;
        String coverName = "";
        if (map.get("covername") != null) {
            coverName = map.get("covername").toString();
        }
        DataService.getService().uploadMini(token, recordGroupID, duration, recordTopic, fileName, coverName, false, "");
    }



    /**
     * Keeps the lesson in deleteInfo, so the get_qa_success broadcast can delete its local folder
     * once the upload is acknowledged.
     */
    private void uploadMiniCourse(LessonInfo info) {
        if(getActivity() == null) return;
        uploadingDialog = progressDialog.getMyDialog(getActivity(), R.string.sending, true);
        if (uploadingDialog != null) {
            uploadingDialog.show();
        }
        String token = appLike.getToken();
        String fileName = info.fileName;
        int duration = info.duration / 1000;
        String coverName = info.coverName;
        deleteInfo = info;
        DataService.getService().uploadMini(token, recordGroupID, duration, info.topic, fileName, coverName, false, "");
    }

    /**
     * Request codes 1104 to 1106 belong to the picture picker. Every result is also passed to the
     * video recorder and, when OK, to the slider. sliderCb is cleared after one answer, so only
     * one slider result reaches the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MINI_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    uploadMiniCourse(data);
                }
                break;
            case QA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(recordCB)) {
                    webView.evaluateJavascript("javascript:__record_callback('" + recordCB + "');", null);
                    recordCB = null;
                }
                break;

            case 1104:
            case 1105:
            case 1106:
                if (mPictureProcess != null) {
                    mPictureProcess.onProcessResult(requestCode, resultCode, data);
                }
                break;
        }
        mRecordVideo.onActivtyResult(requestCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String result = mSlider.getSlideData(requestCode, data);
            if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(sliderCb)) {
                webView.evaluateJavascript("javascript:window.__record_callback(\"" + sliderCb + "\"," + result + ");", null);
                sliderCb = "";
            }
        }
    }

    /**
     * Element 0 "close" cancels all compressions, an empty path is ignored, and any other value
     * cancels the compression of that path.
     */
    @JavascriptInterface
    public void cancelVideoZip(String param) {
        logger.info("cancelVideoZip:" + param);
        try {
            JSONArray array = new JSONArray(param);
            String path = (String) array.get(0);
            if (TextUtils.equals("close", path)) {
                mRecordVideo.closeAllCompress();
                return;
            }
            if (TextUtils.isEmpty(path) == true) return;
            mRecordVideo.cancleCompress(path);
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e);
        }

    }

    /**
     * Sends a one-element status array inside single quotes to window.updateZipStatus; the array
     * is not escaped.
     */
    private void handlerCompressRsult(VideoFile videoFile) {
        List<VideoFile> itemData = new ArrayList<>();
        itemData.add(videoFile);
        String jsonString = getLocalVideoDuration(itemData);
        String call = String.format("window.updateZipStatus('%s');", jsonString);
        webView.evaluateJavascript(call, null);
    }

    /**
     * Posts to the handler so that video lists built on other threads reach the page on the UI
     * thread under videoCb.
     */
    protected void handlerMultiVides(List<VideoFile> videoFiles) {
        Message message = new Message();
        message.what = VIDEO_PATH;
        String video = getLocalVideoDuration(videoFiles);
        message.obj = video;
        handler.sendMessage(message);
    }

    /**
     * Reads the duration in milliseconds and truncates it to seconds, so 61500 becomes 61. It
     * returns a one-element array of a video object, or "" when anything fails, including a
     * missing duration.
     */
    protected String getLocalVideoDuration(String videoPath) {
        String jsonarray = "";
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String duration;
            try {
                mmr.setDataSource(videoPath);
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                mmr.release();
            }
            int videoDuration = Integer.parseInt(duration) / 1000;
            Map map = new HashMap();
            map.put("path", videoPath);
            map.put("type", "video");
            map.put("duration", videoDuration);
            JSONObject object = new JSONObject(map);
            JSONArray array = new JSONArray();
            array.put(object);
            jsonarray = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonarray;
    }


    /**
     * Reads the duration from the source file but reports the destination path. export_status is 0
     * at progress 100, 2 at progress -1 and 1 at any other progress, so a fresh video at 0 reports
     * 1. One failing file makes the whole result "".
     */
    protected String getLocalVideoDuration(List<VideoFile> videoFiles) {
        String jsonString;
        try {
            JSONArray jsonarray = new JSONArray();
            for (VideoFile info : videoFiles) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String duration;
                try {
                    mmr.setDataSource(info.getSrcPath());
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    mmr.release();
                }
                int videoDuration = Integer.parseInt(duration) / 1000;
                Map map = new HashMap();
                map.put("path", info.getDestPath());
                map.put("type", "video");
                int exportStatus = 0;
                if (info.getProgress() == -1) {
                    exportStatus = 2;
                } else if (info.getProgress() != 100) {
                    exportStatus = 1;
                }
                map.put("export_status", exportStatus);
                map.put("duration", videoDuration);
                JSONObject object = new JSONObject(map);
                jsonarray.put(object);
            }
            jsonString = jsonarray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            jsonString = "";
        }
        return jsonString;
    }


    // 录制视频、音频
    @JavascriptInterface
    public void doRecord(final String param) {
        // Needs both storage permissions before it parses the request; a partial grant only shows
        // a toast.
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all){
                            logger.info("doRecord:" + param);
                            dealRecode(param);
                        }else {
                            ToastUtil.showShort(getContext(), R.string.perimiss_request);
                        }
                    }
                });
    }

    /**
     * Media type of the current mini recording, 1 unless the page passes mediaType. A value of 2
     * marks the upload as a recording, and the value is also saved in each draft as myMediaType.
     */
    private int currentMediaType = 1;

    /**
     * Input is [{recordType, ...}]. "qa" starts the QA recorder for a result, keeping its cb.
     * "mini" keeps callB, groupId and fileName and launches a new lesson. Any other type does
     * nothing.
     */
    private void dealRecode(String param){
        try {
            JSONArray array = new JSONArray(param);
            JSONObject object = array.getJSONObject(0);
            String mediaType = object.getString("recordType");
            Intent intent = new Intent();
            switch (mediaType){
                case "qa":
                    recordCB = object.getString("cb");
                    intent.putExtra("extra_mode", 0);
                    intent.putExtra("extra_qa_id", object.optInt("qaId"));
                    intent.putExtra("extra_dirid", object.optString("groupId"));
                    intent.putExtra("extra_student_id", object.optInt("studentId"));
                    intent.putExtra("extra_teacher_id", object.optInt("teacherId"));
                    intent.putExtra("extra_topic", object.optString("topic"));
                    intent.putExtra("fileId", object.optString("fileId"));
                    intent.putExtra("extra_group_id", object.optInt("gId"));
                    intent.putExtra("extra_myid", appLike.getBriretixUserId());
                    WebWrapper.startP403RecordForResult(this, intent, QA_REQUEST_CODE);
                    break;
                case "mini":
                    recordCB = object.getString("callB");
                    recordGroupID = object.getString("groupId");
                    recordTopic = object.getString("fileName");
                    currentMediaType = 1;
                    if(object.has("mediaType")){
                        currentMediaType = object.getInt("mediaType");
                    }
                    // Each lesson gets its own folder named with the current millis. uploadMini
                    // later parses that last path segment as createAt, and the draft list sorts
                    // folders by it.
                    String path = String.format("%s/%s/%s/%s",getActivity().getExternalFilesDir(null).getAbsolutePath(), COURSE_SAVE_PATH, object.getString("groupId"),new Date().getTime());
                    launchUpimeMiniCourse(path,object.getString("fileName"),false,currentMediaType);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void launchLegacyMiniCourse(JSONObject object){
        Intent intent = new Intent();
        try {
            intent.putExtra("extra_mode", 1);
            intent.putExtra("extra_dirid", object.getString("groupId"));
            intent.putExtra("extra_topic", object.getString("fileName"));
            WebWrapper.startP403RecordForResult(this, intent, MINI_REQUEST_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Location of draftMessage.txt for the lesson most recently launched; the lesson callbacks and
     * failProcess write to it.
     */
    String draftMessagePath;
    private static final String DRAFT_MESSAGE_FILE_NAME = "draftMessage.txt";
    /**
     * Set by uploadMiniCourse(LessonInfo) and cleared after the get_qa_success broadcast deletes
     * its folder.
     */
    private LessonInfo deleteInfo;//记录删除草稿
    /**
     * Without a StyleUpime instance it opens the legacy maker for a result. Otherwise it
     * configures MiniLessonConfig, creates the draft folder and launches the lesson. The
     * listener's state starts as DRAFT for reopened drafts and CREATED for new ones, becomes DRAFT
     * on edits or saves, and becomes FINISH once the lesson is finished.
     */
    private void launchUpimeMiniCourse(String path,String fileName,boolean isDraft,int mediaType){
        Intent intent = new Intent();
        try {
            Log.e("草稿 路径",path);
            draftMessagePath = path+"/"+DRAFT_MESSAGE_FILE_NAME;
            if (appLike.getStyleUpime() == null) {
                intent.putExtra("extra_mode", 1);
                intent.putExtra("extra_save_path", path);
                intent.putExtra("extra_topic", fileName);
                intent.putExtra("fragment data class", DataCenterPadFragment.class);
                WebWrapper.startMiniCourseMakerForResult(this, intent, MINI_REQUEST_CODE);
            } else {
                final StyleUpime upimeInstance = appLike.getStyleUpime();
                final MiniLessonConfig config = new MiniLessonConfig();
                config.draftPath = path;
                config.skinId = appLike.getLessonSkinId();
                // The chosen open mode is stored on appLike as well as on the config.
                int fileOpenType = getFileOpenType();
                appLike.setFileShowType(fileOpenType);
                config.setOpenFileMode(fileOpenType);
                config.setSupportUndo(true);
                config.setTeachToolTypes(UpimeConfig.TeacherToolType.PureUpimeTeachToolTypeAll.getValue());
                config.setSupportDraft(true);
                config.setKeyForColor("minilesson_"+AppLike.getAppLike().getLoginName());
                config.recordType = mediaType;
                config.setEnableInteractPpt(true);
                File pathFile = new File(path);
                if (!pathFile.exists()){
                    pathFile.mkdirs();
                }
                config.topic = fileName;
                upimeInstance.launchMiniLesson(config, new IMiniLessonListener2() {
                    private static final int CREATED = 0;
                    private static final int DRAFT = 1;
                    private static final int FINISH = 2;
                    private int state = isDraft?DRAFT:CREATED;
                    private LessonInfo lessonInfo;

                    @Override
                    public void onContentChange() {
                        logger.debug("草稿 onContentChange");
                        state = DRAFT;
                        LessonInfo info = new LessonInfo();
                        if(draftLessonInfo!=null){
                            draftLessonInfo.topic = config.topic;
                        }else {
                            info.topic = config.topic;
                        }
                        info.mediaType = mediaType;
                        saveDraftMessage(draftMessagePath,draftLessonInfo!=null?draftLessonInfo:info,false);
                    }

                    @Override
                    public void onMiniLessonReady(UpimeBoard board) {
                        appLike.setCurrentUpimeBoard(board);
                    }


                    @Override
                    public void onClosed() {
                        logger.debug("草稿 onClosed");
                        if(!TextUtils.isEmpty(recordCB)&&state!=FINISH){
                            webView.evaluateJavascript("javascript:__record_callback('" + recordCB + "');", null);
                        }
                        if(draftLessonInfo!=null){
                            draftLessonInfo = null;
                        }
                    }

                    @Override
                    public void onDraftSaved(LessonInfo lessonInfo) {
                        this.lessonInfo = lessonInfo;
                        state = DRAFT;
                        logger.debug("草稿 onDraftSaved");
                        saveDraftMessage(draftMessagePath,lessonInfo,false);
                    }

                    @Override
                    public void onFinished(LessonInfo lessonInfo) {
                        miniLocalLessonInfo = lessonInfo;
                        this.lessonInfo = lessonInfo;
                        state = FINISH;
                        logger.debug("草稿 onFinished  "+lessonInfo.toString());
                        appLike.getCurrentUpimeBoard().exit("close");
                        getSign(upimeInstance,lessonInfo);
                    }

                    @Override
                    public void onSkinChanged(int skinId) {
                        appLike.storeLessonSkinId(skinId);
                        logger.debug("草稿 onSkinChanged");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the upload chain getSign, getUploadToken, sendToOss and uploadMini. Each step
     * continues only on code 0, and any failure goes to failProcess, which saves the lesson as a
     * failed draft. validBegin is taken back out of the request's signParams and must be an
     * Integer.
     */
    private void getSign(StyleUpime upimeInstance,LessonInfo info){
        uploadingDialog = progressDialog.getMyDialog(getActivity(), R.string.sending, true);
        if (uploadingDialog != null) {
            uploadingDialog.show();
        }
        GetSignReq req = new GetSignReq();
        req.build(2,info.recordId);
        RetrofitHelper.getService().getSign(appLike.getToken(),req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetSignResp>() {
                    @Override
                    public void accept(GetSignResp resp) throws Exception {
                        if(resp.getCode() == 0){
                            getUploadToken(upimeInstance,info,resp.sign,(Integer)req.signParams.get("validBegin"));
                        }else {
                            logger.debug("获取签名失败  "+resp.getCode());
                            failProcess(draftMessagePath,miniLocalLessonInfo);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logger.debug("获取签名失败  "+throwable.toString());
                        failProcess(draftMessagePath,miniLocalLessonInfo);

                    }
                });
    }

    /**
     * The request id is the fixed "temp". A code-0 answer carries the STS credentials and upload
     * path passed on to sendToOss, with location "briretix".
     */
    private void getUploadToken(StyleUpime upimeInstance,LessonInfo info,String sign,int validTime){
        UploadTokenReq req = new UploadTokenReq();
        req.id = "temp";
        RetrofitHelper.getService().getUploadToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TokenResp>() {
                    @Override
                    public void accept(TokenResp resp) throws Exception {
                        if(resp.getCode() == 0){
                            String locationI = "briretix";
                            sendToOss(upimeInstance,sign,resp,locationI,info,validTime);
                        }else {
                            logger.debug("获取uploadToken失败  "+resp.getCode());
                            failProcess(draftMessagePath,miniLocalLessonInfo);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logger.debug("获取uploadToken失败  "+throwable.toString());
                        failProcess(draftMessagePath,miniLocalLessonInfo);

                    }
                });
    }

    private LessonInfo miniLocalLessonInfo;
    /**
     * Maps the STS token fields one-to-one onto OSSParams. A finished callback with lessonInfo
     * continues to uploadMini; a null lessonInfo counts as failure.
     */
    private void sendToOss(StyleUpime upimeInstance,String sign,TokenResp resp,String locationI,LessonInfo info,int validBegin){
        UploadMLParams params = new UploadMLParams();
        params.localPath = info.path;
        Log.e("微课上传路径",params.localPath);
        params.recordId = info.recordId;
        params.buildBaseQuery(info.recordId,locationI, validBegin,VALIDTIME, sign);
        params.ossParams = new OSSParams(resp.stsToken.accessKeyId, resp.stsToken.accessKeySecret,
                resp.stsToken.stsToken, resp.stsToken.region, resp.stsToken.bucket, resp.stsToken.uploadPath,
                resp.stsToken.provider, resp.stsToken.domain, resp.stsToken.accelerateDomain);
        upimeInstance.uploadMiniLesson(params, new IUploadListener() {
            @Override
            public void onUploadProgress(String path, int progress) {
                logger.debug("微课上传进度  "+progress);
                Log.e("微课上传",progress+"");
                showProgress(progress);
            }

            @Override
            public void onUploadFinished(String path, int code, LessonInfo lessonInfo) {
                if(lessonInfo!=null){
                    logger.debug("微课上传成功  微课大小为"+lessonInfo.duration/1000);
                    Log.e("微课上传","成功"+lessonInfo.toString());
                    showProgress(100);
                    uploadMini(resp,lessonInfo);
                }else {
                    logger.debug("微课上传失败"+code);
                    failProcess(draftMessagePath,miniLocalLessonInfo);
                    Log.e("微课上传","失败"+code);
                }
            }
        });
    }

    /**
     * Progress callbacks are posted to the UI thread before they touch the dialog; nothing happens
     * once the fragment is detached.
     */
    private void showProgress(int progress){
       if(getActivity()!=null){
           getActivity().runOnUiThread(()->{
               if (uploadingDialog != null) {
                   uploadingDialog.showLoadingHint(progress+"%");
               }
           });
       }
    }
    /**
     * Combines the finished local lesson, which gives topic, hasMedia and path, with the uploaded
     * one, which gives size and duration. createAt is the numeric last path segment, so
     * ".../mini/g1/123456" gives 123456. Success deletes the local folder and fires recordCB and
     * draftCallback once each.
     */
    private void uploadMini(TokenResp resp1,LessonInfo info){
        UploadMiniReq req = new UploadMiniReq();
        req.groupId = recordGroupID;
        req.duration = info.duration/1000;
        req.hasMedia = miniLocalLessonInfo.hasMedia;
        req.fileName = miniLocalLessonInfo.topic;
        req.size = info.size;
        req.location = resp1.stsToken.uploadPath;
        req.uploadToken = resp1.uploadToken;
        if(currentMediaType == 2){
                req.isRecord = true;
        }
        String[] array = miniLocalLessonInfo.path.split("/");
        req.createAt = Long.parseLong(array[array.length-1]);
        RetrofitHelper.getService().uploadMini(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadMiniResp>() {
                    @Override
                    public void accept(UploadMiniResp baseResp) throws Exception {
                        if(uploadingDialog!=null&&uploadingDialog.isShowing()){
                            uploadingDialog.dismiss();
                        }
                        if(baseResp.getCode() == 0){
                            if(miniLocalLessonInfo!=null){
                                FileUtil.deleteFile(new File(miniLocalLessonInfo.path));
                                miniLocalLessonInfo = null;
                            }
                            if(!TextUtils.isEmpty(recordCB)){
                                webView.evaluateJavascript("javascript:__record_callback('" + recordCB + "');", null);
                                recordCB = null;
                            }
                            if(!TextUtils.isEmpty(draftCallback)){
                                webView.evaluateJavascript("javascript:__record_callback('" + draftCallback + "');", null);
                                draftCallback = null;
                            }

                        }else {
                            logger.debug("微课上传失败--"+baseResp.getCode());
                            failProcess(draftMessagePath,miniLocalLessonInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(uploadingDialog!=null&&uploadingDialog.isShowing()){
                            uploadingDialog.dismiss();
                        }
                        logger.debug("微课上传失败--"+throwable.toString());
                        failProcess(draftMessagePath,miniLocalLessonInfo);
                    }
                });
    }


    /**
     * Returns 1 when the organisation setting enables file opening and 0 otherwise; it requires
     * the org settings to be loaded.
     */
    protected int getFileOpenType() {
      OrgSettingResp orgSettingResp = appLike.getOrgSettingResp();
        int type = orgSettingResp._base;
        boolean open = orgSettingResp.getFileOpenType();
        return open ? 1 : 0;
    }

    /**
     * Hands the data to the handler, which asks for storage permissions on the UI thread and calls
     * saveInvite only with a full grant.
     */
    @JavascriptInterface
    public void savecode(String data) {
        handler.sendMessage(handler.obtainMessage(SAVE_INVITE,data));
    }

    @JavascriptInterface
    public void updateUserInfo(final String userid) {
        Log.d("xx", "updateUserInfo:" + userid);
    }

    /**
     * Input is [{type, op}]. The four known types add a navigation id, an unknown type sends the
     * broadcast without one, and op is always passed as the URL.
     */
    @JavascriptInterface
    // h5跳转其他界面
    public void jumpTolink(String type) {
        Log.d("xx", "jumpTolink:" + type);
        try {
            JSONArray subArray = new JSONArray(type);
            JSONObject jsonObj = subArray.getJSONObject(0);
            String s = jsonObj.getString("type");
            Intent intent = new Intent("action jump");
            switch (s) {
                case "liveclass":
                    intent.putExtra("action jump id", R.id.nb_lc);
                    break;
                case "newqa":
                    intent.putExtra("action jump id", R.id.nb_tutor);
                    break;
                case "miniLesson":
                    intent.putExtra("action jump id", R.id.nb_mini);
                    break;
                case "nhomework":
                    intent.putExtra("action jump id", R.id.nb_zy);
                    break;
            }
            // op是跳转的URL

            intent.putExtra("action jump URL", jsonObj.optString("op", ""));
            mContext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is ignored; only the "token error no tip" broadcast is sent.
     */
    @JavascriptInterface
    // token失效 正常退出并不提示
    public void tokenError(String callBack) {
        Intent intent = new Intent("token error no tip");
        mContext.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void upimeBridge_logout(String param) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLike.getAppLike().loginOut(getActivity());
            }
        });
    }


    @JavascriptInterface
    public void navigationBack(String param) {
        getActivity().finish();
    }

    /**
     * Element 0 must be a JSON boolean. true sets inmain to false and broadcasts "main na hide";
     * false does the reverse.
     */
    @JavascriptInterface
    public void requireFullscreen(String param) {
        try {
            JSONArray array = new JSONArray(param);
            Boolean data = (Boolean) array.get(0);
            if (data) {
                inmain = false;
                Intent intent = new Intent("main na hide");
                getActivity().sendBroadcast(intent);
            } else {
                inmain = true;
                Intent intent = new Intent("main na show");
                getActivity().sendBroadcast(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zips the folder and submits the archive only when the zip file exists; otherwise it shows a
     * send-error toast.
     */
    public void ZipFile(String pathname, String filename, String param) {
        ZIP.ZipFolder(pathname, filename);

        File zipFile = new File(filename);
        if (zipFile.exists()) {
            try {
                logger.debug("ZipFile 压缩包的size为 " + zipFile.length());
                logger.debug("ZipFile后调用submitHomeWork");
                DataService.getService().submitHomeWork(appLike.getToken(), filename, param);
            } catch (Exception e) {
                e.printStackTrace();
                logger.debug("ZipFile运行报错" + e.toString());
            }
        } else {
            ToastUtil.showShort(mContext, R.string.send_error);
        }

    }

    /**
     * Uses request code 100, which onRequestPermissionsResult treats as the album-save prompt.
     */
    private void request() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }


    /**
     * Only the first grant result is checked. For code 100 a grant resumes save with the stored
     * fields, and a denial answers false to cb2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save(base64Img, filename, cb2);
            } else {
                String js = String.format("window.__record_callback('%s',%s);", cb2, false);
                webView.evaluateJavascript(js, null);
            }
        } else if(requestCode == WRITE_READ_STROAGE_PERMISSION){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
               new DownloadDataUtil().download(downloadParams,getActivity());
            }
        }
    }

    /**
     * The boolean outcome is formatted with %s, so the page receives a JavaScript true or false.
     */
    private void save(String with, String filename, String cb2) {
        Bitmap bitmap = base64ToBitmap(with);
        if (Image.saveToGallery(mContext, bitmap, filename)) {
            String js = String.format("window.__record_callback('%s',%s);", cb2, true);
            webView.evaluateJavascript(js, null);
        } else {
            String js = String.format("window.__record_callback('%s',%s);", cb2, false);
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * Element 0 becomes the newHead extra of a "change_head" broadcast; errors are ignored.
     */
    @JavascriptInterface
    public void updateAvatar(String userInfo) {
        Log.e("头像", userInfo);
        try {
            JSONArray subArray = new JSONArray(userInfo);
            Intent intent = new Intent("change_head");
            intent.putExtra("newHead", subArray.get(0).toString());
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.toString();
        }

    }

    @JavascriptInterface
    public void suanshu(String userInfo) {
        Intent i = new Intent(getActivity(), SSActivity.class);
        startActivity(i);
    }

    /**
     * Scales the page's 0..1 fraction to the 235 scale and truncates it, so 0.5 gives 117. Without
     * write-settings access on API 23 and later, the settings screen opens and the value is not
     * applied.
     */
    @JavascriptInterface
    public void changeSystemBrightness(String param) {
        try {
            JSONArray subArray = new JSONArray(param);
            final int brightness = (int) (Double.parseDouble(subArray.get(0).toString()) * 235);//0.8*235亮度
            setWindowBrightness(brightness);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Removes brackets, quotes and whitespace before parsing, so ["true"] gives true and anything
     * else gives false. The start time is reset in both cases before the alert time is recomputed.
     */
    @JavascriptInterface
    public void protectEyeSwitch(String param) {
        boolean open = Boolean.parseBoolean(param.replaceAll("[\\[\\]\"\\s]", ""));
        AppLike.EyeProtect.setOpen(open);
        if (open) {
            AppLike.EyeProtect.startDate = new Date();
        } else {
            AppLike.EyeProtect.startDate = new Date();
        }
        AppLike.EyeProtect.updateAlertTime();
    }

    /**
     * Converts milliseconds to hours as a float: 5400000 ms is 5400 s, which is 1.5 h. The
     * eye-protection period restarts from now.
     */
    @JavascriptInterface
    public void setProtectEyeModeTime(String param) { //param  毫秒
        try {
            JSONArray subArray = new JSONArray(param);
            long millis = Long.parseLong(subArray.get(0).toString());
            long second = millis / 1000;
            float hour = second / 60f / 60;
            AppLike.EyeProtect.startDate = new Date();
            AppLike.EyeProtect.setHour(hour);
            AppLike.EyeProtect.updateAlertTime();
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Fields that carry a callback id and a value from the bridge thread into the UI-thread
     * runnables of the two getters below.
     */
    String ss = "";
    String s = "";
    float f;

    /**
     * Divides the system brightness by 235, using 235 when the setting is absent. A setting of 117
     * gives about 0.497872, formatted with six decimals.
     */
    @JavascriptInterface
    public void getSystemBrightness(String param) {
        try {
            JSONArray subArray = new JSONArray(param);
            ss = subArray.get(0).toString();
        } catch (Exception e) {
            e.toString();
        }
        f = (float) Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 235) / 235;
        if (webView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String call = String.format("window.__record_callback('%s',%f);", ss, f);
                    webView.evaluateJavascript(call, null);
                }
            });
        }
    }

    /**
     * Sends the milliseconds elapsed since the eye-protection start time as an integer.
     */
    @JavascriptInterface
    public void getProtectEyeModeTime(String param) {
        Log.e("xxx", param);
        try {
            JSONArray subArray = new JSONArray(param);
            s = subArray.get(0).toString();
        } catch (Exception e) {
            e.toString();
        }
        Date now = new Date();
        duration = now.getTime() - AppLike.EyeProtect.startDate.getTime();
        if (webView != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String call = String.format("window.__record_callback('%s',%d);", s, duration);
                    webView.evaluateJavascript(call, null);
                }
            });
        }
    }

    /**
     * Input is [code, scanRes], both JSON integers, and only code 1 is acted on. scanRes 1 opens
     * Login with the QR flag on pads; on other devices it notifies the scan callback when the URL
     * contains deviceType and meetingId, then closes. scanRes 2 or 3 reports failure and closes,
     * and any other value does nothing.
     */
    @JavascriptInterface
    //扫码登录结果
    public void qrScanResult(String resultJS) {
        logger.info("qrScanResult："+resultJS);
        Log.e("扫码登录","qrScanResult："+resultJS);
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                JSONArray array = new JSONArray(resultJS);
                int code = (int) array.get(0);
                if (code != 1) {
                    return;
                }
                Integer scanRes = (Integer) array.get(1);
                if (scanRes == 1) {
                    if(appLike.isPad()){
                        Intent intent = new Intent(getActivity(), Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("EXTRA_QRCODE_LOGIN", true);
                        startActivity(intent);
                        activity.finish();
                    }else {
                        if(url.contains("deviceType") && url.contains("meetingId") && appLike.getStyleUpime().getScanCodeFinishCallBack()!=null){
                            appLike.getStyleUpime().getScanCodeFinishCallBack().onScanSuccess(appLike.scanMode,"succeed");
                            ToastUtil.showShort(mContext,R.string.synchronization_succeed);
                        }
                        activity.finish();
                    }

                } else if (scanRes == 2 || scanRes==3) {
                    if(appLike.getStyleUpime().getScanCodeFinishCallBack()!=null){
                        appLike.getStyleUpime().getScanCodeFinishCallBack().onScanFailed(appLike.scanMode,"failed");
                    }
                    activity.finish();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    long clickTime = 0L;

    /**
     * Ignores calls made less than 1500 ms after the last accepted one; a second tap 1000 ms later
     * is dropped.
     */
    @JavascriptInterface
    // 扫一扫
    public void scanQR(String resultJS) {
        long clickTime1 = System.currentTimeMillis();
        long delData = clickTime1 - clickTime;
        if(delData<1500){
            return;
        }
        clickTime = clickTime1;
        logger.info("scanQR");
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                Intent intent = new Intent(activity, QrCodeActivity.class);
                startActivity(intent);
            });
        }
    }

    /**
     * Reached from showTitle's injected script. The title is shown only when the host activity
     * implements WebInteract.
     */
    @JavascriptInterface
    public void showSourceTitle(String title) {
        logger.info("showSourceTitle:" + title);
        if (TextUtils.isEmpty(title)) return;
        final Activity activity = getActivity();
        activity.runOnUiThread(() -> {
            if (activity instanceof WebInteract) {
                ((WebInteract) activity).showTitle(title);
            }
        });
    }

    /**
     * Runs a script that calls back into this bridge with document.title, so the title arrives
     * through showSourceTitle.
     */
    private void showTitle() {
        webView.evaluateJavascript("javascript:window.upimeNative_.showSourceTitle(document.title);", null);
    }

    private void setWindowBrightness(int brightness) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mContext)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 0);

            } else {
                saveBrightness(brightness);
            }
        } else {
            saveBrightness(brightness);
        }
    }

    /**
     * Manual mode is set first, because automatic brightness would otherwise override the stored
     * value; notifyChange then tells observers of the setting.
     */
    public void saveBrightness(int brightness) {
        closeAutoBrightness();
        ContentResolver resolver = getActivity().getContentResolver();
        Uri uri = Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                brightness);
        resolver.notifyChange(uri, null);

    }

    /**
     * 关闭系统的自动亮度调节
     */
    private void closeAutoBrightness() {
        Settings.System.putInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * The outcome arrives as the "upload log succ" or "upload log error" broadcast, which the
     * receiver turns into a toast.
     */
    @JavascriptInterface
    public void uploadLog(String param) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                DataService.getService().uploadLog(getActivity(), appLike.getToken(), true);
            }
        });
    }

    // ------------------ end 录课 ----------------

    public void initBroadCast() {
        // Handles the broadcasts that finish the asynchronous work started by the bridge methods,
        // such as homework submit, video tokens and uploads, QA and mini uploads, log upload and
        // mini-book refresh. It is registered on every onCreateView and removed in onDestroyView.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                String action = intent.getAction();
                if ("upload log succ".equals(action)) {
                    String str = mContext.getResources().getString(R.string.upload_log_success);
                    toast(str);
                } else if ("upload log error".equals(action)) {
                    String str = mContext.getResources().getString(R.string.upload_log_fail);
                    toast(str);

                } else if("get_qa_success".equals(action)){
                    if(uploadingDialog!=null&&uploadingDialog.isShowing()){
                        uploadingDialog.dismiss();
                    }
                    if(!TextUtils.isEmpty(recordCB)){
                        webView.evaluateJavascript("javascript:__record_callback('" + recordCB + "');", null);
                        recordCB = null;
                    }
                    if(!TextUtils.isEmpty(draftCallback)){
                        webView.evaluateJavascript("javascript:__record_callback('" + draftCallback + "');", null);
                        draftCallback = null;
                    }

                    if(deleteInfo!=null){
                        FileUtil.deleteFile(new File(deleteInfo.path));
                        deleteInfo = null;
                    }
                } else if ("zy_submit_succ".equals(action) || "zy_submit_fail".equals(action)) {
                    // Success and failure both relay the finish_editor extra, which the handler
                    // places into the script as raw JSON.
                    handler.sendMessage(handler.obtainMessage(FINISH_EDITOR, intent.getStringExtra("finish_editor")));
                } else if ("get_token_success".equals(action) && !uploadVideoParams.equals("")) {
                    AppLike.writetoken = intent.getStringExtra("token");
                    AppLike.sign = intent.getStringExtra("sign");
                    AppLike.polyvState = intent.getStringExtra("state");
                    uploadVideo(uploadVideoParams);
                    uploadVideoParams = "";
                } else if ("send_video_success".equals(action) && !uploadVideo_cb.equals("")) {
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + uploadVideo_cb + "\"," + intent.getStringExtra("sendSuccess") + ");", null);
                    uploadVideo_cb = "";
                } else if ("get_ali_success".equals(action) && !uploadVideo_cb.equals("")) {
                    // The Aliyun credentials start aliUpload for videoFilePath; this needs an
                    // uploadVideo call that is still waiting for its answer.
                    aliUpload(intent.getStringExtra("uploadAddress"), intent.getStringExtra("uploadAuth"), intent.getStringExtra("videoId"));
                }else if("get_qa_error".equals(action)){
                    if(uploadingDialog!=null&&uploadingDialog.isShowing()){
                        uploadingDialog.dismiss();
                    }
                    ToastUtil.showShort(getActivity(), R.string.dialog_content_network_err);
                } else if("notity_minibook_refresh".equals(action)){
                    // Fires the mini-book callback once after the mini-book screen reports a
                    // refresh.
                    if(!TextUtils.isEmpty(miniBookCb)){
                        webView.evaluateJavascript("javascript:__record_callback('" + miniBookCb + "');", null);
                        miniBookCb = null;
                    }else {
                        logger.debug("miniBookCb is null");
                    }

                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("upload log succ");
        filter.addAction("upload log error");
        filter.addAction("get_qa_error");
        filter.addAction("get_qa_success");
        filter.addAction("notity_minibook_refresh");
        for (String upload : new String[]{"zy_submit_succ", "zy_submit_fail", "get_token_success", "send_video_success", "get_ali_success"}) {
            filter.addAction(upload);
        }
        // Senders must hold the permission "com.briretix.P_jssr" for the receiver to get their
        // broadcasts.
        mContext.registerReceiver(receiver, filter, "com.briretix.P_jssr", null);
        registerLocalBroadCast();


    }


    /**
     * Replaced on every initBroadCast, so each view lifecycle registers and removes its own
     * receiver.
     */
    BroadcastReceiver receiver;
    Dialog joinExperiencedClassDialog;
    private FUpdateBroadcast mFUpdateBroadcast;

    /**
     * Undoes what onCreateView registered and closes any join-class dialog before the view goes
     * away.
     */
    @Override
    public void onDestroyView() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        if (keyboardUtil != null) {
            keyboardUtil.unobserverSoftBoard(getActivity());
        }
        dismissJoinClass();
        unregisterLocalBroadCast();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The listener is cleared so the wrapper no longer calls back into this fragment after
            // destruction.
            webView.setListener(null);
        }
    }

    private void toast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }


    /**
     * The local BROADCAST_ACTION registered in registerLocalBroadCast only triggers
     * checkPermission again.
     */
    class FUpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkPermission();
        }
    }

    /**
     * Message codes from bridge threads and callbacks end here, and each case answers the page
     * through webView on the main thread. The weak reference only lets handling stop once the
     * fragment has been collected.
     */
    public class WeakHandler extends Handler {
        WeakReference<WebFragment> weakReference;

        public WeakHandler(WebFragment fragment) {
            weakReference = new WeakReference<WebFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case START_RECORD_FAIL:
                    webView.evaluateJavascript("javascript:__record_callback(" + startRecordCb + ",1);", null);//录音失败
                    break;
                case START_RECORD_SUCC:
                    webView.evaluateJavascript("javascript:__record_callback(" + startRecordCb + ",0);", null);//录音成功
                    break;
                case STOP_RECORD:
                    mp3Recorder.stop();
                    String fileName = (String) msg.obj;
                    String returnStr = "javascript:window.__record_callback(\"" + stopRecordCb + "\",\"" + fileName + "\");";
                    webView.evaluateJavascript(returnStr, null);
                    break;
                // There are three outcomes. With insertImages arguments in punch-clock mode the
                // page gets the paths plus the compressor's size list. In editor mode it gets the
                // paths alone. After insertMultimedia, with insertImageJson null, videoCb gets the
                // paths and is then cleared.
                case TAKE_PHOTO_SUCCESS:
                    try {
                        String temppath = (String) msg.obj;
                        Log.e("路径", temppath);
                        String callbackString;
                        if (insertImageJson != null && insertImageJson.length() > 2) {
                            if (!cb.equals("")) {
                                callbackString = (String) insertImageJson.get(2).toString();
                                int size = CompressImageUtil.list_size.size();
                                StringBuilder builder = new StringBuilder();
                                builder.append("[");
                                for (int i = 0; i < size; i++) {
                                    builder.append(CompressImageUtil.list_size.get(i));
                                    if (i != size - 1) {
                                        builder.append(",");
                                    }
                                }
                                builder.append("]");
                                webView.evaluateJavascript("javascript:window.__record_callback(\"" + callbackString + "\"," + temppath + "," + builder.toString() + ");",
                                        null);
                            } else {
                                callbackString = (String) insertImageJson.get(2).toString();
                                Log.e("xx2", temppath);
                                webView.evaluateJavascript("javascript:window.__record_callback(\"" + callbackString + "\"," + temppath + ");", null);
                            }
                        } else {
                            webView.evaluateJavascript("javascript:window.__record_callback(\"" + videoCb + "\"," + temppath + ");", null);
                            videoCb = "";
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The dialog exists only in punch-clock mode. The path argument is put into the
                // script as raw JSON, so "{\"code\" : \"-9\"}" arrives as an object.
                case FINISH_EDITOR:
                    //plist put path
                    String path = (String) msg.obj;
                    if (!cb.equals("")) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + finishEditorCb + "\"," + path + ");", null);
                    break;
                case PIGAI_SUCC:
                    //批改成功
                    String pgpath = (String) msg.obj;
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + pigaiCb + "\"," + pgpath + ");", null);
                    break;
                case DOWNLOAD_SUCC:
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + pigaiCb + "\",[\"" + pathList.get(0) + "\"]);", null);
                    break;

                case PUBLISH_ANSWER_SUCC: {
                    //发布答案返回
                    String answerPath = (String) msg.obj;
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + publishAnswerCb + "\"," + answerPath + ");", null);

                }
                break;
                case ASSIGN_UPIME: {
                    String answerPath = (String) msg.obj;
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + recordUpimeCb + "\"," + answerPath + ");", null);

                }
                break;
                case SHARE_SUCCESS:{
                    type = -1;
                    imageData = "";
                    webView.evaluateJavascript(String.format("window.__record_callback(\"%s\");", shareCallBack), null);
                }
                break;
                case VIDEO_PATH: {
                    //添加视频返回
                    String videoPath = (String) msg.obj;
                    logger.debug("视频上传后，发送给前端的信息--" + videoPath);
                    webView.evaluateJavascript(String.format("window.__record_callback('%s',%s);", videoCb, videoPath), null);
                }
                break;

                case PUNCH_CLOCK:{
                    //打卡成功
                    String callBackAddr = (String) msg.obj;
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + recordUpimeCb + "\"," + callBackAddr + ");", null);
                }break;
                // obj is {result, callbackId}; JSONObject.quote makes the result a JavaScript
                // string literal.
                case MSG_MINI_PROGRAM_RESULT:
                    String[] args = (String[]) msg.obj;
                    webView.evaluateJavascript(String.format("window.__record_callback('%s',%s);", args[1], JSONObject.quote(args[0])), null);
                    break;
                case SAVE_INVITE:
                        String data = (String)msg.obj;
                        XXPermissions.with(WebFragment.this)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all){
                                            saveInvite(data);
                                        }else {
                                            ToastUtil.showShort(getContext(), getString(R.string.perimiss_request));
                                        }
                                    }
                                });

                        break;
            }
        }
    }



    /**
     * Callback id from insertMultimedia. While it is non-empty, picker results are formatted as
     * media objects and video lists go to it.
     */
    String videoCb = "";
    public String videoPath = "";
    /**
     * uploadVideo_cb waits for send_video_success or get_ali_success; uploadVideoParams holds a
     * POLYV request until get_token_success; videoFilePath is the file that aliUpload sends.
     */
    public String uploadVideo_cb = "";
    public String uploadVideoParams = "";
    public String videoFilePath = "";
    String uploadAuth = "";


    /**
     * Needs both storage permissions; both a partial grant and a denial show the same toast, and
     * the download does not run.
     */
    @JavascriptInterface
    public void downloadFile(final String params) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.e("xxxx", "文件下载" + params);
        logger.info("downloadFile" + params);
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            new DownloadDataUtil().download(params, activity);
                        } else {
                            ToastUtil.showShort(activity, R.string.perimiss_request);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        ToastUtil.showShort(activity, R.string.perimiss_request);
                    }
                });

    }

    private void permissionRW(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_READ_STROAGE_PERMISSION);
        }
    }

    /**
     * Input is [{source, type, pwd}, callbackId]. insertImageJson is cleared so the results go to
     * videoCb. Camera video uses RecordVideo, and camera images give one clipped picture. Gallery
     * video or images allow up to 3. Images are stored in pathList[1] for pwd "cmds" and in
     * pathList[2] otherwise.
     */
    @JavascriptInterface
    public void insertMultimedia(String param) {
        try {
            JSONArray array = new JSONArray(param);
            JSONObject object = array.getJSONObject(0);
            videoCb = array.getString(1);
            insertImageJson = null;
            if (object.getString("source").equals(CAMERA)) {
                if (object.getString("type").equals("video")) {
                    if (getActivity() != null) {
                        mRecordVideo.execute(this, mCallback);
                    }
                } else {
                    if (object.getString("pwd").equals(CMDS)) {
                        imagePath = pathList.get(1);
                    } else {
                        imagePath = pathList.get(2);
                    }
                    File zyFolder = new File(imagePath);
                    if (!zyFolder.exists()) {
                        zyFolder.mkdir();
                    }
                    mPictureProcess.setPictureFrom(PictureFrom.CAMERA);
                    mPictureProcess.setClip(true);
                    mPictureProcess.setMaxPictureCount(1);
                    mPictureProcess.execute(mPicturePickListener);
                }
            } else {
                if (object.getString("type").equals("video")) {
                    mPictureProcess.setPictureFrom(PictureFrom.VIDEO);
                    mPictureProcess.setClip(false);
                    mPictureProcess.setMaxPictureCount(3);
                    mPictureProcess.execute(mPicturePickListener);
                } else {
                    if (object.getString("pwd").equals(CMDS)) {
                        imagePath = pathList.get(1);
                    } else {
                        imagePath = pathList.get(2);
                    }
                    File zyFolder = new File(imagePath);
                    if (!zyFolder.exists()) {
                        zyFolder.mkdir();
                    }
                    mPictureProcess.setPictureFrom(PictureFrom.GALLERY);
                    mPictureProcess.setClip(false);
                    mPictureProcess.setMaxPictureCount(3);
                    mPictureProcess.execute(mPicturePickListener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void takeVideo() {
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE", null);
        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/video";
        File file = new File(folderName);
        if (!file.exists()) {
            file.mkdir();
        }
        videoPath = folderName + "/" + System.currentTimeMillis() + "_" + "video.mp4";
        File video = new File(videoPath);
        if (!video.exists()) {
            try {
                video.createNewFile();
            } catch (Exception e) {
                e.toString();
            }
        }
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Video.Media.DATA, videoPath);
        Uri uri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, VIDEO_PATH);
    }

    /**
     * A non-POLYV upload mode stores the path and callback and requests Aliyun credentials, which
     * get_ali_success answers. POLYV without a write token stores the request and asks for a
     * signature first. With a token it sends the file directly and the result arrives as
     * send_video_success.
     */
    @JavascriptInterface
    // h5上传视频
    public void uploadVideo(String param) {
        logger.debug("视频上传参数 " + param);
        if (!appLike.getUploadMode().equals("POLYV")) {
            try {
                JSONArray video = new JSONArray(param);
                videoFilePath = video.optString(0);
                uploadVideo_cb = video.optString(1);
                DataService.getService().getAliYunMessage(appLike.getToken(), "title", "video.mp4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (AppLike.writetoken == null) {
                try {
                    JSONObject Personal_information = new JSONObject();

                    Personal_information.put("title", "");
                    Personal_information.put("tag", "");
                    Personal_information.put("desc", "");

                    Log.e("xxxxx", Personal_information.toString());
                    this.uploadVideoParams = param;
                    DataService.getService().getPolyvSign(appLike.getToken(), appLike.getCataId(), Personal_information.toString());

                } catch (Exception e) {
                    Log.e("xxxxx", e.toString());
                }
            } else {
                try {
                    JSONArray array = new JSONArray(param);
                    String videoParh = array.optString(0);
                    uploadVideo_cb = array.optString(1);

                    File videoPath = new File(videoParh);

                    JSONObject Personal_information = new JSONObject();

                    Personal_information.put("title", "");
                    Personal_information.put("tag", "");
                    Personal_information.put("desc", "");

                    DataService.getService().sendVideoToPolyv(appLike.getToken(), AppLike.writetoken, Personal_information.toString(), videoPath, AppLike.sign);
                } catch (Exception e) {
                    Log.e("xxxxx", e.toString());
                }

            }
        }
    }

    // 上传阿里云
    public void aliUpload(String testUploadAddress, String testUploadAuth, final String videoId) {

        // Creates a new client for each upload and sends videoFilePath. The upload address and
        // auth are attached in onUploadStarted, and a successful upload registers the file name
        // and videoId with saveAli using type 3.
        final VODUploadClient uploader = new VODUploadClientImpl(mContext.getApplicationContext());
        // 上传信息回调
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Log.e("zzzzzz", "onsucceed ------------------" + info.getFilePath());
                File videoPath = new File(info.getFilePath());
                DataService.getService().saveAli(appLike.getToken(), videoPath.getName(), videoId, 3);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Log.e("zzzzzz", "onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                // 上传重试开始的回调
                Log.e("zzzzzz", "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                Log.e("zzzzzz", "onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                // 这里表示上传开始的回调，在上传开始之前，需要调用setUploadAuthAndAddress(uploadInfo,uploadAuth,uploadAddress)进行图片和视频的uploadAuth和uploadAddress的设置
                Log.e("zzzzzz", "onUploadStarted ------------- ");
                uploader.setUploadAuthAndAddress(info, testUploadAuth, testUploadAddress);
            }

            @Override
            public void onUploadTokenExpired() {
                // 上传Token超时
                Log.e("zzzzzz", "onExpired ------------- ");
                // 这里表示上传Token超时，需要更新STS，重新调用uploader.resumeWithAuth("UploadAuth")进行断点续上传
                uploadAuth = "此处需要设置重新刷新凭证之后的值";
                uploader.resumeWithAuth(uploadAuth);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // 文件上传进度回调
            }
        };

        // 初始化上传
        uploader.init(callback);
        String filePath = videoFilePath;
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题");
        vodInfo.setDesc("描述");
        uploader.addFile(filePath, vodInfo);

        // 启动上传，成功后，在上述回调接口中，会收到上传成功或者失败的回调
        uploader.start();

    }

    /**
     * Only the external cache is cleared before the completion toast.
     */
    @JavascriptInterface
    // 通过H5 清空缓存按钮
    public void clearCache(String param) {

        DataCleanManager.cleanExternalCache(mContext);
        ToastUtil.showShort(mContext,R.string.clean_cache_over);
    }


    //-------------本地广播---------------
    private void registerLocalBroadCast() {
        // Listens through LocalBroadcastManager, so only broadcasts from inside this process with
        // BROADCAST_ACTION arrive.
        if (mContext == null) {
            return;
        }

        mFUpdateBroadcast = new FUpdateBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(mFUpdateBroadcast, intentFilter);
    }

    private void unregisterLocalBroadCast() {

        if (mFUpdateBroadcast != null && mContext != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            localBroadcastManager.unregisterReceiver(mFUpdateBroadcast);
        }
    }

    /**
     * The argument is ignored; the dialog is built on the UI thread.
     */
    @JavascriptInterface
    public void joinClass(String path) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> joinClass());
        }
    }

    /**
     * Any showing dialog is closed first, so at most one join-class dialog is open.
     */
    private void joinClass() {
        if (getContext() == null) {
            return;
        }
        dismissJoinClass();
        joinExperiencedClassDialog = new JoinExperiencedClassDialog(getContext());
        joinExperiencedClassDialog.show();
    }

    private void dismissJoinClass() {
        if (joinExperiencedClassDialog != null && joinExperiencedClassDialog.isShowing()) {
            joinExperiencedClassDialog.dismiss();
        }
    }

    /**
     * Implemented by host activities that can show the page title sent by showSourceTitle.
     */
    public interface WebInteract {
        void showTitle(String title);
    }
    //-------------草稿类----------------
    private LessonInfo draftLessonInfo;//草稿轨迹还原需要保留  duration以毫秒形式进行存储
    /**
     * Callback id from openDraft; it is fired once after a reopened lesson uploads successfully.
     */
    private String draftCallback;//保存草稿后，上传轨迹成功后回调
    /**
     * Serialises the lesson with Gson and adds parentPath, a millis timestamp, the send_failed
     * flag and myMediaType, then overwrites draftMessage.txt. The parent folder must exist, which
     * launchUpimeMiniCourse ensures. It ends by resending the draft list for recordGroupID.
     */
    private void saveDraftMessage(String path,LessonInfo info,boolean failed_status){
        try {
            File file = new File(path);
            if(!file.exists()){
                file.createNewFile();
            }
            Gson gson = new Gson();
            String json = gson.toJson(info);
            JSONObject object = new JSONObject(json);
            object.put("parentPath",file.getParent());
            object.put("time",System.currentTimeMillis());
            object.put(MINI_SEND_FAILED,failed_status);
            object.put("myMediaType",currentMediaType);
            logger.debug("草稿生成内容："+object.toString());
            FileUtil.writeFile(path,object.toString(),false);
            sendDraftMessageToH5(recordGroupID);
        }catch (Exception e){
            logger.error(e);
        }

    }

    /**
     * Saves the lesson as a draft marked failed, so openDraft can restart the upload from getSign.
     * It fires recordCB without clearing it.
     */
    private void failProcess(String path,LessonInfo info){
        String tip = "微课发送失败";
        ToastUtil.showShort(mContext,tip);
        if(uploadingDialog!=null&&uploadingDialog.isShowing()){
            uploadingDialog.dismiss();
        }
        saveDraftMessage(path,info,true);
        if(!TextUtils.isEmpty(recordCB)){
            webView.evaluateJavascript("javascript:__record_callback('" + recordCB + "');", null);
        }
    }
    /**
     * Lists <external>/mini/<groupId>, sorts the lesson folders by their numeric names in
     * ascending order and collects each folder's draft JSON. A folder that holds only
     * draftMessage.txt is skipped. A missing group folder sends "[]".
     */
    private void sendDraftMessageToH5(String groupId){
        logger.debug("草稿 sendDraftMessageToH5");
        JSONArray array = new JSONArray();
        String path = String.format("%s/%s/%s",getActivity().getExternalFilesDir(null).getAbsolutePath(),COURSE_SAVE_PATH,groupId);
        File file = new File(path);
        if(!file.exists()){
            if(webView!=null){
                getActivity().runOnUiThread(()->{
                    // Backslashes are doubled before single quotes are escaped, so the JSON
                    // survives inside a single-quoted JavaScript string: O'Neil becomes O\'Neil.
                    webView.evaluateJavascript(String.format("javascript:window.refreshDraftList('%s');",array.toString().replace("\\", "\\\\").replace("'", "\\'")), null);
                });

            }
            return;
        }
        File[] singleFiles = file.listFiles();
        Arrays.sort(singleFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Orders by the sign of the difference rather than its size, so the long
                // difference is never truncated to an int.
                long data = (Long.parseLong(o1.getName())-Long.parseLong(o2.getName()));
                if(data>0){
                    return 1;
                }else if(data == 0){
                    return 0;
                }else {
                    return -1;
                }
            }

            @Override
            public boolean equals(Object obj) {
                return true;
            }
        });
        for(File singleFile:singleFiles){
            if(singleFile.isDirectory()){
                File[] detail_files = singleFile.listFiles();
                if(detail_files.length==1&&detail_files[0].getName().equals(DRAFT_MESSAGE_FILE_NAME)){
                    continue;
                }else {
                    for(File file1:detail_files){
                        String name = file1.getName();
                        if(TextUtils.equals(name,DRAFT_MESSAGE_FILE_NAME)){
                            try {
                               String str = FileUtil.readFile(file1.getAbsolutePath(), "UTF-8");
                               JSONObject object = new JSONObject(str);
                                array.put(object);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
        }
        if(webView!=null){
            logger.debug("发送给前端的草稿数据  "+array.toString());
            getActivity().runOnUiThread(()->{
                webView.evaluateJavascript(String.format("javascript:window.refreshDraftList('%s');",array.toString().replace("\\", "\\\\").replace("'", "\\'")), null);
            });
        }

    }
    /**
     * Stores the group id, which later draft saves and uploads reuse, and then sends that group's
     * drafts.
     */
    @JavascriptInterface
    public void getDraftList(String data){
        logger.debug("草稿 getDraftList "+data);
        try{
            JSONArray array = new JSONArray(data);
            recordGroupID = array.getString(0);
            sendDraftMessageToH5(recordGroupID);
        }catch (Exception e){
            logger.error(e);
        }

    }
    /**
     * Deletes parentPath only when it lies strictly below <external>/mini.
     */
    @JavascriptInterface
    public void deleteDraft(String data){
        logger.debug("草稿 deleteDraft"+data);
        try{
            JSONArray dataArray = new JSONArray(data);
            JSONObject object = dataArray.getJSONObject(0);
            String delete_path = object.optString("parentPath");
            if(!TextUtils.isEmpty(delete_path) && isInside(getDraftBaseDir(), new File(delete_path))){
                FileUtil.deleteFile(new File(delete_path));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Input is [draftObject, callbackId]. A draft marked send_failed is rebuilt as the finished
     * lesson and the upload restarts. Any other draft reopens the editor with its duration
     * multiplied by 1000, so 12 becomes 12000, and with the saved media type.
     */
    @JavascriptInterface
    public void openDraft(String data){
        logger.info("草稿 openDraft"+data);
        try{
            JSONArray dataArray = new JSONArray(data);
            JSONObject object = dataArray.getJSONObject(0);
            draftCallback = dataArray.getString(1);
            if(object.has(MINI_SEND_FAILED)&&object.getBoolean(MINI_SEND_FAILED)){
                miniLocalLessonInfo = new Gson().fromJson(object.toString(),LessonInfo.class);
                getSign(appLike.getStyleUpime(),miniLocalLessonInfo);
            }else {
                draftLessonInfo = new Gson().fromJson(object.toString(),LessonInfo.class);
                draftLessonInfo.duration = draftLessonInfo.duration*1000;
                String path = object.optString("parentPath");
                String topic = object.optString("topic","topic");
                int mediaType = draftLessonInfo.mediaType;
                currentMediaType = object.optInt("myMediaType",1);
                if(!TextUtils.isEmpty(path)){
                    launchUpimeMiniCourse(path,topic,true,mediaType);
                }
            }
        }catch (Exception e){
            logger.debug("草稿 openDraft  "+e.toString());
        }
    }

    /**
     * Input is [{fileId, topic, callB}], and all three must be non-empty, otherwise a toast
     * reports the failure. Parse errors are ignored.
     */
    @JavascriptInterface
    public void newMiniBook(String data){//创建系统微课书
        Log.e("新建微课书",data);
        if(TextUtils.isEmpty(data)){
            logger.debug("新建微课书传参为空");
            ToastUtil.showShort(getContext(),"启动新建微课书失败");
            return;
        }
        try{
            JSONArray array = new JSONArray(data);
            JSONObject object = array.getJSONObject(0);
            if(object!=null){
                String fildId = object.optString("fileId","");
                String topic = object.optString("topic","");
                miniBookCb = object.optString("callB","");
                if(TextUtils.isEmpty(fildId)||TextUtils.isEmpty(topic)||TextUtils.isEmpty(miniBookCb)){
                    logger.debug("新建微课书传参error  "+data);
                    ToastUtil.showShort(getContext(),"启动新建微课书失败");
                }else {
                    newMiniBook(fildId,topic);
                }
            }else {
                logger.debug("新建微课书参数有误 ");
                ToastUtil.showShort(getContext(),"启动新建微课书失败");
            }
        }catch (Exception e){

        }

    }
    /**
     * Clears the 12138 working folder and then opens the mini-book screen in create mode.
     */
    private void newMiniBook(String filedId,String topic){
        if(getActivity() == null) return ;
        clearFile();
        Intent intent = new Intent(getActivity(), CheckHomeWorkActivity.class);
        intent.putExtra("miniBook_label", true);
        intent.putExtra("miniBook_created", true);
        intent.putExtra("miniBook_groupId", filedId);
        intent.putExtra("miniBook_name", topic);
        getActivity().startActivity(intent);
    }
    private long miniBookStart = 0L;
    private long miniCreateTime = 0L;
    /**
     * Ignores calls made less than 1500 ms after the last one. Input is [{fileId, infoPlistUrl,
     * finishCallback, createTime?, selectedImgId?}], and the first three are required.
     */
    @JavascriptInterface
    public void continueMakeMiniBookAndroid(String param){
        miniCreateTime = 0;
        long time = System.currentTimeMillis();
        long delData = time-miniBookStart;
        if(delData<1500){
            logger.debug("频繁启动微课书");
            return;
        }else {
            miniBookStart = time;
            Log.e("继续编辑微课书",param);
            if(TextUtils.isEmpty(param)||getActivity() == null){
                logger.debug("编辑微课书失败 空");
                ToastUtil.showShort(getActivity(), "进入编辑微课书失败");
                return;
            }
            try{
                JSONArray array = new JSONArray(param);
                JSONObject object = array.getJSONObject(0);
                String fileId = object.optString("fileId","");
                String infoPlistUrl = object.optString("infoPlistUrl","");
                miniBookCb = object.optString("finishCallback","");
                miniCreateTime = object.optLong("createTime");
                Integer pid = null;
                if(!object.isNull("selectedImgId")){
                    pid = object.optInt("selectedImgId");
                }
                if(TextUtils.isEmpty(fileId)||TextUtils.isEmpty(infoPlistUrl)||TextUtils.isEmpty(miniBookCb)){
                    logger.debug("微课书参数为空");
                    ToastUtil.showShort(getActivity(), "进入编辑微课书失败");
                }else {
                    continueMakeMiniBookAndroid(infoPlistUrl,fileId,pid);
                }

            }catch (Exception e){
                logger.debug("编辑微课书失败 "+e.toString());
                ToastUtil.showShort(getActivity(), "进入编辑微课书失败");
            }
        }

    }
    /**
     * Filled from the mini-book info; when present it is passed as video_status.
     */
    String approveDetail;
    /**
     * Clears the working folder and fetches the mini-book info and plist. The plist is written to
     * filesDir/12138/info.plist and processed into image names and paths, and the mini-book screen
     * then opens in edit mode, starting at the page for pid when one is given.
     */
    private void continueMakeMiniBookAndroid(String url,String groupId,Integer pid){
        if(getActivity() == null) return ;
        clearFile();
        DataService.getService().getMiniBookInfo(groupId, url, new DataService.GetFileInfoResult() {
            @Override
            public void fail() {
                // The failure toast is posted to the UI thread.
                getActivity().runOnUiThread(()->{
                    ToastUtil.showShort(getActivity(),"修改微课书启动失败");
                });
            }

            @Override
            public void miniBoookInfo(String info,String planContent) {
                // 解析info，获得name和approveDetail
                try {
                    JSONObject object = new JSONObject(info);
                    name = object.optString("name");
                    if(!object.isNull("approveDetail")){
                       approveDetail = object.get("approveDetail").toString();
                       Log.e("视频状态",approveDetail);
                    }
                }catch (Exception e){

                }

                String path = getActivity().getFilesDir().getAbsolutePath();
                String folder = path + "/12138";
                String plitPath = folder+"/info.plist";
                FunctionUtil.initFile(folder,plitPath);
                FunctionUtil.saveAsFileWriter(planContent,plitPath);
                FunctionUtil.processInfoPlist(getActivity(), url,plitPath ,new FunctionUtil.ModifyMiniBook() {
                    @Override
                    public void fail() {
                        ToastUtil.showShort(getActivity(),"修改微课书启动失败");
                    }

                    @Override
                    public void succeed(List<String> imagePath, List<String> imageName) {
                        Log.e("初始化结果",imagePath.toString()+"  \n"+imageName.toString());
                        Intent intent = new Intent(getActivity(), CheckHomeWorkActivity.class);
                        intent.putExtra("miniBook_label", true);
                        intent.putExtra("miniBook_created", false);
                        intent.putExtra("miniBook_groupId", groupId);
                        intent.putExtra("miniBook_name", name);
                        intent.putExtra("miniBook_image_name",(Serializable)imageName);// 名字
                        intent.putExtra("miniBook_image_path",(Serializable)imagePath);//名字对应的地址
                        intent.putExtra("minibook_create_time",miniCreateTime);
                        if(approveDetail!=null){
                            intent.putExtra("video_status",approveDetail);
                        }
                        if(pid!=null){
                            intent.putExtra("miniBook_image_index", FunctionUtil.getIndex(pid,plitPath));
                        }
                        getActivity().startActivity(intent);
                    }
                });
            }
        });
    }
    /**
     * Callback id from the mini-book calls; the notity_minibook_refresh broadcast fires it once.
     */
    private String miniBookCb = "";

    /**
     * Deletes the whole filesDir/12138 folder, the same one startEditor uses without a callback.
     */
    private void clearFile(){
        String path = getActivity().getFilesDir().getAbsolutePath();
        String folder = path + "/12138";
        File zyFolder = new File(folder);
        if(zyFolder.exists()){
            FileUtil.deleteFile(zyFolder);
        }
    }

    /**
     * Input is [{key: [draftObject]}], and only the last key the iterator yields is used. The
     * draft's duration is multiplied by 1000, so 30 becomes 30000, and the object then overwrites
     * parentPath/draftMessage.txt when that path lies below <external>/mini.
     */
    @JavascriptInterface
    public void updateDraftName(String draftName){
        Log.e("更新草稿信息",draftName);
        if(TextUtils.isEmpty(draftName)){
            return;
        }
        try {
            JSONArray array = new JSONArray(draftName);
            JSONObject object = array.getJSONObject(0);
            if(object!=null){
                Iterator<String> keys = object.keys();
                String key = "";
                while (keys.hasNext())
                {
                    key = keys.next();
                }
                if(!TextUtils.isEmpty(key)){
                    JSONArray dataArray = object.getJSONArray(key);
                    JSONObject dataOBJ  =dataArray.getJSONObject(0);
                    String path = dataOBJ.optString("parentPath");
                    if(!TextUtils.isEmpty(path) && isInside(getDraftBaseDir(), new File(path))){
                        int duration = dataOBJ.getInt("duration");
                        dataOBJ.put("duration",duration*1000);
                        FileUtil.writeFile(path+"/draftMessage.txt",dataOBJ.toString(),false);
                    }
                }
            }
        }catch (Exception e){
            Log.e("更新草稿信息",e.toString());
        }

    }


}
