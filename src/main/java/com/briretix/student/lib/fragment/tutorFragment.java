/*
 * Shows the questions-and-answers page by giving CommonWebFragment the URL that SingleUrlGetter
 * supplies.
 */
package com.briretix.student.lib.fragment;

import com.briretix.student.lib.fragment.pad.SingleUrlGetter;

/**
 * "My tutor": the questions-and-answers page.
 */
public class tutorFragment extends CommonWebFragment {
    @Override
    protected String pageUrl() {
        return SingleUrlGetter.tutorFragment();
    }
}
