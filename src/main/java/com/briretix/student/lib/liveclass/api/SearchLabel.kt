/*
 * Holds one label search result with value equality. equals compares the name, last-used time, id
 * and count, and hashCode mixes the same four fields, so labels that are equal also hash alike in
 * sets and maps.
 */
package com.briretix.student.lib.liveclass.api

class SearchLabel(
    val label_name: String,
    val last_used_time: Long?,
    val my_id: Long?,
    val ef_count: Int?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SearchLabel
        if (label_name != other.label_name) return false
        if (last_used_time != other.last_used_time) return false
        if (my_id != other.my_id) return false
        return ef_count == other.ef_count
    }

    override fun hashCode(): Int {
        var result = label_name.hashCode()
        // A null field adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (last_used_time?.hashCode() ?: 0)
        result = 31 * result + (my_id?.hashCode() ?: 0)
        result = 31 * result + (ef_count ?: 0)
        return result
    }
}
