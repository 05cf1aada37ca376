/*
 * Request body for ClassService.getAllTeachers, carrying the search key.
 */
package com.briretix.student.lib.liveclass.api

class GetAllTeachersReq(val searchKey: String = "")
