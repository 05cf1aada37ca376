/*
 * Shows one directory of class material as a list, loading its children through MaterialViewModel
 * and rendering them with a student or a teacher adapter chosen from the app's role. onCreate
 * reads the arguments written by newInstance, then onViewCreated wires the list, the LiveData
 * observers and the click handlers before calling loadData. Results arrive through contentList,
 * which feeds the active adapter and fileCommons, the list that item clicks index into. Tapping a
 * directory pushes another instance of this fragment for that child. Tapping a file opens a player
 * and sets mNeedReFresh, so onResume reloads the list once on return.
 */
package com.briretix.student.lib.classfunction.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.WebWrapper
import com.briretix.student.lib.api.response.CollectionResponse
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.base.ContentHandle
import com.briretix.student.lib.base.EmptyHandle
import com.briretix.student.lib.base.LoadingHandle
import com.briretix.student.lib.classfunction.adapter.MaterialStudentAdapter
import com.briretix.student.lib.classfunction.adapter.MaterialTeacherAdapter
import com.briretix.student.lib.classfunction.logic.MaterialViewModel
import com.briretix.student.lib.classfunction.view.SingleOperationDialog
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.SingleUrlGetter
import com.briretix.student.lib.navigation.NavgationActivity
import com.briretix.student.lib.util.ConstDef
import com.briretix.student.lib.util.FileUtil
import com.briretix.student.lib.util.FontUtil
import com.briretix.student.lib.util.FragmentUtils
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.MyToast
import com.briretix.student.lib.view.state.StateLayout

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONObject

/**
 * All state comes from the arguments bundle, so the fragment must be built through newInstance or
 * given a bundle with the same keys; otherwise loadData returns without requesting anything.
 */
class MaterialDeatil : BaseFragment() {

    companion object {

        /**
         * Bundle keys shared by both newInstance overloads and onCreate; renaming one side
         * silently drops that value.
         */
        const val ARGS_ID = "ARGS_ID"
        const val ARGS_NAME = "ARGS_NAME"
        const val ARGS_TYPE = "ARGS_TYPE"
        const val ARGS_DESC = "ARGS_DESC"
        const val ARGS_GROUP_ID = "ARGS_GROUP_ID"
        const val ARGS_DIR_ID = "ARGS_DIR_ID"
        const val ARGS_OPERATE = "ARGS_OPERATE"
        /**
         * The type is only stored in mType and forwarded to the adapters and to child instances;
         * this fragment does not branch on it.
         */
        const val TYPE_WK = 1
        const val TYPE_DIR = 2

        /**
         * showDir also calls this for a child directory, passing on the caller's mType, groupId,
         * dirId and operate flag, so rootDirId stays the same at every depth while id changes to
         * the child's id.
         */
        fun newInstance(id: String, name: String, type: Int, desc: String, groupId: Int, dirId: String, canOpera: Boolean = true): Fragment {
            val materialDeatil = MaterialDeatil()
            val args = Bundle()
            args.putString(ARGS_ID, id)
            args.putString(ARGS_NAME, name)
            args.putInt(ARGS_TYPE, type)
            args.putString(ARGS_DESC, desc)
            args.putInt(ARGS_GROUP_ID, groupId)
            args.putString(ARGS_DIR_ID, dirId)
            args.putBoolean(ARGS_OPERATE, canOpera)
            materialDeatil.arguments = args

            return materialDeatil
        }

        /**
         * The bundle is used as given; missing keys make onCreate fall back to Bundle defaults
         * (null strings, 0 ints, false for ARGS_OPERATE).
         */
        fun newInstance(bundle: Bundle): Fragment {
            val fragment = MaterialDeatil()
            fragment.arguments = bundle
            return fragment
        }
    }

    var mType = TYPE_WK
    var id: String? = null
    var materialName: String? = null
    /**
     * Null only when the fragment has no arguments, because Bundle.getInt returns 0 for a missing
     * key.
     */
    var mGroupId: Int? = null
    var rootDirId: String? = null
    var mCanOperate = true

