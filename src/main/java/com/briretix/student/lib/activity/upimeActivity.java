package com.briretix.student.lib.activity;

import com.briretix.plasoliveclassandroidsdk.newupime.FlutterUpimeActivity;

/**
 * The live class of the old protocol (AppLike.startUpime): the SDK's class screen, reading the
 * same extra_* extras.
 */
public class upimeActivity extends FlutterUpimeActivity {
}
