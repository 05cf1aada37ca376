/*
 * Builds a teacher screen with two tabs, a live class list and a replay list, held as child
 * fragments in one container and switched by hide and show rather than replace. The live list is
 * added when the view is created. The replay list is created only on the first switch to it, and
 * its tab is removed when the app setting disables history. Tabs change from taps on the tab areas
 * or from broadcasts that arrive while the view exists, and the more button opens a popup for
 * building a class or opening the schedule.
 */
package com.briretix.student.lib.teacherliveclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.fragment.BaseFragment;
import com.briretix.student.lib.liveclass.BuildClassOperation;
import com.briretix.student.lib.liveclass.MyLiveDataBus;
import com.briretix.student.lib.teacherliveclass.view.TeacherLiveclassMorePopupWindow;

public class LiveAndRecordTeacherFragment extends BaseFragment implements View.OnClickListener {

    ImageView ivMore;//更多按钮

    Context mContext;
    TextView tvLive, tvRecord;//直播、回放文字
    LinearLayout ll_live, ll_record;//直播、回放点击范围
    View tv_livepointer, tv_recordpointer;//当前所处tab指示

    private BroadcastReceiper mReceiper;// 广播,外部调用切换tab

    // 直播Fragment
    PhoneLiveClassListFragment liveClassFragment;
    // 回放Fragment
    PhoneHistoryClassListFragment recordFragment;

    /**
     * Read once per view creation; when true, the replay tab area is GONE and broadcast requests
     * for the replay tab are ignored.
     */
    boolean isDisableHistory;//是否禁用历史记录


    /**
     * Broadcast action whose "label" extra picks the tab: "liveclass" selects live, and any other
     * value, including a missing extra, selects replay.
     */
    public static final String TEACHER_CLASS_LABEL = "teacher_class_label";

