package com.briretix.student.lib.model;

/**
 * A student's profile as the server's user-info call returns it.
 */
public class UserInfoStuEntity {
    private int score;

    public int getScore() {
        return score;
    }
}
