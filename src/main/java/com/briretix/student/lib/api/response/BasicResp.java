package com.briretix.student.lib.api.response;

/**
 * Common part of the server's replies: the result code (0 means success).
 * T names the reply's payload type for callers that type the envelope.
 */
public class BasicResp<T> {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
