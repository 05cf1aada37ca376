/*
 * Event asking observers to switch the state view to content.
 */
package com.briretix.student.lib.base

class ContentHandle(val msg: String = "") : DefalutHandle()
