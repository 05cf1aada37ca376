/*
 * Shows the class list and, when the inflated layout contains a detail container, a second pane
 * with the selected class's details. onViewCreated decides two-pane mode from the inflated view.
 * On one-pane layouts it shows the list fragment at once. In two-pane mode it first asks
 * ClassGroupViewModel for groups, and the error-handler observer then chooses between a custom
 * empty view and the list. The list fragment calls back through OnMasterListener to swap the
 * detail pane or toggle empty states. A broadcast receiver registered in onCreate rechecks the
 * groups after a group deletion.
 */
package com.briretix.student.lib.classfunction.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.fragmentContainer
import com.briretix.student.lib.base.ContentHandle
import com.briretix.student.lib.base.DefalutHandle
import com.briretix.student.lib.base.EmptyHandle
import com.briretix.student.lib.base.ErrorHandle
import com.briretix.student.lib.base.NetWorkErrorHandle
import com.briretix.student.lib.classfunction.logic.ClassGroupViewModel
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.CreateGroupNameFragment
import com.briretix.student.lib.fragment.joinGroupFragment
import com.briretix.student.lib.fragment.myClassFragment
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.util.FragmentUtils
import com.briretix.student.lib.util.ViewUtils
import com.briretix.student.lib.view.state.StateLayout

class ClassMasterFragment : BaseFragment(), OnMasterListener {


    /**
     * Starts false and becomes true only in onViewCreated, when the inflated view contains
     * fl_container; isTwoPane, onResume and the receiver all depend on it.
     */
    var mIsPad = false
    /**
     * Last group shown in the detail pane; changeItemDetail compares against it so that picking
     * the same group does not rebuild the detail fragment.
     */
    private var mCurTeacherGroup: TeacherGroupEntity? = null

