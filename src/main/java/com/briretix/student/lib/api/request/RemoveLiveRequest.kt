/*
 * Immutable request body carrying one integer id.
 */
package com.briretix.student.lib.api.request

data class RemoveLiveRequest(val id: Int) : BasicReq()
