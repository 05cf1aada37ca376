/*
 * Read-only user card whose private fields have getters only, so only deserialisation fills them;
 * omitted fields stay 0 or null.
 */
package com.briretix.student.lib.api.response;

/**
 * A user's card: id, names and avatar.
 */
public class NcUserInfo {
    private int id;
    private String name;
    private String loginName;
    private String avatarUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
