/*
 * Shows the teachers of the logged-in user's organization in a list, or an empty state when there
 * are none. onCreateView binds the views in initView and then calls getData, which requests the
 * list on an IO thread and handles the reply on the main thread. A successful reply with at least
 * one teacher sets the count text and builds the RecyclerView. An error code, an empty list or a
 * thrown error all go to noData instead. Tapping a row broadcasts that teacher's id under
 * JUMP_SHOP_DETAIL and finishes the host activity.
 */
package com.briretix.student.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.TeacherInfoAdapter;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GetTeacherListReq;
import com.briretix.student.lib.api.response.GetTeacherResp;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.state.StateLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * @description:关注老师
 */
public class FocusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Action of the broadcast sent when a row is tapped; the id travels in the string extra
     * "teacherId".
     */
    public static final String JUMP_SHOP_DETAIL = "jump_shop_detail";
    private Logger logger = Logger.getLogger(FocusFragment.class);
    private RecyclerView rvFocus;
    private TeacherInfoAdapter adapter;

    /**
     * Set from getActivity() in onCreateView before any other method here reads it.
     */
    Context mContext;
    public LinearLayoutManager layoutManager;
    private TextView tvTeacherCount;
    StateLayout mSlLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_focus, container, false);
        mContext = getActivity();
        initView(view);
        // getData must come after initView, because its callbacks write to the views that initView
        // binds.
        getData();
        return view;
    }

    private void initView(View view) {
        tvTeacherCount = view.findViewById(R.id.tvTeacherCount);
        rvFocus = view.findViewById(R.id.rvFocus);
        // With splitting off, a second finger cannot start a touch on a different row at the same
        // time.
        rvFocus.setMotionEventSplittingEnabled(false);

        mSlLayout = view.findViewById(R.id.sl_error);
        // noData replaces this image with bg_empty before it shows the empty state.
        mSlLayout.setEmptyImage(R.drawable.bg_empty_collect);
    }

    private void getData() {
        GetTeacherListReq req = new GetTeacherListReq();
        req.orgId = appLike.getUser().getOrg_id();
        // AutoDispose ends the subscription with this fragment's lifecycle scope, so the callbacks
        // below stop running once that scope ends.
        RetrofitHelper.getService().getTeacherList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(getAskQuestionResp -> {
                    // Only code 0 counts as success; any other code is logged and shown as an
                    // empty list.
                    if (getAskQuestionResp.getCode() == 0) {
                        List<GetTeacherResp.TeacherInfo> list = getAskQuestionResp.getList();
                        if (list.size() == 0) {
                            noData();
                        } else {
                            // The size fills the placeholder in teacher_count; three teachers put
                            // 3 into it.
                            tvTeacherCount.setText(String.format(getString(R.string.teacher_count), list.size()));
                            initRecycleView(list);
                        }
                    } else {
                        logger.debug("数据出错--" + getAskQuestionResp.getCode());
                        noData();
                    }
                }, throwable -> {
                    Log.e("信息", "数据出错--" + throwable.toString());
                    logger.debug("数据出错--" + throwable.toString());
                    noData();
                });
    }

    /**
     * Builds a new adapter, layout manager and spacing decoration on each call; getData only calls
     * it with a non-empty list.
     */
    private void initRecycleView(List<GetTeacherResp.TeacherInfo> list) {
        adapter = new TeacherInfoAdapter(mContext);
        adapter.setClickInterface(teacherId -> {
            // The numeric id is converted to a string for the extra, and the host activity
            // finishes right after the broadcast is sent.
            mContext.sendBroadcast(new Intent(JUMP_SHOP_DETAIL).putExtra("teacherId", String.valueOf(teacherId)));
            getActivity().finish();
        });
        layoutManager = new SelfDefined_Manager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为一个垂直滚动的布局,默认
        rvFocus.setLayoutManager(layoutManager);
        // 24dp is converted to pixels for this screen's density and used as the row gap.
        rvFocus.addItemDecoration(new SpacesItemDecoration(Res.dp2px(mContext, 24)));
        rvFocus.setAdapter(adapter);
        adapter.setData(list);
    }

    /**
     * 布局子项时忽略 IndexOutOfBoundsException
     */
    class SelfDefined_Manager extends LinearLayoutManager { //自定义LinearLayoutManage

        public SelfDefined_Manager(Context context) {
            super(context);
        }

        /**
         * A layout pass that throws IndexOutOfBoundsException only prints the stack trace; the
         * exception does not leave this method.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @description：设置item之间的间距
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Every row gets the gap below it and none at the sides, and only layout position 0 also
         * gets it above. With 24dp, the first row has 24dp above and below, and each later row is
         * spaced only by the bottom gap of the row before it.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;

            // Add top margin only for the first item
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Shared by the empty-list, error-code and request-failure paths: it hides the count and the
     * list, then shows the no_follow_teacher text with the bg_empty image.
     */
    private void noData() {
        tvTeacherCount.setVisibility(View.GONE);
        rvFocus.setVisibility(View.GONE);
        String content = getResources().getString(R.string.no_follow_teacher);
        mSlLayout.setEmptyImage(R.drawable.bg_empty).showEmpty(content);
    }

}
