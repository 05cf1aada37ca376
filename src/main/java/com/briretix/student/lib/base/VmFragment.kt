/*
 * Base fragment that collects its main and extra view models and routes their page events through
 * one observer bound to the view lifecycle. Observation starts in onActivityCreated, once the view
 * exists, and ends at onDestroyView. A recreated view runs the setup again, calling both init
 * methods and rebuilding mVMs.
 */
package com.briretix.student.lib.base

import android.os.Bundle
import androidx.lifecycle.Observer
import com.briretix.student.lib.util.ToastUtil
import com.briretix.student.lib.view.MyToast

abstract class VmFragment<VM : BaseViewModel> : BaseFragment() {
    lateinit var mViewModel: VM
    var mVMs: MutableList<BaseViewModel>? = null


    abstract fun initViewModel(): VM

    abstract fun initListViewModel(): List<BaseViewModel>?

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is called after super, when viewLifecycleOwner is available; reading it before the
        // view is created throws.
        observerViewModel()
    }

    private fun observerViewModel() {
        mViewModel = initViewModel()
        var vms = this.initListViewModel()
        mVMs = mutableListOf()
        mVMs?.add(mViewModel)
        if (vms != null) {
            mVMs?.addAll(vms)
        }
        observeEvent(mVMs!!)
    }

    private fun observeEvent(viewModelList: List<BaseViewModel>) {
        viewModelList.forEach { viewModel ->
            viewModel.mErrorHandler.observe(viewLifecycleOwner, defalutHandle)
        }
    }

    val defalutHandle = Observer<DefalutHandle> { defHandle ->
            if (activity == null) return@Observer
            when (defHandle) {
                is LoadingHandle -> {
                    mStateView?.showLoading()
                }
                is ContentHandle -> {
                    mStateView?.showContent()
                }
                is ErrorHandle -> {
                    mStateView?.showError()
                }
                is ToastHandle->{
                    ToastUtil.showShort(activity!!,defHandle.content)
                }
                is SubmitSuccess->{
                    MyToast.makeText(activity!!,defHandle.content,MyToast.InfoType.Success).show()
                }
                is SubmitFailue->{
                    MyToast.makeText(activity!!,defHandle.content,MyToast.InfoType.Error).show()
                }
                is NetWorkErrorHandle->{
                    mStateView?.showError()
                }
            }

    }
}
