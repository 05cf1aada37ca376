package com.briretix.student.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.briretix.student.lib.activity.CheckHomeWorkActivity;

/**
 * The page being marked: holds the page's DrawingView and the marks placed on it (signs, seals,
 * notes, text boxes, tags, AI answers). While it takes touches, a tap places the current tool's
 * mark: a tick or cross (sign type 0 or 1) for tools 4 and 5, a text box or tag for tools 2 and 6.
 */
public class ImageLayer extends RelativeLayout {
    private CheckHomeWorkActivity mActivity;
    private boolean canTouch;
    private int signType;
    private float downX, downY;
    private final int touchSlop;

    public ImageLayer(Context context) {
        this(context, null);
    }

    public ImageLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setActivity(CheckHomeWorkActivity activity) {
        mActivity = activity;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch || mActivity == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    onTap((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(int x, int y) {
        int function = mActivity.currentFunction;
        if (function == 4 || function == 5) {
            int[] wh = mActivity.getCurrentWH();
            // Same edge rule as a tap on a placed sign: pulled back by half the sign size.
            if (x + mActivity.signLayoutWidth > wh[0]) {
                x = wh[0] - mActivity.signLayoutWidth / 2;
            }
            if (y + mActivity.signLayoutHeight > wh[1]) {
                y = wh[1] - mActivity.signLayoutHeight / 2;
            }
            mActivity.addSign(x, y, signType, true);
        } else if (function == 2 || function == 6) {
            // A tap while a box or tag is still open only closes it.
            if (!mActivity.canAddTextBoxOrTag()) {
                mActivity.addText(x, y);
            }
        } else {
            mActivity.resetBubble();
        }
    }
}
