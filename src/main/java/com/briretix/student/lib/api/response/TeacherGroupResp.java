package com.briretix.student.lib.api.response;

/**
 * A teaching-research group and the folder that holds its teaching files.
 */
public class TeacherGroupResp {
    public int groupId;
    private String groupName;
    public String teachingDir;

    public String getGroupName() {
        return groupName;
    }
}
