/*
 * Generic container activity that shows exactly one content fragment chosen by intent extras.
 * onCreate first reuses a fragment already registered under the tag "StudyCenter". Otherwise it
 * instantiates the class passed in EXTRA_CONTENT_CLASS, or maps the EXTRA_CONTENT name through
 * createFragmentContent, and then places the result in study_container. build, putExtra and start
 * form a small builder that assembles and fires the launching intent. The activity also hides the
 * soft keyboard on touches outside the focused EditText, lets a static MyListener intercept back
 * presses, and sends a "share_picture_success" broadcast after results and on some resumes.
 */
package com.briretix.student.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.CommonWebFragment;
import com.briretix.student.lib.fragment.ExamFragment;
import com.briretix.student.lib.fragment.ExceriseFragment;
import com.briretix.student.lib.fragment.LessFragmentNew;
import com.briretix.student.lib.fragment.LiveAndRecordFragment;
import com.briretix.student.lib.fragment.SinglePageFragment;
import com.briretix.student.lib.fragment.ZyFragmentNew;
import com.briretix.student.lib.fragment.tutorFragment;
import com.briretix.student.lib.util.Custom;
import com.tencent.tauth.Tencent;

import java.io.Serializable;

/**
 * 公共Activity,显示fragment作为子布局
 */
public class StudyCenterActivity extends BaseActivity {

    /**
     * Fragment tag used both to add the content fragment and to find it again when the activity is
     * recreated.
     */
    String tag = "StudyCenter";
    Fragment fragment = null;
    Bundle bundleParams;
    /**
     * 内容fragment
     */
    public static final String EXTRA_CONTENT = "fragment_content";

    /**
     * 内容fragment Class对象，部分内容由多个界面组成，此处可以传递参数
     */
    public static final String EXTRA_CONTENT_CLASS = "fragment_content_class";

    /**
     * 我的课程Fragment
     */
    public static final String FRAGMENT_MY_LSEEON = "fragment_my_lesson";


    /**
     * 我的作业Fragment
     */
    public static final String FRAGMENT_MY_HOMEWORK = "fragment_my_homework";

    /**
     * 我的直播课Fragment
     */
    public static final String FRAGMENT_MY_LIVECLASS = "fragment_my_liveclass";
    /**
     * 我的导师Fragment
     */
    public static final String FRAGMENT_MY_TUTOR = "fragment_my_tutor";


    /**
     * 我的练习Fragment
     */
    public static final String FRAGMENT_MY_EXCERISE = "fragment_my_excerise";

    public static final String CLASS_LABEL = "class_label";
    /**
     * Static, so it holds the CLASS_LABEL extra from whichever instance ran onCreate last; it
     * defaults to 0 when the extra is absent.
     */
    public static int label =0;

    /**
     * 考试ID
     */
    public static final String EXTRA_EXAM_PATH = "extra_exam_path";

    /**
     * 考试详情
     */
    public static final String EXTRA_EXAM_DETAIL = "EXTRA_EXAM_DETAIL";

    /**
     * 考试操作 打开答题器还是继续
     */
    public static final String EXTRA_EXAM_OP = "EXTRA_EXAM_OP";


    /**
     * 考试
     */
    public static final String CLASS_EXAM = "class_exam";



    /**
     * 作业辅导
     */
    public static final String CLASS_ZYJ = "CLASS_ZYJ";

