/*
 * A bottom-anchored dialog of operations on a group. Taps on the delete row or the cancel area go
 * to one onClick, which hands the view to a caller-supplied listener and then dismisses. Private
 * helpers read fields of the stored TeacherGroupEntity to open edit screens through
 * fragmentContainer, to open the group detail activity, or to confirm and send a delete request
 * through DataService. setLocationAndHeight sizes and positions the window and then shows it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.briretix.student.lib.view.confirmDialog;

public class QaOperationDialog extends Dialog implements View.OnClickListener {

    private View rl_cancel;
    private LinearLayout ll_delete_class, ll_modify_valid, ll_modify_name,ll_detail, ll_ask_count;
    /**
     * Kept so the helpers and setLocationAndHeight can convert dp values and start screens after
     * construction.
     */
    Context mContext;
    private View.OnClickListener onClickListener;
    /**
     * Only the four-argument constructor sets this, and the helpers read it without a null check.
     */
    private TeacherGroupEntity entity;
    private boolean isTeacher;

    /**
     * The cancelable flag and cancel listener go to Dialog, but touches outside are still turned
     * off after init.
     */
    protected QaOperationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
        // Color 0 is transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCanceledOnTouchOutside(false);
    }

    public QaOperationDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCanceledOnTouchOutside(false);
    }

    public QaOperationDialog(Context context) {
        super(context);
        init(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Stores the group the helpers read from; init itself uses neither field.
     */
    public QaOperationDialog(Context context, TeacherGroupEntity entity, boolean isTeacher) {
        super(context);
        this.entity = entity;
        this.isTeacher = isTeacher;
        init(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCanceledOnTouchOutside(false);
    }

    private void init(Context context) {
        // Window requires the title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        setContentView(R.layout.dialog_qa_operation);

        rl_cancel = findViewById(R.id.rl_cancel);

        // Only these two views get click handling; the delete row is looked up without being kept
        // in a field.
        findViewById(R.id.ll_delete_qa).setOnClickListener(this);
        rl_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener tells the taps apart by v.getId(); the dialog closes afterwards in every
        // case, even when no listener is set.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        dismiss();
    }

    /**
     * 修改班级名称
     *
     * @param entity
     */
    private void modifyGroupName(TeacherGroupEntity entity) {
        // Opens setGroupInfoFragment inside fragmentContainer with the group's id, name and
        // remarks and no title bar.
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupInfoFragment.class)
                .putExtra("group_id", entity.getId())
                .putExtra("group_name", entity.getGroupName())
                .putExtra("group_remarks", entity.getGroupRemarks())
                .start();
    }

    /**
     * 修改班级有效期
     *
     * @param entity
     */
    private void modifyGroupDate(TeacherGroupEntity entity) {
        // Passes the group's active start and end values from the entity to
        // setGroupActiveFragment.
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupActiveFragment.class)
                .putExtra("group_id", entity.getId())
                .putExtra("group_active_begin", entity.getActiveStartMs())
                .putExtra("group_active_end", entity.getActiveEndMs())
                .start();
    }

    /**
     * 修改班级提问次数
     *
     * @param entity
     */
    private void modifyGroupAskTimes(TeacherGroupEntity entity) {
        // Passes the daily and total question limits to setGroupQAFragment.
        fragmentContainer.build(mContext)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupQAFragment.class)
                .putExtra("group_id", entity.getId())
                .putExtra("group_question_per", entity.getQuestionPerDay())
                .putExtra("group_question_total", entity.getQuestionTotal())
                .start();
    }

    private void deleteGroup(TeacherGroupEntity group) {
        // Nothing is sent until the user confirms; cancel only closes the confirmation.
        final confirmDialog dialog = new confirmDialog(mContext, R.string.tip, R.string.dialog_del_confirm, R.string.ok, R.string.cancel);
        dialog.setOnClickListener(new confirmDialog.OnClickListener() {
            @Override
            public void onOk(confirmDialog confirmDialog) {
                confirmDialog.dismiss();
                // The delete request carries the current login token and the group id; any result
                // is handled outside this dialog.
                DataService.getService().delGroup(AppLike.getAppLike().getToken(), group.getId());
            }

            @Override
            public void onCancel(confirmDialog confirmDialog) {
                confirmDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 进入班级详情
     *
     * @param entity
     */
    private void goToDetail(TeacherGroupEntity entity) {

        // Opens the group's student list in GroupListActivity; the group name is sent twice, as
        // title and as group_name.
        Intent intent = new Intent(mContext, GroupListActivity.class);
        intent.putExtra("fragment_content", "student_list");
        intent.putExtra("title", entity.getGroupName());
        intent.putExtra("group_id", entity.getId());
        intent.putExtra("enablejoin", entity.getEnableJoinNew());
        intent.putExtra("group_name", entity.getGroupName());
        intent.putExtra("group_createrId", entity.getCreaterId());
        intent.putExtra("no_title_bar", true);
        // Passing the whole entity as an extra compiles only because TeacherGroupEntity is
        // Serializable or Parcelable.
        intent.putExtra("class_message", entity);
        mContext.startActivity(intent);
    }

    /**
     * height is in dp and 0 keeps the window's current height; for example, 300 becomes
     * Res.dp2px(mContext, 300) pixels.
     */
    public void setLocationAndHeight(int height) {
        Window win = getWindow();
        //获得对话框的属性并修改
        WindowManager.LayoutParams p = win.getAttributes();

        if (height != 0) {
            p.height = Res.dp2px(mContext, height);
        }
        // With bottom gravity, y is measured up from the bottom edge, so the dialog sits 16 dp
        // above it.
        p.y = Res.dp2px(mContext, 16); // 距离底部为16dp;
        win.setAttributes(p);
        win.setGravity(Gravity.BOTTOM);
        // Shows the dialog itself, so callers need no separate show call.
        show();
    }

    /**
     * @方法描述 提供接口供调用者使用：点击后立即触发的点击事件处理
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
