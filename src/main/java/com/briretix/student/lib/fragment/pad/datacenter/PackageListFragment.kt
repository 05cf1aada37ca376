/*
 * Shows the items of one package in a two-column grid and lets the user filter the grid by search
 * or open one item's resources. The package name and id arrive as fragment arguments in onCreate.
 * onViewCreated then wires up the views before it loads the full list. Each list comes as LiveData
 * from an activity-scoped PackageViewModel and replaces the adapter's contents when it arrives.
 * Tapping one of four child views on a grid item opens the file list screen with a bundle that
 * describes that item and the chosen resource type.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.datacenter.adapter.PackageListAdapter
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageViewModel
import com.briretix.student.lib.view.searchView

class PackageListFragment : BaseFragment() {

    companion object {
        const val PACKAGE_NAME = "PACKAGE_NAME"
        const val PACKAGE_ID = "PACKAGE_ID"
    }

    var mPackageName: String? = null
    var mPackageId: String? = null
    var mRvPackage: RecyclerView? = null

    /**
     * Scoped to the hosting activity rather than this fragment, so fragments in the same activity
     * share this view model instance.
     */
    val mPackageViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PackageViewModel::class.java)
    }

    val mAdapter by lazy { PackageListAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing key yields an empty string, but with no arguments bundle at all both
            // fields stay null.
            mPackageName = it.getString(PACKAGE_NAME, "")
            mPackageId = it.getString(PACKAGE_ID, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_package_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        loadData()
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_title)!!.text = mPackageName
        mRvPackage = view.findViewById(R.id.rv_package)
        mRvPackage?.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = mAdapter
        }
        // Only these four child ids reach the listener below, so each tap sets type to one of the
        // four branches.
        mAdapter.addChildClickViewIds(R.id.ll_note, R.id.ll_courseware, R.id.ll_video, R.id.ll_live)
        mAdapter.setOnItemChildClickListener { _, v, position ->
            if (activity == null) return@setOnItemChildClickListener
            val item = mAdapter.getItem(position)
            // Resource file type: 0 note, 1 courseware, 2 video, 3 live
            var type = 0
            when (v.id) {
                R.id.ll_note -> type = 0
                R.id.ll_courseware -> type = 1
                R.id.ll_video -> type = 2
                R.id.ll_live -> type = 3
            }
            val dirId = item.id
            val bundle = Bundle()
            // The keys shift here: this fragment's package id goes under RES_ID and the tapped
            // item's id under PACKAGE_ID, so the next screen treats the item as its directory.
            bundle.putString("RES_ID", mPackageId)
            bundle.putString("PACKAGE_ID", dirId)
            bundle.putString("PACKAGE_NAME", mPackageName)
            bundle.putString("CUR_DIR_NAME", item.name)
            bundle.putInt("RES_FILE_TYPE", type)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_file_list, bundle)
        }
        // Cancel closes the whole host activity, while the back control below only pops this
        // fragment off the navigation stack.
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { activity?.finish() }
        view.findViewById<View>(R.id.ll_back).setOnClickListener {
            if (activity == null) return@setOnClickListener
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack()
        }
        view.findViewById<searchView>(R.id.ll_search).apply {
            setOnEditorActionListener { v, actionId, _ ->
                if (TextUtils.isEmpty(mPackageId)) {
                    return@setOnEditorActionListener false
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val content = v.text.toString()
                    mPackageViewModel.findPackage(mPackageId!!, content)
                        .observe(viewLifecycleOwner, {
                            mAdapter.setList(it)
                        })
                    return@setOnEditorActionListener true
                }
                false
            }
            setListener(object : searchView.Listener {
                override fun onTextChanged(value: String?) {
                    // Only a cleared search box reloads here: an empty query passed to findPackage
                    // brings back the list for the whole package. Any other text waits for the
                    // search key.
                    if (TextUtils.isEmpty(value)) {
                        if (TextUtils.isEmpty(mPackageId)) return
                        mPackageViewModel.findPackage(mPackageId!!, "")
                            .observe(viewLifecycleOwner, {
                                mAdapter.setList(it)
                            })
                    }
                }
            })
        }
    }

    private fun loadData() {
        // Only a null id skips the load, so an empty id taken from the arguments still reaches
        // getTeachingMaterialById.
        if (mPackageId == null) return
        mPackageViewModel.getTeachingMaterialById(mPackageId!!)
            .observe(viewLifecycleOwner, { list ->
                mAdapter.setList(list)
            })
    }
}
