/*
 * Shows a teacher's phone list of past class recordings, backed by HistoryViewModel. The view
 * model's paged records, total count, refresh flag and duration type are observed into a
 * one-column RecyclerView, a counter, a swipe refresh and a duration label. Tapping a row builds a
 * URL-encoded playlist of the listed records and opens the player. The row's menu button opens one
 * reused popup whose actions are rebound to the tapped record on each opening and shown by user
 * role. Screens and dialogs opened from that menu report back through onActivityResult, keyed by
 * the companion request codes, where the record is refreshed and its adapter row updated.
 */
package com.briretix.student.lib.teacherliveclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BlackboardWritingActivity
import com.briretix.student.lib.activity.SelectTimeActivity
import com.briretix.student.lib.activity.WebWrapper
import com.briretix.student.lib.activity.fragmentContainer
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.SingleUrlGetter
import com.briretix.student.lib.liveclass.Complete
import com.briretix.student.lib.liveclass.End
import com.briretix.student.lib.liveclass.Loading
import com.briretix.student.lib.liveclass.MyLiveDataBus
import com.briretix.student.lib.liveclass.history.DurationListAdapter
import com.briretix.student.lib.liveclass.history.HistoryViewModel
import com.briretix.student.lib.liveclass.history.edit.ClassEditDialogFragment
import com.briretix.student.lib.liveclass.history.evaluate.EvaluateDialogFragment
import com.briretix.student.lib.liveclass.history.share.ClassShareDialogFragment
import com.briretix.student.lib.liveclass.history.upload.UploadLabelDialogFragment
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.navigation.NavgationActivity
import com.briretix.student.lib.service.DataService
import com.briretix.student.lib.teacherliveclass.adapter.PhoneHistoryClassAdapter
import com.briretix.student.lib.util.BlackboardStatusUtil
import com.briretix.student.lib.util.BsStatusInter
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.TextStyleUtils
import com.briretix.student.lib.util.ToastUtil
import com.briretix.student.lib.view.ToastDialog
import com.briretix.student.lib.view.dialog.TipsDialogFragment
import com.briretix.student.lib.view.state.StateLayout
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * Description: 手机端历史课堂（老师）
 */
class PhoneHistoryClassListFragment : BaseFragment() {

    /**
     * Created on first access and scoped to this fragment; every list, count and duration observer
     * and every favorite, evaluate and refresh call goes through this one instance.
     */
    internal val historyViewModel: HistoryViewModel by lazy {
        ViewModelProvider(this).get(HistoryViewModel::class.java)
    }
    private lateinit var tvTotalCount: TextView
    internal lateinit var tvDuration: TextView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var stateLayout: StateLayout
    private lateinit var classListView: RecyclerView
    internal lateinit var historyClassListAdapter: PhoneHistoryClassAdapter
    private var startTimePopup: PopupWindow? = null
    private var endTimePopup: PopupWindow? = null
    private var durationPopup: PopupWindow? = null
    internal var menuPopup: PopupWindow? = null // 更多 popup
    private var durationListView: RecyclerView? = null
    /**
     * Exists only after the duration popup has been built once; until then the durationType
     * observer's selection update is skipped by the safe call.
     */
    private var durationListAdapter: DurationListAdapter? = null
    /**
     * Built on the first showToastDialog call and reused for every later message.
     */
    private var toastDialog: ToastDialog?= null
    //更多 popup 部分控件
    private lateinit var topImage: ImageView
    /**
     * These popup views are lateinit and assigned only by initMenuContentView when the menu popup
     * is first built, so updateEvaluateState and the listeners must not run before showMenuPopup
     * has been called once.
     */
    private lateinit var tvDadian: TextView
    private lateinit var tvUpload: TextView
    private lateinit var tvShare: TextView
    private lateinit var tvReport: TextView
    private lateinit var tvEdit: TextView
    private lateinit var tvEvaluate: TextView
    private lateinit var tvWriting: TextView
    /**
     * Each menu action that opens a dialog stores a new instance here, replacing the one from the
     * previous tap.
     */
    private var classShareDialogFragment: ClassShareDialogFragment? = null
    private var uploadLabelFragment: UploadLabelDialogFragment? = null
    private var classEditFragment: ClassEditDialogFragment? = null

