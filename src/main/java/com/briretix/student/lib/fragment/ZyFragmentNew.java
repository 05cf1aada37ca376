/*
 * Hosts a homework web page inside a WebViewWrapper and connects it to native screens, downloads
 * and uploads. The page calls the @JavascriptInterface methods, which store the page's parameters
 * in fields and then either start an activity or run a download chain. That chain goes
 * contralDownLoad, then downLoadZy, then back to contralDownLoad. It saves each file into the
 * first pathList folder and, when every file is present, opens CheckHomeWorkActivity. Replies
 * reach the fragment as broadcasts in initReceiver, which either post a message to handler or call
 * window.__record_callback with a callback id kept from the earlier page call. onCreateView must
 * run first, since it sets mContext, handler and webView, which the receiver and the page methods
 * use.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.BaseActivity;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.activity.p403recorder_n;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.MiniNameUtil;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.WebViewWrapper;
import com.briretix.student.lib.view.progressDialog;
import com.briretix.util.Http;
import com.briretix.util.ZIP;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.soulwolf.image.picturelib.PictureProcess;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 作业页面的新做法
public class ZyFragmentNew extends SinglePageFragment implements StudyCenterActivity.MyListener, Main.MyListener {

    /**
     * Built in initWebWrapper from SingleUrlGetter, plus "&isAndroidPad=true" on pads; the
     * "&iszuoyeji=true" suffix is added only at load time and is not stored here.
     */
    String url;
    /**
     * Time of the last accepted call, shared by downloadThreadFile (1000 ms window) and
     * downloadAnswerFile (2000 ms window), so a call to one can suppress a quick call to the
     * other.
     */
    private long startTime = 0;
    /**
     * Request code for answerCheckHomeWork; onActivityResult special-cases only 257, so this
     * result is handed to mPictureProcess.
     */
    public final static int ANSWER_PIZHU=4444;
    public final static String ANSWER_PIZHU_VIDEOPATH="answer_pizhu_videopath";
    public final static String ANSWER_PIZHU_LABEL="answer_pizhu_label";
    RelativeLayout view;
    Logger logger =Logger.getLogger(ZyFragmentNew.class) ;
    /**
     * Callback id from quoteResource, echoed to the page when "checked_collection" arrives; it
     * starts empty, so a broadcast before any quoteResource call sends an empty id.
     */
    public String quote_cb = "";
    /**
     * Static, so every instance of this fragment shares it; quoteResource sets it and the
     * "checked_collection" broadcast clears it.
     */
    public static boolean quote;
    /**
     * Raw plist JSON from element 0 of downloadAnswerFile; processImage parses its "cmds" and
     * "rcmds" arrays.
     */
    private String info_plist;
    /**
     * Set by downloadThreadFile (index 14) or downloadAnswerFile (index 3); in downloadThreadFile
     * it keeps its previous value when the array is shorter than 15, and it is forwarded only when
     * non-empty.
     */
    private String videoStatus;
    private int studentId;
    /**
     * ossPath values of the "img" entries; null when there are none, and then goToCheckHomeWork
     * leaves out "image_path_list".
     */
    public JSONArray image_array;

    @Override
    public String getName() {
        return "巩固";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is put on the host activity's whole window and is not cleared anywhere in this
        // class.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: mContext must be set before initReceiver registers with it, and
        // handler must exist before any broadcast posts to it.
        view = (RelativeLayout) inflater.inflate(R.layout.zy_new_layout,container, false);
        mContext = getActivity();
        Bundle bundle=getArguments();
        if(bundle!=null){
            // Without arguments isZYJ keeps its current value; otherwise a missing key gives
            // false. It picks the iszuoyeji URL and the is_zyj extras.
            isZYJ = bundle.getBoolean("supportZyj",false);
        }
        mPictureProcess = new PictureProcess(this);
        mPictureProcess.setOrientation(1);
        handler = new WeakHandler(this);
        getKeyBoardHeight();
        initReceiver();
        initWebWrapper();

        return view;
    }


    /**
     * Registered in initReceiver and unregistered in onDestroyView, so it lives as long as the
     * view.
     */
    BroadcastReceiver recv;

    public void initReceiver() {
        // Dispatches on the action string; most branches post a handler message, and a few call
        // the page directly.
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if("action show news ZY".equals(action)) {
                    webView.evaluateJavascript("window.updateZY();",null);
                } else  if ("zy_submit_succ".equals(action) ||
                        "zy_submit_fail".equals(action)){
                    String finish_editor = intent.getStringExtra("finish_editor");
                    Message message = new Message();
                    message.what = 4;
                    message.obj = finish_editor;
                    handler.sendMessage(message);

                } else if("publish_answer_succ".equals(action)) {
                    String answer = intent.getStringExtra("answer");
                    Message message = new Message();
                    message.what = 7;
                    message.obj = answer;
                    handler.sendMessage(message);

                } else if ("pizhu_succ".equals(action)){
                    String sendSucess = intent.getStringExtra("data");
                    Message message = new Message();
                    message.what = 5;
                    message.obj = sendSucess;
                    handler.sendMessage(message);

                } else if ("close_check_homework".equals(action)) {
                    closeCheck();
                }  else  if ("assign_newzy_upime".equals(action)) {
                    String data = intent.getStringExtra("zyUpime");
                    parseUpimeData(data);
                } else if (("share_picture_success").equals(action)){
                    Message message = new Message();
                    message.what = 11;
                    handler.sendMessage(message);
                } else if ("checked_collection".equals(action)) {
                    quote = false;
                    // Gson turns the entity into JSON, which is placed unquoted as the second
                    // argument, so the page receives an object rather than a string.
                    CommonFileEntity commonFileEntity = (CommonFileEntity) intent.getSerializableExtra("collection");
                    Gson gson = new Gson();
                    String json = gson.toJson(commonFileEntity);
                    webView.evaluateJavascript("javascript:window.__record_callback(\""+quote_cb+"\","+json+");",null);
                } else if ("get_token_success".equals(action)) {
                    // Stores the upload token, sign and state in static AppLike fields before
                    // uploading. uploadVideoParams is read as [videoPath, callbackId]; title, tag
                    // and desc are sent empty. Any error, including a null uploadVideoParams, is
                    // only logged.
                    AppLike.writetoken = intent.getStringExtra("token");
                    AppLike.sign = intent.getStringExtra("sign");
                    AppLike.polyvState = intent.getStringExtra("state");
                    try {
                        if (!uploadVideoParams.equals("")) {
                            JSONArray uploadParams = new JSONArray(uploadVideoParams);
                            String videoPath = uploadParams.optString(0);
                            uploadVideo_cb = uploadParams.optString(1);
                            File videoFile = new File(videoPath);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("title", "");
                            jsonObject.put("tag", "");
                            jsonObject.put("desc", "");
                            DataService.getService().sendVideoToPolyv(appLike.getToken(), AppLike.writetoken, jsonObject.toString(), videoFile, AppLike.sign);
                        }
                    } catch (Exception e) {
                        Log.e("xxxxx", e.toString());
                    }
                } else if ("send_video_success".equals(action)) {
                    // sendSuccess is inserted into the script as a raw expression, so it must
                    // already be valid JavaScript, such as a JSON literal.
                    String sendSuccess = intent.getStringExtra("sendSuccess");
                    Log.e("xxxxxxx", uploadVideo_cb + "---" + sendSuccess);
                    webView.evaluateJavascript("javascript:window.__record_callback(\"" + uploadVideo_cb + "\"," + sendSuccess + ");", null);
                } else if ("get_ali_success".equals(action)) {
                    String uploadAddress = intent.getStringExtra("uploadAddress");
                    String uploadAuth = intent.getStringExtra("uploadAuth");
                    String videoId = intent.getStringExtra("videoId");
                    aliUpload(uploadAddress, uploadAuth, videoId);
                }
            }
        };
        // Each action handled above must also be added here; an action left out never reaches
        // onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action show news ZY");
        intentFilter.addAction("zy_submit_succ");
        intentFilter.addAction("zy_submit_fail");
        intentFilter.addAction("publish_answer_succ");
        intentFilter.addAction("close_check_homework");
        intentFilter.addAction("pizhu_succ");
        intentFilter.addAction("assign_newzy_upime");
        intentFilter.addAction("share_picture_success");
        intentFilter.addAction("checked_collection");
        intentFilter.addAction("get_token_success");
        intentFilter.addAction("send_video_success");
        intentFilter.addAction("get_ali_success");
        // With the permission argument, only senders holding that permission are delivered; a null
        // scheduler runs onReceive on the main thread.
        mContext.registerReceiver(recv,intentFilter,"com.briretix.P_jssr",null);
    }

    /**
     * A missing "code" defaults to -1 and shows the network-error toast; only code 0 posts message
     * 8 with "obj" as a string. Malformed JSON is only printed.
     */
    public void parseUpimeData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code", -1);
            if (code == 0) {
                JSONObject upimeData = jsonObject.optJSONObject("obj");
                Message message = new Message();
                message.what = 8;
                message.obj = upimeData.toString();
                handler.sendMessage(message);
            } else {
                ToastUtil.showNetErrorShort(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initWebWrapper() {
        // "t" asks for the teacher variant, "s" the student one.
        url = SingleUrlGetter.zyFragmentNew(appLike.isTeacher() ? "t" : "s");
        if (appLike.isPad()) {
            url+="&isAndroidPad=true";
        }
        logger.debug(url);
        webView =new WebViewWrapper();
        // Nothing is shown until onCompleted runs, which attaches the wrapper's view at full size,
        // configures it and loads the URL.
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onPageFinished() {
                super.onPageFinished();
            }

            @Override
            public void onPageStart() {
                super.onPageStart();
            }

            @Override
            public void onCompleted() {
                View webView1 = webView.getWebView();
                view.addView(webView1,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setWebContentsDebuggingEnabled(true);
                webView.setProperty();
                webView.setJavaScriptEnabled(true);
                if (isZYJ){
                    webView.loadUrl(url + "&iszuoyeji=true");
                }else{
                    webView.loadUrl(url);
                }
                // Both names point at this fragment, so every @JavascriptInterface method here can
                // be called through either object.
                webView.addJavascriptInterface(ZyFragmentNew.this, "p403");
                webView.addJavascriptInterface(ZyFragmentNew.this,"upimeNative_");
                ImageUtil.getInsatnce().saveWebviewImageToGallery(getActivity(),webView1,webView.isSystemCore);
            }
        });
        webView.init(getActivity());
    }

    /**
     * 作业交互录音
     * @param info_array[zyId,cb]
     */
    @JavascriptInterface
    public void publishAnswer(String info_array) {
        // Expects [zyId, callbackId]; if element 1 is missing, get throws before startActivity, so
        // the recorder does not open.
        try {
            JSONArray array = new JSONArray(info_array);
            Intent intent = new Intent();
            intent.setClass(getActivity(), p403recorder_n.class);
            intent.putExtra("zyId",array.get(0).toString());
            intent.putExtra("iszyj_label",isZYJ);
            publishAnswerCb=array.get(1).toString();
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 批注的系列操作
    @JavascriptInterface
    public void downloadThreadFile(String info_array) {
        // MiniNameUtil.init runs before the debounce check, so even a call that is dropped resets
        // it.
        Log.d("xx", "downloadThreadFile:"+info_array);
        Log.e("巩固传参", "downloadThreadFile  " + info_array);
        MiniNameUtil.init();
        long cts = System.currentTimeMillis();
        // Drops repeat calls within 1000 ms of the last accepted one; startTime is refreshed only
        // when a call gets through.
        if (cts - startTime <= 1000) {
            return;
        }
        startTime = System.currentTimeMillis();
        //初始化downLoadinfoarray
        downIndex = 0;
        // 这里需要刷新
        image_array=null;
        try {
            JSONArray array= new JSONArray(info_array);
            //把图片信息给设置了
            JSONArray jsonArray=new JSONArray(array.get(0).toString());
            int len=jsonArray.length();
            if (len>0){
                for (int i=0;i<len;i++){
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    if (object.optString("type").toString().equals("img")){
                        if (image_array==null){
                            image_array=new JSONArray();
                        }
                        image_array.put(object.opt("ossPath"));
                    }
                }
            }
            // Layout: [0] files, [1] url, [2] type, [4] zyId, [5] file id, [6] callback, [7]
            // duration, [8] label, [9] score, [10] comment, [12] status, [13] student id, [14]
            // video status, [15] title info. Indexes 1–6 use get, so a missing one throws before
            // the dialog is shown.
            downLoadInfoArray = new JSONArray(array.get(0).toString());
            pigaiUrl = array.get(1).toString();
            pigaiType = array.get(2).toString();
            zyId = array.get(4).toString();
            pigaiFileId = array.get(5).toString();
            //处理自定义的cb回调
            pigaiCb = array.get(6).toString();
            // A non-numeric label throws NumberFormatException, which the outer catch logs, so the
            // download never starts.
            evaluate_label = Integer.parseInt(array.optString(8,"0"));
            String labelScore = array.optString(9,"");
            // A missing or empty score becomes 200; otherwise it must parse as an int.
            if (TextUtils.isEmpty(labelScore)) {
                evaluate_score = 200;
            } else {
                evaluate_score = Integer.parseInt(labelScore);
            }
            evaluate_comment = array.optString(10,"");
            // zyStatus defaults to 12 and studentId to 0 when absent.
            zyStatus = array.optInt(12,12);
            studentId = array.optInt(13);
            // The length check ensures index 15 exists before it is read; index 14 is guarded the
            // same way below.
            if (array.length()>=16){
                JSONObject jsonObject = array.optJSONObject(15);
                if (jsonObject!=null){
                    MiniNameUtil.title = jsonObject.optString("homeworkTitle");
                    MiniNameUtil.studentName = jsonObject.optString("studentName");
                    MiniNameUtil.createTime = jsonObject.optLong("createTime");
                }
            }
            if (array.length()>=15){
                videoStatus = array.optString(14);
            }
            if (array.length()>7) {
                pgDuration = array.getLong(7);
            }
            // The dialog is shown before the chain starts; the finish, path-rejection and
            // download-error paths each dismiss it.
            myDialog = progressDialog.getMyDialog(mContext, R.string.loading, true);
            myDialog.show();
            contralDownLoad(downIndex);
        }catch (Exception e){
            logger.error(e);
            e.printStackTrace();
        }
    }
    // 引用收藏的资源
    @JavascriptInterface
    public void quoteResource(String info_array){
        // If parsing fails, quote_cb keeps its previous value, but the collection screen still
        // opens.
        try {
            JSONArray array= new JSONArray(info_array);
             quote_cb = array.get(0).toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        quote = true;
        Intent intent = new Intent(mContext,QuoteCollectionAcvity.class);
        startActivity(intent);
    }


    // 控制下载
    public void contralDownLoad(int index) {
        // Index equal to the length means every file is done; for 3 files, indexes 0–2 download
        // and index 3 finishes.
        if (index > downLoadInfoArray.length()) {
            return;
        }
        if (index == downLoadInfoArray.length()) {
            myDialog.dismiss();
            // Empty or null pigaiType is the answer flow, because downloadAnswerFile sets it to
            // "". "pizhu" opens the annotation screen, and any other value posts message 6.
            if(TextUtils.isEmpty(pigaiType)) {
                Log.e("测试参数", "开始进入批注页面");
                answerCheckHomeWork();
                return;
            }
            if (!(pigaiType).equals("pizhu")) {
                handler.sendEmptyMessage(6);
            }
            if (pigaiType.equals("pizhu")) {
                goToCheckHomeWork();
            }
        } else {
            String url, name;
            try {
                // Each entry is {name, url}. With an empty name the path becomes the folder
                // itself, which isInsideFolder rejects.
                JSONObject object = new JSONObject(downLoadInfoArray.get(index).toString());
                name = object.optString("name");
                url = object.optString("url");
                String localPath = pathList.get(0) + "/" + name;
                // A rejected name stops the chain; the dismiss is posted to the UI thread because
                // this can run on a download thread.
                if (!isInsideFolder(pathList.get(0), localPath)) {
                    logger.error("下载文件路径不在目录内: " + name);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myDialog.dismiss();
                        }
                    });
                    return;
                }
                downLoadZy(url, localPath);
            } catch (JSONException e) {
                logger.error(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Example: base /d/x with name "../y" gives
     * /d/y, which does not start with "/d/x/", so the result is false. The trailing separator also
     * rejects a sibling such as /d/xy. An IOException counts as outside.
     */
    private boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // 下载作业
    public void downLoadZy(final String url, final String path) {
        Log.i("xx", String.format("download zy %s %s",url,path));
        logger.debug(String.format("批注下载的图片url %s,本地保存路径 %s" , url,path));
        // An existing file is skipped by advancing synchronously, so a run of cached files
        // recurses on the caller's thread.
        if (new File(path).exists()) {
            logger.debug("文件已经存在，不走下载流程");
            downIndex += 1;
            contralDownLoad(downIndex);
        } else {
            // Each missing file gets its own thread; the next file starts only from success, so
            // downloads run one at a time.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Http.downloadWithProgress(url, path, new Http.DownloadProgress() {
                        @Override
                        public void progress(int progress) {
                        }

                        @Override
                        public void success() {
                            // downIndex is shared state; advancing it here is what moves the chain
                            // to the next entry.
                            downIndex += 1;
                            contralDownLoad(downIndex);
                        }

                        @Override
                        public void error() {
                            // On error the dialog is closed and the chain stops with downIndex
                            // unchanged; progress values are ignored.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //下载图片错误，关闭dialog
                                    myDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }
    //传递视频地址--打开批注页面
    private void answerCheckHomeWork() {
        // processImage runs first, so the copied rcmds files exist before the screen reads
        // plist_path.
        processImage();
        Intent intent =new Intent();
        intent.putExtra("plist_path",pathList.get(0));
        intent.putExtra("zyId","");
        //交互录音的视频地址
        intent.putExtra(ANSWER_PIZHU_VIDEOPATH,videoLocalPath);
        if (!TextUtils.isEmpty(videoStatus)) {
            intent.putExtra("video_status", videoStatus);
        }
        // The label key is also its value; its presence marks the answer-annotation mode, and the
        // result returns with request code ANSWER_PIZHU.
        intent.putExtra(ANSWER_PIZHU_LABEL,ANSWER_PIZHU_LABEL);
        intent.setClass(getActivity(),CheckHomeWorkActivity.class);
        startActivityForResult(intent,ANSWER_PIZHU);
    }

    public void goToCheckHomeWork() {
        // 新批注页面的打开方式
        Intent intent = new Intent();
        // Passes the state gathered by downloadThreadFile; it is started without a request code,
        // so no result comes back through onActivityResult.
        intent.putExtra("plist_path",pathList.get(0));
        if (image_array!=null){
            intent.putExtra("image_path_list",image_array.toString());
        }
        intent.putExtra("zyId",zyId);
        intent.putExtra("pigai_cb",pigaiCb);
        intent.putExtra("pizhu_file_id",pigaiFileId);
        intent.putExtra("pizhu_url",pigaiUrl);
        intent.putExtra("is_zyj",isZYJ);
        intent.putExtra("pg_duration",pgDuration);
        intent.putExtra("evaluate_label",evaluate_label);
        intent.putExtra("evaluate_score",evaluate_score);
        intent.putExtra("evaluate_comment",evaluate_comment);
        intent.putExtra("zy_status",zyStatus);
        intent.putExtra("student_id",studentId);
        if (!TextUtils.isEmpty(videoStatus)) {
            intent.putExtra("video_status", videoStatus);
        }
        intent.setClass(getActivity(), CheckHomeWorkActivity.class);
        startActivity(intent);
    }

    /**
     * Tells the page callback saved as pigaiCb that the annotation screen returned, with the value
     * "back".
     */
    public void closeCheck() {
        //通知h5批注页面已返回
        webView.evaluateJavascript("javascript:window.__record_callback(\""+pigaiCb+"\",\"back\");",null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 257 the duration of videoPath is posted as message 257, whatever resultCode is;
        // every other code, ANSWER_PIZHU included, goes to mPictureProcess.
        if (requestCode == 257) {
            Message message = new Message();
            message.what = 257;
            message.obj = getLocalVideoDuration(videoPath);
            handler.sendMessage(message);
        } else {
            mPictureProcess.onProcessResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView!=null){
            // Returns true at once, consuming back; the page decides afterwards. Only the result
            // string "false" passes back to BaseActivity.myBackPressed. With a null webView the
            // press is simply swallowed.
            webView.evaluateJavascript("nativeBack();", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    if ("false".equals(value)) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof  BaseActivity) {
                            ((BaseActivity)activity).myBackPressed();
                        }
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onResume() {
        webView.evaluateJavascript("window.applicationEnterForeground();",null);
        // The listeners are static, so the most recently resumed or shown fragment receives the
        // callbacks; onPause and onHiddenChanged clear them.
        StudyCenterActivity.myListener = this;
        Main.myListener = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        StudyCenterActivity.myListener = null;
        Main.myListener = null;
        super.onPause();
        webView.evaluateJavascript("window.applicationEnterBackground();",null);
        needPause = true;
        // An active recording is stopped when the fragment pauses; a recording already paused is
        // left alone.
        if(mp3Recorder != null && !mp3Recorder.isPausing()){
            mp3Recorder.stop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the static listeners correct when the fragment is hidden or shown without pausing.
        StudyCenterActivity.myListener = hidden ? null : this;
        Main.myListener = hidden ? null : this;
    }

    @Override
    public void onDestroyView() {
        if (recv!=null){
            // Unregistered on mContext, the same context it was registered on in initReceiver.
            mContext.unregisterReceiver(recv);
        }
        // The blank page is loaded before destroy so the homework page stops before the view is
        // released.
        webView.loadUrl("about:blank");
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void ZipFile(String folder, String zipPath, String param) {
        // Zips the folder, then submits only if the zip file exists; a missing zip shows the
        // send-error toast, and a submit exception is only logged.
        ZIP.ZipFolder(folder, zipPath);
        File file = new File(zipPath);
        if (file.exists()) {
            try {
                logger.debug("ZipFile 压缩包的size为 " + file.length());
                DataService.getService().submitHomeWork(appLike.getToken(), zipPath, param);
            }catch (Exception e){
                logger.debug("ZipFile运行报错"+e.toString());
                logger.error(e);
                e.printStackTrace();
            }
        } else {
            ToastUtil.showShort(mContext, R.string.send_error);
        }
    }


    @JavascriptInterface
    public void downloadAnswerFile(String strs){
        Log.e("开始答案批注",strs);
        Log.e("巩固传参", "downloadAnswerFile  " + strs);
        logger.debug("进入答案批注传参："+strs);
        MiniNameUtil.init();
        long cts = System.currentTimeMillis();
        // Runs only when more than 2000 ms have passed; as in downloadThreadFile,
        // MiniNameUtil.init already ran even if the call is dropped.
        if (cts - startTime > 2000) {
            startTime = System.currentTimeMillis();
            // The empty type makes contralDownLoad finish in answerCheckHomeWork instead of the
            // annotation branches.
            pigaiType="";
            try {
                JSONArray jsonArray=new JSONArray(strs);
                //[0]info.plist
                info_plist = jsonArray.getString(0);
                // Layout: [0] plist, [1] images, [3] video status, [4] callback, [5] local video
                // path, [6] optional title info. The plist is written before the later reads, so a
                // later failure leaves it written but opens no screen.
                writeCmds2(info_plist);
                videoStatus = jsonArray.optString(3);
                //[1]图片数组
                downLoadInfoArray = jsonArray.getJSONArray(1);
                //把cb全局保存一下
                answerPizhu_cb = jsonArray.getString(4);
                //[5]视频的本地路径
                videoLocalPath = jsonArray.getString(5);
                if (jsonArray.length()>=7) {
                    JSONObject jsonObject = jsonArray.optJSONObject(6);
                    if (jsonObject!=null){
                        MiniNameUtil.title = jsonObject.optString("homeworkTitle");
                        MiniNameUtil.createTime = jsonObject.optLong("createTime");
                    }
                }
                //判断数据是否有批注的图片
                if(downLoadInfoArray.length()!=0){
                    myDialog = progressDialog.getMyDialog(mContext, R.string.loading, true);
                    myDialog.show();
                    downIndex=0;
                    contralDownLoad(downIndex);
                }else {
                    //没有批注图片，直接进入批注页面
                    answerCheckHomeWork();
                }
            } catch (Exception e) {
               logger.debug("downloadAnswerFile:"+e.toString());
            }
        }
    }

    // 处理plist--rcmd
    private void processImage() {
        try {
            JSONObject info_object=new JSONObject(info_plist);
            JSONArray cmds=info_object.getJSONArray("cmds");
            File cmdsFile=new File(pathList.get(0)+"/cmds");
            JSONArray rcmds=info_object.getJSONArray("rcmds");
            List<String> list=new ArrayList<>();
            //取出rcmd
            if (rcmds.length()!=0){
                for (int i=0;i<rcmds.length();i++){
                    JSONArray rcmd=rcmds.getJSONArray(i);
                    int type=rcmd.getInt(1);
                    // Collects element 4[0] of each type-207 entry, keeping the second "/"
                    // segment: "rcmds/a.png" gives "a.png", and "a/b/c" gives "b".
                    if (type==207){
                        String path=rcmd.getJSONArray(4).getString(0);
                        if (path.contains("/")){
                            path=path.split("/")[1];
                        }
                        list.add(path);
                    }
                }
            }
            //取出cmd
            if (cmdsFile.listFiles().length!=0){
                for (int j=0;j<cmds.length();j++){
                    JSONArray cmd=cmds.getJSONArray(j);
                    int type=cmd.getInt(1);
                    // Each type-201 file not already named in rcmds is copied from the cmds folder
                    // into the rcmds folder under the same name.
                    if (type==201){
                        String path=cmd.getJSONArray(4).getString(0);
                        if (!list.contains(path)){
                            File f=getFile(path,cmdsFile);
                            if (f!=null){
                                File newFile=new File(pathList.get(0)+"/rcmds"+File.separator+f.getName());
                                FileUtil.copyFileUsingFileChannels(f,newFile);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            logger.debug("processImage:"+e.toString());
        }
    }

    /**
     * Exact-name linear search; returns null for a non-directory, an empty folder, an empty path
     * or no match.
     */
    private File getFile(String path, File cmds) {
        if (!cmds.isDirectory()) {
            return null;
        }
        if (cmds.listFiles().length==0) {
            return null;
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File[] files=cmds.listFiles();
        for (int i = 0; i < files.length; i++) {
            File f=files[i];
            if (TextUtils.equals(f.getName(),path)) {
                return f;
            }
        }
        return null;
    }

    // h5传来的code交给handler处理
    @JavascriptInterface
    public void savecode(String data){
        // Posts the page's raw string unchanged as message 13; obtainMessage reuses a pooled
        // Message.
        handler.sendMessage(handler.obtainMessage(13,data));
    }
}
