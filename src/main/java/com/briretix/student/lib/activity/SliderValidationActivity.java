/*
 * Hosts a local HTML slider check page in a WebView and returns the page's outcome to whoever
 * started this activity. After the page finishes loading, loadData fetches a captcha id from the
 * server on an IO thread and injects it into the page by calling the page's loadValidata script
 * function. The page answers through this object, exposed as jsBridge. getData returns a non-empty
 * result with RESULT_OK and closes the activity, while getDataFail just closes it. A failed id
 * request shows a network-error toast and closes the activity.
 */
package com.briretix.student.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.briretix.student.lib.R;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.model.CapaChaId;
import com.briretix.student.lib.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.apache.log4j.Logger;

public class SliderValidationActivity extends BaseActivity {

    /**
     * Extra key under which getData stores the string the page reports; callers read it from the
     * result intent in onActivityResult.
     */
    public static final String INTENT_VALIDATION_RESULT="INTENT_VALIDATION_RESULT";
    Logger logger=Logger.getLogger(SliderValidationActivity.class);
    private WebView webview;
    private WebSettings webSettings;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slider_validation);
        this.initView();
    }

    private void initView() {

        this.webview = ((WebView)findViewById(R.id.webview));
        this.webSettings = this.webview.getSettings();
        //自适应屏幕大小
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setLoadWithOverviewMode(true);
        // 设置缓存模式
        this.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Reloading every navigated URL in this same WebView keeps page links from leaving the
        // activity; returning true tells the WebView that the load was handled here.
        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished runs after each completed load, so each page finishing in this
                // view, including ones reached through shouldOverrideUrlLoading, triggers a fresh
                // captcha id request.
                loadData();
            }
        });
        // Script must be enabled both for the page's own logic and for its calls into jsBridge.
        this.webSettings.setJavaScriptEnabled(true);
        // Makes the @JavascriptInterface methods below callable from page script, for example as
        // jsBridge.getData(result).
        this.webview.addJavascriptInterface(this, "jsBridge");
        this.webview.setBackgroundColor(this.getResources().getColor(R.color.transact_bg));
        // 加载滑块验证页面
        this.webview.loadUrl("file:///android_asset/slidervalidation.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread, which
     * evaluateJavascript requires. AutoDispose disposes the subscription at the matching lifecycle
     * end event, so no callback reaches the WebView after the activity is gone.
     */
    private void loadData(){
        RetrofitHelper.getService().getCapaChaId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<CapaChaId>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CapaChaId capaChaId) {

                        // The id is wrapped in single quotes as a script string literal; for
                        // example, an id of abc123 yields javascript:loadValidata('abc123').
                        String script= "javascript:loadValidata('"+capaChaId.getCaptchaId()+"')";
                        // The value returned by the script is not used; the page reports its
                        // outcome later through jsBridge instead.
                        webview.evaluateJavascript(script, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without an id the page cannot run its check, so the activity logs the
                        // error, tells the user and closes without setting a result.
                        logger.error("getCapaChaId failed: " + e);
                        ToastUtil.showShort(SliderValidationActivity.this, R.string.dialog_content_network_err);
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Script calls arrive on a WebView background thread rather than the main thread, hence
     * runOnUiThread. Null or empty data is ignored and leaves the activity open, so the page can
     * still report again.
     */
    @JavascriptInterface
    public void getData(String data){

        logger.info("JsBridge:"+data);
        if(TextUtils.isEmpty(data))
            return;
        runOnUiThread(()->{
            Intent intent=new Intent();
            intent.putExtra(INTENT_VALIDATION_RESULT,data);
            setResult(RESULT_OK,intent);
            finish();
        });

    }

    @JavascriptInterface
    public void getDataFail(String data){

        System.out.println("JsBridge:"+data);
        runOnUiThread(()->{
            finish();
        });

    }


}
