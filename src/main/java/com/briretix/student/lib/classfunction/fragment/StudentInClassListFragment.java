/*
 * Shows the members of one class in a grid and refreshes them from the server each time the
 * fragment resumes. The class entity comes in the arguments under "class_message".
 * ClassGroupViewModel replaces it whenever it publishes fresh group info, which also redraws the
 * pad-only invite button. Per-student actions (remove, reset password, details) start from the
 * adapter's buttons or a popup menu. A permission-protected receiver, registered in onCreate and
 * unregistered in onDestroy, reacts to result broadcasts by showing toasts or the join code, or by
 * reloading the list.
 */
package com.briretix.student.lib.classfunction.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.ResetStudentPwdActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.adapter.studentAdapter;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GroupListReq;
import com.briretix.student.lib.api.request.InviteCodeReq;
import com.briretix.student.lib.api.response.GroupInviteCodeResp;
import com.briretix.student.lib.api.response.GroupListResp;
import com.briretix.student.lib.classfunction.activity.StudentDetailActivity;
import com.briretix.student.lib.classfunction.dialog.StudentInfoDialog;
import com.briretix.student.lib.classfunction.logic.ClassGroupViewModel;
import com.briretix.student.lib.classfunction.util.ClassUtil;
import com.briretix.student.lib.classfunction.view.ClassNotStartDialog;
import com.briretix.student.lib.classfunction.view.InviteStudentDialog;
import com.briretix.student.lib.classfunction.view.JoinCodeDialog;
import com.briretix.student.lib.classfunction.view.RemoveStudentDialog;
import com.briretix.student.lib.fragment.BaseFragment;
import com.briretix.student.lib.fragment.studentInfoFragment;
import com.briretix.student.lib.fragment.studentListFragment;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.model.Student;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.service.HttpResp;
import com.briretix.student.lib.util.FontUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.HeaderGridView;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.dialog.EasyDialog;
import com.briretix.student.lib.view.state.StateLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 班级成员界面
 *
 */

