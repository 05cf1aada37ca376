/*
 * Builds a picker panel of four font-size buttons and twelve color swatches. Tapping a size stores
 * it in text_size and recolors the size labels so that only the chosen one is highlighted. Tapping
 * a swatch stores the color, pushes it at once to the host CheckHomeWorkActivity, and swaps the
 * swatch backgrounds so that only the chosen one looks selected. The size is not pushed anywhere
 * and must be read through getText_size. setmActivity has to be called before any swatch is
 * tapped, because setColor uses the activity.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;

public class TextColorSizeLayoutTeacher extends RelativeLayout implements View.OnClickListener {
    /**
     * Starting color, the same value that swatch view4 sets.
     */
    private int text_color = Color.parseColor("#fb2802");
    /**
     * Starting size, equal to the textsize18 option.
     */
    private int text_size = 18;
    private CheckHomeWorkActivity mActivity;

    private TextView textsize14, textsize18, textsize24, textsize32;
    private View view1, view2, view3, view4, view5, view6, view7, view8, view9, view10, view11, view12;
    /**
     * Label color that marks the chosen size; uncheckText sets the other labels to a fixed
     * unselected color.
     */
    private int selectColor = Color.parseColor("#02bf73");

    public TextColorSizeLayoutTeacher(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Used when the panel is declared in an XML layout; both constructors inflate the same child
     * views.
     */
    public TextColorSizeLayoutTeacher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the panel's children directly into this RelativeLayout, so the findViewById
        // calls below search within it.
        LayoutInflater.from(context).inflate(R.layout.layout_textsize_teacher, this);

        textsize14 = findViewById(R.id.textsize14);
        textsize18 = findViewById(R.id.textsize18);
        textsize24 = findViewById(R.id.textsize24);
        textsize32 = findViewById(R.id.textsize32);

        textsize14.setOnClickListener(this);
        textsize18.setOnClickListener(this);
        textsize24.setOnClickListener(this);
        textsize32.setOnClickListener(this);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        view7 = findViewById(R.id.view7);
        view8 = findViewById(R.id.view8);
        view9 = findViewById(R.id.view9);
        view10 = findViewById(R.id.view10);
        view11 = findViewById(R.id.view11);
        view12 = findViewById(R.id.view12);

        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);
        view7.setOnClickListener(this);
        view8.setOnClickListener(this);
        view9.setOnClickListener(this);
        view10.setOnClickListener(this);
        view11.setOnClickListener(this);
        view12.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every branch runs in the same order: store the value, reset the whole group to
            // unselected, then highlight the tapped item. Resetting after highlighting would wipe
            // out the highlight.
            case R.id.textsize14:
                setTextSize(14);
                uncheckText();
                textsize14.setTextColor(selectColor);
                break;
            case R.id.textsize18:
                setTextSize(18);
                uncheckText();
                textsize18.setTextColor(selectColor);
                break;
            case R.id.textsize24:
                setTextSize(24);
                uncheckText();
                textsize24.setTextColor(selectColor);
                break;
            case R.id.textsize32:
                setTextSize(32);
                uncheckText();
                textsize32.setTextColor(selectColor);
                break;
            // view1 uses its own green and white backgrounds for selected and normal, unlike the
            // numbered selected and normal pairs of the other swatches.
            case R.id.view1:
                setColor(Color.parseColor("#ffffff"));
                uncheckColorView();
                view1.setBackgroundResource(R.drawable.color_bg1_green);
                break;
            case R.id.view2:
                setColor(Color.parseColor("#abccc7"));
                uncheckColorView();
                view2.setBackgroundResource(R.drawable.color_bg2_selected);
                break;
            case R.id.view3:
                setColor(Color.parseColor("#1e1f22"));
                uncheckColorView();
                view3.setBackgroundResource(R.drawable.color_bg3_selected);
                break;
            case R.id.view4:
                setColor(Color.parseColor("#fb2802"));
                uncheckColorView();
                view4.setBackgroundResource(R.drawable.color_bg4_selected);
                break;
            case R.id.view5:
                setColor(Color.parseColor("#ff5800"));
                uncheckColorView();
                view5.setBackgroundResource(R.drawable.color_bg5_selected);
                break;
            case R.id.view6:
                setColor(Color.parseColor("#fdd506"));
                uncheckColorView();
                view6.setBackgroundResource(R.drawable.color_bg6_selected);
                break;
            case R.id.view7:
                setColor(Color.parseColor("#96cd3b"));
                uncheckColorView();
                view7.setBackgroundResource(R.drawable.color_bg7_selected);
                break;
            case R.id.view8:
                setColor(Color.parseColor("#2ad7d0"));
                uncheckColorView();
                view8.setBackgroundResource(R.drawable.color_bg8_selected);
                break;
            case R.id.view9:
                setColor(Color.parseColor("#1695f3"));
                uncheckColorView();
                view9.setBackgroundResource(R.drawable.color_bg9_selected);
                break;
            case R.id.view10:
                setColor(Color.parseColor("#5292bf"));
                uncheckColorView();
                view10.setBackgroundResource(R.drawable.color_bg10_selected);
                break;
            case R.id.view11:
                setColor(Color.parseColor("#b25acd"));
                uncheckColorView();
                view11.setBackgroundResource(R.drawable.color_bg11_selected);
                break;
            case R.id.view12:
                setColor(Color.parseColor("#fb999b"));
                uncheckColorView();
                view12.setBackgroundResource(R.drawable.color_bg12_selected);
                break;
        }
    }



    /**
     * Current color; it keeps text_color's starting value until a swatch is tapped.
     */
    public int getText_color() {
        return text_color;
    }

    /**
     * Current size: 14, 18, 24 or 32, starting at 18.
     */
    public int getText_size() {
        return text_size;
    }


    /**
     * Stores the color and forwards it to the activity straight away; mActivity must already be
     * set through setmActivity.
     */
    private void setColor(int color) {
        text_color = color;
        mActivity.setTextColor(text_color);
    }

    /**
     * Only records the size; nothing on screen or in the activity changes until a caller reads
     * getText_size.
     */
    private void setTextSize(int size) {
        text_size = size;
    }

    /**
     * Resets all four size labels to the unselected color, so that only the label highlighted next
     * stands out.
     */
    private void uncheckText() {
        int unselectedColor = Color.parseColor("#afcce5");
        textsize14.setTextColor(unselectedColor);
        textsize18.setTextColor(unselectedColor);
        textsize24.setTextColor(unselectedColor);
        textsize32.setTextColor(unselectedColor);
    }

    /**
     * Restores every swatch to its unselected background; each color branch of onClick runs this
     * before marking its own swatch.
     */
    private void uncheckColorView(){
        view1.setBackgroundResource(R.drawable.color_bg1_white);
        view2.setBackgroundResource(R.drawable.color_bg2_normal);
        view3.setBackgroundResource(R.drawable.color_bg3_normal);
        view4.setBackgroundResource(R.drawable.color_bg4_normal);
        view5.setBackgroundResource(R.drawable.color_bg5_normal);
        view6.setBackgroundResource(R.drawable.color_bg6_normal);
        view7.setBackgroundResource(R.drawable.color_bg7_normal);
        view8.setBackgroundResource(R.drawable.color_bg8_normal);
        view9.setBackgroundResource(R.drawable.color_bg9_normal);
        view10.setBackgroundResource(R.drawable.color_bg10_normal);
        view11.setBackgroundResource(R.drawable.color_bg11_normal);
        view12.setBackgroundResource(R.drawable.color_bg12_normal);
    }

    /**
     * Must be called before a swatch is tapped, since setColor forwards colors to this activity;
     * size taps don't use it.
     */
    public void setmActivity(CheckHomeWorkActivity mActivity) {
        this.mActivity = mActivity;
    }
}
