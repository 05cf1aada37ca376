/*
 * Shows a class's question-and-answer list and lets the user filter it by answer status, search it
 * by keyword with a search history, open, play, quote or delete a question, and start a new one.
 * onViewCreated wires the views and observes three QaViewModel LiveData streams: the list, a state
 * handle, and the history. It calls loadData last. Later refreshes from broadcasts, filters,
 * pull-to-refresh and deletion all go through loadOrSearchQa, which searches when the box has text
 * and otherwise resets and reloads. The shared state is mStatus, mIsSearch and mQaList, which both
 * the list adapter path and the DeckView callback read. On a phone used by a teacher, a DeckView
 * loads all unanswered questions in one request and replaces the paged list.
 */
package com.briretix.student.lib.classfunction.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.appeaser.deckview.views.DeckChildView
import com.appeaser.deckview.views.DeckView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.StudyCenterActivity
import com.briretix.student.lib.activity.WebWrapper
import com.briretix.student.lib.activity.ask
import com.briretix.student.lib.activity.qaDetail
import com.briretix.student.lib.adapter.qaListAdapterNew
import com.briretix.student.lib.base.ContentHandle
import com.briretix.student.lib.base.DefalutHandle
import com.briretix.student.lib.base.EmptyHandle
import com.briretix.student.lib.base.ErrorHandle
import com.briretix.student.lib.base.LoadingHandle
import com.briretix.student.lib.base.NetWorkErrorHandle
import com.briretix.student.lib.classfunction.adapter.SeacherHistoryAdapter
import com.briretix.student.lib.classfunction.logic.ClassGroupViewModel
import com.briretix.student.lib.classfunction.logic.QaViewModel
import com.briretix.student.lib.classfunction.util.ClassUtil
import com.briretix.student.lib.classfunction.view.ClassNotStartDialog
import com.briretix.student.lib.classfunction.view.QaOperationDialog
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.SingleUrlGetter
import com.briretix.student.lib.model.QAListEntity
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.service.DataService
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.confirmDialog
import com.briretix.student.lib.view.state.StateLayout

import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date

import org.apache.log4j.Logger
import org.json.JSONObject

/**
 * 班级问答页面，支持筛选和搜索问题
 */
