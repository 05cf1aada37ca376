/*
 * Request body carrying a mutable list of integer group ids.
 */
package com.briretix.student.lib.api.request

data class UnReadNumReq(
    var groupIds: List<Int>
) : BasicReq()
