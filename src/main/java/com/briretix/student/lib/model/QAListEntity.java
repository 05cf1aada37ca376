/*
 * Holds a question thread, its ThreadBean with the people and class, and the list of DetailBean
 * posts. All three types are Serializable, so a whole thread can be written with Java
 * serialization. Every member is a getter, so a thread cannot be changed through this class once
 * it has been filled.
 */
package com.briretix.student.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question thread and its posts (detail), newest first.
 */
public class QAListEntity implements Serializable {
    /**
     * The thread's header: who asked, who answers and its state.
     */
    private ThreadBean thread;
    /**
     * Newest first.
     */
    private List<DetailBean> detail;

    public ThreadBean getThread() {
        return thread;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * The thread: asked by a student (sname, sav) in a class, answered by a teacher (tname, tav).
     */
    public static class ThreadBean implements Serializable {
        /**
         * This thread id is an int, while a post's _id is a String.
         */
        private int id;
        private int studentId;
        private int groupId;
        private String topic;
        /**
         * sname and sav describe the asking student; tname and tav describe the answering teacher.
         */
        private String sname;
        private String sav;
        private String tname;
        private String tav;
        /**
         * The code is only stored here; nothing here reads its meaning.
         */
        private int status;
        private long createTime;
        private long updateTime;

        public int getId() {
            return id;
        }

        public int getStudentId() {
            return studentId;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getTopic() {
            return topic;
        }

        public String getSname() {
            return sname;
        }

        public String getSav() {
            return sav;
        }

        public String getTname() {
            return tname;
        }

        public String getTav() {
            return tav;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }

    /**
     * A post of the thread: a file stored under locationPath, with its cover.
     */
    public static class DetailBean implements Serializable {
        /**
         * Read through get_id; the underscore name stays as it is.
         */
        private String _id;
        /**
         * A post's content lives in storage under this path, and cover is its preview image.
         */
        private String locationPath;
        private String cover;
        private long createTime;

        public String get_id() {
            return _id;
        }

        public String getLocationPath() {
            return locationPath;
        }

        public String getCover() {
            return cover;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
