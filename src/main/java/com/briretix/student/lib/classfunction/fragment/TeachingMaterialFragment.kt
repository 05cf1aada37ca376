/*
 * Shows a group's teaching materials as a list, or as a four-column grid on a pad, and opens a
 * detail or progress screen for the item the user picks. newInstance packs the group id and two
 * flags into arguments, and onCreate reads them back. onViewCreated wires the adapter and the
 * MaterialViewModel LiveData observers, then calls loadData, which pushes results into the adapter
 * and the StateLayout. Tapping an item sets needRefresh from the model, so onResume or refresh()
 * reloads once when the user returns. A NeedUpdate listener is held weakly and told when the
 * adapter reports that a tapped item needs an update.
 */
package com.briretix.student.lib.classfunction.fragment

import android.graphics.Color
import android.os.Bundle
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
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.MaterialList
import com.briretix.student.lib.base.ContentHandle
import com.briretix.student.lib.base.EmptyHandle
import com.briretix.student.lib.base.LoadingHandle
import com.briretix.student.lib.classfunction.adapter.TeachingListAdapter
import com.briretix.student.lib.classfunction.logic.MaterialViewModel
import com.briretix.student.lib.classfunction.view.SingleOperationDialog
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.util.FontUtil
import com.briretix.student.lib.util.FragmentUtils
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.state.StateLayout
import java.lang.ref.WeakReference

