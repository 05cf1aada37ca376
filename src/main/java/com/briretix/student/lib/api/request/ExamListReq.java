/*
 * Paged request filtered by groups, type and status; groupId starts empty, never null.
 */
package com.briretix.student.lib.api.request;

import java.util.ArrayList;
import java.util.List;

public class ExamListReq extends BasicReq {
    public List<Integer> groupId = new ArrayList<Integer>();
    public int pageStart;
    public int type;
    public int status;
}
