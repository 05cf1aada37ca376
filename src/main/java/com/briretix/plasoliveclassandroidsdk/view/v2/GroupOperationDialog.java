/*
 * Confirmation dialog with a title, a message, cancel and OK buttons and an optional neutral
 * button; it can also swap the message for a text field. The constructor sets the layout and a
 * transparent window background. Callers then fill the texts by resource id or string, attach OK
 * and neutral listeners, and read typed text with getInputContent. Cancel dismisses by default,
 * and dismiss closes the soft keyboard first.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briretix.plasoliveclassandroidsdk.R;

public class GroupOperationDialog extends Dialog {
    private TextView tv_cancel;
    private TextView tv_sure;
    private TextView tv_neutral;
    private TextView tv_tip;
    private TextView tv_content;
    private View inputBox;
    private EditText et_input;

    public GroupOperationDialog(Context context) {
        this(context, 0);
    }

    public GroupOperationDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        // Colour 0 is fully transparent, so only the layout's own background is drawn around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initView() {
        setContentView(R.layout.layout_groupoperation_tip);
        tv_cancel = findViewById(R.id.cancel_tv);
        tv_sure = findViewById(R.id.ok_tv);
        tv_neutral = findViewById(R.id.neutral_tv);
        tv_tip = findViewById(R.id.title_text);
        tv_content = findViewById(R.id.tv_content);
        et_input = findViewById(R.id.et_input);
        inputBox = findViewById(R.id.input_box);
        // Only cancel has a default action; OK and neutral do nothing until setClickOKButton or
        // setClickNeutralButton is called.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOkContent(int resourceId) {
        tv_sure.setText(getContent(resourceId));
    }

    public void setCancelContent(int resourceId) {
        tv_cancel.setText(getContent(resourceId));
    }

    /**
     * Setting the neutral text also makes the button visible, which is how the optional third
     * button is turned on.
     */
    public void setNeutralContent(int resourceId) {
        tv_neutral.setText(getContent(resourceId));
        tv_neutral.setVisibility(View.VISIBLE);
    }

    public void setContent(int resourceId1, int resourceId2) {
        tv_tip.setText(getContent(resourceId1));
        tv_content.setText(getContent(resourceId2));
    }

    public void setContent(String resourceId1, String resourceId2) {
        tv_tip.setText(resourceId1);
        tv_content.setText(resourceId2);
    }

    public void hideCancel() {
        tv_cancel.setVisibility(View.GONE);
    }

    public void setClickOKButton(View.OnClickListener onClickListener) {
        tv_sure.setOnClickListener(onClickListener);
    }

    public void setClickNeutralButton(View.OnClickListener onClickListener) {
        tv_neutral.setOnClickListener(onClickListener);
    }

    public String getContent(int resourceId) {
        String content = getContext().getString(resourceId);
        return content;
    }


    /**
     * Swaps the message for the input box and pre-fills it with the caret after the last
     * character, so content "abc" puts the caret at 3. The hint is set only for empty content,
     * since any text would cover it; content must be non-null for length().
     */
    public void setInputContent(String title, String content, String hint) {
        inputBox.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.GONE);
        et_input.setText(content);
        et_input.setSelection(content.length());
        TextView input_tip = (TextView) findViewById(R.id.input_tip);
        input_tip.setText(title);
        if (TextUtils.isEmpty(content)){
            et_input.setHint(hint);
        }
    }

    public String getInputContent(){
        return et_input.getText().toString();
    }



    @Override
    public void dismiss() {
        // EditText is a TextView, so a focused input field has its keyboard closed before the
        // window goes away.
        View view = getCurrentFocus();
        if(view instanceof TextView){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
