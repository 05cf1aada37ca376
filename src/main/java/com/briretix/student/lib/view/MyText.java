/*
 * Holds both a text layout and a tag layout but attaches only the one matching textType; getTv,
 * setTextContent and the colour and size setters work through the matching TextView. Touches are
 * handled only while the activity's currentFunction is 2 for a text box or 6 for a tag. A move
 * past the touch slop drags the view by changing its layout margins, scaled by getRatio and kept
 * inside the page, and a release without a drag counts as a tap. The activity finds the view by
 * myId for deleting and for the text window, so setActivity and setMyId must come before any tap.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.util.Res;

/**
 * A text box (TEXT) or an annotation tag (TAG) on a marked page. While it can be edited it shows
 * a frame and a delete mark, can be dragged inside the page, and a tap on a text box opens the
 * text dialog; a tap on a closed one (with its tool chosen) opens it again. A tag hangs on a stem
 * whose foot (23.5dp, 73.5dp from the view's corner) is the tapped point.
 */
public class MyText extends RelativeLayout {
    public enum TextType {TEXT, TAG}

    public final TextType textType;
    public TextView tv;
    public TextView tag_tv_tagView;
    public RelativeLayout text_parent;
    public RelativeLayout tag_parent;
    private final ImageView deleteView;
    private final GradientDrawable frame = new GradientDrawable();
    private CheckHomeWorkActivity mActivity;
    /**
     * The key the activity uses to delete this view or to open its text window.
     */
    private String myId;
    private int pid;
    private boolean canEdited;
    private int xPosition;
    private int yPosition;
    /**
     * When this is null, a drag is bounded by the activity's imageLayer size instead.
     */
    private int[] currentWH;
    private int color = Color.rgb(251, 40, 2);
    private float fontSize = 18;
    /**
     * Raw screen coordinates are used because the view moves under the finger, which would shift
     * view-relative coordinates during the drag.
     */
    private float downRawX, downRawY;
    private int startLeft, startTop;
    private boolean dragging;

