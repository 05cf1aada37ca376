/*
 * Finishes the activity held by the failure consumer once the delayed post fires.
 */
package com.briretix.student.lib.teacherliveclass

class BuildNewClassFailedRunnable(private val consumer: BuildNewClassFailedConsumer) : Runnable {
    override fun run() {
        consumer.activity.finish()
    }
}
