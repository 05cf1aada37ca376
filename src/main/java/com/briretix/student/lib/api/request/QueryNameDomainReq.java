package com.briretix.student.lib.api.request;

/**
 * Asks which server serves a login name or an invite code, before login.
 */
public class QueryNameDomainReq {
    public String loginName;
    public String code;

    public QueryNameDomainReq setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public QueryNameDomainReq setCode(String code) {
        this.code = code;
        return this;
    }
}
