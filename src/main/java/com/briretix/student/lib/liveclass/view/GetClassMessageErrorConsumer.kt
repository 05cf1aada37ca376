/*
 * Logs any error from loading class information at error level and handles it without rethrowing.
 */
package com.briretix.student.lib.liveclass.view

import android.util.Log

import io.reactivex.rxjava3.functions.Consumer

object GetClassMessageErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("获取班级信息出错",t.toString())
    }

}
