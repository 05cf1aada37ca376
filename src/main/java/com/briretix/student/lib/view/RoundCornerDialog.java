/*
 * Rounded dialog with a title, up to three text lines or one content block, and OK and cancel
 * buttons. Its window width is set to the screen width minus 150 pixels. Clicks go to a
 * DialogClickListener when one is set; otherwise either button just dismisses.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;

public class RoundCornerDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    TextView titleText;
    TextView contentDialog;
    TextView firstLineText;
    TextView secondLine;
    TextView thirdLine;
    RelativeLayout okBt;
    RelativeLayout cancleBt;
    /**
     * Null until setListener is called, and then it decides what the buttons do.
     */
    DialogClickListener mListener;

    public RoundCornerDialog(Context context) {
        super(context);
        this.mContext = context;
        setLayout();
    }

    public RoundCornerDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setLayout();
    }

    /**
     * Runs from both constructors. Example: on a 1080-pixel-wide display the dialog window becomes
     * 930 pixels wide.
     */
    protected void setLayout() {
        setContentView(R.layout.round_corner_dialog_layout);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth() - 150;
        this.getWindow().setAttributes(lp);
        initView();
    }

    public void initView() {
        titleText = (TextView) this.findViewById(R.id.title_text);

        contentDialog = (TextView) this.findViewById(R.id.content_text);

        firstLineText = (TextView) this.findViewById(R.id.first_line);
        secondLine = (TextView) this.findViewById(R.id.second_line);
        thirdLine = (TextView) this.findViewById(R.id.third_line);
        okBt = (RelativeLayout) this.findViewById(R.id.ok_bt);
        cancleBt = (RelativeLayout) this.findViewById(R.id.cancle_bt);
        okBt.setOnClickListener(this);
        cancleBt.setOnClickListener(this);

    }

    /**
     * Hides cancel and gives OK a different background, since it then stands alone.
     */
    public void dismissCnacleBt() {
        cancleBt.setVisibility(View.GONE);
        okBt.setBackgroundResource(R.drawable.button_bg_layout);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Formats the number into the account_tip_first string and colors one character red.
     */
    public void setFirstLineNum(int num){
        firstLineText.setText(setTextRed(num));
    }

    public void setFirstLine(String firstLineValue) {
        firstLineText.setText(firstLineValue);
    }

    public void setSecondLine(String secondLineValue) {
        secondLine.setText(secondLineValue);
    }

    public void setThirdLine(String thirdLineValue) {
        thirdLine.setText(thirdLineValue);
    }

    /**
     * Switches to single-block mode by hiding the three line views and showing the content view.
     * No setter shown reverses this.
     */
    public void setDialogContent(String text) {
        firstLineText.setVisibility(View.GONE);
        secondLine.setVisibility(View.GONE);
        thirdLine.setVisibility(View.GONE);
        contentDialog.setVisibility(View.VISIBLE);
        contentDialog.setText(text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // With a listener set, neither button dismisses the dialog itself, so the listener must
        // close it.
        if (id == R.id.cancle_bt) {
            if (mListener != null) {
                mListener.clickCancle();
            } else {
                this.dismiss();
            }
        } else if (id == R.id.ok_bt) {
            if (mListener != null) {
                mListener.clickOk();
            } else {
                this.dismiss();
            }
        }
    }


    public void setListener(DialogClickListener listener) {
        this.mListener = listener;
    }

    public interface DialogClickListener {
        public void clickOk();

        public void clickCancle();
    }


    /**
     * Colors the one character at index 8 of the formatted text. The formatted text must be at
     * least 9 characters long, or setSpan throws.
     */
    private SpannableStringBuilder setTextRed(int num){
        SpannableStringBuilder builder=new SpannableStringBuilder(mContext.getString(R.string.account_tip_first,num));
        ForegroundColorSpan redSpan=new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan,8,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


}
