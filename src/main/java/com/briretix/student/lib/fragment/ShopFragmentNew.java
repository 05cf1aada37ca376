/*
 * Gives CommonWebFragment the market address, built for a teacher (t) or otherwise a student (s).
 */
package com.briretix.student.lib.fragment;

import com.briretix.student.lib.fragment.pad.SingleUrlGetter;

/**
 * The course market page (phone).
 */
public class ShopFragmentNew extends CommonWebFragment {
    @Override
    protected String pageUrl() {
        return SingleUrlGetter.shopFragmentNew(appLike.isTeacher() ? "t" : "s");
    }
}
