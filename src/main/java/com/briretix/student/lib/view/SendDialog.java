/*
 * Shows the homework evaluation popup: five grade icons, a numeric score box, a comment box,
 * checkboxes for not scoring and for no revision, and close, skip and submit buttons. The dialog
 * keeps no evaluation state of its own. Every choice is written straight into public fields of the
 * hosting CheckHomeWorkActivity (grade, ss_score, ss_something, scoreLabel, revisionLabel). init()
 * copies that activity's saved values back into the widgets. Skip and submit go to the registered
 * OnClickListener, which can read those activity fields, and the dialog then dismisses itself.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;

/**
 * 发送弹框
 */
public class SendDialog extends Dialog implements View.OnClickListener {
    //评价 , 留下来说说这次作业哪里做得好或不好
    private EditText et_score;
    private EditText et_saySomething;
    /**
     * The five grade icons stand for activity grade values 0 to 4, from hard to best;
     * image_not_scoring is the not-scoring checkbox, bound to the image_circle id.
     */
    private ImageView image_hard, image_pass, image_good, image_better, image_best, image_not_scoring;
    private ImageView imageNotRevision; //不用订正
    private RelativeLayout rlNoRevise;
    private RelativeLayout rl_close;
    TextView jump;
    TextView send;

    /**
     * Receives skip and submit; while it is null, those two buttons do nothing.
     */
    OnClickListener listener;
    /**
     * Host activity that holds all evaluation state; it stays null when the dialog is built from
     * any other Context.
     */
    private CheckHomeWorkActivity mActivity;

    public SendDialog(Context context) {
        super(context);
        // initView below reads mActivity without a check, so building this dialog requires a
        // CheckHomeWorkActivity as the context.
        if (context instanceof CheckHomeWorkActivity) {
            mActivity = (CheckHomeWorkActivity) context;
        }

        initView();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.evaluate_homework);

        jump = findViewById(R.id.tv_jump);
        send = findViewById(R.id.tv_commit);
        rl_close = findViewById(R.id.rl_evaluate_close);


        image_hard = findViewById(R.id.image_hard);
        image_pass = findViewById(R.id.image_pass);
        image_good = findViewById(R.id.image_good);
        image_better = findViewById(R.id.image_better);
        image_best = findViewById(R.id.image_best);
        image_not_scoring = findViewById(R.id.image_circle);
        imageNotRevision = findViewById(R.id.imageRevision);

