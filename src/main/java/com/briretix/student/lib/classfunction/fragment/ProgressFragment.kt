/*
 * Shows the progress list for one material within a class group. newInstance packs the material
 * id, name, group id and directory id into arguments, and onCreate unpacks them. onViewCreated
 * builds the list, observes MaterialViewModel's progress LiveData and then requests the data, so
 * rows appear when the model posts them.
 */
package com.briretix.student.lib.classfunction.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.ProgressResponse
import com.briretix.student.lib.classfunction.adapter.ProgressListAdapter
import com.briretix.student.lib.classfunction.logic.MaterialViewModel
import com.briretix.student.lib.fragment.BaseFragment

/**
 *描述：进度 ProgressFragment
 */
class ProgressFragment : BaseFragment() {
    companion object {
        const val  ARGS_ID = "ARGS_ID"
        const val  ARGS_NAME = "ARGS_NAME"
        const val  ARGS_GROUP_ID = "ARGS_GROUP_ID"
        const val  ARGS_DIRID= "ARGS_DIRID"
        /**
         * Use this factory so all four arguments are present; onCreate sets the lateinit id only
         * from these arguments.
         */
        fun newInstance(id:String, name:String, groupId:Int, dirId:String): Fragment {
            return ProgressFragment().apply {
                arguments = Bundle().apply {
                    putString(ProgressFragment.ARGS_ID, id)
                    putString(ProgressFragment.ARGS_NAME, name)
                    putInt(ProgressFragment.ARGS_GROUP_ID, groupId)
                    putString(ProgressFragment.ARGS_DIRID, dirId)
                }
            }
        }
    }

    lateinit var id:String
    var materialName:String? =null
    var dirId:String? = null
    var groupId:Int? = null
    /**
     * Starts empty; setList replaces its rows when progress arrives.
     */
    val mAdapter: ProgressListAdapter by lazy { ProgressListAdapter(ArrayList()) }
    val mMaterialModel: MaterialViewModel by lazy { MaterialViewModel() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Bundle.getInt returns 0 for a missing key, so groupId is non-null whenever arguments
            // exist.
            id = getString(ARGS_ID)
            materialName = getString(ARGS_NAME)
            groupId = getInt(ARGS_GROUP_ID)
            dirId = getString(ARGS_DIRID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_progress).run {
            // Pads show three items per row and phones a single column.
            layoutManager = if (appLike.isPad()) GridLayoutManager(view.context,3) else LinearLayoutManager(view.context)
            adapter = mAdapter
        }
        view.findViewById<TextView>(R.id.tv_title).text = materialName
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Back returns to the previous entry of the fragment manager's back stack.
                fragmentManager?.popBackStack()
            }
        })

        /*获取进度*/
        mMaterialModel.getProgressList().observe(viewLifecycleOwner, object : Observer<List<ProgressResponse>> {
            // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; a null list
            // is ignored.
            override fun onChanged(t: List<ProgressResponse>?) {
                t?.let { mAdapter.setList(it) }
            }

        })

        loadData()
    }
    /**获取数据进度*/
    private fun loadData() {
        // Loads only when groupId and dirId were set; dirId stays null if its argument was
        // missing.
        if(groupId!=null && id!=null && dirId!=null) {
            mMaterialModel.loadProgress(groupId!!, id, dirId!!)
        }
    }
}
