/*
 * Hosts a web page in a WebFragment and links it to native broadcasts. init builds a market URL
 * with the teacherId argument. When the WebViewWrapper reports completion, it attaches the web
 * view to the fragment's root, enables JavaScript, exposes this fragment to the page and loads the
 * URL. A receiver registered in onCreateView and unregistered in onDestroyView turns broadcasts
 * into JavaScript calls or handler messages. The lifecycle methods tell the page about foreground
 * and background changes and set this fragment as fragmentContainer's static back listener between
 * resume and pause while it is shown.
 */
package com.briretix.student.lib.fragment.pad.datacenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.fragment.pad.WebFragment;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.WebViewWrapper;

import net.soulwolf.image.picturelib.PictureProcess;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailPadFragment extends WebFragment implements fragmentContainer.BackListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        Bundle args = getArguments();
        // getInt returns 0 when the key is absent, which gives teacherId=0 in the URL; arguments
        // must be present because args is used without a check.
        int teacherId = args.getInt("teacherId");
        logger.debug("获取的老师ID   " + teacherId);
        final String url = SingleUrlGetter.shopMarketFragment() + "&isMyAttention=true" + "&teacherId=" + teacherId;

        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((ViewGroup) view).addView(webView.getWebView(), -1, -1);
                webView.setProperty();
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                // The same fragment object is registered under two JavaScript names, so
                // @JavascriptInterface methods such as tokenError can be reached through either
                // one.
                webView.addJavascriptInterface(TeacherDetailPadFragment.this, "upimeNative_");
                webView.addJavascriptInterface(TeacherDetailPadFragment.this, "p403");
                webView.loadUrl(url);
            }
        });
        webView.init(getActivity());
        mPictureProcess = new PictureProcess(this);
        mPictureProcess.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        handler = new WeakHandler(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init runs only while view is null, so a kept view is returned without setting it up
        // again. The receiver is registered whenever none is held.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_empty, container, false);
            init();
        }
        if (recv == null) {
            initReceiver();
        }
        return view;
    }

    @Override
    @JavascriptInterface
    public void tokenError(final String url) {
        // Called from page JavaScript; the url argument is not used, and a broadcast with the
        // action "token error no tip" is sent.
        getActivity().sendBroadcast(new Intent("token error no tip"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPictureProcess.onProcessResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Notifies the page before super.onResume; onPause clears the back listener first and
        // notifies the page after super.onPause.
        webView.evaluateJavascript("window.applicationEnterForeground();", null);
        fragmentContainer.myListener = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        fragmentContainer.myListener = null;
        super.onPause();
        webView.evaluateJavascript("window.applicationEnterBackground();", null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentContainer.myListener = hidden ? null : this;
    }

    @Override
    public boolean onBackPressed() {
        // When a web view exists the hosting activity finishes; the return value is the negation
        // of the inherited inmain flag.
        if (webView != null) {
            getActivity().finish();
        }
        return !inmain;
    }

    BroadcastReceiver recv;

    /**
     * Punch clock results post what 4 with the result string, poster sharing posts what 11 with no
     * payload, and go_to_market forwards the data extra to goToMarketProducts.
     */
    public void initReceiver() {
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("action show news ZY".equals(action)) {
                    //更新智元资源
                    webView.evaluateJavascript("window.updateZY();", null);
                } else if ("punch_clock_upime".equals(action)) {
                    String str = intent.getStringExtra("punch_clock_data");
                    parseUpimeData(str);
                } else if ("punch_clock_request_success".equals(action) || "punch_clock_request_fail".equals(action)) {
                    // 获取打卡结果
                    Message message = new Message();
                    message.what = 4;
                    message.obj = intent.getStringExtra("punch_clock_request");
                    handler.sendMessage(message);
                } else if ("share_picture_success".equals(action)) {
                    // 分享海报成功
                    Message message = new Message();
                    message.what = 11;
                    handler.sendMessage(message);
                }else  if ("go_to_market".equals(action)){
                     String goodIds = intent.getStringExtra("data");
                    goToMarketProducts(goodIds);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action show news ZY");
        intentFilter.addAction("punch_clock_upime");
        intentFilter.addAction("punch_clock_request_success");
        intentFilter.addAction("punch_clock_request_fail");
        intentFilter.addAction("share_picture_success");
        intentFilter.addAction("go_to_market");
        // Only senders holding com.briretix.P_jssr are delivered. A null scheduler runs onReceive on
        // the main thread.
        mContext.registerReceiver(recv, intentFilter, "com.briretix.P_jssr", null);
    }

    public void parseUpimeData(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // A missing code reads as -1 and is handled like any nonzero code, showing the network
            // error toast; code 0 posts what 10 with the obj JSON text, and malformed JSON is only
            // printed.
            int ret = json.optInt("code", -1);
            if (ret == 0) {
                JSONObject obj = json.optJSONObject("obj");
                Message message = new Message();
                message.what = 10;
                message.obj = obj.toString();
                handler.sendMessage(message);
            }else{
                ToastUtil.showNetErrorShort(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (recv != null) {
            // Setting recv to null lets the next onCreateView register a new receiver, so each
            // view holds one registration.
            mContext.unregisterReceiver(recv);
            recv = null;
        }
        super.onDestroyView();
    }
    public void goToMarketProducts(String commodityIds){
        if (commodityIds!=null&&commodityIds.length()>0){
            // The ids are inserted as raw JavaScript arguments, so "12" becomes
            // window.goToMarketProducts(12); a null or empty value calls it with no arguments.
            webView.evaluateJavascript(String.format("window.goToMarketProducts(%s);" ,commodityIds) , null);
        }else {
            webView.evaluateJavascript("window.goToMarketProducts();" , null);
        }
    }
}
