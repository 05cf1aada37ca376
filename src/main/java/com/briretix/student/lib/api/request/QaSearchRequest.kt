/*
 * Searches by name, always starting at 0 with len 20 through QaRequest.
 */
package com.briretix.student.lib.api.request

data class QaSearchRequest(var name: String) : QaRequest(0, 20)
