package com.briretix.student.lib.api.request;

/**
 * Same score and revise flags that getHomeworkSet returns.
 */
public class TeacherSetReq extends BasicReq {
    public boolean score;
    public boolean revise;

    public TeacherSetReq(boolean score, boolean revise) {
        this.score = score;
        this.revise = revise;
    }
}
