package com.briretix.student.lib.model;

import java.io.Serializable;

/**
 * One post of a question thread; genFrom tells how it was made (108: a follow-up question).
 */
public class QADetailEntity implements Serializable {
    private String locationPath;
    private String cover;
    private int genFrom;
    private long updateTime;

    public String getLocationPath() {
        return locationPath;
    }

    public String getCover() {
        return cover;
    }

    public int getGenFrom() {
        return genFrom;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
