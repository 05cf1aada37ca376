/*
 * A LoadState carrying an integer code and a nullable Throwable.
 */
package com.briretix.student.lib.liveclass

class Error(val code: Int, val error: Throwable?) : LoadState()
