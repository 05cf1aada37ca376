package com.briretix.student.lib.api.response;

import java.util.List;

/**
 * A teacher group of the org: its name, its teaching folder and the ids of its teachers.
 * teachers is filled on the client once the group's teacher infos are known.
 */
public class TeacherGroup {
    private long groupId;
    private String groupName;
    private String teachingDir;
    private List<Long> teacherIds;
    private transient List<GetTeacherResp.TeacherInfo> teachers;

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getTeachingDir() {
        return teachingDir;
    }

    public List<Long> getTeacherIds() {
        return teacherIds;
    }

    public List<GetTeacherResp.TeacherInfo> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<GetTeacherResp.TeacherInfo> teachers) {
        this.teachers = teachers;
    }

    /**
     * True once the group holds at least one teacher info; an empty or missing list is fetched again.
     */
    public boolean isTeacherFetched() {
        return teachers != null && !teachers.isEmpty();
    }

    /**
     * Groups are the same group when their ids match, so a group fetched again is still found in a selection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return groupId == ((TeacherGroup) o).groupId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(groupId);
    }
}
