/*
 * Provides a base fragment that logs lifecycle timing, reports page analytics, and offers share,
 * screen-orientation and invite-image actions that take JSON-array strings. onCreate sets the
 * context, logger and creation time that onResume reads to log the elapsed time. onResume and
 * onPause report page start and end to MobclickAgent only when a subclass returns a non-null
 * getName. share parses the first array element, may decode a Base64 image into a JPEG file, then
 * sends to WeChat for types 0 and 1 or to QQ for type 2. Remote images are fetched on a worker
 * thread by returnBitMap, which puts them on a white background before calling back.
 */
package com.briretix.student.lib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.MyToast;
import com.briretix.util.Image;
import com.briretix.util.BriretixProp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class BaseFragment extends Fragment {

    /**
     * Holds the hosting activity, assigned in onCreate, so it is null until then.
     */
    public Context mContext;
    /**
     * Set to the params array's second element only when imgData is non-empty; otherwise it keeps
     * its earlier value.
     */
    public String shareCallBack = "";

    /**
     * 日志工具
     */
    protected Logger logger;
    /**
     * 获取Application
     */
    public AppLike appLike;
    /**
     * Created lazily on the first share and reused by later calls on the same instance.
     */
    IWXAPI wxApi;

    /**
     * Replaced with a new instance on every share call.
     */
    Tencent mTencent;

    /**
     * imageData and type are static, so the last share on any instance of this class overwrites
     * them; type stays -1 until the first share.
     */
    public static String imageData = "";
    public static int type = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLike = AppLike.getAppLike();
        mContext = getActivity();
        logger = Logger.getLogger(getClass());

        // onResume subtracts this from its own time, e.g. created at 1000 ms and resumed at 3500
        // ms logs a duration of 2.5s.
        timestamp = System.currentTimeMillis();
        logger.debug("onCreate " + timestamp);


    }

    @Override
    public void onResume() {
        super.onResume();
        long resumeStamp = System.currentTimeMillis();
        double duration = (resumeStamp - timestamp) / 1000.0;
        logger.debug("onResume timestamp: " + resumeStamp + ", duration: "+duration+"s");

        // The base getName returns null, so analytics run only in subclasses that override it.
        String pageName = getName();
        if (pageName == null) {
            return;
        }
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Uses the same null check as onResume, so page start and page end calls stay paired for
        // each named page.
        String pageName = getName();
        if (pageName == null) {
            return;
        }
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(mContext);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    /**
     * Goes through the hosting activity, so the fragment must be attached or getActivity returns
     * null.
     */
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * Returning null here turns off the page tracking done in onResume and onPause.
     */
    public String getName() {
        return null;
    }


    private long timestamp;

    /**
     * 分享      0 表示微信好友，1 表示朋友圈， 2 表示qq
     */
    @JavascriptInterface
    public void share(String params) {

        // params is a JSON array whose first element holds type, imgUrl, imgData, url, title and
        // desc; the second element is read only when imgData is non-empty, and a missing second
        // element throws into the outer catch, which logs and ends the share.
        logger.debug("分享内容  " + params);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if (wxApi == null) {
            // The same resource id is used to create and to register the WeChat API object.
            wxApi = WXAPIFactory.createWXAPI(getActivity(), getString(R.string.wx_app_id), true);
            wxApi.registerApp(getString(R.string.wx_app_id));
            logger.debug("微信分享的id: " + getString(R.string.wx_app_id));
        }

        mTencent = Tencent.createInstance(getString(R.string.qq_app_id), getActivity().getApplicationContext());
        logger.debug("QQ分享的id: " + getString(R.string.qq_app_id));
        try {
            final JSONArray jsonArray = new JSONArray(params);
            // Converting the first element to a string and parsing it again accepts either an
            // embedded object or a JSON string of one.
            final JSONObject paramsJson = new JSONObject(jsonArray.get(0).toString());
            // A missing type defaults to 0, which is sent to a WeChat chat.
            type = paramsJson.optInt("type", 0);
            String imgUrl = paramsJson.optString("imgUrl");
            imageData = paramsJson.optString("imgData");
            if (!imageData.equals("")) {
                shareCallBack = jsonArray.get(1).toString();
            }

            Bitmap thumb = null;
            String path = "";
            if (!imageData.equals("")) {

                // Flag 0 is Base64 DEFAULT; the decoded image is re-encoded as JPEG at quality 100
                // into share.jpg, whose path the QQ local-image branch uses later.
                byte[] decodedByte = Base64.decode(imageData, 0);
                thumb = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                path = Environment.getExternalStorageDirectory().getPath() + "/share.jpg";
                File file = new File(path);
                // FileOutputStream truncates an existing file anyway, so creating it first only
                // matters when it is absent.
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    // Closing in finally releases the file even when compress or flush throws.
                    out.close();
                }
            }

            // With imgUrl set, a webpage with a downloaded thumbnail is sent; without it, the
            // image decoded from imgData is sent as a picture.
            if (type == 0 || type == 1) {
                boolean imgEmpty = imgUrl.equals("");
                if (!imgEmpty) {
                    // The static type may change before the background callback runs, so the value
                    // is copied into a final local here.
                    final int shareType = type;
                    returnBitMap(imgUrl, new BitmapURLInterface() {
                        @Override
                        public void completeImage(Bitmap bitmap) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            // The channel suffix starts with "&", so it is added onto the query
                            // string that url already carries.
                            webpage.webpageUrl = paramsJson.optString("url") + (shareType == 0 ? "&td_channelid=wechat_session" : "&td_channelid=wechat_moments");
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            try {
                                String title = paramsJson.optString("title");
                                // Limits are counted in UTF-8 bytes, not characters: a
                                // 200-character Chinese title takes 600 bytes and exceeds 512, so
                                // a toast is shown and nothing is sent.
                                int tLen = title.getBytes("UTF-8").length;
                                if (tLen > 512) {
                                    // completeImage runs on the download thread, so toasts are
                                    // posted to the UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showShort(mContext, R.string.share_title_too_long);
                                        }
                                    });

                                    return;
                                }
                                msg.title = title;
                                String desc = paramsJson.optString("desc");
                                int dLen = desc.getBytes("UTF-8").length;
                                if (dLen > 1024) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showShort(mContext, R.string.share_descrioption_too_long);
                                        }
                                    });

                                    return;
                                }
                                msg.description = desc;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The thumbnail is fixed at 150 by 150 pixels, and the full bitmap is
                            // recycled as soon as the scaled copy exists.
                            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                            bitmap.recycle();
                            msg.setThumbImage(thumb);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "demoapp share";
                            req.message = msg;
                            req.scene = (shareType == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                            //调用api接口发送数据到微信
                            if(! wxApi.sendReq(req)){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShort(mContext, R.string.install_wechat_share);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    //初始化WXImageObject和WXMediaMessage对象
                    WXImageObject imgObj = new WXImageObject(thumb);
                    //初始化WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    // This branch relies on thumb having been decoded from imgData above.
                    msg.mediaObject = imgObj;

                    // The thumbnail is 120 by 150 pixels; the source is recycled only after it has
                    // been passed to WXImageObject and scaled.
                    Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 120, 150, true);
                    thumb.recycle();
                    msg.setThumbImage(bitmap);
                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "demoapp_share_img";
                    req.message = msg;
                    //表示发送给朋友圈  WXSceneTimeline  ,发送给朋友　WXSceneSession
                    req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    //调用api接口发送数据到微信
                    wxApi.sendReq(req);
                    logger.debug("微信分享");
                }
            }
            else if (type == 2) {
                try {
                    // Checking installed packages first avoids a share request when no QQ client
                    // is present.
                    if(!isQQClientAvailable(mContext)){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(mContext, R.string.install_qq_share);
                            }
                        });
                        return;
                    }
                    boolean imgEmpty = imgUrl.equals("");
                    if (!imgEmpty) {

                        Bundle bundle = new Bundle();
                        // Value 1 carries title, summary, link and remote image URL; the other
                        // branch uses value 5 with only the local file path.
                        bundle.putInt("req_type", 1);
                        bundle.putString("title", paramsJson.optString("title"));
                        bundle.putString("summary", paramsJson.optString("desc"));
                        bundle.putString("targetUrl", paramsJson.optString("url")+"&td_channelid=qq");
                        bundle.putString("imageUrl", imgUrl);
                        mTencent.shareToQQ(getActivity(), bundle, null);

                        logger.debug("QQ分享");
                    } else {
                        Bundle bundle = new Bundle();
                        // path is the share.jpg written above, or an empty string when imgData was
                        // empty.
                        bundle.putString("imageLocalUrl", path);
                        bundle.putString("appName", "demoapp");
                        bundle.putInt("req_type", 5);
                        mTencent.shareToQQ(getActivity(), bundle, null);
                        logger.debug("QQ分享");
                    }
                } catch (Exception e) {
                    // Any failure in the QQ branch shows the same install prompt as a missing
                    // client.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(mContext, R.string.install_qq_share);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            logger.debug("分享失败  " + e.toString());
        }

    }

    /**
     * Scans every installed package and returns true on the first match of either QQ package name;
     * the second is compared case-insensitively.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")||pn.equalsIgnoreCase("com.tencent.minihd.qq")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Starts a new thread per call; a malformed URL, an undecodable body or an IOException ends
     * the thread without calling the callback, and a successful result is delivered on that worker
     * thread, not the UI thread.
     */
    public void returnBitMap(final String URL, final BitmapURLInterface bitmapURLInterface) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageUrl = null;
                Bitmap bitmap = null;
                try {
                    imageUrl = new URL(URL);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap == null) {
                        is.close();
                        return;
                    }

                    // Drawing onto an opaque white canvas turns transparent pixels white before
                    // the image is used as a thumbnail.
                    bitmap = getBitmapByBg(bitmap, Color.rgb(255, 255, 255));

                    is.close();
                    bitmapURLInterface.completeImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    interface BitmapURLInterface {
        /**
         * Receives the downloaded bitmap after the white background has been added.
         */
        void completeImage(Bitmap bitmap);
    }

    /**
     * 绘制背景色
     */
    private Bitmap getBitmapByBg(Bitmap srcBitmap, int bg) {
        // Returns a new bitmap of the source's size in ARGB_4444, filled with bg and then
        // overdrawn with the source at the origin; the source bitmap is left as it is.
        Bitmap mBitmap;
        mBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(bg);
        canvas.drawBitmap(srcBitmap, 0, 0, new Paint());

        return mBitmap;
    }

    public void changeOrientation(String params,Activity activity) {
        // Returns without change on tablets, on empty params or on a null activity.
        if(appLike.isPad()){
            return;
        }
        if(TextUtils.isEmpty(params)){
            return;
        }
        if(activity == null){
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(params);
            boolean isEnlarge = jsonArray.getBoolean(0);
            // The first array element true requests landscape and false requests portrait; parse
            // errors are logged and the orientation is left unchanged.
            activity.setRequestedOrientation(!isEnlarge ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }catch (Exception e){
            logger.debug("处理屏幕旋转出错--"+e.toString());
        }
    }

    public boolean hasNoContent() {
        // True only when quiz is not enabled and both the Qa and Wk features are disabled.
        return !appLike.isEnableQuiz() && appLike.isDisableQa() && appLike.isDisableWk();
    }

    public void saveInvite(String params){
        try {
            JSONArray array = new JSONArray(params);
            // Expects the first array element to be an object with groupName and code; a missing
            // key throws JSONException before anything is drawn.
            final JSONObject signInfo = array.getJSONObject(0);
            View view = LinearLayout.inflate(mContext,R.layout.view_invite,null);
            TextView titleView = (TextView)view.findViewById(R.id.tv_invite_title);
            TextView groupView = (TextView)view.findViewById(R.id.tv_invite_group);
            TextView pcView = (TextView)view.findViewById(R.id.tv_invite_pc);
            TextView mobileView = (TextView)view.findViewById(R.id.tv_invite_mobile);
            // Default title and download URL, both replaced when the OEM setting equals one
            // specific value.
            String title = "示例科技";
            String url = BriretixProp.getOem_server() + "app";
            if(BriretixProp.getOem().equals("yangguan")){
                title = "示例学院";
                url = "http://oem.example/#/root/home/downloadCenter/";
            }
            titleView.setText(title);
            groupView.setText(mContext.getString(R.string.invite_title_group,signInfo.getString("groupName")));
            pcView.setText(mContext.getString(R.string.invite_pc,url,title,signInfo.getString("code")));
            mobileView.setText(mContext.getString(R.string.invite_mobile,url,signInfo.getString("code")));

            int w = 900;
            // Width is a fixed 900 px; height is 550 dp converted to pixels plus 100, e.g. 1200
            // when dp2px returns 1100.
            int h = Res.dp2px(mContext,550)+100;
            // The inflated view is never attached to a window, so measuring and laying it out by
            // hand is needed before draw has a size to render.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            //设置布局的位置，传入布局的四个参数的位置
            view.layout(0, 0, w, h);

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
            // The file is named after the group, e.g. a group "Class A" saves "Class A.png", and a
            // toast reports whether the save succeeded.
            boolean success = Image.saveToGallery(mContext, bitmap,signInfo.getString("groupName")+".png");
            if(success){
                MyToast.makeText(getActivity(),R.string.group_invite_save_succ,Toast.LENGTH_LONG).show();
            }else {
                MyToast.makeText(getActivity(),R.string.group_invite_save_fail,Toast.LENGTH_LONG).show();
            }


        } catch (JSONException e) {
            // Only JSON errors are caught; they are printed and no toast is shown.
            e.printStackTrace();
        }
    }
}
