/*
 * Pairs a source file path with a mutable cancle flag.
 */
package com.briretix.student.lib.record.compress

data class Task(var srcFile: String, var cancle: Boolean = false)
