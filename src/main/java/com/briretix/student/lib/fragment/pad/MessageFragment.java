/*
 * Shows the message web page: it inflates an empty layout once, creates the WebViewWrapper once,
 * and loads the message URL after the wrapper completes. The fragment is exposed to page scripts,
 * which can report a token error.
 */
package com.briretix.student.lib.fragment.pad;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.briretix.student.lib.R;
import com.briretix.student.lib.view.WebViewWrapper;

public class MessageFragment extends WebFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Makes repeated init calls harmless, so only one WebView is ever added to the view.
        if (webView != null) {
            return;
        }
        final String url = SingleUrlGetter.messageFragment();

        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((ViewGroup) view).addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setProperty();
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.addJavascriptInterface(MessageFragment.this, "upimeNative_");
                webView.addJavascriptInterface(MessageFragment.this, "p403");
                webView.loadUrl(url);
            }
        });
        webView.init(getActivity());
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
    @JavascriptInterface
    public void tokenError(String name) {
        // The argument is ignored; the page's token failure becomes the app-wide "token error no
        // tip" broadcast.
        getActivity().sendBroadcast(new Intent("token error no tip"));
    }


    @Override
    public String getName() {
        return "消息";
    }
}
