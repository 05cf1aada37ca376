/*
 * Hosts the store page in a WebView and links it to native code. init builds the page URL and
 * creates the wrapper; once the wrapper reports completion, the WebView is attached, this fragment
 * is exposed to page script and the URL is loaded. Broadcasts either call page functions at once,
 * store a product or teacher id that onPageFinished hands to the page after 200 ms, or post
 * numbered messages to the inherited handler. Page script calls back through tokenError and
 * jumpToMini. The function name that jumpToMini saves is sent with later order broadcasts.
 */
package com.briretix.student.lib.fragment.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.Main;
import com.briretix.student.lib.util.JumpToMini;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.WebViewWrapper;

import net.soulwolf.image.picturelib.PictureProcess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMarketFragmentS extends WebFragment implements Main.MyListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // The URL is built once, before the wrapper exists, and the listener captures it. Token
        // and user id are read at this moment, and init runs again only when onCreateView has no
        // cached view.
        final String url = SingleUrlGetter.shopMarketFragment();
        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((ViewGroup) view).addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setProperty();
                webView.setWebContentsDebuggingEnabled(true);
                //启用js,调用JavascriptInterface方法必须启用js.
                webView.setJavaScriptEnabled(true);
                //添加一个JavascriptInterface,js可通过这个来操作native方法.
                webView.addJavascriptInterface(ShopMarketFragmentS.this, "upimeNative_");
                // The same object is registered under a second script name, so page code can reach
                // tokenError and jumpToMini through either. Both names are added before loadUrl,
                // so they exist when the page first runs.
                webView.addJavascriptInterface(ShopMarketFragmentS.this, "p403");
                //载入页面
                webView.loadUrl(url);
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();
                // Each runnable reads the field when it runs, 200 ms after the page finishes, not
                // when it is posted. Clearing the field afterwards stops the next page finish from
                // repeating the navigation.
                if (!TextUtils.isEmpty(teacherId)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToTeacherDetail(teacherId);
                            teacherId = null;
                        }
                    }, 200);
                }
                if (!TextUtils.isEmpty(productId)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMarketProducts(productId);
                            productId = null;
                        }
                    }, 200);
                }
            }

        });
        webView.init(getActivity());
        // Picture results come back through onActivityResult, which forwards them to this
        // processor.
        mPictureProcess = new PictureProcess(this);
        mPictureProcess.setOrientation(LinearLayout.HORIZONTAL);
        // Receives what values 4, 11 and 18 from the receiver and 10 from parseUpimeData.
        handler = new WeakHandler(this);
    }

    //添加根部局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so init() runs only on the first inflation. The receiver is
        // registered whenever none is held.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_empty, container, false);
            init();
            initReceiver();
        } else if (recv == null) {
            initReceiver();
        }
        return view;
    }

    @Override
    @JavascriptInterface
    public void tokenError(String token) {
        // The token argument is ignored; the same fixed broadcast is sent whatever the page
        // passes.
        getActivity().sendBroadcast(new Intent("token error no tip"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPictureProcess.onProcessResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        webView.evaluateJavascript("window.applicationEnterForeground();", null);
        // Main.myListener is static, so only one fragment receives its calls at a time. It points
        // here while this fragment is resumed and shown, and is cleared on pause or hide.
        Main.myListener = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        Main.myListener = null;
        super.onPause();
        webView.evaluateJavascript("window.applicationEnterBackground();", null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Main.myListener = hidden ? null : this;
    }

    @Override
    public String getName() {
        return "商城";
    }

    /*
     * 返回键
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            // The page is told of every back press, but the returned value depends only on inmain,
            // because evaluateJavascript gets no callback to read the page's answer.
            webView.evaluateJavascript("window.nativeCourseBack();", null);
        }
        return !inmain;
    }

    /**
     * Non-null exactly while registered: initReceiver sets it and onDestroyView clears it, which
     * lets onCreateView decide whether to register again.
     */
    BroadcastReceiver recv;
    /**
     * These two ids stay pending until the next onPageFinished consumes them.
     */
    private String productId;
    private String teacherId;

    public void initReceiver() {
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                String action = intent.getAction();
                if ("action show news ZY".equals(action)) {
                    webView.evaluateJavascript("window.updateZY();", null);
                } else if ("punch_clock_upime".equals(action)) {
                    String upimeData = intent.getStringExtra("punch_clock_data");
                    parseUpimeData(upimeData);
                } else if ("punch_clock_request_success".equals(action) || "punch_clock_request_fail".equals(action)) {
                    // Success and failure post the same what 4 with the same extra, so the action
                    // itself is not passed on.
                    Message message4 = new Message();
                    message4.what = 4;
                    message4.obj = intent.getStringExtra("punch_clock_request");
                    handler.sendMessage(message4);
                } else if ("share_picture_success".equals(action)) {
                    Message message = new Message();
                    message.what = 11;
                    handler.sendMessage(message);
                } else if ("go_to_market".equals(action)) {
                    productId = intent.getStringExtra("data");
                } else if ("go_to_market_detail".equals(action)) {
                    teacherId = intent.getStringExtra("data");
                } else if ("cancle_stu_order_detail".equals(action) || "pay succ detail".equals(action)) {
                    String orderSn = intent.getStringExtra("data");
                    // Pairs the order number with the function name last saved by jumpToMini;
                    // before any jumpToMini call supplies one, the second element is null.
                    handler.sendMessage(handler.obtainMessage(18, new String[]{orderSn, funcName}));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action show news ZY");
        filter.addAction("punch_clock_upime");
        filter.addAction("punch_clock_request_success");
        filter.addAction("punch_clock_request_fail");
        filter.addAction("share_picture_success");
        filter.addAction("go_to_market");
        filter.addAction("go_to_market_detail");
        filter.addAction("pay succ detail");
        filter.addAction("cancle_stu_order_detail");
        // Only senders holding the named permission can deliver these actions. The receiver is
        // registered on mContext, so onDestroyView unregisters it from that same context.
        mContext.registerReceiver(recv, filter, "com.briretix.P_jssr", null);
    }

    //解析打卡信息
    public void parseUpimeData(String jsonUpimeData) {
        try {
            JSONObject jsonObjectData = new JSONObject(jsonUpimeData);
            // A missing code reads as -1 and is treated like any non-zero code, which shows a
            // network error toast. Malformed JSON only prints the trace and posts nothing.
            int code = jsonObjectData.optInt("code", -1);
            if (code == 0) {
                JSONObject jsonData = jsonObjectData.optJSONObject("obj");
                Message message = new Message();
                message.what = 10;
                message.obj = jsonData.toString();
                handler.sendMessage(message);
            } else {
                ToastUtil.showNetErrorShort(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (recv != null) {
            mContext.unregisterReceiver(recv);
            // Clearing the field makes the next onCreateView register a fresh receiver.
            recv = null;
        }
        super.onDestroyView();

    }

    public void goToMarketProducts(final String productId) {
        // The parameter shadows the field of the same name; null or empty gives the call with no
        // argument.
        if (productId != null && productId.length() > 0) {
            webView.evaluateJavascript(String.format("window.goToMarketProducts(%s);", toJsArgument(productId)), null);
        } else {
            webView.evaluateJavascript("window.goToMarketProducts();", null);
        }
    }

    public void goToTeacherDetail(final String teacherId) {
        if (teacherId != null && teacherId.length() > 0) {
            webView.evaluateJavascript(String.format("window.goToMarketTeacherById(%s);", toJsArgument(teacherId)), null);
        } else {
            webView.evaluateJavascript("window.goToMarketTeacherById();", null);
        }
    }

    private static String toJsArgument(String value) {
        // Plain integers or decimals such as "42" or "-3.5" go in as JavaScript numbers. Anything
        // else, e.g. "12a" or "1e5", is quoted and escaped as a JSON string.
        if (value.matches("-?\\d+(\\.\\d+)?")) {
            return value;
        }
        return JSONObject.quote(value);
    }

    /**
     * Last function name from jumpToMini; a message without a second element leaves the earlier
     * value in place.
     */
    private String funcName;

    @JavascriptInterface
    public void jumpToMini(String message) {
        try {
            // Expects an array such as [{"orderSn":"A1"},"cb"], giving orderSn "A1" and funcName
            // "cb". A missing orderSn becomes "". A first element that is not an object, or bad
            // JSON, is caught and logged, and no jump happens.
            JSONArray jsonArray = new JSONArray(message);
            JSONObject params = (JSONObject) jsonArray.get(0);
            String orderSn = params.optString("orderSn", "");
            if (jsonArray.length() > 1) {
                funcName = (String) jsonArray.get(1);
            }
            JumpToMini.toMini(mContext, orderSn);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
