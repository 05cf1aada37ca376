/*
 * Carries an optional integer code, defaulting to -1; msg is taken but not kept.
 */
package com.briretix.student.lib.api

class YxtError(val code: Int? = -1, msg: Any? = null)