class TeachingMaterialFragment: BaseFragment() {
    lateinit var mSlLayout: StateLayout
    var mGroupId: Int? = null
    var mTvPackageNums: TextView? = null
    var needRefresh = false
    /**
     * Held weakly so this fragment does not keep the listener alive; if it has been collected,
     * get() returns null and the notification is skipped.
     */
    var needUpdate: WeakReference<NeedUpdate>?=null
    fun interface NeedUpdate{
        fun needUpdate()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Set only when arguments exist; without them mGroupId stays null and loadData does
            // nothing.
            mGroupId=it.getInt(ARGUMENT_GROUPID)
            // Both flags default to true when their keys are missing.
            mGroupValid=it.getBoolean(ARGUMENT_VALID,true)
            mCanOpera=it.getBoolean(ARGUMENT_OPERATE,true)
        }
    }
    var mGroupValid=true
    var mCanOpera=true
    override fun onResume() {
        // The reload happens at most once per item tap, because the flag is cleared until the next
        // tap sets it again.
        if (needRefresh){
            loadData()
            needRefresh=false
        }
        super.onResume()
    }

    /**
     * Lets a host trigger the same one-shot reload that onResume performs, without waiting for a
     * resume.
     */
    fun  refresh(){
        if (needRefresh){
            loadData()
            needRefresh=false
        }
    }
    var popupWindow:PopupWindow?=null
    val mAdapter by lazy { TeachingListAdapter( ArrayList()) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):View?  {
        return inflater.inflate(R.layout.fragment_teaching_material,container,false)
    }

    val mMaterialModel by lazy { MaterialViewModel() }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_teaching_material).apply {
            layoutManager=if (appLike.isPad()){
                GridLayoutManager(view.context,4)
            }else{
                LinearLayoutManager(view.context)
            }

            adapter=mAdapter
        }
        mSlLayout=view.findViewById(R.id.sl_error)
        mSlLayout.setEmptyImage(R.drawable.bg_homework_empty)
        mTvPackageNums=view.findViewById(R.id.tv_material_num)
        // The operate flag is copied to the adapter before any data arrives.
        mAdapter.canOperate = mCanOpera
        // Registers the more icon so its taps reach the child click listener rather than the item
        // click listener.
        mAdapter.addChildClickViewIds(R.id.iv_more)
        mAdapter.setOnItemClickListener{ _, baseView,position->
            val data=mAdapter.data[position] as MaterialList
            if (mAdapter.needUpdate(data)){
                needUpdate?.let {
                   it.get()?.needUpdate()
                }
            }
            if (appLike.isPad()){
                // A fromOrgId of 0 maps to fromType 2 and any other value maps to 1, so fromOrgId
                // 5 gives 1.
                val fromType=if (data.fromOrgId == 0){
                   2
                }else{
                  1
                }
                // The duration is taken from the text shown in the tapped row, trimmed, rather
                // than from the data object.
                var duration=baseView.findViewById<TextView>(R.id.tv_count_duration).text.toString().trim()
                // On a pad the detail goes into fl_container, and the fragment currently there is
                // passed to addBack; mGroupId!! throws if no group id was supplied.
                FragmentUtils.addBack(fragmentManager!!,R.id.fl_container,MaterialDeatil.newInstance(data.dirId,data.fileCommon.name,fromType,duration,mGroupId!!,data._id,mCanOpera),fragmentManager?.findFragmentById(R.id.fl_container))
            }else{
                val fromType=if (data.fromOrgId == 0){
                    2
                }else{
                    1
                }
                var duration=baseView.findViewById<TextView>(R.id.tv_count_duration).text.toString().trim()
                FragmentUtils.addBack(fragmentManager!!,R.id.cl_container,MaterialDeatil.newInstance(data.dirId,data.fileCommon.name,fromType,duration,mGroupId!!,data._id,mCanOpera),fragmentManager?.findFragmentById(R.id.cl_container))
            }
            // Set after navigating away, so the next onResume reloads only if the model says this
            // item requires it.
            needRefresh=mMaterialModel.needRefresh(data)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data=mAdapter.data[position] as MaterialList
            if (appLike.isPad()){
                // The popup is anchored to the parent of the more icon, meaning the row containing
                // it.
                showPopWindow(view.parent as ViewGroup,data)
            }else{
                val operation =SingleOperationDialog(this@TeachingMaterialFragment.context, R.string.general_progress, R.drawable.ic_progress, false)
                operation.setLocationAndHeight(22*7)
                operation.operation=object : SingleOperationDialog.SingleOperationAdapter() {
                    override fun operation() = showProgressFragment(data)
                }
            }

        }
        with(mMaterialModel){
            // Observers are bound to the view lifecycle, so they stop when the view is destroyed
            // and are added again on recreation.
            packageList.observe(viewLifecycleOwner, Observer {
                mAdapter.data = it
                mAdapter.notifyDataSetChanged()
                // The header shows the list size formatted into material_dir; for example, three
                // items put 3 into that string.
                mTvPackageNums?.let { v->
                    v.text=String.format(getString(R.string.material_dir),it.size)
                }

            })
            // Maps each handle type from the model onto one StateLayout state: loading, empty with
            // its message, or content.
            mErrorHandler.observe(viewLifecycleOwner, Observer {
                when(it){
                    is LoadingHandle->{mSlLayout.showLoading()}
                    is EmptyHandle->{
                        mSlLayout.showEmpty(it.msg)
                        mSlLayout.getmEmptyView().setBackgroundColor(Color.parseColor("#F9FAFB"))
                    }
                    is ContentHandle->{mSlLayout.showContent()}
                }
            })
        }
        loadData()
    }
    fun loadData(){
        mGroupId?.let {
            // An invalid group shows the model's empty message directly and makes no request.
            if (!mGroupValid){
                mSlLayout.showEmpty(mMaterialModel.packEmptyMsg)
                mSlLayout.getmEmptyView().setBackgroundColor(Color.parseColor("#F9FAFB"))
            }else{
                mMaterialModel.getPackagList(it)
            }

        }
    }

     internal fun showPopWindow(view: View, materialDeatil: MaterialList){
        val contentView=LayoutInflater.from(context).inflate(R.layout.pop_material_function,null)
        with(contentView){
            findViewById<View>(R.id.tv_progress).setOnClickListener {
                popupWindow?.dismiss()
                showProgressFragment(materialDeatil)
            }
        }
        popupWindow= PopupWindow().apply {
            setContentView(contentView)
            setOutsideTouchable(true)
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
         // Measuring with unspecified specs gives the popup's natural size before it is shown,
         // which the placement below needs.
         contentView.measure(0,0)
         var locations= intArrayOf(0,0)
         view.getLocationInWindow(locations)
         // The space below the anchor equals the screen height minus the anchor's y position in
         // the window.
         var withScreenHeight=FontUtil.getScreenHeight(context)-locations[1]
         // When the popup fits below, its top lines up with the anchor and its right edge with the
         // anchor's right edge; an anchor at x 900 and 100 wide with a popup 300 wide puts the
         // popup at x 700.
         if (withScreenHeight>contentView.measuredHeight){
             popupWindow?.showAtLocation(view,Gravity.TOP or Gravity.LEFT,locations[0]-contentView.measuredWidth+view.width,locations[1])
         }else{
             // Otherwise the popup is raised by its own height, less 44dp, so it opens upward, and
             // its x uses 44dp in place of the anchor width.
             popupWindow?.showAtLocation(view,Gravity.TOP or Gravity.LEFT,locations[0]-contentView.measuredWidth+Res.dp2px(context,44f),locations[1]-contentView.measuredHeight+Res.dp2px(context,44f))
         }
    }

    /**
     * Uses the same container choice as item taps; dirId is passed for both the first and the last
     * arguments.
     */
    internal fun showProgressFragment(materialDeatil: MaterialList){
        if (appLike.isPad()){
            FragmentUtils.addBack(fragmentManager!!, R.id.fl_container,
                ProgressFragment.newInstance(materialDeatil.dirId,materialDeatil.fileCommon.name,mGroupId!!,materialDeatil.dirId),fragmentManager?.findFragmentById(R.id.fl_container))
        }else{
            FragmentUtils.addBack(fragmentManager!!,
                R.id.cl_container, ProgressFragment.newInstance(
                    materialDeatil.dirId,materialDeatil.fileCommon.name,mGroupId!!,materialDeatil.dirId),fragmentManager?.findFragmentById(R.id.cl_container)
            )
        }
    }

    /**
     * Because only a weak reference is kept, the caller must hold its own strong reference for
     * callbacks to arrive.
     */
    fun setUpdate(needUpdate: NeedUpdate){
        this.needUpdate=WeakReference(needUpdate)
    }

    companion object{
        const val ARGUMENT_GROUPID="ARGUMENT_GROUPID"
        const val ARGUMENT_VALID="ARGUMENT_VALID"
        const val ARGUMENT_OPERATE="ARGUMENT_OPERATE"
        /**
         * canOpera and valid default to true, matching the fallbacks onCreate uses.
         */
        fun newInstance(groupId:Int,canOpera:Boolean =true,valid:Boolean =true):Fragment{
            val bundle= Bundle()
            bundle.putInt(ARGUMENT_GROUPID,groupId)
            bundle.putBoolean(ARGUMENT_VALID,valid)
            bundle.putBoolean(ARGUMENT_OPERATE,canOpera)
            return TeachingMaterialFragment().apply {
                arguments=bundle
            }
        }
    }
}
