/*
 * Turns a list of group members into a group-info request. The id of each entry whose isStudent()
 * is true is appended as an Int to the list passed to the constructor. That whole list is then
 * sent through the Retrofit groupInfo call, and its observable becomes the next stage of the Rx
 * chain.
 */
package com.briretix.student.lib.liveclass.view

import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.GroupInfoReq
import com.briretix.student.lib.api.response.TeacherGroupInfo
import com.briretix.student.lib.model.TeacherGroupEntity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class ClassMessageMapper(private val listId: MutableList<Int>) : Function<List<TeacherGroupInfo>, ObservableSource<out List<TeacherGroupEntity>>> {
    override fun apply(t: List<TeacherGroupInfo>): ObservableSource<out List<TeacherGroupEntity>> {
        // Ids already in listId are kept and sent as well, and repeated calls keep appending to
        // the same list.
        t.forEach {
            if (it.isStudent())
                listId.add(it.id.toInt())
        }
        val groupInfoReq = GroupInfoReq(
            listId
        )
        return RetrofitHelper.getService().groupInfo(groupInfoReq)
    }
}
