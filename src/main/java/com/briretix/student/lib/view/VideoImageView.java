/*
 * Builds a rounded blue badge in code with two white lines: the length beside a play icon, and a
 * state line that is hidden whenever it has no text. Compression progress and review state write
 * to the same state line, so the later call wins. The context must be a CheckHomeWorkActivity,
 * which the click and long-press handlers use for the toast, the broadcast and the delete view.
 * Sign, position, page, file id, path and length are plain fields the caller sets and reads back.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;

import java.io.File;

/**
 * A video note on a marked page: a play mark, the length and a state line (compressing progress
 * or review state). A tap plays the local file, or asks the screen to play the uploaded one; a
 * long press shows its delete icon.
 */
public class VideoImageView extends LinearLayout {
    /**
     * Key the activity uses to look up this note's delete view.
     */
    private String sign;
    /**
     * Position and page are only stored; nothing here places the view by them.
     */
    private int xPosition;
    private int yPosition;
    private int pageId;
    private String fileId;
    private String path;
    private int time;
    /** Review state of the uploaded video: 0 under review, 1 passed, 2 refused, -1 unknown. */
    private int examineState = -1;
    /**
     * Starts at 100, so a note that was never compressed counts as done and can be played.
     */
    private int compressProgress = 100;
    private final TextView videoText;
    private final TextView stateText;

    public VideoImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = Res.dp2px(context, 6);
        // Sides get twice the vertical padding; if dp2px returns 12, that is 24 px left and right
        // and 12 px top and bottom.
        setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(22, 149, 243));
        bg.setCornerRadius(Res.dp2px(context, 8));
        setBackground(bg);
        videoText = new TextView(context);
        videoText.setTextColor(Color.WHITE);
        videoText.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_media_play, 0, 0, 0);
        videoText.setGravity(Gravity.CENTER_VERTICAL);
        addView(videoText);
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setTextSize(11);
        stateText.setVisibility(GONE);
        addView(stateText);
        // Any other kind of context fails this cast at construction.
        final CheckHomeWorkActivity activity = (CheckHomeWorkActivity) context;
        setOnClickListener(v -> play(activity));
        setOnLongClickListener(v -> {
            // Null when the activity holds no delete view for this sign, and then the press does
            // nothing visible.
            DeleteView delete = activity.getDeleteVideo(sign);
            if (delete != null) {
                // Hides the delete icons the activity is showing before showing this one.
                activity.dismissDeleteIcon();
                delete.showDeleteIcon();
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    private void play(CheckHomeWorkActivity activity) {
        // Only 0 to 99 counts as compressing; for example 45 shows the toast, while -1 (failed)
        // and 100 fall through and try the local file.
        if (compressProgress >= 0 && compressProgress < 100) {
            ToastUtil.showShort(activity, R.string.voide_compressing);
        } else if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            FunctionUtil.playLocalVideo(path, activity);
        } else if (!TextUtils.isEmpty(fileId)) {
            // The screen answers this with a review-state toast or the player.
            activity.sendBroadcast(new Intent("file get info").putExtra("status", examineState).putExtra("fileId", fileId));
        }
    }

    /** Compression progress in percent; 100 is done and -1 failed. */
    public void onCompress(int progress) {
        // Stored first, so play() judges by the same value the state line shows.
        compressProgress = progress;
        // For example, 100 hides the line, -1 shows the failure text and 37 shows the progress
        // text with 37.
        if (progress >= 100) {
            showState(null);
        } else if (progress < 0) {
            showState(getContext().getString(R.string.video_compress_failed));
        } else {
            showState(getContext().getString(R.string.video_compress_progress, progress));
        }
    }

    public void setExamineState(int state) {
        // State 1, -1 and any other value hide the line, which also clears any compression text
        // shown there.
        examineState = state;
        if (state == 0) {
            showState(getContext().getString(R.string.examining_video));
        } else if (state == 2) {
            showState(getContext().getString(R.string.refuse_video));
        } else {
            showState(null);
        }
    }

    private void showState(String text) {
        stateText.setText(text);
        // Null makes the line GONE, so it takes no space under the length.
        stateText.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setVideoText(String text) {
        videoText.setText(text);
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getxPosition() {
        return xPosition;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public int getyPosition() {
        return yPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
