/*
 * Shows one student's detail page from the Student passed as the "student" argument: header fields
 * are filled at once in onCreateView, while week statistics, score and grade name come only from
 * broadcasts handled by a receiver registered before the argument check. onCreateView starts the
 * user-info and grade-name requests, and every onResume requests last week's report and attaches a
 * soft-keyboard listener. The field content holds the remark as first loaded, and the keyboard
 * listener compares against it to decide whether to save an edited remark. onDestroyView
 * unregisters the receiver that onCreateView registered.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.Student;
import com.briretix.student.lib.model.UserInfoStuEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.CircleImage;
import com.briretix.util.SoftKeyboardUtil;
import com.briretix.util.TimeUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class studentInfoFragment extends BaseFragment implements View.OnClickListener {

    View view;
    Context context;
    Student student;
    Logger logger = Logger.getLogger(studentInfoFragment.class);

    private CircleImage img;
    private TextView name;
    private TextView title;
    private TextView groupName;
    private TextView loginname;
    private TextView bz;
    private LinearLayout scoreLayout;
    private TextView scoreIV;
    private TextView lessWatchDuration;
    private TextView lessWatchNums;
    private TextView liveclassWatchDuration;
    private TextView liveclassWatchNum;
    private TextView submitNum;
    private TextView unSubmitNum;
    private TextView submitRate;
    private TextView unSubmitRate;
    private TextView answerRead;
    private TextView askNums;
    private TextView reportTime;
    private BroadcastReceiver receiver;
    /**
     * Set from the Student argument in onCreateView; onResume and requestData send it with their
     * requests.
     */
    int studentId;
    /**
     * The remark text as first shown, captured once in onCreateView; the keyboard listener
     * compares the current remark against this value.
     */
    String content = "";
    //年级id
    int grade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_student_info, container, false);
        context = this.getActivity();
        initView(view);
        initBroadCast();
        // The Student arrives serialized in the fragment arguments; without it the page closes its
        // activity and returns the inflated view without filling or requesting anything.
        Serializable json = getArguments().getSerializable("student");
        if (json == null) {
            logger.debug("data is null");
            getActivity().finish();
            return view;
        }
        student = (Student) json;

        /**
         * 班级+加入班级的时间毫秒转化
         */
        String timeString = TimeUtil.getRelativeTime(context, student.getJoinTime());
        groupName.setText(context.getString(R.string.add_class_date) + "  " + timeString);
        // The week report range label exists only in the pad layout, which is why reportTime is
        // bound only under the same check in initView.
        if (appLike.isPad()) {
            //获取上周一的毫秒数
            long weekTime = TimeUtil.getMondayLong() - 7 * 24 * 3600000l;
            String mondy = getDate(weekTime);
            //获取上周日的毫秒数
            long week7Time = TimeUtil.getMondayLong() - 1 * 24 * 3600000l;
            String sunday = getDate(week7Time);
            reportTime.setText(mondy + "-" + sunday);
        }
        studentId = student.getId();
