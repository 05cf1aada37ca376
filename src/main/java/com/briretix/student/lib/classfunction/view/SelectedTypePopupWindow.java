/*
 * A LinearLayout, not a PopupWindow, holding four filter options that map to type codes 0, 10, 20
 * and 30. Taps and setType both go through setChecked, which marks exactly one option as selected,
 * stores the code in currentType, and reports the code and the option's label to a SelectedType
 * callback. Choosing the code that is already selected does nothing and sends no callback.
 */
package com.briretix.student.lib.classfunction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;

/**
 * @描述 筛选类型 显示PopupWindow
 */
public class SelectedTypePopupWindow extends LinearLayout implements View.OnClickListener {
    private TextView tvAllType, tvWaitingCheck, tvFinished, tvRecall;
    /**
     * Public, so callers can also assign it directly instead of calling setSelectedType.
     */
    public SelectedType selectedType;
    /**
     * Starts at -1, which matches no option, so the first selection of any code always goes
     * through.
     */
    private int currentType = -1;

    private View view;
    private RelativeLayout rl_parent;

    public SelectedTypePopupWindow(Context context) {
        super(context);
        if (view == null) {
            // Inflating with this as the root attaches the layout's children to this view and
            // returns this layout itself.
            view = LayoutInflater.from(context).inflate(R.layout.popupwindow_seleted_type, this);
            initView(view);
        }

    }

    public SelectedTypePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popupwindow_seleted_type, this);
            initView(view);
        }
    }

    public SelectedTypePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popupwindow_seleted_type, this);
            initView(view);
        }
    }

    public SelectedTypePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popupwindow_seleted_type, this);
            initView(view);
        }
    }

    private void initView(View view) {
        tvAllType = view.findViewById(R.id.tvAllType);
        tvWaitingCheck = view.findViewById(R.id.tvWaitingCheck);
        tvFinished = view.findViewById(R.id.tvFinished);
        tvRecall = view.findViewById(R.id.tvRecall);


        tvAllType.setOnClickListener(this);
        tvWaitingCheck.setOnClickListener(this);
        tvFinished.setOnClickListener(this);
        tvRecall.setOnClickListener(this);
    }

    /**
     * Codes other than 0, 10, 20 and 30 are ignored and leave the selection as it is; a listed
     * code also notifies the callback, just as a tap would.
     */
    public void setType(int type) {
        if (type == 0) {
            setChecked(tvAllType, type);
        } else if (type == 10) {
            setChecked(tvWaitingCheck, type);
        } else if (type == 20) {
            setChecked(tvFinished, type);
        } else if (type == 30) {
            setChecked(tvRecall, type);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvAllType:
                setChecked(tvAllType, 0);
                break;
            case R.id.tvWaitingCheck:
                setChecked(tvWaitingCheck, 10);
                break;
            case R.id.tvFinished:
                setChecked(tvFinished, 20);
                break;
            case R.id.tvRecall:
                setChecked(tvRecall, 30);
                break;
            default:
                break;
        }

    }

    /**
     * For example, with currentType 0, setChecked(tvFinished, 20) clears all four options, selects
     * tvFinished and calls type(20, its label); a second call with 20 returns at once.
     */
    private void setChecked(TextView view, int type) {
        if (currentType == type) {
            return;
        }
        currentType = type;

        // Clearing all four first guarantees that exactly one option is selected after the call.
        tvAllType.setSelected(false);
        tvFinished.setSelected(false);
        tvWaitingCheck.setSelected(false);
        tvRecall.setSelected(false);
        view.setSelected(true);

        if (selectedType != null) {
            // The label is read from the view at call time, so it follows the text the layout and
            // locale supply.
            selectedType.type(type, view.getText().toString());
        }
    }

    public void setSelectedType(SelectedType selectedType) {
        this.selectedType = selectedType;
    }

    public interface SelectedType {
        /**
         * position receives the type code (0, 10, 20 or 30), not a list index, and text receives
         * the option's label.
         */
        void type(int position, String text);
    }
}
