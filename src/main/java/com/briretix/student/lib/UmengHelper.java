/*
 * Starts the Umeng SDKs from the app's manifest meta-data. preInit reads UMENG_APPKEY and
 * UMENG_MESSAGE_SECRET and calls UMConfigure.preInit. init reads them again, completes
 * initialisation, silences SDK logging, switches page tracking to manual and registers for push.
 */
package com.briretix.student.lib;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import anet.channel.util.ALog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

public class UmengHelper {
    static final String TAG = "umeng";

    /**
     * A NameNotFoundException for this package is printed, and preInit returns without configuring
     * the SDK.
     */
    public static void preInit(AppLike application) {
        try {
            //获取自定义参数
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String appKey = ai.metaData.getString("UMENG_APPKEY");
            String messageSecret = ai.metaData.getString("UMENG_MESSAGE_SECRET");
            UMConfigure.preInit(application.getApplicationContext(), appKey, messageSecret);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception during setup goes to the application's logger instead of propagating, so
     * start-up continues and the steps after the failing one are skipped.
     */
    public static void init(AppLike application) {
        try {
            //获取自定义参数
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String appKey = ai.metaData.getString("UMENG_APPKEY");
            String messageSecret = ai.metaData.getString("UMENG_MESSAGE_SECRET");
            UMConfigure.init(application.getApplicationContext(), appKey, "UMeng", UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
            UMConfigure.setLogEnabled(false);
            // Manual mode records page views only where screens report them to MobclickAgent
            // themselves.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            // Registration finishes asynchronously; the callback only logs the device token, or
            // the failure code and description.
            PushAgent.getInstance(application.getApplicationContext()).register(new UPushRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    Log.i(TAG, "注册成功：deviceToken：--> " + deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.e(TAG, "注册失败：-->" + " code:" + s + ", desc:" + s1);
                }
            });
            ALog.setPrintLog(false);
        } catch (Exception e) {
            //出现异常说明初始化失败，这里上报到log服务
            application.logger.error(e);
        }
    }


}
