/*
 * Shows a study-center screen with a row of navigation buttons and two tabbed lists below them:
 * recently browsed files and collected files. Navigation buttons open StudyCenterActivity with a
 * fragment_content extra naming the screen to show, and they clear that button's news marker. List
 * data never returns directly from DataService; each request's reply arrives as a broadcast to the
 * receiver registered in onCreate. A list reply is parsed into beans plus a JSONArray of their
 * fileIds, and that array is then sent for a detail lookup. The detail reply fills names and types
 * into the beans by position, and compare_recentbrowse or compare_collection hands them to the
 * adapter. The tab in label, the pending-lookup list in detailLabel and the request counters rw_i
 * and ml_i are shared by the click, scroll, refresh and broadcast paths.
 */
package com.briretix.student.lib.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.activity.WebWrapper;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.adapter.MyCollectionAdapter;
import com.briretix.student.lib.adapter.RecentBrowseAdapter;
import com.briretix.student.lib.model.CollectionBean;
import com.briretix.student.lib.model.RecentBrowseBean;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.AutoDismissDialog;
import com.briretix.student.lib.view.InvalidDialog;
import com.briretix.student.lib.view.JoinExperiencedClassDialog;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.view.StickyScrollView;
import com.briretix.student.lib.view.state.StateLayout;
import com.briretix.util.BriretixProp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the single onClick below serves every button and tab
 * label that initView wires to this.
 */
public class StudyCenterFragment extends BaseFragment implements View.OnClickListener {

    ImageView image_schedule;
    /**
     * Each NavigButton shows a news marker through showNews2. The receiver switches it on, and the
     * check methods switch it off and store that state.
     */
    NavigButton nb_course,nb_tutor,nb_homework,nb_liveclass;
    NavigButton nb_nowclass_excerise;
    /**
     * Containers around the menu buttons. initView hides or shows them from the AppLike feature
     * flags.
     */
    RelativeLayout rl_nowclass_menu, rl_homework_menu, rl_less_menu,rl_nowclass_excerise;
    StickyScrollView nestedscrollview;
    View view;
    TextView tv_recentwatch, tv_mycollection,tv2;

    /**
     * Assigned in onAttach and again in onCreate. Dialogs, toasts and adapters are built with it.
     */
    Context context;
    /**
     * Switches between the empty placeholder and the content. It is looked up at the end of
     * initView, so only callbacks that run after initView use it.
     */
    StateLayout mStateLayout;
    RecyclerView rc_recentwatch, rc_mycollection;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Tip banner. Tapping either tab label hides it, and compare_recentbrowse also hides it when
     * recent-browse rows arrive.
     */
    RelativeLayout rlTip;

