package com.briretix.plasoliveclassandroidsdk.group;

import cn.briretix.data.Group;

/**
 * Keeps the group whose members are being looked at.
 */
public class GroupHelper {
    private static final GroupHelper INSTANCE = new GroupHelper();
    private Group viewedGroup;

    public static GroupHelper getInstance() {
        return INSTANCE;
    }

    public void navigateToGroupMembers(Group group) {
        viewedGroup = group;
    }
}