    public MyText(Context context, TextType textType) {
        super(context);
        this.textType = textType;
        int pad = Res.dp2px(context, 5);
        // The frame is a 1 dp green dashed line, with 4 dp dashes and 3 dp gaps.
        frame.setStroke(Res.dp2px(context, 1), Color.rgb(3, 199, 119), Res.dp2px(context, 4), Res.dp2px(context, 3));
        text_parent = new RelativeLayout(context);
        tv = new TextView(context);
        tv.setPadding(pad, pad, pad, pad);
        tv.setHint(R.string.text_box_hint);
        text_parent.addView(tv);
        tag_parent = new RelativeLayout(context);
        tag_tv_tagView = new TextView(context);
        tag_tv_tagView.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setCornerRadius(Res.dp2px(context, 14));
        tagBg.setStroke(Res.dp2px(context, 1), Color.rgb(250, 37, 36));
        tagBg.setColor(Color.WHITE);
        tag_tv_tagView.setBackground(tagBg);
        tag_parent.addView(tag_tv_tagView);
        // Only the layout for this type is attached, yet both stay fields and both receive colour
        // and size.
        if (textType == TextType.TEXT) {
            addView(text_parent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            // The tag needs an id so the stem can be placed BELOW it.
            tag_parent.setId(View.generateViewId());
            addView(tag_parent, new LayoutParams(LayoutParams.WRAP_CONTENT, Res.dp2px(context, 40)));
            View stem = new View(context);
            stem.setBackgroundColor(Color.rgb(250, 37, 36));
            // These numbers give the anchor in the class comment: the stem's centre is 22.5 + 1 =
            // 23.5 dp from the left, and its foot is 40 + 33.5 = 73.5 dp down.
            LayoutParams stemLp = new LayoutParams(Res.dp2px(context, 2), Res.dp2px(context, 33.5f));
            stemLp.leftMargin = Res.dp2px(context, 22.5f);
            stemLp.addRule(BELOW, tag_parent.getId());
            addView(stem, stemLp);
        }
        deleteView = new ImageView(context);
        deleteView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams deleteLp = new LayoutParams(Res.dp2px(context, 20), Res.dp2px(context, 20));
        deleteLp.addRule(ALIGN_PARENT_RIGHT);
        addView(deleteView, deleteLp);
        // mActivity and myId are read when the mark is clicked, not when the listener is set.
        deleteView.setOnClickListener(v -> mActivity.deleteTextOrTag(myId));
        setTextColor(color);
        // The view starts closed: canEdited is false and no frame or delete mark is shown.
        setGone();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Text boxes respond to tool 2 and tags to tool 6. Returning false under any other tool,
        // or with no activity, leaves the touch for the views below.
        int tool = textType == TextType.TEXT ? 2 : 6;
        if (mActivity == null || mActivity.currentFunction != tool) {
            return false;
        }
        LayoutParams lp = (LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startLeft = lp.leftMargin;
                startTop = lp.topMargin;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Screen movement is divided by the page's zoom. Example: a 100 px finger move at
                // ratio 2 shifts the margins by 50.
                float zoom = mActivity.getRatio();
                int dx = (int) ((event.getRawX() - downRawX) / zoom);
                int dy = (int) ((event.getRawY() - downRawY) / zoom);
                // Nothing moves until the page-scaled distance reaches the touch slop, so small
                // jitters still count as a tap.
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                // A closed view never moves, and dragging stays false, so releasing it counts as a
                // tap even after a long move.
                if (canEdited) {
                    dragging = true;
                    // Example: on an 800-wide page with a 200-wide view, maxLeft is 600, so
                    // startLeft 550 plus dx 100 is clamped to 600. If the view is wider than the
                    // page, the outer max pins it at 0.
                    int maxLeft = (currentWH != null ? currentWH[0] : mActivity.imageLayer.getWidth()) - getWidth();
                    int maxTop = (currentWH != null ? currentWH[1] : mActivity.imageLayer.getHeight()) - getHeight();
                    lp.leftMargin = Math.max(0, Math.min(startLeft + dx, maxLeft));
                    lp.topMargin = Math.max(0, Math.min(startTop + dy, maxTop));
                    setLayoutParams(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    onTap();
                }
                dragging = false;
                return true;
            // A cancel or any other action ends the drag without counting as a tap.
            default:
                dragging = false;
                return true;
        }
    }

    private void onTap() {
        // On the first tap, the activity closes the other boxes and tags, then this one opens.
        if (!canEdited) {
            mActivity.disableTextBoxOrTag();
            setCanEdited(true);
        } else if (textType == TextType.TEXT) {
            mActivity.showTextWidow(tv.getText().toString(), myId);
        }
    }

    public void setActivity(CheckHomeWorkActivity activity) {
        mActivity = activity;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /** Editable boxes show their frame and delete mark. */
    public void setCanEdited(boolean canEdited) {
        this.canEdited = canEdited;
        // Passing false only clears the flag; the frame and delete mark stay until setGone is
        // called.
        if (canEdited) {
            (textType == TextType.TEXT ? text_parent : tag_parent).setBackground(frame);
            deleteView.setVisibility(VISIBLE);
        }
    }

    public boolean getCanEdited() {
        return canEdited;
    }

    /** Hides the frame and the delete mark. */
    public void setGone() {
        // Both layouts are cleared, whichever one is attached.
        text_parent.setBackground(null);
        tag_parent.setBackground(null);
        deleteView.setVisibility(GONE);
    }

    /** Ends a drag that is under way. */
    public void disableActive() {
        dragging = false;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }

    /** The page's shown width and height, the bounds of a drag. */
    public void setCurrentWH(int[] currentWH) {
        this.currentWH = currentWH;
    }

    public void setTextColor(int color) {
        // Kept so getColor can report the colour without reading a TextView.
        this.color = color;
        tv.setTextColor(color);
        tag_tv_tagView.setTextColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setTextSize(float size) {
        fontSize = size;
        tv.setTextSize(size);
        tag_tv_tagView.setTextSize(size);
    }

    /**
     * Only records the value; unlike setTextSize, it leaves both TextViews unchanged.
     */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public float getFontSize() {
        return fontSize;
    }

    /** Uses assets/fonts/&lt;style&gt;.ttf when the app ships it; the default face otherwise. */
    public void setfontStyle(String style) {
        try {
            // Only the tag's TextView gets the typeface; a text box's tv keeps its own.
            tag_tv_tagView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + style + ".ttf"));
        } catch (RuntimeException e) {
            tag_tv_tagView.setTypeface(Typeface.DEFAULT);
        }
    }

    public void setTextContent(String text) {
        getTv().setText(text);
    }

    public TextView getTv() {
        return textType == TextType.TEXT ? tv : tag_tv_tagView;
    }
}
