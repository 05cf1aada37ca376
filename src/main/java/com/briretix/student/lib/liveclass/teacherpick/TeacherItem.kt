/*
 * Wraps one TeacherInfo as a list item by handing it to BaseItem.
 */
package com.briretix.student.lib.liveclass.teacherpick

import com.briretix.student.lib.api.response.GetTeacherResp.TeacherInfo

class TeacherItem(teacher: TeacherInfo): BaseItem(teacher){

}
