/*
 * Builds a list of groups from all, in the order of idList, taking for each id the first group
 * whose getId matches; an id with no match adds nothing, and a repeated id adds that group again.
 */
package com.briretix.student.lib.liveclass;

import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class GenerateList{
    public static List<TeacherGroupEntity> generateList(List<Integer> idList,List<TeacherGroupEntity> all){
        List<TeacherGroupEntity> select=new ArrayList<>();
        for(Integer id:idList){
            for(TeacherGroupEntity group:all){
                if(id==group.getId()){
                    select.add(group);
                    break;
                }
            }
        }
        return select;
    }
}
