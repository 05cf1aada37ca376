/*
 * Hosts the page from SingleUrlGetter.testCenter() in a WebViewWrapper and bridges it to native
 * features. Service broadcasts are either posted as numbered messages to the inherited handler or
 * answered directly by running JavaScript callbacks in the page. The page reaches native code
 * through @JavascriptInterface methods exposed under two names. Callback ids the page supplies
 * (quote_cb, uploadVideo_cb) are stored when a request starts and reused when its result broadcast
 * arrives. While resumed and visible, the fragment is the static listener of StudyCenterActivity
 * and Main, and the page is told when the app enters the foreground or background.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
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
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.activity.QuoteCollectionAcvity;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.WebViewWrapper;
import com.briretix.util.ZIP;

import java.io.File;

import net.soulwolf.image.picturelib.PictureProcess;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExceriseFragment extends SinglePageFragment implements StudyCenterActivity.MyListener, Main.MyListener {

    /**
     * The logger is named after ZyFragmentNew, so this fragment's log lines appear under that
     * category.
     */
    Logger logger = Logger.getLogger(ZyFragmentNew.class);
    /**
     * Callback id taken from quoteResource and passed back to window.__record_callback when a
     * collection item is chosen.
     */
    public String quote_cb = "";
    /**
     * Static flag set together with ZyFragmentNew.quote when a quote starts and cleared when the
     * chosen collection arrives; FileBrowseFragment reads ZyFragmentNew.quote to unlock its folder
     * entries.
     */
    public static boolean quote;
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag applies to the whole activity window, not only to this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    RelativeLayout view;
    BroadcastReceiver recv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (RelativeLayout) inflater.inflate(R.layout.zy_new_layout, container, false);
        mContext = getActivity();
        mPictureProcess = new PictureProcess(this);
        mPictureProcess.setOrientation(1);
        // The handler must exist before initReceiver registers the receiver, because most
        // broadcast branches post to it.
        handler = new WeakHandler(this);
        getKeyBoardHeight();
        initReceiver();
        initWebWrapper();
        return view;
    }

    public void initReceiver() {
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("action show news ZY".equals(action)) {
                    webView.evaluateJavascript("window.updateZY();", null);
                } else if ("zy_submit_succ".equals(action)
                        || "zy_submit_fail".equals(action)) {
                    // Success and failure share message code 4, so whoever handles it can tell
                    // them apart only from the "finish_editor" payload.
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = intent.getStringExtra("finish_editor");
                    handler.sendMessage(msg);
                } else if ("publish_answer_succ".equals(action)) {
                    Message msg = new Message();
                    msg.what = 7;
                    msg.obj = intent.getStringExtra("answer");
                    handler.sendMessage(msg);
                } else if ("pizhu_succ".equals(action)) {
                    String data = intent.getStringExtra("data");
                    Message message = new Message();
                    message.what = 5;
                    message.obj = data;
                    handler.sendMessage(message);
                } else if ("assign_newzy_upime".equals(action)) {
                    String data = intent.getStringExtra("zyUpime");
                    parseUpimeData(data);
                } else if ("share_picture_success".equals(action)) {
                    Message message = new Message();
                    message.what = 11;
                    handler.sendMessage(message);
                } else if ("checked_collection".equals(action)) {
                    // The flag is cleared before the result is delivered, so a later selection is
                    // not treated as part of this quote.
                    quote = false;
                    CommonFileEntity commonFileEntity = (CommonFileEntity) intent.getSerializableExtra("collection");
                    Gson gson = new Gson();
                    String data = gson.toJson(commonFileEntity);
                    // The entity is serialized by Gson and inlined as a JavaScript object literal,
                    // while the callback id goes through JSONObject.quote so that quotes or
                    // backslashes in it cannot break the script.
                    webView.evaluateJavascript("javascript:window.__record_callback(" + JSONObject.quote(quote_cb) + "," + data + ");", null);

                } else if ("get_token_success".equals(action)) {
                    // Stores the upload credentials in static AppLike fields, then starts any
                    // pending video upload. uploadVideoParams is a JSON array of [filePath,
                    // callbackId], and an empty string means no upload is waiting.
                    AppLike.writetoken = intent.getStringExtra("token");
                    AppLike.sign = intent.getStringExtra("sign");
                    AppLike.polyvState = intent.getStringExtra("state");
                    try {
                        if (uploadVideoParams.equals("")) {
                            return;
                        }
                        JSONArray object = new JSONArray(uploadVideoParams);
                        String filePath = object.optString(0);
                        uploadVideo_cb = object.optString(1);
                        File file = new File(filePath);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("title", "");
                        jsonObject.put("tag", "");
                        jsonObject.put("desc", "");
                        // Uploads with blank title, tag and description metadata, and the result
                        // comes back as "send_video_success".
                        DataService.getService().sendVideoToPolyv(appLike.getToken(), AppLike.writetoken, jsonObject.toString(), file, AppLike.sign);
                    } catch (Exception e) {
                        Log.e("xxxxx", e.toString());
                    }
                } else if ("send_video_success".equals(action)) {
                    String data = intent.getStringExtra("sendSuccess");
                    Log.e("xxxxxxx",uploadVideo_cb +"---"+ data);
                    // toJsValue decides whether the payload is inlined as JSON or passed as a
                    // quoted string.
                    webView.evaluateJavascript("javascript:window.__record_callback(" + JSONObject.quote(uploadVideo_cb) + "," + toJsValue(data) + ");", null);
                } else if ("get_ali_success".equals(action)) {
                    String uploadAddress = intent.getStringExtra("uploadAddress");
                    String uploadAuth = intent.getStringExtra("uploadAuth");
                    String videoId = intent.getStringExtra("videoId");
                    aliUpload(uploadAddress,uploadAuth,videoId);
                }
            }
        };
        IntentFilter it = new IntentFilter();
        it.addAction("action show news ZY");
        it.addAction("zy_submit_succ");
        it.addAction("zy_submit_fail");
        it.addAction("publish_answer_succ");
        // This action is in the filter but has no branch in onReceive, so receiving it does
        // nothing here.
        it.addAction("close_check_homework");
        it.addAction("pizhu_succ");
        it.addAction("assign_newzy_upime");
        it.addAction("share_picture_success");
        it.addAction("checked_collection");
        it.addAction("get_token_success");
        it.addAction("send_video_success");
        it.addAction("get_ali_success");
        // Only senders holding the named permission reach this receiver, and with a null scheduler
        // it runs on the main thread, where it can call evaluateJavascript.
        mContext.registerReceiver(recv, it, "com.briretix.P_jssr", null);
    }

    /**
     * Turns a broadcast payload into a JavaScript expression. Parsed objects, arrays, numbers,
     * booleans and JSON null are emitted as they are, and anything else becomes a quoted string.
     * For example, {"a":1} stays {"a":1}, 42 stays 42, the text ok becomes "ok", and a null
     * argument becomes the literal null.
     */
    private static String toJsValue(String data) {
        if (data == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray
                    || value instanceof Number || value instanceof Boolean || value == JSONObject.NULL) {
                return value.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSONObject.quote(data);
    }

    /**
     * Only code 0 forwards the "obj" object, as a string with message code 8. Any other code shows
     * a network error toast, and malformed JSON is only logged.
     */
    public void parseUpimeData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code", -1);
            if (code == 0) {
                JSONObject resultBean = jsonObject.optJSONObject("obj");
                Message message = new Message();
                message.what = 8;
                message.obj = resultBean.toString();
                handler.sendMessage(message);
            } else {
                ToastUtil.showNetErrorShort(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initWebWrapper() {
        // The URL is read once here and loaded when the wrapper finishes initializing.
        url = SingleUrlGetter.testCenter();
        logger.debug(url);
        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {

            @Override
            public void onPageFinished() {
                super.onPageFinished();
            }

            @Override
            public void onPageStart() {
                super.onPageStart();
            }

            // The WebView is only available after initialization completes, so attaching,
            // configuring and loading all happen in this callback; a size of -1 by -1 means
            // MATCH_PARENT in both directions.
            @Override
            public void onCompleted() {
                View container = webView.getWebView();
                view.addView(container, -1, -1);
                webView.setWebContentsDebuggingEnabled(true);
                webView.setProperty();
                webView.loadUrl(url);
                webView.setJavaScriptEnabled(true);
                // The same object is exposed under two names, so every @JavascriptInterface method
                // here is reachable from the page through either name.
                webView.addJavascriptInterface(ExceriseFragment.this, "p403");
                webView.addJavascriptInterface(ExceriseFragment.this, "upimeNative_");
                ImageUtil.getInsatnce().saveWebviewImageToGallery(getActivity(), container, webView.isSystemCore);
            }
        });
        webView.init(getActivity());
    }

    /**
     * Expects a JSON array whose first element is the callback id. If parsing fails, the previous
     * quote_cb is kept, but both quote flags are still set and the collection screen still opens.
     */
    @JavascriptInterface
    public void quoteResource(String string) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(string);
            quote_cb = jsonArray.get(0).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        quote = ZyFragmentNew.quote = true;
        startActivity(new Intent(mContext, QuoteCollectionAcvity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 257, the duration of the file at videoPath is posted with the same code.
        // Every other result goes to the picture processor.
        if (requestCode == 257) {
            Message message = new Message();
            message.what = 257;
            message.obj = getLocalVideoDuration(videoPath);
            handler.sendMessage(message);
        } else {
            mPictureProcess.onProcessResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lets the web page handle back first; the activity only goes back when the page returns false.
     */

    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            // The page's answer arrives later as a JSON-encoded string, so only a literal "false"
            // lets the activity go back. The method itself always returns true, so the host treats
            // the press as handled.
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

    @Override
    public void onResume() {
        // The page is told it is in the foreground before this fragment becomes the static
        // listener again.
        webView.evaluateJavascript("window.applicationEnterForeground();", null);
        StudyCenterActivity.myListener = this;
        Main.myListener = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        StudyCenterActivity.myListener = null;
        Main.myListener = null;
        super.onPause();
        webView.evaluateJavascript("window.applicationEnterBackground();", null);
        // needPause is set on every pause, and a recorder that is running rather than paused is
        // stopped.
        needPause = true;
        if (mp3Recorder != null) {
            if (!mp3Recorder.isPausing()) {
                mp3Recorder.stop();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The listeners follow visibility, so a hidden fragment does not receive ZipFile calls
        // from the activities.
        StudyCenterActivity.myListener = hidden ? null : this;
        Main.myListener = !hidden ? this : null;
    }

    @Override
    public void onDestroyView() {
        if (recv != null) {
            mContext.unregisterReceiver(recv);
        }
        // The page is unloaded before the wrapper is destroyed, after the receiver has been
        // removed so no broadcast can call evaluateJavascript on it.
        webView.loadUrl("about:blank");
        webView.destroy();
        super.onDestroyView();
    }

    /**
     * Zips the folder at path into newPath and submits the archive for homeWorkID only if the
     * archive file exists; otherwise a send error toast is shown. Submission exceptions are
     * logged.
     */
    @Override
    public void ZipFile(String path, String newPath, String homeWorkID) {
        ZIP.ZipFolder(path, newPath);
        final File file = new File(newPath);
        if (file.exists()) {
            try {
                logger.debug("ZipFile 压缩包的size为 " + file.length());
                DataService.getService().submitHomeWork(appLike.getToken(), newPath, homeWorkID);
            } catch (Exception e) {
                logger.debug("ZipFile运行报错" + e.toString());
                logger.error(e);
                e.printStackTrace();
            }
        } else {
            ToastUtil.showShort(mContext, R.string.send_error);
        }
    }

    @JavascriptInterface
    public void savecode(String data) {
        // JavaScript interface calls do not run on the UI thread, so the data is handed to the
        // handler as message 13 rather than handled here.
        handler.sendMessage(handler.obtainMessage(13, data));
    }

}
