/*
 * Immutable request body naming a file by xfgId, dirId and fileId, plus an integer sourceWay.
 */
package com.briretix.student.lib.api.request

data class CollectRequest(
    val xfgId: String,
    val dirId: String,
    val fileId: String,
    val sourceWay: Int
) : BasicReq()
