/*
 * Shows a payment page in a WebView and, at the same time, polls the server for the status of one
 * payment request. onCreateView reads the arguments, loads url with a Referer header, creates a
 * main-thread Handler and only then starts CheckThread. The thread passes its result to that
 * Handler as a message code. On a paid result the Handler broadcasts one of three success actions,
 * chosen first by isDetailPay and then by isOld, and finishes the activity unless the method is
 * WEIXIN.
 */
package com.briretix.student.lib.fragment;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.util.Http;
import com.briretix.util.BriretixProp;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 支付页面
 *
 */
public class payFragment extends BaseFragment {


    WebView mXWalkView;
    public String payMethord;
    Logger logger = Logger.getLogger(payFragment.class);
    String reqId;
    String url;
    /**
     * Request timeout in milliseconds (10 s), passed to Http.getDataFromUrl on every poll.
     */
    public static final int TIME_OUT = 10000;

    /**
     * Success actions are broadcast with reqId under the extra "data".
     */
    public static final String ACTION_PAY_SUCC = "pay succ";
    public static final String ACTION_PAY_FAIL = "pay_fail";
    public static final String ACTION_PAY_SUCC_OLD = "pay succ old";
    //详情支付
    public static final String ACTION_PAY_SUCC_DETAIL = "pay succ detail";
    public static final String ACTION_PAY_FAIL_DETAIL = "pay_fail_detail";

    Handler handler;
    /**
     * Compared with the "status" field of the server reply when code is 0.
     */
    public static int WAITING = 1;
    public static int NODATA = 2;
    public static int PAYED = 3;

    boolean isOld;
    boolean isDetailPay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        mXWalkView = (WebView) view.findViewById(R.id.activity_main);

        // Requires arguments carrying these keys; a missing boolean reads as false.
        payMethord = getArguments().getString("tag");
        extraHeaders = new HashMap<>();
        // The Referer header goes only with the initial loadUrl, not with later navigation inside
        // the page.
        extraHeaders.put("Referer", BriretixProp.getOem_server());

        reqId = getArguments().getString("reqId");
        url = getArguments().getString("url");
        isOld = getArguments().getBoolean("isOld");
        isDetailPay = getArguments().getBoolean("isDetailPay");
        mXWalkView.setWebViewClient(new DemoWebViewClient());
        mXWalkView.setWebChromeClient(new WebChromeClient());

        mXWalkView.getSettings().setJavaScriptEnabled(true);
        mXWalkView.loadUrl(url, extraHeaders);

        // Created on the thread running onCreateView, so handleMessage runs there and not on
        // CheckThread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only what 0 (status PAYED) triggers any action; the other codes the thread sends
                // pass through with no effect here.
                if (msg.what == 0) {
                    // The fragment may have been detached while the thread was polling.
                    if (getActivity() == null) {
                        return;
                    }
                    // Precedence example: isDetailPay and isOld both true sends
                    // ACTION_PAY_SUCC_DETAIL.
                    if (isDetailPay) {
                        getActivity().sendBroadcast(new Intent(ACTION_PAY_SUCC_DETAIL).putExtra("data", reqId));
                    } else if (isOld) {
                        getActivity().sendBroadcast(new Intent(ACTION_PAY_SUCC_OLD).putExtra("data", reqId));
                    } else {
                        getActivity().sendBroadcast(new Intent(ACTION_PAY_SUCC).putExtra("data", reqId));
                    }
                    // For WEIXIN the activity stays open after the success broadcast.
                    if (!payMethord.equals("WEIXIN")) {
                        getActivity().finish();
                    }
                }
            }
        };
        // Started after handler is assigned, so the thread never sends to a null handler.
        new CheckThread().start();
        return view;
    }

    Map extraHeaders;

    @Override
    public String getName() {
        return "支付";
    }

    class DemoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logger.debug(url);
            // Returning false lets the WebView load http and https pages itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }

            // Otherwise allow the OS to handle it
            try {
                // Any other scheme is parsed as an intent URI. Adding BROWSABLE and clearing the
                // component and selector means it can only resolve through browsable intent
                // filters, never to an explicit target named in the URI.
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                // Request code -1 asks for no result. Hiding the WebView leaves the external app
                // to complete the payment.
                getActivity().startActivityIfNeeded(intent, -1);
                mXWalkView.setVisibility(View.GONE);
                return true;
            } catch (Exception e) {
                //handle微信支付，如果用户未安装微信，提醒用户
                if (payMethord.equals("WEIXIN")) {
                    ToastUtil.showShort(getActivity(), "请安装微信完成购买...");
                }
                e.printStackTrace();
            }
            // Returns true even on failure, so the WebView does not try to load a scheme it cannot
            // handle.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    class CheckThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls until the fragment is detached or a final status arrives. WAITING sleeps 1s
            // before the next request; so does an exception, such as a reply that does not parse.
            while (getActivity() != null) {
                logger.debug("get pay status");
                // Each poll sends reqId and the encoded login token.
                String data = Http.getDataFromUrl(BriretixProp.getRealoem_server() + "briretix_mall/pay/checkpay.do?requestid=" + reqId + "&token=" + appLike.getEncodeToken(), TIME_OUT);
                logger.debug(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    int status = jsonObject.getInt("status");
                    // Trace: {"code":0,"status":1} sleeps and polls again; status 3 sends what 0;
                    // code 2 sends what 1; status 2 sends what 2. A reply without a "status" field
                    // throws and is retried after the sleep in the catch block.
                    if ((code == 0 && status == WAITING)) {
                        Thread.sleep(1000);
                        continue;
                    } else if (code == 0 && status == PAYED) {
                        handler.sendEmptyMessage(0);
                        return;
                    } else if (code == 2) {
                        handler.sendEmptyMessage(1);
                        return;
                    } else if (code == 0 && status == NODATA) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    // any other answer ends the check
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    android.os.SystemClock.sleep(1000);
                }
            }
        }
    }


}
