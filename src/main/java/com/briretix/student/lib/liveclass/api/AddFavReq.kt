/*
 * Request body for ClassService.addFav; sourceWay defaults to 3.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.api.request.BasicReq

class AddFavReq(val fileId: String, val meetingId: String, val sourceWay: Int = 3) : BasicReq()
