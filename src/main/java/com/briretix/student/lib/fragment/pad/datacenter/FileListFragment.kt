/*
 * Shows the files of one resource-centre folder as a sortable, searchable grid or list. onCreate
 * reads the folder's ids and names from the arguments, onCreateView builds the search box, the
 * sort buttons and the recycler, and onViewCreated loads the folder through PackageViewModel and
 * hands the result to setData. setData keeps the unsorted result in normalData and shows a sorted
 * copy, while the sort buttons and the style switch re-sort whatever the adapter currently holds.
 * Searches go to an IFileSearch when one has been set with setFileListen, and otherwise re-query
 * the view model. A tapped file is published to the activity-scoped ResourceCenterViewModel
 * instead of being handled here.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageViewModel
import com.briretix.student.lib.fragment.pad.datacenter.logic.ResourceCenterViewModel
import com.briretix.student.lib.util.ConstDef
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.ToastUtil
import com.briretix.student.lib.view.searchView
import info.hoang8f.android.segmented.SegmentedGroup
import java.text.Collator
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * 资源中心文件列表
 */
class FileListFragment : BaseFragment(), View.OnClickListener {

    //文件列表
    var recyclerView: RecyclerView? = null
    /**
     * Shown when the folder has nothing to list.
     */
    var noDataRl: RelativeLayout? = null
    /**
     * Its icon is swapped by switchShowStyleType each time the grid and list styles are toggled.
     */
    var switchStyleIv: ImageView? = null

