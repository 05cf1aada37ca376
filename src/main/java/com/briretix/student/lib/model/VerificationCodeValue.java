package com.briretix.student.lib.model;

import com.briretix.student.lib.AppLike;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event of the SMS-code login (event name from EventName), with the page that sent it
 * and an optional extra, reported to Umeng.
 */
public class VerificationCodeValue {
    private final String page;
    private final String event;
    private final String extra;

    public VerificationCodeValue(String page, String event, String extra) {
        this.page = page;
        this.event = event;
        this.extra = extra;
    }

    public void send() {
        Map<String, String> values = new HashMap<>();
        values.put("page", page);
        values.put("extra", extra);
        MobclickAgent.onEvent(AppLike.getAppLike().getApplicationContext(), event, values);
    }
}
