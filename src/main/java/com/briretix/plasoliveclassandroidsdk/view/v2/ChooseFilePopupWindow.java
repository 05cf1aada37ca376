/*
 * Shows a small dialog offering two places to take a file from, local storage and a data centre,
 * and reports the choice through OnClickListener. onCreateView inflates the layout and wires the
 * options, and onStart sizes the window. onClick closes the dialog before forwarding the tap to
 * the listener.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briretix.Globals;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.fragment.BaseDialogFragment;
import com.briretix.plasoliveclassandroidsdk.util.Res;

public class ChooseFilePopupWindow extends BaseDialogFragment implements View.OnClickListener {

    View popupView;
    OnClickListener listener;

    private Context context;

    private TextView tvLocalFile;
    private TextView tvDataCenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        popupView = inflater.inflate(R.layout.layout_choosefile, null);
        this.context = getContext();
        init();
        return popupView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is fixed at 240×98 dp each time the fragment starts, overriding whatever
            // size the layout would take.
            dialog.getWindow().setLayout(Res.dp2px(getContext(), 240.0f), Res.dp2px(getContext(), 98.0f));
        }
    }

    private void init() {
        tvLocalFile = popupView.findViewById(R.id.tvLocalFile);
        tvLocalFile.setOnClickListener(this);
        tvDataCenter = popupView.findViewById(R.id.tvDataCenter);
        // When hidden, the data-centre option gets no click handler, so only the local-file
        // callback can fire unless Globals enables custom resource centres.
        if (!Globals.INSTANCE.getSupportCustomResourceCenter()) {
            tvDataCenter.setVisibility(View.GONE);
        } else {
            tvDataCenter.setVisibility(View.VISIBLE);
            tvDataCenter.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the listener runs with the dialog already closing; with no
        // listener set, the tap only closes the dialog.
        final Dialog dialog = getDialog();
        if (dialog.isShowing()) {
            dismiss();
        }
        int id = v.getId();
        if (id == R.id.tvLocalFile) {
            if (listener != null) {
                listener.onClickLocalFile();
            }
        }

        if (id == R.id.tvDataCenter) {
            if (listener != null) {
                listener.onClickDateCenter();
            }
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClickLocalFile();

        void onClickDateCenter();
    }
}
