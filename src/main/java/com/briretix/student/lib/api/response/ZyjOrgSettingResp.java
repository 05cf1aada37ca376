package com.briretix.student.lib.api.response;

/**
 * The org's settings for photographed homework sheets.
 */
public class ZyjOrgSettingResp {
    public boolean zyjWrongZy;
}
