/*
 * Shows the students of one class group and lets the group's creator manage the group and its
 * members. onCreateView reads the group id, creator id and a TeacherGroupEntity from the fragment
 * arguments, builds the student grid, and onViewCreated and onResume call loadData, which fetches
 * the student list over Retrofit/RxJava and passes it to updateStudentsList. Removing a student,
 * deleting the group and similar actions are sent through DataService, and their results come back
 * as broadcasts to the receiver registered in onCreate, which shows a toast, reloads, or closes
 * the activity. The popups on a student and on the group all share the mDialog field, which each
 * popup's clicks dismiss.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.ResetStudentPwdActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.adapter.studentAdapter;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GroupListReq;
import com.briretix.student.lib.api.request.InviteCodeReq;
import com.briretix.student.lib.api.response.GroupInviteCodeResp;
import com.briretix.student.lib.api.response.GroupListResp;
import com.briretix.student.lib.classfunction.activity.GroupListActivity;
import com.briretix.student.lib.classfunction.logic.ClassGroupViewModel;
import com.briretix.student.lib.classfunction.view.ClassDescribeLayout;
import com.briretix.student.lib.classfunction.view.ClassNotStartDialog;
import com.briretix.student.lib.classfunction.view.JoinCodeDialog;
import com.briretix.student.lib.model.Student;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.service.HttpResp;
import com.briretix.student.lib.util.FragmentUtils;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.HeaderGridView;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.confirmDialog;
import com.briretix.student.lib.view.dialog.EasyDialog;
import com.briretix.student.lib.view.listDialog;
import com.briretix.student.lib.view.state.StateLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Handles the back button, the invite row, the group "more" icon and the items of the group popup
 * through one onClick switch keyed on view id.
 */
