/*
 * Shows the personal-info web page and carries out the actions its scripts request through this
 * fragment's JavascriptInterface methods. These include fullscreen toggling, logout, shop
 * navigation, settings, phone change and avatar upload. init creates the WebView, the picture
 * picker and the handler, and registers a receiver that shows toasts for log-upload results. That
 * receiver is unregistered in onDestroyView and registered again by onCreateView. The avatar flow
 * runs in three steps: the picker, then UpLoadHeadUtils, then the avatarSent callback, which saves
 * the new URL and broadcasts it.
 */
package com.briretix.student.lib.fragment.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.briretix.student.lib.R;
import com.briretix.student.lib.view.WebViewWrapper;

import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.view.PhoneModifyActivity;
import com.briretix.student.lib.util.UpLoadHeadUtils;

import net.soulwolf.image.picturelib.PictureFrom;
import net.soulwolf.image.picturelib.PictureProcess;
import net.soulwolf.image.picturelib.listener.OnPicturePickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends WebFragment {
    /**
     * Null whenever it is unregistered; onCreateView checks this to decide whether to register
     * again.
     */
    BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        final String url = SingleUrlGetter.personalInfo();
        webView = new WebViewWrapper();
        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                ((ViewGroup) view).addView(webView.getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setProperty();
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.addJavascriptInterface(PersonalInfoFragment.this, "upimeNative_");
                webView.addJavascriptInterface(PersonalInfoFragment.this, "p403");
                webView.loadUrl(url);
            }
        });
        webView.init(getActivity());

        mPictureProcess = new PictureProcess(this);
        mPictureProcess.setOrientation(0);
        handler = new WeakHandler(this);
        // Registration happens inside init the first time; later view re-creations register it
        // from onCreateView instead.
        initBroadCast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_empty, container, false);
            init();
        } else if (receiver == null) {
            initBroadCast();
        }
        return view;
    }

    @Override
    @JavascriptInterface
    public void requireFullscreen(String json) {
        try {
            // The argument is a JSON array whose first element is a boolean. For example, "[true]"
            // sends "main na hide" and "[false]" sends "main na show". Unparsable text is only
            // printed.
            JSONArray array = new JSONArray(json);
            if ((Boolean) array.get(0)) {
                // 全屏
                getActivity().sendBroadcast(new Intent("main na hide"));
            } else {
                // 栏目
                getActivity().sendBroadcast(new Intent("main na show"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void tokenError(String name) {
        getActivity().sendBroadcast(new Intent("token error no tip"));
    }

    @Override
    @JavascriptInterface
    public void upimeBridge_logout(String name) {

        // JavascriptInterface methods are called off the UI thread, so logout is posted to the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appLike.loginOut(getActivity());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @JavascriptInterface
    public void goToMarket(String json) {
        // Stays empty unless couponProType is 1, so "navigate_to_shop" is always sent, with an
        // empty "params" after a parse error or for other coupon types.
        String params = "";

        try {
            JSONArray array = new JSONArray(json);
            JSONObject js_obj = (JSONObject) array.get(0);
            if (js_obj.getInt("couponProType") == 1) {
                JSONObject param = new JSONObject();
                try {
                    param.put("couponProType", js_obj.getInt("couponProType"));
                    // For example, [{"couponProType":1,"couponId":7}] gives the params string
                    // {"couponProType":1,"couponId":7}.
                    param.put("couponId", js_obj.getInt("couponId"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params = param.toString();
            }
        } catch (Exception e) {
            Log.e("xxxx", e.toString());
        }
        // 跳转到商店界面
        mContext.sendBroadcast(new Intent("navigate_to_shop").putExtra("params", params));
    }
    @Override
    public void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("upload log succ".equals(action)) {
                    toast(mContext.getResources().getString(R.string.upload_log_success));
                }
                else if ("upload log error".equals(action)) {
                    toast(mContext.getResources().getString(R.string.upload_log_fail));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("upload log succ");
        filter.addAction("upload log error");
        // Only senders holding the "com.briretix.P_jssr" permission can deliver these results.
        mContext.registerReceiver(receiver, filter, "com.briretix.P_jssr", null);
    }
    @Override
    public void onDestroyView() {
        // The guard prevents a second unregister, which would throw an IllegalArgumentException.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    private void toast(String msg){
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }


    @JavascriptInterface
    public void openNativeMarket(String name) {
        logger.debug("老师详情参数   " + name);
        try {
            // Expects an array with an integer first element. For example, "[42]" sends
            // "jump_shop_detail" with teacherId "42"; any other input is only logged.
            JSONArray jsonArray = new JSONArray(name);
            String teaderId  = String.valueOf(jsonArray.getInt(0));
            mContext.sendBroadcast(new Intent("jump_shop_detail").putExtra("teacherId",teaderId));
        }catch (Exception ex){
            logger.debug("老师详情参数出错--"+ex.toString());
        }

    }

    /** The page's settings entry: the settings screen. */
    @JavascriptInterface
    public void openSetting(String json) {
        // The json argument is ignored; the screen is chosen by the "setting_stu" content key.
        fragmentContainer.build(getActivity()).putExtra(fragmentContainer.EXTRA_TITLE, getString(R.string.setting))
                .putExtra(fragmentContainer.EXTRA_CONTENT, "setting_stu").start();
    }

    /** The page's mobile-number entry: binding a new number. */
    @JavascriptInterface
    public void modifyPhone(String json) {
        startActivity(new Intent(getActivity(), PhoneModifyActivity.class));
    }

    /**
     * The page asks for a new avatar: one picture from the gallery is uploaded (UpLoadHeadUtils)
     * and becomes the user's avatar; the shell's avatar follows ("change_head").
     */
    @JavascriptInterface
    public void uploadAvatar(String json) {
        // The picker is started from the UI thread because this method is called on the bridge
        // thread.
        getActivity().runOnUiThread(() -> {
            mPictureProcess.setPictureFrom(PictureFrom.GALLERY);
            mPictureProcess.setClip(true);
            // Only one clipped gallery picture is allowed; onSuccess uploads the first path and
            // does nothing for an empty list.
            mPictureProcess.setMaxPictureCount(1);
            mPictureProcess.execute(new OnPicturePickListener() {
                @Override
                public void onSuccess(List<String> list) {
                    if (!list.isEmpty()) {
                        UpLoadHeadUtils.getUploadToken(list.get(0), avatarSent);
                    }
                }

                @Override
                public void onError(Exception e) {
                    logger.debug("头像选择失败 " + e);
                }
            });
        });
    }

    /**
     * Receives the outcome of UpLoadHeadUtils. succeed and fail are also called by oldMethod's own
     * upload.
     */
    private final UpLoadHeadUtils.SendInterface avatarSent = new UpLoadHeadUtils.SendInterface() {
        @Override
        public void oldMethod(String path) {
            File file = new File(path);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(file, MediaType.parse("image/*")));
            RetrofitHelper.getService().upLoadHeader(appLike.getToken(), part).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(url -> succeed(url, null), e -> fail());
        }

        @Override
        public void succeed(String url, String uploadToken) {
            // The new URL is stored on the user and saved before the broadcast, so listeners that
            // reload user info see it.
            appLike.getUser().setAvatarUrl(url);
            appLike.saveUserInfo();
            mContext.sendBroadcast(new Intent("change_head").putExtra("newHead", url));
        }

        @Override
        public void fail() {
            toast(mContext.getString(R.string.avatar_upload_fail));
        }
    };

    @Override
    public String getName() {
        return "我的";
    }
}
