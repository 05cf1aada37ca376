/*
 * Shows a student's lesson schedule as a calendar with a list of the selected day's lessons below
 * it. Loading one month runs as a chain. getClassData fetches the month's lessons over Retrofit,
 * and parseData stores them and asks DataService for live-class info. That reply arrives as a
 * broadcast, and parseLiveClassInfo matches teacher ids to lessons by topic. It then requests
 * teacher names, which arrive as another broadcast. parseTeacherInfo fills in the names, marks
 * lesson days on the calendar and refreshes the list. The calendar listener refetches when the
 * shown month changes and filters monthData for each selected day.
 */
package com.briretix.student.lib.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.CalendarState;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.listener.OnCalendarScrollingListener;
import com.necer.painter.InnerPainter;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.adapter.ScheduleAdapter;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.ScheducedReq;
import com.briretix.student.lib.api.response.TimeTable;
import com.briretix.student.lib.model.LiveClassEntity;
import com.briretix.student.lib.model.ScheduleEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.util.TimeUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class ScheduleFragment2 extends BaseFragment implements View.OnClickListener{

    final List<ScheduleFragment.DayFinish> list  = new ArrayList<>();
    /**
     * Rebuilt on each successful live-info reply, with one teacher id per returned entry, so the
     * same id can appear more than once; passed on to getTeacherName.
     */
    JSONArray jsonArray_teacherId;
    ScheduleAdapter scheduleAdapter;
    /**
     * Holds one entry per lesson rather than per day, so a day with two lessons appears twice;
     * show passes it to the calendar painter as the dotted days.
     */
    public ArrayList<String> dateList = new ArrayList<>(); //存放日期时间
    public List<ScheduleEntity.ObjBean> todayData=new ArrayList<>(); //存放当天课程
    /**
     * Holds the lessons of the month last fetched; replaced only by parseData, while the teacher
     * ids and names are written into these same beans later.
     */
    List<ScheduleEntity.ObjBean> monthData=new ArrayList<>();
    private List<Integer>  list_meetingIds;
    /**
     * Holds the date whose lessons should be listed once teacher names arrive; starts as today and
     * is moved to the new date when the user changes month.
     */
    private String currentDay="";
    private TimePickerBuilder pvTime;
    private TimePickerView timePickerView;
    /**
     * Stores the month and year the calendar showed at its last change, with month counted from 1;
     * -1 until the first calendar callback records the real values.
     */
    int currentMonth = -1;
    int currentYear = -1;
    /**
     * Set to false after the first calendar callback, which only records the month and returns,
     * because onCreateView has already started the fetch for the current month.
     */
    boolean isFirst = true;

    BroadcastReceiver  receiver;
    Context mContext;
    TextView tv_date_show;

    TextView tv_month;
    ImageView image_month;
    ImageView image_select_month;
    LinearLayout ll_month;
    Miui9Calendar calendar;
    RecyclerView recyclerView;
    ViewGroup noDataRl;
    TextView noDataTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initAdapter and the calendar listener need the views found in
        // initView, and the receiver must be registered before getClassData's chain broadcasts its
        // replies.
        View view = inflater.inflate(R.layout.layout_myschedule, container, false);
        mContext = getActivity();
        currentDay = getToday();
        initView(view);
        initAdapter();
        initBroadCast();
        // Calendar.MONTH counts from 0, so one is added; getClassData and the calendar listener
        // both work with months counted from 1.
        getClassData(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH) + 1);

        return view;
    }

    private void initBroadCast() {
        // Only two actions are handled: the live-info reply, which carries teacher ids, and the
        // teacher-name reply; any other action is ignored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if("get_liveinfo".equals(action)){
                    //获取老师id
                    String liveInfo = intent.getStringExtra("get_liveinfo");
                    parseLiveClassInfo(liveInfo);

                }
                else if("get_teacher_name".equals(action)){
                    String teacherInfo = intent.getStringExtra("getTeacherName");
                    // A missing teacher-info extra is dropped, so the list is not refreshed from
                    // that broadcast.
                    if(teacherInfo!=null){
                        parseTeacherInfo(teacherInfo);
                    }

                }
            }
        };
        IntentFilter attentionFilter = new IntentFilter();
        attentionFilter.addAction("get_stu_schedule");
        attentionFilter.addAction("get_stu_schedule_fail");
        attentionFilter.addAction("get_liveinfo");
        attentionFilter.addAction("get_teacher_name");

        // Passing a permission name means Android delivers only broadcasts from senders holding
        // that permission; unregistered again in onDestroyView.
        mContext.registerReceiver(receiver, attentionFilter, "com.briretix.P_jssr", null);
    }

    private void initView(View view) {
        tv_date_show = view.findViewById(R.id.tv_date_show);
        ll_month = view.findViewById(R.id.ll_month);
        tv_month = view.findViewById(R.id.tv_month);
        image_month = view.findViewById(R.id.image_month);
        image_select_month = view.findViewById(R.id.select_month);
        calendar = view.findViewById(R.id.miui9Calendar);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataRl = view.findViewById(R.id.no_data_rll);
        noDataTv = view.findViewById(R.id.no_data_tv1);
        calendar.setSelectedMode(SelectedModel.SINGLE_SELECTED);
        calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
                // Returns early once the fragment is detached, since getResources below would
                // throw without a host.
                if(!isAdded()) return ;
                try{
                    // Joda's LocalDate prints as year-month-day with padded month and day, so a
                    // date of the seventh of March gives "03.07" followed by the suffix string.
                    String[] dayStr = (localDate+"").split("-");
                    tv_date_show.setText(dayStr[1]+"."+dayStr[2]+getResources().getString(R.string.nb_less));

                    // The month from the calendar counts from 1; month 3 is shown after the year
                    // and a dot as "03", while 11 stays "11".
                    if(month<10){
                        tv_month.setText(year+"."+"0"+month);
                    }
                    else{
                        tv_month.setText(year+"."+month);
                    }

                    if(isFirst){
                        currentMonth = month;
                        currentYear = year;
                        isFirst = false;
                        return;
                    }
                    else {
                        // On a new month the fetch only starts here and finishes later; the
                        // setAdapterData call below still filters the old monthData, and the list
                        // is refilled when parseTeacherInfo calls setAdapterData with the
                        // currentDay set here.
                        if(currentMonth!=month || currentYear!=year){
                            //月份发生变化要重新获取数据
                            currentMonth = month;
                            currentYear = year;
                            getClassData(year,month);
                            currentDay=localDate+"";
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataRl.setVisibility(View.GONE);
                        }
                    }

                    // Any selection in the same month is handled from monthData alone, with no
                    // network call.
                    setAdapterData(localDate + "");
                }catch (Exception e){
                    // Any failure while updating the header or list is logged, so one bad callback
                    // does not crash the screen.
                    logger.error(e);
                }

            }
        });
        calendar.setOnCalendarMultipleChangedListener(new OnCalendarMultipleChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> list, List<LocalDate> list1) {

            }
        });

        calendar.setOnCalendarScrollingListener(new OnCalendarScrollingListener() {
            @Override
            public void onCalendarScrolling(float v) {

            }
        });

        ll_month.setOnClickListener(this);
        image_select_month.setOnClickListener(this);

    }

    //初始化适配器
    public void initAdapter() {
        final LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        scheduleAdapter = new ScheduleAdapter(mContext);
        recyclerView.setAdapter(scheduleAdapter);
        // The label chooses the action: 0 only logs, 1 opens history classes and 2 opens live
        // classes.
        scheduleAdapter.setListener(new ScheduleAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, int label, View view) {
                switch (label){
                    case 0:
                        Log.e("日历","整体点击");
                        break;
                    case 1:
                        Log.e("日历","历史课堂");
                        // A non-student broadcasts the chosen label and closes the host activity.
                        // A student instead opens StudyCenterActivity with class_label 2 for
                        // history or 1 for live.
                        if(!AppLike.getAppLike().isStudent()){
                            Intent intent = new Intent("teacher_class_label");
                            intent.putExtra("label", "historyclass");
                            mContext.sendBroadcast(intent);
                            getActivity().finish();
                        }else{

                            Intent intent = new Intent(getActivity(), StudyCenterActivity.class);
                            intent.putExtra("fragment_content","fragment_my_liveclass");
                            intent.putExtra("class_label",2);
                            startActivity(intent);
                        }

                        break;
                    case 2:
                        Log.e("日历","实时课堂");
                        if(!AppLike.getAppLike().isStudent()){
                            Intent intent = new Intent("teacher_class_label");
                            intent.putExtra("label", "liveclass");
                            mContext.sendBroadcast(intent);
                            getActivity().finish();
                        }else{

                            Intent intent = new Intent(getActivity(), StudyCenterActivity.class);
                            intent.putExtra("fragment_content","fragment_my_liveclass");
                            intent.putExtra("class_label",1);
                            startActivity(intent);
                        }

                        break;
                }
            }
        });
    }

    //获取本月课程信息
    public void getClassData(int year,int month){

        // The month counts from 1, so for month 2 the start is day 1 and the end is the last day
        // that TimeUtil reports for that year.
        int days = TimeUtil.getDayOfMonth(year,month);

        String startDate = year + "-" + month + "-1";
        String endDate = year + "-" + month + "-"+ days;
        long starttime  = TimeUtil.dateToStamp(startDate+" 00:00:00");
        // The range runs from midnight of day 1 to 23:59:00 of the last day, in the time zone
        // TimeUtil.dateToStamp uses.
        long endtime  = TimeUtil.dateToStamp(endDate+" 23:59:00");

        ScheducedReq req = new ScheducedReq(starttime,endtime);
        RetrofitHelper.getService().getTimeSchduce(req).map(new Function<TimeTable,ScheduleEntity>(){
            @Override
            public ScheduleEntity apply(TimeTable timeTable) throws Exception {
                // A null body becomes an error, so onError shows the network toast instead of
                // parseData running.
                if (timeTable == null) {
                    throw new Exception("数据异常");
                }

                ScheduleEntity scheduleEntity=new ScheduleEntity();
                List<ScheduleEntity.ObjBean> list1=new ArrayList<>();
                scheduleEntity.setObj(list1);
                List<LiveClassEntity> list=timeTable.list;
                if(list!=null){
                    // Each LiveClassEntity becomes one ObjBean with topic, start, end and task id;
                    // the task id is stored as the meeting id later sent for live info.
                    for (LiveClassEntity live:list){
                        String name=live.getTopic();
                        long stime=live.getBeginTime();
                        long etime=live.getEndTime();
                        int id=live.getTaskId();

                        ScheduleEntity.ObjBean obj=new ScheduleEntity.ObjBean();
                        obj.setTopic(name);
                        obj.setStartTime(stime);
                        obj.setEndTime(etime);
                        obj.setMeetingId(id);
                        list1.add(obj);
                    }
                }
                return scheduleEntity;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<ScheduleEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ScheduleEntity scheduleEntity) {
                            parseData(scheduleEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showNetErrorShort(mContext);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 解析个人课表信息
    private void parseData(ScheduleEntity scheduleEntity) {

        // A null entity or a non-zero code leaves the previous month's data and dots in place.
        if(scheduleEntity==null) return;
        if(scheduleEntity.getCode()==0){
            monthData = scheduleEntity.getObj();
            dateList.clear();                         //获取到结果是哪天有课，放到数组里
            list_meetingIds=new ArrayList<>();
            // With no lessons no live-info request is sent, so the broadcast chain that updates
            // the dots and the list does not start from here.
            if (monthData.size() > 0) {
                for (int i = 0; i < monthData.size(); i++) {
                    String day = TimeUtil.format(monthData.get(i).getStartTime(), TimeUtil.formatStringYMD);
                    dateList.add(day);
                    list_meetingIds.add(monthData.get(i).getMeetingId());
                }
                getMessage(list_meetingIds);
            }
        }
    }

    //获取当天课程信息
    public void setAdapterData(String date) {
        // Rebuilds the day's list from scratch on every call, matching lessons whose start time
        // formats to the given date string.
        todayData.clear();
        for(int i=0;i<monthData.size();i++){
            if(date.equals(TimeUtil.format(monthData.get(i).getStartTime(), TimeUtil.formatStringYMD))){
                todayData.add(monthData.get(i));                 //应该使用getstart，不应该使用getend
            }
        }
        // An empty day shows the placeholder with a tip chosen by setClassInfo; otherwise the
        // adapter receives the same todayData list that is cleared on the next call.
        if(todayData.size() == 0){
            setClassInfo(date);
            noDataRl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            scheduleAdapter.setData(todayData);
            noDataRl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }


    }

    private void setClassInfo(String date) {
        long stamp = System.currentTimeMillis();
        String current_day = TimeUtil.format(stamp, TimeUtil.formatStringYMD);
        // Today's empty day gets no_class_tip, and any other empty day gets day_class_tip.
        if (current_day.equals(date)) {
            noDataTv.setText(R.string.no_class_tip);
        } else {
            noDataTv.setText(R.string.day_class_tip);
        }
    }



    //销毁广播
    @Override
    public void onDestroyView() {
        // Unregisters the receiver from onCreateView so a destroyed view stops handling schedule
        // broadcasts.
        if(receiver!=null)
            mContext.unregisterReceiver(receiver);
        super.onDestroyView();
    }


    private void show( List<String> strings){
        // The cast assumes the calendar uses InnerPainter; the point list is the set of dates
        // drawn with a marker.
        InnerPainter painter = (InnerPainter) calendar.getCalendarPainter();
        painter.setPointList(strings);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_month:
                // Toggles between week and month view; month_up shows while the month grid is
                // expanded, and month_down shows while collapsed to a week.
                if (calendar.getCalendarState() == CalendarState.WEEK) {
                    calendar.toMonth();
                    image_month.setImageResource(R.drawable.month_up);
                } else {
                    calendar.toWeek();
                    image_month.setImageResource(R.drawable.month_down);
                }
                break;
            case R.id.select_month:
                setMonth();
                break;
        }
    }

    //月份选择
    private void setMonth() {
        Calendar currentCalendar=Calendar.getInstance();

        Calendar startDateCalendar=Calendar.getInstance();
        Calendar endDateCalendar=Calendar.getInstance();
        int currentYear=currentCalendar.get(Calendar.YEAR);
        // The picker allows the current year ±5, from January 1 of the earliest year to December
        // 31 of the latest.
        startDateCalendar.set(currentYear-5,Calendar.JANUARY,1);
        endDateCalendar.set(currentYear+5,Calendar.DECEMBER,31);

        pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year and month are shown in the picker, so the day in the formatted string
                // is whatever day the picked Date holds; jumpDate then moves the calendar there.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

                String mouth_str = sdf.format(date);

                calendar.jumpDate(mouth_str);
            }
        }).setType(new boolean[]{true, true, false,false, false, false}).setCancelText(setString(R.string.cancel))//设置取消按钮文字
                .setSubmitText(setString(R.string.ok))//设置确认按钮文字
                .setTitleSize(15)//设置标题文字大小
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(Color.parseColor("#13BD93"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#13BD93"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(currentCalendar)
                .setRangDate(startDateCalendar, endDateCalendar)

                .setLabel(setString(R.string.year), setString(R.string.month), setString(R.string.day)
                        , "时", "分", "秒")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .isDialog(true);//是否显示为对话框样式

        timePickerView = pvTime.build();

        Dialog mDialog = timePickerView.getDialog();
        // In dialog mode the picker's container is stretched to full width at the bottom, and the
        // window slides in with a light dim.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);//设置灰度
            }
        }
        timePickerView.show();

    }

    private String setString(int res) {
        return getResources().getString(res);
    }

    // 获取当前天
    private String getToday() {
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(time);
        return today;
    }


    // 获取直播课信息
    private void getMessage(List<Integer> list_meetingIds) {
        //发送获取直播课请求
        DataService.getService().getLiveInfo(appLike.getToken(), list_meetingIds);
    }

    // 解析直播课信息（获取老师ID）
    private void parseLiveClassInfo(String liveInfo) {
        try {
            JSONObject jsonObject_info = new JSONObject(liveInfo);
            // A missing code defaults to -1, which takes the error-toast branch.
            int code = jsonObject_info.optInt("code", -1);

            if (code == 0) {
                jsonArray_teacherId = new JSONArray();
                // getJSONArray throws when "obj" is missing, which the JSONException catch only
                // prints.
                JSONArray info = jsonObject_info.getJSONArray("obj");

                for (int i = 0; i < info.length(); i++) {
                    JSONObject o = (JSONObject) info.get(i);
                    long teacher_id = o.optLong("teacher");
                    jsonArray_teacherId.put(teacher_id);
                    //存放老师id给每门课程
                    String topic = o.optString("topic");
                    //匹配直播课程并设置老师id
                    for (ScheduleEntity.ObjBean bean : monthData) {
                        if (bean.getTopic().equals(topic)) {
                            bean.setTeacherId(o.optLong("teacher"));
                        }
                    }
                }
                // Names are requested only after every entry is processed; the reply returns as
                // the get_teacher_name broadcast.
                getTeacherName(jsonArray_teacherId);
            } else {
                ToastUtil.showShort(mContext, getString(R.string.dialog_content_network_err));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 拿到老师ID请求获取老师的名字
    private void getTeacherName(JSONArray jsonArray_teacherId) {
        //根据老师id获取名字
        DataService.getService().getTeacherName(appLike.getToken(),jsonArray_teacherId);
    }

    /**
     * 解析教师信息
     *
     * @param teacherInfo
     */
    private void parseTeacherInfo(String teacherInfo) {
        try {
            JSONObject jsonObject_info = new JSONObject(teacherInfo);
            int code = jsonObject_info.optInt("code", -1);

            // Same code check as the live-info reply: anything other than 0 shows the network
            // error and changes nothing.
            if (code == 0) {
                JSONArray info = jsonObject_info.getJSONArray("obj");
                for (int i = 0; i < info.length(); i++) {
                    JSONObject o = (JSONObject) info.get(i);
                    // optLong gives 0 for a missing id, so such an entry names only beans whose
                    // teacher id is still 0.
                    long id = o.optLong("id");
                    String name = o.optString("name");
                    //匹配直播课程并设置老师name
                    for (ScheduleEntity.ObjBean bean : monthData) {
                        if (bean.getTeacherId() == id) {
                            bean.setTeacherName(name);
                        }
                    }
                }
                // This is the end of the loading chain: dots are redrawn for the month and the
                // list is rebuilt for currentDay with teacher names in place.
                show(dateList);
                setAdapterData(currentDay);

            } else {
                ToastUtil.showShort(mContext, getString(R.string.dialog_content_network_err));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