    /**
     * Both view models are scoped to the activity, so other fragments of the same activity see the
     * same instances; first access must come after attach, because requireActivity throws before
     * that.
     */
    val mPackViewModel: PackageViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PackageViewModel::class.java)
    }
    val mResViewModel: ResourceCenterViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ResourceCenterViewModel::class.java)
    }

    private var segmentedGroup: SegmentedGroup? = null
    var mSearchView: searchView? = null

    //文件类型
    var packageType: Int? = null

    //资源id
    var resId: String? = null

    //文件夹id
    var packageId: String? = null

    //文件夹名字
    var packageName: String? = null

    //当前目录名称
    var curFileName: String? = null


    var lisener: OnClickLisener? = null


    interface OnClickLisener {
        fun itemClick(fc: FileCommon)
    }
    var adapter: QuoteZyPadAdapter? = null

    /**
     * 默认:0
     * 名称：1
     * 时间：2 (默认)
     */
    var SortTypeName: Int = 1
    var SortTypeDate: Int = 2
    var SortTypeDefault: Int = 0

    /**
     * Overwritten in initView, so the date value here only holds until the view is built.
     */
    var sortType = SortTypeDate

    /**
     * Filled only by responseXfileGroup.
     */
    var dataList: List<FileCommon>? = null

    /**
     * The last list passed to setData, before sorting; sort type 0 shows exactly this list in its
     * received order.
     */
    private var normalData: List<FileCommon>? = null

    var mContext: Context? = null


    var mFileSearch: IFileSearch? = null//当前目录全局搜索监听

    private var mLastSearch: String? = null


    /**
     * Argument keys read in onCreate; the sort flag "sorttype" is read separately in initView.
     */
    companion object {
        const val RES_FILE_TYPE = "RES_FILE_TYPE"
        const val PACKAGE_ID = "PACKAGE_ID"
        const val PACKAGE_NAME = "PACKAGE_NAME"
        const val CUR_DIR_NAME = "CUR_DIR_NAME"
        const val RES_ID = "RES_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = context
        arguments?.let {
            resId = it.getString(RES_ID)
            // Defaults to 0 when absent, so packageType is non-null whenever arguments exist,
            // which is also the only way resId can be set.
            packageType = it.getInt(RES_FILE_TYPE, 0)
            packageId = it.getString(PACKAGE_ID)
            packageName = it.getString(PACKAGE_NAME)
            curFileName = it.getString(CUR_DIR_NAME)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_file_list, container, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }


    private fun initData() {
        // Without both ids there is nothing to query, and the list stays empty.
        if (null == resId || null == packageId) {
            return
        }

        val list = mPackViewModel.queryFiles(resId!!, packageId!!, packageType!!)

        setData(list)


    }


    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycleView)
        noDataRl = view.findViewById(R.id.no_data_rl)
        view.findViewById<View>(R.id.search).setOnClickListener(this)
        mSearchView = view.findViewById(R.id.search)
        mSearchView?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The typed text is queried within this folder (the resource centre's list asks
                // its IFileSearch) and shown in the current sort order.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val edit: String = v?.text?.toString()!!
                    if (mFileSearch != null) {
                        mFileSearch?.searchFiles(edit)
                        return true
                    }

                    // Queries this folder for the typed text and replaces the list through
                    // setData, which also refreshes normalData.
                    val list = mPackViewModel.queryFile(resId!!, packageId!!, packageType!!, edit)

                    setData(list)


                    return true
                }
                return false
            }
        })
        mSearchView?.setListener(object : searchView.Listener {
            override fun onTextChanged(text: String?) {
                // Only a cleared field re-queries (or resets through the IFileSearch), which
                // restores the full list. Non-empty text waits for the keyboard search action.
                if (TextUtils.isEmpty(text)) {
                    if (mFileSearch != null) {
                        mFileSearch?.resetCurFiles()
                        return
                    }
                    // Reached only for empty or null text.
                    val list = mPackViewModel.queryFile(resId!!, packageId!!, packageType!!, text)
                    setData(list)
                }
            }
        })
        switchStyleIv = view.findViewById(R.id.img_switch_style)
        view.findViewById<View>(R.id.layout_switch_style).setOnClickListener(this)
        //排序控件
        segmentedGroup = view.findViewById(R.id.segmented)

        // The sort buttons are inflated here and added in order default, date, name, so when the
        // default button exists it is child 0 of the group.
        val inflater = LayoutInflater.from(mContext)
        val sortTypeNameBtn: RadioButton
        val sortTypeDateBtn: RadioButton

        //初始排序方式为日期
        var tempSortType = true

        // The "sorttype" argument defaults to true, meaning date sorting without a default button;
        // false adds the default button and starts on it.
        if (arguments != null) {
            //初始排序方式为日期
            tempSortType = requireArguments()!!.getBoolean("sorttype",true)
        }
        sortType = SortTypeDefault
        //默认->时间->名称
        //如果时间排序方式，则没有默认排序
        if (!tempSortType) {
            //默认按钮
            val sortTypeDefaultBtn = inflater.inflate(
                R.layout.radio_button_segmented,
                segmentedGroup,
                false
            ) as RadioButton
            // 134 dp wide; -1 is MATCH_PARENT for the height.
            val layoutParams = RadioGroup.LayoutParams(Res.dp2px(context, 134f), -1)
            requireArguments().getInt("index")
            sortTypeDefaultBtn.id = R.id.radio_button_default
            sortTypeDefaultBtn.setText(R.string.sort_default)
            sortTypeDefaultBtn.layoutParams = layoutParams
            segmentedGroup?.addView(sortTypeDefaultBtn)
        }

        //时间排序按钮
        sortTypeDateBtn = inflater.inflate(
            R.layout.radio_button_segmented,
            segmentedGroup,
            false
        ) as RadioButton
        sortTypeDateBtn.id = R.id.radio_button_date
        sortTypeDateBtn.setText(R.string.sort_date)
        sortTypeDateBtn.layoutParams =
            RadioGroup.LayoutParams(Res.dp2px(context, 134f), -1)
        segmentedGroup?.addView(sortTypeDateBtn)

        //名称排序按钮
        sortTypeNameBtn = inflater.inflate(
            R.layout.radio_button_segmented,
            segmentedGroup,
            false
        ) as RadioButton
        sortTypeNameBtn.id = R.id.radio_button_name
        sortTypeNameBtn.setText(R.string.sort_name)
        sortTypeNameBtn.layoutParams =
            RadioGroup.LayoutParams(Res.dp2px(context, 134f), -1)
        segmentedGroup?.addView(sortTypeNameBtn)

        //根据配置选中排序按钮
        sortType = if (tempSortType) {
            SortTypeDate
        } else {
            SortTypeDefault
        }
        val checkedId = if (tempSortType) R.id.radio_button_date else R.id.radio_button_default
        // The checked-change listener is attached only afterwards, so this initial check does not
        // trigger a re-sort.
        segmentedGroup?.check(checkedId)
        //更新背景
        segmentedGroup?.updateBackground()

        //监听排序方式
        segmentedGroup?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.radio_button_default -> sortType = SortTypeDefault
                R.id.radio_button_date -> sortType = SortTypeDate
                R.id.radio_button_name -> sortType = SortTypeName
                else -> {}
            }
            // Re-sorts the adapter's current rows rather than the full folder, so a filtered
            // search result stays filtered under the new order.
            sortAndShowData(sortType)
        })

        // Starts as a 4-column grid to match the adapter's GRID style; switchShowStyleType swaps
        // both together.
        val gridLayoutManager = GridLayoutManager(context, 4)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = gridLayoutManager
        adapter = QuoteZyPadAdapter(mContext, ConstDef.RecyclerViewShowStyleType.GRID)
        adapter?.setListener(object : QuoteZyPadAdapter.ClickListener {
            override fun click(common: FileCommon?) {
                if (common == null) {
                    return
                }
                // Selection is not handled in this fragment; observers of the shared
                // ResourceCenterViewModel react to the new value.
                mResViewModel.selectFileCommon.value = common
            }

        })

        recyclerView?.adapter = adapter


        view.findViewById<TextView>(R.id.tv_title).text = curFileName
        view.findViewById<TextView>(R.id.tv_fileName).text = packageName

        view.findViewById<View>(R.id.ll_back).setOnClickListener {
            if (null == activity) {
                return@setOnClickListener
            }
            // Pops one entry from the activity's nav host, whereas the cancel button below closes
            // the whole activity.
            val navController = Navigation.findNavController(activity!!, R.id.nav_host_fragment)
            navController.popBackStack()

        }

        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            activity?.finish()
        }

    }

    /**
     * Once set, both the search action and clearing the field go to this object, and the view
     * model is no longer queried from here.
     */
    fun setFileListen(fileListen: IFileSearch) {
        this.mFileSearch = fileListen
    }

    interface IFileSearch {
        /**
         * 重置搜索的题型
         */
        fun resetCurFiles()

        /**
         * 搜索此文件夹下所有的题
         */
        fun searchFiles(pattern: String)
    }


    /**
     * Does nothing before initView has created the adapter, and in that case normalData is not
     * updated either.
     */
    fun setData(data: List<FileCommon>?) {
        if (null == adapter) {
            return
        }
        normalData = data
        val list = sortListByType(sortType, data)


        adapter?.setData(list)
    }

    /**
     * Position 3 shows child 0 and selects the default sort; any other position hides child 0 and
     * selects date. Because the listener is attached by now, check re-sorts the shown rows.
     */
    fun showSort(position: Int) {
        val item0 = segmentedGroup!!.getChildAt(0)
        item0.visibility = if (position == 3) View.VISIBLE else View.GONE
        segmentedGroup!!.check(if (position == 3) R.id.radio_button_default else R.id.radio_button_date)
    }


    /**
     * Maps each entry of obj.list to a FileCommon: img to cover, taskNum to fileCount, bindDate to
     * createTime and updateAt to updateTime. A non-zero code shows a network-error toast. A
     * missing key or a wrong type throws JSONException, which is printed, and dataList is left as
     * it was, because it is assigned only after the whole loop succeeds.
     */
    private fun responseXfileGroup(json: String) {

        try {
            val jsonObject = JSONObject(json)

            if (jsonObject.getInt("code") == 0) {

                val tempList = mutableListOf<FileCommon>()
                val objectArray =
                    jsonObject.getJSONObject("obj").getJSONArray("list")
                for (i in 0 until objectArray.length()) {
                    val itemJson = objectArray[i] as JSONObject
                    val itemFileCommon = FileCommon()
                    itemFileCommon.myid = itemJson.getString("myid")
                    itemFileCommon.name = itemJson.getString("name")
                    itemFileCommon.cover = itemJson.getString("img")
                    itemFileCommon.fileCount = itemJson.getInt("taskNum")
                    itemFileCommon.createTime = itemJson.getLong("bindDate")
                    itemFileCommon.updateTime = itemJson.getLong("updateAt")
                    tempList.add(itemFileCommon)
                }
                dataList = tempList
                sortAndShowData(sortType)
            } else {
                ToastUtil.showNetErrorShort(mContext)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Works from the adapter's own rows and returns early when they are null or empty. Resetting
     * checkedPosition to -1 clears the highlighted row, since rows may move.
     */
    private fun sortAndShowData(selectSortType: Int) {
        if (adapter?.dataList == null || adapter?.dataList?.size == 0) {
            return
        }

        val list = sortListByType(selectSortType, adapter?.dataList)
        adapter?.checkedPosition = -1
        adapter?.setData(list)
    }


    /**
     * 排序
     */
    private fun sortListByType(sortType: Int, data: List<FileCommon>?): List<FileCommon> {
        // Null or empty input gives a new empty list.
        if (data.isNullOrEmpty()) {
            return mutableListOf()
        }
        var sourceData = mutableListOf<FileCommon>()
        // Sorting a copy leaves the caller's list, including normalData, in its original order.
        sourceData.addAll(data)
        when (sortType) {
            // Ignores data and returns normalData, the last list given to setData.
            0 -> sourceData = normalData as ArrayList<FileCommon>
            // Compares o2 to o1, so names come out in reverse collation order for the Chinese
            // locale; for example, with names A and B, compare(A, B) evaluates compare(B, A),
            // which is positive, so B is placed first. A null element always compares as -1.
            1 -> Collections.sort(sourceData, object : Comparator<FileCommon> {
                var collator: Collator = Collator.getInstance(Locale.CHINA)
                override fun compare(o1: FileCommon?, o2: FileCommon?): Int {
                    return if (o1 != null && o2 != null) {
                        collator.compare(o2.name, o1.name)
                    } else -1
                }
            })
            2 ->
                //按照时间排序
                Collections.sort(sourceData, object : Comparator<FileCommon> {
                    override fun compare(o1: FileCommon?, o2: FileCommon?): Int {
                        if (o1 == null || o2 == null) {
                            return -1
                        }
                        // Newest first by createTime, where a zero createTime sorts as oldest;
                        // equal createTime values fall back to createAt. Example: createTime 100
                        // and 200 gives 1 for (100, 200), so the 200 item is placed ahead.
                        val byTime = o2.createTime.compareTo(o1.createTime)
                        return if (byTime != 0) byTime else o2.createAt.compareTo(o1.createAt)
                    }
                })
            else -> {}
        }
        // Any other sort type returns the copy in its incoming order.
        return sourceData
    }


    /**
     * 切换显示样式 列表、网格
     */
    fun switchShowStyleType() {
        val layoutManager: RecyclerView.LayoutManager
        // Toggles between the grid (4 columns) and list layouts and keeps the adapter's showType
        // in step with the layout manager. The call to sortAndShowData afterwards passes the rows
        // back to the adapter so they are bound again in the new style.
        if (adapter!!.showType == ConstDef.RecyclerViewShowStyleType.GRID) {
            adapter?.showType = ConstDef.RecyclerViewShowStyleType.LIST
            switchStyleIv!!.setImageResource(R.drawable.switch_grid)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        } else {
            adapter?.showType = ConstDef.RecyclerViewShowStyleType.GRID
            switchStyleIv!!.setImageResource(R.drawable.switch_list)
            layoutManager = GridLayoutManager(context, 4)
        }
        recyclerView!!.layoutManager = layoutManager
        sortAndShowData(sortType)
    }

    /**
     * Tapping the search view expands its edit field; the style switch toggles grid and list.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_switch_style -> switchShowStyleType()
            R.id.search -> {
                mSearchView!!.showSearchEditText()
            }

        }
    }

    /**
     * Only clears the text in the search view.
     */
    fun resetSearch() {
        if (null != mSearchView) {
            mSearchView?.clearText()
        }
    }


}
