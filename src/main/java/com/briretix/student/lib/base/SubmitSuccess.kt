/*
 * Success message that observers show as a success-styled MyToast.
 */
package com.briretix.student.lib.base

data class SubmitSuccess(val content:String):DefalutHandle()
