package com.briretix.student.lib.model;

import java.io.Serializable;

/**
 * A student of a class. grade is -1 when the student has none.
 */
public class Student implements Serializable {
    private int id;
    private String name;
    private String loginName;
    private String avatarUrl;
    private String bz;
    private int grade;
    private long joinTime;
    private int groupType;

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

    /** The teacher's remark on the student. */
    public String getBz() {
        return bz;
    }

    public int getGrade() {
        return grade;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public int getGroupType() {
        return groupType;
    }
}
