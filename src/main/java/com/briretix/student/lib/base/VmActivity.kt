/*
 * Base activity that gets its view models from subclasses and subscribes one shared observer to
 * each one's event LiveData. The observer maps each event to a state view call or a toast. The
 * activity is the lifecycle owner, so delivery pauses when it stops and ends when it is destroyed.
 */
package com.briretix.student.lib.base

import android.os.Bundle
import androidx.lifecycle.Observer
import com.briretix.student.lib.util.ToastUtil
import com.briretix.student.lib.view.MyToast

abstract class VmActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM
    var mVMs: MutableList<BaseViewModel>? = null

    abstract fun initViewModel(): VM

    abstract fun initListViewModel(): List<BaseViewModel>?

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so both init methods are called first. The observers
        // only start receiving events once the activity reaches STARTED.
        observerViewModel()
        super.onCreate(savedInstanceState)
    }

    private fun observerViewModel(){
        mViewModel=initViewModel()
        var vms = this.initListViewModel()
        mVMs = mutableListOf()
        mVMs?.add(mViewModel)
        if (vms!=null){
            mVMs?.addAll(vms)
        }
        // Listing mViewModel again among the extras does no harm, because observing with the same
        // observer and owner a second time is ignored.
        observeEvent(mVMs!!)
    }

    private fun observeEvent(viewModelList: List<BaseViewModel>) {
        viewModelList.forEach {
            it.mErrorHandler.observe(this, defalutHandle)
        }
    }

    val defalutHandle = Observer<DefalutHandle> { defHandle ->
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
                    ToastUtil.showShort(this,defHandle.content)
                }
                is SubmitSuccess->{
                    MyToast.makeText(this,defHandle.content,MyToast.InfoType.Success).show()
                }
                is SubmitFailue->{
                    MyToast.makeText(this,defHandle.content,MyToast.InfoType.Error).show()
                }
                is NetWorkErrorHandle->{
                    mStateView?.showError()
                }
            }

    }


}
