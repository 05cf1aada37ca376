/*
 * Bridges a web page shown in a WebViewWrapper to native features. The page calls the
 * @JavascriptInterface methods with a JSON-array string, and results go back as scripts, mostly
 * window.__record_callback, carrying the callback id the page supplied. Many requests post a
 * Message to the WeakHandler, and handleMessage builds the reply script, so callback ids are kept
 * in fields between request and result. startEditor sets up the working folders: pathList when cb
 * is empty, rootFolderName otherwise. insertImages, startRecord, finishRecord and finishEditor
 * build paths from those folders, so startEditor must run first. Photo and video picks flow
 * through mPictureProcess and mPicturePickListener, recording and compression through mRecordVideo
 * and mCallback, and permission-gated saves and recordings resume from onRequestPermissionsResult
 * using values stashed in fields.
 */
package com.briretix.student.lib.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.czt.mp3recorder.MP3Recorder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.ZySendToOSSUtil;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.activity.WebWrapper;
import com.briretix.student.lib.fragment.pad.WebFragment;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.record.VideoFile;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.CompressImageUtil;
import com.briretix.student.lib.util.DownloadDataUtil;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.MiniNameUtil;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.util.UpimeUtils;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.WebViewWrapper;
import com.briretix.student.lib.view.progressDialog;
import com.briretix.util.Image;
import com.briretix.util.Permission;
import com.briretix.util.SoftKeyboardUtil;
import com.briretix.util.ZIP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.soulwolf.image.picturelib.PictureFrom;
import net.soulwolf.image.picturelib.PictureProcess;
import net.soulwolf.image.picturelib.exception.CameraOpenException;
import net.soulwolf.image.picturelib.listener.OnPicturePickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinglePageFragment extends BaseFragment {
    /**
     * Must be non-null before record, finishRecord, punchClock, the picker listener or
     * handlerMultiVides post to it, since each of them sends its result through this handler.
     */
    public WeakHandler handler;
    public WebViewWrapper webView;
    /**
     * Last argument array from insertImages. When it holds more than two items, handleMessage
     * takes index 2 as the callback id, and that takes priority over videoCb.
     */
    public JSONArray insertImageJson;
    /**
     * Callback id from insertMultimedia. When non-empty, picker results are sent as JSON objects
     * with path, type and duration instead of a bare bracketed path list. handleMessage clears it
     * after a TAKE_PHOTO_SUCCESS reply.
     */
    String videoCb = "";
    //录音文件
    public MP3Recorder mp3Recorder;
    public JSONArray downLoadInfoArray;

    /**
     * Callback id used by both the PIGAI_SUCC and DOWNLOAD_SUCC replies in handleMessage.
     */
    public String pigaiCb;
    public String pigaiUrl;
    public String pigaiType;

    public String pigaiFileId;
    public LoadingDialog myDialog;
    /**
     * Quoted, comma-separated target paths of the GIFs copied by the picker listener, for example
     * "x/1.gif","x/2.gif".
     */
    StringBuilder gifPath;
    /**
     * 录制开始成功
     */
    public static final int START_RECORD_SUCC = 0;
    /**
     * 开始录制失败
     */
    public static final int START_RECORD_FAIL = 1;
    /**
     * 结束录制
     */
    public static final int STOP_RECORD = 2;
    /**
     * 拍照成功
     */
    public static final int TAKE_PHOTO_SUCCESS = 3;
    /**
     * Message codes handled by WeakHandler.handleMessage; each case picks which stored callback id
     * its reply uses.
     */
    public static final int FINISH_EDITOR = 4;
    public static final int PIGAI_SUCC = 5;
    public static final int DOWNLOAD_SUCC = 6;
    public static final int PUBLISH_ANSWER_SUCC = 7;
    public static final int ASSIGN_UPIME = 8;
    //取得视频的文件名
    public static final int VIDEO_PATH = 257;
    public static final String IMAGE_PATH_LIST = "image_path_list";
    public static final String IMAGE_PATH = "image_path";
    public static final String PLIST_PATH = "plist_path";
    /**
     * CMDS and RCMDS double as folder selectors sent by the page: CMDS chooses pathList index 1
     * and RCMDS index 2 in record.
     */
    public static final String CMDS = "cmds";
    public static final String RCMDS = "rcmds";
    public static final String PIZHU_URL = "pizhu_url";
    public static final String PIZHU_FILE_ID = "pizhu_file_id";
    public static final String PIZHU_SUCC = "pizhu_succ";
    public static final String PI_ZHU = "pizhu";
    /**
     * Set by startEditor from the optional second array item. Empty selects the homework-check
     * flow built on pathList; non-empty selects the rootFolderName flow. Many bridge methods and
     * handleMessage branch on it.
     */
    public String cb = "";//商城
    public Context mContext;
    //录制总时长
    public long pgDuration = 0L;
    /**
     * Callback ids stored when a request starts and read by handleMessage when the matching result
     * arrives; each is overwritten by the next call of the same kind.
     */
    public String finishEditorCb;
    public String publishAnswerCb;
    public String startRecordCb;
    public String stopRecordCb;
    //作业id
    public String zyId;
    public static final String STUDENT_ID = "student_id";
    public static final String HOEEWORK_ID = "zyId";
    //录取音频的文件名
    public String mp3Name;
    public static final String CLOSE_CHECK_HOMEWORK = "close_check_homework";
    public String evaluate_comment;
    public int evaluate_label;
    public int evaluate_score;
    public static final String EVALUATE_COMMENT = "evaluate_comment";
    public static final String EVALUATE_LABEL = "evaluate_label";
    public static final String EVALUATE_SCORE = "evaluate_score";
    /**
     * Fixed homework-check root, files/12138, set by startEditor; finishEditor writes the zip
     * directly into it.
     */
    public String rootFolderName2;
    /**
     * Root folder for the non-empty cb flow, named after the first folder item startEditor
     * received.
     */
    public String rootFolderName;
    public static final String PGDURATION = "pg_duration";
    public static final String PIGAI_CB = "pigai_cb";
    public int zyStatus;
    public static final String ZY_STATUS = "zy_status";
    /**
     * Chooses in finishEditor between two paths: zipping pathList[0] and sending it with
     * submitHomeWork (true), or handing the folder to ZySendToOSSUtil (false).
     */
    public boolean isZYJ;
    public static final String IS_ZYJ = "is_zyj";
    public static final String SHARE_PICTURE_SUCCESS = "share_picture_success";
    public static final int SHARE_SUCCESS = 11;
    public static final int PUNCH_CLOCK = 10;
    //视频录制
    private RecordVideo mRecordVideo;
    public static final String CAMERA = "cam";
    SoftKeyboardUtil keyboardUtil;
    public LoadingDialog loadingDialog;
    public static final int MSG_MINI_PROGRAM_RESULT = 12;
    public static final int SAVE_INVITE = 13;

    /**
     * Full-screen video codes. Landscape hides the web view and shows its custom view in the host
     * activity; portrait reverses that.
     */
    public static final int GO_TO_LANDSPACE = 273;
    public static final int GO_TO_PORTRAIT = 274;

    //视频压缩结果回调
    private RecordVideo.Callback mCallback = new RecordVideo.Callback() {
        // Posts the recording to the page only when its progress is 0; later states for the same
        // file arrive through onCompress.
        @Override
        public void onSuccess(VideoFile info) {
            logger.info("info:" + info);
            //合成一个到多个 返回单条还是多条都处理
            List<VideoFile> files = new ArrayList();
            files.add(info);
            if (info.getProgress() == 0) {
                handlerMultiVides(files);
            }
        }

        // Only progress 100 and -1 are forwarded, which getLocalVideoDuration maps to
        // export_status 0 and 2; intermediate progress values are dropped.
        @Override
        public void onCompress(VideoFile files) {
            if (files.getProgress() == 100 || files.getProgress() == -1) {
                handlerCompressRsult(files);
            }
        }

        @Override
        public void onCompressMultiSucess(List<VideoFile> result) {
        }
    };
    /**
     * 图片选择
     */
    public PictureProcess mPictureProcess;
    /**
     * 拍照照片路径 用于裁剪
     */
    public String imagePath;
    /**
     * Filled by startEditor in the homework-check flow. Index 0 is the first folder, the one later
     * zipped or uploaded, and indexes 1 and 2 are picked by folder selectors. Code reads up to
     * index 2, so at least three folders must have been created.
     */
    public ArrayList<String> pathList = new ArrayList<>();
    /**
     * Callback id for savePhotoToAlbum, kept with base64Img and filename so
     * onRequestPermissionsResult can finish the save after the permission dialog.
     */
    private String cb2 = "";
    public String videoPath = "";
    public String videoLocalPath;

    /**
     * Mirrors the last requireFullscreen call: false after the host's bottom navigation was
     * hidden.
     */
    public boolean inmain = true;
    /**
     * When false, the keyboard listener reports height 0 to the page without checking visibility.
     */
    public boolean inFirstPage = true;

    private String base64Img;
    private String filename;
    public boolean needPause = false;
    public String recordUpimeCb;
    public int downIndex = 0;

    /**
     * Request code 4444 carries an annotation result: the label and video path are sent with
     * pathList[0] to answerPizhu_cb. Every other code is handed to mRecordVideo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4444) {
            if (resultCode == Activity.RESULT_OK) {
                if (TextUtils.isEmpty(answerPizhu_cb)) {
                    return;
                }
                String pizhuLabel = data.getStringExtra("answer_pizhu_label");
                String pizhuPath = data.getStringExtra("answer_pizhu_videopath");
                Log.e("测试数据", pizhuLabel + "\n" + pizhuPath);
                // The label goes in without quotes, so it is read as a JavaScript literal; the
                // callback id and both paths are single-quoted strings.
                String js = String.format("window.__record_callback('%s',%s,'%s','%s');", answerPizhu_cb, pizhuLabel, pathList.get(0), pizhuPath);
                webView.evaluateJavascript(js, null);
            }
        } else {
            mRecordVideo.onActivtyResult(requestCode, data);
        }
    }

    /**
     * The first array item is either "close", which calls closeAllCompress, or a task id for a
     * single compression; an empty id does nothing.
     */
    @JavascriptInterface
    public void cancelVideoZip(String taskId) {
        logger.info("cancelVideoZip:" + taskId);
        try {
            JSONArray jsonArray = new JSONArray(taskId);
            String id = (String) jsonArray.get(0);
            if (TextUtils.equals("close", id)) {
                //关闭所有正在压缩的
                mRecordVideo.closeAllCompress();
            } else {
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                mRecordVideo.cancleCompress(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e);
        }
    }

    /**
     * Sends one compression update to window.updateZipStatus as a one-element JSON array built by
     * getLocalVideoDuration.
     */
    private void handlerCompressRsult(VideoFile files) {
        List<VideoFile> files1 = new ArrayList<>();
        files1.add(files);
        String durationLocal = getLocalVideoDuration(files1);
        webView.evaluateJavascript(String.format("window.updateZipStatus('%s');", durationLocal), null);
    }

    /**
     * Posts the JSON description as VIDEO_PATH, so handleMessage delivers it to the page with
     * videoCb on the handler's thread.
     */
    protected void handlerMultiVides(List<VideoFile> files) {
        Message message = new Message();
        message.what = VIDEO_PATH;
        String compressTag = getLocalVideoDuration(files);
        message.obj = compressTag;
        handler.sendMessage(message);
    }


    /**
     * 获取多个组合视频
     *
     * @param files
     * @return
     */
    protected String getLocalVideoDuration(List<VideoFile> files) {
        // Returns "" when any file fails, for example when missing duration metadata makes
        // parseInt throw, so the whole list is lost rather than one entry.
        String ss = "";
        try {
            JSONArray jsonArray = new JSONArray();
            for (VideoFile file : files) {
                // The retriever is released in finally, so its native resources are freed even
                // when setDataSource throws.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String duration;
                try {
                    mmr.setDataSource(file.getSrcPath());
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    mmr.release();
                }
                // Duration metadata is in milliseconds and is divided by 1000 with integer
                // division; for example 65432 ms becomes 65.
                int intDuration = Integer.parseInt(duration);
                Map<String, Object> durationMap = new HashMap<String, Object>();
                // The reported path is the destination path, while the duration is read from the
                // source path.
                durationMap.put("path", file.getDestPath());
                durationMap.put("type", "video");
                int exportStatus;
                // Progress -1 maps to export_status 2 and 100 to 0; anything else, including 0 for
                // a new recording, maps to 1.
                if (file.getProgress() == -1) {
                    exportStatus = 2;
                } else if (file.getProgress() == 100) {
                    exportStatus = 0;
                } else {
                    exportStatus = 1;
                }
                durationMap.put("export_status", exportStatus);
                durationMap.put("duration", (int) (intDuration / 1000));
                JSONObject jsonObject = new JSONObject(durationMap);
                jsonArray.put(jsonObject);
            }
            ss = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Single-path variant with the same array shape but no export_status; it returns "" when the
     * file has no readable duration.
     */
    protected String getLocalVideoDuration(String path) {
        String ss = "";
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String duration;
            try {
                mmr.setDataSource(path);
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                mmr.release();
            }
            int intDuration = Integer.parseInt(duration);
            Map<String, Object> durationMap = new HashMap<String, Object>();
            durationMap.put("path", path);
            durationMap.put("type", "video");
            durationMap.put("duration", (int) (intDuration / 1000));
            JSONObject jsonObject = new JSONObject(durationMap);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            ss = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Builds the recorder used by onActivityResult, insertMultimedia, solveVideoes and
     * cancelVideoZip and attaches mCallback to it. Those methods need onCreate to have run, and
     * the activity is captured at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecordVideo = new RecordVideo();
        mRecordVideo.needCompress().maxLength(5).addCallback(mCallback)
                .setMActivity(getActivity());
    }

    /**
     * 把源文件拷贝到目标文件，返回目标文件路径，目标文件为空时返回空串
     *
     * @param sFile
     * @param tFile
     */

    public static String copyFile(File sFile, File tFile) {
        int byteread;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            inStream = new FileInputStream(sFile);
            outStream = new FileOutputStream(tFile);
            // Copies in 1 KB chunks; a read result of 0 or -1 ends the loop.
            byte[] buffer1 = new byte[1024];
            while ((byteread = inStream.read(buffer1)) > 0) {
                outStream.write(buffer1, 0, byteread);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (Exception e) {

            }
            // Success is judged only by the target's length after both streams are closed. A
            // failed copy or an empty source therefore yields "".
            if (tFile.length() != 0) {
                return tFile.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Argument is [folderNames, callbackId?]. The optional second item sets cb and so decides the
     * flow for this fragment until the next call.
     */
    @JavascriptInterface
    public void startEditor(String namespace) {
        Log.e("参数", namespace);
        try {
            JSONArray jsonArray = new JSONArray(namespace);
            if (jsonArray.length() > 1) {
                cb = (String) jsonArray.get(1);
            } else {
                cb = "";
            }
            //真实参数
            JSONArray list = (JSONArray) jsonArray.get(0);
            if (cb.equals("")) {
                // 作业检查
                String file = mContext.getFilesDir().getAbsolutePath();
                rootFolderName2 = file + "/12138";
                File rootFolder = new File(rootFolderName2);
                if (!rootFolder.exists()) {
                    rootFolder.mkdir();
                }
                pathList.clear();
                for (int i = 0; i < list.length(); i++) {
                    String path = rootFolderName2 + "/" + list.get(i);
                    // mkdir returns false for an existing folder, so the isDirectory check keeps
                    // reused folders in the list.
                    if (new File(path).mkdir() || new File(path).isDirectory()) {
                        pathList.add(path);
                    }
                }
            } else {
                // Other flow. The first name becomes rootFolderName, and every name, the first
                // included, gets a subfolder under it. For example, [a,b] creates files/a,
                // files/a/a and files/a/b.
                for (int i = 0; i < list.length(); i++) {
                    if (i == 0) {
                        rootFolderName = mContext.getFilesDir().getAbsolutePath() + "/" + list.get(0).toString();
                        new File(rootFolderName).mkdirs();
                    }
                    String pathTable = rootFolderName + "/" + list.get(i);
                    new File(pathTable).mkdirs();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the cb flow replies, with the root folder path. The reply is posted to the UI
        // thread because bridge methods are called on a WebView background thread.
        if (!cb.equals("")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + cb + "\",\"" + rootFolderName + "\");", null);
                }
            });
        }
    }

    /**
     * Argument is [source, folder, callbackId, maxCount?]. Source "cam" opens the camera with
     * cropping and one picture; anything else opens the gallery. The folder item picks imagePath,
     * where results are written.
     */
    @JavascriptInterface
    public void insertImages(String namespace) {
        Log.e("商城图片", namespace);
        try {
            insertImageJson = new JSONArray(namespace);
            // An empty folder item means rootFolderName plus a trailing slash. CMDS picks
            // pathList[1], and any other value picks pathList[2].
            if (insertImageJson.get(1).toString().equals("")) {
                imagePath = rootFolderName + "/" + insertImageJson.get(1).toString();
            } else {
                if (insertImageJson.get(1).toString().equals(CMDS)) {
                    imagePath = pathList.get(1);
                } else {
                    imagePath = pathList.get(2);
                }
            }
            Log.e("最终路径", imagePath);
            if (insertImageJson.get(0).toString().equals("cam")) {
                mPictureProcess.setPictureFrom(PictureFrom.CAMERA);
                mPictureProcess.setClip(true);//是否裁剪
                mPictureProcess.setMaxPictureCount(1);
                mPictureProcess.execute(mPicturePickListener);
            } else {//图库
                mPictureProcess.setPictureFrom(PictureFrom.GALLERY);
                mPictureProcess.setClip(false);//是否裁剪
                // A fourth item must be an integer because it is cast to Integer; without it the
                // gallery allows 3 pictures.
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
     * 图片选择结果回调
     */
    OnPicturePickListener mPicturePickListener = new OnPicturePickListener() {

        // The branch is decided by the first path alone. An .mp4 first path sends the whole list
        // to solveVideoes; otherwise the list is treated as images, and each image branch posts
        // TAKE_PHOTO_SUCCESS with a JSON array string.
        @Override
        public void onSuccess(List<String> strings) {
            String path = strings.get(0);
            if (path.endsWith(".mp4") || path.endsWith(".MP4")) {
                solveVideoes(strings);
            } else {
                // When judgeFileSize returns true, processing stops here and the page gets no
                // reply.
                if (FileUtil.judgeFileSize(mContext, strings)) {
                    return;
                }
                // A single .temp path is compressed into imagePath the same way as the multi-image
                // case below.
                if (strings.size() == 1 && strings.get(0).endsWith(".temp")) {
                    new CompressImageUtil().compressImage(mContext, imagePath, strings, true, new CompressImageUtil.CompressCallBack() {
                        @Override
                        public void success(String s) {
                            Log.e("zzzz", s);
                            Message message = new Message();
                            message.what = TAKE_PHOTO_SUCCESS;

                            // With videoCb set, the page expects objects carrying path, type and
                            // duration; otherwise it gets the compressor's path string wrapped in
                            // brackets.
                            if (!videoCb.equals("")) {
                                message.obj = getImageString(s);
                            } else {
                                message.obj = "[" + s + "".trim() + "]";
                            }
                            SinglePageFragment.this.handler.sendMessage(message);
                        }
                    });
                } else {
                    // The GIF branch is chosen by the first path. Only GIF items are then copied
                    // uncompressed into imagePath under random names, and non-GIF items picked
                    // with them are left out.
                    if (strings.get(0).endsWith(".gif") || strings.get(0).endsWith(".GIF")) {
                        List<String> gifStrings = new ArrayList<>();
                        for (String gifs : strings) {
                            if (gifs.endsWith(".gif") || gifs.endsWith(".GIF")) {
                                gifStrings.add(gifs);
                            }
                        }
                        if (gifStrings.size() != 0) {
                            gifPath = new StringBuilder();
                            int size = gifStrings.size();
                            for (int i = 0; i < size; i++) {
                                String maximgPath = imagePath + "/"
                                        + CmdsUtils.getRandomId() + ".gif";
                                File f1 = new File(gifStrings.get(i));
                                // Creating a missing source only yields an empty file, which makes
                                // copyFile return "" for that item.
                                if (!f1.exists()) {
                                    try {
                                        f1.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                File f2 = new File(maximgPath);
                                if (!f2.exists()) {
                                    try {
                                        f2.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Builds the list without a trailing comma, for example "p1","p2",
                                // ready to be wrapped in brackets or split by getImageString.
                                if (i != size - 1) {
                                    gifPath.append("\"" + copyFile(f1, f2) + "\",");
                                } else {
                                    gifPath.append("\"" + copyFile(f1, f2) + "\"");
                                }
                            }
                        }
                        Message message = new Message();
                        message.what = TAKE_PHOTO_SUCCESS;
                        if (!videoCb.equals("")) {
                            message.obj = getImageString(gifPath.toString());
                        } else {
                            message.obj = "[" + gifPath.toString() + "".trim() + "]";
                        }
                        SinglePageFragment.this.handler.sendMessage(message);
                    } else {
                        // Non-GIF images are compressed into imagePath, and the callback receives
                        // the resulting paths as one string.
                        CompressImageUtil compressImageUtil = new CompressImageUtil();
                        compressImageUtil.compressImage(mContext, imagePath, strings, true, new CompressImageUtil.CompressCallBack() {
                            @Override
                            public void success(String s) {
                                //这里处理返回的多张图片的路径，
                                Log.e("zzz", s);

                                Message message = new Message();
                                message.what = TAKE_PHOTO_SUCCESS;
                                if (!videoCb.equals("")) {
                                    message.obj = getImageString(s);
                                } else {
                                    message.obj = "[" + s + "".trim() + "]";
                                }
                                SinglePageFragment.this.handler.sendMessage(message);
                            }
                        });
                    }

                }
            }
        }

        @NonNull
        private String getImageString(String s) {
            String[] imagePath = s.split(",");
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < imagePath.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", imagePath[i].replaceAll("\"", ""));
                map.put("type", "image");
                map.put("duration", 0);
                JSONObject jsonObject = new JSONObject(map);
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        }

        // Only a camera-open failure is shown to the user, on the UI thread; other errors are
        // logged, and the page gets no reply.
        @Override
        public void onError(Exception e) {
            e.printStackTrace();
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

    /**
     * Argument is [{source, type, pwd}, callbackId]. The id goes to videoCb, so results use the
     * path, type and duration object form. Camera video goes to mRecordVideo; camera photos,
     * gallery videos and gallery images go through mPictureProcess.
     */
    @JavascriptInterface
    public void insertMultimedia(String namespace) {

        try {
            JSONArray jsonArray = new JSONArray(namespace);
            JSONObject jsonSource = jsonArray.getJSONObject(0);
            videoCb = jsonArray.getString(1);
            if (jsonSource.getString("source").equals(CAMERA)) {
                if (jsonSource.getString("type").equals("video")) {
                    if (getActivity() != null) {
                        // Recording results return through mCallback and onActivityResult, not
                        // through the picker listener.
                        mRecordVideo.execute(this, mCallback);
                    }
                } else {
                    // pwd chooses the folder as in insertImages, CMDS giving pathList[1] and
                    // anything else pathList[2]; the folder is created if missing.
                    if (jsonSource.getString("pwd").equals(CMDS)) {
                        imagePath = pathList.get(1);
                    } else {
                        imagePath = pathList.get(2);
                    }
                    File cmdsFile = new File(imagePath);
                    if (!cmdsFile.exists()) {
                        cmdsFile.mkdir();
                    }
                    mPictureProcess.setPictureFrom(PictureFrom.CAMERA);
                    mPictureProcess.setClip(true);//是否裁剪
                    mPictureProcess.setMaxPictureCount(1);
                    mPictureProcess.execute(mPicturePickListener);
                }
            } else {
                if (jsonSource.getString("type").equals("video")) {
                    // Gallery video needs no imagePath, because the .mp4 check in the picker
                    // listener routes these results to solveVideoes.
                    mPictureProcess.setPictureFrom(PictureFrom.VIDEO);
                    mPictureProcess.setClip(false);//是否裁剪
                    mPictureProcess.setMaxPictureCount(3);
                    mPictureProcess.execute(mPicturePickListener);
                } else {
                    if (jsonSource.getString("pwd").equals(CMDS)) {
                        imagePath = pathList.get(1);
                    } else {
                        imagePath = pathList.get(2);
                    }
                    File cmdsFile = new File(imagePath);
                    if (!cmdsFile.exists()) {
                        cmdsFile.mkdir();
                    }
                    mPictureProcess.setPictureFrom(PictureFrom.GALLERY);
                    mPictureProcess.setClip(false);//是否裁剪
                    mPictureProcess.setMaxPictureCount(3);
                    mPictureProcess.execute(mPicturePickListener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void takeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE, null);
        String videoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/video";
        File f2 = new File(videoFolder);
        if (!f2.exists()) {
            f2.mkdir();
        }
        videoPath = videoFolder + "/" + System.currentTimeMillis() + "_video.mp4";
        File f1 = new File(videoPath);
        if (!f1.exists()) {
            try {
                f1.createNewFile();
            } catch (Exception e) {
                e.toString();
            }
        }
        Log.e("xxxxx", "视频路径--" + videoPath);
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, videoPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues));
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        //0 低质量 1 高质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, VIDEO_PATH);
    }

    //删除本地文件
    @JavascriptInterface
    public void deleteFile(String namespace) {
        try {
            JSONArray jsonArray = new JSONArray(namespace);
            // Only the first path in the array is considered; bad JSON and delete errors are
            // swallowed without any reply.
            String paths = jsonArray.get(0).toString();
            File file = new File(paths);
            // Only files in the app's folders, or in the folder takeVideo records into, are deleted.
            if (WebFragment.isInAppStorage(mContext, file)
                    || WebFragment.isInside(new File(Environment.getExternalStorageDirectory(), "video"), file)) {
                file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records immediately if audio permission is held. Otherwise the arguments wait in
     * paramsAudio, and onRequestPermissionsResult (code 1000) calls record with them once granted;
     * a refusal gets no reply.
     */
    @JavascriptInterface
    public void startRecord(String namespace) {
        Log.e("商城录音", namespace);
        if (Permission.permissionAudio(getActivity())) {
            record(namespace);
        } else {
            paramsAudio = namespace;
            requestAudio();
        }
    }

    String paramsAudio = "";

    /**
     * Argument is [folderSelector, callbackId]. The id is stored already wrapped in double quotes
     * because handleMessage inserts it without adding quotes.
     */
    private void record(String namespace) {
        try {
            JSONArray jsonArray = new JSONArray(namespace);
            startRecordCb = "\"" + jsonArray.get(1).toString() + "\"";
            mp3Name = CmdsUtils.getRandomId() + ".mp3";
            // CMDS writes to pathList[1], RCMDS to pathList[2] and anything else to
            // rootFolderName. finishRecord maps only "" to rootFolderName, so the selector should
            // be CMDS, RCMDS or "" for both calls to agree.
            if (jsonArray.get(0).equals(CMDS)) {
                mp3Recorder = new MP3Recorder(new File(pathList.get(1) + "/" + mp3Name));
            } else if (jsonArray.get(0).equals(RCMDS)) {
                mp3Recorder = new MP3Recorder(new File(pathList.get(2) + "/" + mp3Name));
            } else {
                mp3Recorder = new MP3Recorder(new File(rootFolderName + "/" + mp3Name));
            }
            // Any exception, such as an empty pathList, is reported to the page as 1 through
            // START_RECORD_FAIL.
            mp3Recorder.start();
            handler.sendEmptyMessage(START_RECORD_SUCC);
        } catch (Exception e) {
            handler.sendEmptyMessage(START_RECORD_FAIL);
            e.printStackTrace();
        }
    }

    /**
     * Both storage permissions must be granted before DownloadDataUtil receives the raw argument
     * string. A partial grant or a denial only shows a toast, and the page gets no reply.
     */
    @JavascriptInterface
    public void downloadFile(String namespace) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        } else {
            Log.e("xxxx", "文件下载" + namespace);
            logger.info("downloadFile" + namespace);

            XXPermissions.with(this)
                    .permission(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    })
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                new DownloadDataUtil().download(namespace, activity);
                            } else {
                                ToastUtil.showShort(activity, R.string.perimiss_request);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtil.showShort(activity, R.string.perimiss_request);
                        }
                    });
        }
    }

    /**
     * Only computes the file path and posts STOP_RECORD; the recorder is stopped in handleMessage
     * just before the path is sent back with stopRecordCb.
     */
    @JavascriptInterface
    public void finishRecord(String namespace) {
        Log.e("商城结束录音", namespace);
        Message message = new Message();
        try {
            JSONArray jsonArray = new JSONArray(namespace);
            stopRecordCb = jsonArray.get(1).toString();

            if (jsonArray.get(0).equals(CMDS)) {
                message.obj = pathList.get(1) + "/" + mp3Name;
            } else if (jsonArray.get(0).equals("")) {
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
     * Argument is [token, cmds, params, callbackId], and item 1 is written as info.plist before
     * anything is sent. With cb set, the plist under rootFolderName goes to punchClock with item 2
     * as the time. Otherwise the plist lands in pathList[0], which is then zipped (isZYJ) or given
     * to ZySendToOSSUtil.
     */
    @JavascriptInterface
    public void finishEditor(String namespace) {
        logger.debug("finishEditor  " + namespace);
        if (!cb.equals("")) {
            // The dialog is dismissed in the FINISH_EDITOR case of handleMessage, which dismisses
            // only while cb is still non-empty.
            loadingDialog = progressDialog.getMyDialog(mContext, R.string.punch_clocking, true);
            loadingDialog.show();
            try {
                JSONArray jsonArray = new JSONArray(namespace);
                String token = jsonArray.get(0).toString();
                finishEditorCb = (String) jsonArray.get(3);
                // writeCmds returns null for an empty cmds string, so punchClock may receive a
                // null file.
                File file = writeCmds((String) jsonArray.get(1));
                punchClock(token, file, jsonArray.get(2).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(namespace);
                finishEditorCb = (String) jsonArray.get(3);
                writeCmds2((String) jsonArray.get(1));
                if (isZYJ) {
                    // The zip is written into rootFolderName2, beside the pathList folders rather
                    // than inside pathList[0], so it is not part of what gets zipped.
                    String zipFileName = rootFolderName2 + "/" + CmdsUtils.getRandomId() + ".briretix";
                    File zipFile = new File(zipFileName);
                    ZipFile(pathList.get(0), zipFile.getAbsolutePath(), jsonArray.get(2).toString());
                } else {
                    // Item 2 is parsed for requireUrl and fileId (default ""), and its full raw
                    // string is also passed on to submitHomeWork2 as the callback body.
                    JSONObject json = new JSONObject(jsonArray.get(2).toString());
                    logger.debug("OSS上传 " + json.toString());
                    final String oss_uploadUrl = json.optString("requireUrl");
                    final String oss_fildId = json.optString("fileId", "");
                    final String oss_callBack = jsonArray.get(2).toString();
                    ZySendToOSSUtil.initParam(namespace, pathList.get(0), new ZySendToOSSUtil.SendSucceed() {
                        @Override
                        public void succeed(String filePath, String fileSize) {
                            DataService.getService().submitHomeWork2(oss_uploadUrl, filePath, oss_callBack, fileSize, oss_fildId);
                        }

                        @Override
                        public void fail() {
                            if (webView != null && !TextUtils.isEmpty(finishEditorCb)) {
                                String jsonStr = "{\"code\" : \"-9\"}";
                                String js = String.format("window.__record_callback('%s',%s);", finishEditorCb, jsonStr);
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
     * Callback id for uploadVideo; uploadVideoParams keeps the raw arguments when no write token
     * exists yet.
     */
    public String uploadVideo_cb = "";
    public String uploadVideoParams = "";

    /**
     * 上传视频
     *
     * @param namespace
     */
    @JavascriptInterface
    public void uploadVideo(String namespace) {
        logger.debug("视频上传参数 " + namespace);
        if (appLike.getUploadMode().equals("POLYV")) {
            if (AppLike.writetoken == null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    //视频标题
                    jsonObject.put("title", "");
                    //视频标签
                    jsonObject.put("tag", "");
                    //视频描述
                    jsonObject.put("desc", "");
                    Log.e("xxxxx", jsonObject.toString());
                    this.uploadVideoParams = namespace;
                    DataService.getService().getPolyvSign(appLike.getToken(), appLike.getCataId(), jsonObject.toString());
                } catch (Exception e) {
                    Log.e("xxxxx", e.toString());
                }
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(namespace);
                    String path = jsonArray.optString(0);
                    uploadVideo_cb = jsonArray.optString(1);
                    File file = new File(path);
                    JSONObject jsonObject = new JSONObject();
                    //视频标题
                    jsonObject.put("title", "");
                    //视频标签
                    jsonObject.put("tag", "");
                    //视频描述
                    jsonObject.put("desc", "");
                    DataService.getService().sendVideoToPolyv(appLike.getToken(), AppLike.writetoken, jsonObject.toString(), file, AppLike.sign);
                } catch (Exception e) {
                    Log.e("xxxxx", e.toString());
                }

            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(namespace);
                videoFilePath = jsonArray.optString(0);
                uploadVideo_cb = jsonArray.optString(1);
                DataService.getService().getAliYunMessage(appLike.getToken(), "title", "video.mp4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 阿里上传
     */
    public void aliUpload(String aliAddress, String aliAuth, String videoId) {
        VODUploadClient uploader = new VODUploadClientImpl(mContext.getApplicationContext());
        uploader.init(new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Log.e("zzzzzz", "onsucceed ------------------" + info.getFilePath());
                File file = new File(info.getFilePath());
                DataService.getService().saveAli(appLike.getToken(), file.getName(), videoId, 3);
            }


            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Log.e("zzzzzz", "onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
            }

            @Override
            public void onUploadTokenExpired() {
                Log.e("zzzzzz", "onExpired ------------- ");
                uploadAuth = "此处需要设置重新刷新凭证之后的值";
                uploader.resumeWithAuth(uploadAuth);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.e("zzzzzz", "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                Log.e("zzzzzz", "onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                Log.e("zzzzzz", "onUploadStarted ------------- ");
                uploader.setUploadAuthAndAddress(info, aliAuth, aliAddress); // 视频点播的uploadAuth和uploadAddress
            }
        });
        String filePath = videoFilePath;
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题");
        vodInfo.setDesc("描述");
        uploader.addFile(filePath, vodInfo);
        uploader.start();
    }

    public String videoFilePath = "";
    String uploadAuth = "";

    /**
     * Argument is [playerType, fileId]; only type 5 opens the player, and playerType must be an
     * integer for the cast.
     */
    @JavascriptInterface
    public void upimeBridge_player(String namespace) {
        try {
            JSONArray array = new JSONArray(namespace);
            int playerType = (int) array.get(0);
            String fileId = array.get(1).toString();
            if (playerType == 5) {
                Intent data = new Intent();
                data.putExtra("P403_COMMON_FILE_ID", fileId);
                WebWrapper.startP403Player(mContext, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument is [callbackId, {title, createTime, isAnswer}?]. The object's fields are stored in
     * MiniNameUtil after MiniNameUtil.init() runs.
     */
    @JavascriptInterface
    public void upimeRecorder(String namespace) {
        Log.e("巩固传参", "upimeRecorder11  " + namespace);
        MiniNameUtil.init();
        try {
            JSONArray jsonArray = new JSONArray(namespace);
            recordUpimeCb = jsonArray.opt(0).toString();
            // A string second item is skipped, so only an object sets the lesson details.
            if (jsonArray.length() >= 2 && !(jsonArray.get(1) instanceof String)) {
                JSONObject jsonObject = jsonArray.getJSONObject(1);
                if (jsonObject != null) {
                    String lessonName = jsonObject.optString("title");
                    long createTime = jsonObject.optLong("createTime");
                    boolean isAnswer = jsonObject.optBoolean("isAnswer", false);
                    MiniNameUtil.title = lessonName;
                    MiniNameUtil.createTime = createTime;
                    MiniNameUtil.isAnswer = isAnswer;
                }
            }
            // With cb set, the recorder activity opens with the assignUpime and punch_clock flags.
            // Otherwise a mini-lesson folder path is built under external files from two
            // timestamps and handed to InsertMiniLessonUtil.
            if (!cb.equals("")) {
                Intent intent = new Intent();
                intent.putExtra("assignUpime", true);
                intent.putExtra("punch_clock", true);
                WebWrapper.startP403Record(mContext, intent);
            } else {
                String rootPath = getActivity().getExternalFilesDir(null).getAbsolutePath() +
                        "/" + "mini" + "/" + "groupId" + System.currentTimeMillis() + "/" + new Date().getTime();
                InsertMiniLessonUtil util = new InsertMiniLessonUtil(getActivity(), true);
                String title;
                // Students get a title from the current time in milliseconds; other users get the
                // title from MiniNameUtil.getGongguName().
                if (appLike.isStudent()) {
                    title = "微课" + System.currentTimeMillis();
                } else {
                    title = MiniNameUtil.getGongguName();
                }
                util.launchUpimeMiniCourse(rootPath, title, 1, "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads myid from the first object, passing -1 when it is absent; any error is only logged.
     */
    @JavascriptInterface
    public void upimeBridge_launch(String namespace) {
        try {
            JSONArray jsonArray = new JSONArray(namespace);
            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
            int upimeID = jsonObject.optInt("myid", -1);
            UpimeUtils.startUpimeById(getActivity(), upimeID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the plist with the page token and time. An exception thrown here becomes a
     * FINISH_EDITOR reply with code -9, so the dialog closes and the page is still answered.
     */
    private void punchClock(String token, File file, String time) {
        try {
            DataService.getService().punch_clock_request(appLike.getToken(), token, file, time);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = FINISH_EDITOR;
            message.obj = "{\"code\" : \"-9\"}";
            handler.sendMessage(message);
        }
    }


    /**
     * 把cmd写入info.plist
     *
     * @param cmd
     * @return
     */
    private File writeCmds(String cmd) {
        // Empty input returns null and leaves any earlier info.plist in place.
        if (cmd.equals("")) {
            return null;
        }
        File file = new File(rootFolderName + "/info.plist");
        try {
            // The file is overwritten each time, encoded with the default charset by getBytes();
            // after a write error the File is still returned.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(cmd.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Same write into pathList[0], whose contents the zip or OSS upload later sends. Unlike
     * writeCmds, an empty string still produces an empty info.plist.
     */
    public void writeCmds2(String cmd) {
        File file = new File(pathList.get(0) + "/info.plist");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(cmd.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback id checked by onActivityResult for request code 4444; an empty value drops that
     * result.
     */
    public String answerPizhu_cb;

    /**
     * Argument is [base64Image, fileName, callbackId], and fewer than three items do nothing. The
     * values go into fields first so the permission path (code 100) can reuse them after the
     * dialog.
     */
    @JavascriptInterface
    public void savePhotoToAlbum(final String userInfo) {
        logger.info("savePhotoToAlbum");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String base64Img;
                String fileName;
                String callback;
                try {
                    JSONArray jsonarray = new JSONArray(userInfo);
                    if (jsonarray.length() > 2) {
                        base64Img = jsonarray.getString(0);
                        fileName = jsonarray.getString(1);
                        callback = jsonarray.getString(2);
                        SinglePageFragment.this.base64Img = base64Img;
                        SinglePageFragment.this.filename = fileName;
                        SinglePageFragment.this.cb2 = callback;

                        if (Permission.permissionRW(getActivity())) {
                            save(SinglePageFragment.this.base64Img, SinglePageFragment.this.filename, SinglePageFragment.this.cb2);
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

    //base64转bitmap
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * Sends the page every video at once with its current progress, then starts one mRecordVideo
     * job per file, so onCompress reports each one as it reaches 100 or -1.
     */
    public void solveVideoes(List<String> strings) {
        List<VideoFile> files = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (String string : strings) {
            VideoFile file = mRecordVideo.createVideoFile(string);
            files.add(file);
            paths.add(file.getDestPath());
        }
        handlerMultiVides(files);
        for (VideoFile file : files) {
            mRecordVideo.execute(getActivity(), file);
        }
    }

    @JavascriptInterface
    public void tokenError(String namespace) {
        // Ignores its argument and broadcasts the "token error no tip" action.
        Intent intent = new Intent("token error no tip");
        mContext.sendBroadcast(intent);
    }

    public void requestPermissions() {
        Permission.permissionCA2(getActivity());
    }

    //获取键盘的信息
    public void getKeyBoardHeight() {
        keyboardUtil = new SoftKeyboardUtil();
        keyboardUtil.setListener(new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // Every branch reports height 0, including the pad and system-core cases, because
                // px2dip is given 0; the measured height is only logged.
                if (!inFirstPage) {
                    Log.d("zh", "--");
                    webView.evaluateJavascript("window.keyboardHeightDidChanged(" + 0 + ");", null);
                    return;
                }
                if (visible) {
                    Log.d("zh", "--" + softKeybardHeight);
                    if (webView.isSystemCore) {
                        if (appLike.isPad()) {
                            webView.evaluateJavascript("window.keyboardHeightDidChanged(" + CmdsUtils.px2dip(mContext, 0) + ");", null);
                        } else {
                            webView.evaluateJavascript("window.keyboardHeightDidChanged(" + CmdsUtils.px2dip(mContext, 0) + ");", null);
                        }
                    } else {
                        webView.evaluateJavascript("window.keyboardHeightDidChanged(" + 0 + ");", null);
                    }
                } else {
                    webView.evaluateJavascript("window.keyboardHeightDidChanged(" + 0 + ");", null);
                }
            }
        });
        // onDestroy ends this observation through keyboardUtil.
        keyboardUtil.observeSoftKeyboard(getActivity());
    }

    @JavascriptInterface
    public void navigationBack(String namespace) {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    //隐藏底部的tap
    @JavascriptInterface
    public void requireFullscreen(String namespace) {
        // Argument is [boolean]. true hides the host's bottom navigation by broadcast and sets
        // inmain false, false shows it again; a non-boolean first item fails the cast.
        logger.info("requireFullscreen" + namespace);
        try {
            JSONArray jsonArray = new JSONArray(namespace);
            if ((Boolean) jsonArray.get(0)) {
                inmain = false;
                getActivity().sendBroadcast(new Intent("main na hide"));
            } else {
                inmain = true;
                getActivity().sendBroadcast(new Intent("main na show"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Zips the folder synchronously, then submits only if the zip file exists; if it does not, a
     * toast is shown and no reply is sent from here.
     */
    public void ZipFile(String path, String zipPath, String homeWorkParams) {
        ZIP.ZipFolder(path, zipPath);
        File file = new File(zipPath);
        if (file.exists()) {
            try {
                logger.debug("ZipFile 压缩包的size为 " + file.length());
                logger.debug("ZipFile后，执行submitHomeWork");
                DataService.getService().submitHomeWork(appLike.getToken(), zipPath, homeWorkParams);
            } catch (Exception e) {
                logger.debug("ZipFile运行报错" + e.toString());
                e.printStackTrace();
            }
        } else {
            ToastUtil.showShort(mContext, R.string.send_error);
        }
    }

    /**
     * Handles messages on the looper of the thread that creates it. The weak reference makes
     * handleMessage return early once the fragment has been collected.
     */
    public class WeakHandler extends Handler {
        WeakReference<SinglePageFragment> weakReference;

        public WeakHandler(SinglePageFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SinglePageFragment singlePageFragment = weakReference.get();
            if (singlePageFragment == null) {
                return;
            }
            switch (msg.what) {
                case START_RECORD_SUCC:
                    // startRecordCb already carries its quotes, so it is inserted as is; 0 reports
                    // a started recording and 1 a failure.
                    webView.evaluateJavascript("javascript:__record_callback(" + startRecordCb + ",0);", null);
                    break;
                case START_RECORD_FAIL:
                    webView.evaluateJavascript("javascript:__record_callback(" + startRecordCb + ",1);", null);
                    break;
                case STOP_RECORD:
                    // Uses the recorder from the most recent record call; it is null if recording
                    // never started.
                    mp3Recorder.stop();
                    String filaName = (String) msg.obj;
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + stopRecordCb + "\",\"" + filaName + "\");", null);
                    break;
                case GO_TO_LANDSPACE:
                    // Hides the web view and shows its custom view in the host, which must be a
                    // StudyCenterActivity or a Main for the cast.
                    webView.getView().setVisibility(View.GONE);
                    if (getActivity() instanceof StudyCenterActivity) {
                        ((StudyCenterActivity) getActivity()).showView(webView.getMyCustomView());
                    } else {
                        ((Main) getActivity()).showView(webView.getMyCustomView());
                    }
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case GO_TO_PORTRAIT:
                    webView.getView().setVisibility(View.VISIBLE);
                    // Without a custom view, this returns before the orientation is changed back.
                    if (webView.getMyCustomView() == null) {
                        return;
                    }
                    webView.getMyCustomView().setVisibility(View.GONE);
                    if (getActivity() instanceof StudyCenterActivity) {
                        ((StudyCenterActivity) getActivity()).hideView();
                    } else {
                        ((Main) getActivity()).hideView();
                    }
                    // The custom view callback is told the view was hidden, and the wrapper's
                    // stored view is reset so the next full-screen request starts fresh.
                    webView.getMyCallBack().onCustomViewHidden();
                    webView.reSetMyCustomView();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case TAKE_PHOTO_SUCCESS:
                    String path = (String) msg.obj;
                    Log.e("路径", path);
                    try {
                        //来自商城
                        if (insertImageJson != null && insertImageJson.length() > 2) {
                            if (!cb.equals("")) {
                                String callbackCode = insertImageJson.get(2).toString();
                                int mediaNum = CompressImageUtil.list_size.size();
                                StringBuilder size = new StringBuilder();
                                size.append("[");
                                for (int i = 0; i < mediaNum; i++) {
                                    size.append(CompressImageUtil.list_size.get(i));
                                    if (i != mediaNum - 1) {
                                        size.append(",");
                                    }
                                }
                                size.append("]");
                                webView.evaluateJavascript("javascript:window.__record_callback(\"" + callbackCode + "\"," + path + "," + size + ");", null);
                            } else {
                                Log.e("路径", "进入新的作业页面");
                                String callbackCode = insertImageJson.get(2).toString();
                                webView.evaluateJavascript("javascript:window.__record_callback(\"" + callbackCode + "\"," + path + ");", null);
                                // videoCb is cleared after each reply, so later picker results use
                                // the bracketed path form unless insertMultimedia runs again.
                                videoCb = "";
                            }
                        } else {
                            webView.evaluateJavascript("javascript:window.__record_callback(\"" + videoCb + "\"," + path + ");", null);
                            videoCb = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case FINISH_EDITOR:
                    // payload is inserted as raw JavaScript, so senders pass JSON text such as
                    // {"code" : "-9"}.
                    String payload = (String) msg.obj;
                    if (!TextUtils.isEmpty(payload)) {
                        logger.debug("最终返回结果  " + payload);
                    }
                    if (!cb.equals("")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    webView.evaluateJavascript(
                            "javascript:window.__record_callback(\"" + finishEditorCb + "\"," + payload + ");", null);
                    break;
                case PIGAI_SUCC:
                    String pizhuPath = (String) msg.obj;
                    webView.evaluateJavascript(
                            "javascript:window.__record_callback(\"" + pigaiCb + "\"," + pizhuPath + ");", null);
                    break;
                case DOWNLOAD_SUCC:
                    // Answers pigaiCb with pathList[0] as a one-element array of strings.
                    webView.evaluateJavascript(
                            "javascript:window.__record_callback(\"" + pigaiCb + "\",[\"" + pathList.get(0) + "\"]);", null);
                    break;
                case PUBLISH_ANSWER_SUCC:
                    String payloadOfPublishAnswer = (String) msg.obj;
                    webView.evaluateJavascript(
                            "javascript:window.__record_callback(\"" + publishAnswerCb + "\"," + payloadOfPublishAnswer + ");", null);
                    break;
                case ASSIGN_UPIME:
                    String miniFileId = (String) msg.obj;
                    webView.evaluateJavascript(
                            "javascript:window.__record_callback(\"" + recordUpimeCb + "\"," + miniFileId + ");", null);
                    break;
                case PUNCH_CLOCK:
                    String punchResult = (String) msg.obj;
                    webView.evaluateJavascript(
                            "javascript:window.__record_callback(\"" + recordUpimeCb + "\"," + punchResult + ");", null);
                    break;
                case VIDEO_PATH:
                    // msg.obj is the JSON array from getLocalVideoDuration and is inserted
                    // unquoted as the second argument.
                    String videoPath = (String) msg.obj;
                    logger.debug("视频上传后，发送给前端的信息--" + videoPath);
                    webView.evaluateJavascript(String.format("window.__record_callback('%s',%s);", videoCb, videoPath), null);
                    break;
                case SHARE_SUCCESS: {
                    // Resets the share state fields type and imageData before answering
                    // shareCallBack.
                    type = -1;
                    imageData = "";
                    String script = String.format("window.__record_callback(\"%s\");", shareCallBack);
                    webView.evaluateJavascript(script, null);
                }
                break;
                case MSG_MINI_PROGRAM_RESULT: {
                    // msg.obj is a two-item String array: index 0 is the result, inserted raw, and
                    // index 1 is the callback id.
                    String[] args = (String[]) msg.obj;
                    Log.d("SinglePageFragment", Arrays.toString(args));
                    String script = String.format("window.__record_callback('%s',%s);", args[1], args[0]);
                    webView.evaluateJavascript(script, null);
                }
                break;
                case SAVE_INVITE: {
                    // Both storage permissions must be granted before saveInvite runs with the
                    // message's argument string; otherwise only a toast is shown.
                    String arguments = (String) msg.obj;
                    XXPermissions.with(SinglePageFragment.this)
                            .permission(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            })
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        saveInvite(arguments);
                                    } else {
                                        ToastUtil.showShort(getContext(), getString(R.string.perimiss_request));
                                    }
                                }
                            });
                }
                break;
            }
        }
    }

    /**
     * Uses the fragment permission API with code 1000, so the result comes back to
     * onRequestPermissionsResult below.
     */
    private void requestAudio() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1000);
    }

    /**
     * Code 100 ties this request to the album save resumed in onRequestPermissionsResult.
     */
    private void request() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    /**
     * Code 100 resumes or refuses the album save, and code 1000 starts recording only when
     * granted. Only the first grant result is checked: read storage for code 100, audio for code
     * 1000.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save(base64Img, filename, cb2);
            } else {
                String js = String.format("window.__record_callback('%s',false);", cb2);
                webView.evaluateJavascript(js, null);
            }
        } else if (requestCode == 1000) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                record(paramsAudio);
            }
        }
    }

    /**
     * Decodes the image and reports true or false to the callback, depending on what
     * Image.saveToGallery returns.
     */
    private void save(String base64Img, String filename, String cb2) {
        Bitmap bitmap = base64ToBitmap(base64Img);

        if (Image.saveToGallery(mContext, bitmap, filename)) {
            String js = String.format("window.__record_callback('%s',true);", cb2);
            webView.evaluateJavascript(js, null);

        } else {
            String js = String.format("window.__record_callback('%s',false);", cb2);
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * Passes the raw argument to changeOrientation together with the current activity.
     */
    @JavascriptInterface
    public void setScreenIsRotate(String param) {
        logger.debug("屏幕方向参数---" + param);
        changeOrientation(param, getActivity());
    }

    /**
     * Stops the keyboard observer started in getKeyBoardHeight before the base teardown;
     * keyboardUtil is null if that method never ran.
     */
    @Override
    public void onDestroy() {
        if (keyboardUtil != null) {
            keyboardUtil.unobserverSoftBoard(getActivity());
        }
        super.onDestroy();
    }
}
