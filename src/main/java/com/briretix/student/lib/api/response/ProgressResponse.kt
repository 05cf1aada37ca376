/*
 * Holds one user's watch progress within a group. Because cover and name are declared in the class
 * body, they are mutable and left out of the data-class equals, hashCode, toString and copy.
 */
package com.briretix.student.lib.api.response

data class ProgressResponse(  val userId: Int,
                              val groupId: Int,
                              val userType: Int,
                              val watchProgress: Double){
    var cover: String? = null
    var name: String? = null
}
