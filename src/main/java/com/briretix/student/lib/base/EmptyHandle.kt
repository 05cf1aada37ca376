/*
 * Empty-state event with a message, which the VmActivity and VmFragment observers do not handle.
 */
package com.briretix.student.lib.base

class EmptyHandle(var msg: String) : DefalutHandle()
