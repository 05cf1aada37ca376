/*
 * Shows the weekly paper page in a wrapped WebView. The URL depends on the user role: "t" for
 * teachers and "s" otherwise. The WebView is attached, configured and loaded only once the
 * wrapper's onCompleted callback runs. The fragment is then exposed to the page as upimeNative_,
 * so page scripts can close the activity or report a token error. onDestroyView destroys the
 * wrapper.
 */
package com.briretix.student.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.view.WebViewWrapper;

import org.apache.log4j.Logger;

public class WeekPaperFragment extends BaseFragment {
    Logger logger = Logger.getLogger(WeekPaperFragment.class);
    WebViewWrapper webView;
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.week_paper_layout, container, false);
        mContext = getActivity();
        initWebView(view);
        return view;
    }

    public void initWebView(View view) {
        String role = appLike.isTeacher() ? "t" : "s";
        final String url = SingleUrlGetter.weekPaper(role);
        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                RelativeLayout contentFrame = view.findViewById(R.id.week_paper);
                // The WebView is added to the layout only here, after the wrapper's init has
                // completed; until then the frame has no WebView.
                contentFrame.addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.setProperty();
                webView.loadUrl(url);
                // Registered after loadUrl. Only methods annotated with @JavascriptInterface can
                // be called from the page.
                webView.addJavascriptInterface(WeekPaperFragment.this, "upimeNative_");
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();

            }

        });
        webView.init(getActivity());
    }

    @JavascriptInterface
    public void navigationBack(final String object) {
        // Called from page script; the string argument is ignored and the hosting activity is
        // closed.
        getActivity().finish();
    }


    @JavascriptInterface
    public void tokenError(String error) {
        // Sends a broadcast with this action string so that registered receivers can react to the
        // token error.
        mContext.sendBroadcast(new Intent("token error no tip"));
    }

    @Override
    public void onDestroyView() {
        // The wrapper is destroyed before the fragment's view goes away.
        webView.destroy();
        super.onDestroyView();
    }
}
