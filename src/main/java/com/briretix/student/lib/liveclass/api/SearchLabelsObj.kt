/*
 * Pairs a list of labels with a total count.
 */
package com.briretix.student.lib.liveclass.api

class SearchLabelsObj(
    val labels: List<SearchLabel>,
    val total: Int,
)
