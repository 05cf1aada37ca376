package com.briretix.student.lib.model;

/**
 * A "my collection" row: the same record and expiry rules as a recent-browse item, with the
 * details (name, teacher, duration) under the names the collection list reads.
 */
public class CollectionBean extends RecentBrowseBean {
    int class_duration;

    public String getClass_name() {
        return getClassName();
    }

    public void setClass_name(String class_name) {
        setClassName(class_name);
    }

    public String getClass_teacher() {
        return getTeacher();
    }

    public void setClass_teacher(String class_teacher) {
        setTeacher(class_teacher);
    }

    public int getClass_duration() {
        return class_duration;
    }

    public void setClass_duration(int class_duration) {
        this.class_duration = class_duration;
    }
}
