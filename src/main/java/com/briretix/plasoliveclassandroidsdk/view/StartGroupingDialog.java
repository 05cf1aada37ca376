/*
 * Shows a dialog where the host picks a number of groups and a grouping mode (PK match or
 * discussion) before confirming. onCreate inflates the layout, wires every view in initView and
 * then runs calcMaxGroupCount. That method caps the count at the smaller of the listener count and
 * the mode's limit, and shows the cap in the tips text. The plus/minus buttons, the text watcher
 * and the mode radio group all keep the count field and the count value in step and inside
 * 1..maxGroupCount. On confirm, the number read from the text field and the current mode go to the
 * ClickInterface after the dialog is dismissed. setContent, setTitle and setGroupCount use views
 * that initView assigns, so they work only after onCreate has run.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.briretix.Globals;
import cn.briretix.bridge.DataManager;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.view.v2.BaseDialog;

public class StartGroupingDialog extends BaseDialog {
    /**
     * Holds the number shown in tv_count: the plus/minus buttons change it and write it back, and
     * typed text updates it through the watcher.
     */
    private int count = 2; //默认的分组数

    private TextView tv_title;

    private TextView tv_cancel;

    private TextView tv_bottom;

    private TextView tv_middle;

    private TextView tv_next;

    private ImageView iv_minus;

    private ImageView iv_plus;

    private EditText tv_count;

    private TextView tvGroupTips;

    private LinearLayout ll_middile;
    private LinearLayout ll_bottom;

    private ClickInterface clickInterface;

    /**
     * Stays 0 until calcMaxGroupCount runs at the end of onCreate.
     */
    private int maxGroupCount = 0;

    /**
     * Per-mode caps, which calcMaxGroupCount further limits by listenerCount: PK with 25 listeners
     * allows 20, and PK with 8 listeners allows 8.
     */
    private static final int MAX_GROUP_COUNT_PK = 20;
    private static final int MAX_GROUP_COUNT_DISCUSS = 15;
    private static final int MIN_GROUP_COUNT = 1;

    private static final int DEFAULT_GROUP_COUNT = 2;

    /**
     * pk比赛
     */
    private static final int GROUP_MODE_PK =0;

    /**
     * 小组讨论
     */
    private static final int GROUP_MODE_DISCUSS =1;

    //当前的group mode
    private int groupMode = GROUP_MODE_PK;

    private RadioGroup rgModeSetting;
    private RadioButton rbModeDiscuss;

    private TextView tvDiscussGroupTips;

    Context context;

    /**
     * Number of listeners passed in by the caller; it is an upper bound on maxGroupCount in both
     * modes.
     */
    private int listenerCount;

    View view;


    public StartGroupingDialog(Context context, int themeResId, int listenerCount) {
        super(context, themeResId);
        this.context=context;
        this.listenerCount = listenerCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(context).inflate(R.layout.layout_group_dialog, null);
        setContentView(view);
        initView(view);
        // Runs after initView because it writes tvGroupTips, which initView looks up.
        calcMaxGroupCount();

    }

    private void initView(View view) {
        ll_middile = view.findViewById(R.id.ll_middle);
        ll_bottom = view.findViewById(R.id.ll_bottom);

        tv_middle = view.findViewById(R.id.tv_middle);
        tv_bottom = view.findViewById(R.id.tv_bottom);
        iv_minus = view.findViewById(R.id.iv_minus);
        iv_plus = view.findViewById(R.id.iv_plus);
        tv_count = view.findViewById(R.id.tv_count);
        tv_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text leaves count unchanged; getGroupCount then falls back to the hint.
                if (!s.toString().isEmpty()) {
                    // With maxGroupCount 15, typing 40 rewrites the field to 15, and the callback
                    // for "15" then stores 15 in count.
                    int text = Integer.valueOf(s.toString());
                    // 超出范围时改写文本，新的文本会再次回调并更新分组数
                    if (text < MIN_GROUP_COUNT) {
                        tv_count.setText(String.valueOf(MIN_GROUP_COUNT));
                        return;
                    } else if (text > maxGroupCount) {
                        tv_count.setText(String.valueOf(maxGroupCount));
                        return;
                    }
                    StartGroupingDialog.this.count = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_next = view.findViewById(R.id.tv_next);
        tv_title = view.findViewById(R.id.tv_title);
        tvGroupTips = view.findViewById(R.id.tvGroupTips);
        tvDiscussGroupTips = view.findViewById(R.id.tvDiscussGroupTips);

        rgModeSetting = view.findViewById(R.id.rgModeSetting);
        rbModeDiscuss = view.findViewById(R.id.rbModeDiscuss);

        // If the server lacks split-group support or the check below fails, discussion stays
        // unclickable, groupMode stays PK and no mode listener is registered.
        if (DataManager.getInstance().isServerSupportSplitGroup()){
            //如果用户数大于30 或 非视频模式 或 onlineMode不大于1 设置其不可点击的状态
            if (DataManager.getInstance().getUsers().size() > 30 ||  !Globals.INSTANCE.isVideo()||Globals.INSTANCE.getOnlineMode() <= 1){
                rbModeDiscuss.setClickable(false);
                tvDiscussGroupTips.setVisibility(View.VISIBLE);
            }else {
                rbModeDiscuss.setClickable(true);
                tvDiscussGroupTips.setVisibility(View.GONE);

                rgModeSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rbModePK) {
                            // 处理选择pk比赛
                            groupMode = GROUP_MODE_PK;
                        } else if (checkedId == R.id.rbModeDiscuss) {
                            // 处理选择小组讨论
                            groupMode = GROUP_MODE_DISCUSS;
                        }

                        // The limit depends on the mode. With 18 listeners, PK allows 18 and
                        // discussion allows 15. A count above the new limit is lowered to it.
                        calcMaxGroupCount();
                        if (count > maxGroupCount) {
                            tv_count.setText(String.valueOf(maxGroupCount));
                            iv_plus.setImageResource(R.drawable.plus_gray);
                        }
                    }
                });
            }
        }else {
            rbModeDiscuss.setClickable(false);
            tvDiscussGroupTips.setVisibility(View.VISIBLE);
        }


        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ClickInterface set, the confirm button does nothing, not even dismiss.
                if (clickInterface != null) {
                    dismiss();
                    // The count comes from the text field rather than from count, so an empty
                    // field yields the hint's value.
                    clickInterface.sure(getGroupCount(),groupMode);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With max 3 and count 2, a tap raises count to 3, writes "3" and greys the plus
                // icon, and later taps are ignored; the watcher then stores the same 3 again.
                if (count < maxGroupCount) {
                    iv_minus.setImageResource(R.drawable.minus_black);
                    count++;
                    tv_count.setText(String.valueOf("" + count));
                    if (count == maxGroupCount){
                        iv_plus.setImageResource(R.drawable.plus_gray);
                    }
                }
            }
        });
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the plus button: the count never drops below 1, and the minus icon turns
                // grey on reaching 1.
                if (count > MIN_GROUP_COUNT) {
                    iv_plus.setImageResource(R.drawable.plus_black);
                    count--;
                    tv_count.setText(String.valueOf("" + count));
                    if (count == MIN_GROUP_COUNT) {
                        iv_minus.setImageResource(R.drawable.minus_gray);
                    }
                }
            }
        });
        // The bottom text acts as a second cancel.
        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Takes the cap for the current groupMode and limits it by listenerCount, so PK with 12
     * listeners gives 12. It then formats the tips string with that number.
     */
    private void calcMaxGroupCount() {
        int maxCountByMode = isModeDiscuss() ? MAX_GROUP_COUNT_DISCUSS : MAX_GROUP_COUNT_PK;
        maxGroupCount = Math.min(listenerCount, maxCountByMode);
        tvGroupTips.setText(getContext().getString(R.string.group_tips, maxGroupCount));
    }

    private boolean isModeDiscuss() {
        return groupMode == GROUP_MODE_DISCUSS;
    }
    /**
     * Shows the middle and bottom layouts and hides the single middle and bottom text views that
     * they replace.
     */
    public void setGroupCount() {
        ll_bottom.setVisibility(View.VISIBLE);
        tv_bottom.setVisibility(View.GONE);
        ll_middile.setVisibility(View.VISIBLE);
        tv_middle.setVisibility(View.GONE);
    }

    //确认回调，传递分组数和分组模式
    public interface ClickInterface {
        void sure(int count,int groupMode);
    }

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    /**
     * Needs the views from initView, so call it only after the dialog has been created.
     */
    public void setContent(String cancel, String next) {
        tv_cancel.setText(cancel);
        tv_next.setText(next);
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }


    /**
     * Reads the field text rather than count; if the field is empty the hint is parsed, so the
     * hint has to be a number.
     */
    public int getGroupCount() {
        String countStr = tv_count.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            countStr = tv_count.getHint().toString();
        }
        return Integer.parseInt(countStr);
    }

}
