/*
 * Mutable request body pairing an integer groupId with an integer enableJoin value.
 */
package com.briretix.student.lib.api.request

data class EnableJoinRequest(var groupId: Int, var enableJoin: Int) : BasicReq()