class QuestionFragment : BaseFragment(), View.OnClickListener, DeckChildView.Listenner,
    AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
    PullToRefreshBase.OnLastItemVisibleListener {

    var logger: Logger = Logger.getLogger(QuestionFragment::class.java)
    /**
     * Filled in onCreate from the "class_message" argument; most methods dereference it with !!,
     * so the fragment must be created with that argument.
     */
    private var entity: TeacherGroupEntity? = null// 当前班级
    /*-------------new qa-------------*/
    var deckViewNew: DeckView<QAListEntity>? = null
    /**
     * 由PullToRefreshView + ListView组成的问题列表
     */
    var mLvQa: PullToRefreshListView? = null
    /**
     * 状态布局
     */
    lateinit var mSlLayout: StateLayout
    /**
     * 状态标识，全部，已答，未答
     */
    var mStatus: Int = 0
    /**
     * Built in initDeckViewNew; the DeckView pulls its items and child bindings through this
     * callback.
     */
    var deckViewCbNew: DeckView.Callback<QAListEntity>? = null
    /**
     * Paged list adapter; onLastItemVisible derives the next page offset from the size of its
     * data.
     */
    var adapterNew: qaListAdapterNew? = null

    /**
     * Used only to check class validity, with a hint, before the ask screen opens.
     */
    val mClassGroupViewModel : ClassGroupViewModel by lazy { ClassGroupViewModel() }

    // 搜索
    var mSearchAdapter: SeacherHistoryAdapter? = null

    /**
     * Id of the highlighted filter view. onViewCreated applies it again through setSelectId, so a
     * recreated view gets the same highlight back.
     */
    var mSelectId = R.id.tv_all_qa

    /**
     * 老师端刷新问题的广播
     */
    val ACTION_REFRESH_QA = "refresh_teacher_qa"

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun getName(): String {
        return "新问题"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument casts to null and the !! on the next line then throws; the validity
        // result is also written to the global AppLike.isClassValid.
        entity = arguments?.getSerializable("class_message") as TeacherGroupEntity?
        AppLike.isClassValid = entity!!.isValid()
    }

    // 临时缓存qa讨论数据
    var qaListEntity: QAListEntity? = null
    var qaListEntityList: ArrayList<QAListEntity>? = null

    // ==== searcher ====
    var mRvHistory: RecyclerView? = null
    var mEtSearch: EditText? = null
    var mClSearchHistory: View? = null
    var mIvHistoryClear: ImageView? = null // 历史记录删除按钮
    var mIvSearchEtDel: View? = null // 输入框搜搜
    /**
     * Set after searchQa issues a request and cleared when search is cancelled or the text is
     * emptied. It picks the empty-state image and blocks load-more while a search result is shown.
     */
    var mIsSearch: Boolean = false

    // ==== end ====

    // ============================================== Entry ==================================================================================

    private fun showData() {
        // Copies DataService's cached new-question list, then reverses it so the last stored item
        // comes first.
        qaListEntityList = ArrayList(DataService.getService().dataNewQ)
        Collections.reverse(qaListEntityList)
        deckViewNew?.notifyDataSetChanged()
        showContent(qaListEntityList!!.size != 0)
    }

    var recv: BroadcastReceiver? = null

    fun initBroadcaset() {
        // Only three of the registered actions trigger a reload; the others reach this receiver
        // and fall through the when without effect.
        recv = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                when (action) {
                    "get_qa_success", "get_qa_detail", "qa_quote_success" -> {
                        loadOrSearchQa()
                    }
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("action show news tutor")
        filter.addAction("get_question")
        filter.addAction("deal_qa_error_stu_list")
        filter.addAction(ACTION_REFRESH_QA)
        filter.addAction("hide_qa")
        filter.addAction("hide_qa_fail")
        filter.addAction("qa_quote_success")
        filter.addAction("get_qa_detail")
        filter.addAction("get_qa_success")
        // The app's permission token is passed as the broadcast permission, so only senders that
        // hold it are delivered to this receiver.
        context?.registerReceiver(recv, filter, appLike.permissionToken, null)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        if (recv != null) {
            // Pairs with the registration made in onViewCreated; each new view registers a fresh
            // receiver.
            context!!.unregisterReceiver(recv)
        }
        super.onDestroyView()
    }

    var popWindow: PopupWindow? = null

    override fun onPause() {
        // Closes the pad delete popup so it does not stay on screen after the fragment pauses.
        if (popWindow != null) {
            if (popWindow!!.isShowing) {
                popWindow?.dismiss()
            }
        }
        super.onPause()
    }

    /**
     * true shows the list state and hides mFlLayout; false shows the empty state on a light gray
     * background. The DeckView visibility follows the same flag.
     */
    private fun showContent(has: Boolean) {
        if (has) {
            mFlLayout?.visibility = View.GONE
            mSlLayout.showContent()
        } else {
            mFlLayout?.visibility = View.VISIBLE
            mSlLayout.showEmpty(R.string.empty_tutor_t)
            mSlLayout.getmEmptyView().setBackgroundColor(Color.parseColor("#F9FAFB"))
        }
        deckViewNew?.setVisibility(if (has) View.VISIBLE else View.GONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_question_class, container, false)
    }

    /**
     * 错误布局
     */
    var no_content: View? = null
    /**
     * 全局错误布局
     */
    var mFlLayout: FrameLayout? = null

    /**
     * Order matters: initDeckViewNew reads view!!, so it must run after the view exists. loadData
     * runs last, after the adapters and observers are in place to receive its results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBroadcaset()
        // 状态布局
        mSlLayout = view.findViewById<View>(R.id.sl_error) as StateLayout
        mSlLayout.setEmptyImage(R.drawable.bg_homework_empty)
        // 搜索框
        mEtSearch = view.findViewById(R.id.et_search)
        mEtSearch?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Makes the search box non-focusable and hides the keyboard, so the box does not take
        // focus when the screen opens.
        cancleSearch()

        mClSearchHistory = view.findViewById(R.id.cl_search_history)
        mClSearchHistory?.visibility = View.GONE
        mIvSearchEtDel = view.findViewById(R.id.iv_search_del)
        mIvSearchEtDel?.setOnClickListener(this)

        // 判断该班级是否有效 ，新增一个ll_ask_qa 中的透明度；
        //1.无效班级（班级结束时间小于系统当前时间或者班级开始时间大于系统当前时间）该控件置为灰色；
        //2.非无效班级，控件为正常显示
        val qaLayout: View? = view.findViewById(R.id.ll_ask_qa)
        qaLayout?.setOnClickListener(this)
        // The class is outside its time window if it ends before now or starts after now; only the
        // pad build dims the ask entry to half opacity in that case.
        if (ClassUtil.classEndTime(entity!!) < System.currentTimeMillis() ||
            ClassUtil.classStartTime(entity!!) > System.currentTimeMillis()) {
            if (appLike.isPad) {
                qaLayout?.alpha = 0.5f
            }
        }

        val searchDel = view.findViewById<View>(R.id.iv_search_del)
        searchDel?.setOnClickListener(this)
        val tvCancle: View? = view.findViewById(R.id.tv_cancel)
        tvCancle?.setOnClickListener(this)

        // 点击搜索区域 直接隐藏当前搜索
        val clSearch = view.findViewById<View>(R.id.cl_search)
        clSearch.setOnClickListener(this)
        // Stays unclickable until the search box gains focus; the focus listener switches it on
        // and off.
        clSearch.isClickable = false
        // 历史记录
        mRvHistory = view.findViewById(R.id.rv_search)
        if (mRvHistory != null) {
            // Flexbox wraps the history entries into rows aligned to the start.
            val linearLayoutManager = FlexboxLayoutManager(mRvHistory!!.context)
            linearLayoutManager.justifyContent = JustifyContent.FLEX_START
            mRvHistory!!.layoutManager = linearLayoutManager
            mSearchAdapter = SeacherHistoryAdapter()
            mRvHistory!!.adapter = mSearchAdapter
        }
        // Tapping a history entry fills the box and searches at once. The setText also fires the
        // text watcher's non-empty branch.
        mSearchAdapter?.mItemClickListener = (object : SeacherHistoryAdapter.OnItemClickListener {
            override fun onItemClick(v: View, content: String) {
                mEtSearch?.setText(content)
                // 直接搜索
                searchQa(content)
            }
        })
        /*-------------new qa-------------*/
        mLvQa = view.findViewById(R.id.lv_qa)
        if (mLvQa != null) {
            adapterNew = qaListAdapterNew(mLvQa!!.context)
            // The adapter receives the class validity, and the fragment handles the quote, reply
            // and play callbacks of each row.
            adapterNew!!.setValid(entity!!.isValid())
            adapterNew?.setListener(this)
            mLvQa!!.setAdapter(adapterNew)
            mLvQa!!.setOnItemClickListener(this)
            mLvQa!!.setOnRefreshListener(this)
            mLvQa!!.setOnLastItemVisibleListener(this)
        }

        // Teachers never see the ask entry.
        if (appLike.isTeacher) {
            qaLayout?.visibility = View.GONE
        }

        initDeckViewNew()

        // Each list emission ends the pull-to-refresh spinner before the rows are replaced.
        mQaViewModel.mQaList.observe(viewLifecycleOwner, Observer<List<QAListEntity>> { t ->
            mLvQa?.onRefreshComplete()
            showQAList(t)
        })
        // Maps the view model's state handle onto the state layout. Both error handles only stop
        // the refresh spinner and leave the current view as it is.
        mQaViewModel.mErrorHandler.observe(viewLifecycleOwner, Observer<DefalutHandle>{ handle ->
            when (handle) {
                is LoadingHandle -> {
                    mSlLayout.showLoading()
                }
                is EmptyHandle -> {
                    // A search with no results shows the search-empty image; an empty plain list
                    // shows the homework image.
                    if (mIsSearch) {
                        mSlLayout.setEmptyImage(R.drawable.bg_search_empty)
                    } else {
                        mSlLayout.setEmptyImage(R.drawable.bg_homework_empty)
                    }
                    mSlLayout.showEmpty(handle.msg)
                    mSlLayout.getmEmptyView()
                        .setBackgroundColor(Color.parseColor("#F9FAFB"))
                    mLvQa?.onRefreshComplete()
                    mLvQa?.visibility = View.GONE
                }
                is ContentHandle -> {
                    mLvQa?.visibility = View.VISIBLE
                    mSlLayout.showContent()
                    mLvQa?.onRefreshComplete()
                }
                is NetWorkErrorHandle -> {
                    mLvQa?.onRefreshComplete()
                }
                is ErrorHandle -> {
                    mLvQa?.onRefreshComplete()
                }
            }
        })
        // Pushes history updates, such as the result of clearing, into the history panel and the
        // clear button.
        mQaViewModel.mQaHistory.observe(viewLifecycleOwner, Observer<List<String>>{ list ->
            mSearchAdapter?.setData(list)
            showOrHideHistoryClear(list)
        })
        // listener
        mEtSearch?.setOnClickListener(this)
        mEtSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Emptying the box, by typing or by the delete button's setText(""), leaves search
            // mode and reloads the unfiltered list.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        mIvSearchEtDel?.visibility = View.VISIBLE
                    } else {
                        mIvSearchEtDel?.visibility = View.GONE
                        // 点击X 清除所有内容
                        mIsSearch = false
                        loadData()
                    }
                }
            }
        })
        // Gaining focus opens the history panel, makes the overlay clickable and loads the
        // history; losing focus reverses this and also hides the cancel button.
        mEtSearch?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                Res.focusShowKeyboard(context)
                val searchFunction = view.findViewById<View>(R.id.cl_search_function)
                searchFunction.isSelected = true
                // 显示搜索记录
                mClSearchHistory?.visibility = View.VISIBLE
                view.findViewById<View>(R.id.cl_search)?.isClickable = true
                // 请求历史记录
                loadHistoryData()
            } else {
                // 隐藏搜索记录
                mClSearchHistory?.visibility = View.GONE
                view.findViewById<View>(R.id.tv_cancel)?.visibility = View.GONE
                view.findViewById<View>(R.id.cl_search)?.isClickable = false
            }
            mClSearchHistory?.isSelected = hasFocus
        }
        // Returning true consumes the IME search action, so the keyboard does not run its default
        // handling.
        mEtSearch?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索点击
                loadOrSearchQa()
                true
            } else {
                false
            }
        }

        mIvHistoryClear = view.findViewById(R.id.iv_history_clear)
        mIvHistoryClear?.setOnClickListener(this)

        // 筛选
        view.findViewById<View>(R.id.tv_all_qa)?.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_qaed)?.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_unqa)?.setOnClickListener(this)
        // Applies the remembered filter highlight to the new views.
        setSelectId(mSelectId)

        // Deck mode hides the paged list and the whole search layer.
        if (isDeckViewNeed()) {
            deckViewNew?.setVisibility(View.VISIBLE)
            mLvQa?.setVisibility(View.GONE)
            // 隐藏搜索层
            view.findViewById<View>(R.id.cl_search)?.setVisibility(View.GONE)
        }

        // 去掉老问题搜索 功能
        if (!appLike.isPad) {
            if (appLike.isTeacher) {
                val iv = view.findViewById<View>(R.id.cl_search_function)
                iv.visibility = View.GONE
            } else if (appLike.isAssistant) {
                val iv = view.findViewById<View>(R.id.cl_search_function)
                iv.visibility = View.GONE
            }

        }
        // data
        loadData()
    }

    /**
     * Example: the text "math" gives searchQa("math"); an empty box cancels search mode and
     * reloads page one with the current filter.
     */
    internal fun loadOrSearchQa() {
        val serchStr = mEtSearch?.text.toString()
        // 非空字符串直接搜索
        if (!TextUtils.isEmpty(serchStr)) {
            searchQa(serchStr)
        } else {
            cancleSearch()
            mIsSearch = false
            loadData()
        }
    }

    /**
     * Always requests the first page of 10 with the current status filter. mIsSearch is set after
     * the request, in time for the empty-state observer.
     */
    private fun searchQa(content: String) {
        if (entity != null) {
            cancleSearch()
            mQaViewModel.searchQa(0, 10, mStatus, entity?.id, content)
            mIsSearch = true
        }
    }

    /**
     * 请求历史搜索记录
     */
    private fun loadHistoryData() {
        // Reads the history synchronously, so the panel fills as soon as focus arrives.
        val history = mQaViewModel.getSearchHistory()
        mSearchAdapter?.setData(history)
        showOrHideHistoryClear(history)
    }

    private fun showOrHideHistoryClear(historys: List<String>?) {
        if (historys?.isNotEmpty() == true) {
            mIvHistoryClear?.visibility = View.VISIBLE
        } else {
            mIvHistoryClear?.visibility = View.GONE
        }
    }

    /**
     * Clears all three filter views, then selects the one given, so exactly one stays highlighted.
     */
    private fun setSelectId(id: Int) {
        view?.findViewById<View>(R.id.tv_all_qa)?.isSelected = false
        view?.findViewById<View>(R.id.tv_qaed)?.isSelected = false
        view?.findViewById<View>(R.id.tv_unqa)?.isSelected = false
        view?.findViewById<View>(id)?.isSelected = true
        mSelectId = id
    }

    /*---- 提问按钮 ----*/
    private fun goToQuestionActivity() {
        // Passes the class under the same "class_message" key that onCreate reads.
        val questionIntent = Intent(context, ask::class.java)
        questionIntent.putExtra("class_message", entity as Serializable?)
        startActivity(questionIntent)
    }

    /**
     * 当前 qa 列表
     */
    var mQaList = mutableListOf<QAListEntity>()

    /**
     * A null emission is ignored. Otherwise mQaList's contents are replaced in place, so every
     * emission counts as the whole list to show, and the deck callback keeps reading the same list
     * object.
     */
    private fun showQAList(qaList: List<QAListEntity>?) {
        if(qaList==null){
            return
        }
        mQaList.clear()
        mQaList.addAll(qaList)
        if (isDeckViewNeed()) {
            deckViewNew?.notifyDataSetChanged()
        } else {
            adapterNew?.setData(mQaList)
            mLvQa?.onRefreshComplete()
        }
    }

    val mQaViewModel: QaViewModel by lazy {
        QaViewModel()
    }


    /**
     * Deck mode applies only to a teacher on a phone.
     */
    private fun isDeckViewNeed() = !appLike.isPad && appLike.isTeacher


    /**
     * 访问qalist 的数据
     */

    fun loadData() {
        if (entity != null) {
            // 是否显示DeckView
            if (isDeckViewNeed()) {
                // 一次性请求数据
                mStatus = 2
                mQaViewModel.loadDataQA(0, 999, mStatus, entity?.id)
            } else {
                mQaViewModel.loadDataQA(0, 10, mStatus, entity?.id)
            }
        }
    }


    fun initDeckViewNew() {
        // Needs the fragment view to exist; the result is cast to the item type without a check.
        deckViewNew = view!!.findViewById<View>(R.id.dv_qa) as DeckView<QAListEntity>?
        if (deckViewNew != null) {
            deckViewCbNew = object : DeckView.Callback<QAListEntity> {
                // Hands the DeckView a copy, so its changes never alter mQaList.
                override fun getData(): java.util.ArrayList<QAListEntity> {
                    val data = java.util.ArrayList<QAListEntity>()
                    data.addAll(mQaList)
                    return data
                }

                override fun loadViewData(
                    dcv: WeakReference<DeckChildView<QAListEntity>>,
                    item: QAListEntity
                ) {
                    // Each deck child reports its quote, reply and play taps back to this
                    // fragment.
                    dcv.get()!!.setListenner(this@QuestionFragment)
                    dcv.get()!!.onDataLoadedNew(item)
                }

                override fun unloadViewData(item: QAListEntity) {
                }

                override fun onViewDismissed(item: QAListEntity) {
                }

                override fun onNoViewsToDeck() {
                }

                override fun onItemClick(item: QAListEntity) {
                }
            }
            deckViewNew?.initialize(deckViewCbNew)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the overlay or cancel leaves search mode but keeps the typed text.
            R.id.cl_search, R.id.tv_cancel -> {
                cancleSearch()
                mIsSearch = false
            }
            R.id.et_search -> {
                // Undoes the non-focusable state set by cancleSearch. The focus change then runs
                // the focus listener, which shows the history.
                mEtSearch!!.isFocusable = true
                mEtSearch!!.isFocusableInTouchMode = true
                mEtSearch!!.requestFocus()
                mEtSearch!!.findFocus()
            }
            R.id.iv_history_clear -> {
                // The cleared history comes back through the mQaHistory observer.
                mQaViewModel.clearSearchHistory()
            }
            R.id.iv_search_del -> {
                // The empty text triggers the watcher, which reloads the plain list.
                mEtSearch?.setText("")
                // 直接隐藏搜索功能
                cancleSearch()
                mIsSearch = false
            }
            R.id.ll_ask_qa -> {
                // 班级已过期，提示无法提问
                if (ClassUtil.classEndTime(entity!!) < System.currentTimeMillis()) {

                    ClassNotStartDialog(context, Res.getDate(entity!!.activeStartMs),
                        context!!.getString(R.string.dialog_class_overdue_ask)).show()

                } else {
                    val classEntity = entity
                    if (classEntity != null) {
                        val ctx = context ?: return
                        if (mClassGroupViewModel.checkClassValidatyWithHint(ctx, classEntity)) {
                            goToQuestionActivity()
                        }
                    }
                }
            }
            R.id.more_image -> {
                // The row index comes from a tag set on the view and is used to look up mQaList,
                // which matches the adapter's data.
                val position = v.getTag(R.id.tag_position) as Int// 点击的问题位置
                val qaList = mQaList[position]
                if (appLike.isPad) {// 每问题添加 pad端删除功能
                    val inflater = LayoutInflater.from(context)
                    val contentView = inflater.inflate(R.layout.popup_delete, null)
                    popWindow = PopupWindow(contentView)
                    popWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    popWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    popWindow!!.isOutsideTouchable = true
                    popWindow!!.showAsDropDown(v)
                    // Tapping the popup content asks for confirmation before the thread id is
                    // hidden.
                    contentView.setOnClickListener { deleteConfirm(qaList.thread!!.id) }
                } else {
                    // 每问题添加 删除功能
                    val menuDialog = QaOperationDialog(context)
                    menuDialog.setLocationAndHeight(154)
                    menuDialog.setOnClickListener(View.OnClickListener { v ->
                        when (v.id) {
                            R.id.ll_delete_qa -> {
                                deleteConfirm(qaList.thread!!.id)
                            }
                        }
                    })
                    menuDialog.show()
                }
            }
            // setStatus reloads only when the value changes; the highlight updates in either case.
            R.id.tv_all_qa -> {// 全部
                setStatus(0)
                setSelectId(v.id)
            }
            R.id.tv_qaed -> {// 已答
                setStatus(1)
                setSelectId(v.id)
            }
            R.id.tv_unqa -> {// 未答
                setStatus(2)
                setSelectId(v.id)
            }
        }

    }

    /**
     * 删除问题
     */
    private fun deleteConfirm(qaId: Int) {
        // On OK, the thread is hidden through the view model and the current query reruns when
        // that LiveData emits. The observer is tied to the fragment lifecycle, not the view
        // lifecycle, and each confirmation adds one.
        val confirmDialog = confirmDialog(mContext, R.string.tip, R.string.dialog_del_confirm, R.string.ok, R.string.cancel)
        confirmDialog.setOnClickListener(object : confirmDialog.OnClickListener {
            override fun onOk(dialog: confirmDialog) {
                dialog.dismiss()
                popWindow?.dismiss()
                // 隐藏问题后刷新列表
                mQaViewModel.hideQa(qaId).observe(this@QuestionFragment, Observer {
                    loadOrSearchQa()
                })
            }

            override fun onCancel(dialog: confirmDialog) {
                dialog.dismiss()
                popWindow?.dismiss()
            }
        })
        confirmDialog.show()
    }

    /**
     * 编辑框获取焦点时显示输入法
     */
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        // Makes the box focusable, focuses it and sets the window's soft input to always visible.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }

    /**
     * Drops focus and the keyboard only. The text stays, and callers set mIsSearch themselves.
     */
    private fun cancleSearch() {
        mEtSearch?.isFocusable = false
        Res.hideKeyboard(activity)

        view?.findViewById<View>(R.id.cl_search_function)?.isSelected = false


    }

    /**
     * Example: with mStatus already 1, tapping "answered" returns early and sends no request.
     */
    private fun setStatus(status: Int) {
        if (mStatus == status) {
            return
        }
        mStatus = status
        loadOrSearchQa()
    }

    override fun clickedQuoteOrReply(entity: QAListEntity) {
        // 引用或回复前需判断学生是否仍在有效班级中
        qaListEntity = entity
        DataService.getService().isStudentInGroupWhenGroupIsValid(
            AppLike.getAppLike().token,
            entity.thread!!.studentId,
            entity.thread!!.groupId,
            object :
                DataService.StudentInGroupWhenGroupIsValidCallback {
                override fun inGroupOrGroupExits(isInGroup: Boolean, groupValid: Boolean) {

                    // The callback result is moved to the UI thread before the activity starts; if
                    // the fragment has no activity, nothing happens.
                    activity?.runOnUiThread {
                        // 学生仍在班级且班级有效时进入问题详情
                        if (isInGroup && groupValid) {
                            val intent = Intent(context, qaDetail::class.java)
                            intent.putExtra("class_valid", groupValid)
                            intent.putExtra("qa_list_detail", qaListEntity as Serializable?)
                            startActivity(intent)
                        }
                    }
                }
            })
    }

    override fun clickedPlay(entity: QAListEntity) {
        enterPlayer(entity)
    }

    internal fun enterPlayer(qaListEntity: QAListEntity) {
        val intent = Intent()
        // The first detail item's id serves as both the player URL and the common file id, so
        // detail must not be empty.
        val commonFileId = qaListEntity.detail[0].get_id()
        intent.putExtra("p403url", commonFileId)
        intent.putExtra("P403_COMMON_FILE_ID", commonFileId)
        intent.putExtra("p403title", qaListEntity.thread!!.topic)
        intent.putExtra("class_isvalid", entity!!.isValid)
        intent.putExtra("extra_qa", qaListEntity as Serializable)
        var miniRootJson = ""
        try {
            val json = JSONObject()
            json.put("miniRootId", appLike.user.myMini)
            json.put("type", 2)
            // The name is the student name, "-", the topic and the MMdd of the update time.
            // Example: sname A, topic B and an update time formatting to 0305 give "A-B0305".
            json.put(
                "name",
                qaListEntity.thread!!.sname + "-" + qaListEntity.thread!!.topic + formatTime(
                    qaListEntity.thread!!.updateTime
                )
            )
            miniRootJson = json.toString()
        } catch (e: Exception) {
            // If building the JSON fails, the player receives an empty string for "saveUpime".
            e.toString()
        }

        intent.putExtra("saveUpime", miniRootJson)
        WebWrapper.startP403Player(activity, intent)
    }

    private fun formatTime(time: Long): String {
        val date = Date(time)
        // Formats with the device's default time zone, as month and day only.
        val sdf = SimpleDateFormat("MMdd")
        val timer = sdf.format(date)
        Log.e("时间", timer)
        return timer
    }

    /**
     * Uses the current filter; showQAList then replaces the shown list with whatever the view
     * model emits.
     */
    fun loadMore(start: Int, limit: Int) {
        if (entity != null) {
            mQaViewModel.loadDataQA(start, limit, mStatus, entity?.id)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // 来到qa咨询详情
        val qaListEntity = adapterNew!!.getItem(position - 1) as QAListEntity
        if (entity != null) {
            if (appLike.isPad) {
                val threadId = qaListEntity.thread!!.id
                // On pad, the detail opens as a web page built from the thread and class ids
                // inside StudyCenterActivity.
                val countUrl = SingleUrlGetter.qaListDetail(
                    threadId,
                    entity!!.id
                )
                val intent = Intent(context, StudyCenterActivity::class.java)
                intent.putExtra("fragment_content", "COMMON_FRAGMENT")
                intent.putExtra("no_title_bar", false)
                intent.putExtra("extra_exam_path", countUrl)
                context?.startActivity(intent)
            } else if (!appLike.isTeacher) {
                val intent = Intent(context, qaDetail::class.java)
                intent.putExtra("class_valid", entity!!.isValid)
                intent.putExtra("qa_list_detail", qaListEntity as Serializable)
                startActivity(intent)
            }

            // 由于，qadetail 页面更新qa问题，状态不一致。所以在此处延时2 s 去刷新问题
            if ((appLike.isTeacher || appLike.isAssistant) && qaListEntity.thread!!.status == 6
                || !appLike.isTeacher && !appLike.isAssistant && qaListEntity.thread!!.status == 9) {
                val handle = Handler()
                handle.postDelayed(object : Runnable {
                    override fun run() {
                        loadOrSearchQa()
                    }
                }, 2000)
            }

        }
    }

    override fun onRefresh(refreshView: PullToRefreshBase<ListView>?) {
        // 刷新
        loadOrSearchQa()
        // Clears any empty or error state so the list is visible while it refreshes.
        mSlLayout.showContent()
    }

    override fun onLastItemVisible() {
        // 添加搜索说尽功能即此处直接返回
        if (mIsSearch)
            return
        // 触发加载更多
        if (mQaList.size > 0) {
            // The offset is rounded up to a multiple of 10. Example: 20 loaded items give start
            // 20, and 15 give ceil(1.5)=2, so start 20.
            val start = Math.ceil(adapterNew!!.getData().size / 10.0).toInt() * 10
            loadMore(start, 10)
        }
    }
}
