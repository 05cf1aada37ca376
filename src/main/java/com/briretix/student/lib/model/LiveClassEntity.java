package com.briretix.student.lib.model;

/**
 * A live class on a schedule card. taskId is the live class's id.
 */
public class LiveClassEntity {
    private String topic;
    private long beginTime;
    private long endTime;
    private int taskId;
    private int taskGen;

    public String getTopic() {
        return topic;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskGen() {
        return taskGen;
    }
}
