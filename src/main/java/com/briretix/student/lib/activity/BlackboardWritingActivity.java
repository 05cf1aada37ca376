/*
 * Full-screen activity that shows a blackboard-writing web page and lets the page call back into
 * Java. onCreate reads the file bean, the plist URL and the path prefix from the intent.
 * initWebView then builds the page URL from these and a user type, and starts WebViewWrapper. The
 * wrapper's onCompleted callback attaches the web view, enables scripting, loads the URL and
 * exposes this activity to the page. The page can then close the screen, report a token error, or
 * ask for a file download once storage permissions are granted.
 */
package com.briretix.student.lib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.model.HistoryClassEntity;
import com.briretix.student.lib.util.DownloadDataUtil;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.WebViewWrapper;

import java.util.List;

public class BlackboardWritingActivity extends BaseActivity {
WebViewWrapper webView ;
    HistoryClassEntity.RsBean.FileCommonBean fileCommonBean;
    String infoPListurl;
    String pathprefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes are made before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
       setContentView(R.layout.blackboard_writing);
        Intent intent = getIntent();
        // The bean arrives as a Serializable extra and is sent to the page as Gson JSON inside the
        // URL.
        fileCommonBean = (HistoryClassEntity.RsBean.FileCommonBean) intent.getSerializableExtra("fileCommon");
        infoPListurl = intent.getStringExtra("infoPListurl");
        pathprefix = intent.getStringExtra("pathprefix");
        initWebView();
    }

    /**
     * 初始化webview的设置
     */
    public void initWebView(){
        String userType;
        // Teachers are marked "t" and everyone else "s" in the URL.
        if(appLike.isTeacher()){
            userType ="t";
        }else {
            userType ="s";
        }
        String url = SingleUrlGetter.blackboardWritingUrl(userType, toJSON2(fileCommonBean), infoPListurl,pathprefix);
        Log.e("测试路径",url);
         webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                RelativeLayout answerLayout = findViewById(R.id.bb_writing);
                // The view is attached only once the wrapper reports completion; the two -1 values
                // are MATCH_PARENT for width and height.
                answerLayout.addView(webView.getWebView(), -1, -1);
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.setProperty();
                webView.loadUrl(url);
                // The same activity is exposed under two JavaScript names, so the page can reach
                // the @JavascriptInterface methods through either one.
                webView.addJavascriptInterface(BlackboardWritingActivity.this,"upimeNative_");
                webView.addJavascriptInterface(BlackboardWritingActivity.this,"p403");
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();
            }
        });
        // init runs after the listener is set, so the completion callback has a listener to reach.
        webView.init(this);
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void navigationBack(String data){
        finish();
    }

    @JavascriptInterface
    public void tokenError(String data) {
        sendBroadcast(new Intent("token error no tip"));
    }


    private String toJSON2(HistoryClassEntity.RsBean.FileCommonBean bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }
    @JavascriptInterface
    public void downloadFile(final String params) {
            Log.e("xxxx","文件下载"+params);
            // Both storage permissions are requested together. The download runs only when all are
            // granted; a partial grant or a denial shows the same permission tip.
            XXPermissions.with(this).permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if(all){
                        new DownloadDataUtil().download(params,BlackboardWritingActivity.this);
                    }else{
                        ToastUtil.showShort(BlackboardWritingActivity.this,R.string.perimiss_request);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    ToastUtil.showShort(BlackboardWritingActivity.this,R.string.perimiss_request);
                }
            });
    }


    /**
     * 要检测用户的储存权限
     */
    private void permissionRW(Activity context) {
        // Requests both storage permissions when either one is missing, and does nothing if both
        // are already held.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 666);
        }
    }
}
