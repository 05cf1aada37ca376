/*
 * Shows a title-less, transparent-backed dialog with action rows for operation, quote and delete
 * plus a cancel row, and forwards row taps to a caller-supplied SingleOperation callback.
 * Constructors pick the row texts, icons and which optional rows appear, then init inflates the
 * layout and wires every row to onClick. Callers attach the callback with setOperation, optionally
 * with a QAListEntity that switches the first two rows between entity-based calls (reply, quote)
 * and entity-free ones (operation, download). setLocationAndHeight sizes the window as a bottom
 * sheet and shows it, and every tap dismisses the dialog after the callback runs.
 */
package com.briretix.student.lib.classfunction.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.QAListEntity;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ScreenUtil;

public class SingleOperationDialog extends Dialog implements View.OnClickListener {

    Context mContext;

    public QAListEntity entity;
    public SingleOperation operation;

    private View rl_cancel;

    private LinearLayout llOperation;
    private TextView tvOperation;
    private ImageView ivOperation;

    private LinearLayout ll_quote;
    private TextView tvQuote;
    private ImageView ivQuote;

    private View ll_delete;
    /**
     * Read by init to show the quote and delete rows; only the two constructors taking it set it
     * before init runs, so the other constructors leave both rows at their layout default.
     */
    private boolean visible;

    protected SingleOperationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
        Window window = getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout draws the
        // dialog's background.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public SingleOperationDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public SingleOperationDialog(Context context) {
        super(context);
        init(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public SingleOperationDialog(Context context, int operation, int operationIcon, boolean visible) {
        super(context);
        // Assigned before init because init reads it to decide row visibility.
        this.visible = visible;
        init(context);
        tvOperation.setText(operation);
        ivOperation.setImageResource(operationIcon);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public SingleOperationDialog(Context context, int operation, int operationIcon, boolean visible, int quote, int quoteIcon, boolean visibleQuote) {
        super(context);
        this.visible = visible;
        init(context);
        tvOperation.setText(operation);
        ivOperation.setImageResource(operationIcon);
        tvQuote.setText(quote);
        ivQuote.setImageResource(quoteIcon);
        // This only turns the quote row on; false leaves whatever init chose, so visible=true
        // still shows it.
        if (visibleQuote) {
            ll_quote.setVisibility(View.VISIBLE);
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init(Context context) {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        setContentView(R.layout.dialog_class_single_operation);

        rl_cancel = findViewById(R.id.rl_cancel);
        rl_cancel.setOnClickListener(this);
        llOperation = (LinearLayout) findViewById(R.id.llOperation);
        tvOperation = (TextView) findViewById(R.id.tvOperation);
        ivOperation = (ImageView) findViewById(R.id.ivOperation);
        llOperation.setOnClickListener(this);
        ll_quote = (LinearLayout) findViewById(R.id.ll_quote);
        tvQuote = (TextView) findViewById(R.id.tvQuote);
        ivQuote = (ImageView) findViewById(R.id.ivQuote);
        ll_delete = findViewById(R.id.ll_delete);
        ll_quote.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        if (visible) {
            ll_quote.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the operation and quote rows but leaves the delete and cancel rows as they are.
     */
    public void hide() {
        llOperation.setVisibility(View.GONE);
        ll_quote.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rows without a case, such as rl_cancel, skip the callbacks and only reach the dismiss
        // below.
        switch (v.getId()) {
            case R.id.llOperation:
                if (operation != null) {
                    // A non-null entity selects the reply path; without one, the same row triggers
                    // the entity-free operation callback.
                    if (entity != null) {
                        operation.reply(entity);
                    } else {
                        operation.operation();
                    }

                }
                break;
            case R.id.ll_quote:
                if (operation != null) {
                    if (entity != null) {
                        operation.quote(entity);
                    } else {
                        operation.download();
                    }
                }
                break;
            case R.id.ll_delete:
                if (operation != null) {
                    operation.delete();
                }
                break;
        }
        // Runs for every click, even when no callback is set, so the dialog closes after any tap.
        dismiss();
    }

    public void setOperation(SingleOperation operation,QAListEntity entity) {
        this.operation = operation;
        this.entity = entity;
    }

    /**
     * Leaves any previously set entity in place, so the first two rows keep using the entity-based
     * callbacks.
     */
    public void setOperation(SingleOperation operation) {
        this.operation = operation;
    }

    public interface SingleOperation {
        void reply(QAListEntity entity);

        void quote(QAListEntity entity);

        void delete();

        void operation();

        void download();
    }

    public void setLocationAndHeight(int heightDP) {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A height of 0 keeps the window's current height; the width is the screen width minus
        // 30dp, and the window sits 16dp above the bottom edge.
        if(heightDP != 0)
            lp.height = Res.dp2px(mContext, heightDP);
        lp.width = ScreenUtil.getScreenWidth(mContext) - Res.dp2px(mContext, 30.0F);
        lp.y = Res.dp2px(mContext,16.0F);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        show();
    }

    /**
     * Gives every callback an empty body, so callers can override only the ones their rows use.
     */
    public static class SingleOperationAdapter implements SingleOperation {

        @Override
        public void reply(QAListEntity entity) {

        }

        @Override
        public void quote(QAListEntity entity) {

        }

        @Override
        public void delete() {

        }

        @Override
        public void operation() {

        }

        @Override
        public void download() {

        }
    }
}
