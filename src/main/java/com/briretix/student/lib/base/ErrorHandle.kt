/*
 * Error event; observers show the state view's error layout without reading errInfo.
 */
package com.briretix.student.lib.base

data class ErrorHandle(val errInfo: String) : DefalutHandle()
