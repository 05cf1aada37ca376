/*
 * Shows a paged grid of past class records, with a filter bar for the time range (a fixed range,
 * or custom start and end dates) and a popup menu for each record that leads to add-point, upload,
 * share, report, writing, evaluate and edit flows. HistoryViewModel holds the filter and paging
 * state. The fragment observes its LiveData and copies each value into the views, while taps on
 * the filter bar and swipe-to-refresh call back into the view model. Child screens and dialogs are
 * started under request codes. Their results come back through onActivityResult, which asks the
 * view model to refresh that one record and then patches the matching adapter row. The menu's row
 * views exist only after the first showMenuPopup call, so code that touches them, such as
 * updateEvaluateState, must not run before that.
 */
package com.briretix.student.lib.liveclass.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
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

import com.briretix.student.lib.R
import com.briretix.student.lib.activity.fragmentContainer
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.SingleUrlGetter
import com.briretix.student.lib.liveclass.history.edit.ClassEditDialogFragment
import com.briretix.student.lib.liveclass.history.evaluate.EvaluateDialogFragment
import com.briretix.student.lib.liveclass.history.share.ClassShareDialogFragment
import com.briretix.student.lib.liveclass.history.upload.UploadLabelDialogFragment
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.navigation.NavgationActivity
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.ToastDialog
import com.briretix.student.lib.view.dialog.TipsDialogFragment
import com.briretix.student.lib.view.state.StateLayout

import java.text.SimpleDateFormat
import java.util.Locale

class HistoryClassListFragment : BaseFragment() {

    /**
     * The view model is scoped to this fragment through ViewModelProvider(this), so it is not
     * shared with sibling fragments. Because it is lazy, it is created on first access, which is
     * in onActivityCreated.
     */
    internal val historyViewModel: HistoryViewModel by lazy {
        ViewModelProvider(this).get(HistoryViewModel::class.java)
    }

    private lateinit var tvTotalCount: TextView
    private lateinit var tvDuration: TextView

    /**
     * Visible only while the selected duration type is 3 (custom), as set by the durationType
     * observer.
     */
    private lateinit var customDurationLayout: View

    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView


    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var stateLayout: StateLayout
    private lateinit var classListView: RecyclerView

    /**
     * Created in onViewCreated. It receives whole pages from the recordPagedList observer and
     * single-row patches from onActivityResult.
     */
    internal lateinit var historyClassListAdapter: HistoryClassListAdapter

    /**
     * Each popup is built on its first open, kept in its field and reused on every later open.
     */
    private var durationPopup: PopupWindow? = null
    private var startTimePopup: PopupWindow? = null
    private var endTimePopup: PopupWindow? = null
    private var durationListView: RecyclerView? = null
    /**
     * Stays null until the duration popup is first opened, so the durationType observer skips the
     * selectedDuration update until then.
     */
    private var durationListAdapter: DurationListAdapter? = null

    /**
     * The eight menu views below are assigned only in initMenuContentView, when menuPopup is first
     * built; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var topImage: ImageView
    private lateinit var tvDadian: TextView
    private lateinit var tvUpload: TextView
    private lateinit var tvShare: TextView
    private lateinit var tvReport: TextView
    private lateinit var tvWriting: TextView
    private lateinit var tvEvaluate: TextView
    private lateinit var tvEdit: TextView

    internal var menuPopup: PopupWindow? = null

    /**
     * These hold the most recently shown dialog of each kind; each menu tap replaces the reference
     * with a new instance.
     */
    private var uploadLabelFragment: UploadLabelDialogFragment? = null
    private var classShareDialogFragment: ClassShareDialogFragment? = null
    private var classEditFragment: ClassEditDialogFragment? = null

    private var toastDialog: ToastDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTotalCount = view.findViewById(R.id.tvTotalCount)
        tvDuration = view.findViewById(com.briretix.jssr.R.id.tvDuration)
        customDurationLayout = view.findViewById(R.id.customDurationLayout)
        tvStartTime = view.findViewById(R.id.tvStartTime)
        tvEndTime = view.findViewById(R.id.tvEndTime)

        refreshLayout = view.findViewById(com.briretix.jssr.R.id.refreshLayout)
        stateLayout = view.findViewById(com.briretix.jssr.R.id.stateLayout)
        classListView = view.findViewById(R.id.classListView)

