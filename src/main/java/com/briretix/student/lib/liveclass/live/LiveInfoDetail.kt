/*
 * Details of a live class for display; only the invite code and link are mutable, and both start
 * as null.
 */
package com.briretix.student.lib.liveclass.live

data class LiveInfoDetail(
    val liveName: String,
    val liveDsc: String? = "",
    val tearcherName: String? = "",
    val groupNameList: String? = "",
    var inviteCode: String? = null,
    var inviteLink: String? = null
)
