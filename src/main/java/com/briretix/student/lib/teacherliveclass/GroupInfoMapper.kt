/*
 * Chains a second request: it gathers student ids from the group list and asks for their group
 * info.
 */
package com.briretix.student.lib.teacherliveclass

import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.GroupInfoReq
import com.briretix.student.lib.api.response.TeacherGroupInfo
import com.briretix.student.lib.model.TeacherGroupEntity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * The caller supplies listId, and this code appends to it without clearing it, so ids from earlier
 * apply calls stay in the request.
 */
class GroupInfoMapper(private val listId: MutableList<Int>) : Function<List<TeacherGroupInfo>, ObservableSource<out List<TeacherGroupEntity>>> {
    override fun apply(resp: List<TeacherGroupInfo>): ObservableSource<out List<TeacherGroupEntity>> {
        for (item in resp) {
            if (item.isStudent) {
                listId.add(item.id.toInt())
            }
        }
        val req = GroupInfoReq(listId)
        return RetrofitHelper.getService().groupInfo(req)
    }

}