    companion object {
        private const val TAG = "HistoryClass"

        /**
         * Request codes that let onActivityResult tell which screen or dialog returned; every
         * value is distinct, so the when branches there cannot overlap.
         */
        const val SHARE_DIALOG = 10000
        const val UPLOAD_DIALOG = 10001
        const val ADD_POINT = 10002
        const val EDIT_DIALOG = 10003
        const val EVALUATE = 10004
        const val SETTIME = 10005
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_teacher_phone_historyclass,
            container,
            false
        )

    /**
     * Binds the list views, wires the adapter callbacks and starts the time-filter subscription;
     * the empty state stays visible until the total observer reports a positive count.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTotalCount = view.findViewById(R.id.tvTotalCount)
        tvDuration = view.findViewById(R.id.tvDuration)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        stateLayout = view.findViewById(R.id.stateLayout)
        classListView = view.findViewById(R.id.classListView)
        classListView.setHasFixedSize(true)
        // Posted so that it runs after layout, when the list's width is known; the list gets a
        // one-column GridLayoutManager here rather than at inflation.
        classListView.post {
            val itemMaxWidth = Res.dp2px(mContext, 234f)
            val paddingLeft = classListView.paddingLeft
            val paddingRight = classListView.paddingRight
            val recyclerViewWidth = classListView.width - paddingLeft - paddingRight
            val spanCount = Math.rint(recyclerViewWidth * 1.0 / itemMaxWidth).toInt()
            classListView.layoutManager = GridLayoutManager(mContext, 1)
        }
        historyClassListAdapter = PhoneHistoryClassAdapter().apply {
            // The toggleFavorite callback redraws only the changed row through the "updateFav"
            // payload. It then shows the collect or uncollect message, chosen from the record's
            // new isCollection flag.
            onFavorite = { pos, it ->
                historyViewModel.toggleFavorite(it) {
                    historyClassListAdapter.notifyItemChanged(pos, "updateFav")
                    showToastDialog(
                        if (it.isCollection) R.string.collection_succ else R.string.can_collection_succ,1
                    )
                }
            }
            // Students cannot open an expired record at all; teachers open any record.
            onItemClick = setOnItemClick@{ pos, it ->
                if (AppLike.getAppLike().isStudent && it.isExpire) {
                    return@setOnItemClick
                }
                // The playlist holds every record in the current page list except expired ones
                // when the user is a student. startIndex is the tapped record's position in that
                // filtered array: for a student with [A expired, B, C] who taps C, data is [B, C]
                // and startIndex is 1.
                val data  = JSONArray()
                var startIndex = 0
                currentList?.forEach {bean ->
                    if (AppLike.getAppLike().isStudent && bean.isExpire) {
                        return@forEach
                    }else{
                        // Compares by identity, so the start index points at the exact tapped
                        // object even if two records have equal contents.
                        if (bean === it) startIndex = data.length()
                        val item1 = JSONObject()
                        item1.put("fileId", bean.fileId)
                        item1.put("title", bean.fileCommon.name)
                        item1.put("type", 1)
                        data.put(item1)
                    }
                }
                // The JSON array is URL-encoded as UTF-8 before being put in the intent extra.
                val p403list = URLEncoder.encode(data.toString(), "utf-8")
                val intent = Intent()
                intent.putExtra("P403_list", p403list)
                // The tapped item's index within the built playlist is sent as the start index.
                intent.putExtra("p403index", startIndex)
                intent.putExtra(
                    "P403_LOCAL", true
                )
                WebWrapper.startP403Player(mContext, intent)
                // After the player is started, a browse entry is reported for the tapped record
                // with its fileId, liveclass and the app token.
                DataService.getService()
                    .addBrowse(
                        it.fileId,
                        3,
                        it.liveclass,
                        appLike.token,
                        null,
                        null,
                        0
                    )
            }
            // showMenuPopup must run first because it inflates the popup views that
            // updateEvaluateState writes to. The cached evaluate code, when present, is applied at
            // once, and the fresh result from getEvaluate is applied again when it arrives.
            onMenuClick = { view, pos, it ->
                showMenuPopup(view, pos, it)
                if (it.evaluateCode != null) {//评价code不为null时显示，
                    updateEvaluateState(it)
                }
                historyViewModel.getEvaluate(it) {
                    updateEvaluateState(it)//获取评价接口回调，若code有变动，则更新按钮状态
                }
            }
        }
        classListView.adapter = historyClassListAdapter

        updateTotalClassCount(0)

        stateLayout.showEmpty(R.string.lc_no_history_classes)

        filterHistory()
    }
    //检验评价按钮状态，在点击评价后，显示评价按钮并需要回调在评价时间段的时候刷新按钮状态
    internal fun updateEvaluateState(record: HistoryClassEntity.RsBean) {
        // The evaluate button is one view shared by every record, so its text and colour are reset
        // to the enabled defaults before any greying; otherwise the previous record's state would
        // remain.
        tvEvaluate.setText(R.string.bb_evaluate)
        tvEvaluate.setTextColor(resources.getColor(R.color.className_valid, null))
        // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which is seven days and fits in an Int; a record
        // created longer ago than that is treated as out of time.
        val outOfTime = (System.currentTimeMillis() - record.createTime) > 7 * 24 * 3600 * 1000
        // Codes 5001 and 5003 grey the button out. Code 0 leaves the decision to the app's own
        // checks. Any other code keeps the enabled defaults.
        when (record.evaluateCode) {
            5001 -> {
                tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
            }
            5003 -> {
                tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
            }
            0 -> {
                // For roleType 2 a non-empty rs list means already evaluated. Other roles rely on
                // isEvaluated and also grey the button when listenerCount is exactly 0.
                if (record.evaluateInfo.roleType == 2) {//老师
                    val rs = record.evaluateInfo.rs
                    if (rs.isNotEmpty())
                        tvEvaluate.setText(R.string.bb_evaluated)
                    else if (outOfTime)
                        tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
                } else {
                    if (record.isEvaluated)
                        tvEvaluate.setText(R.string.bb_evaluated)
                    else if (outOfTime)
                        tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
                    else if (record.listenerCount == 0) {
                        tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
                    }
                }
            }
        }
    }

    /**
     * Shows the per-record action menu beside the anchor. The popup is built once, but every
     * listener, colour and visibility is set again on each call, because each listener captures
     * this call's record and position.
     */
    internal fun showMenuPopup(anchor: View, position: Int, record: HistoryClassEntity.RsBean) {
        // Lazy creation keeps a single popup and a single set of inflated views for the life of
        // the fragment.
        if (menuPopup == null) {
            menuPopup = PopupWindow(context)
            menuPopup?.contentView = initMenuContentView()
            menuPopup?.width = Res.dp2px(context, 60f)
            menuPopup?.height = WindowManager.LayoutParams.WRAP_CONTENT
            menuPopup?.isOutsideTouchable = true
            menuPopup?.elevation = 8f
            menuPopup?.isFocusable = true
            menuPopup?.isClippingEnabled = false
            menuPopup?.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_radius_8dp, null)
            )
        }
        // 关闭按钮dismiss
        topImage.setOnClickListener {
            menuPopup?.dismiss()
        }
        // 点击该按钮后，进入点阵页面，显示课堂点阵解析
        tvDadian.setOnClickListener {
            menuPopup?.dismiss()
            // Opens NavgationActivity on the add-point destination with the record and its adapter
            // position; the ADD_POINT result branch reads both back.
            val dotIntent = Intent(context, NavgationActivity::class.java)
            dotIntent.putExtra(NavgationActivity.ID, R.id.fragment_add_point)
            val url = SingleUrlGetter.addPoint(record.fileId)
            dotIntent.putExtra("url", url)
            dotIntent.putExtra("record", record)
            dotIntent.putExtra("position", position)
            startActivityForResult(dotIntent, ADD_POINT)
        }
        //上传按钮点击
        if (!record.isUploadToOrg) {
            // The upload action is enabled only while the record is not yet uploaded to the
            // organization.
            tvUpload.setTextColor(resources.getColor(R.color.className_valid, null))
            tvUpload.setOnClickListener {
                menuPopup?.dismiss()
                uploadLabelFragment = UploadLabelDialogFragment.getInstance(position, record)
                uploadLabelFragment?.show(childFragmentManager, "historyClass")
            }
        } else {
            tvUpload.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
            // The listener is cleared because the shared view may still hold a listener from an
            // earlier record that was not yet uploaded.
            tvUpload.setOnClickListener(null)
        }

        tvShare.setOnClickListener {
            menuPopup?.dismiss()
            classShareDialogFragment = ClassShareDialogFragment.getInstance(record)
            classShareDialogFragment?.show(parentFragmentManager, "historyClass")
        }

        tvReport.setOnClickListener {
            menuPopup?.dismiss()
            // Opens the report screen inside fragmentContainer with no title bar, passing the
            // record's description, id, creation time and duration.
            val intent = Intent(activity, fragmentContainer::class.java)
            //设置不显示标题栏
            intent.putExtra("no_title_bar", true)
            intent.putExtra("fragment_content", "test_reporter")
            intent.putExtra("recordName", record.shortDesc)
            intent.putExtra("recordId", record._id)
            intent.putExtra("createTime", record.createTime)
            intent.putExtra("duration", record.duration)
            startActivity(intent)
        }
        tvWriting.setOnClickListener {
            menuPopup?.dismiss()
            // Asks BlackboardStatusUtil for the writing status of this record's file. Status 0 and
            // status 1 each show a toast, and any other status opens BlackboardWritingActivity
            // with the returned plist URL and path prefix.
            BlackboardStatusUtil.getStatus(record.fileCommon,object : BsStatusInter{
                override fun status(status: Int,infoPListurl:String?, pathprefix: String?) {
                when(status){
                    0 -> {//无板书
                        ToastUtil.showShort(context,getString(R.string.bb_no_drawing))
                    }
                    1 -> {//板书生成中
                        ToastUtil.showShort(context,getString(R.string.bb_generated))
                    }
                    else -> {//生成板书
                        val bbIntent = Intent(activity, BlackboardWritingActivity::class.java)
                        bbIntent.putExtra("fileCommon", record.fileCommon)
                        bbIntent.putExtra("infoPListurl",infoPListurl)
                        bbIntent.putExtra("pathprefix",pathprefix)
                        startActivity(bbIntent)
                    }
                }
                }

                override fun fail() {
                    ToastUtil.showShort(context,"网络请求失败")
                }

            })
        }
        tvEvaluate.setOnClickListener {
            menuPopup?.dismiss()
            // status starts at 0 and follows the same rules as updateEvaluateState: 1 means
            // evaluated, 2 means out of time, 3 and 5 come from codes 5001 and 5003, and 4 means
            // no listeners. For example, code 0, a role other than 2, not evaluated, within seven
            // days and listenerCount 0 gives 4.
            var status = 0
            when (record.evaluateCode) {
                5001 -> {
                    status = 3
                }
                5003 -> {
                    status = 5
                }
                0 -> {//没有返回评价code,app逻辑判断
                    // When evaluateInfo is null under code 0, status stays 0.
                    if (record.evaluateInfo != null) {
                        val info = record.evaluateInfo
                        val roleType = info.roleType
                        val outOfTime = (System.currentTimeMillis() - record.createTime) > 7 * 24 * 3600 * 1000
                        if (roleType == 2) {  // 老师
                            if (info.rs.isNotEmpty())    // 已评价
                                status = 1
                            else if (outOfTime)
                                status = 2
                        } else {
                            if (record.isEvaluated)    // 已评价
                                status = 1
                            else if (outOfTime)
                                status = 2
                            else if (record.listenerCount <= 0 ) {
                                status = 4
                            }
                        }
                    }
                }
            }
            // Statuses 2 to 5 only show a message. Statuses 0 and 1 fall through to opening the
            // evaluation with that status.
            when (status) {
                2 -> {//若过期，
                    showToastDialog(R.string.overtime_tip)
                }
                3 -> {
                    showToastDialog(R.string.user_not_join)
                }
                4 -> {//无学生参与
                    showToastDialog(R.string.lc_no_student_join)
                }
                5 -> {
                    showToastDialog(R.string.user_not_belong)
                }
                else -> {//进入评价页面
                    // For roleType 2, live info is fetched first and passed on. For others, a
                    // single rs entry opens the dialog directly and any other count opens the list
                    // page. Without the info (not fetched yet, or its fetch failed) nothing opens.
                    if (record.evaluateInfo?.roleType == 2){
                        historyViewModel.getLiveInfo(record) {
                            toEvaluate(status,record,position,it)
                        }
                    } else if (record.evaluateInfo != null) {
                        if (record.evaluateInfo?.rs?.size == 1){
                            toEvaluate(status,record,position, null)
                        }else{
                            toEvaluate(status,record,position, null, true)
                        }
                    }
                }
            }

        }
        tvEdit.setOnClickListener {
            menuPopup?.dismiss()
            // The edit dialog gets this fragment as its target with EDIT_DIALOG, the code handled
            // by the matching onActivityResult branch.
            classEditFragment = ClassEditDialogFragment.getInstance(position, record)
            classEditFragment?.setTargetFragment(this@PhoneHistoryClassListFragment, EDIT_DIALOG)
            classEditFragment?.show(parentFragmentManager, "ClassEdit")
        }

        //助教角色权限
        val guest = AppLike.getAppLike().isAssistant
        // An assistant sees edit but not dot analysis, upload or share. A teacher sees dot
        // analysis only when duration is above 0, and share unless isOpenShareDisabled is set.
        // Every other role has all four hidden.
        if (guest) {
            tvDadian.visibility = GONE
            tvUpload.visibility = GONE
            tvEdit.visibility = VISIBLE
            tvShare.visibility = GONE
        } else {//老师角色
            if (AppLike.getAppLike().isTeacher) {
                //dadian
                if (record.duration > 0) {
                    tvDadian.visibility = VISIBLE
                } else {
                    tvDadian.visibility = GONE
                }
                tvUpload.visibility = VISIBLE
                tvEdit.visibility = VISIBLE
                if (!AppLike.getAppLike().isOpenShareDisabled) {
                    tvShare.visibility = VISIBLE
                } else {
                    tvShare.visibility = GONE
                }
            } else { //其他角色或 学生 不显示
                tvDadian.visibility = GONE
                tvUpload.visibility = GONE
                tvEdit.visibility = GONE
                tvShare.visibility = GONE
            }
        }
        //粉笔板书其他角色及学生 也可见
        tvWriting.visibility = VISIBLE

        // The popup height is set from the content's unconstrained measurement.
        menuPopup?.contentView?.apply {
            measure(0, 0)
            menuPopup?.height = measuredHeight
        }

        menuPopup?.contentView?.measure(0, 0)
        // The height is then the measured height capped at 240dp; when the content is taller, the
        // popup's ScrollView scrolls instead of the popup growing.
        menuPopup?.height = kotlin.math.min(
                menuPopup?.contentView?.measuredHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                Res.dp2px(context, 240f)
        )
        Log.d(TAG, "showMenuPopup: menuPopup height: ${menuPopup?.height}")

        if (menuPopup != null) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            // The popup opens 10dp left of and 10dp above the anchor's on-screen top-left corner,
            // so it slightly covers the menu button.
            val x = location[0] - Res.dp2px(context, 10f)
            val y = location[1] - Res.dp2px(context, 10f)

            menuPopup?.showAtLocation(anchor, Gravity.TOP or Gravity.START, x, y)
            menuPopup?.contentView?.apply {
                // The reused popup keeps its old scroll offset, so it is reset to the top each
                // time it opens.
                findViewById<ScrollView>(R.id.scrollView)?.scrollTo(0, 0)
            }
        }
    }

    /**
     * Opens the evaluation for a record, building the URL from the status, the record and the
     * optional live info.
     */
    internal fun toEvaluate(evaluateStatus: Int, record: HistoryClassEntity.RsBean, position: Int,  liveInfo: List<LiveInfoEntity>?,showList: Boolean = false) {
        var evaluateUrl = ""
        // showList opens the full evaluate page in NavgationActivity; otherwise an
        // EvaluateDialogFragment opens. Both carry the url, info, record and position, and both
        // use the EVALUATE request code.
        if (showList) {
            val intent = Intent(context, NavgationActivity::class.java)
            intent.putExtra(NavgationActivity.ID, R.id.fragment_evaluate)
            evaluateUrl = SingleUrlGetter.evaluateUrl(evaluateStatus, record,liveInfo)
            intent.putExtra("url", evaluateUrl)
            intent.putExtra("info", record.evaluateInfo)
            intent.putExtra("record", record)
            intent.putExtra("position", position)
            startActivityForResult(intent, EVALUATE)
        } else {
            val fragment = EvaluateDialogFragment()
            val bundle = Bundle()
            evaluateUrl = SingleUrlGetter.evaluateUrl(evaluateStatus, record,liveInfo)
            bundle.putString("url", evaluateUrl)
            bundle.putSerializable("info", record.evaluateInfo)
            bundle.putSerializable("record", record)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            // The dialog targets this fragment with EVALUATE, the same code the activity path
            // uses, so one result branch serves both.
            fragment.setTargetFragment(this, EVALUATE)
            fragment.show(parentFragmentManager, "Evaluate")
        }
    }

    /**
     * Inflates the menu layout without a parent and keeps references to its action views for
     * showMenuPopup and updateEvaluateState to reuse.
     */
    private fun initMenuContentView(): View {
        val contentView =
                LayoutInflater.from(context).inflate(R.layout.popup_history_menu, null)
        topImage = contentView.findViewById<ImageView>(R.id.topImage)
        tvDadian = contentView.findViewById(R.id.tvDadian)
        tvUpload = contentView.findViewById(R.id.tvUpload)
        tvShare = contentView.findViewById(R.id.tvShare)
        tvReport = contentView.findViewById(R.id.tvReport)
        tvWriting = contentView.findViewById(R.id.tvWriting)
        tvEvaluate = contentView.findViewById(R.id.tvEvaluate)
        tvEdit = contentView.findViewById(R.id.tvEdit)
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A swipe triggers a view-model refresh; the refreshing LiveData observed below clears the
        // spinner again.
        refreshLayout.setOnRefreshListener {
            historyViewModel.refresh()
        }
        tvDuration.setOnClickListener {
            //选择时间段
            var slect = tvDuration.text
            // Opens the time picker with the current label text and the teacherPhone flag, for a
            // result under SETTIME.
            val intent = Intent(activity, SelectTimeActivity::class.java)
            intent.putExtra("slected_time", slect.toString())
            intent.putExtra("teacherPhone", true)
            startActivityForResult(intent, SETTIME)
        }

        // The total drives both the counter text and the switch between the empty view and the
        // content.
        historyViewModel.total.observe(viewLifecycleOwner, Observer {
            updateTotalClassCount(it)
            if (it <= 0) {
                stateLayout.showEmpty(R.string.lc_no_history_classes)
            } else {
                stateLayout.showContent()
            }
        })

        historyViewModel.loadState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Loading -> {
                }
                is Complete, is End -> {
                }
                is com.briretix.student.lib.liveclass.Error -> {
                }
            }
        })

        historyViewModel.refreshing.observe(viewLifecycleOwner, Observer {
            refreshLayout.isRefreshing = it
        })

        // Type 0 maps to today, 1 to this week, 2 to this month and 3 to custom; any other value
        // also shows this month.
        historyViewModel.durationType.observe(viewLifecycleOwner, Observer {
            tvDuration.setText(
                    when(it) {
                        0 -> R.string.lc_duration_today
                        1 -> R.string.lc_duration_week
                        2 -> R.string.this_month
                        3 -> R.string.lc_duration_custom
                        else -> R.string.this_month
                    }
            )
            // Keeps the popup list's highlighted row in step with the view model when the popup
            // has been built.
            durationListAdapter?.selectedDuration = it
        })

        historyViewModel.recordPagedList
                .observe(viewLifecycleOwner, Observer<PagedList<HistoryClassEntity.RsBean>> {
                    historyClassListAdapter.submitList(it)
                })
    }

    override fun onResume() {
        super.onResume()
        // When no duration type is chosen yet, the first resume selects type 2, this month; later
        // resumes keep the chosen type.
        if (historyViewModel.durationType.value == null)
            historyViewModel.selectDurationType(2)
    }

    /**
     * Builds the duration popup on first use, then flips the label's chevron up while the popup is
     * open.
     */
    private fun showDurationPopup() {
        if (durationPopup == null) {
            durationPopup = PopupWindow(context)
            val contentView =
                    LayoutInflater.from(context).inflate(R.layout.pop_history_duration, null)
            durationListView = contentView.findViewById(R.id.durationList)
            durationListView?.layoutManager = LinearLayoutManager(context)
            // Choosing a duration closes the popup and hands the type to the view model, whose
            // durationType observer updates the label.
            durationListAdapter = DurationListAdapter().apply {
                onSelect = {
                    durationPopup?.dismiss()
                    historyViewModel.selectDurationType(it)
                }
            }
            durationListView?.adapter = durationListAdapter
            durationPopup?.contentView = contentView
            durationPopup?.width = WindowManager.LayoutParams.WRAP_CONTENT
            durationPopup?.height = WindowManager.LayoutParams.WRAP_CONTENT
            durationPopup?.isOutsideTouchable = true
            durationPopup?.elevation = 18f
            durationPopup?.isFocusable = true
            durationPopup?.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.bg_radius_8dp, null)
            )
            // Whether the popup is closed by a selection or by an outside touch, the chevron
            // points down again.
            durationPopup?.setOnDismissListener {
                tvDuration.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_chevrondown2, 0
                )
            }
        }
        tvDuration.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_chevronup2, 0
        )
        durationPopup?.showAsDropDown(tvDuration, 0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any popup still showing is dismissed so its window does not stay on screen after the
        // fragment's view is destroyed.
        if (durationPopup?.isShowing == true)
            durationPopup?.dismiss()
        if (menuPopup?.isShowing == true)
            menuPopup?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(TAG, "onActivityResult: $requestCode $data")
        // For the upload, dot analysis, edit and evaluate branches, the record and position come
        // back from the child screen or dialog in the result intent.
        when (requestCode) {
            UPLOAD_DIALOG -> {
                // The adapter gets the position as it came back, which is -1 when the extra is
                // missing and null when there is no result intent.
                val uploadPos = data?.getIntExtra("position", -1)//上传到组织后再刷新该条课件
                data?.getSerializableExtra("record")?.let {
                    val record = it as HistoryClassEntity.RsBean
                    historyClassListAdapter.updateForUploadFlag(uploadPos, record)
                }
                // The success tip shows only for RESULT_OK; the row's upload flag is updated
                // whatever the result code.
                if (resultCode == Activity.RESULT_OK) {
                    TipsDialogFragment.newInstance(getString(R.string.lc_upload_success)).show(parentFragmentManager, "upload")
                }
            }
            ADD_POINT -> {// 课堂点阵解析
                val position = data?.getIntExtra("position", -1)
                data?.getSerializableExtra("record")?.let {
                    val record = it as HistoryClassEntity.RsBean
                    // This branch runs only when data holds a record, and then getIntExtra always
                    // returns a value, so the !! has a value to unwrap. The refreshed record then
                    // updates the row's AI status.
                    historyViewModel.refreshRecord(position!!, record) {
                        Log.d(TAG, "onActivityResult: $it")
                        historyClassListAdapter.updateAiStatus(it)
                    }
                }
            }
            EDIT_DIALOG -> {
                val position = data?.getIntExtra("position", -1)
                data?.getSerializableExtra("record")?.let {
                    val record = it as HistoryClassEntity.RsBean
                    historyViewModel.refreshRecord(position!!, record) {
                        Log.d(TAG, "onActivityResult: $it")
                        historyClassListAdapter.updateRecordAfterEdited(position, it)
                    }
                }
            }
            EVALUATE -> {
                val position = data?.getIntExtra("position", -1)
                data?.getSerializableExtra("record")?.let {
                    val record = it as HistoryClassEntity.RsBean
                    historyViewModel.refreshRecord(position!!, record) {
                        Log.d(TAG, "onActivityResult: $it")
                        // The success message shows only when the result says the evaluation was
                        // submitted; the row's evaluate status is updated in either case.
                        if (data?.getBooleanExtra("isEvaluated", false) == true) {
                            showToastDialog(R.string.evaluate_success)
                        }
                        historyClassListAdapter.updateEvaluateStatus(position,it)
                    }
                }
            }
            SETTIME -> {//历史课堂选择时间区间
                var startTime = data?.getLongExtra("startTime", -1)
                var endTime = data?.getLongExtra("endTime", -1)
                var fuction = data?.getIntExtra("function", -1) ?: -1
                Log.e("当前状态","$fuction")

            }
        }
    }

    internal fun showToastDialog(message: Int, infoType: Int = 0) {
        // The dialog is created lazily and reused. infoType defaults to 0, while the favorite
        // callback passes 1.
        if (toastDialog == null) {
            toastDialog = ToastDialog(context)
        }
        toastDialog?.setMessage(message)?.setInfoType(infoType)?.show()
    }
    private fun updateTotalClassCount(count: Int) {
        // The count is formatted into the total_lessons string, and the result is styled with
        // class_number_color.
        val totalCountText = getString(R.string.total_lessons,count)
        tvTotalCount.text = TextStyleUtils.setRichText(mContext, totalCountText, R.color.class_number_color)
    }

    /**
     * 老师手机端历史课堂顶部过滤
     */
    private fun filterHistory() {
        // Bound to viewLifecycleOwner, so it must be called after the view exists and stops
        // receiving when the view is destroyed.
        MyLiveDataBus.get().with("refreshHistoryList", String::class.java).observe(viewLifecycleOwner, object :
            Observer<String> {
            override fun onChanged(message: String?) {
                // A null message is ignored and leaves the filter unchanged.
                if (message == null) {
                    return
                }
                // The message must be three comma-separated numbers: start time, end time and a
                // range type from 0 to 3. Fewer parts or non-numeric text makes the parsing below
                // throw.
                val time = message.split(",")
                //startTime
                val startTime = time[0].toLong()
                //endTime
                val endTime = time[1].toLong()
                //时间区间（ 0:表示今日，1：表示本周，2： 本月，3：表示自定义时间范围）
                when (time[2].toInt()) {
                    0 -> {
                        tvDuration.text = resources.getString(R.string.today)
                    }
                    1 -> {
                        tvDuration.text = resources.getString(R.string.this_week)
                    }
                    2 -> {
                        tvDuration.text = resources.getString(R.string.this_month)
                    }
                    3 -> {
                        // A custom range shows both ends as year.month.day joined by a hyphen.
                        tvDuration.text = timeToDate(startTime) + "-" + timeToDate(endTime)
                    }
                }

                // The view model gets the new times only for a known range type. Each setter takes
                // a callback that shows the invalid-time tip when that setter uses it.
                if (time[2].toInt() == 0 || time[2].toInt() == 1 || time[2].toInt() == 2 || time[2].toInt() == 3) {
                    historyViewModel.setStartTime(startTime) {
                        TipsDialogFragment.newInstance(
                            getString(R.string.lc_time_invalid)
                        ).show(parentFragmentManager, "tips")
                    }
                    historyViewModel.setEndTime(endTime) {
                        TipsDialogFragment.newInstance(
                            getString(R.string.lc_time_invalid)
                        ).show(parentFragmentManager, "tips")
                    }
                }
            }
        })
    }

    /**
     * Formats epoch milliseconds in the device's default time zone as year.month.day without zero
     * padding.
     */
    internal fun timeToDate(time: Long): String {
        var date = Date().apply {
            setTime(time)
        }
        var calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        // Calendar months start at 0, so one is added; a March time gives 3 for the month part.
        return calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(
            Calendar.DAY_OF_MONTH
        )
    }
}
