/*
 * Hosts the live class page: a TabLayout bound to a ViewPager whose pages are a live list and,
 * when recording is not disabled for the user's role, a history list. onCreate builds the titles
 * and pages in matching order, and onViewCreated wires them into a pager adapter and shows entry
 * points by role. Class creation runs from showCreateClassUI through classPermissions to a tip, a
 * direct BuildClassDialog, or a type chooser that calls back into classType. Teacher picks come
 * back through onActivityResult under PICK_TEACHER and are handed to the open BuildClassDialog.
 */
package com.briretix.student.lib.liveclass

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.briretix.yxt.business.liveclass.live.LiveClassListFragment

import com.google.android.material.tabs.TabLayout
import com.briretix.plasoliveclassandroidsdk.util.Res
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.liveclass.history.HistoryClassListFragment
import com.briretix.student.lib.liveclass.live.DelayLiveFragment
import com.briretix.student.lib.liveclass.teacherpick.TeacherPickFragment
import com.briretix.student.lib.liveclass.view.BuildClassDialog
import com.briretix.student.lib.liveclass.view.BuildClassTipDialog
import com.briretix.student.lib.liveclass.view.ClassTypeSelectedDialog
import com.briretix.student.lib.view.JoinExperiencedClassDialog

/**
 * Description:     直播课堂列表页面
 */
class ClassHomeFragment : BaseFragment(), ClassTypeSelectedDialog.SelectedType {
    companion object {
        const val TAG = "ClassHomeFragment"
        /**
         * This is both the SharedPreferences key that records that the teacher tip was shown and
         * the fragment tag used when showing it.
         */
        const val LIVE_TIP = "LIVESHARETIPFRIST"
        /**
         * Request code given to TeacherPickFragment through setTargetFragment and matched in
         * onActivityResult.
         */
        private const val PICK_TEACHER = 1000
    }

    /**
     * Set from the "url" argument in onCreate and cleared in onViewCreated once used, so a later
     * view recreation of the same instance does not reopen creation.
     */
    private var homenewLiveClass: Boolean = false
    /**
     * tabs and tabFragmentList must keep the same length and order, because the adapter takes its
     * count from the fragment list and its titles from tabs by position.
     */
    private lateinit var tabs: MutableList<String>
    private lateinit var tabFragmentList: MutableList<Fragment>
    lateinit var myView: View
    /**
     * Keeps the latest BuildClassDialog so onActivityResult can pass the picked teachers to it;
     * each buildNewClass call replaces it.
     */
    var dialog: BuildClassDialog? = null
    var joinExperiencedClassDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, a url ending in "?homenewLiveClass=true" sets the flag. A missing parameter
        // or any other value leaves it false, because TextUtils.equals accepts null.
        arguments?.let {
            it.getString("url")?.let { url ->
                homenewLiveClass =
                    // 若url存在参数homenewLiveClass以及参数值是true则设置为true
                    TextUtils.equals(Uri.parse(url).getQueryParameter("homenewLiveClass"), "true")
            }
        }
        tabs = mutableListOf(
            // 直播课堂标题
            getString(R.string.lc_home_tab_liveclass)
        )

        tabFragmentList = mutableListOf(
            // 直播列表
            LiveClassListFragment.newInstance()
        )