        // Tells RecyclerView that adapter changes do not alter its own size, so item updates need
        // not re-lay out the list's container.
        classListView.setHasFixedSize(true)
        // Posting defers the span calculation until after the pending layout pass, so the measured
        // width is normally available. The list has no layout manager until this runnable runs.
        classListView.post(object : Runnable {
            override fun run() {
                // as many 234dp wide columns as fit, at least one
                val itemWidth = Res.dp2px(mContext, 234f).toDouble()
                // The count is floored, so columns never end up narrower than 234dp. With 468px
                // items, 1000px of content gives 2.14, so 2 columns; 1200px gives 2.56, also 2.
                // Before layout the width is 0, which gives 0
                // and is clamped below.
                var span = Math.floor((classListView.width - classListView.paddingLeft - classListView.paddingRight) * 1.0 / itemWidth).toInt()
                if (span < 1) {
                    span = 1
                }
                // The span is fixed once per view creation; later width changes do not recompute
                // it.
                val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(mContext, span)

                classListView.layoutManager = mLayoutManager
            }
        })

        // The callbacks are assigned before the adapter is attached, so rows bound from the first
        // submitted list already have them.
        historyClassListAdapter = HistoryClassListAdapter()
        historyClassListAdapter.onFavorite = FavoriteToggleAction(this)
        historyClassListAdapter.onItemClick = OpenPlayerAction(historyClassListAdapter, this)
        historyClassListAdapter.onMenuClick = EvaluateMenuAction(this)

        classListView.adapter = historyClassListAdapter


