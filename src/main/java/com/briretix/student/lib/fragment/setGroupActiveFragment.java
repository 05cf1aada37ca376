package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briretix.student.lib.R;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.view.MyToast;
import com.briretix.util.TimeUtil;

/**
 * Changes a class's 使用时间 (extras group_id, group_active_begin, group_active_end); the server's "group update" broadcast
 * closes the screen.
 */
public class setGroupActiveFragment extends BaseFragment {
    private static final String DAY = "yyyy-MM-dd";
    private EditText first;
    private EditText second;
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_group, container, false);
        Intent intent = getActivity().getIntent();
        int groupId = intent.getIntExtra("group_id", 0);
        ((TextView) view.findViewById(R.id.title)).setText("使用时间");
        first = view.findViewById(R.id.et_first);
        second = view.findViewById(R.id.et_second);
        first.setText(TimeUtil.format(intent.getLongExtra("group_active_begin", 0), DAY));
        second.setText(TimeUtil.format(intent.getLongExtra("group_active_end", 0), DAY));
        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.save).setOnClickListener(v -> {
            if (first.getText().toString().compareTo(second.getText().toString()) > 0) {
                MyToast.makeText(getActivity(), R.string.group_set_invalid, Toast.LENGTH_SHORT).show();
                return;
            }
            DataService.getService().setGroup(appLike.getToken(), groupId, "beginTime", first.getText().toString(), "endTime", second.getText().toString());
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
        return "使用时间";
    }
}
