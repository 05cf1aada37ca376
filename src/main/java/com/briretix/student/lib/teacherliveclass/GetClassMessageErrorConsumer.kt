/*
 * Logs a failed class-info request under a fixed tag and shows nothing to the user.
 */
package com.briretix.student.lib.teacherliveclass

import android.util.Log

import io.reactivex.rxjava3.functions.Consumer

object GetClassMessageErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e("获取班级信息出错", throwable.toString())
    }
}
