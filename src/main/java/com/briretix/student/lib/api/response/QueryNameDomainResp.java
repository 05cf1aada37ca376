package com.briretix.student.lib.api.response;

/**
 * The server domain that serves a login name or an invite code.
 */
public class QueryNameDomainResp {
    private String domain;

    public String getDomain() {
        return domain;
    }

    public QueryNameDomainResp setDomain(String domain) {
        this.domain = domain;
        return this;
    }
}
