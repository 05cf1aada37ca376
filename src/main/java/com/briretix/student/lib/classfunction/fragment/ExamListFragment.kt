/*
 * Shows a class's exams to teachers and students in a pull-to-refresh list backed by
 * ExamListViewModel. The class comes from the "class_message" argument in onCreate. Every load
 * passes its id together with currentStatus (published or unpublished tab) and currentType (the
 * pad status filter), so a change to either field must be followed by loadData. LiveData observers
 * feed rows into TestDataAdapter and switch the StateLayout. Row taps open detail screens, exam
 * pages, or a pad popup or phone dialog for report, recall and delete. A broadcast receiver and
 * the DataService callbacks reload the first page after changes.
 */
package com.briretix.student.lib.classfunction.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.daasuu.bl.ArrowDirection
import com.daasuu.bl.BubbleLayout
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.ExamList
import com.briretix.student.lib.base.ContentHandle
import com.briretix.student.lib.base.DefalutHandle
import com.briretix.student.lib.base.EmptyHandle
import com.briretix.student.lib.base.ErrorHandle
import com.briretix.student.lib.base.LoadingHandle
import com.briretix.student.lib.base.NetWorkErrorHandle
import com.briretix.student.lib.classfunction.activity.ClassPadDetailActivity
import com.briretix.student.lib.classfunction.activity.TestDetailActivity
import com.briretix.student.lib.classfunction.activity.TestReporterActivity
import com.briretix.student.lib.classfunction.adapter.TestDataAdapter
import com.briretix.student.lib.classfunction.logic.ExamListViewModel
import com.briretix.student.lib.classfunction.util.ClassUtil
import com.briretix.student.lib.classfunction.util.PublishOrDetail
import com.briretix.student.lib.classfunction.view.ClassNotStartDialog
import com.briretix.student.lib.classfunction.view.ExamListOperationDialog
import com.briretix.student.lib.classfunction.view.RecallTestDialog
import com.briretix.student.lib.classfunction.view.SelectedTypePopupWindow
import com.briretix.student.lib.classfunction.view.TestReportDialog
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.SingleUrlGetter
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.service.DataService
import com.briretix.student.lib.util.FontUtil
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.ShapeUtil
import com.briretix.student.lib.view.state.StateLayout

/**
 * Action name for reloading the list; initReciver registers the same value as a string literal.
 */
const val REFRESH_EXAM_LIST = "refresh_exam_list"

