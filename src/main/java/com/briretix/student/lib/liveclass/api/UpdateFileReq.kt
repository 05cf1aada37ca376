/*
 * Request with a required fileId and optional update fields, each null unless given; type defaults
 * to 3, and the class extends BasicReq.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.api.request.BasicReq

class UpdateFileReq(val fileId : String,
                    val updateToken: String?=null,
                    val type:Int= 3,
                    val location: String?=null,
                    val fileName: String? =null,
                    val cover: String? = null,
                    val desc: String? = null) : BasicReq()
