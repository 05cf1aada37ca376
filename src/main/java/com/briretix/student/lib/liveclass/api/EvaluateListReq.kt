/*
 * Request body for ClassService.getEvaluateList, holding an id and a liveClassId.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.api.request.BasicReq

class EvaluateListReq(
    val id: String,
    val liveClassId: Int
) : BasicReq()
