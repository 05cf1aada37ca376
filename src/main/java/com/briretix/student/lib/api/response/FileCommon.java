package com.briretix.student.lib.api.response;

import java.util.List;

/**
 * A file or folder (type 0) of a material tree. Folders list their sub-folders (dirs) and files.
 * Videos (type 2) pass an audit (status 0 auditing, 1 passed, 2 failed); slides are parsed
 * after upload (pptStatus 1 parsing, 2 failed).
 */
public class FileCommon {
    private String myid;
    public String name;
    public int type;
    public int subType;
    public int aiStatus;
    public String cover;
    private String location;
    private String locationPath;
    private long size;
    public long duration;
    /** Percent watched. */
    public double watchProgress;
    public double lastProgress;
    public int status;
    public int pptStatus;
    public int fileCount;
    private int taskNum;
    public long createAt;
    public long createTime;
    public long updateTime;
    public List<FileCommon> dirs;
    public List<FileCommon> files;
    /** Whether the user collected the file, and the id of that collection. */
    public boolean collect;
    public String favId;

    public FileCommon() {
    }

    /** A folder (the resource centre's teacher-group and organisation roots list their groups so). */
    public FileCommon(String name, long size, String myid) {
        this.name = name;
        this.size = size;
        this.myid = myid;
    }

    public String getMyid() {
        return myid;
    }

    public void setMyid(String myid) {
        this.myid = myid;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getAiStatus() {
        return aiStatus;
    }

    public String getCover() {
        return cover;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public int getFileCount() {
        return fileCount;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isCollect() {
        return collect;
    }

    /**
     * A micro-lesson book: a micro-lesson (types 3, 4 and 5) uploaded with subType 2.
     */
    public boolean isMiniBook() {
        return subType == 2 && (type == 3 || type == 4 || type == 5);
    }

    /** A video file (type 2), which is audited before it can be played. */
    public boolean isVideo() {
        return type == 2;
    }

    /** A slide document (type 1 named .ppt or .pptx), which is parsed before it can be shown. */
    public boolean isPPT() {
        if (type != 1 || name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        return lower.endsWith(".ppt") || lower.endsWith(".pptx");
    }
}
