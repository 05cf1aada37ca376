/*
 * Loads the signed-in user's class groups and single-group details through Retrofit with RxJava,
 * running requests on the io scheduler and delivering results on the main thread. Results go into
 * LiveData, and the base class's showLoading, showEmpty, showContent, showNetError and showError
 * calls drive the page state. Join-setting calls report back through app-wide broadcasts instead
 * of LiveData. Helpers check whether the current user created a group and whether its start time
 * has passed, showing a dialog if it has not. No Disposable is kept, so requests are not cancelled
 * with the model.
 */
package com.briretix.student.lib.classfunction.logic

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.EnableJoinRequest
import com.briretix.student.lib.api.request.GroupInfoReq
import com.briretix.student.lib.api.request.GroupReq
import com.briretix.student.lib.api.response.BasicResp
import com.briretix.student.lib.api.response.ErrorResp
import com.briretix.student.lib.base.BaseNonXViewModel
import com.briretix.student.lib.classfunction.view.ClassNotStartDialog
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.util.Res
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ClassGroupViewModel : BaseNonXViewModel(){

    /**
     * Holds the last list from getGroups, including a null or empty one, and is set before the
     * page state is chosen.
     */
    var groupsData : MutableLiveData<List<TeacherGroupEntity>> = MutableLiveData()


    /**
     * Updated only when getGroupInfo gets back exactly one entry.
     */
    var groupInfo : MutableLiveData<TeacherGroupEntity> = MutableLiveData()


    fun getGroups() {
        // With no user there is no loading state and no request, so the page keeps whatever state
        // it had.
        AppLike.getAppLike().user?.let {
            showLoading()
            RetrofitHelper.getService().getGroups(GroupReq(it.myid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<TeacherGroupEntity>>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: List<TeacherGroupEntity>?) {
                        groupsData.value = t
                        // A null or empty list shows the role-dependent empty text; for example,
                        // an empty list leads to showEmpty and not showContent.
                        if (t == null || t.size == 0){
                            showEmpty(getClassEmptyDsc())
                        }else{
                            showContent()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // ErrorResp carries a server code that is passed on to showNetError; every
                        // other throwable goes to showError.
                        if (e is ErrorResp){
                            showNetError(e.code,"网络异常")
                        }else{
                            showError(e)
                        }

                    }

                })
        }
    }

    /**
     * Gives teachers the no-class text and everyone else the join-class text.
     */
    fun getClassEmptyDsc(): String {
        var emptyStr = AppLike.getAppLike().applicationContext.resources.getString(R.string.empty_no_class)
        if (!AppLike.getAppLike().isTeacher()){
            emptyStr = AppLike.getAppLike().applicationContext.resources.getString(R.string.join_class_null)
        }
        return emptyStr
    }

    /**
     * Broadcasts "group update" on both success and error, so receivers refresh either way; the
     * response body is never read.
     */
    fun setEnableJoin(groupId: Int, enableJoin: Int){
        RetrofitHelper.getService().setEnableJoin(EnableJoinRequest(groupId, enableJoin))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BasicResp<Any>>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BasicResp<Any>) {
                    AppLike.getAppLike().applicationContext.sendBroadcast(Intent("group update"))
                }

                override fun onError(e: Throwable) {
                    AppLike.getAppLike().applicationContext.sendBroadcast(Intent("group update"))
                }
            })
    }
    /**
     * Same request as setEnableJoin, but it broadcasts "group update new", so only receivers of
     * that action react.
     */
    fun setEnableJoinNew(groupId: Int, enableJoin: Int){
        RetrofitHelper.getService().setEnableJoin(EnableJoinRequest(groupId, enableJoin))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BasicResp<Any>>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BasicResp<Any>) {
                    AppLike.getAppLike().applicationContext.sendBroadcast(Intent("group update new"))
                }

                override fun onError(e: Throwable) {
                    AppLike.getAppLike().applicationContext.sendBroadcast(Intent("group update new"))
                }
            })
    }

    /**
     * Asks for one id; errors are swallowed, so groupInfo keeps its previous value.
     */
    fun getGroupInfo(groupId: Int){
        RetrofitHelper.getService().groupInfo(GroupInfoReq(arrayListOf(groupId)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<TeacherGroupEntity>>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(groupInfos: List<TeacherGroupEntity>?) {
                    // A null response or a list of any other size leaves groupInfo unchanged.
                    if (groupInfos?.size == 1){
                        groupInfo.value = groupInfos[0]
                    }
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * True only when the group's creator id equals the current user's id.
     */
    fun canOperaClass(entity: TeacherGroupEntity):Boolean{
        return entity.createrId == AppLike.getAppLike().getBriretixUserId()
    }

    /**
     * A start of 1000 ms with a current time of 999 gives false; equal times count as valid.
     */
    fun isValid(entity: TeacherGroupEntity) = entity.activeStartMs <= System.currentTimeMillis()

    /**
     * When the group has not started, shows ClassNotStartDialog with the formatted start date,
     * then returns the result so the caller can stop; the context must be able to host a dialog.
     */
    fun checkClassValidatyWithHint(context: Context, entity: TeacherGroupEntity):Boolean{
        val isValid = isValid(entity)
        if (!isValid){
            val date = Res.getDate(entity.activeStartMs)
            ClassNotStartDialog(context, date,"").show()
        }
        return isValid
    }

}
