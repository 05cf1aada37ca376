/*
 * Failure message that observers show as an error-styled MyToast.
 */
package com.briretix.student.lib.base

data class SubmitFailue(val content:String):DefalutHandle()
