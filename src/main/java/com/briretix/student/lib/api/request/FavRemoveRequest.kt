/*
 * Request body holding one string favId, which alone decides data-class equality.
 */
package com.briretix.student.lib.api.request

data class FavRemoveRequest(val favId: String) : BasicReq()
