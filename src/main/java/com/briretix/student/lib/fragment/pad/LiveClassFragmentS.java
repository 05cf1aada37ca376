/*
 * Shows the live-class web page the same way as the course page, but without a broadcast receiver.
 * init is idempotent; on each resume the page is told it is in the foreground and asked to
 * refresh. Pause and hide clear Main.myListener, and back is passed to the page's nativeBack
 * function.
 */
package com.briretix.student.lib.fragment.pad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.view.WebViewWrapper;

public class LiveClassFragmentS extends WebFragment implements Main.MyListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_empty, container, false);
            init();
        }
        return view;
    }

    @Override
    protected void init() {
        // Makes repeated init calls harmless, so the wrapper and its WebView are created only
        // once.
        if (webView != null) {
            return;
        }
        final String url = SingleUrlGetter.liveFragmentS();
        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((ViewGroup) view).addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setProperty();
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.addJavascriptInterface(LiveClassFragmentS.this, "upimeNative_");
                webView.addJavascriptInterface(LiveClassFragmentS.this, "p403");
                webView.loadUrl(url);
            }
        });
        webView.init(getActivity());
    }

    @Override
    public void onResume() {
        webView.evaluateJavascript("window.applicationEnterForeground();", null);
        // Runs on every resume, so returning to this tab reloads page data through the page's own
        // refreshPage function.
        webView.evaluateJavascript("window.refreshPage()", null);
        Main.myListener = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        Main.myListener = null;
        super.onPause();
        webView.evaluateJavascript("window.applicationEnterBackground();", null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Main.myListener = hidden ? null : this;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            webView.evaluateJavascript("window.nativeBack();", null);
        }
        // The page is notified on every press; whether the press is consumed depends only on
        // inmain.
        return !inmain;
    }

    @Override
    public String getName() {
        // Label returned to the shell for this page.
        return "实时课堂";
    }
}
