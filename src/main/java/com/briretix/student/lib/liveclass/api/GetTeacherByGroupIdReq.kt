/*
 * Request body for ClassService.getTeachers, selecting a group by groupId.
 */
package com.briretix.student.lib.liveclass.api

class GetTeacherByGroupIdReq(val groupId: Long)
