/*
 * Request body extending BasicReq that carries two ids, a list of file ids and an integer
 * sourceWay.
 */
package com.briretix.student.lib.api.response

import com.briretix.student.lib.api.request.BasicReq

data class FavRequest(val xfgId:String , val dirId:String , val fileIds :List<String> ,val sourceWay:Int) :BasicReq()
