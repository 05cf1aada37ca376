/*
 * The constructor reads the icons, backgrounds, label colours, text, text size and starting
 * checked state from the NavigButton attributes. It attaches the icon only when img is set and the
 * label only when its text is not empty. setChecked applies the checked state, and
 * dispatchSetPressed dims and activates the icon while the button is pressed. There are two
 * separate badges: showNews puts an 8 dp dot, found by the id nav_news, first in the layout, and
 * showNews2 appends a 6 dp dot held in the badge field.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;

/**
 * A checkable toolbar button: an icon (view) over an optional label. Checking swaps the icon, the
 * background and the label colour to their checked forms (imgP, bgP, textColorP); pressing marks
 * the icon activated.
 */
public class NavigButton extends LinearLayout {
    /** The icon. */
    public ImageView view;
    private final TextView textView;
    /**
     * If a checked form (imgP, bgP) is null, the unchecked one is shown in its place.
     */
    private Drawable img, imgP, bg, bgP;
    private int textColor, textColorP;
    private boolean checked;

    public NavigButton(Context context) {
        this(context, null);
    }

    public NavigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        view = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigButton);
        img = a.getDrawable(R.styleable.NavigButton_img);
        imgP = a.getDrawable(R.styleable.NavigButton_imgP);
        bg = a.getDrawable(R.styleable.NavigButton_bg);
        // Without a bg attribute, the background set in the layout or style becomes the unchecked
        // background.
        if (bg == null) {
            bg = getBackground();
        }
        bgP = a.getDrawable(R.styleable.NavigButton_bgP);
        textColor = a.getColor(R.styleable.NavigButton_textColor, Color.DKGRAY);
        // When textColorP is unset, it equals textColor, so checking does not change the label's
        // colour.
        textColorP = a.getColor(R.styleable.NavigButton_textColorP, textColor);
        textView.setText(a.getString(R.styleable.NavigButton_text));
        // The size is applied in px because getDimension already returns pixels. The 11 sp default
        // is turned into pixels the same way.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.NavigButton_android_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics())));
        boolean initialChecked = a.getBoolean(R.styleable.NavigButton_checked, false);
        a.recycle();
        // Without img the icon isn't attached, but setChecked still sets drawables on it.
        if (img != null) {
            addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        if (textView.getText().length() > 0) {
            addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Applies the starting look; the constructor has no other place that sets the icon,
        // background or label colour.
        setChecked(initialChecked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        view.setImageDrawable(checked && imgP != null ? imgP : img);
        Drawable background = checked && bgP != null ? bgP : bg;
        // setBackground is skipped only when bg and bgP are both null. If only bgP exists,
        // unchecking sets a null background and clears it.
        if (background != null || bgP != null) {
            setBackground(background);
        }
        textView.setTextColor(checked ? textColorP : textColor);
        // Lets selector drawables and children that follow the selected state match the checked
        // state.
        setSelected(checked);
    }

    public boolean getChecked() {
        return checked;
    }

    public void hideText() {
        // setText later does not undo this: the label stays GONE once hidden.
        textView.setVisibility(GONE);
    }

    public void setText(String text) {
        textView.setText(text);
        // The label is attached here when the constructor left it out because of empty text.
        if (textView.getParent() == null) {
            addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows or hides the badge dot over the button (new content behind it). */
    public void showNews(boolean show) {
        // Looked up by id, so repeated calls reuse the dot created the first time.
        View dot = findViewById(R.id.nav_news);
        if (dot == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            LayoutParams params = new LayoutParams(size, size);
            params.gravity = Gravity.END;
            dot = new View(getContext());
            dot.setId(R.id.nav_news);
            dot.setBackgroundResource(R.drawable.bg_nav_news);
            // Index 0 places the dot above the icon in this vertical layout, pushed to the end
            // side.
            addView(dot, 0, params);
        }
        dot.setVisibility(show ? VISIBLE : GONE);
    }

    public ImageView getImg() {
        return view;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        view.setActivated(pressed);
        // The icon is shown at 60% opacity while pressed.
        view.setAlpha(pressed ? 0.6f : 1f);
    }

    /** The unread badge: a small red dot after the label, shown or hidden. */
    public void showNews2(boolean show) {
        // Created on first use; the badge field stays null until then.
        if (badge == null) {
            badge = new View(getContext());
            badge.setBackgroundResource(R.drawable.bg_news_dot);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            // Added last, so it sits below the label in the vertical layout.
            addView(badge, size, size);
        }
        badge.setVisibility(show ? VISIBLE : GONE);
    }

    private View badge;
}
