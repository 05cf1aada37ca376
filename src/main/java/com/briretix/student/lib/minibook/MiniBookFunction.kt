/*
 * Callbacks for the upload dialog's choices: local file, data center, photo or cancel.
 */
package com.briretix.student.lib.minibook

interface MiniBookFunction {

    fun localFile()

    fun dataCenter()

    fun takePhoto()

    fun cancel()
}