    /**
     * Broadcast action that switches to the live tab and then posts on the "refreshList" bus key.
     */
    public static final String BUILD_CLASS_SUCCEED = "build_class_succeed";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_teacher_liverecord_phone, container, false);
        // The host activity is kept so that the same context registers the receiver here and
        // unregisters it in onDestroyView.
        mContext = getActivity();
        //主要是提前检查是否禁用回放
        isDisableHistory = appLike.getDisableRecordT();
        // Order matters: isDisableHistory must be read before initView hides the replay area, and
        // the receiver is registered last, so its handlers always find the views and the live list
        // already set.
        initView(root);
        initLive();
        initReceiver();
        return root;
    }


    private void initReceiver() {
        mReceiper = new BroadcastReceiper();
        IntentFilter intentfilter = new IntentFilter();
        //切换标签
        intentfilter.addAction(TEACHER_CLASS_LABEL);
        //创建新班级成功
        intentfilter.addAction(BUILD_CLASS_SUCCEED);
        // Only senders holding the given permission reach this receiver, and the null handler
        // means onReceive runs on the main thread.
        mContext.registerReceiver(mReceiper, intentfilter, "com.briretix.P_jssr", null);// 注册广播
    }

    private void initView(View root) {
        ivMore = root.findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        tvLive = root.findViewById(R.id.tvLiveClass);
        tvRecord = root.findViewById(R.id.tvRecordClass);
        ll_live = root.findViewById(R.id.llLiveClass);
        ll_record = root.findViewById(R.id.llRecordClass);
        tv_livepointer = root.findViewById(R.id.liveclass_tab);
        tv_recordpointer = root.findViewById(R.id.record_tab);
        ll_live.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        if (isDisableHistory) {
            ll_record.setVisibility(View.GONE);
        }
    }

    /**
     * Any fragment left under the tag, for example one restored by the manager, is removed before
     * the new one is added, so only one replay list sits in the container.
     */
    private void initRecord() {
        recordFragment = new PhoneHistoryClassListFragment();
        // API 17 and above uses the child manager; older versions fall back to the host's manager,
        // and each branch uses its manager for every step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("recordFragmentTag");
            if (fragmentByTag!=null){
                // Each step is its own transaction committed allowing state loss, so a commit
                // after state is saved does not throw, though that change may not survive
                // recreation.
                getChildFragmentManager().beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
            }
            getChildFragmentManager().beginTransaction().add(R.id.rl_container_live, recordFragment,"recordFragmentTag").commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().show(recordFragment).commitAllowingStateLoss();
        } else {
            Fragment fragmentByTag =getFragmentManager().findFragmentByTag("recordFragmentTag");
            if (fragmentByTag!=null){
                getFragmentManager().beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
            }
            getFragmentManager().beginTransaction().add(R.id.rl_container_live, recordFragment,"recordFragmentTag").commitAllowingStateLoss();
            getFragmentManager().beginTransaction().show(recordFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Called from onCreateView, and from toLiveClass while no live list exists; it mirrors
     * initRecord for the live tag.
     */
    private void initLive() {
        liveClassFragment=new PhoneLiveClassListFragment();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("liveClassFragmentTag");
            if (fragmentByTag!=null){
                getChildFragmentManager().beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
            }
            // A replay list restored by the manager is also dropped, since the tabs start on live.
            Fragment recordByTag = getChildFragmentManager().findFragmentByTag("recordFragmentTag");
            // The identity check keeps the replay list this instance created itself, in case
            // initLive runs after initRecord.
            if (recordByTag!=null && recordByTag!=recordFragment){
                getChildFragmentManager().beginTransaction().remove(recordByTag).commitAllowingStateLoss();
            }
            getChildFragmentManager().beginTransaction().add(R.id.rl_container_live, liveClassFragment,"liveClassFragmentTag").commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().show(liveClassFragment).commitAllowingStateLoss();
        } else {
            Fragment fragmentByTag =getFragmentManager().findFragmentByTag("liveClassFragmentTag");
            if (fragmentByTag!=null){
                getFragmentManager().beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
            }
            Fragment recordByTag =getFragmentManager().findFragmentByTag("recordFragmentTag");
            if (recordByTag!=null && recordByTag!=recordFragment){
                getFragmentManager().beginTransaction().remove(recordByTag).commitAllowingStateLoss();
            }
            getFragmentManager().beginTransaction().add(R.id.rl_container_live, liveClassFragment,"liveClassFragmentTag").commitAllowingStateLoss();
            getFragmentManager().beginTransaction().show(liveClassFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivMore) {//更多
            // A new popup is built on each tap, and both callbacks start activities from the host
            // activity.
            TeacherLiveclassMorePopupWindow popupWindow = new TeacherLiveclassMorePopupWindow(mContext, BuildClassOperation.Companion.canBuildClass(), new TeacherLiveclassMorePopupWindow.Operation() {
                @Override
                public void buildClass() {
                    //创建班级

                    Intent intent2 = new Intent(getActivity(), PhoneBuildClassActivity.class);
                    startActivity(intent2);

                }

                @Override
                public void schedule() {
                    //课表
                    Intent intent = new Intent(getActivity(), fragmentContainer.class);
                    intent.putExtra("fragment_content", "my_schedule");
                    intent.putExtra("title", getString(R.string.my_course_schedule));
                    startActivity(intent);
                }
            });
            popupWindow.showLocation(ivMore);
        } else if (id == R.id.llLiveClass) {
            //直播课程
            toLiveClass();
        } else if (id == R.id.llRecordClass) {
            //回放课程
            toHistoryClass();
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered in every onCreateView and released here, so each new view
        // registers a fresh receiver.
        if (mReceiper != null) {
            mContext.unregisterReceiver(mReceiper);
        }
        super.onDestroyView();
    }

    /**
     * An inner class so onReceive can call the enclosing fragment's tab methods and read
     * isDisableHistory.
     */
    class BroadcastReceiper extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TEACHER_CLASS_LABEL.equals(action)) {
                String index = intent.getStringExtra("label");
                if (TextUtils.equals(index, "liveclass")) {
                    toLiveClass();
                } else {
                    // A replay request while history is disabled leaves the current tab unchanged.
                    if (!isDisableHistory)
                        toHistoryClass();
                }
            } else if (BUILD_CLASS_SUCCEED.equals(action)) {
                //创建班级后刷新
                toLiveClass();
                MyLiveDataBus.get().with("refreshList").setValue("xxx");
            }
        }
    }

    /**
     * The indicator and text styles are changed only when the live pointer is not visible yet, so
     * repeated taps do nothing; the selected tab gets the dark bold style and the other tab gets
     * the grey normal one.
     */
    private void toLiveClass() {
        if (liveClassFragment == null) {
            initLive();
        }
        if (tv_livepointer.getVisibility() != View.VISIBLE) {
            tv_recordpointer.setVisibility(View.INVISIBLE);
            tv_livepointer.setVisibility(View.VISIBLE);
            tvLive.setTextColor(Color.parseColor("#303133"));
            tvLive.setTypeface(null,Typeface.BOLD);
            tvRecord.setTextColor(Color.parseColor("#909399"));
            tvRecord.setTypeface(null,Typeface.NORMAL);
        }
        // Fragments are swapped only when a replay list exists and is visible; if it was never
        // created, the live list is left as it is.
        if (recordFragment != null && !recordFragment.isHidden()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getChildFragmentManager().beginTransaction().hide(recordFragment).commitAllowingStateLoss();
                getChildFragmentManager().beginTransaction().show(liveClassFragment).commitAllowingStateLoss();
            } else {
                getFragmentManager().beginTransaction().hide(recordFragment).commitAllowingStateLoss();
                getFragmentManager().beginTransaction().show(liveClassFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Mirrors toLiveClass, but it hides the live list before creating the replay list, so both are
     * never shown at once.
     */
    private void toHistoryClass() {
        //回放当前为隐藏状态
        if (tv_recordpointer.getVisibility() != View.VISIBLE) {
            tv_recordpointer.setVisibility(View.VISIBLE);
            tv_livepointer.setVisibility(View.INVISIBLE);
            tvRecord.setTextColor(Color.parseColor("#303133"));
            tvRecord.setTypeface(null,Typeface.BOLD);
            tvLive.setTextColor(Color.parseColor("#909399"));
            tvLive.setTypeface(null,Typeface.NORMAL);
        }
        if (liveClassFragment != null && !liveClassFragment.isHidden()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getChildFragmentManager().beginTransaction().hide(liveClassFragment).commitAllowingStateLoss();
            } else {
                getFragmentManager().beginTransaction().hide(liveClassFragment).commitAllowingStateLoss();
            }
        }
        // On the first visit initRecord adds and shows a new list, whose isHidden() is false, so
        // no further show runs; on a later visit after toLiveClass hid it, isHidden() is true and
        // the list is shown again.
        if (recordFragment == null) {
            initRecord();
        }
        if (recordFragment.isHidden()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getChildFragmentManager().beginTransaction().show(recordFragment).commitAllowingStateLoss();
            } else {
                getFragmentManager().beginTransaction().show(recordFragment).commitAllowingStateLoss();
            }
        }
    }

}
