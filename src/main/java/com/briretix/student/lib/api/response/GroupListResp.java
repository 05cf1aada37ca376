/*
 * Only deserialisation fills the list, so a reply without students leaves getStudents returning
 * null.
 */
package com.briretix.student.lib.api.response;

import com.briretix.student.lib.model.Student;

import java.util.List;

/**
 * The students of a class.
 */
public class GroupListResp {
    private List<Student> students;

    public List<Student> getStudents() {
        return students;
    }
}
