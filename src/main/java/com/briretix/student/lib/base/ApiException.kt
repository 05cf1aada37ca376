/*
 * BaseException subtype that carries an integer code and a message, with no extra state.
 */
package com.briretix.student.lib.base

class ApiException(code:Int,msg:String):BaseException(code,msg) {
}
