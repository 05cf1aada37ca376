/*
 * Network failure event with a code, which observers handle the same way as ErrorHandle.
 */
package com.briretix.student.lib.base

data class NetWorkErrorHandle(val code: Int, val errInfo: String) : DefalutHandle()
