/*
 * Holds one page of recorded live classes: a total and the list rs of RsBean records, each with
 * its recording file in a nested FileCommonBean. All three types implement Serializable, so any
 * field type added to them must also be Serializable, or Java serialization of a page or record
 * fails. Most members are getters. A few setters let the app change a record in place, such as its
 * evaluation state, collection state, short description, file and the file's AI status.
 */
package com.briretix.student.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of recorded live classes (yxt/servlet/record/getRecord).
 */
public class HistoryClassEntity implements Serializable {
    /**
     * Kept apart from rs, so it need not equal rs.size().
     */
    private int total;
    private List<RsBean> rs;

    public int getTotal() {
        return total;
    }

    public List<RsBean> getRs() {
        return rs;
    }

    /**
     * A recorded class. evaluateCode, evaluateInfo and evaluated are filled in by the app after
     * asking for the evaluation.
     */
    public static class RsBean implements Serializable {
        /**
         * Read through get_id; the underscore name stays as it is.
         */
        private String _id;
        private String fileId;
        private String liveclass;
        private String shortDesc;
        private String teacherName;
        private long createTime;
        private int duration;
        /**
         * Filled with the record; setFileCommon can replace it as a whole.
         */
        private FileCommonBean fileCommon;
        /**
         * Set together with setCollection when the app changes this record's collection state.
         */
        private String collectionId;
        private boolean collection;
        private boolean expire;
        private boolean uploadToOrg;
        private int surplusTime;
        private int listenerCount;
        /**
         * Boxed, so null means no code has been set yet, which no int value could show.
         */
        private Integer evaluateCode;
        /**
         * Public, so callers read and assign it directly; it has no getter or setter.
         */
        public EvaluateBean evaluateInfo;
        /**
         * Stays false until the app calls setEvaluated.
         */
        private boolean evaluated;

        public String get_id() {
            return _id;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getLiveclass() {
            return liveclass;
        }

        public String getShortDesc() {
            return shortDesc;
        }

        public void setShortDesc(String shortDesc) {
            this.shortDesc = shortDesc;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDuration() {
            return duration;
        }

        public FileCommonBean getFileCommon() {
            return fileCommon;
        }

        public void setFileCommon(FileCommonBean fileCommon) {
            this.fileCommon = fileCommon;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }

        public boolean isCollection() {
            return collection;
        }

        public void setCollection(boolean collection) {
            this.collection = collection;
        }

        public boolean isExpire() {
            return expire;
        }

        public boolean isUploadToOrg() {
            return uploadToOrg;
        }

        /**
         * One of the few setters, so the record can show a new upload state without reloading the
         * page.
         */
        public void setUploadToOrg(boolean uploadToOrg) {
            this.uploadToOrg = uploadToOrg;
        }

        public int getSurplusTime() {
            return surplusTime;
        }

        public int getListenerCount() {
            return listenerCount;
        }

        public Integer getEvaluateCode() {
            return evaluateCode;
        }

        public void setEvaluateCode(Integer evaluateCode) {
            this.evaluateCode = evaluateCode;
        }

        public boolean isEvaluated() {
            return evaluated;
        }

        public void setEvaluated(boolean evaluated) {
            this.evaluated = evaluated;
        }

        /**
         * The class's recording file: where it is stored and its cover.
         */
        public static class FileCommonBean implements Serializable {
            private String name;
            private String location;
            private String locationPath;
            private String cover;
            private int aiStatus;

            public String getName() {
                return name;
            }

            public String getLocation() {
                return location;
            }

            public String getLocationPath() {
                return locationPath;
            }

            public String getCover() {
                return cover;
            }

            public int getAiStatus() {
                return aiStatus;
            }

            /**
             * Lets the app change a recording's AI status on the shared record in place.
             */
            public void setAiStatus(int aiStatus) {
                this.aiStatus = aiStatus;
            }
        }
    }
}
