/*
 * Hosts ClassDetailFragment in cl_container and hands it this activity's intent extras as
 * arguments. The fragment is created only when savedInstanceState is null, because after
 * recreation the fragment manager restores the existing one, and adding another would stack a
 * second copy.
 */
package com.briretix.student.lib.classfunction.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.BaseActivity;
import com.briretix.student.lib.classfunction.fragment.ClassDetailFragment;
import com.briretix.student.lib.util.FragmentUtils;

import org.apache.log4j.Logger;

public class ClassPhoneDetailActivity extends BaseActivity {
    /**
     * The logger is named after StudentClassDetailActivity, not this class.
     */
    Logger logger = Logger.getLogger(StudentClassDetailActivity.class);
    public static final String CLASS_MESSAGE = "class_message";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        if (savedInstanceState == null) {
            ClassDetailFragment fragment = new ClassDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentUtils.INSTANCE.replace(getSupportFragmentManager(), R.id.cl_container, fragment);
        }
    }
}
