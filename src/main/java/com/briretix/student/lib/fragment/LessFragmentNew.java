/*
 * Loads a course web page whose URL variant is "t" for teachers and "s" otherwise, and relays
 * broadcasts from the rest of the app into it. onCreateView sets up the inherited picture
 * processor and WeakHandler and calls getKeyBoardHeight. It then registers the receiver and starts
 * the web view; onDestroyView unregisters the receiver. Each received action becomes either a
 * direct script call or a handler message with what 4, 10, 11, 273 or 274. Back presses go to the
 * page's nativeBack, and the return value depends only on inmain.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.WebViewWrapper;

import net.soulwolf.image.picturelib.PictureProcess;

import org.json.JSONException;
import org.json.JSONObject;

public class LessFragmentNew extends SinglePageFragment implements StudyCenterActivity.MyListener {
    RelativeLayout view;
    BroadcastReceiver recv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.less_fragment_new_layout, container, false);
        mContext = getActivity();
        mPictureProcess = new PictureProcess(this);
        mPictureProcess.setOrientation(1);
        // handler must exist before initReceiver runs, because the receiver posts its messages to
        // it.
        handler = new WeakHandler(this);
        getKeyBoardHeight();
        initReceiver();
        initWebView(v);
        return v;
    }


    public void initWebView(View view) {
        // A teacher account yields lessFragmentNew("t"), anyone else lessFragmentNew("s").
        final String url = SingleUrlGetter.lessFragmentNew(appLike.isTeacher() ? "t" : "s");
        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                // Attaching, configuring, loading and exposing this fragment under two script
                // names all wait for the wrapper to call this after init.
                super.onCompleted();
                ((RelativeLayout) view.findViewById(R.id.less_layout_new)).addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.setProperty();
                webView.loadUrl(url);
                webView.addJavascriptInterface(LessFragmentNew.this, "upimeNative_");
                webView.addJavascriptInterface(LessFragmentNew.this, "p403");
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();
            }
        });
        webView.init(getActivity());
    }

    @Override
    public void onResume() {
        // webView is assigned in onCreateView, so it is already set when the fragment resumes.
        webView.evaluateJavascript("window.applicationEnterForeground();", null);
        // StudyCenterActivity.myListener points here on resume and when shown, and is cleared on
        // pause and when hidden.
        StudyCenterActivity.myListener = this;
        super.onResume();

    }

    @Override
    public void onPause() {
        StudyCenterActivity.myListener = null;
        super.onPause();
        webView.evaluateJavascript("window.applicationEnterBackground();", null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            StudyCenterActivity.myListener = null;
        } else {
            StudyCenterActivity.myListener = this;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            // The page's answer is not read. Back counts as handled whenever inmain is false, and
            // as not handled when it is true.
            webView.evaluateJavascript("window.nativeBack();", null);
        }
        return !inmain;
    }

    public void initReceiver() {
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Comparing on the constant side means a null action matches none of the branches.
                if ("action show news ZY".equals(action)) {
                    //在这里执行展示新广播的代码
                    webView.evaluateJavascript("window.updateZY();", null);
                }else if ("punch_clock_upime".equals(action)){
                    String data=intent.getStringExtra("punch_clock_data");
                    parseUpimeData(data);
                }else if("punch_clock_request_success".equals(action)||"punch_clock_request_fail".equals(action)){
                    // Success and failure both become what 4 with the same extra, so the handler
                    // cannot tell which of the two actions arrived.
                    Message msg=new Message();
                    msg.what=4;
                    msg.obj=intent.getStringExtra("punch_clock_request");
                    handler.sendMessage(msg);
                }else if("share_picture_success".equals(action)){
                    Message msg = new Message();
                    msg.what=11;
                    handler.sendMessage(msg);
                }else if("go_to_landspace".equals(action)){
                    // 273 and 274 carry no payload.
                    handler.sendEmptyMessage(273);
                }else if("go_to_normal".equals(action)){
                    handler.sendEmptyMessage(274);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action show news ZY");
        filter.addAction("punch_clock_upime");
        filter.addAction("punch_clock_request_success");
        filter.addAction("punch_clock_request_fail");
        filter.addAction("share_picture_success");
        filter.addAction("go_to_landspace");
        filter.addAction("go_to_normal");
        // The permission restricts delivery to senders that hold com.briretix.P_jssr.
        mContext.registerReceiver(recv,filter,"com.briretix.P_jssr",null);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the picture processor, whatever its request code.
        mPictureProcess.onProcessResult(requestCode,resultCode,data);
    }

    public void parseUpimeData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing or non-integer code reads as -1 and shows the network-error toast. With
            // code 0, the obj member is sent as a JSON string in message 10; for example,
            // {"code":0,"obj":{"a":1}} sends {"a":1}.
            if (json.optInt("code", -1) == 0) {
                JSONObject obj = json.optJSONObject("obj");
                Message msg = new Message();
                msg.what = 10;
                msg.obj = obj.toString();
                handler.sendMessage(msg);
            } else {
                ToastUtil.showNetErrorShort(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // recv is set in initReceiver during onCreateView, and this unregisters it from the same
        // context it was registered with.
        if (null != recv) {
            mContext.unregisterReceiver(recv);
        }
        super.onDestroyView();
    }

    @Override
    public String getName() {
        return "课程";
    }
}
