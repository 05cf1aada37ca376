package com.briretix.student.lib.classfunction.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GetGroupByActiveReq;
import com.briretix.student.lib.api.request.UnReadNumReq;
import com.briretix.student.lib.api.response.UnReadQaNumResp;
import com.briretix.student.lib.classfunction.CoverViewInter;
import com.briretix.student.lib.classfunction.activity.ClassPhoneDetailActivity;
import com.briretix.student.lib.classfunction.activity.GroupListActivity;
import com.briretix.student.lib.classfunction.adapter.ClassFilterAdapter;
import com.briretix.student.lib.classfunction.adapter.PadClassAdapter;
import com.briretix.student.lib.classfunction.adapter.TeacherClassAdapter;
import com.briretix.student.lib.classfunction.logic.ClassGroupViewModel;
import com.briretix.student.lib.classfunction.util.GetFilterConditions;
import com.briretix.student.lib.classfunction.view.ClassFilterLayout;
import com.briretix.student.lib.classfunction.view.JoinCodeDialog;
import com.briretix.student.lib.classfunction.view.TeacherClassOperationDialog;
import com.briretix.student.lib.fragment.BaseFragment;
import com.briretix.student.lib.fragment.CreateGroupNameFragment;
import com.briretix.student.lib.fragment.setGroupActiveFragment;
import com.briretix.student.lib.fragment.setGroupInfoFragment;
import com.briretix.student.lib.fragment.setGroupQAFragment;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.service.HttpResp;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.confirmDialog;
import com.briretix.student.lib.view.state.StateLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassFragmentTeacherPhone extends BaseFragment implements View.OnClickListener {
    int mEmptyRes = R.string.empty_no_class;
    PadClassAdapter padClassAdapter;
    TextView groupCount;
    BroadcastReceiver receiver;
    TeacherGroupEntity currGroup;
    Context mContext;
    TeacherClassAdapter adapter;
    StateLayout mSlLayout;

    private RelativeLayout ll;
    private ImageView ivSelectedYear;
    private TextView tvSelectedYear;
    private ImageView ivSelectedState;
    private RelativeLayout rlSelectedState;
    private ClassFilterLayout classFilterLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<TeacherGroupEntity> groupList = new ArrayList<>();
    private TextView tvSelectedState;
    private View viewHide;
    private RelativeLayout rlSelectedYear;
    private int currentFilter = 0;
    private boolean isPad = false;
    PopupWindow popupWindow;
    private int pageNum = 0;
    private int totalCount = 0;
    private CoverViewInter inter;
    private boolean isFirst = true;
    public void setOnMasterListener(OnMasterListener listener) {
        mOnMasterListener = listener;
    }
    private OnMasterListener mOnMasterListener;
    private TeacherGroupEntity mSelectGroup;
    private ClassGroupViewModel mClassGroupModel;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassGroupModel = new ClassGroupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = appLike.isPad() ? R.layout.teacher_class_layout_pad
                : R.layout.teacher_class_layout;
        View view = inflater.inflate(layoutId, container, false);
        mContext = getActivity();
        isPad = AppLike.getAppLike().isPad();
        // initView must run before initAdapter and initBroadcast. The receiver and the scroll and
        // click listeners read refreshLayout, which initView assigns.
        initView(view);
        initAdapter(view);
        initBroadcast();
        return view;
    }

    private void initView(View view) {
        // Without permission to create classes, the add button is hidden and the empty list shows
        // the alternate message.
        if (appLike.isDisableTeacherCreateClass() || appLike.getUser().getUserType() == TEACH_ASSIGN) {
//无创建权限
            view.findViewById(R.id.group_add).setVisibility(View.GONE);
            mEmptyRes = R.string.empty_no_class2;
        }
        view.findViewById(R.id.group_add).setOnClickListener(this);
        groupCount = (TextView) view.findViewById(R.id.group_count);
        mSlLayout = (StateLayout) view.findViewById(R.id.sl_error);
        ll =  view.findViewById(R.id.ll);
        rlSelectedYear = (RelativeLayout) view.findViewById(R.id.rlSelectedYear);
        tvSelectedYear = (TextView) view.findViewById(R.id.tvSelectedYear);
        ivSelectedYear = (ImageView) view.findViewById(R.id.ivSelectedYear);
        rlSelectedYear.setOnClickListener(this);
        rlSelectedState = (RelativeLayout) view.findViewById(R.id.rlSelectedState);
        tvSelectedState = (TextView) view.findViewById(R.id.tvSelectedState);
        ivSelectedState = (ImageView) view.findViewById(R.id.ivSelectedState);
        rlSelectedState.setOnClickListener(this);
        if (!isPad) {
            classFilterLayout = (ClassFilterLayout) view.findViewById(R.id.filterLayout);
            viewHide = (View) view.findViewById(R.id.viewHide);
            classFilterLayout.setClassListener((filterText) -> {
                if (inter != null) {
                    inter.showCover(false);
                }
                resultProcess(filterText);
            });
        }
        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.briretix.jssr.R.id.refreshLayout);
        // Pulling to refresh always restarts from page 0, which clears the list when the response
        // arrives.
        refreshLayout.setOnRefreshListener(()->{
            forbiddenScroll();
            //重新加载
            pageNum = 0;
            newLoadData();
        });
    }

    private void forbiddenScroll() {
        // Touches on the list are swallowed while the refresh spinner runs, so no scroll or paging
        // starts during a reload. Each refresh installs a fresh listener in place of the last.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(refreshLayout.isRefreshing()){
                    return true;
                }else {
                    return false;
                }
            }
        });
    }

    private void initAdapter(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.class_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new TeacherClassAdapter(mContext);
        padClassAdapter = new PadClassAdapter(mContext);
        recyclerView.setLayoutManager(manager);
        // Both adapters are created and both get listeners, but only the one that matches the
        // device is attached to the list.
        if (appLike.isPad()) {
            recyclerView.setAdapter(padClassAdapter);
        } else {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging stops once every row counted by the server is listed. Otherwise the next
                // page loads only when scrolling settles with the last item visible: a last
                // visible index of total - 1 plus 1 equals the item count.
                if (groupList.size() >= totalCount) {
                    return;
                }
                int lastVisiblePos = manager.findLastVisibleItemPosition();
                int total = appLike.isPad() ? padClassAdapter.getItemCount() : adapter.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisiblePos = lastVisiblePos + 1;
                    if (lastVisiblePos == total) {
                        newLoadData();
                    }
                }
            }
        });

        adapter.setListener(new TeacherClassAdapter.ClickListener() {
            @Override
            public void click(int position, int viewID, View v) {
                // Item taps are ignored during a refresh, because the list is about to be
                // replaced.
                if (refreshLayout.isRefreshing()) {
                    return;
                }
                if (viewID == R.id.itemview) {
                    itemClick(adapter.getData().get(position));
                } else if (viewID == R.id.more_image) {
                    currGroup = adapter.getData().get(position);
                    boolean canEdit = mClassGroupModel.canOperaClass(currGroup);
                    TeacherClassOperationDialog dialog=new TeacherClassOperationDialog(mContext,currGroup,canEdit);
                    if (canEdit) {
                        if (currGroup.getEndTime() < System.currentTimeMillis()) {
                            //过期
                            dialog.setLocationAndHeight(154);
                        } else {
                            dialog.setLocationAndHeight(154);
                        }
                    } else {
                        //无编辑权限
                        dialog.setLocationAndHeight(154);
                    }
                }
            }
        });

        padClassAdapter.setListener(new PadClassAdapter.ClickListener() {
            @Override
            public void click(int position, int viewID, View v) {
                if (refreshLayout.isRefreshing()) {
                    return;
                }
                // Tapping the row that is already selected does nothing, so the detail pane is not
                // reloaded.
                if (position == padClassAdapter.getSelectedPositon()) {
                    return;
                }
                padClassAdapter.setSelectedPositon(position);
                if (mOnMasterListener != null)
                    mOnMasterListener.changeItemDetail(padClassAdapter.getData().get(position));
                mSelectGroup = padClassAdapter.getData().get(position);
            }
        });

    }

    private void initBroadcast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any broadcast this receiver handles ends a running pull-to-refresh spinner.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if ("group del".equals(action)) { // 删除班级
                    mSelectGroup = null;
                    HttpResp httpResp = (HttpResp) intent.getSerializableExtra("data");
                    // Only code 0 reloads from page 0. The selection is cleared either way.
                    if (httpResp.getCode() == 0) {
                        pageNum = 0;
                        newLoadData();
                    } else {
                        MyToast.makeText(getActivity(), R.string.group_del_fail, Toast.LENGTH_LONG).show();
                    }

                } else if ("group add".equals(action)) { // 添加班级
                    String stickerData = intent.getStringExtra("data");
                    try {
                        JSONObject stickerJson = new JSONObject(stickerData);
                        int code = stickerJson.optInt("code", -1);
                        if (code == 0) {
                            mSelectGroup = null;
                            String classCode =stickerJson.getJSONObject("obj").optString("groupCode", "");
                            String className=intent.getStringExtra("className");
                            // A new class resets both filters to their defaults, all years and not
                            // overdue, so the new class appears in the reloaded list.
                            tvSelectedYear.setText(R.string.general_all);
                            tvSelectedState.setText(R.string.not_overdue);
                            pageNum=0;
                            newLoadData();
                            // The join-code dialog waits 500 ms after the reload starts. It opens
                            // only while the fragment is still attached to an activity.
                            new Handler().postDelayed(()->{
                                if (getActivity()!=null){
                                    JoinCodeDialog dialog=new JoinCodeDialog(getActivity(),classCode,className);
                                    dialog.show();
                                }

                            },500);
                        } else if (code == 1004) {
                            MyToast.makeText(getActivity(), R.string.group_name_equal, Toast.LENGTH_LONG).show();
                        } else {
                            MyToast.makeText(getActivity(), R.string.group_add_fail, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        logger.debug("数据处理出错 " + e.toString());
                    }
                } else if ("group update".equals(action)) {
                    // pageNum names the next page to fetch and only advances while pages remain,
                    // so stepping back one makes the reload ask again for the last page already
                    // shown. With all pages loaded, pageNum never advanced and already names that
                    // page. pageNum stays above 0 here, so the list is not cleared first.
                    if(groupList.size()< totalCount){   //更新班级之前，让页数-1
                        --pageNum;
                    }
                    newLoadData();
                } else if ("group del fail".equals(action)) {
                    MyToast.makeText(getActivity(), R.string.group_del_fail, Toast.LENGTH_LONG).show();
                } else if ("class_label_show_tip".equals(action)) {
                    getAllClassIDList();
                } else if ("remove student".equals(action) || TextUtils.equals(ClassDetailFragment.Companion.getNEW_STUDENT_ADD(),action)) {
                    // Same one-page step back as for "group update", so the reload refreshes the
                    // last page already shown.
                    if(groupList.size()< totalCount){
                        --pageNum;
                    }
                    newLoadData();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("group del"); // 班级删除
        intentFilter.addAction("group update"); // 班级更新
        intentFilter.addAction("group add"); // 班级添加
        intentFilter.addAction("group del fail"); // 班级删除失败
        intentFilter.addAction("class_label_show_tip"); // 班级标签广播
        intentFilter.addAction("remove student");
        intentFilter.addAction(ClassDetailFragment.Companion.getNEW_STUDENT_ADD());
        // Only broadcasters holding this permission are delivered. The receiver is registered once
        // per created view and unregistered in onDestroyView.
        mContext.registerReceiver(receiver, intentFilter, "com.briretix.P_jssr", null);

    }

    /**
     * Groups are matched by id, not by reference, because each reload builds new entity objects.
     * Returns -1 for a null list, a null selection, or no match.
     */
    private int findIndexSelectGroup(List<TeacherGroupEntity> groups,
                                     TeacherGroupEntity selectGroup) {// 寻找上一次选中的Group在当前groups的位置
        if (groups != null && selectGroup != null) {
            for (int i = 0; i < groups.size(); i++) {
                TeacherGroupEntity group = groups.get(i);
                if (group.getId() == selectGroup.getId()) {
                    return i;
                }
            }
        }
        return -1;

    }

    /**
     * Nothing is requested for an empty list. All listed ids go out in one request.
     */
    private void getAllClassIDList() {
        if (groupList.size() != 0) {
            List<Integer> ids = new ArrayList<>();
            for (TeacherGroupEntity group : groupList) {
                ids.add(group.getId());
            }
            getUnreadNum(ids);
        }
    }

    /**
     * Counts are copied onto listed groups with the same id, then the whole list is handed to the
     * adapter again. Errors are ignored, and the list keeps its old counts.
     */
    private void getUnreadNum(List<Integer> ids) {//获取班级新消息数量
        RetrofitHelper.getService().getUnreadNum(new UnReadNumReq(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ClassFragmentTeacherPhone.this)))

                .subscribe(resp -> {

                    for (UnReadQaNumResp r : resp) {
                        for (TeacherGroupEntity g : groupList) {
                            if (g.getId() == r.getGroupId()) {
                                g.setQaNum(r.getQaNum());
                                g.setQuestionNum(r.getQuestionNum());
                                g.setTextNum(r.getTextNum());
                            }
                        }
                    }
                    if (appLike.isPad()) {
                        padClassAdapter.setData(groupList);
                    } else {
                        adapter.setData(groupList);
                    }
                }, throwable -> {

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_add: // 创建班级
                fragmentContainer.build(mContext)
                        .putExtra("no_title_bar", true)
                        .putExtra("fragment_content_class", CreateGroupNameFragment.class).start();
                break;
            case R.id.rlSelectedYear:
                if (isPad) {
                    // A second tap on the label whose popup is open closes it. A tap on the other
                    // label opens a new popup for that label.
                    if (popupWindow != null && popupWindow.isShowing() && currentFilter == LABEL_YEAR) {
                        afterFilter();
                    } else {
                        currentFilter = LABEL_YEAR;
                        padProcessYear();
                    }
                } else {
                    // Only one label is highlighted at a time on phone, so the state label is
                    // reset before the year label is handled.
                    tvSelectedState.setSelected(false);
                    tvSelectedState.setTextColor(Color.parseColor("#333333"));
                    ivSelectedState.setSelected(false);
                    if (classFilterLayout.getVisibility() == View.VISIBLE && currentFilter == LABEL_YEAR) {
                        afterFilter();
                        if (inter != null) {
                            inter.showCover(false);
                        }
                    } else {
                        currentFilter = LABEL_YEAR;
                        phoneProcessYear();
                        if (inter != null) {
                            inter.showCover(true);
                        }
                    }
                }
                break;
            case R.id.rlSelectedState:
                if (isPad) {
                    if (popupWindow != null && popupWindow.isShowing() && currentFilter == LABEL_STATE) {
                        afterFilter();
                    } else {
                        currentFilter = LABEL_STATE;
                        padProcessState();
                    }
                } else {
                    // Likewise, the year label is reset before the state label is handled.
                    tvSelectedYear.setSelected(false);
                    tvSelectedYear.setTextColor(Color.parseColor("#333333"));
                    ivSelectedYear.setSelected(false);
                    if (classFilterLayout.getVisibility() == View.VISIBLE && currentFilter == LABEL_STATE) {
                        afterFilter();
                        if (inter != null) {
                            inter.showCover(false);
                        }
                    } else {
                        currentFilter = LABEL_STATE;
                        phoneProcessState();
                        if (inter != null) {
                            inter.showCover(true);
                        }
                    }
                }
                break;
            case R.id.delete_class:
                deleteGroup(currGroup);
                popupWindow.dismiss();
                break;
            case R.id.modify_class_name:
                modifyGroupName(currGroup);
                popupWindow.dismiss();
                break;
            case R.id.modify_class_date:
                modifyGroupDate(currGroup);
                popupWindow.dismiss();
                break;
            case R.id.modify_ask_times:
                modifyGroupAskTimes(currGroup);
                popupWindow.dismiss();
                break;
            case R.id.bottom_more_image:
                popupWindow.dismiss();
                break;
            case R.id.top_more_image:
                popupWindow.dismiss();
                break;
            default:
                break;
        }

    }

    private void itemClick(TeacherGroupEntity group) {
        // On pad with a master listener, the detail pane changes only when a different class id is
        // tapped. Phone taps open an activity instead.
        if (mOnMasterListener != null && appLike.isPad()) {
            if (mSelectGroup == null || mSelectGroup.getId() != group.getId()) {
                mSelectGroup = group;
                mOnMasterListener.changeItemDetail(group);
            }
        } else {
            if (hasNoContent()) {
                goToDetail(group);
                return;
            }
            Intent intent = new Intent(getActivity(), ClassPhoneDetailActivity.class);
            intent.putExtra("class_message", group);
            startActivity(intent);

        }

    }

    private void goToDetail(TeacherGroupEntity group) {
        if (group == null) {
            return;
        }
        Intent i = new Intent(mContext, GroupListActivity.class);
        i.putExtra("fragment_content", "student_list");
        i.putExtra("title", group.getGroupName());
        i.putExtra("group_id", group.getId());
        i.putExtra("enablejoin", group.getEnableJoinNew());
        i.putExtra("group_name", group.getGroupName());
        i.putExtra("group_createrId", group.getCreaterId());
        i.putExtra("no_title_bar", true);
        i.putExtra("class_message", group);
        mContext.startActivity(i);
    }

    private void modifyGroupName(TeacherGroupEntity group) {

        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupInfoFragment.class)
                .putExtra("group_id", group.getId())
                .putExtra("group_name", group.getGroupName())
                .putExtra("group_remarks", group.getGroupRemarks()).start();

    }

    // 修改班级使用时间
    private void modifyGroupDate(TeacherGroupEntity group) {
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupActiveFragment.class)
                .putExtra("group_id", group.getId())
                .putExtra("group_active_begin", group.getBeginTime())
                .putExtra("group_active_end", group.getEndTime()).start();
    }

    // 修改班级提问限制
    private void modifyGroupAskTimes(TeacherGroupEntity group) {
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupQAFragment.class)
                .putExtra("group_id", group.getId())
                .putExtra("group_question_per", group.getQuestionPerDay())
                .putExtra("group_question_total", group.getQuestionTotal()).start();
    }

    // 提示删除班级
    private void deleteGroup(TeacherGroupEntity group) {

        confirmDialog d = new confirmDialog(getActivity(),
                R.string.tip, R.string.dialog_del_confirm,
                R.string.ok, R.string.cancel);
        d.setOnClickListener(new confirmDialog.OnClickListener() {
            @Override
            public void onOk(confirmDialog dialog) {
                dialog.dismiss();
                DataService.getService().delGroup(
                        appLike.getToken(), group.getId());
            }

            @Override
            public void onCancel(confirmDialog dialog) {
                dialog.dismiss();
            }
        });
        d.show();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes unread counts only, not the list itself.
        if (!hidden) {
            getAllClassIDList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume loads page 0. Later resumes only refresh the unread counts and keep the
        // loaded pages.
        if (isFirst) {
            newLoadData();
            isFirst = false;
        } else {
            getAllClassIDList();
        }
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    private void padProcessYear() {
        rlSelectedYear.setSelected(true);
        ivSelectedYear.setSelected(true);
        List<String> list = GetFilterConditions.getFilterYear(mContext);
        popWindowSet(rlSelectedYear, list,tvSelectedYear.getText().toString());
    }

    private void phoneProcessYear() {
        tvSelectedYear.setSelected(true);
        tvSelectedYear.setTextColor(Color.parseColor("#10BEA0"));
        ivSelectedYear.setSelected(true);
        List<String> list = GetFilterConditions.getFilterYear(mContext);
        dialogSet(list,tvSelectedYear.getText().toString());
    }

    private void padProcessState() {
        rlSelectedState.setSelected(true);
        ivSelectedState.setSelected(true);
        List<String> list = GetFilterConditions.getFilterState(mContext);
        popWindowSet(rlSelectedState, list,tvSelectedState.getText().toString());
    }

    private void phoneProcessState() {
        tvSelectedState.setSelected(true);
        tvSelectedState.setTextColor(Color.parseColor("#10BEA0"));
        ivSelectedState.setSelected(true);
        List<String> list = GetFilterConditions.getFilterState(mContext);
        dialogSet(list,tvSelectedState.getText().toString());
    }

    private void dialogSet(List<String> list,String filterData) {
        ll.setBackgroundColor(0xffffffff);
        if (classFilterLayout.getVisibility() != View.VISIBLE) {
            classFilterLayout.setVisibility(View.VISIBLE);
            viewHide.setVisibility(View.VISIBLE);
        }
        classFilterLayout.setListData(list,filterData);
    }

    /**
     * On pad, dismiss() fires the dismiss listener, which calls this method again. isShowing() is
     * then false, so the nested call does not recurse further. popupWindow is nulled afterwards so
     * the toggle checks in onClick see it as closed.
     */
    private void afterFilter() {
        ivSelectedYear.setSelected(false);
        ivSelectedState.setSelected(false);
        if (isPad) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
            rlSelectedYear.setSelected(false);
            rlSelectedState.setSelected(false);

        } else {
            tvSelectedYear.setTextColor(Color.parseColor("#333333"));
            tvSelectedState.setTextColor(Color.parseColor("#333333"));
            ll.setBackgroundColor(0x00000000);
            classFilterLayout.setVisibility(View.GONE);
            viewHide.setVisibility(View.GONE);
        }
    }
    //设置pad端pw
    private void popWindowSet(View parent, List<String> list,String filterData) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pad_class_fliter, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with (0, 0) asks for the unspecified size of the content before it is shown.
        contentView.measure(0, 0);
        int[] location = new int[2];
        parent.getLocationInWindow(location);  //获取在当前窗口内的绝对坐标,获取坐标偏移量

        // The popup is placed in window coordinates, 5 dp left of the label and 30 dp below its
        // top.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, location[0] - Res.dp2px(mContext, 5), location[1] + Res.dp2px(mContext, 30));
        // Closing the popup in any way, including an outside touch, restores the label highlights.
        popupWindow.setOnDismissListener(() -> {
            afterFilter();
        });
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv);  //获取popupwindow布局中的相应id
        LinearLayout llparent =(LinearLayout) contentView.findViewById(R.id.llParent);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);   //设置布局管理器的方向
        ClassFilterAdapter filterAdapter = new ClassFilterAdapter(mContext);
        filterAdapter.setData(list);
        // The current label is pre-selected only when it appears among the options.
        if (list.contains(filterData)) {
            int position = list.indexOf(filterData);
            filterAdapter.setSelectedPositon(position);
        }
        rv.setAdapter(filterAdapter);
        rv.setLayoutManager(manager);
        filterAdapter.setListener(new ClassFilterAdapter.ClickListener() {
            @Override
            public void click(int position, int viewID, String value) {
                resultProcess(value);
            }
        });
        // Short option lists get a fixed 94 dp panel with no scrollbar.
        if (list.size()<5) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llparent.getLayoutParams();
            layoutParams.height = Res.dp2px(mContext,94);
            llparent.setLayoutParams(layoutParams);
            rv.setScrollBarSize(0);
        }
    }

    /**
     * The filter UI closes first. The list reloads from page 0 only when the picked value differs
     * from the current label.
     */
    private void resultProcess(String value) {
        afterFilter();
        // currentFilter starts at 0, which matches neither label, so a result arriving before any
        // label was opened is applied to the state label.
        if (currentFilter == LABEL_YEAR) {
            String preValue=tvSelectedYear.getText().toString();
            if (!TextUtils.equals(preValue,value)){
                tvSelectedYear.setText(value);
                pageNum=0;
                newLoadData();
            }
        } else {
            String preValue=tvSelectedState.getText().toString();
            if (!TextUtils.equals(preValue,value)){
                tvSelectedState.setText(value);
                pageNum=0;
                newLoadData();
            }
        }
    }

    /**
     * The request is built from the two label texts. A state text that matches neither overdue nor
     * not overdue keeps -1, the same value as STATE_ALL.
     */
    private void newLoadData() {//新数据加载
        String state = tvSelectedState.getText().toString();
        int finalState = -1;
        if (TextUtils.equals(state, mContext.getString(R.string.overdue))) {//过期
            finalState = STATE_OVERDUE;
        } else if (TextUtils.equals(state, mContext.getString(R.string.not_overdue))) {//未过期
            finalState = STATE_NOT_OVERDUE;
        }

        GetGroupByActiveReq req = new GetGroupByActiveReq();
        req.active = finalState;
        req.pageNum = pageNum;
        String year = tvSelectedYear.getText().toString();
        // Any year label other than empty or "all" is passed to Integer.parseInt, so the year
        // filter list must hold plain numeric years, or parseInt throws.
        if (!TextUtils.isEmpty(year) && !TextUtils.equals(year, mContext.getString(R.string.general_all))) {
            req.year = Integer.parseInt(year);
        }


        RetrofitHelper.getService().getGroupsByActive(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ClassFragmentTeacherPhone.this)))
                .subscribe(pageableResp -> {
                    logger.debug("获取班级响应code：" + pageableResp.getCode());

                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // totalCount changes only on code 0. On any other code the previous total is
                    // kept, but the returned list is still appended below.
                    if (pageableResp.getCode() == 0) {
                        this.totalCount = pageableResp.total;
                    }
                    // Page 0 means a fresh query: the old rows and the pad selection are dropped
                    // before the new rows are appended. Any other page is appended to what is
                    // already listed.
                    if (pageNum == 0) {
                        mSelectGroup = null;//选中为空
                        groupList.clear();
                    }
                    groupList.addAll(pageableResp.list);
                    // pageNum advances only while rows remain. For example, with totalCount 25 and
                    // 10 rows listed, it moves to the next page; at 25 of 25 it stays put, and the
                    // scroll listener stops asking.
                    if (groupList.size() < totalCount) {
                        pageNum++;
                    }
                    if (appLike.isPad()) {
                        // Pad selection rule: with no earlier selection, row 0 is chosen. If the
                        // earlier group is no longer in the list (index -1), row 0 is highlighted
                        // and passed to the master listener. Otherwise mSelectGroup is re-pointed
                        // to the matching entry in the new list.
                        int selectIndex = 0;
                        if (mSelectGroup != null) {
                            selectIndex = findIndexSelectGroup(groupList, mSelectGroup);
                        }
                        if (selectIndex == -1) {
                            padClassAdapter.setSelectIndex(0);
                        } else {
                            padClassAdapter.setSelectIndex(selectIndex);
                        }
                        padClassAdapter.setData(groupList);
                        if (mOnMasterListener != null && (mSelectGroup == null || (selectIndex == -1)) && groupList.size() > 0) {
                            TeacherGroupEntity currSelect = groupList.get(0);
                            mOnMasterListener.changeItemDetail(currSelect);
                            mSelectGroup = currSelect;
                        } else if (groupList.size() > 0) {
                            mSelectGroup = groupList.get(selectIndex);
                        }
                    } else {
                        // On phone, a non-empty list reaches the adapter only through
                        // getUnreadNum's success callback, via getAllClassIDList at the end of
                        // this callback. The adapter is only filled here when there is nothing to
                        // show.
                        if (groupList.size() == 0) {
                            adapter.setData(groupList);
                        }
                    }

                    groupCount.setText(mContext.getString(R.string.group_count, totalCount));
                    // While a filter is active, the master listener learns whether the server
                    // matched any class. With no filter it is told only when rows exist.
                    if (mOnMasterListener != null && isFilter()) {
                        mOnMasterListener.filterEmpty(totalCount != 0);
                    }
                    // An empty result is explained differently when a filter is active than when
                    // the teacher has no classes at all.
                    if (groupList.size() == 0) {
                        if (isFilter()) {
                            if (appLike.isPad()) {
                                mSlLayout.showEmptyText(R.string.filter_no_result_pad);
                            } else {
                                mSlLayout.showEmpty(R.string.filter_no_result_phone);
                                mSlLayout.getmEmptyView().setBackgroundColor(Color.parseColor("#f2f2f2"));
                            }

                        } else {
                            if (appLike.isPad()) {
                                mSlLayout.showEmptyText(R.string.filter_normal);
                                if (mOnMasterListener != null) {
                                    mOnMasterListener.showEmpty();
                                }
                            } else {
                                mSlLayout.showEmpty(mEmptyRes);
                            }
                        }

                    } else {
                        mSlLayout.showContent();
                        if (mOnMasterListener != null) {
                            mOnMasterListener.filterEmpty(totalCount != 0);
                        }
                    }

                    getAllClassIDList();
                }, throwable -> {
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        logger.debug("获取班级响应code：" + throwable.getMessage());
                    }

                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void setInter(CoverViewInter inter) {
        this.inter = inter;
    }

    /**
     * Returns true as soon as either label differs from its default, all years or not overdue.
     */
    private boolean isFilter() {
        if (!TextUtils.equals(tvSelectedYear.getText().toString(), mContext.getString(R.string.general_all)) ||
                !TextUtils.equals(tvSelectedState.getText().toString(), mContext.getString(R.string.not_overdue))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getName() {
        return "班级";
    }
    /**
     * These values are only compared against currentFilter to tell which label opened the filter.
     */
    private final static int LABEL_YEAR=16;//年份筛选
    private final static int LABEL_STATE=17;//状态筛选
    /**
     * STATE_OVERDUE and STATE_NOT_OVERDUE are sent as the request's active value, and -1 asks for
     * every class.
     */
    private final static int STATE_OVERDUE=0;//过期
    private final static int STATE_NOT_OVERDUE=1;//未过期
    private final static int STATE_ALL=-1;//所有班级
    public  final static int TEACH_ASSIGN = 302;//教师分配
}
