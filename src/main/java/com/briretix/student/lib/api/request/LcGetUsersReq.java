/*
 * Request body with a liveClassId set through a chainable setter, plus the token.
 */
package com.briretix.student.lib.api.request;

public class LcGetUsersReq extends BasicReq {
    public int liveClassId;

    public LcGetUsersReq setLiveClassId(int liveClassId) {
        this.liveClassId = liveClassId;
        return this;
    }
}
