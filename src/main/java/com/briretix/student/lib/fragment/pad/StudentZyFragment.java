package com.briretix.student.lib.fragment.pad;

import com.briretix.student.lib.fragment.CommonWebFragment;

/**
 * The pad homework tab: the homework page.
 */
public class StudentZyFragment extends CommonWebFragment {
    @Override
    protected String pageUrl() {
        return SingleUrlGetter.studentZyFragment();
    }
}
