/*
 * Holds a text colour, a text background and a type value together.
 */
package com.briretix.student.lib.classfunction.adapter

data class TypeUI(
    val textColor: Int,
    val textBg: Int,
    val type: Int
)
