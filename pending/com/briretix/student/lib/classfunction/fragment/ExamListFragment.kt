package com.briretix.student.lib.classfunction.fragment

/**
 * Shared key string; every user must match it exactly.
 */
const val REFRESH_EXAM_LIST = "refresh_exam_list"
