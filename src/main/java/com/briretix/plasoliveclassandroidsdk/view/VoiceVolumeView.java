package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The voice-volume bar of a camera tile.
 */
public class VoiceVolumeView extends View {
    public VoiceVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
