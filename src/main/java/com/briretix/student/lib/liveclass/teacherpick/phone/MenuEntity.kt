/*
 * Holds one menu row's id, display title and drawable resource id.
 */
package com.briretix.student.lib.liveclass.teacherpick.phone

data class MenuEntity(
        var menuID: Long,
        var menuTitle: String,
        var resID: Int
)
