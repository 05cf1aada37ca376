/*
 * Open paged request where start and len set the window; groupId and status stay null unless
 * assigned.
 */
package com.briretix.student.lib.api.request

open class QaRequest(var start: Int, var len: Int) : BasicReq() {
    var groupId: Int? = null

    var status: Int? = null
}
