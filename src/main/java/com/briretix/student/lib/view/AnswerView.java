/*
 * Builds an AI answer bubble in code: a white answer label and a delete icon on a rounded
 * background that is red when idle and green when selected. Every tap goes through the
 * CheckHomeWorkActivity given to setmActivity, which must be set before the first tap, or both
 * listeners throw NullPointerException. Selecting calls the activity's resetBubble, showTopicZone
 * with this id and showDetailAnswer, then loads the result there. The setters hold the id, result,
 * answer text, margins and eight corner values that the activity reads back through the getters.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.model.Ai_AnswerBean;
import com.briretix.student.lib.util.Res;

/**
 * An AI marking bubble: the recognised answer of one region (s0..s7 are its box corners in page
 * units). A tap marks the region on the page and opens its detail; the selected bubble shows a
 * delete mark that removes it.
 */
public class AnswerView extends LinearLayout {
    public TextView tv_answer;
    private final ImageView deleteLabel;
    /**
     * Kept as a field so select and recover can recolour the same drawable in place.
     */
    private final GradientDrawable background = new GradientDrawable();
    private CheckHomeWorkActivity mActivity;
    private int pid;
    private String myId;
    private String answer;
    private String result;
    private Ai_AnswerBean bean;
    private float s0, s1, s2, s3, s4, s5, s6, s7;
    private int leftMargin;
    private int topMargin;

    public AnswerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Res.dp2px(context, 4);
        // Left padding is twice the rest: 8dp on the left, 4dp on the other sides.
        setPadding(pad * 2, pad, pad, pad);
        background.setCornerRadius(Res.dp2px(context, 10));
        setBackground(background);
        tv_answer = new TextView(context);
        tv_answer.setTextColor(Color.WHITE);
        tv_answer.setTextSize(13);
        addView(tv_answer);
        deleteLabel = new ImageView(context);
        deleteLabel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(deleteLabel, Res.dp2px(context, 18), Res.dp2px(context, 18));
        // Passes this bubble's id to the activity, which does the removal.
        deleteLabel.setOnClickListener(v -> mActivity.deleteAnswer(myId));
        setOnClickListener(v -> select());
        // Starts in the unselected red look with the delete icon hidden.
        recover();
    }

    private void select() {
        // The activity's resetBubble is called before this bubble turns green and shows its delete
        // icon.
        mActivity.resetBubble();
        background.setColor(Color.rgb(3, 199, 119));
        deleteLabel.setVisibility(VISIBLE);
        mActivity.showTopicZone(myId);
        mActivity.showDetailAnswer();
        // The first selection stores result in the activity's ss field, clears isFirstLoading and
        // only then calls initWebView. Every later selection passes result straight to showDetail.
        if (mActivity.isFirstLoading) {
            // The page shows ss once it reports ready.
            mActivity.ss = result;
            mActivity.isFirstLoading = false;
            mActivity.initWebView();
        } else {
            mActivity.showDetail(result);
        }
    }

    /** Back to the unselected look. */
    public void recover() {
        // Semi-transparent red, with alpha 220 of 255.
        background.setColor(Color.argb(220, 251, 40, 2));
        hide();
    }

    /** Hides the delete mark. */
    public void hide() {
        deleteLabel.setVisibility(GONE);
    }

    public void setmActivity(CheckHomeWorkActivity activity) {
        mActivity = activity;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
        // The stored answer and the shown text stay in step.
        tv_answer.setText(answer);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setBean(Ai_AnswerBean bean) {
        this.bean = bean;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public float getS0() { return s0; }
    public void setS0(float s0) { this.s0 = s0; }
    public float getS1() { return s1; }
    public void setS1(float s1) { this.s1 = s1; }
    public float getS2() { return s2; }
    public void setS2(float s2) { this.s2 = s2; }
    public float getS3() { return s3; }
    public void setS3(float s3) { this.s3 = s3; }
    public float getS4() { return s4; }
    public void setS4(float s4) { this.s4 = s4; }
    public float getS5() { return s5; }
    public void setS5(float s5) { this.s5 = s5; }
    public float getS6() { return s6; }
    public void setS6(float s6) { this.s6 = s6; }
    public float getS7() { return s7; }
    public void setS7(float s7) { this.s7 = s7; }
}
