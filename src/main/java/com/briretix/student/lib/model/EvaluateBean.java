/*
 * Serializable holder for evaluation data: a role type plus a list of Rs entries. Each entry
 * carries two durations, two scores, the evaluated party's id, type and role type, a comment and
 * tags. The sample in the class comment shows one entry.
 */
package com.briretix.student.lib.model;

import java.io.Serializable;
import java.util.List;

public class EvaluateBean implements Serializable {

    /**
     * rs : [{"onlineDuration":1813,"onstageDuration":900,"scoreFromClass":0,"evaluatedId":0,"evaluatedType":1,"evaluatedRoleType":0,"scoreFromEvaluation":3,"comment":"","tags":[]}]
     */
    private int roleType;
    /**
     * Null until setRs is called. The setter keeps the given list itself, so later changes to that
     * list show up here.
     */
    private List<Rs> rs;


    public void setRs(List<Rs> rs) {
        this.rs = rs;
    }

    public List<Rs> getRs() {
        return rs;
    }

    /**
     * roleType stays 0 when it is never set.
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getRoleType() {
        return roleType;
    }

    /**
     * Static nested and Serializable, so a list of entries can be serialized together with the
     * outer bean.
     */
    public static class Rs implements Serializable {

        private int onlineDuration;
        private int onstageDuration;
        private int scoreFromClass;
        /**
         * The only long field, unlike the int counters around it.
         */
        private long evaluatedId;
        private int evaluatedType;
        private int evaluatedRoleType;
        private int scoreFromEvaluation;
        /**
         * comment and tags stay null unless they are set; the sample carries an empty string and
         * an empty list.
         */
        private String comment;
        private List<String> tags;

        public int getScoreFromClass() {
            return scoreFromClass;
        }

        public void setScoreFromClass(int scoreFromClass) {
            this.scoreFromClass = scoreFromClass;
        }

        public int getOnstageDuration() {
            return onstageDuration;
        }

        public void setOnstageDuration(int onstageDuration) {
            this.onstageDuration = onstageDuration;
        }

        public int getOnlineDuration() {
            return onlineDuration;
        }

        public void setOnlineDuration(int onlineDuration) {
            this.onlineDuration = onlineDuration;
        }

        public void setEvaluatedId(long evaluatedId) {
            this.evaluatedId = evaluatedId;
        }

        public long getEvaluatedId() {
            return evaluatedId;
        }

        public void setEvaluatedType(int evaluatedType) {
            this.evaluatedType = evaluatedType;
        }

        public int getEvaluatedType() {
            return evaluatedType;
        }

        public void setEvaluatedRoleType(int evaluatedRoleType) {
            this.evaluatedRoleType = evaluatedRoleType;
        }

        public int getEvaluatedRoleType() {
            return evaluatedRoleType;
        }

        public void setScoreFromEvaluation(int scoreFromEvaluation) {
            this.scoreFromEvaluation = scoreFromEvaluation;
        }

        public int getScoreFromEvaluation() {
            return scoreFromEvaluation;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
