/*
 * Sends nullable group ids; id sits outside the constructor, so equals and copy ignore it.
 */
package com.briretix.student.lib.api.request

data class PackageListRequest(var groupIds: List<Int?>) : BasicReq() {
    var id: Int? = null
}
