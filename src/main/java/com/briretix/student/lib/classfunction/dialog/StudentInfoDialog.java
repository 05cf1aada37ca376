/*
 * Shows a student's profile and weekly learning report in a dialog that slides in from the right
 * and fills the screen height. The constructor stores the student and runs init, which binds
 * views, registers a broadcast receiver and fires three or four DataService requests. Their
 * results come back only as broadcasts, which the receiver routes to parsers that fill the views.
 * The remark field is saved through DataService once the soft keyboard hides with changed text.
 * The receiver stays registered on the constructor's context until unRegister is called.
 */
package com.briretix.student.lib.classfunction.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfoDialog extends Dialog implements View.OnClickListener {

    CircleImage img;
    TextView name;
    TextView title;
    TextView groupName;
    TextView loginname;
    TextView bz;
    LinearLayout scoreLayout;
    TextView scoreIV;
    Context mContext;
    int studentId;
    TextView lessWatchDuration;
    TextView lessWatchNums;
    TextView liveclassWatchDuration;
    TextView liveclassWatchNum;
    TextView submitNum;
    TextView unSubmitNum;
    TextView submitRate;
    TextView unSubmitRate;
    TextView answerRead;
    TextView askNums;
    TextView reportTime;
    /**
     * Remark text as first shown; the keyboard listener compares against it to decide whether the
     * remark changed.
     */
    String content = "";
    Student student;
    /**
     * Grade id from the student; -1 skips the grade-name request in requestData.
     */
    int grade;
    BroadcastReceiver receiver;

    /**
     * Runs from the constructor after student is assigned, since nearly every step here reads
     * student. initView must come before any setText, and initBroadCast before requestData and the
     * week-report request, so no response broadcast arrives before the receiver exists.
     */
    private void init(Context context) {
        mContext = context;
        getWindow().setBackgroundDrawable(new

                ColorDrawable(0));
// 点击对话框外部可取消
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.fragment_student_info);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.RIGHT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.rightToLeft);
        windowSet(dialogWindow);
        initView();
        initBroadCast();
        // groupName gets the join date here so that dealGradeNameResp can later put the grade
        // title in front of this text.
        String time = TimeUtil.getRelativeTime(context, student.getJoinTime());
        groupName.setText(context.getString(R.string.add_class_date) + "  " + time);
        if (AppLike.getAppLike().isPad()) {
            // Shows the range from seven days (604800000 ms) before TimeUtil.getMondayLong up to
            // one day (86400000 ms) before it, formatted by getDate. reportTime is bound only on a
            // pad, so this stays under the same check.
            reportTime.setText(getDate(TimeUtil.getMondayLong()-604800000) + "-" + getDate(TimeUtil.getMondayLong()-86400000));
        }
        // studentId and grade must be set before requestData and the week-report call below, which
        // read them.
        studentId = student.getId();
        grade = student.getGrade();
        // Until Glide loads the avatar, a bitmap that ImageUtil builds from the student's name is
        // shown in its place.
        Drawable holder = new BitmapDrawable(context.getResources(), ImageUtil.createTextImage(student.getName()));
        RequestOptions options = new RequestOptions();
        options.placeholder(holder);

        Glide.with(mContext).load(Res.getRealImgUrl(student.getAvatarUrl())).apply(options).into(img);
        name.setText(student.getName());
        loginname.setText(student.getLoginName());
        bz.setHint("添加备注");
        bz.setHintTextColor(context.getColor(R.color.color_ff10bea0));
        bz.setText(student.getBz());
        // Taken after setText so the baseline matches what the field really holds.
        content = bz.getText().toString();
        requestData();
        // Uses the same start time as the report range shown above; the answer comes back as a
        // get_weekpaper or get_weekpaper_error broadcast.
        DataService.getService().getStudentWeekReport(AppLike.getAppLike().getToken(), TimeUtil.getMondayLong() - 604800000, studentId);
        getKeyBoardHeight();

    }

    /**
     * Every data result arrives here instead of as a return value. Each success action carries its
     * JSON string in an extra: weekPaper for the week report, and an extra named after the action
     * for user info and grade name.
     */
    private void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("get_weekpaper".equals(action)) {
                    String weekPaper = intent.getStringExtra("weekPaper");
                    dealWeekInfo(weekPaper);
                } else if ("get_weekpaper_error".equals(action)) {
                    ToastUtil.showShort(context, R.string.dialog_content_network_err);
                } else if ("get_user_info".equals(action)) {
                    String userInfo = intent.getStringExtra("get_user_info");
                    responseData(userInfo);
                } else if ("get_user_info_fail".equals(action)) {
                    ToastUtil.showShort(mContext, "获取用户信息失败");
                } else if ("action_get_gradename".equals(action)) {
                    String result = intent.getStringExtra("action_get_gradename");
                    dealGradeNameResp(result);
                } else if ("action_get_gradename_fail".equals(action)) {
                    ToastUtil.showShort(context, R.string.dialog_content_network_err);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_weekpaper");
        filter.addAction("get_weekpaper_error");
        filter.addAction("get_user_info");
        filter.addAction("get_user_info_fail");
        filter.addAction("action_get_gradename");
        filter.addAction("action_get_gradename_fail");
        // Only broadcasts sent by holders of the com.briretix.P_jssr permission are delivered.
        mContext.registerReceiver(receiver, filter, "com.briretix.P_jssr", null);
    }


    /**
     * On code 0 with a non-empty title in the first array element, puts that title before the
     * current groupName text, e.g. a title "A" and text "D  T" become "A  D  T". A missing code
     * counts as -1 and shows the network-error toast; a parse failure is only logged.
     */
    private void dealGradeNameResp(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int code = object.optInt("code", -1);
            if (code == 0) {
                JSONArray array = object.getJSONArray("obj");
                if (array.length() > 0 && !TextUtils.isEmpty(array.optJSONObject(0).optString("title"))) {
                    groupName.setText(array.optJSONObject(0).optString("title") + "  " + groupName.getText());
                    groupName.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.showShort(mContext, mContext.getString(R.string.dialog_content_network_err));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        title = findViewById(R.id.title);
        groupName = findViewById(R.id.group_name);
        loginname = findViewById(R.id.loginname);
        bz = findViewById(R.id.bz);
        scoreLayout = findViewById(R.id.user_score_layout);
        scoreIV = findViewById(R.id.user_score);
        lessWatchDuration = findViewById(R.id.less_watch_duration_tv);
        lessWatchNums = findViewById(R.id.less_watch_nums_tv);
        liveclassWatchDuration = findViewById(R.id.liveclass_watch_duration_tv);
        liveclassWatchNum = findViewById(R.id.liveclass_watch_num_tv);
        submitNum = findViewById(R.id.submit_num_tv);
        unSubmitNum = findViewById(R.id.unsubmit_num_tv);
        submitRate = findViewById(R.id.submit_rate_tv);
        unSubmitRate = findViewById(R.id.unsubmit_rate_tv);
        answerRead = findViewById(R.id.answer_read_tv);
        askNums = findViewById(R.id.ask_nums_tv);
        // The reportTime view is looked up only on a pad; elsewhere the field stays null.
        if (AppLike.getAppLike().isPad()) {
            reportTime = findViewById(R.id.reportTime);
        }
    }

    /**
     * optInt without a default gives 0 when "code" is missing, so such a response is treated as
     * success and then fails at getJSONObject("obj"), which is only logged.
     */
    private void dealWeekInfo(String weekPaper) {
        try {
            JSONObject object = new JSONObject(weekPaper);
            int code = object.optInt("code");
            if (code == 0) {
                JSONObject data = object.getJSONObject("obj");
                setWeekInfo(data);
            } else {
                ToastUtil.showShort(mContext, R.string.dialog_content_network_err);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Durations come in seconds and are shown as whole minutes rounded up: watchWk 125 gives
     * 125/60 = 2.08, shown as 3. Missing keys show 0.
     */
    private void setWeekInfo(JSONObject data) {
        lessWatchDuration.setText(String.valueOf((int) (
                Math.ceil((float) data.optInt("watchWk") / (float) 60))));
        lessWatchNums.setText(String.valueOf(data.optInt("watchWkCount")));
        askNums.setText(String.valueOf(data.optInt("qaCount")));
        liveclassWatchDuration.setText(String.valueOf((int) (Math.ceil(((float) data.optInt("lcSum")/60)))));
        liveclassWatchNum.setText(String.valueOf(data.optInt("lcCountCy")));
        submitNum.setText(String.valueOf(data.optInt("zyTjCount")));
        // The unsubmitted count is shown without its sign, so -3 appears as 3.
        unSubmitNum.setText(String.valueOf(Math.abs(data.optInt("zyWtjCount"))));
        // Rates are fractions turned into truncated percentages: 0.456 becomes 45.6, cast to 45,
        // shown as "45%".
        submitRate.setText((int) (data.optDouble("zyTjjsl") * 100) + "%");
        unSubmitRate.setText((int) (data.optDouble("zyTjycl") * 100) + "%");
        answerRead.setText((int) (data.optDouble("zyDaydl") * 100) + "%");

    }

    /**
     * Results return asynchronously through the receiver as get_user_info or get_user_info_fail,
     * and action_get_gradename or its _fail form.
     */
    private void requestData() {
        DataService.getService().getUserInfo(AppLike.getAppLike().getToken(), studentId, "student");
        if (grade != -1) {
            DataService.getService().getGradeNameById(AppLike.getAppLike().getToken(), grade);
        }

    }

    /**
     * Gson maps the "obj" object onto UserInfoStuEntity; only its score is used.
     */
    private void responseData(String userInfo) {
        try {
            JSONObject obj = new JSONObject(userInfo);
            int code = obj.optInt("code", -1);
            if (code == 0) {
                JSONObject data = obj.getJSONObject("obj");
                UserInfoStuEntity userInfoStuEntity = new Gson().fromJson(data.toString(), UserInfoStuEntity.class);
                setUserInfoData(userInfoStuEntity);
            } else {
                ToastUtil.showShort(mContext, mContext.getString(R.string.dialog_content_network_err));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A score of 0 or below leaves the score row with whatever visibility the layout gives it.
     */
    private void setUserInfoData(UserInfoStuEntity data) {
        if (data.getScore() > 0) {
            scoreLayout.setVisibility(View.VISIBLE);
            scoreIV.setText(String.valueOf(data.getScore()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            dismiss();
        }
    }

    /**
     * A new SimpleDateFormat is built on each call, using the default time zone and locale.
     */
    private String getDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        return format.format(new Date(date));
    }

    /**
     * Activity whose window is watched for soft keyboard changes; the context passed to the
     * constructor is used for everything else.
     */
    private Activity activity;

    /**
     * Every view is built and every request is sent during construction, so the caller only has to
     * show the dialog.
     */
    public StudentInfoDialog(Context context, Activity activity, Student student) {
        super(context);
        this.activity = activity;
        this.student = student;
        init(context);
    }

    /**
     * Despite its name, returns nothing. The remark is sent only when the keyboard is hidden, the
     * text differs from content and is not empty, so clearing the remark is never saved. content
     * is not updated after a save, so any later hide with different text sends it again.
     */
    public void getKeyBoardHeight() {
        SoftKeyboardUtil observer = new SoftKeyboardUtil();
        // 键盘收起且备注有改动时保存备注
        observer.setListener(new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int keyboardHeight, boolean isShow) {
                if (TextUtils.equals(content, bz.getText().toString())) {
                    return;
                }
                if (!isShow && !TextUtils.isEmpty(bz.getText().toString())) {
                    DataService.getService().setStudentBz(AppLike.getAppLike().getToken(), student.getId(), bz.getText().toString());
                }

            }
        });

        // 激活监听
        observer.observeSoftKeyboard(activity);

    }

    /**
     * The window is final so the listener can reapply its flags to the same decor view each time
     * system UI visibility changes.
     */
    private void windowSet(final Window window) {
        // 隐藏导航栏，系统栏显示状态变化时重新设置沉浸标志
        window.getDecorView().setSystemUiVisibility(0x00000002);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                window.getDecorView().setSystemUiVisibility(0x00001706);
            }
        });
    }

    /**
     * Nothing in this class calls it, and dismissing the dialog does not unregister the receiver,
     * so broadcasts keep reaching it until some caller does. Calling it twice throws, since the
     * receiver field is never cleared.
     */
    public void unRegister(){
        if(receiver!=null) mContext.unregisterReceiver(receiver);
    }
}
