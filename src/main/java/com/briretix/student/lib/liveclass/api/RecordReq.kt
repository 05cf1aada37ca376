/*
 * Paged getRecord body; pageStart is a var, so one instance can advance pages.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.api.request.BasicReq

class RecordReq(
    val pageSize: Int = 10,
    var pageStart: Int = 0,
    val dateFrom: Long,
    val dateTo: Long
) : BasicReq()
