/*
 * Holds a month of live lessons as a reply code and a list obj of ObjBean lessons. Unlike most
 * reply types here, both the list and every lesson field have setters. The app can build or change
 * entries itself, for example replacing the list or editing a lesson's times, topic or removable
 * flag.
 */
package com.briretix.student.lib.model;

import java.util.List;

/**
 * A month of live lessons for the schedule views.
 */
public class ScheduleEntity {

    /**
     * The reply's status code; only a getter reads it.
     */
    private int code;
    private List<ObjBean> obj;

    public int getCode() {
        return code;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * Replaces the list reference as a whole; it is not copied.
     */
    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * One lesson: topic, time range, meeting and teacher.
     */
    public static class ObjBean {
        /**
         * Every field has a getter and a setter, so a lesson can be filled field by field.
         */
        private String topic;
        /**
         * startTime and endTime are kept in whatever unit the reply uses; nothing here converts
         * them.
         */
        private long startTime;
        private long endTime;
        /**
         * meetingId is an int while teacherId is a long.
         */
        private int meetingId;
        private long teacherId;
        private String teacherName;
        /**
         * A stored flag; it is not worked out from the times here.
         */
        private boolean canRemove;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(int meetingId) {
            this.meetingId = meetingId;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public boolean isCanRemove() {
            return canRemove;
        }

        public void setCanRemove(boolean canRemove) {
            this.canRemove = canRemove;
        }
    }
}
