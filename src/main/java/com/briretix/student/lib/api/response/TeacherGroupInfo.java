package com.briretix.student.lib.api.response;

/**
 * A class the user belongs to and the user's role in it ("teacher" or "student").
 */
public class TeacherGroupInfo {
    public long id;
    public String role;

    public boolean isStudent() {
        return "student".equals(role);
    }

    public boolean isTeacher() {
        return "teacher".equals(role);
    }
}
