package com.briretix.student.lib.api.request;

/**
 * Sent with an access-token header, so it does not extend BasicReq.
 */
public class ZyjOrgsettingReq {
    public int orgId;
    public String orgName;

    public ZyjOrgsettingReq(int orgId, String orgName) {
        this.orgId = orgId;
        this.orgName = orgName;
    }
}
