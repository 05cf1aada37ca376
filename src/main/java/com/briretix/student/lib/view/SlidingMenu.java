package com.briretix.student.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A swipe-to-reveal row: one horizontal child holding the content (as wide as the row) and a menu
 * beside it. A swipe past half the menu opens it; a tap on the content reports a click, or closes
 * the menu when it is open.
 */
public class SlidingMenu extends HorizontalScrollView {

    public interface CustomOnClickListener {
        void onClick();
    }

    private CustomOnClickListener customOnClickListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setCustomOnClickListener(CustomOnClickListener listener) {
        customOnClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen()) {
                    closeMenu();
                } else if (customOnClickListener != null) {
                    customOnClickListener.onClick();
                }
            }
        });
    }

    private View content() {
        return ((ViewGroup) getChildAt(0)).getChildAt(0);
    }

    private int menuWidth() {
        return ((ViewGroup) getChildAt(0)).getChildAt(1).getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        content().getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
        }
        return handled;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }
}
