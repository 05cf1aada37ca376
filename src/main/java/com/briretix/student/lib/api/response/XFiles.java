package com.briretix.student.lib.api.response;

/**
 * A file group: its folder (fileId), name, cover (img) and number of files (taskNum).
 */
public class XFiles {
    public String myid;
    public String fileId;
    public String name;
    public String img;
    public int taskNum;
    public long bindDate;
    public long updateAt;
    public long createAt;

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public long getCreateAt() {
        return createAt;
    }
}
