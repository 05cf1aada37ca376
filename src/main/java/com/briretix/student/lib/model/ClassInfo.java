package com.briretix.student.lib.model;

import com.briretix.student.lib.api.response.NcUserInfo;

/**
 * What the live-class page is given about a class (as JSON "clsinfo"): the class and its teacher
 * and assistant.
 */
public class ClassInfo {
    public int myid;
    public String topic;
    public long startTime;
    public long endTime;
    public int mediaType;
    public int teacher;
    public int assistantId;
    public NcUserInfo teacherObj;
    public NcUserInfo assistantObj;

    public static ClassInfo parse(LiveInfoEntity entity) {
        ClassInfo info = new ClassInfo();
        info.myid = entity.getId();
        info.topic = entity.getTopic();
        info.startTime = entity.getStartTime();
        info.endTime = entity.getEndTime();
        info.mediaType = entity.getMediaType();
        info.teacher = entity.getTeacher();
        info.assistantId = entity.getAssistantId();
        return info;
    }
}
