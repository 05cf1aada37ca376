/*
 * Shows a group-management menu whose rows depend on the caller's role and on whether the group's
 * active period has ended, and turns each row tap into navigation or a delete request. The
 * constructor taking a TeacherGroupEntity stores the group and role before init, which inflates
 * the layout, wires the rows and reads the end time to pick the visible rows. onClick routes each
 * row to a helper that either launches a screen through fragmentContainer or GroupListActivity
 * with the group's fields as extras, or asks for confirmation before calling DataService to delete
 * the group. Every tap, including cancel, dismisses the dialog.
 */
package com.briretix.student.lib.classfunction.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.classfunction.activity.GroupListActivity;
import com.briretix.student.lib.fragment.setGroupActiveFragment;
import com.briretix.student.lib.fragment.setGroupInfoFragment;
import com.briretix.student.lib.fragment.setGroupQAFragment;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ScreenUtil;
import com.briretix.student.lib.view.confirmDialog;

public class TeacherClassOperationDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    private View ll_detail;
    private View ll_modify_name;
    private View ll_modify_valid;
    private View ll_ask_count;
    private View ll_delete_class;
    private View rl_cancel;
    private TeacherGroupEntity entity;
    /**
     * Chooses the row set: false shows only the detail row, while true hides detail and shows the
     * edit and delete rows.
     */
    private boolean isTeacher;

    protected TeacherClassOperationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Taps outside the dialog do not close it, so it closes only through a row tap or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    public TeacherClassOperationDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    public TeacherClassOperationDialog(Context context) {
        super(context);
        init(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    public TeacherClassOperationDialog(Context context, TeacherGroupEntity entity, boolean isTeacher) {
        super(context);
        // Both fields must be set before init, since init reads the group's end time and the role
        // to choose rows.
        this.entity = entity;
        this.isTeacher = isTeacher;
        init(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        setContentView(R.layout.dialog_class_operation);

        ll_detail = findViewById(R.id.ll_detail);
        ll_modify_name = findViewById(R.id.ll_modify_name);
        ll_modify_valid = findViewById(R.id.ll_modify_valid);
        ll_ask_count = findViewById(R.id.ll_ask_count);
        ll_delete_class = findViewById(R.id.ll_delete_class);
        rl_cancel = findViewById(R.id.rl_cancel);

        ll_detail.setOnClickListener(this);
        ll_modify_name.setOnClickListener(this);
        ll_modify_valid.setOnClickListener(this);
        ll_ask_count.setOnClickListener(this);
        ll_delete_class.setOnClickListener(this);
        rl_cancel.setOnClickListener(this);

        // Non-teachers keep only the detail row and cancel.
        if (!isTeacher) {
            ll_modify_name.setVisibility(View.GONE);
            ll_modify_valid.setVisibility(View.GONE);
            ll_ask_count.setVisibility(View.GONE);
            ll_delete_class.setVisibility(View.GONE);
        }
        // init dereferences entity here, so the group must be assigned first. A zero end time
        // falls back to getActiveEndMs; for example, getEndTime 0 and getActiveEndMs one hour ago
        // give an endTime earlier than now, which counts as expired below.
        long endTime = entity.getEndTime();
        if (endTime == 0) {
            endTime = entity.getActiveEndMs();
        }
        if(isTeacher){
            ll_detail.setVisibility(View.GONE);
        }
        // an expired group can no longer be renamed or deleted
        if (isTeacher && endTime < System.currentTimeMillis()) {
            // A teacher with an expired group is left with the validity and ask-count rows, so the
            // period and question limits can still be changed.
            ll_modify_name.setVisibility(View.GONE);
            ll_delete_class.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Unlisted ids such as rl_cancel reach default, so they only dismiss.
        switch (v.getId()) {
            case R.id.ll_detail:
                goToDetail(entity);
                break;
            case R.id.ll_modify_name:
                modifyGroupName(entity);
                break;
            case R.id.ll_modify_valid:
                modifyGroupDate(entity);
                break;
            case R.id.ll_ask_count:
                modifyGroupAskTimes(entity);
                break;
            case R.id.ll_delete_class:
                deleteGroup(entity);
                break;
            default:
                break;
        }
        // Dismisses after the helper returns; for delete, the separate confirmation dialog stays
        // on screen by itself.
        dismiss();
    }

    private void modifyGroupName(TeacherGroupEntity class_message) {
        // Opens setGroupInfoFragment inside fragmentContainer, passing the current id, name and
        // remarks as extras.
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupInfoFragment.class)
                .putExtra("group_id", class_message.getId())
                .putExtra("group_name", class_message.getGroupName())
                .putExtra("group_remarks",class_message.getGroupRemarks())
                .start();
    }

    private void modifyGroupDate(TeacherGroupEntity class_message) {
        // Applies the same zero fallback as init to both ends, so the date screen gets
        // getActiveStartMs or getActiveEndMs whenever the begin or end time is 0.
        long start = class_message.getBeginTime();
        if (start == 0) {
            start = class_message.getActiveStartMs();
        }
        long end = class_message.getEndTime();
        if (end == 0) {
            end = class_message.getActiveEndMs();
        }
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupActiveFragment.class)
                .putExtra("group_id", class_message.getId())
                .putExtra("group_active_begin", start)
                .putExtra("group_active_end", end).start();
    }

    private void modifyGroupAskTimes(TeacherGroupEntity class_message) {
        // Passes the per-day and total question limits to setGroupQAFragment along with the group
        // id.
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupQAFragment.class)
                .putExtra("group_id", class_message.getId())
                .putExtra("group_question_per", class_message.getQuestionPerDay())
                .putExtra("group_question_total", class_message.getQuestionTotal())
                .start();
    }

    /**
     * group is final so the anonymous listener can capture it. Nothing is deleted until OK is
     * pressed; OK closes the confirmation and sends delGroup with the app token and group id,
     * while cancel only closes it.
     */
    private void deleteGroup(final TeacherGroupEntity group) {
        confirmDialog confirmDialog = new confirmDialog(mContext,
                R.string.tip, R.string.dialog_del_confirm, R.string.ok, R.string.cancel);
        confirmDialog.setOnClickListener(new confirmDialog.OnClickListener() {
            @Override
            public void onOk(confirmDialog dialog) {
                dialog.dismiss();
                DataService.getService().delGroup(AppLike.getAppLike().getToken(), group.getId());
            }

            @Override
            public void onCancel(confirmDialog dialog) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void goToDetail(TeacherGroupEntity class_message) {
        // Opens GroupListActivity on its student list; the whole entity goes along as
        // class_message, which requires TeacherGroupEntity to be Serializable or Parcelable for
        // putExtra.
        Intent intent = new Intent(mContext, GroupListActivity.class);
        intent.putExtra("fragment_content", "student_list");
        intent.putExtra("title", class_message.getGroupName());
        intent.putExtra("group_id", class_message.getId());
        intent.putExtra("enablejoin", class_message.getEnableJoinNew());
        intent.putExtra("group_name", class_message.getGroupName());
        intent.putExtra("group_createrId", class_message.getCreaterId());
        intent.putExtra("no_title_bar", true);
        intent.putExtra("class_message", class_message);
        mContext.startActivity(intent);
    }

    /**
     * A height of 0 keeps the current window height; the window is the screen width minus 30dp
     * wide, bottom-aligned and lifted 16dp, then shown.
     */
    public void setLocationAndHeight(int heightDP) {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        if(heightDP != 0)
            lp.height = Res.dp2px(mContext, heightDP);
        lp.width = ScreenUtil.getScreenWidth(mContext) - Res.dp2px(mContext, 30.0F);
        lp.y = Res.dp2px(mContext,16.0F);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        show();
    }
}
