package com.briretix.student.lib.api.response;

import java.util.List;

/**
 * One page of a class's exams.
 */
public class ExamListResp {
    public List<ExamList> res;
}
