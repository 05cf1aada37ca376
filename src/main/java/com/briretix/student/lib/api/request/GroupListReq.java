/*
 * Request body carrying the group id given at construction plus the token.
 */
package com.briretix.student.lib.api.request;

public class GroupListReq extends BasicReq {
    public int groupId;

    public GroupListReq(int groupId) {
        this.groupId = groupId;
    }
}
