package com.briretix.student.lib.model;

/**
 * The user's role as the login reply gives it (LoginResp mytype / userType).
 */
public enum TUserType {
    STUDENT(1), TEACHER(2), ASSISTANT(3);

    private final int value;

    TUserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