    /**
     * Active tab: 0 is recent browse, 1 is my collection. The refresh and bottom-of-scroll
     * handlers branch on this value at the moment they run.
     */
    int label=0;
    /**
     * List that the pending detail reply belongs to, set when its lookup is sent.
     */
    int detailLabel=0;
    private RecentBrowseAdapter adapter_recentWatch; //RecyclerView适配器
    private MyCollectionAdapter adapter_myCollection;//我的收藏数据
    private LinearLayoutManager layoutManager_rw, layoutManager_mc;
    /**
     * Created and registered in onCreate and unregistered in onDestroy. It therefore outlives the
     * view, which is rebuilt in onCreateView.
     */
    BroadcastReceiver recv;
    /**
     * Holds only the beans from the latest recent-browse reply. initRecentWatchData clears and
     * refills it, the detail reply edits its beans in place by index, and compare_recentbrowse
     * then copies it into rw_List.
     */
    private List<RecentBrowseBean> list_recentbrowse = new ArrayList<>();
    private List<CollectionBean> list_collection = new ArrayList<>();
    /**
     * At most one join-class dialog is kept here. joinClass dismisses the old one before replacing
     * it, and onDestroyView dismisses it as well.
     */
    Dialog joinExperiencedClassDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // With no Handler passed at registration, onReceive runs on the main thread. It can
        // therefore touch views and lists that the click and scroll handlers also use.
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any registered broadcast stops the pull-to-refresh spinner, including the
                // news-marker actions. Because touch and content-click blocking depend on the
                // spinner, they end with the first broadcast of any kind.
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                String action = intent.getAction();
                // The same action strings also serve as keys for AppLike.getShowNews and
                // setShowNews. A broadcast here sets the marker only on screen, and the check
                // methods persist it as false.
                if ("action show news less".equals(action)) {
                    nb_course.showNews2(true);
                } else if ("action show news tutor".equals(action)) {
                    nb_tutor.showNews2(true);
                } else if ("action show news ZY".equals(action)) {
                    nb_homework.showNews2(true);
                } else if ("action show news liveclass".equals(action)) {
                    nb_liveclass.showNews2(true);
                } else if ("sc_recent_browse_failed".equals(action)) {
                    Toast.makeText(context, "获取最近浏览信息失败", Toast.LENGTH_SHORT).show();
                } else if ("sc_recent_browse_success".equals(action)) {
                    // The reply JSON is carried in the "data" extra. If the extra is missing, the
                    // reply is ignored and the current list is left as it is.
                    String requestData = intent.getStringExtra("data");
                    if(requestData!=null){
                        Log.e("最近浏览", requestData);
                        parseRecentWatchData(requestData);
                    }
                } else if ("sc_get_my_collection_detail_failed".equals(action)) {
                    Toast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT).show();
                }else if ("sc_get_my_collection_detail_success".equals(action)) {
                    // The detail reply is carried in the "detail" extra, which is a JSON array of
                    // objects.
                    String requestData = intent.getStringExtra("detail");
                    Log.e("最近浏览", requestData);
                    // The detail reply carries no tab marker. It is applied to the list whose
                    // lookup was sent last.
                    switch (detailLabel){
                        case 0:
                            try {
                                // Element i updates bean i, so the array must follow the order of
                                // the fileIds sent. If "name" or "type" is missing, or there are
                                // more elements than beans, an exception ends the loop. Beans
                                // already updated keep their new fields.
                                JSONArray array=new JSONArray(requestData);
                                if(array.length()>0){
                                    for (int i=0;i<array.length();i++){
                                        JSONObject object= (JSONObject) array.get(i);
                                        String name=object.getString("name");
                                        String createdBy=object.optString("createdBy","");
                                        String type=object.getString("type");
                                        long createTime=object.optLong("createTime",0);
                                        int aiStatus=object.optInt("aiStatus",0);

                                        RecentBrowseBean bean=list_recentbrowse.get(i);
                                        bean.setClassName(name);
                                        bean.setTeacher(createdBy);
                                        bean.setType(type);
                                        bean.setAiStatus(aiStatus);
                                        bean.setGeneratedTime(createTime);

                                        list_recentbrowse.set(i,bean);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Runs even after a parse failure, so the list is still shown with
                            // whatever fields were filled.
                            compare_recentbrowse();
                            break;
                        case 1:
                            try {
                                JSONArray array=new JSONArray(requestData);
                                if(array.length()>0){
                                    for (int i=0;i<array.length();i++){
                                        JSONObject object= (JSONObject) array.get(i);
                                        // Unlike the recent-browse case, name and type are
                                        // optional here, with "" and "-1" as defaults. "_id" is
                                        // still required, and a missing one ends the loop at that
                                        // element.
                                        String name=object.optString("name","");
                                        String createdBy=object.optString("createdBy","");
                                        // Only collection beans store a duration from the detail
                                        // reply. It defaults to 0.
                                        int duration=object.optInt("duration",0);//视频播放时长
                                        String id=object.getString("_id");
                                        String type=object.optString("type","-1");
                                        long createTime=object.optLong("createTime",0);
                                        int aiStatus=object.optInt("aiStatus",0);

                                        CollectionBean bean=list_collection.get(i);
                                        bean.setClass_name(name);
                                        bean.setClass_teacher(createdBy);
                                        bean.setClass_duration(duration);
                                        bean.setType(type);
                                        bean.setGeneratedTime(createTime);
                                        bean.setAiStatus(aiStatus);

                                        list_collection.set(i,bean);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // As in case 0, the list is published even if the loop stopped early.
                            compare_collection();
                            break;
                    }

                } else if ("sc_get_my_collection_failed".equals(action)) {
                    Toast.makeText(context, "获取收藏信息失败", Toast.LENGTH_SHORT).show();
                } else if ("sc_get_my_collection_success22".equals(action)) {
                    // The collection reply uses the action name with the "22" suffix and carries
                    // its JSON in the "data" extra.
                    String requestData = intent.getStringExtra("data");
                    Log.e("学习中心","收藏"+requestData);
                    if(requestData!=null){
                        parseMyCollectionData(requestData);
                    }
                } else if ("sc_cancel_collection_failed".equals(action)) {
                    Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                } else if ("sc_cancel_collection_success".equals(action)) {
                    //如果还没有加载数据完成就点击取消收藏的按钮，会出现数组下标越界的情况
                    if(adapter_myCollection.getData().size()<=clickPosition_collection){
                        return;
                    }
                    // The confirmation dialog is shown before the row is removed, and only once
                    // the bounds check above has passed.
                    cancel_collection_success();
                    // The row is removed locally at the position stored by onMenuClick. The list
                    // is not fetched again after cancelling.
                    adapter_myCollection.getData().remove(clickPosition_collection);
                    adapter_myCollection.notifyDataSetChanged();
                    // Only the RecyclerView is hidden here. The empty placeholder in mStateLayout
                    // is not shown until a later collection reply reports a total of 0.
                    if(adapter_myCollection.getData().size()==0)
                        rc_mycollection.setVisibility(View.GONE);
                }
            }
        };
        // Lists every action that onReceive branches on. An action that is not added here never
        // reaches the receiver.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("action show news less");
        intentFilter.addAction("action show news tutor");
        intentFilter.addAction("action show news ZY");
        intentFilter.addAction("action show news liveclass");

        intentFilter.addAction("sc_recent_browse_failed");
        intentFilter.addAction("sc_recent_browse_success");
        intentFilter.addAction("sc_get_my_collection_detail_failed");

        intentFilter.addAction("sc_get_my_collection_failed");
        intentFilter.addAction("sc_get_my_collection_success22");
        intentFilter.addAction("sc_get_my_collection_detail_success");

        intentFilter.addAction("sc_cancel_collection_failed");
        intentFilter.addAction("sc_cancel_collection_success");
        // The receiver is registered with a permission, so only senders holding that permission
        // reach it. It stays registered until onDestroy.
        getActivity().registerReceiver(recv, intentFilter, "com.briretix.P_jssr", null);
    }

    @Override
    public void onDestroy() {
        // recv is created in onCreate before registration, so onDestroy unregisters the same
        // instance that was registered.
        if (recv != null) {
            getActivity().unregisterReceiver(recv);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The dialog is built on this fragment's context. It is dismissed while the view is being
        // torn down so that it does not outlive the screen.
        dismissJoinClass();
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated fresh on each call, and initView then rebuilds the adapters and
        // listeners around it.
        view = inflater.inflate(R.layout.layout_studycenter, container, false);
        initView(view);
        // The spinner is shown before the first fetch. Until a broadcast clears it, content clicks
        // are ignored.
        swipeRefreshLayout.setRefreshing(true);
        // The first recent-browse request goes out after 500 ms with rw_i at 0. The counter is
        // incremented afterwards, so the next load-more request sends 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBrowseData(rw_i);
                rw_i++;
            }
        }, 500);

        return view;
    }

    /**
     * Finds views, wires listeners, applies feature flags and builds both lists. mStateLayout is
     * assigned last, so nothing in this method may use it.
     */
    private void initView(View view) {
        image_schedule = view.findViewById(R.id.image_schedule);
        rl_nowclass_menu = view.findViewById(R.id.rl_nowclass_menu);
        rl_less_menu = view.findViewById(R.id.rl_less_menu);
        rl_homework_menu = view.findViewById(R.id.rl_homework_menu);
        rl_nowclass_excerise = view.findViewById(R.id.rl_nowclass_excerise);

        nb_course = view.findViewById(R.id.nb_less_menu);
        nb_homework = view.findViewById(R.id.nb_homework_menu);
        nb_nowclass_excerise = view.findViewById(R.id.nb_nowclass_excerise);
        nb_liveclass = view.findViewById(R.id.nb_nowclass_menu);
        nb_tutor = view.findViewById(R.id.nb_tutor_menu);

        tv_recentwatch = view.findViewById(R.id.tv_recentbrowse);
        tv_mycollection = view.findViewById(R.id.tv_mycollection);
        rlTip = view.findViewById(R.id.rlTip);
        tv2 = view.findViewById(R.id.tv2);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        rc_recentwatch = view.findViewById(R.id.rc_recentwatch);
        rc_mycollection = view.findViewById(R.id.rc_my_collection);
        nestedscrollview = view.findViewById(R.id.nestedscrollview);

        // The join-class image is wired directly by id, since no field keeps it.
        view.findViewById(R.id.image_join_class).setOnClickListener(this);
        image_schedule.setOnClickListener(this);
        nb_course.setOnClickListener(this);
        nb_homework.setOnClickListener(this);
        nb_nowclass_excerise.setOnClickListener(this);
        nb_liveclass.setOnClickListener(this);
        nb_tutor.setOnClickListener(this);

        tv_recentwatch.setOnClickListener(this);
        tv_mycollection.setOnClickListener(this);
        // Each AppLike flag hides one whole menu container, or for tutor only the button itself,
        // so a hidden entry takes up no space in the row.
        if(appLike.isDisableWk())
        {
            rl_less_menu.setVisibility(View.GONE);
        }

        if(appLike.isDisableQa())
        {
            nb_tutor.setVisibility(View.GONE);
        }
        if (appLike.isDisableLiveclass()) {
            rl_nowclass_menu.setVisibility(View.GONE);
        }
        if(!appLike.getShowZY()){
            rl_homework_menu.setVisibility(View.GONE);
        }
        // The test-center entry is made visible only when enableTestCenter returns true. Otherwise
        // it keeps the visibility set in the layout.
        if(appLike.enableTestCenter()){
            rl_nowclass_excerise.setVisibility(View.VISIBLE);
        }
        // For the OEM value checked here, the study-center title is replaced with the cloud_class
        // string.
        if(BriretixProp.getOem().equals("yangguan")){
            ((TextView) view.findViewById(R.id.tv_study_center)).setText(getResources().getString(R.string.cloud_class));
        }

        // Only the tutor and homework markers are restored from stored flags. The course and
        // live-class markers change only through broadcasts or taps.
        nb_tutor.showNews2(appLike.getShowNews("action show news tutor"));
        nb_homework.showNews2(appLike.getShowNews("action show news ZY"));
        initRecentWatch();
        initMyCollection();
        setRefresh();

        mStateLayout = view.findViewById(R.id.sl_error);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each value is passed to the next list request and then incremented. Refresh and a reply with
     * total 0 reset it to 0. For example, opening the screen sends 0 and sets rw_i to 1; reaching
     * the bottom sends 1 and sets it to 2; pulling to refresh sends 0 again and sets it to 1.
     */
    private int rw_i=0,ml_i=0;
    //获取最近浏览数据
    private void getBrowseData(int i){
        // The reply does not return here. It arrives as an sc_recent_browse_success or
        // sc_recent_browse_failed broadcast.
        DataService.getService().getRecentBrowse2(AppLike.getAppLike().getToken(),10,i);
    }
    //获取收藏数据
    private void getCollectionData(int i){
        // Same request shape as getBrowseData, answered by the sc_get_my_collection broadcasts.
        DataService.getService().getMyCollection2(AppLike.getAppLike().getToken(),10,i);
    }

    /**
     * Called with the bean's _id. The receiver's sc_cancel_collection_success branch removes the
     * row.
     */
    private void cancelCollection(String token,String id){
        DataService.getService().cancelCollection2(token,id);
    }
    /**
     * A reply with code 0 passes its "obj" string on for parsing. Any other code shows the
     * network-error toast, and malformed JSON is only logged.
     */
    private void parseRecentWatchData(String requestData) {
        try {
            JSONObject object=new JSONObject(requestData);
            if(object.optInt("code")==0){
                initRecentWatchData(object.optString("obj"));
            }else {
                ToastUtil.showNetErrorShort(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads "total" first. A total of 0 shows the empty placeholder, hides the list and resets
     * rw_i to 0, so the next tap on this tab sends a fresh first request.
     */
    private void initRecentWatchData(String r) {
        try {
            JSONObject object=new JSONObject(r);
            int total=object.getInt("total");
            if(total==0){
                mStateLayout.setEmptyImage(R.drawable.bg_empty).showEmpty(getResources().getString(R.string.empty_browse_tip3));
                mStateLayout.getmEmptyView().setBackgroundColor(Color.parseColor("#f5f7f7"));
                rc_recentwatch.setVisibility(View.GONE);
                rw_i=0;
            }else if(total > 0){
                mStateLayout.showContent();
                list_recentbrowse.clear();
                myJsonArray_recentbrowse=new JSONArray();
                String list=object.optString("list");
                JSONArray array=new JSONArray(list);
                int length=array.length();
                if(length>0){
                    // Fields read with getString, getInt or getLong are required, and the first
                    // item missing one ends parsing through the catch. No detail lookup is then
                    // sent, so the list stays unchanged. The optional fields default to "" and,
                    // for expireTime, to -1.
                    for (int i=0;i<length;i++){
                        JSONObject ob=(JSONObject)array.get(i);
                        String _id=ob.getString("_id");
                        String userId=ob.getString("userId");
                        String userType=ob.getString("userType");
                        String fileId=ob.getString("fileId");
                        int validState=ob.getInt("validState");
                        long createTime=ob.getLong("createTime");
                        int sourceWay=ob.getInt("sourceWay");
                        String externalMeetingId=ob.optString("externalMeetingId","");
                        int expireTime=ob.optInt("expireTime",-1);
                        String externalXfgId=ob.optString("externalXfgId","");
                        String externalDirId=ob.optString("externalDirId","");

                        int __v=ob.getInt("__v");

                        RecentBrowseBean recentBrowseBean=new RecentBrowseBean();
                        recentBrowseBean.set_id(_id);
                        recentBrowseBean.setUserId(userId);
                        recentBrowseBean.setUserType(userType);
                        recentBrowseBean.setFileId(fileId);
                        recentBrowseBean.setValidState(validState);
                        recentBrowseBean.setCreateTime(createTime);
                        recentBrowseBean.setSourceWay(sourceWay);
                        recentBrowseBean.setExternalMeetingId(externalMeetingId);
                        recentBrowseBean.setExpireTime(expireTime);
                        recentBrowseBean.setExternalXfgId(externalXfgId);
                        recentBrowseBean.setExternalDirId(externalDirId);
                        recentBrowseBean.set__v(__v);
                        list_recentbrowse.add(recentBrowseBean);
                        // fileIds are added in the same order as the beans, which is the order the
                        // detail reply is matched against.
                        myJsonArray_recentbrowse.put(fileId);
                    }
                    // Set just before the lookup is sent, because the receiver applies the next
                    // detail reply to the list chosen here.
                    detailLabel=0;
                    // An empty "list" with a positive total sends no lookup. In that case
                    // list_recentbrowse is left empty, and the adapter keeps whatever it showed
                    // before.
                    getMessage(myJsonArray_recentbrowse);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both lists use this lookup. Its reply always arrives as the
     * sc_get_my_collection_detail_success action, whichever list sent it.
     */
    private void getMessage(JSONArray array){
        DataService.getService().hasCollectionDetail2(appLike.getToken(),array);
    }

    /**
     * With rows present, this hides the tip, shows the list only if its tab is active, and gives
     * the adapter a fresh copy in rw_List. With no rows, it shows the load-over toast only if
     * something was already displayed.
     */
    private void compare_recentbrowse(){
        if(list_recentbrowse.size()>0){
            if(rlTip.getVisibility()== View.VISIBLE){
                rlTip.setVisibility(View.GONE);
            }
            // The label check keeps this list hidden when its reply arrives while the collection
            // tab is active. The adapter is still updated.
            if(label==0){
                rc_recentwatch.setVisibility(View.VISIBLE);
            }
            rw_List.clear();
            rw_List.addAll(list_recentbrowse);
            adapter_recentWatch.setData(rw_List);
        }    else if(list_recentbrowse.size()==0){
            if(rw_List.size()>0){
                ToastUtil.showShort(context,R.string.load_data_over);
            }
        }
    }
    /**
     * Mirrors compare_recentbrowse for the collection tab. It also switches mStateLayout to
     * content and leaves the tip banner alone.
     */
    private void compare_collection(){
        if(list_collection.size()>0){
            mStateLayout.showContent();
            if(label==1){
                rc_mycollection.setVisibility(View.VISIBLE);
            }
            mc_list.clear();
            mc_list.addAll(list_collection);
            adapter_myCollection.setData(mc_list);
        }    else if(list_collection.size()==0){
            if(mc_list.size()>0){
                ToastUtil.showShort(context,R.string.load_data_over);
            }
        }
    }


    /**
     * Same code-0 gate as parseRecentWatchData, feeding initMyCollectionData.
     */
    private void parseMyCollectionData(String requestData) {
        try {
            JSONObject object=new JSONObject(requestData);
            if(object.optInt("code")==0){
                initMyCollectionData(object.optString("obj"));
            }else {
                ToastUtil.showNetErrorShort(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same parsing as initRecentWatchData, but it uses the collection empty image and text and
     * resets ml_i. It sets detailLabel to 1 before sending the lookup.
     */
    private void initMyCollectionData(String obj) {
        try {
            JSONObject object=new JSONObject(obj);
            int total=object.getInt("total");
            if(total==0){
                mStateLayout.setEmptyImage(R.drawable.bg_empty_collect).showEmpty(getResources().getString(R.string.empty_collection_tip));
                mStateLayout.getmEmptyView().setBackgroundColor(Color.parseColor("#f5f7f7"));
                rc_mycollection.setVisibility(View.GONE);
                ml_i=0;
            }else if(total > 0) {
                mStateLayout.showContent();
                list_collection.clear();
                myJsonArray_collection=new JSONArray();
                String list=object.optString("list");
                JSONArray array=new JSONArray(list);
                int length=array.length();
                if(length>0){
                    for (int i=0;i<length;i++){
                        JSONObject ob=(JSONObject)array.get(i);
                        String _id=ob.getString("_id");
                        String userId=ob.getString("userId");
                        String userType=ob.getString("userType");
                        String fileId=ob.getString("fileId");
                        int validState=ob.getInt("validState");
                        long createTime=ob.getLong("createTime");
                        int sourceWay=ob.getInt("sourceWay");
                        String externalMeetingId=ob.optString("externalMeetingId","");
                        int expireTime=ob.optInt("expireTime",-1);
                        String externalXfgId=ob.optString("externalXfgId","");
                        String externalDirId=ob.optString("externalDirId","");

                        int __v=ob.getInt("__v");

                        CollectionBean collectionBean=new CollectionBean();
                        collectionBean.set_id(_id);
                        collectionBean.setUserId(userId);
                        collectionBean.setUserType(userType);
                        collectionBean.setFileId(fileId);
                        collectionBean.setValidState(validState);
                        collectionBean.setCreateTime(createTime);
                        collectionBean.setSourceWay(sourceWay);
                        collectionBean.setExternalMeetingId(externalMeetingId);
                        collectionBean.set__v(__v);
                        collectionBean.setExpireTime(expireTime);
                        collectionBean.setExternalXfgId(externalXfgId);
                        collectionBean.setExternalDirId(externalDirId);
                        list_collection.add(collectionBean);
                        myJsonArray_collection.put(fileId);
                    }
                    detailLabel=1;
                    getMessage(myJsonArray_collection);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so context is already set by the time the receiver and
        // adapters are built.
        this.context = context;
    }

    /**
     * Menu buttons start StudyCenterActivity with the screen name in fragment_content, then clear
     * that button's news marker. Tab labels switch the visible list, and the image buttons open
     * the join-class dialog or the schedule.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nb_nowclass_excerise: {
                Intent intent = new Intent(getActivity(), StudyCenterActivity.class);
                intent.putExtra("fragment_content", "fragment_my_excerise");
                startActivity(intent);
                break;
            }
            case R.id.nb_nowclass_menu: {
                Intent intent = new Intent(getActivity(), StudyCenterActivity.class);
                intent.putExtra("fragment_content", "fragment_my_liveclass");
                startActivity(intent);
                checkLiveclass();
                break;
            }
            case R.id.nb_less_menu: {
                Intent intent = new Intent(getActivity(), StudyCenterActivity.class);
                intent.putExtra("fragment_content", "fragment_my_lesson");
                startActivity(intent);
                checkLess();
                break;
            }

            case R.id.nb_tutor_menu: {
                Intent intent = new Intent(getActivity(), StudyCenterActivity.class);
                intent.putExtra("fragment_content", "fragment_my_tutor");
                startActivity(intent);
                checkTutor();
                break;
            }

            case R.id.nb_homework_menu: {
                Intent intent = new Intent(getActivity(), StudyCenterActivity.class);
                intent.putExtra("fragment_content", "fragment_my_homework");
                startActivity(intent);
                checkHomework();
                break;
            }
            // Tapping the tab that is already active only hides the tip and shows the content.
            // Switching tabs fetches data only when rw_i is still 0, that is, nothing has been
            // requested since the last reset. Unlike the collection tab, it does not show the
            // spinner.
            case R.id.tv_recentbrowse: {
                rlTip.setVisibility(View.GONE);
                mStateLayout.showContent();
                if(label!=0){
                    label=0;
                    rc_recentwatch.setVisibility(View.VISIBLE);
                    rc_mycollection.setVisibility(View.GONE);
                    tv_recentwatch.setTextColor(Color.rgb(85,85,85));
                    tv_mycollection.setTextColor(Color.rgb(153,153,153));
                    if(rw_i==0){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getBrowseData(rw_i);
                                rw_i++;
                            }
                        }, 500);
                    }
                }
                break;
            }
            case R.id.tv_mycollection: {
                rlTip.setVisibility(View.GONE);
                mStateLayout.showContent();
                if(label!=1){
                    label=1;
                    rc_recentwatch.setVisibility(View.GONE);
                    rc_mycollection.setVisibility(View.VISIBLE);
                    tv_mycollection.setTextColor(Color.rgb(85,85,85));
                    tv_recentwatch.setTextColor(Color.rgb(153,153,153));
                    // The first switch to this tab sends ml_i 0 and sets it to 1. Later switches
                    // keep the loaded data until a pull-to-refresh.
                    if(ml_i==0){
                        // The spinner blocks content clicks until the collection broadcast
                        // arrives.
                        swipeRefreshLayout.setRefreshing(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCollectionData(ml_i);
                                ml_i++;
                            }
                        }, 500);
                    }
                }
                break;
            }
            case R.id.image_join_class:
                joinClass();
                break;

            // Opens the schedule through fragmentContainer, passing the screen key and its title
            // string.
            case R.id.image_schedule: {
                Intent intent = new Intent(getActivity(), fragmentContainer.class);
                intent.putExtra("fragment_content", "my_schedule");
                intent.putExtra("title", getString(R.string.my_course_schedule));
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Returns when the fragment has no context, for example after it has been detached. Any dialog
     * that is still open is dismissed first, so only one is shown.
     */
    private void joinClass(){
        if(getContext()==null){
            return;
        }

        dismissJoinClass();

        joinExperiencedClassDialog = new JoinExperiencedClassDialog(getContext());
        joinExperiencedClassDialog.show();
    }

    private void dismissJoinClass(){
        if(joinExperiencedClassDialog!=null && joinExperiencedClassDialog.isShowing()){
            joinExperiencedClassDialog.dismiss();
        }
    }

    /**
     * Clears the course marker both on screen and in the stored flag, using the same action key
     * the receiver handles.
     */
    private void checkLess() {
        nb_course.showNews2(false);
        AppLike.getAppLike().setShowNews("action show news less", false);
    }

    private void checkHomework() {
        nb_homework.showNews2(false);
        AppLike.getAppLike().setShowNews("action show news ZY", false);
        // Homework also records the current time under a key made from "zyStamp" and the login
        // name, so each login has its own timestamp.
        AppLike.getAppLike().getShared().edit().putLong("zyStamp" + appLike.getLoginName(), System.currentTimeMillis()).apply();
        if (nb_homework.getChecked()) {
        }
    }

    private void checkLiveclass() {
        nb_liveclass.showNews2(false);
        AppLike.getAppLike().setShowNews("action show news liveclass", false);
        if (nb_liveclass.getChecked()) {
        }
    }

    private void checkTutor() {
        nb_tutor.showNews2(false);
        AppLike.getAppLike().setShowNews("action show news tutor", false);
        if (nb_tutor.getChecked()) {
        }
    }

    /**
     * Rebuilt for each non-empty list reply and sent as the detail lookup.
     */
    private JSONArray myJsonArray_recentbrowse,myJsonArray_collection;
    /**
     * The lists handed to the adapters. The compare methods clear and refill them, and refresh
     * clears them together with the adapter data.
     */
    private ArrayList<RecentBrowseBean> rw_List=new ArrayList<>();
    private ArrayList<CollectionBean> mc_list=new ArrayList<>();
    //初始化最近浏览
    private void initRecentWatch() {
        adapter_recentWatch = new RecentBrowseAdapter(context);
        adapter_recentWatch.setListener(new RecentBrowseAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int area,View v) {
                // Taps are ignored while the spinner shows, and also when the position is past the
                // adapter's current data, which refresh may just have cleared.
                if(swipeRefreshLayout.isRefreshing()){
                    return;
                }
                if(position>=adapter_recentWatch.dataList.size()){
                    return;
                }

                // Only area 0, the row body, acts. Other area values fall through and do nothing.
                switch (area) {
                    case 0:
                        RecentBrowseBean bean=adapter_recentWatch.dataList.get(position);
                        // Whether the row can be opened is left to the bean's own cannotClick
                        // check.
                        if(bean.cannotClick()){
                            return;
                        }

                        Intent intent = new Intent();
                        int validState = bean.getValidState();
                        // Only validState 1 opens the player, with the file id, title and type
                        // "1". After opening, addBrowse records the view with the bean's source
                        // fields. Any other state shows the invalid-file dialog.
                        if (validState == 1) {
                            intent.putExtra("P403_COMMON_FILE_ID", bean.getFileId());
                            intent.putExtra("p403title", bean.getClassName());
                            intent.putExtra("p403type", "1");
                            String externalDirId=bean.getExternalDirId();
                            // The directory extra is added only when the id is non-empty.
                            // initRecentWatchData reads that id with a "" default.
                            if(!externalDirId.equals("")){
                                intent.putExtra("P403_COMMON_FILE_DIRID", externalDirId);
                            }
                            WebWrapper.startP403Player(context, intent);
                            DataService.getService().addBrowse(bean.getFileId(),bean.getSourceWay(),bean.getExternalMeetingId(),appLike.getToken(),
                                    bean.getExternalDirId(),bean.getExternalXfgId(),bean.getExpireTime());
                        }else{
                            clickDialogIos();
                        }
                        break;
                }
            }
        });


        // SelfDefined_Manager is used so that a layout pass throwing IndexOutOfBoundsException is
        // logged instead of crashing.
        layoutManager_rw = new SelfDefined_Manager(context);
        layoutManager_rw.setOrientation(LinearLayoutManager.VERTICAL);

        rc_recentwatch.setAdapter(adapter_recentWatch);

        rc_recentwatch.setLayoutManager(layoutManager_rw);
        // When scrolling stops, lastVisibleItem is turned into a count and compared with the
        // adapter size. With 10 rows and the last visible index at 9, 9 + 1 equals 10, so the next
        // page is requested after 200 ms.
        rc_recentwatch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = layoutManager_rw.findLastVisibleItemPosition();

                //如果newState==0,也就是滑动停下来了。再判断表格现在滑动到的位置是不是表格里面最后的位置。
                //如果到了最后一个就可以进行自动加载更多的实现。
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /**
                     * 底部获取更多
                     */
                    lastVisibleItem = lastVisibleItem + 1;

                    int allItemCount = adapter_recentWatch.getItemCount();
                    if (lastVisibleItem == allItemCount) {
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("最近浏览","加载");
                                getBrowseData(rw_i);
                                rw_i++;
                            }
                        }, 200);
                    }

                }
            }
        });
        // Fires when the outer scroll reaches its end, where scrollY equals the child height minus
        // the view height. For example, with a 2400 px child in a 1600 px view, it fires at
        // scrollY 800. The request goes to the tab in label at that moment.
        nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    switch (label){
                        case 0:
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("学习中心","最近浏览加载");
                                    getBrowseData(rw_i);
                                    rw_i++;
                                }
                            }, 200);
                            break;
                        case 1:
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("学习中心","我的收藏加载");
                                    getCollectionData(ml_i);
                                    ml_i++;
                                }
                            }, 200);
                            break;
                    }

                }
            }
        });
        // Nested scrolling is turned off, so the outer StickyScrollView does the scrolling and the
        // list measures all of its rows.
        layoutManager_rw.setSmoothScrollbarEnabled(true);
        layoutManager_rw.setAutoMeasureEnabled(true);
        rc_recentwatch.setHasFixedSize(true);
        rc_recentwatch.setNestedScrollingEnabled(false);

    }

    /**
     * Position of the last cancel tap. The sc_cancel_collection_success branch reads it to choose
     * the row to remove.
     */
    int clickPosition_collection=0;
    private void initMyCollection() {
        adapter_myCollection=new MyCollectionAdapter(context);
        adapter_myCollection.setOnClickListener(new MyCollectionAdapter.OnClickListener() {
            @Override
            public void onMenuClick(int position) {
                clickPosition_collection=position;
                cancelCollection(appLike.getToken(),adapter_myCollection.getData().get(position).get_id());
            }

            @Override
            public void onContentClick(int position) {
                // The same guards and player launch as the recent-browse rows, reading the
                // collection bean's class name for the title.
                if(swipeRefreshLayout.isRefreshing()){
                    return;
                }
                if(position>=adapter_myCollection.getData().size()){
                    return;
                }

                CollectionBean bean=adapter_myCollection.getData().get(position);
                if(bean.cannotClick()){
                    return;
                }

                Intent intent = new Intent();
                int validState = bean.getValidState();
                if (validState == 1) {
                    intent.putExtra("P403_COMMON_FILE_ID", bean.getFileId());
                    intent.putExtra("p403title", bean.getClass_name());
                    intent.putExtra("p403type", "1");
                    String externalDirId=bean.getExternalDirId();
                    if(!externalDirId.equals("")){
                        intent.putExtra("P403_COMMON_FILE_DIRID", externalDirId);
                    }
                    WebWrapper.startP403Player(context, intent);
                    DataService.getService().addBrowse(bean.getFileId(),bean.getSourceWay(),bean.getExternalMeetingId(),appLike.getToken(),
                            bean.getExternalDirId(),bean.getExternalXfgId(),bean.getExpireTime());
                }else{
                    clickDialogIos();
                }
            }
        });

        layoutManager_mc = new SelfDefined_Manager(context);
        layoutManager_mc.setOrientation(LinearLayoutManager.VERTICAL);

        rc_mycollection.setAdapter(adapter_myCollection);
        // Touches are not split across rows, so only one row receives a multi-finger gesture at a
        // time.
        rc_mycollection.setMotionEventSplittingEnabled(false);
        rc_mycollection.setLayoutManager(layoutManager_mc);

        layoutManager_mc.setSmoothScrollbarEnabled(true);
        layoutManager_mc.setAutoMeasureEnabled(true);
        rc_mycollection.setHasFixedSize(true);
        rc_mycollection.setNestedScrollingEnabled(false);
    }

    /**
     * A pull blocks list touches, then after 100 ms clears the active tab's list and adapter,
     * resets its counter and requests its first batch again. The other tab's data and counter are
     * left untouched.
     */
    private void setRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forbiddenScroll();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // label is read when the delayed task runs, not at the time of the pull. A
                        // tab switch within those 100 ms therefore changes which list is reloaded.
                        int type=label;
                        switch (type){
                            case 0:
                                rw_List.clear();
                                adapter_recentWatch.clearData();
                                rw_i=0;
                                getBrowseData(rw_i);
                                rw_i++;
                                break;
                            case 1:
                                mc_list.clear();
                                adapter_myCollection.clearData();
                                ml_i=0;
                                getCollectionData(ml_i);
                                ml_i++;
                                break;
                        }

                    }
                }, 100);
            }
        });
    }

    /**
     * While the spinner shows, the touch listeners consume every event on both lists, which stops
     * scrolling and taps. Each refresh installs new listeners in place of the earlier ones.
     */
    private void forbiddenScroll(){
        rc_recentwatch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(swipeRefreshLayout.isRefreshing()){
                    return true;
                }
                return false;
            }
        });

        rc_mycollection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(swipeRefreshLayout.isRefreshing()){
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the cancel-confirmation layout. A touch outside the dialog closes it.
     */
    private void cancel_collection_success(){
        AutoDismissDialog dialog=new AutoDismissDialog(context,R.style.customDialog,R.layout.layout_cancel_collection);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows the invalid-file dialog. The ok view is looked up after show(), once the dialog's
     * onCreate has run, and tapping it closes the dialog.
     */
    public void clickDialogIos() {
        final InvalidDialog dialog = new InvalidDialog(context, R.style.customDialog, R.layout.layout_invalid);
        dialog.show();


        TextView ok = dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Used by both lists. It behaves like LinearLayoutManager apart from the guarded layout pass
     * below.
     */
    class SelfDefined_Manager extends LinearLayoutManager {

        public SelfDefined_Manager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException thrown during layout is only logged. That layout pass
            // is skipped, and the app keeps running.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

    }

}
