/*
 * Asks for confirmation before removing one student from a class: the tip names the student,
 * cancel only dismisses, and remove calls the RemoveStudent callback and then dismisses.
 * setLocationAndHeight places the dialog near the bottom of the screen and shows it.
 */
package com.briretix.student.lib.classfunction.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.Student;
import com.briretix.student.lib.util.Res;

/**
 * @描述 移除班级中的的学生 Dialog
 */
public class RemoveStudentDialog extends Dialog implements View.OnClickListener {
    private TextView tvCancel, tvRemove, tvTip;
    Context mContext;
    private Student entity;
    private RemoveStudent removeStudent;

    /**
     * entity and removeStudent are assigned before init because init reads entity to fill the tip;
     * reversing the order would leave the layout's default tip text.
     */
    public RemoveStudentDialog(Context context, Student entity, RemoveStudent removeStudent) {
        super(context);
        this.entity = entity;
        this.removeStudent = removeStudent;
        init(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        setContentView(R.layout.dialog_remove_student);

        tvCancel = findViewById(com.briretix.jssr.R.id.tvCancel);
        tvRemove = findViewById(R.id.tvRemove);
        tvTip = findViewById(R.id.tvTip);
        // With no student or no context, the tip keeps the text from the layout.
        if (entity != null) {
            if (mContext != null) {
                tvTip.setText(String.format(mContext.getString(R.string.remove_student), entity.getName()));
            }
        }

        tvCancel.setOnClickListener(this);
        tvRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.briretix.jssr.R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvRemove:
                // removeStudent must not be null, since it is called without a check; the callback
                // runs before the dialog closes.
                removeStudent.remove();
                dismiss();
                break;
        }
    }

    /**
     * height is in dp and 0 keeps the current height; the dialog is placed 16 dp above the bottom
     * edge and then shown by this call.
     */
    public void setLocationAndHeight(int height) {
        Window win = getWindow();
        //获得对话框的属性并修改
        WindowManager.LayoutParams p = win.getAttributes();

        if (height != 0) {
            p.height = Res.dp2px(mContext, height);
        }
        p.y = Res.dp2px(mContext, 16); // 距离底部为16dp;
        win.setAttributes(p);
        win.setGravity(Gravity.BOTTOM);
        show();
    }

    public interface RemoveStudent {
        void remove();
    }
}