//        进班时所在年级id
        grade = student.getGrade();

        // 头像占位图：由姓名生成的文字图片
        Bitmap bitmap = ImageUtil.createTextImage(student.getName());
        // The generated text bitmap shows until Glide finishes loading the avatar URL into the
        // circular view, and stays if loading fails.
        Drawable holderDrawable = new BitmapDrawable(context.getResources(),
                bitmap);
        RequestOptions options = new RequestOptions();
        options.placeholder(holderDrawable);
        Glide.with(context)
                .load(Res.getRealImgUrl(student.getAvatarUrl()))
                .apply(options)
                .into(img);

        name.setText(student.getName());
        loginname.setText(student.getLoginName());
        bz.setHint("添加备注");
        bz.setHintTextColor(context.getColor(R.color.color_ff10bea0));
        bz.setText(student.getBz());
        // Read back from the view rather than from student.getBz() so the snapshot matches exactly
        // what the field holds.
        content = bz.getText().toString();
        requestData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取上周一的毫秒数
        long weekTime = TimeUtil.getMondayLong() - 7 * 24 * 3600l * 1000l;
        DataService.getService().getStudentWeekReport(appLike.getToken(), weekTime, studentId);
        getKeyBoardHeight();
    }

    private void initBroadCast() {
        // Each action pairs a success payload, read from an extra, with a failure action that only
        // shows a toast.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("get_weekpaper_error".equals(action)) {
                    ToastUtil.showShort(context, R.string.dialog_content_network_err);
                } else if ("get_weekpaper".equals(action)) {
                    String weekPaper = intent.getStringExtra("weekPaper");
                    dealWeekInfo(weekPaper);
                } else if ("get_user_info".equals(action)) {
                    String str = intent.getStringExtra("get_user_info");
                    responseData(str);
                } else if ("get_user_info_fail".equals(action)) {
                    ToastUtil.showShort(mContext, "获取用户信息失败");
                } else if ("action_get_gradename".equals(action)) {
                    String resp = intent.getStringExtra("action_get_gradename");
                    dealGradeNameResp(resp);
                } else if ("action_get_gradename_fail".equals(action)) {
                    ToastUtil.showShort(context, R.string.dialog_content_network_err);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_weekpaper");
        intentFilter.addAction("get_weekpaper_error");
        intentFilter.addAction("get_user_info");
        intentFilter.addAction("get_user_info_fail");
        intentFilter.addAction("action_get_gradename");
        intentFilter.addAction("action_get_gradename_fail");
        // Only broadcasts from senders holding the com.briretix.P_jssr permission reach this
        // receiver. It is registered before the argument check, so onDestroyView must always
        // unregister it, even when the fragment finishes early.
        context.registerReceiver(receiver, intentFilter, "com.briretix.P_jssr", null);
    }

    /**
     * 处理年级名称响应
     */
    private void dealGradeNameResp(String resp) {
        // Expects a code of 0 and an obj array whose first element carries "title"; an empty array
        // or empty title leaves the group line untouched.
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // A missing code defaults to -1, so such a response is handled as a failure.
            int code = jsonObject.optInt("code", -1);
            if (code == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                if (jsonArray.length() <= 0) {
                    return;
                }
                JSONObject object = jsonArray.optJSONObject(0);
                String gradeName = object.optString("title");
                if (TextUtils.isEmpty(gradeName)) {
                    return;
                }
                // Prefixes the grade name to the join-date text already set in onCreateView, two
                // spaces between them.
                groupName.setText(gradeName + "  " + groupName.getText());
                groupName.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showShort(context, getString(R.string.dialog_content_network_err));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.back).setOnClickListener(this);
        img = view.findViewById(R.id.img);
        name = view.findViewById(R.id.name);
        title = view.findViewById(R.id.title);
        groupName = view.findViewById(R.id.group_name);
        loginname = view.findViewById(R.id.loginname);
        bz = view.findViewById(R.id.bz);
        scoreLayout = (LinearLayout) view.findViewById(R.id.user_score_layout);
        scoreIV = (TextView) view.findViewById(R.id.user_score);
        lessWatchDuration = view.findViewById(R.id.less_watch_duration_tv);
        lessWatchNums = view.findViewById(R.id.less_watch_nums_tv);
        liveclassWatchDuration = view.findViewById(R.id.liveclass_watch_duration_tv);
        liveclassWatchNum = view.findViewById(R.id.liveclass_watch_num_tv);
        submitNum = view.findViewById(R.id.submit_num_tv);
        unSubmitNum = view.findViewById(R.id.unsubmit_num_tv);
        submitRate = view.findViewById(R.id.submit_rate_tv);
        unSubmitRate = view.findViewById(R.id.unsubmit_rate_tv);
        answerRead = view.findViewById(R.id.answer_read_tv);
        askNums = view.findViewById(R.id.ask_nums_tv);
        if (appLike.isPad()) {
            reportTime = view.findViewById(R.id.reportTime);
        }
    }

    private void dealWeekInfo(String str) {
        try {
            // Unlike the other handlers, a missing code here reads as 0, so the response is
            // treated as success; a missing obj then throws JSONException, which is caught and
            // printed.
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.optInt("code") == 0) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                setWeekInfo(obj);
            } else {
                ToastUtil.showShort(context, R.string.dialog_content_network_err);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置学生本周信息
     */
    private void setWeekInfo(JSONObject obj) {
        // Both durations are divided by 60 and rounded up: 125 gives 125 / 60f = 2.08, then 3; 0
        // or a missing key gives 0.
        lessWatchDuration.setText(String.valueOf(((int) Math.ceil(obj.optInt("watchWk") / 60f))));
        lessWatchNums.setText(String.valueOf(obj.optInt("watchWkCount")));
        askNums.setText(String.valueOf(obj.optInt("qaCount")));
        liveclassWatchDuration.setText(String.valueOf(((int) Math.ceil(obj.optInt("lcSum") / 60f))));
        liveclassWatchNum.setText(String.valueOf(obj.optInt("lcCountCy")));
        submitNum.setText(String.valueOf(obj.optInt("zyTjCount")));
        // Shown as an absolute value, so -3 and 3 both display as 3.
        unSubmitNum.setText(String.valueOf(Math.abs(obj.optInt("zyWtjCount"))));
        // Rates are fractions scaled to percent and truncated: 0.456 gives 45%; a missing key
        // gives NaN from optDouble, which the int cast turns into 0%.
        submitRate.setText((int) (obj.optDouble("zyTjjsl") * 100) + "%");
        unSubmitRate.setText((int) (obj.optDouble("zyTjycl") * 100) + "%");
        answerRead.setText((int) (obj.optDouble("zyDaydl") * 100) + "%");
    }

    /**
     * 请求学生信息数据
     */
    private void requestData() {
        DataService.getService().getUserInfo(AppLike.getAppLike().getToken(), studentId, "student");
        // A grade of -1 means no grade is known, so the grade-name request is skipped and the
        // group line keeps only the join date.
        if (grade != -1) {
            DataService.getService().getGradeNameById(AppLike.getAppLike().getToken(), grade);
        }
    }


    private void responseData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.optInt("code", -1);
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                // Only the obj payload is mapped by Gson into UserInfoStuEntity; the rest of the
                // envelope is used just for the code check.
                UserInfoStuEntity userInfoEntity = new Gson().fromJson(obj.toString(), UserInfoStuEntity.class);
                setUserInfoData(userInfoEntity);
            } else {
                ToastUtil.showShort(context, getString(R.string.dialog_content_network_err));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUserInfoData(UserInfoStuEntity userInfoStuEntity) {
        // The score row is made visible only for a positive score; for zero or less the layout's
        // own visibility is left as it is.
        if (userInfoStuEntity.getScore() > 0) {
            scoreLayout.setVisibility(View.VISIBLE);
            scoreIV.setText(String.valueOf(userInfoStuEntity.getScore()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        }
    }

    @Override
    public String getName() {
        return "学生详情";
    }

    @Override
    public void onDestroyView() {
        // Guarded so a missing receiver is not unregistered; runs before super so the context is
        // still usable.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    private String getDate(long time) {
        // Formats with the device's default locale and time zone, giving a two-digit month and day
        // pattern.
        DateFormat df2 = new SimpleDateFormat("MM月dd日");
        return df2.format(new Date(time));
    }

    /**
     * 监听软键盘，收起时若备注有改动则保存
     */
    public void getKeyBoardHeight() {
        // A new util and listener are created on each call, and onResume calls this on every
        // resume.
        SoftKeyboardUtil softKeyboardUtil = new SoftKeyboardUtil();
        softKeyboardUtil.setListener(new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int height, boolean isShowing) {
                // Nothing is saved while the remark still equals the text loaded in onCreateView,
                // whatever the keyboard does.
                if (TextUtils.equals(content, bz.getText().toString())) {
                    return;
                }
                // Saves only when the keyboard hides and the remark is non-empty, so clearing the
                // remark is never sent.
                if (!isShowing && !TextUtils.isEmpty(bz.getText().toString())) {
                    DataService.getService().setStudentBz(appLike.getToken(), student.getId(), bz.getText().toString());
                }
            }
        });
        softKeyboardUtil.observeSoftKeyboard(getActivity());
    }

}
