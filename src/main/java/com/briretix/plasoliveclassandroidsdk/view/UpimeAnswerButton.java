/*
 * Every setter and the constructor call update, which recomputes background and text colour from
 * mode, theme mode and checked.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An option (A to F) or the submit button of the answer panel: checked options are filled, and the
 * theme mode (0 white, 1 other) picks the text colour.
 */
public class UpimeAnswerButton extends AppCompatTextView {
    public static final int MODE_OPTION = 0;
    public static final int MODE_SUBMIT = 1;
    /**
     * Defaults: an unchecked option in theme mode 0.
     */
    private int mode = MODE_OPTION;
    private int themeMode;
    private boolean checked;

    public UpimeAnswerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        update();
    }

    public void setMode(int mode) {
        this.mode = mode;
        update();
    }

    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
        update();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        update();
    }

    public boolean getChecked() {
        return checked;
    }

    private void update() {
        int text = themeMode == 0 ? Color.parseColor("#FF222222") : Color.WHITE;
        // A submit button is always filled blue with white text, whatever checked says; an option
        // only when checked.
        if (mode == MODE_SUBMIT || checked) {
            setBackgroundColor(Color.parseColor("#FF1E88E5"));
            setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            // Unfilled options take the theme colour: dark grey text in theme mode 0, white in any
            // other.
            setTextColor(text);
        }
    }
}
