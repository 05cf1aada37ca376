/*
 * Carries one type value; unlike most requests here it does not extend BasicReq.
 */
package com.briretix.student.lib.api.request;

public class PreServiceReq {
    int type;

    public PreServiceReq(int type) {
        this.type = type;
    }
}
