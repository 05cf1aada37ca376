/*
 * Label search request by name; defaults are page 0, 2000 items, sort method 2.
 */
package com.briretix.student.lib.liveclass.api

class SearchLabelsReq(
    val label_name: String,
    val page_no: Int = 0,
    val page_size: Int = 2000,
    val sort_method: Int = 2
)
