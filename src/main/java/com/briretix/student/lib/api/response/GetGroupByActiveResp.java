/*
 * One page of teacher groups plus a total field, matching the paging in GetGroupByActiveReq.
 */
package com.briretix.student.lib.api.response;

import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.List;

public class GetGroupByActiveResp extends BasicResp{
    public int total;
    public List<TeacherGroupEntity> list;
}
