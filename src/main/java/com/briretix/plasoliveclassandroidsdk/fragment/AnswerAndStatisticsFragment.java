/*
 * Shows the class test state on a white panel built in code: the two buttons forward to the
 * AnswerPageEvent the host sets, and a text line is redrawn from DataManager whenever the quiz
 * subject emits. showQuiz reads the current quiz and counts users that have a quiz result, while
 * endQuiz sends an endQuiz test request for the running question. The click handlers call the
 * listener with no null check, so setAnswerPageEvent must run before either button is tapped.
 */
package com.briretix.plasoliveclassandroidsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.Quiz;
import cn.briretix.data.User;
import cn.briretix.server.req.Request;

import com.briretix.plasoliveclassandroidsdk.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The class test panel: the running question and how many have answered. It can be hidden (the
 * board then shows a small icon) or left; leaving a running quiz ends it.
 */
public class AnswerAndStatisticsFragment extends Fragment {
    /**
     * Implemented by the host: hide is called by the hide button and exit by the close button.
     */
    public interface AnswerPageEvent {
        void hide();

        void exit();
    }

    private AnswerPageEvent answerPageEvent;
    private TextView tvQuiz;

    public void setAnswerPageEvent(AnswerPageEvent answerPageEvent) {
        this.answerPageEvent = answerPageEvent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(inflater.getContext());
        Button hide = new Button(inflater.getContext());
        hide.setText(R.string.board_hide);
        hide.setOnClickListener(v -> answerPageEvent.hide());
        Button exit = new Button(inflater.getContext());
        exit.setText(R.string.board_close);
        exit.setOnClickListener(v -> answerPageEvent.exit());
        bar.addView(hide);
        bar.addView(exit);
        root.addView(bar);
        tvQuiz = new TextView(inflater.getContext());
        tvQuiz.setTextColor(0xFF333333);
        root.addView(tvQuiz);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws the current state once before subscribing, so the panel is filled even if no quiz
        // event ever comes.
        showQuiz();
        // Disposed with the view lifecycle; the emitted quiz is ignored and showQuiz reads
        // DataManager again instead.
        SubjectManager.getInstance().subjectQuiz()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(quiz -> showQuiz());
    }

    private void showQuiz() {
        Quiz quiz = DataManager.getInstance().getQuiz();
        if (!quiz.isStarting()) {
            tvQuiz.setText(R.string.board_quiz_none);
            return;
        }
        // Counts users whose quizResult is set; e.g. 30 users with 12 results shows the question
        // number with 12 and 30.
        int answered = 0;
        for (User user : DataManager.getInstance().getUsers()) {
            if (user.quizResult != null) {
                answered++;
            }
        }
        tvQuiz.setText(getString(R.string.board_quiz_state, quiz.question.questionNum, answered, DataManager.getInstance().getUsers().size()));
    }

    /** Ends the running question for the whole class. */
    public void endQuiz() {
        Quiz quiz = DataManager.getInstance().getQuiz();
        if (!quiz.isStarting()) {
            return;
        }
        // Captured now, so the request carries the number of the question running at the time of
        // the call.
        final int questionNum = quiz.question.questionNum;
        // A test-method request whose parameters name the action endQuiz and the question; nothing
        // is sent when no quiz is running.
        new Request() {
            @Override
            public Method getMethod() {
                return Method.test;
            }

            @Override
            public Object getParameter() {
                Map<String, Object> map = new HashMap<>();
                map.put("name", "endQuiz");
                map.put("questionNum", questionNum);
                return map;
            }
        }.send();
    }
}
