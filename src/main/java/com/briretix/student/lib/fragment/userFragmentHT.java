package com.briretix.student.lib.fragment;

import com.briretix.student.lib.fragment.pad.PersonalInfoFragment;

/**
 * Teacher "Me" tab: the same profile web page as the student's "My" tab.
 */
public class userFragmentHT extends PersonalInfoFragment {
}
