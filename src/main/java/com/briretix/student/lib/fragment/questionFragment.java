package com.briretix.student.lib.fragment;

import com.briretix.student.lib.fragment.pad.TutorFragmentS;

/**
 * Teacher "Q&A" tab: the questions-and-answers web page, as on the student's tutor tab (the
 * class area's QuestionFragment is one class's questions and needs that class).
 */
public class questionFragment extends TutorFragmentS {

    @Override
    public String getName() {
        return "答疑";
    }
}
