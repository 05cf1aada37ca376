/*
 * After the delay, announces the new class with a broadcast and then closes the activity.
 */
package com.briretix.student.lib.teacherliveclass

import android.content.Intent

class BuildNewClassSucceedRunnable(private val consumer: BuildNewClassSuccessConsumer) : Runnable {
    override fun run() {
        val intent = Intent("build_class_succeed")
        consumer.activity.mContext.sendBroadcast(intent)
        consumer.activity.finish()
    }
}
