/*
 * Shows the course web page inside a WebViewWrapper and connects it to the app shell. init creates
 * the wrapper; once the wrapper reports onCompleted, the WebView is added to the inflated layout,
 * configured, given this fragment as a script bridge, and pointed at the course URL. Lifecycle and
 * back callbacks are passed to page JavaScript functions. While visible, the fragment is also set
 * as Main.myListener. A permission-guarded broadcast receiver turns homework-update, punch-clock
 * and share results into page calls or handler messages. The receiver is dropped in onDestroyView
 * and created again in onCreateView, while the inflated view and the WebView are kept.
 */
package com.briretix.student.lib.fragment.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.WebViewWrapper;

import net.soulwolf.image.picturelib.PictureProcess;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseFragment extends WebFragment implements Main.MyListener {


    /**
     * Registered receiver, or null when none is registered; onDestroyView resets it to null so
     * that the next onCreateView registers a fresh one.
     */
    BroadcastReceiver recv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void init() {

        // Read once and captured as final, so the listener loads the URL that was current when
        // init ran.
        final String url = SingleUrlGetter.courseFragment();
        webView = new WebViewWrapper();
        // onCompleted casts the view field to a ViewGroup, so init must run after the layout is
        // inflated, as onCreateView does.
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((ViewGroup) view).addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setProperty();
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                // The same object is exposed under two script names, so the page can call
                // tokenError through either name.
                webView.addJavascriptInterface(CourseFragment.this, "upimeNative_");
                webView.addJavascriptInterface(CourseFragment.this, "p403");
                webView.loadUrl(url);
            }
        });
        webView.init(getActivity());

        // The handler is created here, and onCreateView calls initReceiver only after init, so the
        // handler already exists when the first broadcast is delivered.
        mPictureProcess = new PictureProcess(this);
        mPictureProcess.setOrientation(0);
        handler = new WeakHandler(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is kept across view re-creation, so init runs only when no view exists yet.
        // initReceiver runs whenever no receiver is registered.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_empty, container, false);
            init();
            initReceiver();
        } else if (recv == null) {
            initReceiver();
        }
        return view;
    }

    @Override
    @JavascriptInterface
    public void tokenError(String name) {
        // The page reports an invalid token; the argument is ignored and only the "token error no
        // tip" broadcast is sent.
        getActivity().sendBroadcast(new Intent("token error no tip"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {

        // This runs before super.onResume and needs webView to be non-null; it is assigned during
        // the first onCreateView, which comes before the first resume.
        webView.evaluateJavascript("window.applicationEnterForeground();", null);
        Main.myListener = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Cleared before pausing, so Main stops forwarding to this fragment while it is in the
        // background.
        Main.myListener = null;
        super.onPause();
        webView.evaluateJavascript("window.applicationEnterBackground();", null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onPause or onResume, so the listener is kept
        // in step with visibility here as well.
        Main.myListener = hidden ? null : this;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            // The page is told about back on every press; the return value depends only on inmain,
            // whatever the page does.
            webView.evaluateJavascript("window.nativeCourseBack();", null);
        }
        return !inmain;
    }

    public void initReceiver() {
        //监听作业更新、打卡和分享结果的广播
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("action show news ZY".equals(action)) {
                    webView.evaluateJavascript("window.updateZY();", null);
                }else if ("punch_clock_upime".equals(action)) {
                    String punch_clock_data = intent.getStringExtra("punch_clock_data");
                    parseUpimeData(punch_clock_data);

                }else if ("punch_clock_request_success".equals(action)||"punch_clock_request_fail".equals(action)) {
                    // Success and failure both post message 4 with the same "punch_clock_request"
                    // extra, so the action name itself is not passed on to the handler.
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = intent.getStringExtra("punch_clock_request");
                    handler.sendMessage(msg);
                }else if ("share_picture_success".equals(action)) {
                    Message msg = new Message();
                    msg.what = 11;
                    handler.sendMessage(msg);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action show news ZY");
        filter.addAction("punch_clock_upime");
        filter.addAction("punch_clock_request_success");
        filter.addAction("punch_clock_request_fail");
        filter.addAction("share_picture_success");
        // With a broadcast permission, only senders holding "com.briretix.P_jssr" reach this
        // receiver. The null scheduler makes onReceive run on the main thread, which
        // evaluateJavascript needs.
        mContext.registerReceiver(recv, filter, "com.briretix.P_jssr", null);

    }

    @Override
    public void onDestroyView() {
        // The guard avoids unregistering twice, which Context.unregisterReceiver rejects with an
        // IllegalArgumentException.
        if (recv != null) {
            mContext.unregisterReceiver(recv);
            recv = null;
        }
        super.onDestroyView();
    }

    public void parseUpimeData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing "code" counts as -1, so it shows the network-error toast. For example,
            // {"code":0,"obj":{"a":1}} posts message 10 with obj "{"a":1}". Malformed JSON is only
            // printed, with no toast.
            int code = json.optInt("code", -1);
            if (code == 0) {
                JSONObject cameraData = json.optJSONObject("obj");
                Message msg = new Message();
                msg.what = 10;
                msg.obj = cameraData.toString();
                handler.sendMessage(msg);
            	}else {
				ToastUtil.showNetErrorShort(mContext);
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        // Label returned to the shell for this page.
        return "课程";
    }
}
