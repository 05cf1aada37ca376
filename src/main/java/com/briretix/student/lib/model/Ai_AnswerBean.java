package com.briretix.student.lib.model;

import java.util.List;

/**
 * One answer region of an AI marking reply: its box as eight numbers "x0,y0,x1,y1,x2,y2,x3,y3"
 * (top-left, top-right, bottom-right, bottom-left), the recognised candidates and an error code.
 */
public class Ai_AnswerBean {
    private String boundingBox;
    private List<Candidates> candidates;
    private int errorCode;

    public String getBoundingBox() {
        return boundingBox;
    }

    public List<Candidates> getCandidates() {
        return candidates;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static class Candidates {
        private String answer = "";
        private String content;
        private int errorCode;

        public String getAnswer() {
            return answer;
        }

        public String getContent() {
            return content;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
