/*
 * Reports progress for fileId in dirId; progress, lastProgress and watchDuration default to 0,
 * readCount to 1.
 */
package com.briretix.student.lib.api.request

data class WkProgressRequest(
    val dirId: String,
    val fileId: String,
    val progress: Int = 0,
    val lastProgress: Int = 0,
    val watchDuration: Int = 0,
    val readCount: Int = 1
) : BasicReq()
