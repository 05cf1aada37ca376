/*
 * Request carrying a record id with new short and long descriptions.
 */
package com.briretix.student.lib.liveclass.api

class UpdateRecordReq(val recordId : String,
                      val shortDesc: String,
                      val longDesc: String)
