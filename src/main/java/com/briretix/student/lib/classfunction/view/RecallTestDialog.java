/*
 * A two-button confirmation dialog whose title and content come from string resource ids or plain
 * strings; the string constructor also relabels both buttons. Button taps are forwarded to an
 * OnClickListener as onCancel or onOk, and the dialog never dismisses itself, so the listener must
 * do it.
 */
package com.briretix.student.lib.classfunction.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briretix.student.lib.R;

public class RecallTestDialog extends Dialog implements View.OnClickListener {
    TextView tvTitle;
    TextView tvContent;
    TextView ok;
    TextView cancel;
    Context context;
    OnClickListener listener;

    /**
     * title and content are string resource ids, which setText resolves.
     */
    public RecallTestDialog(Context context, int title, int content) {
        super(context);
        init(context);
        tvTitle.setText(title);
        tvContent.setText(content);
        // Color 0 is transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public RecallTestDialog(Context context, String title, String content, String cancelText, String oktext) {
        super(context);
        init(context);
        tvTitle.setText(title);
        tvContent.setText(content);
        cancel.setText(cancelText);
        ok.setText(oktext);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Leaves the title, content and button texts as the layout defines them.
     */
    public RecallTestDialog(Context context) {
        super(context);
        init(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.dialog_recall_test);
        tvContent = findViewById(R.id.tvContent);
        tvTitle = findViewById(R.id.tvTitle);
        ok = findViewById(R.id.tvSure);
        // tvCancel comes from com.briretix.jssr.R, and onClick matches against that same id.
        cancel = findViewById(com.briretix.jssr.R.id.tvCancel);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing and the dialog stays open.
        if(listener==null){
            return;
        }
        switch (v.getId()) {
            case com.briretix.jssr.R.id.tvCancel:
                listener.onCancel();
                break;
            case R.id.tvSure:
                listener.onOk();
                break;
        }
    }

    /**
     * Neither callback receives the dialog, so an implementation needs its own reference to
     * dismiss it.
     */
    public interface OnClickListener{
        void onCancel();
        void onOk();
    }
}