    /**
     * Assigned only in two-pane mode, so on one-pane layouts every mSlLayout?.run block here is
     * skipped.
     */
    var mSlLayout: StateLayout? = null
    /**
     * Message from the most recent EmptyHandle; showEmpty reads it with !!, so an EmptyHandle must
     * have arrived before showEmpty is called.
     */
    var emptyMsg: String? = null
    val mGroupModel: ClassGroupViewModel by lazy { ClassGroupViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBroadcast()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mIsPad is taken from whichever of these layouts contains fl_container, not from isPad()
        // itself.
        return inflater.inflate(if (appLike.isPad()) R.layout.fragment_class_master_pad else R.layout.fragment_class_master, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view.findViewById<FrameLayout>(R.id.fl_container) != null) {
            mIsPad = true
            mSlLayout = view.findViewById(R.id.sl_error)
        }
        // The custom empty view also works as an entry point: tapping it opens group creation for
        // teachers and group joining for students, both in a container without a title bar.
        mSlLayout?.run {
            setCustomEmptyView(getCustomEmptyLayout()).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (appLike.isTeacher()) {
                        //教师端
                        fragmentContainer.build(mContext)
                                .putExtra("no_title_bar", true)
                                .putExtra("fragment_content_class", CreateGroupNameFragment::class.java)
                                .start()
                    } else {
                        //学生端
                        fragmentContainer.build(activity)
                                .putExtra("fragment_content_class", joinGroupFragment::class.java)
                                .putExtra("no_title_bar", true)
                                .start()
                    }
                }
            })
        }

        // In two-pane mode the list is not added yet; the observer adds it once the group query
        // reports empty or content. One-pane mode adds it immediately.
        if (mIsPad) {
            checkIfEmpty( )
        } else {
            showMasterFragment()
        }
        initObserver()

    }
     private fun getCustomEmptyLayout(): Int {
         // Non-teachers get the add-class layout and teachers get the create-class layout.
         return if (!appLike.isTeacher()) {
             R.layout.view_class_add
         } else {
             R.layout.view_class_crate
         }
     }


    /**
     * Builds a new master fragment on every call and replaces whatever is in fl_master, so each
     * EmptyHandle or ContentHandle event recreates the list.
     */
    private fun showMasterFragment() {
        val masterFragment = getMasterFragment()
        FragmentUtils.replace(childFragmentManager, R.id.fl_master, masterFragment)
    }

    private fun initObserver() {
        //数据为空
        mGroupModel.mErrorHandler.observe(viewLifecycleOwner, object : Observer<DefalutHandle> {
            override fun onChanged(t: DefalutHandle?) {
                t?.apply {
                    // Empty result: keeps the message for later showEmpty calls, passes 260f to
                    // ViewUtils.setLocation, shows the custom empty view and still adds the list
                    // fragment.
                    if (t is EmptyHandle) {
                        mSlLayout?.run {
                            this@ClassMasterFragment.emptyMsg = t.msg
                            ViewUtils.setLocation(this@ClassMasterFragment.mSlLayout!!, this@ClassMasterFragment.context!!, 260f)
                            showEmptyCustom(t.msg)
                            showMasterFragment()
                        }
                    } else if (t is ContentHandle) {
                        // Content result: passes 0f instead of 260f, shows the content and adds
                        // the list fragment.
                        ViewUtils.setLocation(this@ClassMasterFragment.mSlLayout!!, context!!, 0f)
                        this@ClassMasterFragment.mSlLayout?.showContent()
                        //有班级，数据不为空时需要显示master
                        showMasterFragment()
                    } else if (t is NetWorkErrorHandle) {

                    } else if (t is ErrorHandle) {

                    }
                }
            }
        })
    }
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so the registration spans
     * the fragment's whole lifetime.
     */
    var receiver: BroadcastReceiver? = null

    /**
     * 页面退出时进行一些销毁
     */
    override fun onDestroy() {
        // Unregisters only when a receiver was created and the fragment still has a context.
        receiver?.run {
            context?.run {
                this?.unregisterReceiver(receiver)
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mSlLayout?.run {
            // On returning to the screen, groups are queried again only while the two-pane empty
            // view is showing, so a group added meanwhile can replace that view.
            if (this.isEmpty && mIsPad) {
                checkIfEmpty()
            }
        }
    }

    /**
     * check group is empty or not
     */
    private fun checkIfEmpty( ) {
        // The result comes back through mGroupModel.mErrorHandler and is handled in initObserver.
        mGroupModel.getGroups( )
    }

    private fun initBroadcast() {
        val filter = IntentFilter()
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Of the five registered actions, only "group del" triggers a recheck, and only in
                // two-pane mode.
                if ("group del"  == intent.action) {
                    if (mIsPad) {
                        checkIfEmpty()
                    }
                }
            }
        }
        filter.addAction("group del")
        filter.addAction("group update")
        filter.addAction("group add")
        filter.addAction("get_group_by_teacher")
        filter.addAction("group del fail")
        // Only senders holding the app's permission token can reach this receiver; mContext is
        // used, so this runs after the fragment is attached.
        mContext.registerReceiver(receiver, filter, AppLike.getAppLike()!!.permissionToken, null)
    }

    /**
     * Tells the list fragment whether selecting an item should fill the detail pane.
     */
    override fun isTwoPane(): Boolean {
        return mIsPad
    }

    /**
     * Called by the list fragment after filtering: true restores the content, and false shows the
     * no-result string for pads.
     */
    override fun filterEmpty(showContent: Boolean) {
        ViewUtils.setLocation(mSlLayout!!, context!!, 260f)
        if (showContent) {
            mSlLayout!!.showContent()
        } else {
            mSlLayout!!.showEmpty(R.string.filter_no_result_pad)
        }
    }

    override fun showEmpty() {
        ViewUtils.setLocation(mSlLayout!!, context!!, 260f)
        mSlLayout!!.showEmptyCustom(emptyMsg!!)
    }

    /**
     * Equality uses TeacherGroupEntity.equals, so an equal group leaves the current detail
     * fragment in place.
     */
    override fun changeItemDetail(teacherGroup: TeacherGroupEntity) {
        // Same group, no need to refresh UI
        if (mCurTeacherGroup == teacherGroup) {
            return
        }
        if (mCurTeacherGroup != teacherGroup) {
            mCurTeacherGroup = teacherGroup
        }

        // The group travels under "class_message", the same key ExamListFragment reads its entity
        // from.
        val detailFragment = ClassDetailFragment()
        val bundle = Bundle()
        bundle.putSerializable("class_message", teacherGroup)
        detailFragment.arguments = bundle
        FragmentUtils.replace(childFragmentManager, R.id.fl_container, detailFragment)
    }

    /**
     * Teachers get ClassFragmentTeacherPhone and students get myClassFragment; both report back to
     * this fragment through OnMasterListener.
     */
    fun getMasterFragment(): Fragment {
        return if (appLike.isTeacher()) {
            ClassFragmentTeacherPhone().apply {
                setOnMasterListener(this@ClassMasterFragment)
            }
        } else {
            myClassFragment().apply {
                setOnMasterListener(this@ClassMasterFragment)
            }
        }
    }
    override fun getName(): String {
        return "班级"
    }
}
