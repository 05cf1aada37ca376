/*
 * Request body holding one integer qaId that can be reassigned after construction.
 */
package com.briretix.student.lib.api.request

data class HideQaRequest(var qaId: Int) : BasicReq()
