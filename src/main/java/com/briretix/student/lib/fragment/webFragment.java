/*
 * Shows one web page across the whole fragment. onCreateView returns an empty FrameLayout at once.
 * The web view is added to it and the page is loaded only when the wrapper reports that init has
 * completed. The page can close the hosting activity through the bridge methods, and onDestroyView
 * tears the web view down.
 */
package com.briretix.student.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.briretix.student.lib.view.WebViewWrapper;

/**
 * A page of the web app shown full size: the URL comes from the argument EXTRA_URL; the page
 * closes its screen with the bridge call p403.navigationBack().
 */
public class webFragment extends BaseFragment {
    public static final String EXTRA_URL = "EXTRA_URL";
    protected WebViewWrapper webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This container is returned before the web view exists, so the screen stays empty until
        // onCompleted adds the view.
        FrameLayout layout = new FrameLayout(inflater.getContext());
        webView = new WebViewWrapper();
        // The listener is set before init, so onCompleted has a listener to call when init
        // finishes.
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                layout.addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setJavaScriptEnabled(true);
                webView.setProperty();
                // Pages reach navigationBack under this bridge name.
                webView.addJavascriptInterface(webFragment.this, "p403");
                webView.loadUrl(getUrl());
            }
        });
        webView.init(getActivity());
        return layout;
    }

    protected String getUrl() {
        // When there are no arguments, or no EXTRA_URL, this gives null and loadUrl receives it.
        return getArguments() == null ? null : getArguments().getString(EXTRA_URL);
    }

    @JavascriptInterface
    public void navigationBack() {
        navigationBack(null);
    }

    /**
     * The namespace is ignored, so both overloads just finish the hosting activity, if there is
     * one.
     */
    @JavascriptInterface
    public void navigationBack(String namespace) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the base class tears down the view.
        webView.destroy();
        super.onDestroyView();
    }
}
