package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briretix.student.lib.R;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.view.MyToast;

/**
 * Changes two settings of a class (extra group_id and the settings' extras); the server's
 * "group update" broadcast closes the screen, "group update fail" says it was refused.
 */
abstract class SetGroupFragment extends BaseFragment {
    EditText first;
    EditText second;
    private BroadcastReceiver receiver;

    /** The screen's title. */
    abstract String title();

    /** Fills first and second from the opening intent. */
    abstract void fill(Intent intent);

    /** Whether first and second hold settings to send. */
    abstract boolean valid();

    /** Sends first and second as the class's settings. */
    abstract void save(int groupId);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_group, container, false);
        Intent intent = getActivity().getIntent();
        int groupId = intent.getIntExtra("group_id", 0);
        ((TextView) view.findViewById(R.id.title)).setText(title());
        first = view.findViewById(R.id.et_first);
        second = view.findViewById(R.id.et_second);
        fill(intent);
        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.save).setOnClickListener(v -> {
            if (!valid()) {
                MyToast.makeText(getActivity(), R.string.group_set_invalid, Toast.LENGTH_SHORT).show();
                return;
            }
            save(groupId);
        });
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("group update".equals(intent.getAction())) {
                    getActivity().finish();
                } else {
                    MyToast.makeText(getActivity(), R.string.group_set_fail, Toast.LENGTH_SHORT).show();
                }
            }
        };
        IntentFilter filter = new IntentFilter("group update");
        filter.addAction("group update fail");
        getActivity().registerReceiver(receiver, filter, DataService.PERMISSION, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public String getName() {
        return title();
    }
}
