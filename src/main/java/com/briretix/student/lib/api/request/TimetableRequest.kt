/*
 * Immutable request body holding a startTime and endTime range as Long values.
 */
package com.briretix.student.lib.api.request

data class TimetableRequest(
    val startTime: Long,
    val endTime: Long
) : BasicReq()
