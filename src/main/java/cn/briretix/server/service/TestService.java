/*
 * Parses quiz channel commands by their first element into Quiz objects and passes each to its
 * callback; other codes go to the base service. Numbers are read through Number, so any numeric
 * boxing from the channel works. The code assumes well-formed lists: a short list or a wrong
 * element type throws instead of falling through to the base handling.
 */
package cn.briretix.server.service;

import cn.briretix.data.Quiz;
import cn.briretix.server.BaseService;
import cn.briretix.server.ServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The quiz channel: [1, questionNum, state, answerItemCount, [answers]] is a question,
 * [2, loginName, questionNum, [answers], speed] a submitted answer and [3, [[uid, score, speed], ...]]
 * the results.
 */
public class TestService extends BaseService {
    private static final int QUESTION = 1;
    private static final int ANSWER = 2;
    private static final int RESULT = 3;

    public TestService(ServiceCallback callback) {
        super(callback);
    }

    @Override
    protected void handle(List<Object> data) {
        int cmd = ((Number) data.get(0)).intValue();
        if (cmd == QUESTION) {
            Quiz.Question question = new Quiz.Question();
            question.questionNum = ((Number) data.get(1)).intValue();
            question.state = ((Number) data.get(2)).intValue();
            question.answerItemCount = ((Number) data.get(3)).intValue();
            // The answer list is cast unchecked, so its elements are not checked to be Integer
            // until a reader uses them.
            question.answers = (List<Integer>) data.get(4);
            onQuiz(question);
        } else if (cmd == ANSWER) {
            Quiz.SubmittedAnswer answer = new Quiz.SubmittedAnswer();
            answer.loginName = (String) data.get(1);
            answer.questionNum = ((Number) data.get(2)).intValue();
            answer.answers = (List<Integer>) data.get(3);
            // Speed is read as long, so large values are not cut down to int.
            answer.speed = ((Number) data.get(4)).longValue();
            onSubmitAnswer(answer);
        } else if (cmd == RESULT) {
            List<Quiz.QuizResult> results = new ArrayList<>();
            for (List<Object> item : (List<List<Object>>) data.get(1)) {
                Quiz.QuizResult result = new Quiz.QuizResult();
                // String.valueOf accepts a numeric or a string id alike; a null id becomes the
                // text "null".
                result.uid = String.valueOf(item.get(0));
                result.score = ((Number) item.get(1)).intValue();
                result.answerSpeed = ((Number) item.get(2)).longValue();
                results.add(result);
            }
            onQuizResult(results);
        } else {
            super.handle(data);
        }
    }
}
