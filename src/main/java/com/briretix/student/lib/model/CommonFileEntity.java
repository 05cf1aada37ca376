package com.briretix.student.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a file group or a collection: a folder (type 0) or a file. Serializable because
 * entries travel in Intents and Bundles.
 */
public class CommonFileEntity implements Serializable {
    private String myid;
    public String name;
    private int type;
    private int subType;
    private int aiStatus;
    private String cover;
    public String location;
    private String locationPath;
    /** Length in seconds. */
    private double duration;
    private long size;
    private long createTime;
    private long updateTime;
    /** Number of entries a folder holds. */
    public long fileCount;
    /** A folder's entries. */
    public List<CommonFileEntity> files;

    public String getMyId() {
        return myid;
    }

    public void setMyId(String myId) {
        this.myid = myId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public double getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFileCount(long fileCount) {
        this.fileCount = fileCount;
    }

    /**
     * A micro-lesson book: a micro-lesson (types 3, 4 and 5) uploaded with subType 2.
     */
    public boolean isMiniBook() {
        return subType == 2 && (type == 3 || type == 4 || type == 5);
    }
}
