/*
 * Package-private fields without accessors, so only same-package code or reflection can read them.
 */
package com.briretix.student.lib.api.response;

public class PreServiceMaterial {
    String myId;
    String name;

    int userId;
    String userName;

    long createTime;
    long updateTime;
    long publishTime;

    String grade;
    String semester;
    String subject;
    int orgId;
}
