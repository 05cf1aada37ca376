/*
 * Hosts the web page whose URL comes from SingleUrlGetter.forgetPassword() and exposes this
 * fragment's @JavascriptInterface methods to it. Through them the page can start a slider check,
 * close the activity or broadcast a token error. The slider check is a round trip:
 * startGraphCaptch stores the page's callback name, and onActivityResult later passes the slider
 * result to that callback. While resumed or shown, the fragment is registered as
 * fragmentContainer.myListener so that back presses reach onBackPressed, which asks the page
 * through nativeBack.
 */
package com.briretix.student.lib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.sliderValidata.SliderValidata;
import com.briretix.student.lib.view.WebViewWrapper;

import org.json.JSONArray;
import org.json.JSONException;

public class ForgetPasswordFragment extends BaseFragment implements fragmentContainer.BackListener {
  Context mContext;
  WebViewWrapper webView;
  /**
   * Holds the page's last nativeBack answer; it is returned only when webView is null.
   */
  boolean backHandled = false;
  /**
   * Callback name from the last startGraphCaptch call; it is cleared once a result has been sent,
   * so each request gets at most one result.
   */
  private String sliderCb;
  SliderValidata mSlider;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate so it exists before the page can call startGraphCaptch.
    mSlider = new SliderValidata();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.test_reporter_paper, container, false);
    mContext = getActivity();
    initWebView(view);
    return view;
  }

  public void initWebView(View view) {
    final String url = SingleUrlGetter.forgetPassword();
    webView = new WebViewWrapper();
    webView.setListener(new WebViewWrapper.Listener() {
      @Override
      public void onCompleted() {
        // The wrapper calls this after webView.init, which runs last in initWebView once the
        // listener is set. Attaching, configuring, loading and exposing the bridge all happen
        // here.
        super.onCompleted();
        ((RelativeLayout) view.findViewById(R.id.reporter)).addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setWebContentsDebuggingEnabled(true);
        webView.setJavaScriptEnabled(true);
        webView.setProperty();
        webView.loadUrl(url);
        // The same object is exposed under two names, so page script can call these methods
        // through either one.
        webView.addJavascriptInterface(ForgetPasswordFragment.this, "upimeNative_");
        webView.addJavascriptInterface(ForgetPasswordFragment.this, "p403");
      }

      @Override
      public void onPageFinished() {
        super.onPageFinished();
      }
    });
    webView.init(getActivity());
  }


  @JavascriptInterface
  public void startGraphCaptch(String obj) {
    logger.info("startGraphCaptch===>" + obj);
    try {
      // The argument is a JSON array whose first element is the callback name. If parsing fails,
      // the old sliderCb is kept and the slider still opens.
      JSONArray res = new JSONArray(obj);
      sliderCb = res.getString(0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // WebView calls bridge methods off the UI thread, so starting the slider is posted to the UI
    // thread.
    getActivity().runOnUiThread(() -> mSlider.startSliderFragment(ForgetPasswordFragment.this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled; any other result leaves sliderCb set for a later result.
    if (resultCode == Activity.RESULT_OK) {
      String res = mSlider.getSlideData(requestCode, data);
      if (!TextUtils.isEmpty(res) && !TextUtils.isEmpty(sliderCb)) {
        // res is inserted unquoted, as a JavaScript expression. For example, callback abc with
        // result {"x":1} produces window.__record_callback("abc",{"x":1}).
        webView.evaluateJavascript("javascript:window.__record_callback(\""+sliderCb+"\"," + res + ");", null);
        sliderCb = "";
      }
    }
  }

  @JavascriptInterface
  public void navigationBack(String inMain) {
    getActivity().finish();
  }

  @JavascriptInterface
  public void tokenError(String data){
    mContext.sendBroadcast(new Intent("token error no tip"));
  }

  @Override
  public void onDestroyView() {
    webView.destroy();
    super.onDestroyView();
  }

  @Override
  public boolean onBackPressed() {
    if (webView != null) {
      // The answer arrives asynchronously, so the back press is already reported as handled by the
      // return below before the page replies.
      webView.evaluateJavascript("window.nativeBack();", new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
          // "true" leaves back handling to the page and any other reply closes the activity.
          if (value.equals("true")) {
            backHandled = true;
            Log.e("xx", "true");
          } else {
            backHandled = false;
            // 退出失败---退出整个页面
            getActivity().finish();
            Log.e("xx", "false");
          }
        }
      });
      return true;
    }
    return backHandled;
  }

  @Override
  public void onResume() {
    webView.evaluateJavascript("window.applicationEnterForeground();", null);
    // Registered on resume and when shown, and cleared on pause and when hidden.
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
    if (hidden) {
      fragmentContainer.myListener = null;
    } else {
      fragmentContainer.myListener = this;
    }
  }
}
