/*
 * Response of getOrgShareInfo; every text field is nullable, while orgId and showSupport are
 * always present.
 */
package com.briretix.student.lib.liveclass.api

class OrgShareInfo(
    val contact: String?,
    val descBefore: String?,
    val descAfter: String?,
    val imgUrl: String?,
    val imgUrlDesc: String?,
    val orgId: Int,
    val qrUrl: String?,
    val schoolName: String?,
    val showSupport: Boolean,
    val title: String?
)
