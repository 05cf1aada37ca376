/*
 * Holds the current question, with nested shapes for a submitted answer and a member's result.
 */
package cn.briretix.data;

import java.util.List;

/**
 * An in-class quiz.
 */
public class Quiz {
    /**
     * Null until the first question arrives, and null again after DataManager.release.
     */
    public Question question;

    /** A question is out and still running (state 1). */
    public boolean isStarting() {
        // For example, state 1 gives true, while any other state or no question gives false.
        return question != null && question.state == 1;
    }

    public static class Question {
        public int state;
        public int questionNum;
        public int answerItemCount;
        public List<Integer> answers;
    }

    public static class SubmittedAnswer {
        public String loginName;
        public int questionNum;
        public List<Integer> answers;
        public long speed;
    }

    public static class QuizResult {
        public int score;
        public long answerSpeed;
        public String uid;
    }
}
