/*
 * Mutable per-group counts of qa items, questions and text items.
 */
package com.briretix.student.lib.api.response

data class UnReadQaNumResp(var groupId : Int, var qaNum : Int, var questionNum : Int, var textNum : Int)
