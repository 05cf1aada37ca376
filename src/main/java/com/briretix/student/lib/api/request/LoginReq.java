/*
 * Builds the login body through setters that each return this, so a request reads as one chain,
 * for example new LoginReq().setName(n).setPasswd(p).setVersion(v). It extends nothing, so it
 * carries no token field; the login itself is what produces one.
 */
package com.briretix.student.lib.api.request;

/**
 * Login body. role, captcha, loginId, loginType and autoToken stay null, and out of the body,
 * unless set; the login kind decides which are set.
 */
public class LoginReq {
    public String name;
    public String version;
    public String passwd;
    /**
     * Boxed so that it can be null; the same holds for captcha, loginId and loginType.
     */
    public Integer role;
    public String oemId;
    public String ostype;
    public String osInfo;
    /**
     * orgId and lastOrgId are primitive, so they are 0 when never set rather than null, unlike the
     * boxed fields.
     */
    public int orgId;
    public int lastOrgId;
    public Integer captcha;
    /**
     * A Long, so an id beyond the int range still fits.
     */
    public Long loginId;
    public String loginName;
    public Integer loginType;
    public String autoToken;

    public LoginReq setName(String name) {
        this.name = name;
        return this;
    }

    public LoginReq setVersion(String version) {
        this.version = version;
        return this;
    }

    public LoginReq setPasswd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    public LoginReq setRole(Integer role) {
        this.role = role;
        return this;
    }

    public LoginReq setOemId(String oemId) {
        this.oemId = oemId;
        return this;
    }

    public LoginReq setOstype(String ostype) {
        this.ostype = ostype;
        return this;
    }

    public LoginReq setOsInfo(String osInfo) {
        this.osInfo = osInfo;
        return this;
    }

    public LoginReq setOrgId(int orgId) {
        this.orgId = orgId;
        return this;
    }

    public LoginReq setLastOrgId(int lastOrgId) {
        this.lastOrgId = lastOrgId;
        return this;
    }

    public LoginReq setCaptcha(Integer captcha) {
        this.captcha = captcha;
        return this;
    }

    public LoginReq setLoginId(Long loginId) {
        this.loginId = loginId;
        return this;
    }

    public LoginReq setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public LoginReq setLoginType(Integer loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginReq setAutoToken(String autoToken) {
        this.autoToken = autoToken;
        return this;
    }
}
