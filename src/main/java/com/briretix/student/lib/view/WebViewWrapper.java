/*
 * Wraps one web engine behind WebViewInterface, picking at init time between the platform WebView
 * and the TBS (X5) WebView and routing each call to the one that was created. The expected order
 * is init(activity), which picks the engine and fires Listener.onCompleted, then getWebView to
 * inflate it, then setProperty and the other setters, then loadUrl, which installs the clients and
 * starts loading. The clients serve app-owned files straight from disk, re-issue web loads with a
 * Referer header, hand other schemes to activities as intents, report load errors and tell the
 * Listener when a page starts and finishes. Fullscreen video state is kept in myCustomView and
 * myCallBack for the host activity, which is told to rotate through broadcasts.
 */
package com.briretix.student.lib.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.briretix.plasoliveclassandroidsdk.WebViewInterface;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.util.WebLoadException;
import com.briretix.util.BriretixProp;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class WebViewWrapper implements WebViewInterface {


    /**
     * After getWebView, exactly one of webView and tbsWebview is set, matching isSystemCore at
     * that moment; most setters below dereference the chosen one without a null check.
     */
    android.webkit.WebView webView;
    com.tencent.smtt.sdk.WebView tbsWebview;
    /**
     * The inflated engine view, cached so that repeated getWebView or getView calls return the
     * same instance.
     */
    View view;
    Logger logger = Logger.getLogger(WebViewWrapper.class);
    Activity mActivity;
    Listener listener;

    /**
     * Set by onShowCustomView while a fullscreen video view is shown; the host reads them through
     * the getters and clears the view with reSetMyCustomView.
     */
    WebChromeClient.CustomViewCallback myCallBack;
    View myCustomView;

    /**
     * Only ever set to true, in onPageFinished, so after the first finished page it stays true.
     */
    public boolean isLoadFinish = false;


    /**
     * Creates the view lazily on first call. The platform view is inflated with the application
     * context, while the TBS view needs mActivity, so init must run first. Because the result is
     * cached, a later change to isSystemCore does not switch engines.
     */
    public View getWebView() {

        if (view != null) {
            return view;
        }
        if (isSystemCore) {
            view = View.inflate(AppLike.getAppLike().getApplicationContext(), R.layout.view_webview, null);
            webView = (android.webkit.WebView) view;
        } else {
            view = View.inflate(mActivity, R.layout.tbs_webview, null);
            tbsWebview = (com.tencent.smtt.sdk.WebView) view;
        }
        return view;
    }

    /**
     * Defaults to true, so calling getWebView before init picks the platform engine.
     */
    public boolean isSystemCore = true;

    /**
     * Returns true (use the platform engine) if X5 did not initialise or if anything throws.
     * Otherwise it returns true only when the platform user agent has a Chrome major version above
     * 42 on API 19 or later; without "Chrome/" it returns false and TBS is used.
     */
    public boolean isSystemCore() {
        try {
            // A throwaway platform WebView is built just to read its user agent, and this happens
            // even when X5 failed.
            String str = new android.webkit.WebView(mActivity).getSettings().getUserAgentString();
            logger.debug("内核信息：" + str);
            if (!AppLike.getAppLike().isInitX5Succ) {
                return true;
            }
            if (str.contains("Chrome/") && Build.VERSION.SDK_INT >= 19) {
                // For a UA containing "Chrome/74.0.3729.136 Mobile", the splits give
                // "74.0.3729.136 Mobile...", then "74.0.3729.136", then "74", so the version is 74
                // and the result is true.
                int version = Integer.parseInt(str.split("Chrome/")[1].split("\\s")[0].split("\\.")[0]);
                return version > 42;
            } else return false;
        } catch (Exception e) {
            // A parse failure, for example a non-numeric version, lands here and falls back to the
            // platform engine.
            logger.error(e);
            return true;
        }

    }


    /**
     * Branches on whether webView exists rather than on isSystemCore, so getWebView must have run
     * or the else branch dereferences a null tbsWebview.
     */
    public void setProperty() {
        if (webView != null) {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            // Text zoom is fixed at 100 so the system font scale does not resize page text.
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings().setUseWideViewPort(true);
            // Appends a tab and "/briretix" to the engine's default user agent so servers and
            // pages can recognise requests from this app.
            String str = webView.getSettings().getUserAgentString() + "\t/briretix";
            webView.getSettings().setUserAgentString(str);
            // Removes the three named JavaScript interfaces from the page's reach;
            // addJavascriptInterface is the only way bridges are added here.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

        } else {
            tbsWebview.getSettings().setAllowFileAccess(true);
            tbsWebview.getSettings().setAllowContentAccess(true);
            tbsWebview.getSettings().setAllowFileAccessFromFileURLs(true);
            tbsWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
            tbsWebview.getSettings().setTextZoom(100);
            // Only the TBS branch turns off password saving.
            tbsWebview.getSettings().setSavePassword(false);
            tbsWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            tbsWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
            tbsWebview.getSettings().setUseWideViewPort(true);
            String str = tbsWebview.getSettings().getUserAgentString() + "\t/briretix";
            tbsWebview.getSettings().setUserAgentString(str);
            tbsWebview.removeJavascriptInterface("searchBoxJavaBridge_");
            tbsWebview.removeJavascriptInterface("accessibility");
            tbsWebview.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Releases whichever engine exists and nulls its field, after which the null-checked methods
     * (evaluateJavascript, goBack) become no-ops. The platform view is first blanked and paused
     * before destroy.
     */
    @Override
    public void destroy() {
        if (tbsWebview != null) {
            tbsWebview.destroy();
            tbsWebview = null;
        }
        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * No-op callbacks; callers subclass it and override only the events they need.
     */
    public static class Listener {

        public void onCompleted() {

        }

        public void onPageStart() {
        }

        public void onPageFinished() {

        }

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Must run before getWebView, because it stores the activity and fixes the engine choice.
     * onCompleted is called synchronously before this returns.
     */
    public void init(Activity activity) {
        mActivity = activity;
        isSystemCore = isSystemCore();
        if (listener != null) listener.onCompleted();

    }

    public void setWebContentsDebuggingEnabled(boolean value) {
        // Remote debugging is process-wide, so it is allowed only in debuggable builds.
        value = value && (AppLike.getAppLike().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The engine's static switch is used, so the setting covers every WebView of that engine
        // in the process.
        if (isSystemCore) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(value);
            }
        } else {
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(value);
        }
    }

    public void setDomStorageEnabled(boolean enabled) {
        if (isSystemCore) {
            webView.getSettings().setDomStorageEnabled(enabled);
        } else {
            tbsWebview.getSettings().setDomStorageEnabled(enabled);
        }
    }

    /**
     * DOM storage is always turned on here whatever ifenabled is, so a setDomStorageEnabled(false)
     * made earlier is overridden; call it afterwards to keep it off.
     */
    public void setJavaScriptEnabled(boolean ifenabled) {
        if (isSystemCore) {
            webView.getSettings().setJavaScriptEnabled(ifenabled);
            webView.getSettings().setDomStorageEnabled(true);
        } else {
            tbsWebview.getSettings().setDomStorageEnabled(true);
            tbsWebview.getSettings().setJavaScriptEnabled(ifenabled);
        }
    }


    /**
     * Installs fresh clients on every call, replacing the previous ones, then starts the load.
     * Only the platform branch sets a WebChromeClient, so permission, console and fullscreen
     * handling exist only for that engine.
     */
    @Override
    public void loadUrl(final String url) {
        if (isSystemCore) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onPermissionRequest(PermissionRequest request) {
                    // Only the app's own pages (its servers' and its local files) get the camera and microphone.
                    Uri origin = request.getOrigin();
                    // Grants every requested resource when the origin is a file URL or a host that
                    // BriretixProp.isAppHost accepts; all other origins are denied.
                    if ("file".equals(origin.getScheme()) || BriretixProp.isAppHost(origin.getHost())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Page console output, including the onPageStarted and onPageFinished markers
                    // logged below, reaches the log4j logger here.
                    logger.debug(consoleMessage.message());
                    return super.onConsoleMessage(consoleMessage);
                }

                // Only one fullscreen view is kept: if one is already stored, the new one is
                // dismissed at once through its callback. onHideCustomView does not clear
                // myCustomView, so the host must call reSetMyCustomView or every later fullscreen
                // request is dismissed.
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                    logger.debug("webView播放视频横屏");
                    if (myCustomView != null) {
                        callback.onCustomViewHidden();
                        return;
                    }
                    myCustomView = view;
                    myCallBack = callback;
                    // The host activity listens for these action strings to switch orientation.
                    mActivity.sendBroadcast(new Intent("go_to_landspace"));
                }

                @Override
                public void onHideCustomView() {
                    logger.debug("webView播放视频竖屏");
                    mActivity.sendBroadcast(new Intent("go_to_normal"));
                    super.onHideCustomView();
                }


            });
            webView.setWebViewClient(new WebViewClient() {
                // Serves the request straight from disk when resolveAppFile accepts its path and
                // the file exists; otherwise the engine loads it normally.
                public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {

                    String path = request.getUrl().getPath();
                    File file = resolveAppFile(path);
                    if (file != null) {
                        // The MIME type is guessed from the path's extension and may be null for
                        // unknown extensions; the body is always labelled UTF-8.
                        String type = URLConnection.getFileNameMap().getContentTypeFor(path);
                        logger.debug("shouldInterceptRequest: " + path + ", " + type);
                        if (file.exists()) {
                            try {
                                FileInputStream fis = new FileInputStream(file);
                                return new WebResourceResponse(type, "UTF-8", fis);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                // Returning false lets the WebView load the URL itself; returning true means the
                // URL was handled here.
                @Override
                public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                    logger.debug(url);
                    if (url.contains("../../")) {
                        return false;
                    }
                    // For a files dir like "/data/user/0/x/files", splitting on "/" yields "",
                    // "data", "user", "0", "x", "files", so index 4 is "x". A URL under
                    // /data/user/0/ without that segment is left to the WebView's own handling.
                    if (url.contains("/data/user/0/") && !url.contains(mActivity.getFilesDir().getAbsolutePath().split("/")[4])) {
                        return false;
                    }

                    if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file://")) {
                        Map extraHeaders = new HashMap();
                        extraHeaders.put("Referer", BriretixProp.getOem_server());
                        if (url.contains("https://loadlocalurl/")) {
                            url = SingleUrlGetter.replaceUrl(url);
                        }
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }
                    try {
                        // 以下固定写法
                        final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding BROWSABLE and clearing the component and selector makes the
                        // intent resolve only to activities that accept browsable intents, not to
                        // a component named in the URI.
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // 防止没有安装的情况
                        mActivity.startActivityIfNeeded(intent, -1);

                    } catch (Exception e) {
                        // Any failure, whether a malformed intent URI or no activity to start, is
                        // logged and shown to the user as the web_pay_error toast, and the URL is
                        // still reported as handled.
                        logger.error(e);
                        ToastUtil.showShort(mActivity, mActivity.getString(R.string.web_pay_error));
                        e.printStackTrace();
                    }
                    return true;

                }

                @Override
                public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                    // Only defers to the default handling, which cancels the load on an SSL error.
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // The reported URL is the one passed to loadUrl, captured by this anonymous
                    // class, not the failing request's URL, so a subresource error is filed under
                    // the page URL.
                    AliHaAdapter.getInstance().reportCustomError(new WebLoadException("加载错误  " + url + "    " + error
                            .getErrorCode() + "  " + error.getDescription() + "  " + System.currentTimeMillis()));
                }

                // Marks the load finished and notifies the listener between two console markers,
                // which show the order of events in the log.
                public void onPageFinished(android.webkit.WebView view, String url) {

                    isLoadFinish = true;
                    view.evaluateJavascript("console.log('onPageFinished')", null);
                    if (listener != null) listener.onPageFinished();
                    super.onPageFinished(view, url);
                    view.evaluateJavascript("console.log('onPageFinished2')", null);
                }

                @Override
                public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {

                    // Colour 0 is fully transparent, so the layout behind the platform view shows
                    // through while the page loads.
                    view.setBackgroundColor(0);
                    view.evaluateJavascript("console.log('onPageStarted')", null);
                    super.onPageStarted(view, url, favicon);
                    view.evaluateJavascript("console.log('onPageStarted2')", null);
                    if (listener != null) {
                        listener.onPageStart();
                    }
                }
            });

            webView.loadUrl(url);
        } else {
            // TBS counterpart of the client above, with the same interception, override and
            // error-reporting flow using the TBS types.
            tbsWebview.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {

                @Override
                public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {

                    String path = request.getUrl().getPath();

                    File file = resolveAppFile(path);
                    if (file != null) {
                        String type = URLConnection.getFileNameMap().getContentTypeFor(path);
                        logger.debug("shouldInterceptRequest: " + path + ", " + type);
                        if (file.exists()) {
                            try {
                                FileInputStream fis = new FileInputStream(file);
                                return new com.tencent.smtt.export.external.interfaces.WebResourceResponse(type, "UTF-8", fis);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                    logger.debug(url);
                    if (url.contains("../../")) {
                        return false;
                    }
                    if (url.contains("/data/user/0/") && !url.contains(mActivity.getFilesDir().getAbsolutePath().split("/")[4])) {
                        return false;
                    }

                    // Unlike the platform branch, no loadlocalurl rewrite is applied here, and the
                    // method returns false after starting the load with the Referer header.
                    if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file://")) {
                        Map extraHeaders = new HashMap();
                        extraHeaders.put("Referer", BriretixProp.getOem_server());
                        view.loadUrl(url, extraHeaders);
                        return false;
                    }
                    try {
                        // 以下固定写法
                        final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // 防止没有安装的情况
                        mActivity.startActivityIfNeeded(intent, -1);

                    } catch (Exception e) {
                        logger.error(e);
                        ToastUtil.showShort(mActivity, mActivity.getString(R.string.web_pay_error));
                        e.printStackTrace();
                    }
                    return true;
                }

                public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {

                    isLoadFinish = true;
                    view.evaluateJavascript("console.log('onPageFinished')", null);
                    if (listener != null) listener.onPageFinished();
                    super.onPageFinished(view, url);
                    view.evaluateJavascript("console.log('onPageFinished2')", null);


                }

                // Unlike the platform branch, the background colour is left unchanged here.
                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                    view.evaluateJavascript("console.log('onPageStarted')", null);
                    super.onPageStarted(view, url, favicon);
                    view.evaluateJavascript("console.log('onPageStarted2')", null);
                    if (listener != null) {
                        listener.onPageStart();
                    }
                }

                // As in the platform branch, the URL in the report is the one passed to loadUrl,
                // tagged "tbs" to tell the engines apart.
                @Override
                public void onReceivedError(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest, com.tencent.smtt.export.external.interfaces.WebResourceError webResourceError) {
                    super.onReceivedError(view, webResourceRequest, webResourceError);
                    AliHaAdapter.getInstance().reportCustomError(new WebLoadException("加载错误tbs  " + url + "  " +
                            "  " + webResourceError.getErrorCode() + "  " + webResourceError.getDescription() + "   " +
                            "" + System.currentTimeMillis()));

                }


            });


            Log.d("zh", "tbsLoad");


            tbsWebview.loadUrl(url);

        }

    }


    /**
     * Returns the canonical file for paths that contain the app's package name, except those under
     * the app's data dir but outside its files dir; returns null for anything else, including null
     * paths and I/O errors.
     */
    private static File resolveAppFile(String path) {
        if (path == null) {
            return null;
        }
        String packageName = AppLike.getAppLike().getPackageName();
        if (!path.contains(packageName)) {
            return null;
        }
        try {
            // Canonicalising resolves ".." and symbolic links, so the package check is repeated on
            // the real path.
            File file = new File(path).getCanonicalFile();
            if (!file.getPath().contains(packageName)) {
                return null;
            }
            String dataDir = new File(AppLike.getAppLike().getApplicationContext().getApplicationInfo().dataDir).getCanonicalPath();
            String filesDir = AppLike.getAppLike().getApplicationContext().getFilesDir().getCanonicalPath();
            String p = file.getPath();
            // With dataDir /data/user/0/x and filesDir /data/user/0/x/files,
            // "/data/user/0/x/files/a/index.html" is returned, while
            // "/data/user/0/x/shared_prefs/p.xml", "/data/user/0/x/files/../databases/d"
            // (canonically /data/user/0/x/databases/d) and the files dir itself are rejected. A
            // path outside dataDir that contains the package name is returned.
            if ((p.equals(dataDir) || p.startsWith(dataDir + File.separator))
                    && !p.startsWith(filesDir + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Needs getWebView first; the object becomes reachable from page scripts from the next page
     * load on.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (isSystemCore) {
            webView.addJavascriptInterface(object, name);
        } else {
            tbsWebview.addJavascriptInterface(object, name);
        }
    }


    @Override
    public View getView() {
        return getWebView();
    }

    /**
     * Fullscreen state accessors for the host, which uses the callback to leave fullscreen and
     * reSetMyCustomView to accept the next fullscreen request.
     */
    public WebChromeClient.CustomViewCallback getMyCallBack() {
        return myCallBack;
    }

    public View getMyCustomView() {
        return myCustomView;
    }

    public void reSetMyCustomView() {
        myCustomView = null;
    }

    /**
     * Does nothing once the engine is destroyed or before it exists. For TBS, the platform
     * callback is wrapped in the TBS callback type and may be null.
     */
    @Override
    public void evaluateJavascript(String script, final ValueCallback<String> callback) {

        if (isSystemCore) {
            if (webView != null) {
                webView.evaluateJavascript(script, callback);
            }
        } else {
            if (tbsWebview != null) {
                tbsWebview.evaluateJavascript(script, new com.tencent.smtt.sdk.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callback != null) {
                            callback.onReceiveValue(value);
                        }
                    }
                });
            }
        }

    }

    /**
     * Null-safe, so it is harmless after destroy.
     */
    public void goBack() {
        if (isSystemCore) {
            if (webView != null) {
                webView.goBack();
            }
        } else {
            if (tbsWebview != null) {
                tbsWebview.goBack();
            }
        }
    }

    /**
     * Not null-safe: call only after getWebView and before destroy.
     */
    public void setAllowUniversalAccessFromFileURLs(boolean b) {
        if (isSystemCore) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(b);
        } else {
            tbsWebview.getSettings().setAllowUniversalAccessFromFileURLs(b);
        }
    }
}
