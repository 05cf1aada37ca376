/*
 * Shows the user's recently browsed items as a paged, pull-to-refresh list and opens a player for
 * a valid item when it is tapped. Loading is a two-step exchange carried by broadcasts:
 * getBrowseData asks DataService for a page of browse records, the receiver passes the reply
 * through parseData and initData into the shared list, initData asks for the detail of those file
 * ids, and the detail reply fills names and types into the same beans before compare copies them
 * into dataList and the adapter. mCurPage records which page was last requested, so a failure can
 * be shown differently for the first page and for later pages.
 */
package com.briretix.student.lib.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.WebWrapper;
import com.briretix.student.lib.adapter.RecentBrowseAdapter;
import com.briretix.student.lib.model.RecentBrowseBean;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.InvalidDialog;
import com.briretix.student.lib.view.state.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentBrowseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set from getActivity() in onCreateView; used to register and unregister the receiver and to
     * build toasts, dialogs and the adapter.
     */
    Context mContext;
    private RecyclerView recycleViewBrowse;//最近浏览列表
    private RecentBrowseAdapter adapter;
    private SwipeRefreshLayout refreshBrowseLayout;//刷新布局
    public LinearLayoutManager layoutManager;
    private BroadcastReceiver receiver;
    private RelativeLayout rlRecordTip;
    /**
     * Holds the fileIds of the page being loaded, in the same order as list, and is sent as the
     * detail request.
     */
    private JSONArray myJsonArray;
    StateLayout mSlLayout;//异常占位
    /**
     * Page number of the most recent request; 0 means the first page, so a failure shows the error
     * placeholder instead of a toast.
     */
    int mCurPage;//当前页码
    int clickPosition;
    private ArrayList<RecentBrowseBean> dataList = new ArrayList<>();
    /**
     * Next page for scroll loading; starts at 1 because the first load and each refresh request
     * page 0 directly.
     */
    private int nextPage = 1;//最近浏览的分页页码
    /**
     * Beans of the page being loaded; initData fills it, the detail reply updates it by index, and
     * compare copies it into dataList.
     */
    private List<RecentBrowseBean> list = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recent_browse,container,false);
        mContext = getActivity();
        initView(view);
        initRecycleView();
        initReceiver();//动态注册广播
        // Shows the spinner at once; the receiver stops it when the success or failure broadcast
        // arrives.
        refreshBrowseLayout.setRefreshing(true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBrowseData(0);
            }
        }, 500);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        recycleViewBrowse = view.findViewById(R.id.recycleView_browse);
        refreshBrowseLayout = view.findViewById(R.id.refresh_recent_browse);
        rlRecordTip = view.findViewById(R.id.rl_browse_tip);
        mSlLayout = view.findViewById(R.id.sl_error);
        // Tapping the error placeholder retries from the first page.
        mSlLayout.setErrorClickListener(view1 -> getBrowseData(0));
    }

    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any of the four actions ends the refresh spinner, so a detail reply also stops
                // it.
                if (refreshBrowseLayout.isRefreshing()){
                    refreshBrowseLayout.setRefreshing(false);
                }
                if ("recent_browse_failed".equals(action)) {//最近浏览获取失败
                    if (mCurPage == 0) {
                        mSlLayout.showError();
                    } else {
                        Toast.makeText(context, "获取最近浏览信息失败", Toast.LENGTH_SHORT).show();
                    }
                } else if ("recent_browse_success".equals(action)) {//最近浏览获取成功
                    String result = intent.getStringExtra("data");
                    if (result != null) {
                        Log.e("最近浏览",result);
                        parseData(result);
                    }
                } else if ("get_my_collection_detail_failed".equals(action) ){
                    Toast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT).show();
                } else if ( "get_my_collection_detail_success".equals(action)){
                    String data = intent.getStringExtra("detail");
                    Log.e("最近浏览",data);
                    try {
                        // Detail entries are paired with list by position: entry i updates
                        // list.get(i), so the reply is expected to follow the order of the fileIds
                        // sent from initData.
                        JSONArray dataJsonArray = new JSONArray(data);
                        if (dataJsonArray.length() > 0) {
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                JSONObject object = (JSONObject) dataJsonArray.get(i);
                                String name = object.getString("name");
                                String teacher = object.optString("createdBy","");
                                String type = object.getString("type");
                                long generatedTime = object.optLong("createTime",0);
                                int aiStatus = object.optInt("aiStatus",0);
                                RecentBrowseBean mRecordBean = list.get(i);
                                mRecordBean.setClassName(name);
                                mRecordBean.setTeacher(teacher);
                                mRecordBean.setType(type);
                                mRecordBean.setGeneratedTime(generatedTime);
                                mRecordBean.setAiStatus(aiStatus);
                                list.set(i,mRecordBean);
                            }
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // Runs after the try block, so the list is still shown when parsing the detail
                    // fails, just with fewer fields filled in.
                    compare();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("recent_browse_failed");//最近浏览获取失败
        filter.addAction("recent_browse_success");//最近浏览获取成功
        filter.addAction("get_my_collection_detail_failed");//获取我的收藏失败
        filter.addAction("get_my_collection_detail_success");//获取我的收藏成功
        // Only senders that hold the named permission can deliver these actions; the receiver runs
        // on the main thread, so it may touch views directly.
        mContext.registerReceiver(receiver, filter,"com.briretix.P_jssr",null);
    }

    private void parseData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing code reads as 0 through optInt, so a reply without that field is treated
            // as success.
            int code = jsonObject.optInt("code");
            if(code == 0){
                String obj = jsonObject.optString("obj");
                initData(obj);
            } else {
                ToastUtil.showNetErrorShort(mContext);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycleView() {
        adapter = new RecentBrowseAdapter(mContext);
        adapter.setListener((position, type, view) -> {
            // Taps are ignored while a refresh is running, because the adapter's data may be
            // cleared at that moment.
            if(refreshBrowseLayout.isRefreshing()){
                return;
            }
            // Guards against a position that is stale after the adapter's list has shrunk.
            if (position >= adapter.dataList.size()) {
                return;
            }
            clickPosition = position;
            if (type == 0) {//跳转详情按钮的点击
                RecentBrowseBean mRecordBean = adapter.dataList.get(position);
                if (mRecordBean.cannotClick()) {
                    return;
                }
                // Only a validState of 1 opens the player; any other value shows the invalid
                // dialog instead.
                int isValid = mRecordBean.getValidState();
                Intent intent = new Intent();
                if (isValid == 1) {//跳转可播放
                    intent.putExtra("P403_COMMON_FILE_ID", mRecordBean.getFileId());
                    intent.putExtra("p403title", mRecordBean.getClassName());
                    intent.putExtra("p403type", "1");
                    String dirId = mRecordBean.getExternalDirId() ;
                    // The directory id is only added when it is non-empty; initData stores "" when
                    // the field is absent.
                    if(!dirId.equals("")){
                        intent.putExtra("P403_COMMON_FILE_DIRID", dirId);
                    }
                    WebWrapper.startP403Player(mContext,intent);
                    //向服务器提交足迹
                    DataService.getService().addBrowse(mRecordBean.getFileId(), mRecordBean.getSourceWay(),
                            mRecordBean.getExternalMeetingId(), appLike.getToken(),
                            mRecordBean.getExternalDirId(), mRecordBean.getExternalXfgId(), mRecordBean.getExpireTime());
                } else {//跳转无效资质弹框
                    clickDialogIos();
                }
            }
        });
        layoutManager = new SelfDefined_Manager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleViewBrowse.setAdapter(adapter);
        recycleViewBrowse.setLayoutManager(layoutManager);
        refreshBrowseLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forbiddenScroll();//禁止滚动
                Handler handler = new Handler();
                // The short delay lets the touch blocker from forbiddenScroll take effect before
                // the data is cleared; the refresh then clears both lists, resets nextPage to 1
                // and reloads page 0.
                handler.postDelayed(new Runnable() {//此处写刷新逻辑
                    @Override
                    public void run() {
                        dataList.clear();
                        adapter.clearData();
                        nextPage = 1;
                        getBrowseData(0);
                    }
                }, 100);

            }
        });
        recycleViewBrowse.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newStat) {
                super.onScrollStateChanged(recyclerView, newStat);
                int myLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int stateScrolled = RecyclerView.SCROLL_STATE_IDLE;
                // Loads more only when scrolling stops with the last item visible. For example,
                // after the first load the first such stop requests page 1 and moves nextPage to
                // 2.
                if (newStat == stateScrolled && myLastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {//加载下一页
                        @Override
                        public void run() {
                            getBrowseData(nextPage);
                            nextPage++;
                        }
                    }, 200);
                }

            }
        });
    }

    private void getBrowseData(int nextPage) {
        // Stored before the request so the receiver can tell a first-page failure from a later
        // one.
        mCurPage = nextPage;
        DataService.getService().getRecentBrowse(AppLike.getAppLike().getToken(), 10, nextPage);//拉取最近浏览的消息
    }

    @Override
    public void onDestroyView() {
        if(receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * 禁止滚动的方法
     */
    private void forbiddenScroll() {
        // Installed on each refresh; it consumes touches only while the spinner is showing, and
        // lets them through once the spinner stops.
        recycleViewBrowse.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (refreshBrowseLayout.isRefreshing()) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int total = jsonObject.getInt("total");
            // A total of 0 shows the empty placeholder and hides the list; a negative total
            // changes nothing.
            if (total == 0) {
                mSlLayout.showEmpty(R.string.empty_browse_tip2);
                recycleViewBrowse.setVisibility(View.GONE);
            } else if (total > 0) {
                mSlLayout.showContent();
                // Each page replaces list rather than adding to it, so list only ever holds the
                // most recent page.
                list.clear();
                myJsonArray = new JSONArray();
                String result = jsonObject.optString("list");
                JSONArray jsonArr = new JSONArray(result);
                int mLength = jsonArr.length();
                // If the array is empty, no detail request is sent and compare runs directly.
                if (mLength > 0) {
                    for (int i = 0; i < mLength; i++) {
                        JSONObject object = (JSONObject) jsonArr.get(i);
                        String _id = object.getString("_id");
                        String userId = object.getString("userId");
                        String userType = object.getString("userType");
                        String fileId = object.getString("fileId");
                        int validState = object.getInt("validState");
                        long createTime = object.getLong("createTime");
                        int sourceWay = object.getInt("sourceWay");
                        String externalMeetingId = object.optString("externalMeetingId","");
                        // expireTime defaults to -1 when absent, while the other optional external
                        // ids default to "".
                        int expireTime = object.optInt("expireTime",-1);
                        String externalXfgId = object.optString("externalXfgId","");
                        String externalDirId = object.optString("externalDirId","");
                        int v = object.getInt("__v");
                        RecentBrowseBean mRecordBean = new RecentBrowseBean();
                        mRecordBean.set_id(_id);
                        mRecordBean.setUserId(userId);
                        mRecordBean.setUserType(userType);
                        mRecordBean.setFileId(fileId);
                        mRecordBean.setValidState(validState);
                        mRecordBean.setCreateTime(createTime);
                        mRecordBean.setSourceWay(sourceWay);
                        mRecordBean.setExternalMeetingId(externalMeetingId);
                        mRecordBean.setExpireTime(expireTime);
                        mRecordBean.setExternalXfgId(externalXfgId);
                        mRecordBean.setExternalDirId(externalDirId);
                        mRecordBean.set__v(v);
                        list.add(mRecordBean);
                        myJsonArray.put(fileId);
                    }
                    getMessage(myJsonArray);
                } else {
                    // A page with a positive total but no items goes straight to compare with an
                    // empty list, which is how the end of paging is detected.
                    compare();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMessage(JSONArray myJsonArray) {
        DataService.getService().hasCollectionDetail(appLike.getToken(), myJsonArray);//拉取其中有关我的收藏的消息
    }

    private void compare() {
        // When list has items, dataList is cleared and refilled with them, then handed to the
        // adapter; the record tip is hidden and the list shown if the tip was visible.
        if (list.size() > 0) {
            if(rlRecordTip.getVisibility() == View.VISIBLE){
                rlRecordTip.setVisibility(View.GONE);
                recycleViewBrowse.setVisibility(View.VISIBLE);
            }
            dataList.clear();
            dataList.addAll(list);
            adapter.setData(dataList);//传递值
        } else if (list.size() == 0 && dataList.size() > 0) {
            ToastUtil.showShort(mContext, R.string.load_data_over);
        }
    }

    /**
     * Shows the invalid-resource dialog; its ok button only dismisses it.
     */
    public void clickDialogIos() {
        InvalidDialog dialog = new InvalidDialog(mContext, R.style.customDialog, R.layout.layout_invalid);
        dialog.show();
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Catches IndexOutOfBoundsException from layout and prints it rather than letting it crash,
     * which can happen when the adapter's data changes during a layout pass.
     */
    class SelfDefined_Manager extends LinearLayoutManager {
        public SelfDefined_Manager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
