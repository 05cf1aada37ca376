/*
 * Modal dialog with three modes chosen by a label string: exit confirmation, rename with a text
 * field, and delete confirmation. init shows or hides views for the mode. onClick dismisses the
 * dialog and forwards the choice to the ClickInterface set through setOnClickListener. Back
 * presses and outside touches cannot close it, so without a listener its buttons do nothing and it
 * stays open.
 */
package com.briretix.student.lib.minibook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ToastUtil;

public class MiniBookOperationDialog extends Dialog implements View.OnClickListener {
    LinearLayout llName;
    TextView exitTip, cancel, ok;
    EditText name;
    String label = "";
    String miniBookName = "";
    /**
     * Index handed back to delete(); stays 0 unless the int constructor set it.
     */
    int imagePathPosition;
    /**
     * Label values selecting the mode; any other label keeps the layout's default visibility and
     * makes the OK button do nothing.
     */
    public static final String EXIT_LABEL = "exit_label";
    public static final String EDIT_LABEL = "edit_label";
    public static final String DELETE_LABEL = "delete_label";
    ClickInterface listener;

    public void setOnClickListener(ClickInterface listener){
        this.listener = listener;
    }

    /**
     * For modes needing no extra value; miniBookName stays empty and imagePathPosition stays 0.
     */
    public MiniBookOperationDialog(Context context, int themeResId, String label) {
        super(context, themeResId);
        this.label = label;
        init();
        // Color 0 is fully transparent, so only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

    /**
     * Rename-mode constructor: miniBookName is assigned before init() because init copies it into
     * the text field.
     */
    public MiniBookOperationDialog(Context context, int themeResId, String label, String miniBookName) {
        super(context, themeResId);
        this.label = label;
        this.miniBookName = miniBookName;
        init();
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

    /**
     * Delete-mode constructor: imagePathPosition is later passed to delete().
     */
    public MiniBookOperationDialog(Context context, int themeResId, String label, int imagePathPosition) {
        super(context, themeResId);
        this.label = label;
        this.imagePathPosition = imagePathPosition;
        init();
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

    private void init(){
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_minibook_operation);
        exitTip = findViewById(R.id.tvEditCancel);
        llName = findViewById(R.id.llName);
        cancel = findViewById(com.briretix.jssr.R.id.tvCancel);
        ok = findViewById(R.id.tvSure);
        name = findViewById(R.id.editName);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        if (TextUtils.equals(label, EXIT_LABEL)){
            exitTip.setVisibility(View.VISIBLE);
            llName.setVisibility(View.GONE);
        } else if (TextUtils.equals(label, EDIT_LABEL)){
            exitTip.setVisibility(View.GONE);
            llName.setVisibility(View.VISIBLE);
            name.setText(miniBookName);
            Editable editable = name.getText();
            // Places the cursor after the prefilled name.
            Selection.setSelection(editable, editable.length());
        } else if (TextUtils.equals(label, DELETE_LABEL)){
            exitTip.setVisibility(View.VISIBLE);
            // Delete mode reuses the exit tip view with different text.
            exitTip.setText(R.string.minibook_delete);
            llName.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // With no listener, clicks neither dismiss nor report.
        if (listener == null){
            return;
        }
        int vid = v.getId();
        if (vid == com.briretix.jssr.R.id.tvCancel){
            this.dismiss();
            listener.onCancel();
        } else if (vid == R.id.tvSure){
           if (TextUtils.equals(label, EXIT_LABEL)){
               this.dismiss();
               listener.exit();
           }  else if (TextUtils.equals(label, EDIT_LABEL)){
               String editName = name.getText().toString();
               // An empty name shows a toast and keeps the dialog open for another try.
               if (TextUtils.isEmpty(editName)){
                   ToastUtil.showShort(getContext(), "名字不可以为空哦");
               } else {
                   this.dismiss();
                   listener.modifyName(editName);
               }
           } else if (TextUtils.equals(label, DELETE_LABEL)){
               this.dismiss();
               listener.delete(imagePathPosition);
           }
        }
    }

    public interface ClickInterface{
        void  onCancel();
        void exit();
        void delete(int pos);
        void modifyName(String name);
    }
}
