/*
 * Wraps a mutable list of GetTeacherResp teacher info records.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.api.response.GetTeacherResp

class TeacherInfoList(val list: ArrayList<GetTeacherResp.TeacherInfo>)
