/*
 * Gives CommonWebFragment the live-class page address, which its init stores as the url argument
 * before the page loads.
 */
package com.briretix.student.lib.fragment;

import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.util.BriretixProp;

/**
 * The student's live classes tab of LiveAndRecordFragment: the live-class list page.
 */
public class LiveClassFragment extends CommonWebFragment {
    @Override
    protected String pageUrl() {
        // The address carries appType liveclass, t for a teacher or s otherwise, the user id and
        // the app version.
        return SingleUrlGetter.Builder().baseUrl()
                .appType("liveclass")
                .userType(appLike.isTeacher() ? "t" : "s")
                .userId(appLike.getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }
}
