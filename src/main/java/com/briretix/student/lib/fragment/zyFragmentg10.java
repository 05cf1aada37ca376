/*
 * Shows a homework web page whose address arrives by broadcast. onCreate registers a receiver and
 * then requests the address from DataService. onCreateView builds a new WebViewWrapper each time.
 * The page loads when both the address (testAddr) and the WebView (ready) are available, and
 * whichever arrives second triggers loadUrl. The receiver lives from onCreate to onDestroy, longer
 * than the view.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briretix.student.lib.R;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.service.TestAddr;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.WebViewWrapper;

import org.apache.log4j.Logger;

public class zyFragmentg10 extends BaseFragment {
    LinearLayout view;
    Context context;
    Logger logger = Logger.getLogger(zyFragmentg10.class);
    WebViewWrapper webViewWrapper;
    BroadcastReceiver recv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On "get test addr" the address is stored; it is loaded right away only if the WebView is
        // ready, and otherwise onCompleted loads it later. A failure shows a network-error toast.
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("get test addr".equals(action)) {
                    testAddr = (TestAddr) intent.getSerializableExtra("data");
                    if (ready) {
                        webViewWrapper.loadUrl(testAddr.getObj());
                    }
                } else if ("get test addr fail".equals(action)) {
                    ToastUtil.showShort(mContext, R.string.dialog_content_network_err);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("get test addr");
        filter.addAction("get test addr fail");
        getActivity().registerReceiver(recv, filter, "com.briretix.P_jssr", null);

        // The request is sent after the receiver is registered, so the reply broadcast cannot
        // arrive before anything is listening.
        DataService.getService().getTestAddr(appLike.getToken(), appLike.getExternalUserId());
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same activity that was used in onCreate.
        if (recv != null) {
            getActivity().unregisterReceiver(recv);
        }
        super.onDestroy();
    }

    /**
     * Null until the address broadcast arrives; onCompleted checks it so that loading waits for
     * the address.
     */
    TestAddr testAddr;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (LinearLayout) inflater.inflate(R.layout.fragment_zy, container, false);

        webViewWrapper = new WebViewWrapper();
        webViewWrapper.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onPageFinished() {
                super.onPageFinished();
            }

            @Override
            public void onPageStart() {
                super.onPageStart();
            }

            @Override
            public void onCompleted() {
                // Marked ready before the view is attached, so an address arriving later loads
                // directly through the receiver.
                ready = true;
                view.addView(webViewWrapper.getWebView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                webViewWrapper.setWebContentsDebuggingEnabled(true);
                webViewWrapper.setJavaScriptEnabled(true);
                if (testAddr != null) {
                    webViewWrapper.loadUrl(testAddr.getObj());
                }

            }
        });
        webViewWrapper.init(getActivity());

        return view;
    }

    /**
     * False until the wrapper completes; the receiver reads it to decide whether it can load now.
     */
    boolean ready = false;

    @Override
    public String getName() {
        // Label returned to the shell for this page.
        return "作业";
    }
}
