/*
 * A teacher-side bottom navigation bar in which each button swaps one content fragment inside
 * R.id.fl_main. onCreateView binds the buttons and hides the tabs that the appLike flags disable.
 * It then finds and hides any fragments already added under the tags, opens the class group tab,
 * and registers a receiver that lights badges. Each tab handler clears its badge and returns early
 * if its tab is already checked; otherwise it calls unCheckAll, adds its fragment under a fixed
 * tag on first use and shows it. onResume posts a one-time guide over the class group button, and
 * onDestroyView unregisters the receiver.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.classfunction.fragment.ClassDetailFragment;
import com.briretix.student.lib.classfunction.fragment.ClassFragmentTeacherPhone;
import com.briretix.student.lib.teacherliveclass.LiveAndRecordTeacherFragment;
import com.briretix.student.lib.util.Custom;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.NavigButton;

public class navigationT extends BaseFragment implements View.OnClickListener {

    NavigButton nb_zy, nb_liveclass, nb_question;
    NavigButton nb_user;
    public NavigButton nb_student;
    View view;
    public NavigButton nb_group_class; //班级群组

    /**
     * One fragment per tab. Each is null until the tab is first opened or initFragment finds it by
     * tag, and it is reused afterwards, so a hidden tab keeps its state.
     */
    Fragment zyFragment, teachingFragment, questionFragment, userFragment, liveClassFragment;
    /**
     * Fragment manager tags that initFragment uses to find fragments already added. TAG_ZYJ
     * belongs to the live class tab, and TAG_S also serves as a badge key in onCreateView.
     */
    public static final String TAG_Z = "tag_z";
    public static final String TAG_ZYJ = "tag_zyj";
    public static final String TAG_Q = "tag_q";
    public static final String TAG_S = "tag_s";
    public static final String TAG_USER = "tag_user";
    /**
     * These strings serve both as broadcast actions and as keys for appLike.getShowNews and
     * setShowNews, which store the badge flags.
     */
    public static final String ACTION_SHOW_TEA_ZY = "teacher_new_zy";
    public static final String ACTION_SHOW_TEA_ZYJ = "teacher_new_zyj";
    public static final String ACTION_SHOW_TEA_NEWS_USER = "teacher_user";// 教育资讯页面有消息
    public static final String ACTION_SHOW_TEA_NEWS_MSG = "teacher_msg";// 系统消息页面有消息
    public static final String ACTION_SHOW_CLASS = "teacher_class";// 班级群组有消息

    BroadcastReceiver receiver;

    public static final String TAG_C = "tag_c";
    Fragment classFragment;
    /**
     * Shown or hidden by the callback that showClassGroup installs on the class fragment.
     */
    View viewHide;//蒙版

    Fragment fragmentA;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navigation_t, container, false);
        nb_question = (NavigButton) view.findViewById(R.id.nb_question);
        nb_group_class = (NavigButton) view.findViewById(R.id.nb_class_group);
        nb_zy = (NavigButton) view.findViewById(R.id.nb_zy);
        nb_liveclass = (NavigButton) view.findViewById(R.id.nb_liveclass);
        nb_student = (NavigButton) view.findViewById(R.id.nb_student);
        nb_user = (NavigButton) view.findViewById(R.id.nb_user);
        viewHide = view.findViewById(R.id.viewHide);

        nb_question.setOnClickListener(this);
        nb_group_class.setOnClickListener(this);
        nb_zy.setOnClickListener(this);
        nb_liveclass.setOnClickListener(this);
        nb_student.setOnClickListener(this);
        nb_user.setOnClickListener(this);
        // Badges start from the stored flags, so an unread marker set before this view was created
        // is still shown.
        nb_zy.showNews(appLike.getShowNews(ACTION_SHOW_TEA_ZY));
        nb_student.showNews(appLike.getShowNews(TAG_S));
        nb_user.showNews(appLike.getShowNews(ACTION_SHOW_TEA_NEWS_USER));

        // Hiding a button only removes it from the bar; the click handlers still check the same
        // flags and fall back to noPowerFragmentT.
        if (!appLike.getShowZY()) {
            nb_zy.setVisibility(View.GONE);
        }
        if (appLike.isDisableQa()) {
            nb_question.setVisibility(View.GONE);
        }
        if (!appLike.getTeaching()) {
            nb_student.setVisibility(View.GONE);
        }
        //禁用直播课堂
        if (appLike.isDisableLiveclass() || (!appLike.enableAppshouke())) {
            nb_liveclass.setVisibility(View.GONE);
        }
        // initFragment must run before showClassGroup so that a class fragment already present
        // under TAG_C is reused instead of a second one being added. showClassGroup then makes
        // class group the starting tab.
        initFragment();
        showClassGroup(nb_group_class);
        initBroadCast();
        return view;
    }

    private void initFragment() {
        // When the activity is recreated, previously added fragments are still in the manager
        // under these tags. Each one found is hidden so that only the tab chosen next becomes
        // visible.
        questionFragment = getFragmentManager().findFragmentByTag(TAG_Q);
        teachingFragment = getFragmentManager().findFragmentByTag(TAG_S);
        zyFragment = getFragmentManager().findFragmentByTag(TAG_Z);
        liveClassFragment = getFragmentManager().findFragmentByTag(TAG_ZYJ);
        userFragment = getFragmentManager().findFragmentByTag(TAG_USER);
        classFragment = getFragmentManager().findFragmentByTag(TAG_C);
        if (questionFragment != null) getFragmentManager().beginTransaction().hide(questionFragment).commit();
        if (teachingFragment != null) getFragmentManager().beginTransaction().hide(teachingFragment).commit();
        if (zyFragment != null) getFragmentManager().beginTransaction().hide(zyFragment).commit();
        if (liveClassFragment != null) getFragmentManager().beginTransaction().hide(liveClassFragment).commit();
        if (userFragment != null) getFragmentManager().beginTransaction().hide(userFragment).commit();
        if (classFragment != null) getFragmentManager().beginTransaction().hide(classFragment).commit();
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Maps each received action to a badge. The zyj and class actions are recognised
                // but leave every badge as it is.
                if ("action show news tutor".equals(action)) {
                    nb_question.showNews(true);
                } else if (ACTION_SHOW_TEA_NEWS_USER.equals(action)) {
                    nb_user.showNews(true);
                } else if (ACTION_SHOW_TEA_ZY.equals(action)) {
                    nb_zy.showNews(true);
                } else if ("action show news zyj".equals(action)) {
                    // no badge for this action
                } else if (ACTION_SHOW_CLASS.equals(action)) {
                    // no badge for this action
                } else if ("class_label_show_tip".equals(action)) {
                    nb_group_class.showNews(true);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action show news tutor");
        filter.addAction("action show news ZY");
        filter.addAction(ACTION_SHOW_TEA_NEWS_USER);
        filter.addAction(ACTION_SHOW_CLASS);
        filter.addAction(ACTION_SHOW_TEA_ZY);
        filter.addAction("class_label_show_tip");
        // Registered with a broadcast permission, so only senders holding that permission reach
        // this receiver.
        getActivity().registerReceiver(receiver, filter, "com.briretix.P_jssr", null);
    }

    /**
     * Hides the fragment of whichever button is currently checked and detaches the class
     * fragment's mask callback. It then checks only the button whose id equals currId; for
     * example, R.id.nb_user leaves nb_user as the single checked button, and an id not listed here
     * unchecks all.
     */
    private void unCheckAll(int currId) {

        if (nb_question.getChecked()) {
            getFragmentManager().beginTransaction().hide(questionFragment).commit();
        }
        if (nb_zy.getChecked()) getFragmentManager().beginTransaction().hide(zyFragment).commit();

        if (nb_liveclass.getChecked()) getFragmentManager().beginTransaction().hide(liveClassFragment).commit();

        if (nb_student.getChecked()) getFragmentManager().beginTransaction().hide(teachingFragment).commit();
        if (nb_user.getChecked()) getFragmentManager().beginTransaction().hide(userFragment).commit();
        if (nb_group_class.getChecked()) getFragmentManager().beginTransaction().hide(classFragment).commit();
        // Detached on every tab switch so the mask cannot react while another tab is visible;
        // showClassGroup installs the callback again.
        if (classFragment != null) {
            ((ClassFragmentTeacherPhone) classFragment).setInter(null);
        }
        nb_question.setChecked(currId == R.id.nb_question);
        nb_zy.setChecked(currId == R.id.nb_zy);
        nb_liveclass.setChecked(currId == R.id.nb_liveclass);
        nb_student.setChecked(currId == R.id.nb_student);
        nb_user.setChecked(currId == R.id.nb_user);
        nb_group_class.setChecked(currId == R.id.nb_class_group);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.nb_question:
                nb_question.showNews(false);
                // Clears the stored flag as well as the visible badge, so the badge does not come
                // back on the next onCreateView.
                appLike.setShowNews("action show news tutor", false);
                // A second tap on the active tab only clears the badge.
                if (nb_question.getChecked()) return;
                unCheckAll(v.getId());
                if (questionFragment == null) {
                    // With Q&A disabled the tab gets a placeholder fragment instead of the
                    // question screen.
                    if (appLike.isDisableQa()) {
                        questionFragment = new noPowerFragmentT();
                    } else {
                        questionFragment = new questionFragment();
                    }
                    getFragmentManager().beginTransaction().add(R.id.fl_main, questionFragment, TAG_Q).commit();
                }
                getFragmentManager().beginTransaction().show(questionFragment).commit();

                break;
            case R.id.nb_zy:

                nb_zy.showNews(false);
                appLike.setShowNews(ACTION_SHOW_TEA_ZY, false);
                // Records the current time in shared preferences under a key that includes the
                // login name, so each account keeps its own timestamp.
                appLike.getShared().edit().putLong("zyStampTeacher" + appLike.getLoginName(), System.currentTimeMillis()).apply();
                if (nb_zy.getChecked()) return;
                unCheckAll(R.id.nb_zy);
                if (zyFragment == null) {
                    if (appLike.getShowZY()) {
                        zyFragment = Custom.getCustomZy();
                    } else {
                        zyFragment = new noPowerFragmentT();
                    }
                    getFragmentManager().beginTransaction().add(R.id.fl_main, zyFragment, TAG_Z).commit();
                }
                getFragmentManager().beginTransaction().show(zyFragment).commit();
                break;
            case R.id.nb_liveclass:
                nb_liveclass.showNews(false);
                appLike.setShowNews("action show news zyj", false);

                if (nb_liveclass.getChecked()) return;
                unCheckAll(R.id.nb_liveclass);
                if (liveClassFragment == null) {
                    liveClassFragment = new LiveAndRecordTeacherFragment();
                    // The live class fragment receives an empty argument bundle.
                    Bundle bundle = new Bundle();
                    liveClassFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.fl_main, liveClassFragment, TAG_ZYJ).commit();
                }
                getFragmentManager().beginTransaction().show(liveClassFragment).commit();
                break;
            case R.id.nb_student:
                showTeaching(v);
                break;
            case R.id.nb_user:
                showUser(v);
                break;
            case R.id.nb_class_group: // 【班级群组】栏目
                showClassGroup(v);
                break;
        }
    }

    /**
     * 显示班级群组页面
     */
    public void showClassGroup(View v) {
        // Only the visible badge is cleared here; no stored flag is reset. When called from
        // onCreateView, v is nb_group_class, so unCheckAll receives R.id.nb_class_group.
        nb_group_class.showNews(false);
        if (nb_group_class.getChecked()) return;
        unCheckAll(v.getId());
        if (classFragment == null) {
            classFragment = new ClassFragmentTeacherPhone();
            getFragmentManager().beginTransaction().add(R.id.fl_main, classFragment, TAG_C).commit();
        }
        getFragmentManager().beginTransaction().show(classFragment).commit();

        if (classFragment != null) {
            ((ClassFragmentTeacherPhone) classFragment).setInter(show -> {
                if (viewHide != null) {
                    viewHide.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Builds a single-page guide anchored at v's window position, using a layout placed above it.
     * When the guide is removed, a broadcast asks for the next guide step. It returns quietly if v
     * or the activity is missing.
     */
    private void showGuideClass(View v) {
        if (v == null || getActivity() == null) {
            logger.debug("显示引导图时 v或者getActivity()为空");
            return;
        }

        HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                // Collapses the rect passed to the listener to zero size at the origin after each
                // highlight is drawn.
                rectF.bottom = 0;
                rectF.left = 0;
                rectF.top = 0;
                rectF.right = 0;
            }
        })
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_teacher_class_phone, Gravity.TOP, 0) {
                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup highLight, View guideView) {
                        super.offsetMargin(marginInfo, highLight, guideView);
                        if (marginInfo == null) return;

                        // Chinese locales keep the layout's default image. Other locales get the
                        // English image and a left margin increased by 10dp.
                        if (Res.isZh(getContext())) {
                            marginInfo.bottomMargin = 0;
                        } else {
                            ImageView iv_guide = guideView.findViewById(R.id.iv_guide);
                            iv_guide.setImageResource(R.drawable.guide_class_teacher_phone_en);
                            marginInfo.bottomMargin = 0;
                            marginInfo.leftMargin += Res.dp2px(getContext(), 10);
                        }
                    }
                }).build();
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // A zero-size rect at the button's top-left corner, which serves only as the anchor for
        // the relative guide.
        RectF rect = new RectF(location[0], location[1], location[0], location[1]);
        GuidePage page = GuidePage.newInstance().addHighLightWithOptions(rect, options);
        // The label together with a show count of 1 limits this guide to a single appearance under
        // that label.
        NewbieGuide.with(getActivity())
                .setLabel("teacherClassjiaocai")
                .setShowCounts(1)
                .addGuidePage(page)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        mContext.sendBroadcast(new Intent(ClassDetailFragment.Companion.getGUIDE_NEXT()));
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted rather than called directly, so it runs on a later pass of the main looper, after
        // the work already queued there.
        new Handler().post(() -> {
            showGuideClass(nb_group_class);
        });
    }

    /**
     * 显示教学页面
     */
    public void showTeaching(View v) {

        // Unlike the other tabs, this one clears no badge.
        if (nb_student.getChecked()) return;
        unCheckAll(v.getId());
        if (teachingFragment == null) {
            teachingFragment = new TeachingFragment();
            getFragmentManager().beginTransaction().add(R.id.fl_main, teachingFragment, TAG_S).commit();
        }
        getFragmentManager().beginTransaction().show(teachingFragment).commit();
    }

    /**
     * 显示用户页面
     */
    public void showUser(View v) {
        // Clears both the visible badge and its stored flag before the checked test, so tapping
        // the active tab still resets them.
        nb_user.showNews(false);
        appLike.setShowNews(ACTION_SHOW_TEA_NEWS_USER, false);
        if (nb_user.getChecked()) return;
        unCheckAll(v.getId());
        if (userFragment == null) {
            userFragment = new userFragmentHT();
            getFragmentManager().beginTransaction().add(R.id.fl_main, userFragment, TAG_USER).commit();
        }
        getFragmentManager().beginTransaction().show(userFragment).commit();
    }

    /**
     * 我的班级
     */
    private void showMyClass() {
        try {
            Intent intentStudy = new Intent(mContext, fragmentContainer.class);
            intentStudy.putExtra("fragment_content", "my_class");
            intentStudy.putExtra("title", getString(R.string.nb_student_new));
            startActivity(intentStudy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // receiver is non-null only after initBroadCast has run in onCreateView.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }
}
