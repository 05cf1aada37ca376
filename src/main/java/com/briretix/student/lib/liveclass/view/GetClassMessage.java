/*
 * Loads the classes the user belongs to as a student, in two chained requests. The simple group
 * list is filtered to student groups, and their ids feed a group-detail request. The details
 * replace the shared static list on the main thread. The method returns at once with whatever that
 * list held before, so a fresh result shows up only on a later call or a later read of the field.
 */
package com.briretix.student.lib.liveclass.view;

import android.util.Log;

import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GroupInfoReq;
import com.briretix.student.lib.api.request.TeacherGroupReq;
import com.briretix.student.lib.api.response.TeacherGroupInfo;
import com.briretix.student.lib.model.TeacherGroupEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetClassMessage {
    public static List<TeacherGroupEntity> myClasslist = new ArrayList<>();
    public static List<TeacherGroupEntity> getClassMessage(){
        // A new list per call, filled on the io thread inside flatMap, so ids from earlier calls
        // never mix in.
        List<Integer> groupIds = new ArrayList<>();
        RetrofitHelper.getService().mySimpleGroupInfo(new TeacherGroupReq()).subscribeOn(Schedulers.io())
                .flatMap(teacherGroupInfos -> {
                    for (TeacherGroupInfo info : teacherGroupInfos) {
                        if (info.isStudent()) {
                            groupIds.add((int) info.id);
                        }
                    }
                    GroupInfoReq req = new GroupInfoReq(groupIds);
                    return  RetrofitHelper.getService().groupInfo(req);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<TeacherGroupEntity>>() {
                    @Override
                    public void accept(List<TeacherGroupEntity> teacherGroupEntities) throws Throwable {
               // Swaps the reference rather than filling the old list, so lists returned earlier
               // keep their old contents.
               myClasslist = teacherGroupEntities;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
            // Errors are only logged; myClasslist keeps its previous value.
            Log.e("获取班级信息出错", throwable.toString());
            }
        });
        return myClasslist;
    }
}
