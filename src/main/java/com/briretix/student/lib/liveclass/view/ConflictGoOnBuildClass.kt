/*
 * Lets the conflict dialog go on by calling buildNewClass on the BuildClassDialog that the
 * consumer holds.
 */
package com.briretix.student.lib.liveclass.view

class ConflictGoOnBuildClass(private val consumer: ConflictClassConsumer) : ConflictClassDialog.GoOnBuildClass {

    override fun goOn() {
        consumer.dialog.buildNewClass()
    }
}
