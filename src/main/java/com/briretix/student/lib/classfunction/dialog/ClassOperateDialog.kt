/*
 * Builds a popup menu, anchored to a given view, that offers actions on one teacher group: open
 * its detail, rename it, change its active period, change its question limits, or delete it. The
 * constructor inflates the layout, wires row clicks to this object and configures an EasyDialog.
 * Callers then choose canOpera or cannotOpera to set which rows are visible, and after that call
 * show, which sizes the menu from that choice and from whether the group's end time has passed.
 * Any row click starts its action and then dismisses the popup.
 */
package com.briretix.student.lib.classfunction.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.fragmentContainer
import com.briretix.student.lib.classfunction.activity.GroupListActivity
import com.briretix.student.lib.fragment.setGroupActiveFragment
import com.briretix.student.lib.fragment.setGroupInfoFragment
import com.briretix.student.lib.fragment.setGroupQAFragment
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.service.DataService
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.confirmDialog
import com.briretix.student.lib.view.dialog.EasyDialog

/**
 * 班级操作弹框
 */
class ClassOperateDialog(val context: Context,
                         val entity: TeacherGroupEntity,
                         val targetView: View) : View.OnClickListener {
    var mDialog: EasyDialog? = null
    var layoutId: Int = R.layout.dialog_group_function
    lateinit var mView: View

    /**
     * Starts as true, so calling show without canOpera first gives the 44dp height used for the
     * restricted menu.
     */
    var mIsNotCan:Boolean = true

    init {
        val view = LayoutInflater.from(context)
                .inflate(
                        layoutId,
                        null
                )
        // Initial size only: show always replaces these layout params. An overdue group gets half
        // the height, 88dp instead of 176dp.
        var layoutParams = ViewGroup.LayoutParams(Res.dp2px(context, 144f),
                Res.dp2px(context, if (isOverdue(entity)) 88f else 176f))
        initView(view)
        // On tablets this sets the host window to fullscreen, which requires the context to be an
        // Activity; any other Context fails the cast.
        if (AppLike.getAppLike().isPad) {
            (this.context as Activity).window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        mView = view
        view.layoutParams = layoutParams

        mDialog = EasyDialog(context)
        mDialog?.setLayout(view)
                ?.setLocationByAttachedView(targetView)
                ?.setGravity(1)
                ?.setTouchOutsideDismiss(true)
                ?.setMarginLeftAndRight(24, 24)
                ?.setMatchParent(false)
                ?.setBackgroundColor(context.resources.getColor(R.color.white))
    }

    private fun initView(v: View) {
        v.findViewById<View>(R.id.ll_detail).setOnClickListener(this)
        v.findViewById<View>(R.id.ll_modify_name).setOnClickListener(this)
        v.findViewById<View>(R.id.ll_modify_valid).setOnClickListener(this)
        v.findViewById<View>(R.id.ll_ask_count).setOnClickListener(this)
        v.findViewById<View>(R.id.ll_delete_class).setOnClickListener(this)
    }

    /**
     * Makes the editing rows visible and returns this, so it can be chained before show. The
     * detail row is touched only for students; for anyone else it keeps whatever visibility the
     * layout gives it. For an overdue group, rename and delete are hidden again, leaving the date
     * and question-count rows.
     */
    fun canOpera(): ClassOperateDialog {
        mIsNotCan = false
        if (AppLike.getAppLike().isStudent) {
            mView.findViewById<View>(R.id.ll_detail).visibility = View.VISIBLE
        }
        mView.findViewById<View>(R.id.ll_modify_name).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.ll_modify_valid).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.ll_ask_count).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.ll_delete_class).visibility = View.VISIBLE
        if (isOverdue(entity)) {
            mView.findViewById<View>(R.id.ll_modify_name).visibility = View.GONE
            mView.findViewById<View>(R.id.ll_delete_class).visibility = View.GONE
        }
        return this
    }

    /**
     * Hides every editing row. Only the detail row can remain, and it is made visible only for
     * students.
     */
    fun cannotOpera(): ClassOperateDialog {
        mIsNotCan = true
        if (AppLike.getAppLike().isStudent) {
            mView.findViewById<View>(R.id.ll_detail).visibility = View.VISIBLE
        }
        mView.findViewById<View>(R.id.ll_modify_name).visibility = View.GONE
        mView.findViewById<View>(R.id.ll_modify_valid).visibility = View.GONE
        mView.findViewById<View>(R.id.ll_ask_count).visibility = View.GONE
        mView.findViewById<View>(R.id.ll_delete_class).visibility = View.GONE
        return this
    }




    /**
     * The popup is dismissed after any click, including an id that matches none of the branches.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_detail -> {
                goToDetail(entity)
            }
            R.id.ll_modify_name -> {
                modifyGroupName(entity)
            }
            R.id.ll_modify_valid -> {
                modifyGroupDate(entity)
            }
            R.id.ll_ask_count -> {
                modifyGroupAskTimes(entity)
            }
            R.id.ll_delete_class -> {
                deleteGroup(entity)
            }
        }

        mDialog?.dismiss()
    }


    /**
     * The height follows the same choices as the visible rows. Restricted gives 44dp, allowed and
     * overdue gives 88dp, and allowed and not overdue gives 176dp, always 144dp wide. It must run
     * after canOpera or cannotOpera, because it reads mIsNotCan at this point.
     */
    fun show() {
        var layoutParams = ViewGroup.LayoutParams(Res.dp2px(context, 144f),
                Res.dp2px(context, 176f))
        if (mIsNotCan) {
            layoutParams = ViewGroup.LayoutParams(Res.dp2px(context, 144f),
                    Res.dp2px(context, 44f))
        }else{
            if (isOverdue(entity)){
                layoutParams = ViewGroup.LayoutParams(Res.dp2px(context, 144f),
                    Res.dp2px(context, 88f))
            }
        }
        mView.layoutParams = layoutParams
        mDialog?.show()
    }

    /**
     * Opens the shared fragment container with the group-info fragment. It passes the id, name and
     * remarks so the form opens prefilled.
     */
    private fun modifyGroupName(group: TeacherGroupEntity) {
        fragmentContainer.build(context)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupInfoFragment::class.java)
                .putExtra("group_id", group.id)
                .putExtra("group_name", group.groupName)
                .putExtra("group_remarks", group.groupRemarks)
                .start()
    }

    /**
     * A zero beginTime or endTime counts as unset, and the active-period value is sent instead.
     * For example, beginTime 0 with activeStartMs 5000 sends 5000 as group_active_begin.
     */
    private fun modifyGroupDate(group: TeacherGroupEntity) {
        var start = group.beginTime

        if (start == 0L) {
            start = group.activeStartMs
        }

        var end = group.endTime
        if (end == 0L) {
            end = group.activeEndMs
        }

        fragmentContainer.build(context)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupActiveFragment::class.java)
                .putExtra("group_id", group.id)
                .putExtra("group_active_begin", start)
                .putExtra("group_active_end", end)
                .start()
    }

    /**
     * Passes the current per-day and total question limits to the QA settings fragment as its
     * starting values.
     */
    private fun modifyGroupAskTimes(group:TeacherGroupEntity){
        fragmentContainer.build(context)
                .putExtra("no_title_bar", true)
                .putExtra("fragment_content_class", setGroupQAFragment::class.java)
                .putExtra("group_id", group.id)
                .putExtra("group_question_per", group.questionPerDay)
                .putExtra("group_question_total", group.questionTotal)
                .start()
    }
    /**
     * The group is deleted only when OK is pressed in the confirmation. This popup is already
     * dismissed by onClick, while the confirmation stays open on its own.
     */
    private fun deleteGroup(group: TeacherGroupEntity) {
        val dialog = confirmDialog(context, R.string.tip, R.string.dialog_del_confirm, R.string.ok, R.string.cancel)
        dialog.setOnClickListener(object : confirmDialog.OnClickListener {
            override fun onOk(dialog: confirmDialog) {
                dialog.dismiss()
                // The result of the delete call is not handled here.
                DataService.getService().delGroup(AppLike.getAppLike().token, group.id)
            }

            override fun onCancel(dialog: confirmDialog) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Opens the group's student list. The whole entity also goes in as class_message, which
     * compiles only because TeacherGroupEntity is Serializable or Parcelable.
     */
    private fun goToDetail(group: TeacherGroupEntity) {

        val intent = Intent(context, GroupListActivity::class.java)
        intent.putExtra("fragment_content", "student_list")
        intent.putExtra("title", group.groupName)
        intent.putExtra("group_id", group.id)
        intent.putExtra("enablejoin", group.enableJoinNew)
        intent.putExtra("group_name", group.groupName)
        intent.putExtra("group_createrId", group.createrId)
        intent.putExtra("no_title_bar", true)
        intent.putExtra("class_message", group)
        context.startActivity(intent)
    }

    /**
     * Uses the same fallback as modifyGroupDate: endTime, or activeEndMs when endTime is 0. If
     * both are 0, the end is 0, which is below the current time, so the group counts as overdue.
     */
    fun isOverdue(entity: TeacherGroupEntity):Boolean{
        var end = entity.endTime
        if (end == 0L) {
            end = entity.activeEndMs
        }
        return end < System.currentTimeMillis()
    }
}
