/*
 * Switches between two child fragments, LiveClassFragment and RecordFragment, which share the
 * container rl_container_live. A tab row sits on top, and its underline views mark the active tab.
 * The opening tab comes from the static StudyCenterActivity.label: 0 or 1 opens live, and 2 opens
 * record. If appLike.getDisableRecordS() disables records, label 2 opens live instead and the
 * record tab is removed. Any other label leaves the container empty until a tab is tapped. Each
 * child is created on first need and then shown or hidden, never replaced, as the tabs are
 * clicked. The calendar button opens fragmentContainer with my_schedule content, and the back
 * button finishes the activity.
 */
package com.briretix.student.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.activity.fragmentContainer;

/*
 * 直播回放
 * 进行整体数据获取并分配
 * */
public class LiveAndRecordFragment extends BaseFragment implements View.OnClickListener {

    TextView liveclassTv;
    TextView recordTv;
    LinearLayout ll_liveclass, ll_record;
    View view_liveclass, view_record;
    LiveClassFragment liveClassFragment;
    RecordFragment recordFragment;
    Context mContext;
    RelativeLayout selectRl;
    ImageView live_back;
    ImageView live_calendar;
    boolean isDisableHistory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_and_record_layout, container, false);
        mContext = getActivity();
        // Must be read before initView, which uses it to hide the record tab.
        isDisableHistory = appLike.getDisableRecordS();
        initView(view);
        if (StudyCenterActivity.label == 0 || StudyCenterActivity.label == 1) {
            initLive();
        } else if (StudyCenterActivity.label == 2) {
            if (!isDisableHistory) {
                view_record.setVisibility(View.VISIBLE);
                // Only this branch sets the underlines; in the live branches they keep their
                // inflated visibility.
                view_liveclass.setVisibility(View.INVISIBLE);
                initRecord();
            } else {
                initLive();
            }
        }
        return view;
    }


    private void initView(View view) {
        liveclassTv = (TextView) view.findViewById(R.id.liveclass_tv);
        recordTv = (TextView) view.findViewById(R.id.record_tv);

        ll_liveclass = (LinearLayout) view.findViewById(R.id.ll_liveclass);
        ll_record = (LinearLayout) view.findViewById(R.id.ll_record);

        view_liveclass = (View) view.findViewById(R.id.liveclass_tab);
        view_record = (View) view.findViewById(R.id.record_tab);
        selectRl = (RelativeLayout) view.findViewById(R.id.rl_select);

        ll_liveclass.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        if (isDisableHistory) {
            ll_record.setVisibility(View.GONE);
        }
        live_calendar = (ImageView) view.findViewById(R.id.live_calendar);
        live_back = (ImageView) view.findViewById(R.id.live_back);
        live_calendar.setOnClickListener(this);
        live_back.setOnClickListener(this);
    }

    /**
     * Always creates a new RecordFragment. Any existing child under the same tag is removed first,
     * so the tag ends up naming only the new one.
     */
    private void initRecord() {
        recordFragment = new RecordFragment();
        // From API 17 the child fragment manager is used; below that the activity's fragment
        // manager hosts the child instead.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("recordFragmentTag");
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
            }
            getChildFragmentManager().beginTransaction().add(R.id.rl_container_live, recordFragment, "recordFragmentTag").commit();
            // The remove, add and show are separate commits, and they run in the order they were
            // committed.
            getChildFragmentManager().beginTransaction().show(recordFragment).commit();
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag("recordFragmentTag");
            if (fragment != null) {
                getFragmentManager().beginTransaction().remove(fragment).commit();
            }
            getFragmentManager().beginTransaction().add(R.id.rl_container_live, recordFragment, "recordFragmentTag").commit();
            getFragmentManager().beginTransaction().show(recordFragment).commit();
        }
    }

    /**
     * Same steps as initRecord, but for LiveClassFragment under its own tag; it does not hide the
     * record child itself.
     */
    private void initLive() {
        liveClassFragment = new LiveClassFragment();
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("liveClassFragmentTag");
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
            }
            getChildFragmentManager().beginTransaction().add(R.id.rl_container_live, liveClassFragment, "liveClassFragmentTag").commit();
            getChildFragmentManager().beginTransaction().show(liveClassFragment).commit();
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag("liveClassFragmentTag");
            if (fragment != null) {
                getFragmentManager().beginTransaction().remove(fragment).commit();
            }
            getFragmentManager().beginTransaction().add(R.id.rl_container_live, liveClassFragment, "liveClassFragmentTag").commit();
            getFragmentManager().beginTransaction().show(liveClassFragment).commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_liveclass:
                // Created here when the screen opened on the record tab, or when no label branch
                // created it.
                if (liveClassFragment == null) {
                    initLive();
                }
                if (view_liveclass.getVisibility() != View.VISIBLE) {
                    view_record.setVisibility(View.INVISIBLE);
                    view_liveclass.setVisibility(View.VISIBLE);

                }
                // The record child is hidden and live shown only when record exists and is
                // visible; otherwise live is already the visible child.
                if (recordFragment != null && !recordFragment.isHidden()) {
                    if (android.os.Build.VERSION.SDK_INT >= 17) {

                        getChildFragmentManager().beginTransaction().hide(recordFragment).commit();
                        getChildFragmentManager().beginTransaction().show(liveClassFragment).commit();
                    } else {
                        getFragmentManager().beginTransaction().hide(recordFragment).commit();
                        getFragmentManager().beginTransaction().show(liveClassFragment).commit();
                    }
                }
                break;
            case R.id.ll_record:
                if (view_record.getVisibility() != View.VISIBLE) {
                    view_record.setVisibility(View.VISIBLE);
                    view_liveclass.setVisibility(View.INVISIBLE);
                }
                // Live is hidden before record may be created, so no more than one child is
                // visible at a time.
                if (liveClassFragment != null && !liveClassFragment.isHidden()) {
                    if (android.os.Build.VERSION.SDK_INT >= 17) {
                        getChildFragmentManager().beginTransaction().hide(liveClassFragment).commit();
                    } else {
                        getFragmentManager().beginTransaction().hide(liveClassFragment).commit();

                    }
                }
                // A freshly added fragment is not hidden, so the show step below is skipped for
                // it.
                if (recordFragment == null) {
                    initRecord();
                }
                if (recordFragment.isHidden()) {
                    if (android.os.Build.VERSION.SDK_INT >= 17) {
                        getChildFragmentManager().beginTransaction().show(recordFragment).commit();
                    } else {
                        getFragmentManager().beginTransaction().show(recordFragment).commit();

                    }
                }
                break;
            case R.id.live_calendar:
                Intent intent = new Intent(getActivity(), fragmentContainer.class);
                // These two extras tell fragmentContainer which content to host and which title to
                // use.
                intent.putExtra("fragment_content", "my_schedule");
                intent.putExtra("title", getString(R.string.my_course_schedule));
                startActivity(intent);
                break;
            case R.id.live_back:
                getActivity().finish();
                break;
        }
    }
}
