/*
 * Handles the build-class response. On code 0 it copies settings from the activity into the
 * app-wide object and shows a tip for the class type; on 3000 it shows a balance tip. Whatever the
 * code, it then posts a runnable that broadcasts and finishes two seconds later.
 */
package com.briretix.student.lib.teacherliveclass

import android.os.Handler

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.BuildNewClassResp

import io.reactivex.rxjava3.functions.Consumer

class BuildNewClassSuccessConsumer(val activity: PhoneBuildClassActivity) : Consumer<BuildNewClassResp> {
    override fun accept(resp: BuildNewClassResp) {

        if (resp.code == 0) {
            AppLike.getAppLike().classDuration = activity.classDuration
            // The video count is written only when it is non-zero, so a zero selection leaves the
            // field untouched.
            if (activity.classType == 2 && activity.selectedOnLineNum != 0) {
                AppLike.getAppLike().videoMessage = activity.selectedOnLineNum
            }
            if (activity.classType == 1) {
                AppLike.getAppLike().audioOnlineCount = activity.priceUserNum
            }
            when (activity.classType) {
                1 -> activity.showTip(R.string.build_class_tip_succeed_audio)
                2 -> activity.showTip(R.string.build_class_tip_succeed_video)
                4 -> activity.showTip(R.string.build_class_tip_succeed_wisdom)
            }
        } else if (resp.code == 3000) {
            activity.showTip(R.string.balance_not_enouch_tip)
        }
        Handler().postDelayed(BuildNewClassSucceedRunnable(this), 2000)
    }
}