class ExamListFragment : BaseFragment(), View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
    /**
     * Read from arguments in onCreate; initView and the publish button dereference it with !!, so
     * the fragment needs a "class_message" argument before its view is created.
     */
    var entity: TeacherGroupEntity? = null

    var adapter: TestDataAdapter? = null
    lateinit var tv_publish: TextView //发布测试
    lateinit var tv_published_list: TextView //已发布列表
    lateinit var tv_unpublished: TextView //未发布
    lateinit var mSlLayout: StateLayout
    lateinit var ll_exam_type: LinearLayout  // 发布测试 和 已发布列表的外层

    // 一下控件  是平板用的
    lateinit var rl : RelativeLayout  //控制已发布列表和未发布列表的布局
    lateinit var rl_status : RelativeLayout  //测试状态切换按钮的ReltiveLayout
    lateinit var tv_status : TextView //当前测验状态
    lateinit  var image_status : ImageView  //箭头图标
    lateinit var rl_parent : RelativeLayout //整个的根布局

    /**
     * Passed to every loadExamList call; it is changed only through the pad status selector.
     */
    var currentType = 0 // 当前的状态 是没有开始 还是 进行中 还是 测试完毕

    var recv : BroadcastReceiver? = null

    val examListViewModel: ExamListViewModel by lazy { ExamListViewModel() }
    var lvExamList: PullToRefreshListView? = null  // 考试的列表

    /**
     * 1 selects the published tab and 2 the unpublished tab; the value also goes to
     * adapter.setData and decides row tap targets and menu entries.
     */
    var currentStatus: Int = 1  //当前的班级状态， 状态 1 为已发布列表  2为  未发布列表

    // 三个弹窗
    var bubbleLayout : BubbleLayout? = null
    /**
     * A view added to rl_parent rather than a window; null means the selector is closed, which
     * onClick uses to toggle it.
     */
    var popupWindow : SelectedTypePopupWindow? = null
    var popupWindowMore: PopupWindow? = null
    var tvTestReport : TextView? = null
    var tvRecallTest : TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entity = arguments?.getSerializable("class_message") as TeacherGroupEntity?
        initReciver();
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 0 on every resume, so returning from detail, exam or report screens shows
        // fresh rows.
        loadData(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the registration made in onCreate.
        if (recv != null) context!!.unregisterReceiver(recv)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(
                if (appLike!!.isPad())
                    R.layout.fragment_test_list_teacher_pad
                else
                    R.layout.fragment_test_list_teacher, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSlLayout = view.findViewById(R.id.sl_error)
        mSlLayout.setEmptyImage(R.drawable.bg_homework_empty)
        mSlLayout.getmEmptyView()?.setBackgroundColor(Color.parseColor("#F9FAFB"))

        lvExamList = view.findViewById<PullToRefreshListView>(R.id.lv_qa) as PullToRefreshListView?
        lvExamList?.apply {
            // The adapter is built with the teacher flag and also stored in the field, so click
            // handling and onLastItemVisible can read its data.
            adapter = TestDataAdapter(getContext(), appLike.isTeacher()).also {
                this@ExamListFragment.adapter = it
                setAdapter(it)
            }
            setOnRefreshListener(this@ExamListFragment)
            setOnLastItemVisibleListener(this@ExamListFragment)
            adapter!!.setListener(object : TestDataAdapter.ClickListener{
                override fun click(position: Int, type: Int, view: View?) {
                    // The adapter reports the tapped child's id as type: rl_more opens the
                    // options, and any other id opens the exam.
                    var item = adapter!!.getData()[position] as ExamList
                    when (type) {
                        // Pads show a popup anchored to the tapped view; phones show a dialog.
                        R.id.rl_more -> {
                            // 点击更多按钮 有更多的选择

                           if(appLike.isPad()){
                               showPopWindow(view!!, adapter!!.getData()[position] as ExamList)
                           }else{
                               showDialog(adapter!!.getData()[position] as ExamList)
                           }

                        }

                        else -> {
                            if (appLike.isTeacher()) {
                                val entity = adapter!!.getData()[position] as ExamList
                                // Teachers cannot open rows with status 30. On the unpublished tab
                                // the exam page opens with this row's _id appended as detailId.
                                // Otherwise a native detail activity for pad or phone receives the
                                // whole ExamList.
                                if (entity.status != 30) {
                                    if(appLike.isPad()){
                                        if(currentStatus == 2){
                                            var url = SingleUrlGetter.examDetail(item.examId)
                                            url += "&detailId=${item._id}"
                                            PublishOrDetail.goToExam(context, url)
                                        }else{
                                            val intent = Intent(context, ClassPadDetailActivity::class.java)
                                            intent.putExtra("exam_message", item)
                                            context.startActivity(intent)
                                        }

                                    }else{
                                        if(currentStatus == 2){
                                            var url = SingleUrlGetter.examDetail(item.examId)
                                            url += "&detailId=${item._id}"
                                            PublishOrDetail.goToExam(context, url)
                                        }else{
                                            val intent = Intent(context, TestDetailActivity::class.java)
                                            intent.putExtra("exam_message", item)
                                            context.startActivity(intent)
                                        }

                                    }

                                }
                            } else {
                                // 跳转到答题的页面
                                if ((adapter!!.getData()[position] as ExamList).status != 70) {
                                    // Students open the exam page for any status except 70,
                                    // passing both the row id and its status to studentDoExam.
                                    val data = (adapter!!.getData()[position] as ExamList)._id
                                    val studyDoHomeWorkUrl = SingleUrlGetter.studentDoExam(data, (adapter!!.getData()[position] as ExamList).status)
                                    PublishOrDetail.goToExam(context, studyDoHomeWorkUrl)
                                }
                            }
                        }
                    }
                }

            })
        }

        // Each delivered list first ends any running refresh animation, then replaces the rows.
        examListViewModel.mExamList.observe(viewLifecycleOwner, Observer<List<ExamList>> { l ->
            lvExamList?.onRefreshComplete()
            showList(l)
        })

        // Every state except LoadingHandle ends the refresh animation; ErrorHandle leaves the
        // state layout as it was.
        examListViewModel.mErrorHandler.observe(viewLifecycleOwner, Observer<DefalutHandle> { l ->
            when (l) {
                is LoadingHandle -> {

                }
                is EmptyHandle -> {
                    mSlLayout?.apply {
                        showEmpty(l.msg)
                        lvExamList?.onRefreshComplete()
                    }
                }
                is ContentHandle -> {
                    mSlLayout.showContent()
                    lvExamList?.onRefreshComplete()

                }
                is NetWorkErrorHandle -> {
                    mSlLayout.showError()
                    lvExamList?.onRefreshComplete()

                }
                is ErrorHandle -> {
                    lvExamList?.onRefreshComplete()
                }
            }
        })
        initView(view)
    }

    private fun showList(list: List<ExamList>?) {
        // A null list is ignored, so the rows already shown stay in place.
        list ?: return
        adapter?.setData(list, currentStatus)
    }

    /**
     * 初始化View
     */
    fun initView(view: View) {

        tv_publish = view.findViewById(R.id.tv_publish)

        // Dims the publish button when the current time is outside the class's start–end window;
        // taps still reach onClick, which then shows a dialog instead of publishing.
        if (ClassUtil.classEndTime(entity!!) < System.currentTimeMillis() || ClassUtil.classStartTime(entity!!) > System.currentTimeMillis()) {
            tv_publish.alpha = 0.5f
        }
        ll_exam_type = view.findViewById(R.id.ll_exam_type)
        tv_published_list = view.findViewById(R.id.tv_published_list)
        tv_unpublished = view.findViewById(R.id.tv_unpublished)

        // These views exist only in the pad layout, so they are looked up, and later used, only
        // when isPad is true.
        if (appLike.isPad()) {
            rl = view.findViewById<RelativeLayout>(R.id.rl)
            rl_status = view.findViewById<RelativeLayout>(R.id.rl_status)
            tv_status = view.findViewById<TextView>(R.id.tv_status)
            image_status = view.findViewById<ImageView>(R.id.image_status)
            rl_parent = view.findViewById<RelativeLayout>(R.id.rl_parent)
            rl_status.setOnClickListener(this)
        }

        // Students cannot publish. On a pad the tab block is hidden. On a phone the publish button
        // and tab bar are hidden, and a negative top margin pulls the list up by 5dp.
        if (!appLike.isTeacher()) {
            if (appLike!!.isPad()) {
                rl.visibility = View.GONE
            } else {
                tv_publish.visibility = View.GONE
                ll_exam_type.visibility = View.GONE
                val params = lvExamList!!.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = Res.dp2px(context, -5F)
                lvExamList!!.layoutParams = params
            }
        }
        // Matches the initial currentStatus of 1.
        tv_published_list.isSelected = true
        tv_publish.setOnClickListener(this)
        tv_published_list.setOnClickListener(this)
        tv_unpublished.setOnClickListener(this)
    }

    /**
     * 刷新数据
     */
    fun loadData(pageStart: Int) {
        // Always requests page 0 with the current tab and status filter; it does nothing while
        // entity is null.
        entity?.let {
            examListViewModel.loadExamList(it.id, currentStatus, currentType, 0)
        }
    }

    fun loadMore(pageStart: Int) {
        entity?.let {
            // Same query as loadData, but with the page index worked out in onLastItemVisible.
            examListViewModel.loadExamList(it.id, currentStatus, currentType, pageStart)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_status ->{
                // 点击切换测试状态
               rl_status.setBackgroundDrawable(ShapeUtil.getGradientDrawable(1,Color.parseColor("#10BEA0"),20,Color.parseColor("#ffffff")))
                // A null field means the selector is closed. Opening it flips the arrow, adds the
                // selector to the root with the current type preselected, and waits for a choice.
                // Tapping again removes it.
                if(popupWindow == null){
                    image_status.rotation = 180f
                    popupWindow = SelectedTypePopupWindow(context)
                    val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.leftMargin = rl_parent.width -  Res.dp2px(context, 376F)
                    params.topMargin =  Res.dp2px(context, 56F)
                    rl_parent.addView(popupWindow,params)
                    popupWindow!!.setType(currentType)
                    popupWindow!!.setSelectedType(object : SelectedTypePopupWindow.SelectedType {
                        // A choice closes the selector, shows its label, stores the type and
                        // reloads page 0.
                        override fun type(type: Int, typeWord: String?) {
                            rl_parent.removeView(popupWindow)
                            popupWindow = null
                            tv_status.text = typeWord
                            currentType = type
                            image_status.rotation = 0f
                            loadData(0)
                        }

                    })
                }else{
                    image_status.rotation = 0f
                    rl_parent.removeView(popupWindow)
                    popupWindow = null
                }

            }
            // After the class end time, the overdue dialog appears. Before the start time, the
            // same dialog appears with an empty message. Only inside that window does the exam
            // page open, with classId appended to the URL.
            R.id.tv_publish -> {
                //发布测试
                if (ClassUtil.classEndTime(entity!!) < System.currentTimeMillis()) {
                    //已过班课结束时间
                    ClassNotStartDialog(context, Res.getDate(ClassUtil.classStartTime(entity!!)), getString(R.string.dialog_class_overdue)).show()
                } else {

                    if (ClassUtil.classStartTime(entity!!) > System.currentTimeMillis()) {
                        //未到班课开始时间
                        ClassNotStartDialog(context, Res.getDate(ClassUtil.classStartTime(entity!!)), "").show()
                    } else {

                        val url = SingleUrlGetter.getExamUrl(0, "") + "&classId=" + entity!!.id
                        PublishOrDetail.goToExam(context, url)

                    }
                }
            }
            // Tapping the tab that is already selected returns early; otherwise the tab switches
            // and page 0 is reloaded.
            R.id.tv_published_list -> {
                //已发布列表

                if (currentStatus == 1) return
                currentStatus = 1
                checked(tv_published_list)
                loadData(0)
            }
            R.id.tv_unpublished -> {
                //未发布列表
                if (currentStatus == 2) return
                currentStatus = 2
                checked(tv_unpublished)
                loadData(0)
            }
        }
    }


    /**
     * Keeps exactly one of the two tabs selected.
     */
    fun checked(tv: TextView) {
        tv_published_list.isSelected = false
        tv_unpublished.isSelected = false
        tv.isSelected = true
    }

    override fun onLastItemVisible() {
        // Pages hold 20 rows. With 40 rows, 40/20*20 = 40, which is not less than 40, so page 2 is
        // requested. With 45 rows, 40 < 45 marks a partial last page, so nothing loads. An empty
        // list never triggers paging.
        val size = adapter!!.data.size
        if (size == 0)
            return
        // 每页 20 条，不满一页说明已加载完
        if (size / 20 * 20 < size)
            return
        loadMore(size / 20)
    }

    override fun onRefresh(refreshView: PullToRefreshBase<ListView>?) {
        //刷新
        loadData(0)
        mSlLayout?.apply {
            // Shows the content at once, so an earlier empty or error view does not cover the list
            // while it reloads.
            mSlLayout.showContent()
        }
    }

    /**
     * 点击更多出现对话框
     */
    fun showPopWindow(view: View,examListBean: ExamList) {
        // A new popup is built on each tap, and the fields are overwritten with that popup's
        // views.
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_test_more_operation, null)
        tvTestReport = contentView.findViewById(R.id.tvTestReport)
        tvRecallTest = contentView.findViewById(R.id.tvRecallTest)
        bubbleLayout = contentView.findViewById(R.id.bubbleLayout)

        popupWindowMore = PopupWindow(mContext)
        popupWindowMore!!.setContentView(contentView)
        // 设置PopupWindow可获得焦点
        popupWindowMore!!.setFocusable(true)
        // With focus, outside touches and a background set, the popup closes when the user taps
        // outside it.
        popupWindowMore!!.setOutsideTouchable(true)
        popupWindowMore!!.setWidth(Res.dp2px(activity,112F))
        popupWindowMore!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The background is transparent, so only the bubble layout's own shape is visible.
        popupWindowMore!!.setBackgroundDrawable(ColorDrawable(0))
        // Measuring with unspecified sizes gives the content width and height needed for placement
        // before the popup is shown.
        contentView.measure(0,0)

        val l = IntArray(2)
        view.getLocationInWindow(l)
        val x = FontUtil.getScreenWidth(context)

        // If the room below the row's top exceeds the popup height, it opens under the row;
        // otherwise it opens above with the arrow pointing down. Either way its right edge sits
        // 16dp from the screen edge. Example: screen 1920, row top 1800, popup 200 gives 120, so
        // it opens above.
        val deltaY = FontUtil.getScreenHeight(context) - l[1] //view到屏幕底部的距离

         if( deltaY > contentView.getMeasuredHeight()){
            popupWindowMore!!.showAtLocation(view, Gravity.TOP or Gravity.LEFT, x - contentView.getMeasuredWidth() - Res.dp2px(context, 16F), l[1] + view.getHeight()+Res.dp2px(context, 0F))
        }else{
            popupWindowMore!!.showAtLocation(view, Gravity.TOP or Gravity.LEFT, x - contentView.getMeasuredWidth() - Res.dp2px(context, 16F), l[1] - contentView.getMeasuredHeight() - Res.dp2px(context, 0F))
             bubbleLayout!!.setArrowDirection(ArrowDirection.BOTTOM)
        }
        // Teachers open the report by the row's _id and students by its examId.
        tvTestReport!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                popupWindowMore!!.dismiss()
                if (appLike.isTeacher()) {
                    openReporter(examListBean._id!!)
                } else {
                    openReporter(examListBean.examId!!)
                }
            }
        })
        tvRecallTest!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindowMore!!.dismiss()
                var recallDialog : RecallTestDialog? = null
                // The button text, set further down before any tap can happen, decides between
                // recall and delete; both are confirmed through RecallTestDialog.
                if (TextUtils.equals(tvRecallTest!!.getText().toString(),context?.getString(R.string.recall_test))) {
                    recallDialog = RecallTestDialog(mContext,R.string.recall_test,R.string.recall_tip)
                    recallDialog.setListener(object : RecallTestDialog.OnClickListener{
                        override fun onCancel() { recallDialog?.dismiss() }
                        override fun onOk() { recallDialog?.dismiss()
                            recallOperation(examListBean._id!!)
                        }
                    })
                } else {
                    recallDialog =  RecallTestDialog(mContext,R.string.delete_test,R.string.delete_tip)
                    recallDialog.setListener(object : RecallTestDialog.OnClickListener{
                        override fun onCancel() { recallDialog?.dismiss() }
                        override fun onOk() { recallDialog?.dismiss()
                            deleteOperation(examListBean._id!!,true)
                        }
                    })
                }
                recallDialog.show()
            }
        })
        // 老师：按测验状态设置“撤回测验”或“删除测验”，未发布列表只能删除
        if (appLike.isTeacher()) {
            logger.debug("老师点击的测验列表状态  ${examListBean.status}")
            // Teachers: status 30 hides the report and offers delete, 50 offers recall, and 10
            // keeps the layout's defaults. On the unpublished tab delete is always shown and the
            // report is hidden.
            when (examListBean.status) {
                10 -> {}
                30 -> {
                    tvTestReport!!.setVisibility(View.GONE)
                    tvRecallTest!!.setText(R.string.delete_test)
                }
                50 -> { tvRecallTest!!.setText(R.string.recall_test) }
            }
            if(currentStatus ==2 ){
                tvTestReport!!.setVisibility(View.GONE)
                tvRecallTest!!.setText(R.string.delete_test)
            }
        } else {
            logger.debug("学生点击的测验列表状态  ${examListBean.status}")
            // Students: statuses 50 and 60 hide the recall/delete entry, and 70 hides the report
            // and offers delete.
            when (examListBean.status) {
                50 -> {
                   tvRecallTest!!.setVisibility(View.GONE)
                }
                60 -> {
                    tvRecallTest!!.setVisibility(View.GONE)
                }
                70 -> { tvTestReport!!.setVisibility(View.GONE)
                    tvRecallTest!!.setText(R.string.delete_test) }
            }
        }

    }

    /**
     * 点击更多控件之后 弹出对应的对话框
     */
    fun showDialog(examListBean: ExamList) {
        Log.e("测试状态", "${examListBean.status.toString()}")
        // Teachers on the unpublished tab get the same flags as status 30; any status without a
        // case gives null, and the method returns without showing anything.
        val dialog = if (appLike.isTeacher()) {
            if (currentStatus == 2) {
                ExamListOperationDialog(mContext, false, false, true)
            } else {
                when (examListBean.status) {
                    10 -> ExamListOperationDialog(mContext, true, true, false)
                    30 -> ExamListOperationDialog(mContext, false, false, true)
                    50 -> ExamListOperationDialog(mContext, true, true, false)
                    else -> null
                }
            }
        } else {
            when (examListBean.status) {
                50 -> ExamListOperationDialog(mContext, true, false, false)
                60 -> ExamListOperationDialog(mContext, true, false, false)
                70 -> ExamListOperationDialog(mContext, false, false, true)
                else -> null
            }
        }
        dialog ?: return
        dialog.setLocationAndHeight(0)
        dialog.setOperation(object : ExamListOperationDialog.ExamListOperation {
            override fun reportExam() {
                if (appLike.isTeacher()) {
                    openReporter(examListBean._id!!)
                } else {
                    openReporter(examListBean.examId!!)
                }
            }

            override fun recallExam() {
                val recallDialog = RecallTestDialog(mContext,R.string.recall_test,R.string.recall_tip)
                recallDialog.setListener(object : RecallTestDialog.OnClickListener{
                    override fun onCancel() { recallDialog?.dismiss() }
                    override fun onOk() { recallDialog?.dismiss()
                        recallOperation(examListBean._id!!)
                    }
                })
                recallDialog.show()
            }

            override fun delete() {

                // Delete runs at once here with isRecall false, while recall asks for confirmation
                // first.
                deleteOperation(examListBean._id!!,false)
            }

        })
    }

    fun deleteOperation(examId: String,isRecall : Boolean) {
        // Both callbacks are posted through the activity to the UI thread, so nothing runs once
        // the fragment has no activity. Success reloads page 0; failure changes nothing on screen.
        DataService.getService().deleteTest(examId,isRecall,object : DataService.TestRecall {
            override fun succeed() {
                activity?.runOnUiThread {
                    loadData(0)
                }
            }

            override fun fail() {
                activity?.runOnUiThread {
                }
            }
        })
    }

    fun recallOperation(examId: String) {
        // Handles the result the same way as deleteOperation, reloading page 0 after a successful
        // revoke.
        DataService.getService().revokeTest(examId,object : DataService.TestRecall {
            override fun succeed() {
                activity?.runOnUiThread {
                    loadData(0)

                }
            }

            override fun fail() {
                activity?.runOnUiThread {
                }
            }
        })
    }

    fun openReporter(id: String) {
        val s = SingleUrlGetter.testReporter(id)

        // Pads show the report URL in a dialog; phones open TestReporterActivity with the URL as
        // an extra.
        if(appLike.isPad()){
            //平板在弹窗中显示
            val report = TestReportDialog(activity, s)
            report.show()
        }else{
            val intent = Intent(mContext, TestReporterActivity::class.java)
            intent.putExtra("phone_test_reporter_url", s)
            startActivity(intent)
        }

    }

    private fun initReciver() {

        // Reloads page 0 whenever a "refresh_exam_list" broadcast arrives.
        recv = object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action

                if("refresh_exam_list" == action){
                    loadData(0)
                }

            }
        }

        val filter = IntentFilter()
        filter.addAction("refresh_exam_list")
        // Only senders holding the given permission reach this receiver; registration happens only
        // when a context is available.
        context?.registerReceiver(recv, filter, "com.briretix.P_wzcl", null)
    }
}
