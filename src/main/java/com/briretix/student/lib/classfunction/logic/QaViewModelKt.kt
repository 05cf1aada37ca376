/*
 * Top-level constant used as the prefix of per-user search-history preference keys.
 */
@file:JvmName("QaViewModelKt")

package com.briretix.student.lib.classfunction.logic

const val SEARCH_HISTORY = "SEARCH_HISTORY"
