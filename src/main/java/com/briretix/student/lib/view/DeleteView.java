/*
 * The delete icon for an audio or video note. It is INVISIBLE, keeping its layout space, until
 * showDeleteIcon. Its context must be a CheckHomeWorkActivity. A tap while shown deletes the audio
 * note when the activity's audio lookup for this sign returns this very view, and otherwise the
 * video note with that sign. DragView reads and moves the position fields along with the note.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.widget.ImageView;

import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.util.Res;

/**
 * The delete icon next to an audio or video note (same sign). Hidden until the note is long
 * pressed; a tap on the shown icon deletes the note.
 */
public class DeleteView extends ImageView {
    public boolean deleteIsVisible;
    private String sign;
    private int xPosition;
    private int yPosition;
    private int pageId;

    public DeleteView(Context context) {
        super(context);
        setImageResource(android.R.drawable.ic_delete);
        int size = Res.dp2px(context, 28);
        setMinimumWidth(size);
        setMinimumHeight(size);
        final CheckHomeWorkActivity activity = (CheckHomeWorkActivity) context;
        setOnClickListener(v -> {
            // Taps on the hidden icon are ignored.
            if (!deleteIsVisible) {
                return;
            }
            // An identity check: a video icon sharing the sign is not the audio lookup's result,
            // so it goes to deleteVideo.
            if (activity.getDeleteAudio(sign) == this) {
                activity.deleteAudio(sign);
            } else {
                activity.deleteVideo(sign);
            }
        });
        dismissDeleteIcon();
    }

    public void showDeleteIcon() {
        deleteIsVisible = true;
        setVisibility(VISIBLE);
    }

    public void dismissDeleteIcon() {
        deleteIsVisible = false;
        setVisibility(INVISIBLE);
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
}
