/*
 * Callbacks a class list fragment uses to drive its host's detail pane and empty states.
 */
package com.briretix.student.lib.classfunction.fragment

import com.briretix.student.lib.model.TeacherGroupEntity

interface OnMasterListener {
    fun changeItemDetail(teacherGroup: TeacherGroupEntity)
    fun filterEmpty(showContent: Boolean)
    fun showEmpty()
    fun isTwoPane(): Boolean
}
