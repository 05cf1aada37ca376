/*
 * Request body carrying the orgId given at construction plus the inherited token.
 */
package com.briretix.student.lib.api.request;

public class OrgSettingReq extends BasicReq {
    public int orgId;

    public OrgSettingReq(int orgId) {
        this.orgId = orgId;
    }
}
