/*
 * After the conflict query, decides whether to build at once or ask first.
 */
package com.briretix.student.lib.teacherliveclass

import com.briretix.student.lib.api.response.ConflictLiveResp

import io.reactivex.rxjava3.functions.Consumer

class ConflictCheckConsumer (val activity: PhoneBuildClassActivity) : Consumer<List<ConflictLiveResp>> {
    override fun accept(list: List<ConflictLiveResp>) {
        // An empty list means no clash, so the build starts at once; otherwise the build waits for
        // the dialog's confirm button.
        if (list.size == 0) {
            activity.buildNewClass()
        } else {
            PhoneConflictDialog(activity.mContext, ConflictGoOnBuild(this)).show()
        }
    }
}
