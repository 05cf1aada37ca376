/*
 * Body for getTeachergroupsByOrgid; pageSize defaults to 10000 when it is omitted.
 */
package com.briretix.student.lib.liveclass.api

class GetTeachergroupsByOrgidReq(val pageSize: Int = 10000)
