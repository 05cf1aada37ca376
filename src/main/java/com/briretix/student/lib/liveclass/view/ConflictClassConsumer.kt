/*
 * Decides what follows the conflict check for a new class. An empty list builds the class at once;
 * otherwise a dialog lists the conflicts, and the class is built only if the user continues from
 * it.
 */
package com.briretix.student.lib.liveclass.view

import com.briretix.student.lib.api.response.ConflictLiveResp

import io.reactivex.rxjava3.functions.Consumer

class ConflictClassConsumer(val dialog: BuildClassDialog) : Consumer<List<ConflictLiveResp>> {

    override fun accept(resp: List<ConflictLiveResp>) {
        // 没有冲突直接开启课程
        if(resp.size==0){
            dialog.buildNewClass()
        }else{
            ConflictClassDialog(dialog.context,resp,ConflictGoOnBuildClass(this))
                .show()
        }
    }
}
