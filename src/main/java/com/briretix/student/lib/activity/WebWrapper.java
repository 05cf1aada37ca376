/*
 * Static launch helpers that point a caller-built intent at a fixed activity class and start it,
 * keeping the caller's extras. setClass replaces any component already on the intent. The Context
 * variant of startP403RecordForResult casts the context to Activity. The Fragment variants use the
 * host activity for the class but call the fragment's own startActivityForResult, so the result is
 * delivered to that fragment's onActivityResult.
 */
package com.briretix.student.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.briretix.plasoliveclassandroidsdk.MiniLessonActivity;

public class WebWrapper {
    public static void startP403Player(Context ctx, Intent intent) {
        intent.setClass(ctx, p403player_n.class);
        ctx.startActivity(intent);
    }

    public static void startP403Record(Context ctx, Intent intent) {
        intent.setClass(ctx, p403recorder_n.class);
        ctx.startActivity(intent);
    }

    public static void startP403RecordForResult(Context ctx, Intent intent, int requestCode) {
        // ctx must be an Activity here, because startActivityForResult exists only on Activity;
        // any other Context fails the cast.
        intent.setClass(ctx, p403recorder_n.class);
        ((Activity)ctx).startActivityForResult(intent, requestCode);
    }


    public static void startP403RecordForResult(Fragment ctx, Intent intent, int requestCode) {
        // The fragment must be attached, since its host activity is used as the context for
        // setClass.
        intent.setClass(ctx.getActivity(), p403recorder_n.class);
        ctx.startActivityForResult(intent, requestCode);
    }

    public static void startMiniCourseMakerForResult(Fragment ctx, Intent intent, int requestCode) {
        intent.setClass(ctx.getActivity(), MiniLessonActivity.class);
        ctx.startActivityForResult(intent, requestCode);
    }
}