        // Students are checked against disableRecordS and every other role against disableRecordT;
        // the history tab appears when that flag is false.
        val showHistoryTab = when {
            AppLike.getAppLike().isStudent -> !AppLike.getAppLike().disableRecordS
            else -> !AppLike.getAppLike().disableRecordT
        }
        // The list was just built with one page, so this passes whenever showHistoryTab is true.
        if (showHistoryTab && tabFragmentList.size < 2) {
            tabs.add(getString(R.string.lc_home_tab_archive))
            // 回放列表
            tabFragmentList.add(HistoryClassListFragment())
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_class_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myView = view
        val tabLayout: TabLayout = view.findViewById(R.id.tl_tabs)
        val viewPager: ViewPager = view.findViewById(R.id.vp_content)

        // 为TabLayout添加tabs中的标题
        tabs.forEach { title ->
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }

        // 设置adapter
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            // Count follows tabFragmentList, and getItem returns the instances made in onCreate.
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
            override fun getCount(): Int = tabFragmentList.size

            override fun getItem(position: Int): Fragment = tabFragmentList[position]

            // These titles are what the tabs finally show, because setupWithViewPager rebuilds the
            // tabs from the adapter. Each title gets an absolute size of 18dp, converted to px,
            // over its full length.
            override fun getPageTitle(position: Int): CharSequence {
                val title = tabs[position]
                return SpannableStringBuilder(title).apply {
                    setSpan(AbsoluteSizeSpan(Res.dp2px(context, 18f)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // 设置标签栏和ViewPager一起使用
        tabLayout.setupWithViewPager(viewPager)

        // 参数要求时直接执行建课流程
        if (homenewLiveClass) {
            // Cleared before the flow starts, so it runs once per fragment instance.
            homenewLiveClass = false
            showCreateClassUI()
        }

        // The build button is shown and wired only when canBuildClass is true. It opens the same
        // flow as the url flag.
        if (BuildClassOperation.canBuildClass()) {
            view.findViewById<RelativeLayout>(R.id.rlBuildLive).isVisible = true
            view.findViewById<RelativeLayout>(R.id.rlBuildLive).setOnClickListener {
                showCreateClassUI()
            }
        }

        // Only students get the join-experience-class entry.
        if (appLike.isStudent) {
            requireView().findViewById<TextView>(R.id.tvJoinExpClass).isVisible = true
            requireView().findViewById<TextView>(R.id.tvJoinExpClass).setOnClickListener {
                joinClass()
            }
        }

        // The tip is shown at most once: the flag is written right after show, and commit saves it
        // synchronously.
        if (AppLike.getAppLike().isTeacher &&
            !AppLike.getAppLike().getShared().getBoolean(LIVE_TIP, false)
        ) {
            val liveTipDialog = DelayLiveFragment.newInstance()
            liveTipDialog.show(childFragmentManager, LIVE_TIP)
            AppLike.getAppLike().getShared().edit().putBoolean(LIVE_TIP, true).commit()
        }
    }

    override fun onDestroyView() {
        // Dismissed before super so the experience dialog does not outlive the view.
        dismissJoinClass()
        super.onDestroyView()
    }

    /**
     * 加入体验课
     */
    private fun joinClass() {
        // context is null when the fragment is detached, so nothing is shown.
        if (context == null) return
        // Any earlier dialog is closed before the reference is replaced, so only one stays open.
        dismissJoinClass()
        joinExperiencedClassDialog = JoinExperiencedClassDialog(context)
        if (joinExperiencedClassDialog != null) (joinExperiencedClassDialog as JoinExperiencedClassDialog).show()
    }

    private fun dismissJoinClass() {
        // 关闭加入体验课弹框
        if (joinExperiencedClassDialog != null && joinExperiencedClassDialog!!.isShowing) {
            joinExperiencedClassDialog!!.dismiss()
        }
    }

    /**
     * 建课流程,先判断有没有权限,根据权限分别处理
     */
    private fun showCreateClassUI() {
        // 0 shows the no_class_function tip, 1, 2 or 4 go straight to buildNewClass, and 3, 5, 6
        // or 7 open ClassTypeSelectedDialog, which reports the choice through classType.
        val studentType = BuildClassOperation().classPermissions()
        //没有权限
        if (studentType == 0) {
            BuildClassTipDialog(
                context, R.style.customDialog, false,
                R.string.no_class_function
            ).show()
        } else if (studentType == BuildClassOperation.TYPE_AUDIO_CLASS) {
            //只支持音频直播课
            buildNewClass(BuildClassOperation.TYPE_AUDIO_CLASS)
        } else if (studentType == BuildClassOperation.TYPE_VIDEO_CLASS) {
            //只支持视频直播课
            buildNewClass(BuildClassOperation.TYPE_VIDEO_CLASS)
        } else if (studentType == BuildClassOperation.TYPE_WISDOM_CLASS) {
            //只支持智慧课堂
            buildNewClass(BuildClassOperation.TYPE_WISDOM_CLASS)
        } else {
            //支持多种类型,弹框选择
            ClassTypeSelectedDialog(mContext, studentType, this,R.style.customDialog).show()
        }
    }

    /**
     * 从选择课程弹框中回调的课程类型的回调
     */
    override fun classType(type: Int) {
        // Called back by ClassTypeSelectedDialog with the chosen type, joining the same path as
        // the single-permission case.
        buildNewClass(type)
    }

    /**
     * 显示建课弹框
     */
    fun buildNewClass(type: Int) {
        // requireActivity throws if the fragment is detached; the new dialog replaces any earlier
        // reference.
        dialog = BuildClassDialog(
            mContext, type,
            requireActivity() as Activity,
            object : BuildClassDialog.BuildSucceed {
                override fun succeed(classType: Int) {
                    // After a successful build, the pager returns to the first page, the live
                    // list, and a value is posted on the REFRESH key so observers of it are
                    // notified.
                    myView.findViewById<ViewPager>(R.id.vp_content).currentItem = 0
                    MyLiveDataBus.get().with(BuildClassOperation.REFRESH).value = "xxx"
                }
            }, { teachers ->
                val pickFragment = TeacherPickFragment.getInstance(teachers).apply {
                    // The target fragment makes the picker's result arrive in this fragment's
                    // onActivityResult under PICK_TEACHER.
                    setTargetFragment(this@ClassHomeFragment, PICK_TEACHER)
                }
                pickFragment.show(parentFragmentManager, "teacherPick")
            })
        dialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and non-OK results are ignored, and a missing "teachers" list leaves
        // the dialog unchanged.
        if (requestCode == PICK_TEACHER && resultCode == Activity.RESULT_OK) {
            val teachers =
                data?.getParcelableArrayListExtra<GetTeacherResp.TeacherInfo>("teachers")
            Log.d(TAG, "onActivityResult: $teachers")
            if (teachers != null) {
                dialog?.selectTeachers(teachers)
            }
        }
    }
}
