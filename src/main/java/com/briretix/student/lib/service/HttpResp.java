package com.briretix.student.lib.service;

import java.io.Serializable;

/**
 * The reply of a server call that DataService hands on in a broadcast (extra "data"): the
 * envelope's code and, for the join-code call, the class's join code.
 */
public class HttpResp implements Serializable {
    private final int code;
    private final String groupCode;

    public HttpResp(int code, String groupCode) {
        this.code = code;
        this.groupCode = groupCode;
    }

    public int getCode() {
        return code;
    }

    public String getGroupCode() {
        return groupCode;
    }
}
