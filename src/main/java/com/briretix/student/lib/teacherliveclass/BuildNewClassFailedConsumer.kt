/*
 * Shows a build-failed tip when the build request errors, then closes the activity two seconds
 * later through a posted runnable.
 */
package com.briretix.student.lib.teacherliveclass

import android.os.Handler

import com.briretix.student.lib.R

import io.reactivex.rxjava3.functions.Consumer

class BuildNewClassFailedConsumer(val activity: PhoneBuildClassActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        activity.showTip(R.string.build_failed)
        Handler().postDelayed(BuildNewClassFailedRunnable(this), 2000)
    }
}
