/*
 * Shows the teacher's groups in a two-column grid for picking classes. Building the view registers
 * a receiver first, then asks DataService for the user's groups. The reply arrives as a
 * "get_group_by_teacher" broadcast, whose JSON replaces classInfo, and the ids preselected in the
 * arguments are marked through the adapter. Confirming broadcasts the checked groups in grid order
 * on "class_list_info" and closes the activity. onDestroyView unregisters the receiver.
 */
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.ChooseClassAdapter;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ParseMyGroups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;

@SuppressWarnings("unchecked")
public class ChooseClassFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(ChooseClassFragment.class);
    ChooseClassAdapter adapter; // 班级列表适配器
    Context mContext;
    /**
     * Adapter positions from checkPosition index straight into this list, so it must match what
     * the grid shows.
     */
    ArrayList<TeacherGroupEntity> classInfo = new ArrayList<TeacherGroupEntity>();
    String chooseClassId; // 选中的班级id
    BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_class_layout, container, false);
        mContext = getActivity();
        initView(view);
        // Arguments must be present, and "choose_class_id" is expected to be a JSON array of integer ids
        // such as "[12,34]".
        chooseClassId = getArguments().getString("choose_class_id");
        // Registered before the request below so that a fast reply broadcast is not missed.
        initBroadCast();
        getClassInfo();
        return view;
    }


    public void initView(View view) {
        View cancel = view.findViewById(R.id.finish);
        cancel.setOnClickListener(this);
        View sure = view.findViewById(R.id.sure);
        sure.setOnClickListener(this);
        RecyclerView classRecycler = view.findViewById(R.id.class_recycler); // 班级列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classRecycler.setLayoutManager(gridLayoutManager);
        adapter = new ChooseClassAdapter(mContext);
        classRecycler.setAdapter(adapter);
        // The click callback does nothing; selection is read from adapter.checkPosition when the
        // user confirms.
        adapter.setListener(new ChooseClassAdapter.ClickListener() {
            @Override
            public void onClick(int position) {

            }
        });
    }

    public void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("get_group_by_teacher".equals(intent.getAction())) {
                    String teacherGroups = intent.getStringExtra("groupByTeacher");
                    if (!TextUtils.isEmpty(teacherGroups)) {
                        List<TeacherGroupEntity> gt = ParseMyGroups.parseJson(teacherGroups, null, null, getActivity());
                        // An empty or failed parse keeps the previous list on screen.
                        if (gt != null && gt.size() > 0) {
                            // Groups are replaced rather than appended, so each broadcast shows
                            // its list once.
                            classInfo.clear();
                            classInfo.addAll(gt);
                            // Preselection is applied again after each replacement, because the
                            // ids must be matched against the new entries.
                            setChooseId();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_group_by_teacher");
        // Only senders that hold the com.briretix.P_jssr permission can deliver this broadcast.
        mContext.registerReceiver(receiver, intentFilter, "com.briretix.P_jssr", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish) {
            getActivity().finish();
        } else if (id == R.id.sure) {
            // Positions are copied and sorted ascending so the chosen groups keep grid order;
            // checked {5,1,3} yields 1, 3, 5.
            ArrayList<Integer> positionList = new ArrayList<>(adapter.checkPosition);
            Collections.sort(positionList, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o1 < o2 ? -1 : 1;
                }
            });
            ArrayList<TeacherGroupEntity> choose = new ArrayList<>();
            for (int i = 0; i < positionList.size(); i++) {
                choose.add(classInfo.get(positionList.get(i)));
            }
            // The list travels as a Serializable extra, so TeacherGroupEntity must serialize at
            // runtime.
            mContext.sendBroadcast(new Intent("class_list_info").putExtra("classInfo", choose));
            getActivity().finish();
        }
    }

    public void getClassInfo() {
        // Only fires the request; results come back asynchronously through the receiver in
        // initBroadCast.
        int id = appLike.getBriretixUserId();
        String token = appLike.getToken();
        DataService.getService().getMyGroupsById(token, id);
    }


    /**
     * A missing value or a non-integer element throws here, is caught, and leaves nothing
     * preselected.
     */
    public void setChooseId() {
        try {
            JSONArray jsonArray = new JSONArray(chooseClassId);
            ArrayList<Integer> idList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                idList.add(Integer.parseInt(jsonArray.get(i).toString()));
            }
            adapter.setChooseClassId(idList, classInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

}
