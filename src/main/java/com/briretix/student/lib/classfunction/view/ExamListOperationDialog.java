/*
 * A bottom-anchored menu with up to three action rows. The constructor inflates the layout and
 * hides any row not asked for, setOperation supplies the callback, and setLocationAndHeight sizes,
 * places and shows the dialog. Each tap first dismisses the dialog, then calls the matching method
 * of the ExamListOperation, so the callback runs with the menu already closed.
 */
package com.briretix.student.lib.classfunction.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ScreenUtil;

/**
 * The phone's menu of a quiz row: report, recall and delete, each shown when asked for.
 */
public class ExamListOperationDialog extends Dialog implements View.OnClickListener {
    /**
     * Callbacks for the three action rows; onClick calls at most one of them per tap.
     */
    public interface ExamListOperation {
        void reportExam();

        void recallExam();

        void delete();
    }

    private final Context context;
    private ExamListOperation operation;

    public ExamListOperationDialog(Context context, boolean showReport, boolean showRecall, boolean showDelete) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exam_operation);
        // A transparent window background (colour 0) replaces the default dialog frame, so only
        // the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        show(R.id.ll_report, showReport);
        show(R.id.ll_recall, showRecall);
        show(R.id.ll_delete, showDelete);
        findViewById(R.id.rl_cancel).setOnClickListener(this);
    }

    /**
     * A hidden row is GONE, so it takes no space, but it still gets the click listener.
     */
    private void show(int id, boolean visible) {
        View row = findViewById(id);
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
        row.setOnClickListener(this);
    }

    public void setOperation(ExamListOperation operation) {
        this.operation = operation;
    }

    /** Shows the menu at the bottom, heightDP high (0: as high as its rows). */
    public void setLocationAndHeight(int heightDP) {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (heightDP != 0) {
            lp.height = Res.dp2px(context, heightDP);
        }
        // The width is the screen minus 30dp; for example, a 1080px screen at density 3 gives 1080
        // − 90 = 990px. With BOTTOM gravity, y lifts the dialog 16dp off the bottom edge.
        lp.width = ScreenUtil.getScreenWidth(context) - Res.dp2px(context, 30.0F);
        lp.y = Res.dp2px(context, 16.0F);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        show();
    }

    @Override
    public void onClick(View v) {
        // The cancel row has no branch below, so it only closes the menu; with no operation set,
        // every row just closes it.
        dismiss();
        if (operation == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_report) {
            operation.reportExam();
        } else if (id == R.id.ll_recall) {
            operation.recallExam();
        } else if (id == R.id.ll_delete) {
            operation.delete();
        }
    }
}
