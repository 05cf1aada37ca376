/*
 * Reports UI state by posting handle objects to one MutableLiveData, so observers can branch on
 * the handle's type to show loading, content, empty, toast, submit or error states. It does not
 * extend ViewModel. Every method assigns value directly, so it must be called on the main thread.
 */
package com.briretix.student.lib.base

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData

open class BaseNonXViewModel {


    val mErrorHandler = MutableLiveData<DefalutHandle>()

    fun showLoading() {
        mErrorHandler.value = LoadingHandle()
    }

    fun showContent() {
        mErrorHandler.value = ContentHandle()
    }

    fun showEmpty(msg:String) {
        mErrorHandler.value = EmptyHandle(msg)
    }

    /**
     * A null content falls back to the fixed default success text; submitFail does the same with
     * its failure text.
     */
    fun submitSucess(content:String?) {
        content?.let {
            mErrorHandler.value = SubmitSuccess(it)
        }?:let {
            mErrorHandler.value = SubmitSuccess("提交成功")
        }

    }
    fun submitFail(content:String?) {
        content?.let {
            mErrorHandler.value = SubmitFailue(it)
        }?:let {
            mErrorHandler.value = SubmitFailue("提交失败")
        }

    }

    fun toastHandle(content:String) {
        mErrorHandler.value = ToastHandle(content)
    }

    fun showNetError(code : Int,msg : String) {
        mErrorHandler.value = NetWorkErrorHandle(code,msg)
    }

    fun showError(e: Throwable?) {
        val msg=e?.message
        // A null throwable or an empty message yields the fixed fallback text, so the !! is
        // reached only when msg is non-empty.
        mErrorHandler.value =ErrorHandle( if (TextUtils.isEmpty(msg))"异常" else msg!!)
    }


}
