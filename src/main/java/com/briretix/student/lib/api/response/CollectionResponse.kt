/*
 * Pairs a file id with an `_id` value in one response object.
 */
package com.briretix.student.lib.api.response

data class CollectionResponse(val fileId:String,
                              val _id:String)
