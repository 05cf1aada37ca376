/*
 * Request body carrying a mutable list of integer group ids.
 */
package com.briretix.student.lib.api.request

data class GroupInfoReq(var ids: List<Int>) : BasicReq()