    val mMaterialModel: MaterialViewModel by lazy { MaterialViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, id, rootDirId and mGroupId stay null, and loadData, showDir and
        // showProgressFragment depend on them.
        arguments?.let {
            id = it.getString(ARGS_ID)
            mType = it.getInt(ARGS_TYPE)
            materialName = it.getString(ARGS_NAME)
            mGroupId = it.getInt(ARGS_GROUP_ID)
            rootDirId = it.getString(ARGS_DIR_ID)
            mCanOperate = it.getBoolean(ARGS_OPERATE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_material_detail, container, false)
    }

    /**
     * Last list emitted by contentList; it is null until the first load. Item clicks look up rows
     * by adapter position here, and playCommonFile builds its playlist from it.
     */
    var fileCommons: List<FileCommon>? = null

    /**
     * Set by playFile so that the next onResume reloads the list exactly once.
     */
    var mNeedReFresh = false

    /**
     * Only one of these is created in onViewCreated, depending on role; the other stays null, so
     * every ?. call below affects only the active adapter.
     */
    var mSAdapter: MaterialStudentAdapter? = null
    var mTAdapter: MaterialTeacherAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            fragmentManager?.popBackStack()
        }
        view.findViewById<View>(R.id.ll_back)?.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        val rvSring = view.findViewById<RecyclerView>(R.id.rv_material)
        var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(view.context)
        // Teachers and assistants on a pad get a 4-column grid; every other combination keeps the
        // single-column list.
        if (appLike.isPad() && (appLike.isTeacher() || appLike.isAssistant())) {
            layoutManager = GridLayoutManager(view.context, 4)
        }
        // Student styling: a rounded background on a pad; on a phone, a white background and a
        // hidden description.
        if (!appLike.isTeacher() && !appLike.isAssistant()) {
            if (appLike.isPad()) {
                view.findViewById<View>(R.id.cl_list)?.setBackgroundResource(R.drawable.bg_radiuds_left_top_white)
            } else {
                view.findViewById<View>(R.id.cl_list)?.setBackgroundColor(view.resources.getColor(R.color.white))
                view.findViewById<View>(R.id.tv_desc)?.visibility = View.GONE
            }
        }
        rvSring.layoutManager = layoutManager
        // The ordering control exists only for students; it receives the list so it can act on it.
        if (!appLike.isTeacher() && !appLike.isAssistant()) {
            view.findViewById<View>(R.id.ll_order)?.visibility = View.VISIBLE
            view.findViewById<View>(R.id.ll_order)?.setOnClickListener(OrderClickListener(view, rvSring))
        }
        if (!appLike.isTeacher() && !appLike.isAssistant()) {
            mSAdapter = MaterialStudentAdapter(mutableListOf(), mType)
            rvSring.adapter = mSAdapter
        } else {
            mTAdapter = MaterialTeacherAdapter(mutableListOf(), mType)
            rvSring.adapter = mTAdapter
        }
        mSAdapter?.canOpera = mCanOperate
        mTAdapter?.canOpera = mCanOperate
        // Position i indexes fileCommons, which contentList sets to the same list it gives the
        // adapter, so the positions line up.
        mTAdapter?.setOnItemClickListener { _, itemview, i ->
            fileCommons?.get(i)?.let { fileCommon ->
                if (isDir(fileCommon)) {
                    showDir(itemview, fileCommon)
                } else {
                    playFile(fileCommon)
                }
            }
        }
        mSAdapter?.setOnItemClickListener { _, itemview, i ->
            fileCommons?.get(i)?.let { fileCommon ->
                if (isDir(fileCommon)) {
                    showDir(itemview, fileCommon)
                } else {
                    playFile(fileCommon)
                }
            }
        }
        view.findViewById<TextView>(R.id.tv_title).text = materialName
        // Teacher rows register only the more button, while student rows register collect and
        // download; the student child handler tells them apart by view id.
        mTAdapter?.addChildClickViewIds(R.id.iv_more)
        mSAdapter?.addChildClickViewIds(R.id.iv_collect)
        mSAdapter?.addChildClickViewIds(R.id.iv_download)
        // Download is handled first and returns early; any other registered child (the collect
        // icon) toggles favourite state, with the view's selected flag taken as the current state.
        mSAdapter?.setOnItemChildClickListener { adapter, itemview, i ->
            val materialDeatil = mSAdapter?.data?.get(i)
            if (materialDeatil == null) {
                return@setOnItemChildClickListener
            }
            if (itemview.id == R.id.iv_download) {
                FileUtil.downLoadFile(view.context, materialDeatil)
                return@setOnItemChildClickListener
            }
            val collcetPre = itemview.isSelected
            if (collcetPre) {//已经是收藏状态，走取消收藏逻辑
                // Cancelling needs the favourite id, either set by an earlier collect response
                // below or already present on the item; without it the click does nothing.
                if (TextUtils.isEmpty(materialDeatil.favId)) {
                    return@setOnItemChildClickListener
                }
                // The item's collect flag and the icon's selection change only when the model's
                // LiveData emits, with the fragment as lifecycle owner.
                mMaterialModel.cancelCollect(materialDeatil.favId!!).observe(this, Observer {
                    materialDeatil.collect = !collcetPre
                    itemview.isSelected = !collcetPre
                    MyToast.makeText(view.context, getString(R.string.can_collection_succ), MyToast.InfoType.Success)
                            .show()
                })
            } else {
                // rootDirId and id are asserted non-null. The returned _id is kept as favId, so a
                // later tap on the same row can cancel without reloading.
                mMaterialModel.collect(rootDirId!!, id!!, materialDeatil.myid).observe(this, Observer<CollectionResponse> {
                    materialDeatil.collect = !collcetPre
                    itemview.isSelected = !collcetPre
                    materialDeatil.favId = it._id
                    MyToast.makeText(view.context, getString(R.string.collection_succ), MyToast.InfoType.Success)
                            .show()
                })
            }
        }
        // On a pad, a popup is anchored to the row (the clicked view's parent); on a phone, a
        // dialog offers progress, with download enabled only when teacher download is on and
        // FileUtil allows this file.
        mTAdapter?.setOnItemChildClickListener { _, itemview, i ->
            val materialDeatil = mTAdapter?.data?.get(i) ?: return@setOnItemChildClickListener
            if (appLike.isPad()) {
                showPopWindow(itemview.parent as ViewGroup, materialDeatil)
            } else {
                val dialog = SingleOperationDialog(view.context, R.string.general_progress, R.drawable.ic_progress, false,
                        R.string.download_material, R.drawable.download_10bea0, AppLike.getAppLike().enableTeacherDownload() && FileUtil.isCanDownload(materialDeatil))
                dialog.setLocationAndHeight(154)
                dialog.operation = object : SingleOperationDialog.SingleOperationAdapter() {
                    override fun operation() {
                        showProgressFragment(materialDeatil)
                    }

                    override fun download() {
                        FileUtil.downLoadFile(view.context, materialDeatil)
                    }
                }
            }
        }
        // The double negation reads as "teacher or assistant": only those roles hide the divider.
        if (!(!appLike.isAssistant() && !appLike.isTeacher())) {
            view.findViewById<View>(R.id.divider)?.visibility = View.INVISIBLE
        }

