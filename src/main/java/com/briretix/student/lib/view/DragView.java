/*
 * Places a mark view on the activity's imageLayer at default margins and, except for delete icons,
 * lets the user drag it. A drag turns raw finger movement into layer units through the activity's
 * ratio and clamps the margins to the bounds. It can snap to the nearer side edge on release.
 * onMoved then stores the new place on the view and writes it, rescaled to a page 500 units wide,
 * into the matching command in CmdsUtils. Audio and video notes shift their delete icon by the
 * same offset. Marks are set up through Builder, whose activity and view must be set.
 */
package com.briretix.student.lib.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.util.CmdsUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a mark on the page layer at a given place and lets the user drag it there. Types: 10 sign
 * or seal, 11 audio note, 12 audio delete icon, 13 video note, 14 video delete icon. A dragged
 * mark keeps its new place: in its view and in its saved command, and a note takes its delete
 * icon along.
 */
public class DragView {
    public static final int TYPE_SIGN = 10;
    public static final int TYPE_AUDIO = 11;
    public static final int TYPE_AUDIO_DELETE = 12;
    public static final int TYPE_VIDEO = 13;
    public static final int TYPE_VIDEO_DELETE = 14;

    /**
     * Kept for the listener, which reads the activity, bounds and snap setting on every touch.
     */
    private final Builder builder;

    private DragView(Builder builder) {
        this.builder = builder;
        View view = builder.view;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = builder.defaultLeft;
        lp.topMargin = builder.defaultTop;
        // addView throws for a view that has a parent, so an attached view only gets new params.
        if (view.getParent() == null) {
            builder.activity.imageLayer.addView(view, lp);
        } else {
            view.setLayoutParams(lp);
        }
        // Delete icons get no listener; they move only with their note.
        if (builder.type != TYPE_AUDIO_DELETE && builder.type != TYPE_VIDEO_DELETE) {
            view.setOnTouchListener(new DragListener());
        }
    }

    public static class Builder {
        private CheckHomeWorkActivity activity;
        private int defaultLeft;
        private int defaultTop;
        /**
         * Any value of 0 or less means the layer's size at drag time is used.
         */
        private int maxWidth = -1;
        private int maxHeight = -1;
        private boolean needNearEdge;
        private View view;
        private int type;

        public Builder setActivity(CheckHomeWorkActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultLeft(int left) {
            this.defaultLeft = left;
            return this;
        }

        public Builder setDefaultTop(int top) {
            this.defaultTop = top;
            return this;
        }

        /** Bounds of the drag; without them the layer's size is used. */
        public Builder setMaxWH(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        /** After a drag the mark snaps to the nearer left or right edge. */
        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setView(View view, int type) {
            this.view = view;
            this.type = type;
            return this;
        }

        public DragView build() {
            return new DragView(this);
        }
    }

    private class DragListener implements View.OnTouchListener {
        /**
         * These record the finger and margins at ACTION_DOWN; each move is measured from them, not
         * step by step.
         */
        private float downRawX, downRawY;
        private int startLeft, startTop;
        private boolean moved;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            // Raw pixels are divided by this, so a 60 px drag at ratio 2 moves the margin 30.
            float zoom = builder.activity.getRatio();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startLeft = lp.leftMargin;
                    startTop = lp.topMargin;
                    moved = false;
                    // Returning false on down leaves the view's own click and long-press handling
                    // in place until a drag begins.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = (event.getRawX() - downRawX) / zoom;
                    float dy = (event.getRawY() - downRawY) / zoom;
                    // dx and dy are already divided by zoom, so the slop is compared in layer
                    // units.
                    if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                        return false;
                    }
                    if (!moved) {
                        // The view's own tap and long-press handling stops once a drag starts.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        v.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    moved = true;
                    int maxW = builder.maxWidth > 0 ? builder.maxWidth : builder.activity.imageLayer.getWidth();
                    int maxH = builder.maxHeight > 0 ? builder.maxHeight : builder.activity.imageLayer.getHeight();
                    // Each axis stays between 0 and the bound minus the view size: bound 500, view
                    // 100 and an attempted 450 give 400.
                    lp.leftMargin = clamp(startLeft + (int) dx, maxW - v.getWidth());
                    lp.topMargin = clamp(startTop + (int) dy, maxH - v.getHeight());
                    v.setLayoutParams(lp);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release without a drag returns false, so the view's click handling
                    // completes.
                    if (!moved) {
                        return false;
                    }
                    if (builder.needNearEdge) {
                        int maxWidth = builder.maxWidth > 0 ? builder.maxWidth : builder.activity.imageLayer.getWidth();
                        // A centre left of the middle snaps to 0, otherwise to the right edge.
                        // With width 500 and a 100 view at 160, the centre 210 is below 250, so it
                        // goes to 0.
                        lp.leftMargin = lp.leftMargin + v.getWidth() / 2 < maxWidth / 2 ? 0 : maxWidth - v.getWidth();
                        v.setLayoutParams(lp);
                    }
                    // The offsets are measured after any snap, so delete icons end up exactly
                    // beside their note.
                    onMoved(v, lp.leftMargin, lp.topMargin, lp.leftMargin - startLeft, lp.topMargin - startTop);
                    return true;
                default:
                    // Other actions are consumed only while a drag is under way.
                    return moved;
            }
        }
    }

