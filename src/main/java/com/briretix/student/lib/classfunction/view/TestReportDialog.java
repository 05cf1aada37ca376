/*
 * Builds a WebView in code as the dialog's whole content, enables JavaScript on it and starts
 * loading the given address as soon as the dialog is constructed.
 */
package com.briretix.student.lib.classfunction.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.webkit.WebView;

/**
 * The pad's quiz report: the report page in a dialog.
 */
public class TestReportDialog extends Dialog {
    public TestReportDialog(Activity activity, String url) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView web = new WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        setContentView(web);
        web.loadUrl(url);
    }
}
