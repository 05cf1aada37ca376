/*
 * Each helper wraps its arguments in a handle object and sets it on one LiveData, which VmActivity
 * and VmFragment observe. launchUI runs work in viewModelScope, which is cancelled when the view
 * model is cleared.
 */
package com.briretix.student.lib.base

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {



    /**
     * 页面事件
     */
     val mErrorHandler: MutableLiveData<DefalutHandle> = MutableLiveData<DefalutHandle>()

    /**
     * 在viewModelScope中启动协程运行block
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }

    /**
     * 用于发起自定义加载中事件，触发页面loading
     */
    fun showLoading() {
        mErrorHandler.value = LoadingHandle()
    }

    fun showContent(content:String="") {
        mErrorHandler.value = ContentHandle(content)
    }

    fun submitSucess(content:String?){
        // Only a null content falls back to the default text. An empty string is passed through
        // unchanged.
        mErrorHandler.value= SubmitSuccess(content ?:"提交成功")
    }

    fun submitFail(content:String?){
        mErrorHandler.value= SubmitFailue(content ?:"提交失败")
    }

    fun toastHandle(content: String) {
        mErrorHandler.value = ToastHandle(content)
    }

    fun showNetError(code: Int, msg: String) {
        mErrorHandler.value = NetWorkErrorHandle(code, msg)
    }

    fun showError(e: Throwable?) {
        var msg = e?.message ?: ""
        // A null throwable and one with an empty message both end up with the fallback text.
        if (TextUtils.isEmpty(msg)) msg = "异常"
        mErrorHandler.value = ErrorHandle(msg)
    }

    fun showEmpty(msg: String) {
        mErrorHandler.value = EmptyHandle(msg)
    }

}
