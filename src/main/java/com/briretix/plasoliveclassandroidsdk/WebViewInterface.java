package com.briretix.plasoliveclassandroidsdk;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * A web view whichever engine draws it (system WebView or X5).
 */
public interface WebViewInterface {
    void destroy();

    void loadUrl(String url);

    void addJavascriptInterface(Object object, String name);

    View getView();

    void evaluateJavascript(String script, ValueCallback<String> callback);
}
