/*
 * Unchecked exception base with mutable code and msg; msg is stored in its own property, not
 * passed as the Throwable message.
 */
package com.briretix.student.lib.base

open class BaseException(var code:Int,var msg:String):RuntimeException() {
}
