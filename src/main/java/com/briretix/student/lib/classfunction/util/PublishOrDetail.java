package com.briretix.student.lib.classfunction.util;

import android.content.Context;
import android.content.Intent;

import com.briretix.student.lib.activity.StudyCenterActivity;

/**
 * Opens a quiz page (publish, detail or a student's paper) in the study centre's exam page.
 */
public class PublishOrDetail {
    public static void goToExam(Context context, String url) {
        Intent intent = new Intent(context, StudyCenterActivity.class);
        intent.putExtra("fragment_content", StudyCenterActivity.CLASS_EXAM);
        intent.putExtra(StudyCenterActivity.EXTRA_EXAM_PATH, url);
        context.startActivity(intent);
    }
}
