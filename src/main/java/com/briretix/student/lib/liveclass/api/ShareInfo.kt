/*
 * Pairs an sfId string with a url string.
 */
package com.briretix.student.lib.liveclass.api

class ShareInfo(
    val sfId: String,
    val url: String
)