        mSlLayout = view.findViewById(R.id.sl_error)
        mSlLayout?.setEmptyImage(R.drawable.bg_homework_empty)
        // Keeps fileCommons and the active adapter on the same list instance on every emission.
        mMaterialModel.contentList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            mSAdapter?.setNewInstance(it)
            mTAdapter?.setNewInstance(it)
            fileCommons = it
        })
        // Maps each handle type to a StateLayout state; handle types not listed here leave the
        // layout unchanged.
        mMaterialModel.mErrorHandler.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            when (it) {
                is LoadingHandle -> {
                    mSlLayout?.showLoading()
                }
                is EmptyHandle -> {
                    mSlLayout?.showEmpty(it.msg)
                }
                is ContentHandle -> {
                    mSlLayout?.showContent()
                }
            }
        })
        // For child directories, this text is the count/duration label that showDir copied from
        // the tapped row.
        val desc = arguments?.getString(ARGS_DESC)
        desc?.let {
            view.findViewById<TextView>(R.id.tv_desc)?.text = it
        }
        // Initial load; later loads happen only through onResume after a file was opened.
        loadData()
    }

    var mSlLayout: StateLayout? = null

    /**
     * Also matches the check playCommonFile uses to leave directories out of the playlist.
     */
    private fun isDir(materialDeatil: FileCommon): Boolean {
        return materialDeatil.type == ConstDef.CommonFileType.Dir.value
    }

    var popupWindow: PopupWindow? = null
    /**
     * Builds a new popup on each call and overwrites popupWindow, so dismiss in the click handlers
     * affects only the latest one. The download row is made visible only under the same condition
     * as the phone dialog.
     */
    fun showPopWindow(view: View, materialDeatil: FileCommon) {
        val inflater = LayoutInflater.from(context)
        val topView = inflater.inflate(R.layout.pop_material_function, null)
        topView.findViewById<View>(R.id.tv_progress).setOnClickListener {
            popupWindow?.dismiss()
            showProgressFragment(materialDeatil)
        }
        if (AppLike.getAppLike().enableTeacherDownload() && FileUtil.isCanDownload(materialDeatil)) {
            topView.findViewById<View>(R.id.tv_download).visibility = View.VISIBLE
        }
        topView.findViewById<View>(R.id.tv_download).setOnClickListener {
            popupWindow?.dismiss()
            FileUtil.downLoadFile(context, materialDeatil)
        }
        popupWindow = PopupWindow()
        popupWindow?.contentView = topView
        //设置pop窗口外点击popwindow消失
        popupWindow?.isOutsideTouchable = true
        popupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Measuring with 0, 0 (UNSPECIFIED) gives the content's natural size before it is shown,
        // which the placement below needs.
        topView.measure(0, 0)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // Space below the anchor is the screen height minus the anchor's top. If the popup fits,
        // its top sits at the anchor's top and its right edge lines up with the anchor's right
        // edge. Otherwise it moves up: with the anchor at y=1800 on a 2000px screen and a 300px
        // popup, 200 < 300, so y = 1800 - 300 + 44dp, and its right edge sits 44dp right of the
        // anchor's left.
        val height = FontUtil.getScreenHeight(context) - location[1]
        val measuredHeight = topView.measuredHeight
        if (height > measuredHeight) {
            popupWindow?.showAtLocation(view, Gravity.TOP or Gravity.LEFT, location[0] - topView.measuredWidth + view.width, location[1])
        } else {
            popupWindow?.showAtLocation(view, Gravity.TOP or Gravity.LEFT, location[0] - topView.measuredWidth + Res.dp2px(context, 44f), location[1] - topView.measuredHeight + Res.dp2px(context, 44f))
        }
    }

    /**
     * Pads use fl_container and phones use cl_container; if that container holds no fragment,
     * nothing opens. myid, mGroupId and id are asserted non-null.
     */
    fun showProgressFragment(materialDeatil: FileCommon) {
        if (appLike.isPad()) {
            fragmentManager?.findFragmentById(R.id.fl_container)?.let { oldFragment ->
                FragmentUtils.addBack(fragmentManager!!, R.id.fl_container,
                        ProgressFragment.newInstance(materialDeatil.myid!!, materialDeatil.name, mGroupId!!, id!!), oldFragment)
            }
        } else {
            fragmentManager?.findFragmentById(R.id.cl_container)?.let { oldFragment ->
                FragmentUtils.addBack(fragmentManager!!, R.id.cl_container,
                        ProgressFragment.newInstance(materialDeatil.myid!!, materialDeatil.name, mGroupId!!, id!!), oldFragment)
            }
        }
    }

    /**
     * The new instance is added over the current one in the same container as showProgressFragment
     * uses, so back pops to this directory.
     */
    private fun showDir(view: View, fileCommon: FileCommon) {
        if (appLike.isPad()) {
            val desc = view.findViewById<TextView>(R.id.tv_count_duration).text.toString().trim()
            fragmentManager?.findFragmentById(R.id.fl_container)?.let { oldFragment ->
                FragmentUtils.addBack(fragmentManager!!, R.id.fl_container,
                        newInstance(fileCommon.myid!!, fileCommon.name!!, mType, desc, mGroupId!!, rootDirId!!, mCanOperate), oldFragment)
            }
        } else {
            val desc = view.findViewById<TextView>(R.id.tv_count_duration).text.toString().trim()
            fragmentManager?.findFragmentById(R.id.cl_container)?.let { oldFragment ->
                FragmentUtils.addBack(fragmentManager!!, R.id.cl_container,
                        newInstance(fileCommon.myid!!, fileCommon.name!!, mType, desc, mGroupId!!, rootDirId!!, mCanOperate), oldFragment)
            }
        }
    }


    /**
     * Clears the flag after reloading, so later resumes without opening a file do not reload
     * again.
     */
    override fun onResume() {
        super.onResume()
        if (mNeedReFresh) {
            loadData()
            mNeedReFresh = false
        }
    }

    /**
     * Files rejected by the model are ignored without setting the refresh flag; the flag is set
     * before launching so that the return triggers a reload.
     */
    private fun playFile(fileCommon: FileCommon) {
        val valid = mMaterialModel.isFileValidaty(fileCommon)
        if (!valid) {
            return
        }
        mNeedReFresh = true
        if (fileCommon.isMiniBook) {
            playMiniBook(fileCommon)
        } else {
            playCommonFile(fileCommon)
        }
    }

    /**
     * If UTF-8 encoding throws, the raw name is used in the preview URL. Progress is recorded only
     * for students, right after the web page is started.
     */
    private fun playMiniBook(fileCommon: FileCommon) {
        var name: String?
        try {
            name = URLEncoder.encode(fileCommon.name, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            name = fileCommon.name
            e.printStackTrace()
        }

        val url = SingleUrlGetter.minibookPreview(fileCommon.myid, name)
        val intent = Intent(context, NavgationActivity::class.java)
        intent.putExtra(NavgationActivity.ID, R.id.fragment_web)
        intent.putExtra("url", url)
        startActivity(intent)
        if (appLike.isStudent()) {
            mMaterialModel.setProgress(id, fileCommon.myid)
        }
    }

    /**
     * The playlist holds every entry of fileCommons that is neither a mini-book nor a directory,
     * in list order, plus the index of the tapped file. For example, [dir, videoA, minibook,
     * videoB] with videoB tapped gives [videoA, videoB] and index 1. If no entry's myid matches,
     * the index stays 0; if several match, the last one wins.
     */
    private fun playCommonFile(fileCommon: FileCommon) {
        val intent = Intent()
        val array = JSONArray()
        var indexTmp = 0
        val parentId = id
        val jsonlistTmp = ArrayList<JSONObject>()
        var currentJsonTmp: JSONObject? = null
        fileCommons?.forEach {
            if (!it.isMiniBook && it.type != ConstDef.CommonFileType.Dir.value) {
                val jsonObject = JSONObject()
                jsonObject.put("fileId", it.myid)
                // dirId is the id of the directory being shown, and is added only when that id is
                // non-empty.
                if (!TextUtils.isEmpty(parentId)) {
                    jsonObject.put("dirId", parentId)
                }
                jsonObject.put("lastProgress", it.lastProgress)
                jsonObject.put("type", 1)
                jsonObject.put("title", it.name)
                array.put(jsonObject)
                jsonlistTmp.add(jsonObject)
                if (fileCommon.myid == it.myid) {
                    currentJsonTmp = jsonObject
                }
            }
        }
        if (currentJsonTmp != null) {
            indexTmp = jsonlistTmp.indexOf(currentJsonTmp)
        }
        val encode = try {
            URLEncoder.encode(array.toString(), "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
        // The player started by WebWrapper receives the URL-encoded JSON list, the start index and
        // a local flag fixed to true.
        intent.putExtra("P403_list", encode)
        intent.putExtra("p403index", indexTmp)
        intent.putExtra("P403_LOCAL", true)
        WebWrapper.startP403Player(mContext, intent)
    }

    /**
     * Requests content only when all three arguments are present; results come back asynchronously
     * through contentList and mErrorHandler, which onViewCreated observes.
     */
    private fun loadData() {
        if (id == null || rootDirId == null || mGroupId == null)
            return
        mMaterialModel.getContent(id!!, rootDirId!!, mGroupId!!)
    }
}