    private static int clamp(int value, int max) {
        // A negative max, where the view is larger than the bounds, pins the value at 0.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private void onMoved(View v, int left, int top, int dx, int dy) {
        CheckHomeWorkActivity activity = builder.activity;
        // Converts layer pixels to page units on a 500-wide page: width 1000 gives ratio 2, so
        // left 300 becomes 150.
        float ratio = activity.getCurrentWidth() / 500f;
        if (v instanceof ImageViewSign) {
            ImageViewSign sign = (ImageViewSign) v;
            sign.setxPosition(left);
            sign.setyPosition(top);
            sign.setMove(true);
            // Only sign commands add the activity's point offsets; audio and video commands store
            // the scaled margins as they are.
            updateCommand(sign.getmyId(), left / ratio + CheckHomeWorkActivity.pointOffsetX,
                    top / ratio + CheckHomeWorkActivity.pointOffsetY);
        } else if (v instanceof AudioImageView) {
            AudioImageView audio = (AudioImageView) v;
            audio.setxPosition(left);
            audio.setyPosition(top);
            updateCommand(audio.sign, left / ratio, top / ratio);
            moveWith(activity.getDeleteAudio(audio.sign), dx, dy);
        } else if (v instanceof VideoImageView) {
            VideoImageView video = (VideoImageView) v;
            video.setxPosition(left);
            video.setyPosition(top);
            updateCommand(video.getSign(), left / ratio, top / ratio);
            moveWith(activity.getDeleteVideo(video.getSign()), dx, dy);
        }
    }

    private static void moveWith(DeleteView delete, int dx, int dy) {
        // A missing icon, or one not laid out in a RelativeLayout, stays where it is.
        if (delete == null || !(delete.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) delete.getLayoutParams();
        lp.leftMargin += dx;
        lp.topMargin += dy;
        delete.setLayoutParams(lp);
        // The icon's stored position follows its new margins.
        delete.setxPosition(lp.leftMargin);
        delete.setyPosition(lp.topMargin);
    }

    /**
     * Rewrites the position (element 5) of the saved command with this id; commands without a
     * position (seals) are left alone.
     */
    @SuppressWarnings("unchecked")
    private static void updateCommand(String id, float x, float y) {
        CmdsUtils cmds = CmdsUtils.getInstance();
        // indexPoint and cmdsList are parallel, so the id's index in one names the command in the
        // other. An unknown id or an index past the list changes nothing.
        int index = cmds.indexPoint.indexOf(id);
        if (index < 0 || index >= cmds.cmdsList.size()) {
            return;
        }
        Object cmd = cmds.cmdsList.get(index);
        try {
            if (cmd instanceof String) {
                JSONArray array = new JSONArray((String) cmd);
                if (array.length() > 5) {
                    // Element 5 becomes a nested JSON array of the two floats, and the entry is
                    // replaced by the re-serialised string.
                    array.put(5, new JSONArray().put(x).put(y));
                    cmds.cmdsList.set(index, array.toString());
                }
            } else if (cmd instanceof List && ((List<Object>) cmd).size() > 5) {
                // List commands are copied, edited and put back. Here the position is the string
                // "[x,y]", so x 150.0 and y 40.5 give "[150.0,40.5]", unlike the nested array used
                // for string commands.
                List<Object> list = new ArrayList<>((List<Object>) cmd);
                list.set(5, "[" + x + "," + y + "]");
                cmds.cmdsList.set(index, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
