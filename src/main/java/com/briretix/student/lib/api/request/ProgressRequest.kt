/*
 * Immutable request body with an integer groupId plus string id and dirId.
 */
package com.briretix.student.lib.api.request

data class ProgressRequest(
    val groupId: Int,
    val id: String,
    val dirId: String
) : BasicReq()
