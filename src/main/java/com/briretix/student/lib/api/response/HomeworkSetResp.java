package com.briretix.student.lib.api.response;

/**
 * The teacher's homework settings: whether homework is revised and whether it is scored.
 */
public class HomeworkSetResp {
    public boolean revise;
    public boolean score;
}
