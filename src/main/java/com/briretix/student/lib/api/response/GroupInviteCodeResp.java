package com.briretix.student.lib.api.response;

/**
 * The code students enter to join a class.
 */
public class GroupInviteCodeResp {
    private String groupCode;

    public String getGroupCode() {
        return groupCode;
    }
}
