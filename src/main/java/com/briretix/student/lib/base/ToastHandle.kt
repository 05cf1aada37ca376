/*
 * Short message that observers pass to ToastUtil.showShort.
 */
package com.briretix.student.lib.base

data class ToastHandle(val content:String):DefalutHandle()