        rlNoRevise = findViewById(R.id.rlNoRevise);
        // The revision checkbox row is visible only when the activity is not in isZyj mode and the
        // app-wide revise switch is on.
        if (mActivity.isZyj || !AppLike.getAppLike().getEnableZuoyeRevise()) {  // 非 isZyj 且开启订正功能才显示
            rlNoRevise.setVisibility(View.GONE);
        } else {
            rlNoRevise.setVisibility(View.VISIBLE);
        }
        et_score = findViewById(R.id.et_score);
        et_score.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the score after each edit: a two-character entry starting with 0, such as
                // 05, becomes 0, and a fourth digit is cut off, so 1234 becomes 123. setText
                // re-enters this watcher, but the shortened text has length 1 or 3 and passes
                // through unchanged.
                String str = s.toString();
                int len = str.length();
                if (len == 2) {
                    // 首位外不能有0
                    if (str.startsWith("0")) {
                        et_score.setText("0");
                        et_score.setSelection(1);
                    }
                } else if (len == 4) {
                    // 只能输入3位数
                    str = str.substring(0, 3);
                    et_score.setText(str);
                    et_score.setSelection(3);
                }
                // Read back from the widget rather than from str, so the activity gets the
                // corrected text after any rewrite above.
                mActivity.ss_score = et_score.getText().toString();

            }
        });
        // Accepts digits only, and the phone input type brings up a numeric keypad, so the score
        // box never holds signs or separators.
        et_score.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        et_saySomething = findViewById(R.id.et_saySomething);
        et_saySomething.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the comment into the activity on every edit, so the listener sees the
                // latest text without asking the dialog.
                mActivity.ss_something = s.toString();
            }
        });

        rl_close.setOnClickListener(this);


        image_hard.setOnClickListener(this);
        image_pass.setOnClickListener(this);
        image_good.setOnClickListener(this);
        image_better.setOnClickListener(this);
        image_best.setOnClickListener(this);
        image_not_scoring.setOnClickListener(this);
        imageNotRevision.setOnClickListener(this);
        jump.setOnClickListener(this);
        send.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each grade icon toggles. Tapping an unselected icon stores its grade, resets all
            // five icons and highlights the tapped one. Tapping the already selected icon sets
            // grade to -1 and clears only that icon, so no grade is chosen.
            case R.id.image_hard:
                if (mActivity.grade != 0) {
                    mActivity.grade = 0;
                    evaluateImageInit();
                    image_hard.setImageResource(R.drawable.hard_selected);
                } else {
                    mActivity.grade = -1;
                    image_hard.setImageResource(R.drawable.hard_normal);
                }

                break;
            case R.id.image_pass:
                if (mActivity.grade != 1) {
                    mActivity.grade = 1;
                    evaluateImageInit();
                    image_pass.setImageResource(R.drawable.pass_selected);
                } else {
                    mActivity.grade = -1;
                    image_pass.setImageResource(R.drawable.pass_normal);
                }
                break;
            case R.id.image_good:
                if (mActivity.grade != 2) {
                    mActivity.grade = 2;
                    evaluateImageInit();
                    image_good.setImageResource(R.drawable.good_selected2);
                } else {
                    mActivity.grade = -1;
                    image_good.setImageResource(R.drawable.good_normal);
                }
                break;
            case R.id.image_better:
                if (mActivity.grade != 3) {
                    mActivity.grade = 3;
                    evaluateImageInit();
                    image_better.setImageResource(R.drawable.better_selected);
                } else {
                    mActivity.grade = -1;
                    image_better.setImageResource(R.drawable.better_normal);
                }
                break;
            case R.id.image_best:
                if (mActivity.grade != 4) {
                    mActivity.grade = 4;
                    evaluateImageInit();
                    image_best.setImageResource(R.drawable.best_selected);
                } else {
                    mActivity.grade = -1;
                    image_best.setImageResource(R.drawable.best_normal);
                }
                break;
            case R.id.rl_evaluate_close:
                // Hides the keyboard through the activity before dismissing, so it doesn't stay on
                // screen after the dialog is gone.
                mActivity.hideKeyboard();
                dismiss();
                break;
            case R.id.image_circle:
                // Flips the not-scoring flag; scoreState then greys and locks, or unlocks, the
                // score box to match.
                mActivity.scoreLabel = !mActivity.scoreLabel;
                scoreState();

                // 初始化分数
                mActivity.setDefaultValue();
                break;
            case R.id.imageRevision:  // 不需要订正按钮
                // Toggles the no-revision flag and swaps the checkbox image to show the new value.
                mActivity.revisionLabel = !mActivity.revisionLabel;
                imageNotRevision.setImageResource(mActivity.revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                break;
            case R.id.tv_jump:
                //跳过
                if (listener != null) {
                    // Made unclickable before the callback, so a second tap before dismiss takes
                    // effect is ignored.
                    jump.setClickable(false);
                    listener.jump();
                    dismiss();
                }
                break;
            case R.id.tv_commit:
                //评价
                if (listener != null) {
                    // Same guard as skip: one tap reaches onOk, and later taps are ignored until
                    // the dialog closes.
                    send.setClickable(false);
                    listener.onOk();
                    dismiss();
                }
                break;
        }
    }

    /**
     * Puts all five grade icons back to their normal images; callers then highlight at most one.
     */
    private void evaluateImageInit() {
        image_hard.setImageResource(R.drawable.hard_normal);
        image_pass.setImageResource(R.drawable.pass_normal);
        image_good.setImageResource(R.drawable.good_normal);
        image_better.setImageResource(R.drawable.better_normal);
        image_best.setImageResource(R.drawable.best_normal);
    }

    /**
     * Fills the widgets from values saved in the activity. evaluate_label2 values 0 to 4 preselect
     * the matching icon and set grade; any other value leaves the icons and grade untouched. The
     * score box ends up derived from the right and wrong counts: 60 when both are zero, 0 when
     * none are right, otherwise the rounded percentage right.
     */
    public void init() {

        switch (mActivity.evaluate_label2) {
            case 0:
                //难
                evaluateImageInit();
                image_hard.setImageResource(R.drawable.hard_selected);
                mActivity.grade = 0;
                break;
            case 1:
                //及格
                evaluateImageInit();
                image_pass.setImageResource(R.drawable.pass_selected);
                mActivity.grade = 1;
                break;
            case 2:
                //好
                evaluateImageInit();
                image_good.setImageResource(R.drawable.good_selected2);
                mActivity.grade = 2;
                break;
            case 3:
                //很好
                evaluateImageInit();
                image_better.setImageResource(R.drawable.better_selected);
                mActivity.grade = 3;
                break;
            case 4:
                //很棒
                evaluateImageInit();
                image_best.setImageResource(R.drawable.best_selected);
                mActivity.grade = 4;
                break;
        }

        if (mActivity.evaluate_score != -1) {
            et_score.setText(mActivity.evaluate_score + "");
        }
        if (mActivity.wrongNum ==0 && mActivity.rightNum == 0) {
            et_score.setText("60");
        } else if (mActivity.rightNum == 0) {
            et_score.setText("0");
        } else {
            // Rounded share of right answers: 7 right and 3 wrong give round(700 / 10) = 70, and 2
            // right and 1 wrong give round(66.67) = 67.
            int score = Math.round(mActivity.rightNum * 100f / (mActivity.rightNum + mActivity.wrongNum));
            et_score.setText(score + "");
        }
        // Places the cursor after whatever text was just set.
        et_score.setSelection(et_score.getText().toString().length());

        // An empty or null saved comment leaves the comment box as it was.
        if (!TextUtils.isEmpty(mActivity.evaluate_comment)) {
            et_saySomething.setText(mActivity.evaluate_comment);
        }

        // 不需要订正
        imageNotRevision.setImageResource(mActivity.revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);

        // 不评分按钮
        scoreState();
    }

    //  点击editText之外的空白位置隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a finger-down, if focus is in an EditText and the touch lands outside it, the soft
        // keyboard is hidden; the event still goes through normal dialog dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 其余事件交给窗口分发
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events the window's views don't consume fall back to the dialog's own onTouchEvent.
        return onTouchEvent(ev);
    }


    /**
     * Returns true only when v is an EditText and the touch falls outside its rectangle, taken
     * from getLocationInWindow plus width and height. For example, a box at (100, 200) sized 300
     * by 50 keeps the keyboard for 100 < x < 400 and 200 < y < 250. The comparisons are strict, so
     * a touch exactly on an edge counts as outside. A null or non-EditText view gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Applies scoreLabel to the widgets. When not scoring, the checkbox shows selected and the
     * score box loses focus ability and turns grey; otherwise the box is editable again, in black
     * text.
     */
    private void scoreState() {
        // 不评分按钮
        image_not_scoring.setImageResource(mActivity.scoreLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
        et_score.setFocusable(!mActivity.scoreLabel);
        et_score.setFocusableInTouchMode(!mActivity.scoreLabel);
        Resources resources = mActivity.getResources();
        et_score.setTextColor(mActivity.scoreLabel ? resources.getColor(R.color.senddialog_text_grey) : resources.getColor(R.color.senddialog_text_black));
    }

    /**
     * Implemented by the caller: onOk handles submit and jump handles skip, and each is called
     * just before the dialog dismisses.
     */
    public interface OnClickListener {
        void onOk();

        void jump();
    }
}
