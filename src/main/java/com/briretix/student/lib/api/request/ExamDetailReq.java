/*
 * Paged query by group ids, status and group exam id; groupId starts as an empty list and pageSize
 * defaults to 999.
 */
package com.briretix.student.lib.api.request;

import java.util.ArrayList;

public class ExamDetailReq extends BasicReq{

    public ArrayList<Integer> groupId = new ArrayList<Integer>();
    public int pageStart ;
    public int pageSize = 999 ;
    public int status;
    public String groupExamId;

}
