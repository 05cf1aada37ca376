package com.briretix.student.lib.api.request;

/**
 * Joins a class by invite code before any login, so it carries no token.
 */
public class JoinWithCodeReq {
    public String code;
    public String loginName;
    public String userName;

    public JoinWithCodeReq setCode(String code) {
        this.code = code;
        return this;
    }

    public JoinWithCodeReq setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public JoinWithCodeReq setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
