/*
 * Request body carrying a group id from the constructor plus the token.
 */
package com.briretix.student.lib.api.request;

public class InviteCodeReq extends BasicReq {
    public int groupId;

    public InviteCodeReq(int groupId) {
        this.groupId = groupId;
    }
}
