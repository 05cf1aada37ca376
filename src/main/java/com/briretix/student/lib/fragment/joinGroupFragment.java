/*
 * The join button trims the typed code and refuses an empty one with a toast. Otherwise it sends
 * the code with the user's token through DataService, and the result comes back on the callback:
 * success closes the screen, failure shows the returned message.
 */
package com.briretix.student.lib.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.briretix.student.lib.R;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.view.MyToast;

/**
 * A student joins a class with its join code; the screen closes once the server took it.
 */
public class joinGroupFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_group, container, false);
        EditText code = view.findViewById(R.id.et_code);
        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.bt_join).setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            // Only text that is empty after trimming is refused here, so a code of spaces never
            // reaches the server; anything else that is wrong comes back through onFail.
            if (TextUtils.isEmpty(text)) {
                MyToast.makeText(getActivity(), R.string.join_code_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Every tap on the join button sends a new request with the current text.
            DataService.getService().joinGroup(appLike.getToken(), text, new DataService.CallBack() {
                @Override
                public void onSuccess(Object resp) {
                    // The callback can arrive after the screen has gone, so each branch checks the
                    // activity before using it.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onFail(String s) {
                    if (getActivity() != null) {
                        // The failure text s is shown as it came.
                        MyToast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        return view;
    }

    @Override
    public String getName() {
        return "加入班级";
    }
}