public class studentListFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(studentListFragment.class);
    View view;
    /**
     * Grid adapter that owns the loaded students, the expired flag, and the per-position id and
     * type used to decide who may be removed.
     */
    studentAdapter adatper;
    Context context;
    View no_content, no_content_boss;
    HeaderGridView gridView;
    List<String> op;
    /**
     * Both come from the arguments. The creator id is compared to the signed-in user id to decide
     * whether remove and invite options appear.
     */
    int groupId, createrId;
    BroadcastReceiver recv;
    TextView groupSCount;
    String groupName;
    public final static String EXTRA_GROUPID = "group_id";
    public final static String EXTRA_ENABLEJSON = "enablejoin";
    /**
     * Text shown when the list is empty. onCreateView switches it to empty_class_student when the
     * current user created the group.
     */
    int mEmptyRes = R.string.empty_class_student2;
    private ImageView back;
    private View llInvite;
    private ClassDescribeLayout describeLayout;
    private TeacherGroupEntity entity;
    /**
     * Invite code cached by getGroupCode, so later taps on the invite row show it without another
     * request.
     */
    private String joinGroupCode = null;
    StateLayout mSlLayout;
    /**
     * The popup currently on screen. Each popup's item clicks dismiss it before acting.
     */
    EasyDialog mDialog = null;
    ClassGroupViewModel mClassModel;
    /**
     * Time of the last accepted tap on the invite row, used to ignore repeated taps.
     */
    long currentTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mClassModel = new ClassGroupViewModel();
        // Maps each broadcast action string to a UI reaction. The action names must match the
        // strings added to the filter below, or the broadcast is never delivered here.
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("reset pwd student".equals(action)) {
                    HttpResp resp = (HttpResp) intent.getSerializableExtra("data");
                    // A response code of 0 counts as success. Any other code gets the same failure
                    // toast as the separate failure action.
                    if (resp.getCode() == 0) {
                        MyToast.makeText(getActivity(), R.string.group_resetpwd_succ, Toast.LENGTH_LONG).show();
                    } else {
                        MyToast.makeText(getActivity(), R.string.group_resetpwd_fail, Toast.LENGTH_LONG).show();
                    }
                } else if ("reset pwd student fail".equals(action)) {
                    MyToast.makeText(getActivity(), R.string.group_resetpwd_fail, Toast.LENGTH_LONG).show();
                } else if ("remove student".equals(action)) {
                    // A successful removal reloads the whole list, so the grid and the student
                    // count stay in step with the server.
                    loadData();
                } else if ("remove student fail".equals(action)) {
                    MyToast.makeText(getActivity(), "移除学生失败", Toast.LENGTH_SHORT).show();
                } else if ("group code".equals(action)) {
                    HttpResp resp = (HttpResp) intent.getSerializableExtra("data");
                    if (resp.getCode() == 0) {
                        JoinCodeDialog dialog;
                        // Uses the group name from entity, which onCreateView reads from the
                        // arguments before any invite request can be sent.
                        dialog = new JoinCodeDialog(context, resp.getGroupCode(), entity.getGroupName());
                        dialog.show();
                    } else {
                        MyToast.makeText(getActivity(), R.string.dialog_content_network_err, Toast.LENGTH_LONG).show();
                    }
                } else if ("group code fail".equals(action)) {
                    MyToast.makeText(getActivity(), R.string.dialog_content_network_err, Toast.LENGTH_LONG).show();
                } else if ("group get student fail".equals(action)) {
                    MyToast.makeText(getActivity(), "获取学生人数失败", Toast.LENGTH_SHORT).show();
                } else if ("group del".equals(action)) {
                    // The group no longer exists on the server, so the host activity is closed
                    // rather than showing its stale list.
                    getActivity().finish();
                } else if ("group update".equals(action)) {
                    // Asks the view model to fetch the group info again after a group change.
                    mClassModel.getGroupInfo(entity.getId());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("group code");
        filter.addAction("remove student");
        filter.addAction("reset pwd student");
        filter.addAction("reset pwd student fail");
        filter.addAction("remove student fail");
        filter.addAction("group get student");
        filter.addAction("group get student fail");
        filter.addAction("group code fail");
        filter.addAction("group del");
        filter.addAction("group update");
        // Only broadcasts from senders holding the com.briretix.P_jssr permission are delivered to
        // this receiver.
        getActivity().registerReceiver(recv, filter, "com.briretix.P_jssr", null);
    }

    /**
     * Applies a freshly loaded student list to the adapter, the state layout and the count label.
     * A null list returns early and leaves the previous list on screen.
     */
    private void updateStudentsList(List<Student> data) {
        if (data == null) {
            return;
        }
        try {
            if (entity != null) {
                // A group whose end time is before now is marked expired on the adapter before the
                // data is set.
                if (entity.getEndTime() < System.currentTimeMillis()) {
                    adatper.setExpired(true);
                }
            }
            adatper.setData(data);
            // An empty list shows the empty message in the state layout. Otherwise the grid
            // content is shown.
            if (adatper.getCount() == 0) {
                // On a pad the empty view is pushed down by the header height plus 20dp so it sits
                // below the class description instead of covering it.
                if (appLike.isPad()) {
                    ((ViewGroup.MarginLayoutParams) mSlLayout.getLayoutParams()).topMargin =
                            describeLayout.getHeight() + Res.dp2px(getContext(), 20);
                }
                mSlLayout.showEmpty(mEmptyRes);
            } else {
                mSlLayout.showContent();
            }
            // Formats the count into the group_student_count string. For example, 12 loaded
            // students gives that string with 12 filled in.
            groupSCount.setText(getString(R.string.group_student_count, adatper.getCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered on the activity. If it stayed
        // registered, it would keep calling back into this fragment after it is destroyed.
        if (recv != null) {
            getActivity().unregisterReceiver(recv);
            recv = null;
        }
        super.onDestroy();
    }

    /**
     * On phones the list is reloaded on every resume, so changes made on screens opened from here
     * (reset password, group settings) show up on return. Pads rely on the load in onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!appLike.isPad()) {
            loadData();
        }
    }

    /**
     * Refreshes the group info through the view model and fetches the group's students on an io
     * thread. The result is observed on the main thread. AutoDispose ties the subscription to this
     * fragment's lifecycle, so a response that arrives after the matching lifecycle end is not
     * delivered. This needs entity from the arguments to be set already.
     */
    private void loadData() {
        mClassModel.getGroupInfo(entity.getId());
        RetrofitHelper.getService().acquireGroupList(new GroupListReq(groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<GroupListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GroupListResp resp) {
                        if (resp == null) {
                            return;
                        }
                        // A null response is ignored. Otherwise the student list goes to
                        // updateStudentsList, which itself skips a null list.
                        updateStudentsList(resp.getStudents());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure only shows a toast. The grid keeps whatever
                        // it showed before.
                        MyToast.makeText(getActivity(), "获取学生人数失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Inflates the layout, wires every click source to this fragment, reads the group arguments
     * and sets up the grid and the description header. The arguments check comes after the adapter
     * is built, so the adapter always exists when the grid is wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_student_content, container, false);
        back = view.findViewById(R.id.bt_back);
        llInvite = view.findViewById(R.id.ll_Invite);
        back.setOnClickListener(this);
        llInvite.setOnClickListener(this);
        gridView = (HeaderGridView) view.findViewById(R.id.gv_student);
        no_content = view.findViewById(R.id.tv_no_content);
        no_content_boss = view.findViewById(R.id.tv_no_content_boss);
        groupSCount = (TextView) view.findViewById(R.id.group_scount);

        mSlLayout = (StateLayout) view.findViewById(R.id.sl_error);
        view.findViewById(R.id.group_invite).setOnClickListener(this);
        View iv_more = view.findViewById(R.id.iv_more);
        if (iv_more != null) {
            iv_more.setOnClickListener(this);
        }

        adatper = new studentAdapter(context);
        // Builds a small popup anchored at the tapped item's "more" button. It offers reset
        // password, and also remove when allowed.
        adatper.setOnMoreClickListener(new studentAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(View view, int position) {

                View menu = (View) LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_student_function, null);
                // The default height of 48dp fits one row (reset password). It grows to 96dp when
                // the remove row is made visible.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Res.dp2px(getContext(), 112)
                        , Res.dp2px(getContext(), 48));

                // Remove is offered only when the current user created the group, teachers are not
                // barred from creating classes, and the student's type is 2.
                if (createrId == appLike.getBriretixUserId() && !appLike.isDisableTeacherCreateClass() &&
                        adatper.getType(position) == 2) {
                    params.height = Res.dp2px(getContext(), 96);
                    menu.findViewById(R.id.tv_remove).setVisibility(View.VISIBLE);
                }
                menu.setLayoutParams(params);
                menu.findViewById(R.id.tv_remove).setOnClickListener(v1 -> {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    int id = adatper.getId(position);
                    // Sends the removal without waiting. The outcome arrives later as a "remove
                    // student" or "remove student fail" broadcast.
                    DataService.getService().removeStudnet(appLike.getToken(), groupId, id);
                });

                menu.findViewById(R.id.tv_reset_pwd).setOnClickListener(view12 -> {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    ResetStudentPwdActivity.show(getActivity(), adatper.getItem(position));
                });

                mDialog = new EasyDialog(getContext());
                mDialog.setLayout(menu)
                        .setLocationByAttachedView(view)
                        .setGravity(1)
                        .setTouchOutsideDismiss(true)
                        .setMatchParent(false)
                        .setBackgroundColor(getContext().getResources().getColor(R.color.white))
                        .show();

            }
        });
        // Without arguments there is no group to show, so the activity is finished and no view is
        // returned.
        if (getArguments() == null) {
            logger.debug("onCreateView getArguments() is null");
            getActivity().finish();
            return null;
        }
        groupId = getArguments().getInt(EXTRA_GROUPID);
        groupName = getArguments().getString("group_name");
        createrId = getArguments().getInt("group_createrId");
        // The group entity serialized by the launching screen. Later code reads its end time, join
        // flag and name without a null check.
        entity = (TeacherGroupEntity) getArguments().getSerializable("class_message");
        describeLayout = view.findViewById(R.id.classlayout);
        // On a pad, for teachers, the description in the layout is hidden and a new one is added
        // as the grid's header view. Because of this header, grid positions on a pad are shifted,
        // which the item click handler below corrects.
        if (appLike.isPad() && appLike.isTeacher()) {
            describeLayout.setVisibility(View.GONE);
            describeLayout = new ClassDescribeLayout(getContext());
            describeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.addHeaderView(describeLayout);
        }
        gridView.setAdapter(adatper);
        describeLayout.showDetail(entity);
        describeLayout.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (entity == null) {
                    return;
                }
                // Sends the join switch as 1 when on and 0 when off, and shows or hides the invite
                // row to match.
                mClassModel.setEnableJoin(entity.getId(), isChecked ? 1 : 0);
                if (!isChecked) {
                    llInvite.setVisibility(View.GONE);
                } else {
                    llInvite.setVisibility(View.VISIBLE);
                }
            }
        });
        op = new ArrayList<String>();
        getArguments().getInt(EXTRA_ENABLEJSON, 0);
        if (createrId == appLike.getBriretixUserId() && !appLike.isDisableTeacherCreateClass()) { // 教师创建
            describeLayout.canInvit();
            mEmptyRes = R.string.empty_class_student;
            // For the creator, the invite row is shown only when the group currently accepts joins
            // (value 1).
            if (entity.getIsCanJoin() == 1) {
                view.findViewById(R.id.ll_Invite).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ll_Invite).setVisibility(View.GONE);
            }
        }
        // An expired group's invite row is dimmed to half opacity but stays clickable. onClick
        // then shows the overdue dialog instead of a code.
        if (entity.getEndTime() < System.currentTimeMillis()) {
            view.findViewById(R.id.ll_Invite).setAlpha(0.5f);
        }


        // Long press opens a list dialog of actions for one student. It is disabled on pads and
        // for expired groups, where the press is consumed with no action.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int pos, long itemId) {
                if (appLike.isPad()) {
                    return true;
                }
                if (entity != null) {
                    if (entity.getEndTime() < System.currentTimeMillis()) {
                        return true;
                    }
                }
                listDialog lDialog = new listDialog(context);
                lDialog.show();
                // The option list is rebuilt on each press. Remove goes first when allowed and
                // reset password always goes last, so the list has either one or two entries.
                op.clear();
                if (createrId == appLike.getBriretixUserId()
                        && !appLike.isDisableTeacherCreateClass()
                        && adatper.getType(pos) == 2) {
                    op.add(getString(R.string.group_remove_student));
                }
                op.add(getString(R.string.group_resetpwd_student));
                lDialog.setData(op);
                lDialog.setOnClickListener(new listDialog.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            // Index 0 means remove when the remove option was added, otherwise it
                            // means reset password. The same three conditions are checked again to
                            // tell these apart.
                            case 0: // 移除 重置密码

                                if (createrId == appLike.getBriretixUserId()
                                        && !appLike.isDisableTeacherCreateClass()
                                        && adatper.getType(pos) == 2) {
                                    int id = adatper.getId(pos);
                                    DataService.getService().removeStudnet(appLike.getToken(), groupId, id);

                                } else {
                                    ResetStudentPwdActivity.show(getActivity(), adatper.getItem(pos));
                                }
                                break;
                            // Index 1 only exists when remove was offered first, so here it is
                            // always reset password.
                            case 1: // 重置密码


                                ResetStudentPwdActivity.show(getActivity(), adatper.getItem(pos));

                                break;

                            default:
                                break;
                        }
                    }
                });
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On a pad the header occupies the first row, which takes getNumColumns positions.
                // For example, with 4 columns a tap at position 5 maps to student index 1. A null
                // student (a header cell) is ignored.
                if (appLike.isPad()) {
                    Student student = adatper.getItem(position - gridView.getNumColumns());
                    if (student == null) {
                        return;
                    }
                    Fragment studentInfoFragment = new studentInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("student", student);
                    bundle.putBoolean("no_title_bar", true);
                    studentInfoFragment.setArguments(bundle);
                    // On a pad the student detail fragment is added into the pad container with
                    // this fragment as the one to go back to. On a phone it opens in a new
                    // fragmentContainer screen.
                    FragmentUtils.INSTANCE.addBack(getFragmentManager(), R.id.cl_pad_continer, studentInfoFragment, studentListFragment.this);
                } else {
                    fragmentContainer.build(context)
                            .putExtra("fragment_content_class", studentInfoFragment.class)
                            .putExtra("student", adatper.getItem(position))
                            .putExtra("no_title_bar", true).start();
                }
            }

        });

        // Users who are not teachers see only the description: the invite row, the grid and the
        // state layout are hidden.
        if (!appLike.isTeacher()) {
            llInvite.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            mSlLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observes the group info LiveData with this fragment as the lifecycle owner.
        mClassModel.getGroupInfo().observe(this, new androidx.lifecycle.Observer<TeacherGroupEntity>() {
            @Override
            public void onChanged(TeacherGroupEntity teacherGroupEntity) {

            }
        });
        // First load of the students and the group info, made once the view hierarchy exists.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                getActivity().finish();
                break;
            case R.id.ll_Invite:
                // ignore repeated taps within 1.5s
                if (System.currentTimeMillis() - currentTime < 1500) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                if (entity.getEndTime() < System.currentTimeMillis()) {
                    new ClassNotStartDialog(context, "", getString(R.string.dialog_class_overdue_invite)).show();
                } else {
                    // With no cached code a request is made and its response shows the dialog.
                    // After that the cached code is shown directly.
                    if (TextUtils.isEmpty(joinGroupCode)) {
                        getGroupCode(groupId);
                    } else {
                        JoinCodeDialog dialog = new JoinCodeDialog(context, joinGroupCode, entity.getGroupName());
                        dialog.show();
                    }
                }
                break;
            case R.id.iv_more:
                // On a pad the window is switched to fullscreen before the group popup appears.
                if (AppLike.getAppLike().isPad() && getActivity() != null) {
                    getActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    );
                }
                View menu = LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_group_function, null);
                // Fixed 144 by 176dp popup holding the group actions. Its rows are wired to this
                // same onClick by initView, so their ids are handled by the cases below.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        Res.dp2px(getContext(), 144),
                        Res.dp2px(getContext(), 176));
                initView(menu);
                menu.setLayoutParams(params);
                mDialog = new EasyDialog(getContext());
                mDialog.setLayout(menu)
                        .setLocationByAttachedView(v)
                        .setGravity(1)
                        .setTouchOutsideDismiss(true)
                        .setMarginLeftAndRight(24, 24)
                        .setMatchParent(false)
                        .setBackgroundColor(getContext().getResources().getColor(R.color.white))
                        .show();
                break;
            // Each group action opens its screen or dialog, then dismisses the popup in mDialog
            // that the iv_more case created.
            case R.id.ll_modify_name:
                modifyGroupName(entity);
                mDialog.dismiss();
                break;
            case R.id.ll_modify_valid:
                modifyGroupDate(entity);
                mDialog.dismiss();
                break;
            case R.id.ll_ask_count:
                modifyGroupAskTimes(entity);
                mDialog.dismiss();
                break;
            case R.id.ll_delete_class:
                deleteGroup(entity);
                mDialog.dismiss();
                break;
        }
    }


    /**
     * Requests the group's invite code off the main thread and caches it in joinGroupCode. The
     * dialog is shown only for a non-empty code, so an empty result leaves the cache empty and the
     * next tap asks again.
     */
    private void getGroupCode(int groupId) {
        RetrofitHelper.getService().acquireInviteCode(new InviteCodeReq(groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<GroupInviteCodeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GroupInviteCodeResp resp) {
                        joinGroupCode = resp.getGroupCode();
                        if (!TextUtils.isEmpty(joinGroupCode)) {
                            JoinCodeDialog dialog;
                            dialog = new JoinCodeDialog(context, joinGroupCode, entity.getGroupName());
                            dialog.show();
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
     * Opens the name and remarks editor in a fragmentContainer, passing the group id and current
     * values. mContext is assigned in initView, which runs before any popup item can call this.
     */
    private void modifyGroupName(TeacherGroupEntity group){
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupInfoFragment.class)
                .putExtra("group_id", group.getId())
                .putExtra("group_name", group.getGroupName())
                .putExtra("group_remarks", group.getGroupRemarks())
                .start();
    }

    /**
     * Opens the active-period editor with the group id and the current start and end times in
     * milliseconds.
     */
    private void modifyGroupDate(TeacherGroupEntity group){
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupActiveFragment.class)
                .putExtra("group_id", group.getId())
                .putExtra("group_active_begin", group.getActiveStartMs())
                .putExtra("group_active_end", group.getActiveEndMs())
                .start();
    }

    /**
     * Opens the question-limit editor with the group id and the current per-day and total question
     * counts.
     */
    private void modifyGroupAskTimes(TeacherGroupEntity group){
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupQAFragment.class)
                .putExtra("group_id", group.getId())
                .putExtra("group_question_per", group.getQuestionPerDay())
                .putExtra("group_question_total", group.getQuestionTotal())
                .start();
    }

    /**
     * Asks for confirmation before deleting. Cancel only closes the dialog.
     */
    private void deleteGroup(TeacherGroupEntity group){
        confirmDialog dialog= new confirmDialog(mContext,
                R.string.tip, R.string.dialog_del_confirm, R.string.ok, R.string.cancel);
        dialog.setOnClickListener(new confirmDialog.OnClickListener() {

            @Override
            public void onOk(confirmDialog dialog) {
                dialog.dismiss();
                // The delete request is sent and the activity is finished right away, without
                // waiting for its "group del" or failure broadcast.
                DataService.getService().delGroup(
                        AppLike.getAppLike().getToken(),
                        group.getId());
                getActivity().finish();
            }

            @Override
            public void onCancel(confirmDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts GroupListActivity with the same extra keys that onCreateView reads (group_id,
     * group_name, group_createrId, class_message) plus the join flag under the EXTRA_ENABLEJSON
     * key.
     */
    private void goToDetail(TeacherGroupEntity group){
        Intent intent = new Intent(mContext, GroupListActivity.class);
        intent.putExtra("fragment_content", "student_list");
        intent.putExtra("title", group.getGroupName());
        intent.putExtra("group_id", group.getId());
        intent.putExtra("enablejoin", group.getEnableJoinNew());
        intent.putExtra("group_name", group.getGroupName());
        intent.putExtra("group_createrId", group.getCreaterId());
        intent.putExtra("no_title_bar", true);
        intent.putExtra("class_message", group);
        mContext.startActivity(intent);
    }

    /**
     * Registers this fragment as the click listener on each row of the group popup, and sets
     * mContext from the activity context captured in onCreate.
     */
    private void initView(View view){
        mContext = context;
        view.findViewById(R.id.ll_detail).setOnClickListener(this);
        view.findViewById(R.id.ll_modify_name).setOnClickListener(this);
        view.findViewById(R.id.ll_modify_valid).setOnClickListener(this);
        view.findViewById(R.id.ll_ask_count).setOnClickListener(this);
        view.findViewById(R.id.ll_delete_class).setOnClickListener(this);
    }

    /**
     * Returns the screen name that BaseFragment's getName hook reports for this fragment.
     */
    @Override
    public String getName() {
        return "班级学生";
    }

}