    /**
     * 通用fragment
     */
    public static final String COMMON_FRAGMENT = "COMMON_FRAGMENT";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (appLike.isPad())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.layout_studycenteract);

        label = getIntent().getIntExtra(CLASS_LABEL, 0);
        // Kept so that createFragmentContent can pass all launch extras as arguments to the exam,
        // homework-tutoring and common fragments.
        bundleParams = getIntent().getExtras();//用于其它传参
        // The passed class must have an accessible no-argument constructor for newInstance; any
        // exception here is caught and printed.
        Class clsContentFragment =(Class) getIntent().getSerializableExtra(EXTRA_CONTENT_CLASS);

        // After a configuration change the fragment manager already holds the old fragment under
        // tag, so it is reused instead of creating a second copy.
        fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if(clsContentFragment != null){
            try{
                if(null == fragment){
                    fragment = (Fragment) clsContentFragment.newInstance();
                }
                fragment.setArguments(getIntent().getExtras());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if(null == fragment){
                // createFragmentContent returns null when the name is missing or matches none of
                // the known constants.
                fragment = createFragmentContent(getIntent().getStringExtra(EXTRA_CONTENT));
            }
        }
        // replace removes whatever the container held and adds the fragment under tag, which is
        // what lets the lookup above find it on recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.study_container, fragment,tag).commit();

        initStyle();

    }
    public void initStyle(){

    }

    Intent intent;
    Context intentContext;

    /**
     * The returned instance only carries the context and intent and is never shown itself; start
     * launches a new StudyCenterActivity, for example build(ctx).putExtra(EXTRA_CONTENT,
     * FRAGMENT_MY_TUTOR).start().
     */
    public static StudyCenterActivity build(Context context) {
        StudyCenterActivity builder = new StudyCenterActivity();
        builder.intentContext = context;
        builder.intent = new Intent(context, StudyCenterActivity.class);
        return builder;
    }


    /**
     * Each putExtra overload writes to the pending intent and returns the same builder, so calls
     * can be chained before start.
     */
    public StudyCenterActivity putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public StudyCenterActivity putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }


    public StudyCenterActivity putExtra(String key, String value) {
        intent.putExtra(key,value);
        return this;
    }

    public void start() {
        intentContext.startActivity(intent);
    }

    /**
     * Maps a content name to a fragment. Lesson and homework fragments come from Custom, and
     * inFirstPage is cleared only when the exact class is LessFragmentNew or ZyFragmentNew,
     * because equals on Class does not match subclasses. Only the exam, CLASS_ZYJ and common
     * fragments receive bundleParams here.
     */
    private Fragment createFragmentContent(String fragmentName){
        Fragment fragment = null;
        if(FRAGMENT_MY_LSEEON.equals(fragmentName)){
            fragment =  Custom.getCustomLess();
            if(fragment.getClass().equals(LessFragmentNew.class)){
                ((LessFragmentNew)fragment).inFirstPage =false;
            }
        } else if(FRAGMENT_MY_HOMEWORK.equals(fragmentName)){
            fragment = Custom.getCustomZy();
            if(fragment.getClass().equals(ZyFragmentNew.class)){
                ((ZyFragmentNew)fragment).inFirstPage =false;
            }
        } else if(FRAGMENT_MY_LIVECLASS.equals(fragmentName)){
            fragment = new LiveAndRecordFragment();
        } else if(FRAGMENT_MY_EXCERISE.equals(fragmentName)){
            fragment = new ExceriseFragment();
        }else if(FRAGMENT_MY_TUTOR.equals(fragmentName)){
            fragment = new tutorFragment();
        } else if(CLASS_EXAM.equals(fragmentName)){
            fragment = new ExamFragment();
            fragment.setArguments(bundleParams);
        }else if(CLASS_ZYJ.equals(fragmentName)){
            fragment = new ZyFragmentNew();
            fragment.setArguments(bundleParams);
        }else if(COMMON_FRAGMENT.equals(fragmentName)){
            fragment = new CommonWebFragment();
            fragment.setArguments(bundleParams);
        }
        return fragment;
    }

    /**
     * Static hook that a fragment can set to take over back handling; onDestroy resets it to null.
     */
    public static MyListener myListener;


    @Override
    public String getName() {
        return null;
    }


    public interface MyListener {
        boolean onBackPressed();
    }


    /**
     * 获取点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture, before
        // normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev))
            {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev))
        {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时不能隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event)
    {
        // Returns true only when an EditText has focus and the touch falls strictly inside none of
        // its bounds. For example, an EditText at window position (100, 200) with size 300 by 80
        // covers 100 < x < 400 and 200 < y < 280. A touch at (150, 250) keeps the keyboard, while
        // a touch at (150, 300) hides it. A touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText))
        {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)
            {
                // 点击的是输入框区域,保留点击EditText点事件
                return false;
            }
            else
            {
                // Focus is cleared here as a side effect, so the caller only has to hide the
                // keyboard.
                v.clearFocus();
                return true;
            }
        }
        return false;
    }


    @Override
    public void onBackPressed()
    {
        // A listener that returns true consumes the back press. Otherwise the activity finishes
        // directly instead of calling super.onBackPressed.
        if (myListener != null && myListener.onBackPressed())
        {
            return;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The broadcast fires on resume only when SinglePageFragment.type is 0 or 1 and imageData
        // is non-empty.
        if((SinglePageFragment.type == 0
                || SinglePageFragment.type == 1)
                && !SinglePageFragment.imageData.equals("")){
            Intent intent = new Intent("share_picture_success");
            this.sendBroadcast(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // This broadcast is sent for every activity result, whatever the request or result code.
        Intent intent = new Intent("share_picture_success");
        this.sendBroadcast(intent);

        // Every result is forwarded to the Tencent SDK with no listener; only request code 10100
        // combined with one of the listed result codes also goes through handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);

        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 || resultCode==11103) {
                Tencent.handleResultData(data, null);
            }
        }
    }


    /**
     * Adds the view on top of whatever addView already holds; views accumulate until hideView
     * removes them all and hides the container.
     */
    public void showView(View view){
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.addView);
        rl.setVisibility(View.VISIBLE);
        rl.addView(view);
    }

    public void hideView(){
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.addView);
        rl.removeAllViews();
        rl.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        myListener = null;
    }
}
