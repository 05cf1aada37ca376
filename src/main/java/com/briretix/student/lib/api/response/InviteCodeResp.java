package com.briretix.student.lib.api.response;

/**
 * Holds the invite code of a live class.
 */
public class InviteCodeResp {
    public static class InviteCode {
        private String inviteCode;

        public String getInviteCode() {
            return inviteCode;
        }
    }
}