        // Starts in the empty state with a count of 0; the total observer switches to content once
        // a positive count arrives.
        tvTotalCount.text = getString(R.string.lc_history_total, 0)
        stateLayout.showEmpty(R.string.lc_no_history_classes)
    }

    /**
     * The same popup and views serve every row. For that reason, every call rebinds all click
     * listeners to this record and position, then sets each item's visibility by role, sizes the
     * popup, and shows it next to the anchor.
     */
    internal fun showMenuPopup(anchor: View, position: Int, record: HistoryClassEntity.RsBean) {
        if (menuPopup == null) {
            val popup = PopupWindow(context)
            popup.contentView = initMenuContentView()
            popup.width = Res.dp2px(context, 60f)
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.isOutsideTouchable = true
            popup.elevation = 8f
            popup.isFocusable = true
            popup.setClippingEnabled(false)
            popup.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bg_radius_8dp, null))
            menuPopup = popup
        }

        topImage.setOnClickListener { menuPopup?.dismiss() }

        // Opens the add-point screen with a URL built from the record's fileId. The ADD_POINT
        // branch of onActivityResult expects "record" and "position" back, so those are passed in
        // here.
        tvDadian.setOnClickListener {
            menuPopup?.dismiss()
            val intent = Intent(context, NavgationActivity::class.java)
            intent.putExtra(NavgationActivity.ID, R.id.fragment_add_point)
            intent.putExtra("url", SingleUrlGetter.addPoint(record.fileId))
            intent.putExtra("record", record)
            intent.putExtra("position", position)
            startActivityForResult(intent, ADD_POINT)
        }

        // An already uploaded record gets a grey upload item with no click listener, so tapping it
        // does nothing.
        if (record.isUploadToOrg) {
            tvUpload.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
            tvUpload.setOnClickListener(null)
        } else {
            tvUpload.setTextColor(resources.getColor(R.color.className_valid, null))
            tvUpload.setOnClickListener {
                menuPopup?.dismiss()
                // This dialog goes on childFragmentManager, while share and edit use
                // parentFragmentManager. The UPLOAD_DIALOG branch of onActivityResult reads
                // "position" and "record" for it.
                uploadLabelFragment = UploadLabelDialogFragment.getInstance(position, record)
                uploadLabelFragment?.show(this.childFragmentManager, "historyClass")
            }
        }

        tvShare.setOnClickListener {
            menuPopup?.dismiss()
            classShareDialogFragment = ClassShareDialogFragment.getInstance(record)
            classShareDialogFragment?.show(this.parentFragmentManager, "historyClass")
        }

        // Started without a request code, so returning from the report screen changes nothing in
        // the list.
        tvReport.setOnClickListener {
            menuPopup?.dismiss()
            val intent = Intent(activity, fragmentContainer::class.java)
            intent.putExtra("no_title_bar", true)
            intent.putExtra("fragment_content", "test_reporter")
            intent.putExtra("recordName", record.shortDesc)
            intent.putExtra("recordId", record._id)
            intent.putExtra("createTime", record.createTime)
            intent.putExtra("duration", record.getDuration())
            startActivity(intent)
        }

        // Both listener objects capture the current record, and the evaluate one also the
        // position; because they are rebuilt on each call, they never point at a previously opened
        // row.
        tvWriting.setOnClickListener(BlackboardStatusClickListener(this, record))
        tvEvaluate.setOnClickListener(EvaluateClickListener(this, record, position))

        tvEdit.setOnClickListener {
            menuPopup?.dismiss()
            classEditFragment = ClassEditDialogFragment.getInstance(position, record)
            // Registers this fragment as the target under EDIT_DIALOG, the request code handled by
            // the edit branch of onActivityResult.
            classEditFragment?.setTargetFragment(this, EDIT_DIALOG)

            classEditFragment?.show(this.parentFragmentManager, "ClassEdit")
        }

        // The assistant role is checked before the teacher role, so a user flagged as both gets
        // the assistant layout, which shows edit and hides add-point, upload and share. A teacher
        // sees add-point only when the record's duration is above 0, sees upload and edit, and
        // sees share unless isOpenShareDisabled is set. Every other user sees none of these four.
        // Report and evaluate visibility is never changed here.
        if (AppLike.getAppLike().isAssistant) {
            tvDadian.visibility = View.GONE
            tvUpload.visibility = View.GONE
            tvEdit.visibility = View.VISIBLE
            tvShare.visibility = View.GONE
        } else if (AppLike.getAppLike().isTeacher) {
            if (record.getDuration() > 0) {
                tvDadian.visibility = View.VISIBLE
            } else {
                tvDadian.visibility = View.GONE
            }
            tvUpload.visibility = View.VISIBLE
            tvEdit.visibility = View.VISIBLE
            if (!AppLike.getAppLike().isOpenShareDisabled) {
                tvShare.visibility = View.VISIBLE
            } else {
                tvShare.visibility = View.GONE
            }
        } else {
            tvDadian.visibility = View.GONE
            tvUpload.visibility = View.GONE
            tvEdit.visibility = View.GONE
            tvShare.visibility = View.GONE
        }
        tvWriting.visibility = View.VISIBLE


        menuPopup?.contentView?.let {
            // Measuring with UNSPECIFIED gives the content's natural height, not one limited by
            // the screen.
            it.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            menuPopup?.height = it.measuredHeight
        }

        menuPopup?.contentView?.let {
            it.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        }
        // Caps the popup at 240dp, and the scrollView in the layout scrolls the rest. For example,
        // content that is naturally 300dp tall gets a 240dp popup. If there is no content view,
        // the fallback -2 equals WRAP_CONTENT, and min(-2, cap) stays -2.
        menuPopup?.height = Math.min(menuPopup?.contentView?.measuredHeight ?: -2, Res.dp2px(context, 240f))

        Log.d(TAG, "showMenuPopup: menuPopup height: ${menuPopup?.height}")

        menuPopup?.let {
            val showing = it.isShowing

            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            // Places the popup's top-left corner 10dp left of and above the anchor's screen
            // position, so it overlaps the anchor. Clipping was disabled at build time, so the
            // popup may extend past the screen edge.
            val left = location[0] - Res.dp2px(context, 10f)
            val top = location[1] - Res.dp2px(context, 10f)

            menuPopup?.showAtLocation(anchor, Gravity.START or Gravity.TOP, left, top)

            // Resets the scroll position, because the reused popup would otherwise open where the
            // previous row's menu was left.
            menuPopup?.contentView?.findViewById<ScrollView>(R.id.scrollView)?.scrollTo(0, 0)
        }
    }

    /**
     * First resets the item to the default text and color, since the shared view may still show a
     * previous row's state. Codes 5001 and 5003 grey it out, and any code other than these and 0
     * keeps the default. For code 0 with roleType 2, a non-empty rs list shows "evaluated", and
     * otherwise a record older than a week is greyed. For other roles, the checks run in order:
     * isEvaluated, then older than a week, then zero listeners. Only the look changes here; the
     * click listener is set in showMenuPopup.
     */
    internal fun updateEvaluateState(record: HistoryClassEntity.RsBean) {
        tvEvaluate.setText(R.string.bb_evaluate)
        tvEvaluate.setTextColor(resources.getColor(R.color.className_valid, null))
        when (record.evaluateCode) {
            5001,
            5003 ->
                tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
            0 -> {
                // 7*24*3600*1000 = 604,800,000 ms, which fits in Int. A record created 8 days ago,
                // not evaluated and with roleType other than 2, is therefore greyed.
                val moreThanOneWeek = System.currentTimeMillis() - record.createTime > (7 * 24 * 3600 * 1000)
                if (record.evaluateInfo.roleType == 2) {
                    val rsList = record.evaluateInfo.rs
                    if (rsList.isNotEmpty()) {
                        tvEvaluate.setText(R.string.bb_evaluated)
                    } else if (moreThanOneWeek) {
                        tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
                    }
                } else if (record.isEvaluated) {
                    tvEvaluate.setText(R.string.bb_evaluated)
                } else if (moreThanOneWeek) {
                    tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
                } else if (record.getListenerCount() == 0) {
                    tvEvaluate.setTextColor(resources.getColor(R.color.color_FFCCCCCC, null))
                }
            }
        }
    }

    /**
     * Builds the same URL and payload for two routes. When showList is true, it opens a
     * full-screen NavgationActivity page; otherwise, the default, it shows an
     * EvaluateDialogFragment that targets this fragment. Both routes use EVALUATE, so both results
     * end in the same branch of onActivityResult.
     */
    internal fun toEvaluate(evaluateStatus: Int, record: HistoryClassEntity.RsBean, position: Int,
                            liveInfo: List<LiveInfoEntity>?, showList: Boolean = false) {
        if (showList) {
            val intent = Intent(context, NavgationActivity::class.java)
            intent.putExtra(NavgationActivity.ID, R.id.fragment_evaluate)
            intent.putExtra("url", SingleUrlGetter.evaluateUrl(evaluateStatus, record, liveInfo))
            intent.putExtra("info", record.evaluateInfo)
            intent.putExtra("record", record)
            intent.putExtra("position", position)
            startActivityForResult(intent, EVALUATE)
        } else {
            val fragment = EvaluateDialogFragment()
            val args = Bundle()
            args.putString("url", SingleUrlGetter.evaluateUrl(evaluateStatus, record, liveInfo))
            args.putSerializable("info", record.evaluateInfo)
            args.putSerializable("record", record)
            args.putInt("position", position)
            fragment.arguments = args
            fragment.setTargetFragment(this, EVALUATE)
            fragment.show(parentFragmentManager, "Evaluate")
        }
    }

    private fun initMenuContentView(): View {
        // Inflating with a null parent ignores the root's XML layout size; the popup width and
        // height are set explicitly in showMenuPopup instead.
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_history_menu, null)
        topImage = contentView.findViewById(R.id.topImage)
        tvDadian = contentView.findViewById(R.id.tvDadian)
        tvUpload = contentView.findViewById(R.id.tvUpload)
        tvShare = contentView.findViewById(R.id.tvShare)
        tvReport = contentView.findViewById(R.id.tvReport)
        tvWriting = contentView.findViewById(R.id.tvWriting)
        tvEvaluate = contentView.findViewById(R.id.tvEvaluate)
        tvEdit = contentView.findViewById(R.id.tvEdit)
        return contentView
    }

    /**
     * The observers bind to viewLifecycleOwner, so they are dropped when the view is destroyed,
     * and a recreated view registers a fresh set instead of adding to the old one.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        refreshLayout.setOnRefreshListener {
            historyViewModel.refresh()
        }

        tvDuration.setOnClickListener {
            showDurationPopup()
        }

        tvStartTime.setOnClickListener {
            showStartTimePopup()
        }

        tvEndTime.setOnClickListener {
            showEndTimePopup()
        }

        historyViewModel.total.observe(viewLifecycleOwner, Observer<Int> { t ->
            tvTotalCount.text = getString(R.string.lc_history_total, t)
            // Any count of 0 or below shows the empty state; only a positive count reveals the
            // list.
            if (t <= 0) {
                stateLayout.showEmpty(R.string.lc_no_history_classes)
                return@Observer
            }
            stateLayout.showContent()
        })

        historyViewModel.loadState.observe(viewLifecycleOwner, LoadStateObserver)

        // The swipe gesture turns the spinner on by itself, but it is turned off only when the
        // view model emits false.
        historyViewModel.refreshing.observe(viewLifecycleOwner, Observer<Boolean> { t ->
            refreshLayout.isRefreshing = t
        })

        // Maps 0 to today, 1 to week and 3 to custom. Type 2, which onResume selects by default,
        // and any other value fall into the month label.
        historyViewModel.durationType.observe(viewLifecycleOwner, Observer<Int> { type ->
            val res = when (type) {
                0 -> R.string.lc_duration_today
                1 -> R.string.lc_duration_week
                3 -> R.string.lc_duration_custom
                else -> R.string.lc_duration_month
            }
            tvDuration.text = getString(res)
            durationListAdapter?.selectedDuration = type
            if (type != 3) {
                customDurationLayout.visibility = View.GONE
            } else {
                customDurationLayout.visibility = View.VISIBLE
            }
        })

        // A null value means no date is chosen yet and shows the prompt. Otherwise, the
        // millisecond value is formatted as yyyy-MM-dd in the device's default time zone.
        historyViewModel.startTime.observe(viewLifecycleOwner, Observer<Long> { t ->
            t?.let {
                tvStartTime.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
            } ?: kotlin.run {
                tvStartTime.setText(R.string.lc_select_start_date)
            }
        })

        historyViewModel.endTime.observe(viewLifecycleOwner, Observer<Long> { t ->
            t?.let {
                tvEndTime.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
            } ?: kotlin.run {
                tvEndTime.setText(R.string.lc_select_end_date)
            }
        })

        // Each new PagedList replaces the adapter's list wholesale.
        historyViewModel.recordPagedList.observe(viewLifecycleOwner, Observer<PagedList<HistoryClassEntity.RsBean>> { t ->
            historyClassListAdapter.submitList(t)
        })
    }

    override fun onResume() {
        super.onResume()
        // Selects the default type only when none is set yet, so coming back to the fragment keeps
        // the user's choice. onResume runs after onActivityCreated, so the observers already see
        // this first selection.
        if (historyViewModel.durationType.value == null) {
            historyViewModel.selectDurationType(2)
        }
    }

    /**
     * The text turns dark while the picker is open. On dismiss, it stays dark only if the view
     * model holds a start time, and goes grey otherwise. The popup opens 8dp below the field.
     */
    private fun showStartTimePopup() {
        if (startTimePopup == null) {
            val popup = PopupWindow(context)
            val datePicker = MyDatePicker(requireContext())
            datePicker.setOnCalendarChangedListener(StartTimeChangedListener(this))

            popup.contentView = datePicker
            popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.isOutsideTouchable = true
            popup.elevation = 18f
            popup.isFocusable = true
            popup.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bg_radius_8dp, null))

            popup.setOnDismissListener {
                if (historyViewModel.startTime.value == null) {
                    tvStartTime.setTextColor(resources.getColor(R.color.color_cccccc, null))
                } else {
                    tvStartTime.setTextColor(resources.getColor(R.color.color_666666, null))
                }
            }

            startTimePopup = popup
        }
        startTimePopup?.showAsDropDown(tvStartTime, 0, Res.dp2px(context, 8f))
        tvStartTime.setTextColor(resources.getColor(R.color.color_666666, null))
    }

    /**
     * Works the same as showStartTimePopup, but against endTime and tvEndTime.
     */
    private fun showEndTimePopup() {
        if (endTimePopup == null) {
            val popup = PopupWindow(context)
            val datePicker = MyDatePicker(requireContext())
            datePicker.setOnCalendarChangedListener(EndTimeChangedListener(this))

            popup.contentView = datePicker
            popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.isOutsideTouchable = true
            popup.elevation = 18f
            popup.isFocusable = true
            popup.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bg_radius_8dp, null))

            popup.setOnDismissListener {
                if (historyViewModel.endTime.value == null) {
                    tvEndTime.setTextColor(resources.getColor(R.color.color_cccccc, null))
                } else {
                    tvEndTime.setTextColor(resources.getColor(R.color.color_666666, null))
                }
            }

            endTimePopup = popup
        }
        endTimePopup?.showAsDropDown(tvEndTime, 0, Res.dp2px(context, 8f))
        tvEndTime.setTextColor(resources.getColor(R.color.color_666666, null))
    }

    /**
     * The chevron points up while the list is open and is flipped back down by the dismiss
     * listener. DurationSelectedAction receives the popup together with the fragment.
     */
    private fun showDurationPopup() {
        if (durationPopup == null) {
            val popup = PopupWindow(context)
            val popupView = LayoutInflater.from(context).inflate(R.layout.pop_history_duration, null)
            val recyclerView = popupView.findViewById<RecyclerView>(R.id.durationList)
            recyclerView.layoutManager = LinearLayoutManager(context)
            durationListAdapter = DurationListAdapter()
            durationListAdapter?.onSelect = DurationSelectedAction(popup, this)
            recyclerView.adapter = durationListAdapter
            durationListView = recyclerView
            popup.contentView = popupView
            popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.isOutsideTouchable = true
            popup.elevation = 18f
            popup.isFocusable = true
            popup.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bg_radius_8dp, null))

            popup.setOnDismissListener {
                tvDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevrondown2, 0)
            }

            durationPopup = popup
        }
        tvDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevronup2, 0)
        durationPopup?.showAsDropDown(tvDuration, 0, 0)
    }

    /**
     * Any open popup is dismissed here when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Only popups that are showing are dismissed; the PopupWindow objects stay in their fields
        // and are reused if the view is created again.
        if (durationPopup?.isShowing == true) {
            durationPopup?.dismiss()
        }
        if (menuPopup?.isShowing == true) {
            menuPopup?.dismiss()
        }
        if (startTimePopup?.isShowing == true) {
            startTimePopup?.dismiss()
        }
        if (endTimePopup?.isShowing == true) {
            endTimePopup?.dismiss()
        }
    }


    /**
     * Handles results both from activities started for a result and from dialogs that target this
     * fragment, told apart only by requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.w(TAG, "onActivityResult: $requestCode $data")
        when (requestCode) {
            UPLOAD_DIALOG -> {
                // The upload flag is patched from the returned record whatever the result code is;
                // the success tip appears only on RESULT_OK.
                val position = data?.getIntExtra("position", -1)
                val record = data?.getSerializableExtra("record") as HistoryClassEntity.RsBean?
                record?.let { historyClassListAdapter.updateForUploadFlag(position, it) }
                if (resultCode == Activity.RESULT_OK) {
                    TipsDialogFragment.newInstance(getString(R.string.lc_upload_success))
                            .show(parentFragmentManager, "upload")
                }
            }
            ADD_POINT, EDIT_DIALOG, EVALUATE -> {
                // A missing "position" becomes -1. If no "record" extra is present, nothing is
                // refreshed.
                val position = data?.getIntExtra("position", -1) ?: -1
                data?.getSerializableExtra("record")?.let {
                    val record = it as HistoryClassEntity.RsBean
                    // Inside the callback, it is the value refreshRecord delivers, not the
                    // serialized record above. The adapter update is chosen by request code: AI
                    // status for ADD_POINT, edited fields for EDIT_DIALOG, evaluate status for
                    // EVALUATE.
                    historyViewModel.refreshRecord(position, record) {
                        Log.d(TAG, "onActivityResult: $it")
                        when (requestCode) {
                            ADD_POINT -> historyClassListAdapter.updateAiStatus(it)
                            EDIT_DIALOG -> historyClassListAdapter.updateRecordAfterEdited(position, it)
                            EVALUATE -> {
                                // The success toast appears only when the caller set "isEvaluated"
                                // to true; the row is updated either way.
                                if (data?.getBooleanExtra("isEvaluated", false) == true) {
                                    showToastDialog(R.string.evaluate_success)
                                }
                                historyClassListAdapter.updateEvaluateStatus(position, it)
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }

    }

    /**
     * One ToastDialog is created lazily and reused. Its message and info type are reset before
     * each show, and infoType defaults to 0.
     */
    internal fun showToastDialog(message: Int, infoType: Int = 0) {
        if (toastDialog == null) {
            toastDialog = ToastDialog(context)
        }
        toastDialog?.setMessage(message)?.setInfoType(infoType)?.show()
    }

    /**
     * Returned as a literal instead of a string resource, so it does not follow the device locale.
     */
    override fun getName(): String {
        return "历史课堂"
    }

    /**
     * These request codes are passed to startActivityForResult and setTargetFragment, and
     * onActivityResult switches on them, so each must stay distinct. TAG is used only for logging.
     */
    companion object {
        private const val TAG = "HistoryClass"
        const val SHARE_DIALOG = 10000
        const val UPLOAD_DIALOG = 10001
        const val ADD_POINT = 10002
        const val EDIT_DIALOG = 10003
        const val EVALUATE = 10004
    }

}
