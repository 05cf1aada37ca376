package com.briretix.student.lib.model;

/**
 * Error codes of the login reply (ErrorResp.getCode()) that the login screen tells apart.
 */
public enum TErrorCode {
    TUSERSERVICE_NO_SUCH_USER(2001),
    TUSERSERVICE_ORG_MISMATCH(2002),
    TUSERSERVICE_ORG_NOT_ACTIVE(2003),
    TUSERSERVICE_USER_EXPIRED(2004),
    LOGIN_ERROR_TIMES_OUT(2005);

    private final int value;

    TErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
