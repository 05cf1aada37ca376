/*
 * Shows a web page full-screen. onCreate builds a WebView with JavaScript on, makes it the whole
 * content view and loads the URL from the intent extra.
 */
package com.briretix.student.lib.classfunction.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.briretix.student.lib.activity.BaseActivity;

/**
 * The phone's quiz report: the page under extra phone_test_reporter_url.
 */
public class TestReporterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("phone_test_reporter_url"));
    }

    /**
     * Page name handed to BaseActivity.
     */
    @Override
    public String getName() {
        return "测验报告";
    }
}
