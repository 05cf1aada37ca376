/*
 * Loads exam lists page by page for one group, adding each page to examList and publishing a copy
 * through mExamList. A change of status or a request for page 0 clears the list and bumps a
 * generation counter. Each request captures that counter and drops its response if a newer reset
 * has happened since, so late pages from an old query never mix into the new list.
 */
package com.briretix.student.lib.classfunction.logic

import androidx.lifecycle.MutableLiveData
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.ExamListReq
import com.briretix.student.lib.api.response.ErrorResp
import com.briretix.student.lib.api.response.ExamList
import com.briretix.student.lib.api.response.ExamListResp
import com.briretix.student.lib.base.BaseNonXViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ExamListViewModel:BaseNonXViewModel(){

    /**
     * Status of the list currently built up; a call with a different status resets it.
     */
    var examStatus:Int = 0
    var examList:MutableList<ExamList> = arrayListOf()
    /**
     * Gets a fresh copy on each accepted page, never examList itself.
     */
    var mExamList: MutableLiveData<List<ExamList>> =MutableLiveData()
    /**
     * Increases on every reset; responses tagged with an older value are ignored.
     */
    private var loadGeneration = 0

    private fun getEmptyMsg():String{
        return if (AppLike.getAppLike().isTeacher()){
            AppLike.getAppLike().applicationContext.getString(R.string.teacher_empty_tip)
        }else{
            AppLike.getAppLike().applicationContext.getString(R.string.student_empty_tip)
        }
    }

    fun loadExamList(groupid: Int, type: Int, status: Int, pageStart: Int){

        // Clears the list so pages from different statuses are not joined together.
        if (examStatus != status){
            examList.clear()
            examStatus = status
            loadGeneration++
        }
        // Page 0 means a fresh load, so the list is cleared even when the status is unchanged.
        if (pageStart == 0) {
            showLoading()
            examList.clear()
            loadGeneration++
        }
        // For example, page 1 is requested at generation 3, then a status change moves it to 4;
        // when page 1 arrives, 3 != 4 and it is dropped.
        val generation = loadGeneration
        var req = ExamListReq()
        req.groupId.add(groupid)
        req.pageStart = pageStart
        req.type = type
        req.status = status
        RetrofitHelper.getService().getExamList(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ExamListResp> {
                override fun onComplete() {

                }
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: ExamListResp?) {
                    if (generation != loadGeneration) return
                    // A null response shows the empty state but leaves examList and mExamList
                    // unchanged.
                    if (t == null) {
                        showEmpty(getEmptyMsg())
                    } else {
                        examList.addAll(t.res)
                        // Observers get a snapshot that later addAll or clear calls cannot change.
                        val list = mutableListOf<ExamList>()
                        list.addAll(examList)
                        // An empty list is still published so observers clear what they show.
                        if (list.size == 0){
                            showEmpty(getEmptyMsg())
                            mExamList.value = list
                        }else{
                            showContent()
                            mExamList.value = list
                        }
                    }
                }
                override fun onError(e: Throwable) {
                    // Same error mapping as the other list requests.
                    if (e is ErrorResp) {
                        showNetError(e.code, "网络异常")
                    } else {
                        showError(e)
                    }
                }
            })
    }
}
