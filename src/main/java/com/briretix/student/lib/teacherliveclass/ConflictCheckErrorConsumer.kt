/*
 * Only logs a failed conflict check, so no build is started from this path.
 */
package com.briretix.student.lib.teacherliveclass

import android.util.Log

import io.reactivex.rxjava3.functions.Consumer

object ConflictCheckErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e("获取班级信息出错", throwable.toString())
    }
}
