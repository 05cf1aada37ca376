/*
 * Bridges the conflict dialog's confirm action to the activity's build call.
 */
package com.briretix.student.lib.teacherliveclass

class ConflictGoOnBuild(private val consumer: ConflictCheckConsumer) : PhoneConflictDialog.GoOnBuild {
    override fun goOn() {
        consumer.activity.buildNewClass()
    }
}