public class StudentInClassListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The logger is keyed to studentListFragment rather than this class, so its output is filed
     * under that name.
     */
    Logger logger = Logger.getLogger(studentListFragment.class);
    HeaderGridView gridView;

    /**
     * Backs the grid. It holds the current student list and the expired flag, and its button
     * callbacks drive the per-student actions.
     */
    studentAdapter adatper;

    Context context;

    BroadcastReceiver recv;
    private StateLayout mSlLayout;
    /**
     * groupId and createrId are copied from the entity once in onCreateView. They keep their first
     * values even after the LiveData observer swaps in a newer entity.
     */
    int groupId;
    int createrId;
    List<String> op;
    EasyDialog mDialog = null;
    View view;

    private RelativeLayout rlInvite;
    private TextView tvInvite;
    private ImageView image;

    /**
     * Empty-state text. onCreateView switches it to the creator variant when the current user
     * created the class and teacher class creation is not disabled.
     */
    int mEmptyRes = R.string.empty_class_student2;
    /**
     * Starts as the argument entity and is later overwritten by each ViewModel update. Code that
     * reads it after the view is built therefore sees the latest group info.
     */
    private TeacherGroupEntity entity;
    ClassGroupViewModel mClassModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        mClassModel = new ClassGroupViewModel();

        // Dispatches on the intent action string. Several branches depend on entity, which is
        // assigned in onCreateView, so they assume the view has already been created.
        recv = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if ("reset pwd student".equals(action)) {
                    HttpResp rr = (HttpResp) intent.getSerializableExtra("data");
                    // A code of 0 counts as success; any other code, like the separate fail
                    // action, shows the failure toast.
                    if (rr.getCode() == 0) {
                        MyToast.makeText(getActivity(), R.string.group_resetpwd_succ, Toast.LENGTH_LONG).show();
                    } else {
                        MyToast.makeText(getActivity(), R.string.group_resetpwd_fail, Toast.LENGTH_LONG).show();
                    }
                } else if ("reset pwd student fail".equals(action)) {
                    MyToast.makeText(getActivity(), R.string.group_resetpwd_fail, Toast.LENGTH_LONG).show();
                } else if ("remove student".equals(action)) {
                    // The list is reloaded after a successful removal so the removed student
                    // disappears from the grid.
                    removeResult(true);
                    loadData();
                } else if ("remove student fail".equals(action)) {
                    removeResult(false);

                } else if ("group code".equals(action)) {
                    HttpResp rr = (HttpResp) intent.getSerializableExtra("data");
                    if (rr.getCode() == 0) {

                        // The join code dialog needs both the code from the response and the
                        // current class name.
                        JoinCodeDialog dlg = new JoinCodeDialog(context, rr.getGroupCode(), entity.getGroupName());
                        dlg.show();
                    } else {
                        MyToast.makeText(getActivity(), R.string.dialog_content_network_err, Toast.LENGTH_LONG).show();
                    }
                } else if ("group code fail".equals(action)) {
                    MyToast.makeText(getActivity(), R.string.dialog_content_network_err, Toast.LENGTH_LONG).show();

                } else if ("group get student fail".equals(action)) {
                    MyToast.makeText(getActivity(), "获取学生人数失败", Toast.LENGTH_SHORT).show();
                } else if ("group update new".equals(action)) {
                    // Asks the ViewModel for fresh group info. The observer set up in onCreateView
                    // then replaces entity and redraws the invite state.
                    mClassModel.getGroupInfo(entity.getId());
                } else if ("set student bz".equals(action)) {
                    loadData();
                }
            }
        };

        IntentFilter intent = new IntentFilter();
        intent.addAction("group code");
        intent.addAction("remove student");
        intent.addAction("reset pwd student");
        intent.addAction("reset pwd student fail");
        intent.addAction("remove student fail");
        intent.addAction("group get student");
        intent.addAction("group get student fail");
        intent.addAction("group code fail");
        intent.addAction("group update new");
        intent.addAction("set student bz");

        // Only broadcasts from senders holding the "com.briretix.P_jssr" permission are delivered to
        // this receiver.
        getActivity().registerReceiver(recv, intent,
                "com.briretix.P_jssr",
                null);
    }

    /**
     * A null list leaves the grid unchanged. Any exception thrown while updating is caught and
     * printed, so a bad entity does not crash the screen.
     */
    private void updateStudentsList(List<Student> students) {
        if (students == null) {
            return;
        }
        try {

            Log.e("数据对比", entity.getEndTime() + "  " + entity.getActiveEndMs());
            // When the class has no end time (0), the active end time is used instead. Example:
            // endTime 0 and activeEndMs 1000 give 1000, which is earlier than now, so the adapter
            // is marked expired.
            long endTime = entity.getEndTime();
            if (endTime == 0) {
                endTime = entity.getActiveEndMs();
            }
            if (entity != null && endTime < System.currentTimeMillis()) {
                // The flag is only ever set to true here, never reset to false, so once expired
                // the adapter stays expired for this fragment.
                adatper.setExpired(true);
            }
            adatper.setData(students);
            // The count is checked after setData, so an empty response list shows the empty view.
            if (adatper.getCount() == 0) {
                mSlLayout.showEmpty(mEmptyRes);

                // The light background is applied to the empty view only on phones.
                if (!appLike.isPad()) {
                    mSlLayout.getmEmptyView().setBackgroundColor(Color.parseColor("#F9FAFB"));
                }
            } else {
                mSlLayout.showContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (recv != null) {
            // Unregisters from the activity it was registered on in onCreate, so the receiver does
            // not outlive the fragment.
            getActivity().unregisterReceiver(recv);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on other screens, such as password
        // resets or edits to student details.
        loadData();
    }

    private void loadData() {
        // The network call runs on the IO scheduler and results are delivered on the main thread.
        // AutoDispose ties the subscription to this fragment's lifecycle so late results do not
        // reach a destroyed view.
        RetrofitHelper.getService()
                .acquireGroupList(new GroupListReq(groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(StudentInClassListFragment.this)))
                .subscribe(new Observer<GroupListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GroupListResp resp) {
                        // A null response is ignored and the grid keeps its previous data.
                        if (resp == null) {
                            return;
                        }
                        updateStudentsList(resp.getStudents());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parsing failure only shows a short toast; the grid is
                        // left as it was.
                        MyToast.makeText(getActivity(), "获取学生人数失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pad and phone layouts differ. Only the pad layout's invite row is looked up below,
        // so rlInvite, tvInvite and image stay null on phones.
        view = inflater.inflate(appLike.isPad() ? R.layout.fragment_studentlist_class_pad : R.layout.fragment_studentlist_class, container, false);
        gridView = (HeaderGridView) view.findViewById(R.id.gv_student);
        mSlLayout = (StateLayout) view.findViewById(R.id.sl_error);

        if (appLike.isPad()) {
            rlInvite = (RelativeLayout) view.findViewById(R.id.rlInvite);
            tvInvite = (TextView) view.findViewById(R.id.tv_invite);
            image = (ImageView) view.findViewById(R.id.image);
            rlInvite.setOnClickListener(this);
        }

        adatper = new studentAdapter(context);
        // One listener serves three buttons in each row and dispatches on the clicked view's id.
        // The position indexes the adapter's current data.
        adatper.setOnMoreClickListener((v, position) -> {
            int i = v.getId();
            if (i == R.id.rlMore) {
                showPopupWindow(v, adatper.getItem(position));
            } else if (i == R.id.tvDelete) {
                removeStudent(adatper.getId(position), adatper.getItem(position));
            } else if (i == R.id.tvReset) {
                ResetStudentPwdActivity.show(getActivity(), adatper.getItem(position));
            }
        });
        // The fragment requires a TeacherGroupEntity under "class_message". Without it, the calls
        // that follow fail with a NullPointerException.
        entity = (TeacherGroupEntity) getArguments().getSerializable("class_message");
        groupId = entity.getId();
        createrId = entity.getCreaterId();
        adatper.setCreaterId(createrId);


        // The invite row is made visible only when ClassUtil allows inviting and the row exists
        // (pad). showInviteState and setParams both read that visibility, so they must run after
        // this step.
        if (ClassUtil.canInvite(entity)) {
            if (rlInvite != null) {
                rlInvite.setVisibility(View.VISIBLE);
            }
        }
        showInviteState();
        gridView.setAdapter(adatper);
        setParams();


        op = new ArrayList<>();
        // The creator-specific empty text applies only when the logged-in user is the creator and
        // teacher class creation is not disabled. The same test gates the remove option in
        // showPopupWindow.
        if (createrId == appLike.getBriretixUserId() && !appLike.isDisableTeacherCreateClass()) {
            mEmptyRes = R.string.empty_class_student;
        }

        long endTime = entity.getEndTime();
        Long nowTime = System.currentTimeMillis();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // On pad, student info opens as a dialog. Its unRegister is called on dismiss to
                // release whatever the dialog registered. Phones open studentInfoFragment in a
                // container screen instead.
                if (appLike.isPad()) {
                    StudentInfoDialog dialog = new StudentInfoDialog(context, getActivity(), adatper.getItem(position));
                    dialog.show();
                    dialog.setOnDismissListener(dialog1 -> {
                        if (dialog != null) {
                            dialog.unRegister();
                        }
                    });
                    return;
                }
                fragmentContainer.build(context)
                        .putExtra("fragment_content_class", studentInfoFragment.class)
                        .putExtra("student", adatper.getItem(position))
                        .putExtra("no_title_bar", true)
                        .start();
            }

        });

        // Non-teacher users get neither the grid nor the state layout, although loading still
        // happens on resume.
        if (!appLike.isTeacher()) {
            gridView.setVisibility(View.GONE);
            mSlLayout.setVisibility(View.GONE);
        }
        //实时更新
        mClassModel.getGroupInfo(entity.getId());
        mClassModel.getGroupInfo().observe(getViewLifecycleOwner(), teacherGroupEntity -> {
            this.entity = teacherGroupEntity;
            showInviteState();
        });
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        // Only the invite row uses this click handler. An ended class shows the overdue dialog
        // instead of requesting an invite code.
        if (view.getId() == R.id.rlInvite) {
            if (ClassUtil.isEnd(entity)) {
                ClassNotStartDialog dialog = new ClassNotStartDialog(context, "", getString(R.string.dialog_class_overdue_invite));
                dialog.show();
            } else {
                getGroupCode();
            }
        }
    }

    /**
     * When there is no visible invite row, 20dp of top margin is added so the grid does not sit
     * flush against the top. The grid's parent must be a RelativeLayout for the cast to succeed.
     */
    private void setParams() {

        if (rlInvite == null || rlInvite.getVisibility() != View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
            params.topMargin = Res.dp2px(context, 20);
            gridView.setLayoutParams(params);
        }

    }


    private void removeStudent(int studentId, Student student) {
        // The dialog only calls the server removal when confirmed. This method handles no result;
        // the receiver's remove student and remove student fail actions show the outcome and
        // reload.
        RemoveStudentDialog removeStudentDialog = new RemoveStudentDialog(context, student, () -> DataService.getService().removeStudnet(appLike.getToken(), groupId, studentId));

        removeStudentDialog.show();
    }

    private void removeResult(boolean isSuccess) {
        // Guards against a broadcast arriving when context is null. The close callback passed to
        // the dialog does nothing.
        if (null == context) {
            return;
        }
        FunctionUtil.showMiniBookDialog(context, isSuccess, isSuccess ? R.string.remove_succeed : R.string.remove_failed, () -> {
        });
    }

    private void showInviteState() {
        if (entity == null) {
            return;
        }

        // Invite state is only drawn for a visible invite row. An ended class dims the row to 60%
        // opacity, and nothing here restores full opacity.
        if (rlInvite != null && rlInvite.getVisibility() == View.VISIBLE) {
            if (ClassUtil.isEnd(entity)) {
                rlInvite.setAlpha(0.6f);
            }
            // An isCanJoin of 1 is passed as true, selecting the inviting text and the success
            // icon; any other value selects the plain invite text and the add icon.
            showState(entity.getIsCanJoin() == 1);
        }

    }

    private void showState(boolean isClosed) {
        // On phones these views are never looked up, so the method returns without drawing
        // anything.
        if (tvInvite == null || image == null) {
            return;
        }
        tvInvite.setText(getString(isClosed ? R.string.inviting : R.string.group_invite));
        image.setImageResource(isClosed ? R.drawable.test_result_succeed : R.drawable.ic_add);
    }

    private void getGroupCode() {
        RetrofitHelper.getService()
                .acquireInviteCode(new InviteCodeReq(groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(StudentInClassListFragment.this)))
                .subscribe(new Observer<GroupInviteCodeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GroupInviteCodeResp resp) {
                        // An empty or missing invite code shows nothing. The dialog's toggle
                        // writes 1 or 0 through the ViewModel, using entity's current id.
                        if (!TextUtils.isEmpty(resp.getGroupCode())) {
                            InviteStudentDialog dlg = new InviteStudentDialog(context, resp.getGroupCode(), entity.getGroupName(),
                                    entity.getIsCanJoin() == 1, disableInvite -> {
                                if (entity == null) return;
                                mClassModel.setEnableJoinNew(entity.getId(), disableInvite ? 1 : 0);
                            });
                            // The dialog is anchored to rlInvite, so this path assumes the pad
                            // layout, where the invite row exists.
                            dlg.showLocation(rlInvite);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.makeText(getActivity(), R.string.dialog_content_network_err, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a per-student menu and places it beside the tapped view. The size is 112x96dp by
     * default, or 144dp tall with the remove item when the current user is the creator and the
     * group type is 2.
     */
    private void showPopupWindow(View v, Student entity) {
        if (mContext == null) {
            return;
        }


        PopupWindow pw = null;
        pw = new PopupWindow(mContext);

        View validento = LayoutInflater.from(mContext).inflate(R.layout.dialog_student_function, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Res.dp2px(getContext(), 112), Res.dp2px(
                getContext(), 96));
        if (createrId == appLike.getBriretixUserId() && !appLike.isDisableTeacherCreateClass()) {
            if (entity.getGroupType() == 2) {
                params.height = Res.dp2px(getContext(), 144);
                validento.findViewById(R.id.tv_remove).setVisibility(View.VISIBLE);
            }
        }

        validento.setLayoutParams(params);

        PopupWindow finalPw = pw;
        // Each menu item dismisses the popup before acting, so the menu never stays open over the
        // next screen or dialog.
        validento.findViewById(R.id.tv_remove).setOnClickListener((a) -> {
            if (finalPw != null) {
                finalPw.dismiss();
            }
            removeStudent(entity.getId(), entity);
        });
        validento.findViewById(R.id.tv_reset_pwd).setOnClickListener((a) -> {
            if (finalPw != null) {
                finalPw.dismiss();
            }
            ResetStudentPwdActivity.show(getActivity(), entity);
        });
        validento.findViewById(R.id.tv_student_detail).setOnClickListener((a) -> {
            if (finalPw != null) {
                finalPw.dismiss();
            }

            if (appLike.isPad()) {
                if (entity == null)
                    return;

                Intent launch = new Intent(mContext, StudentDetailActivity.class);
                launch.putExtra("fragment_content", entity);
                mContext.startActivity(launch);

            } else {
                fragmentContainer.build(mContext)
                        .putExtra("fragment_content_class", studentInfoFragment.class)
                        .putExtra("student", entity)
                        .putExtra("no_title_bar", true)
                        .start();
            }
        });
        // Refreshing the adapter on dismiss redraws the rows after the menu closes.
        pw.setOnDismissListener(() -> {
            adatper.notifyDataSetChanged();
        });


        pw.setContentView(validento);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setWidth(Res.dp2px(getActivity(), 112));
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        // measure(0, 0) measures with unspecified bounds, giving the content's natural size, which
        // the placement math below uses.
        validento.measure(0, 0);
        int[] location = new int[2];
        v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int width = FontUtil.getScreenWidth(mContext);
        int height = FontUtil.getScreenHeight(mContext);
        //计算popupWindow和全屏高度剩余高度，如果不够，设置从下向上弹出
        int remainHeight = height - location[1];
        if (remainHeight > validento.getMeasuredHeight()) {
            // The horizontal offset shifts the popup left by half its width plus 8dp. Example: x
            // 900, width 336, 8dp = 24 gives 708. The vertical position sits just below the
            // anchor, less 10dp.
            pw.showAtLocation(v, Gravity.LEFT | Gravity.TOP, location[0] - validento.getMeasuredWidth() / 2 - Res.dp2px(context, 8), location[1] + (v.getHeight() - Res.dp2px(context, 10)));
        } else {
            pw.showAtLocation(v, Gravity.LEFT | Gravity.TOP, location[0] - validento.getMeasuredWidth() / 2 - Res.dp2px(context, 8), (location[1] - validento.getMeasuredHeight()) + Res.dp2px(context, 10));
            BubbleLayout topTriangle = validento.findViewById(R.id.bubbleLayout);
            topTriangle.setArrowDirection(ArrowDirection.BOTTOM);
        }
    }


    @Override
    public String getName() {
        // The Chinese label is this fragment's name, returned through BaseFragment's getName.
        return "班级学生";
    }

}
