/*
 * Logs a failed date validation; no tip or retry follows from here.
 */
package com.briretix.student.lib.teacherliveclass

import android.util.Log

import io.reactivex.rxjava3.functions.Consumer

object IsDateValidErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e("获取班级信息出错", throwable.toString())
    }
}
