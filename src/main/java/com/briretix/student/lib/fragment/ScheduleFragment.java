package com.briretix.student.lib.fragment;

/**
 * The day-finished marker type ScheduleFragment2 declares its list with.
 */
public class ScheduleFragment extends BaseFragment {

    public static class DayFinish {
    }
}
