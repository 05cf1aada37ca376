/*
 * An audio note chip built in code: a speaker icon and a duration label on a rounded green
 * background. Its context must be a CheckHomeWorkActivity, which the constructor casts and which
 * plays and deletes notes. A tap hands the activity this view, its sign and the path to play,
 * where an empty path means a local recording exists. A long press looks up the DeleteView with
 * the same sign, calls the activity's dismissDeleteIcon, then shows that icon. startAnim and
 * stopAnim pulse the speaker and keep isPlaying in step.
 */
package com.briretix.student.lib.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.util.Res;

import java.io.File;

/**
 * An audio note on a marked page: a speaker and the length. A tap plays or pauses it (the local
 * recording, or the quoted file's address when it has no local copy); a long press shows its
 * delete icon.
 */
public class AudioImageView extends LinearLayout {
    public String sign;
    public int pageId;
    public int xPosition;
    public int yPosition;
    public boolean isPlaying;
    public File file;
    private String location;
    private String locationPath;
    private String fileId;
    private int time;
    private final ImageView speaker;
    private final TextView durationText;
    private ObjectAnimator animator;

    public AudioImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Res.dp2px(context, 6);
        setPadding(pad, pad / 2, pad * 2, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(3, 199, 119));
        bg.setCornerRadius(Res.dp2px(context, 16));
        setBackground(bg);
        speaker = new ImageView(context);
        speaker.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        addView(speaker, Res.dp2px(context, 24), Res.dp2px(context, 24));
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        addView(durationText);
        // The cast throws ClassCastException for any other context, so this view can only be built
        // inside that activity.
        final CheckHomeWorkActivity activity = (CheckHomeWorkActivity) context;
        setOnClickListener(v -> {
            // A note with neither an existing local file nor an http location ignores taps.
            String path = getMP3Path();
            if (path == null) {
                return;
            }
            boolean local = file != null && file.exists();
            // An empty string marks the local case; otherwise the web address is passed, together
            // with the sign and this view.
            activity.playMp3Process(local ? "" : path, sign, this);
        });
        setOnLongClickListener(v -> {
            DeleteView delete = activity.getDeleteAudio(sign);
            if (delete != null) {
                activity.dismissDeleteIcon();
                delete.showDeleteIcon();
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /** Seconds as 12'' or 1'05''. */
    public void showDuration(int seconds) {
        // 65 gives 1'05'' and 12 gives 12''; String.format uses the default locale.
        durationText.setText(seconds >= 60 ? String.format("%d'%02d''", seconds / 60, seconds % 60) : seconds + "''");
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * What plays: the local recording when it exists, else the quoted file's web address; null
     * when there is neither.
     */
    public String getMP3Path() {
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        // Any location that starts with "http" counts; a non-empty location in any other form
        // yields null.
        if (!TextUtils.isEmpty(location) && location.startsWith("http")) {
            return location;
        }
        return null;
    }

    public void startAnim() {
        isPlaying = true;
        if (animator == null) {
            // Created once and reused: it fades between full and 30% alpha over 500 ms, reversing
            // without end until cancelled.
            animator = ObjectAnimator.ofFloat(speaker, "alpha", 1f, 0.3f);
            animator.setDuration(500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        // The guard keeps repeated calls from restarting the pulse.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopAnim() {
        isPlaying = false;
        if (animator != null) {
            animator.cancel();
        }
        // Cancel leaves alpha wherever it stopped, so it is reset to fully opaque.
        speaker.setAlpha(1f);
    }
}
