/*
 * Request naming an org id and file id; record defaults to 1 and tags to empty.
 */
package com.briretix.student.lib.liveclass.api

class UploadToOrgReq(
    val orgId : Int?,
    val fileId : String?,
    val record : Int = 1,
    val tag: List<String> = emptyList()
)
