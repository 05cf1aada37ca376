/*
 * Body for filesFav: the ids to query, with sourceWay defaulting to 3.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.api.request.BasicReq

class FavReq(val fileIds: List<String>, val sourceWay: Int = 3) : BasicReq()
