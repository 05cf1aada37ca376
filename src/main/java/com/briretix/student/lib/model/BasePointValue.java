/*
 * Builds and sends one analytics event. The field initializers fill in device, language, channel
 * and timing values when an instance is constructed, and subclasses add or set the event-specific
 * fields. send then flattens the whole object into a map and posts it in the background.
 * Construction reads the application object through AppLike.getAppLike(), so that object must
 * exist before any instance is made.
 */
package com.briretix.student.lib.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.util.LanguageUtil;
import com.briretix.student.lib.util.ScreenUtil;
import com.briretix.util.BriretixProp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * pts and ptmn each read the clock in a separate initializer, so they can differ by a few
 * milliseconds. poi becomes "" when the OEM value is null or empty.
 */
public abstract class BasePointValue {

    public static final Logger logger = Logger.getLogger( BasePointValue.class);

    // 事件发生时间 毫秒值
    public long pts = System.currentTimeMillis();

    //	事件发生页面类型
    public String ptp = "client.page";

    // 事件发生页面
    public String pcn;

    // 事件来源,其他事件类型该字段值为空
    public String pcr;

    // 事件类型
    public String pevt;

    // 进入页面时的点位参数
    public String ppp;

    // 渠道
    public String poi = !TextUtils.isEmpty( BriretixProp.getOem()) ? BriretixProp.getOem() : "";

    // 屏幕分辨率宽高

    public String pmsr = ScreenUtil.getWindowMessage(AppLike.getAppLike().getApplicationContext());

    // 语言

    public String plang = LanguageUtil.getCurrentLanguage(AppLike.getAppLike().getApplicationContext());

    // 待埋点的页面所在的设备

    public String pdvc = AppLike.getAppLike().isPad() ? "AndroidPad" : "AndroidPhone";

    // 版本号
    public String pav = "5.12.017";

    // 平台
    public String ppr = "yxt";

    // 埋点时间
    public long ptmn = System.currentTimeMillis();

    // 再上一个页面传参
    public String ppt;

    public void send() {
        // fastjson serializes the runtime subclass, so subclass fields are included; under its
        // default settings, null fields such as an unset pcr are left out.
        String jsonStr = JSON.toJSONString( this);
        HashMap<String, Object> hashMap = JSON.parseObject( jsonStr, HashMap.class);

        logger.debug( "埋点的map数据--" + hashMap.toString());

        // Runs on an io thread and returns at once. The result and any error reach only the two
        // empty handlers, so send reports nothing back to its caller.
        RetrofitHelper.getService()
                .buryingPoint( hashMap)
                .subscribeOn( Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe( (it) -> {
                }, (e) -> {
                });
    }

}
