/*
 * Loads file listings from a remote service through Retrofit and RxJava and exposes each result as
 * LiveData. Every method creates a fresh MutableLiveData, starts the request on the io scheduler,
 * delivers it on the main thread and returns the LiveData at once, before any data has arrived.
 * The value is set later, and only when a non-null result comes back. On any error a short
 * network-failure toast appears and the LiveData stays empty. getXFileList also fills in directory
 * file counts before delivery.
 */
package com.briretix.student.lib.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.SIdReq
import com.briretix.student.lib.api.request.XFilesReq
import com.briretix.student.lib.api.request.XGroupReq
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.api.response.XTeacherFiles
import com.briretix.student.lib.base.BaseViewModel
import com.briretix.student.lib.model.CommonFileEntity
import com.briretix.student.lib.util.ConstDef
import com.briretix.student.lib.util.ToastUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ResourceViewModel : BaseViewModel() {
    /**
     * Fetches the contents of the directory whose id is dirId, wrapped in an SIdReq.
     */
    fun getContent(dirId: String): LiveData<List<FileCommon>> {
        val data = MutableLiveData<List<FileCommon>>()

        RetrofitHelper.getService().getContent(SIdReq().setId(dirId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<FileCommon>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<FileCommon>?) {
                        if (t != null) {
                            val l = ArrayList<FileCommon>()
                            // Copies the elements into a new ArrayList, so observers receive a
                            // list separate from the one the network layer returned.
                            l.addAll(t)
                            // Assigning value directly is allowed here because observeOn moved
                            // this callback to the main thread, which LiveData requires for
                            // setValue.
                            data.value = l
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The LiveData is never set on failure, so observers simply get no update.
                        ToastUtil.showShort(AppLike.getAppLike().applicationContext, R.string.network_failed)
                    }
                })

        return data
    }

    /**
     * Fetches the file group with the given id, authorised by token, and returns its entries with
     * directory counts filled in.
     */
    fun getXFileList(token: String, id: String): LiveData<List<CommonFileEntity>> {
        val data = MutableLiveData<List<CommonFileEntity>>()

        RetrofitHelper.getService().getXFileGroupInfo(XGroupReq(id), token)
                .map {
                    // Throwing inside map turns a missing fileList into onError, so the user sees
                    // the same network-failure toast as for a failed request.
                    if (null == it.fileList) {
                        throw NullPointerException("Null Point Data")
                    }

                    val l = it.fileList
                    if (null != l) {
                        for (f in l) {
                            // directories show how many files they contain
                            if (ConstDef.CommonFileType.Dir.value == f.getType()) {
                                // For example, a directory holding 3 files gets fileCount 3, and
                                // one whose files list is null gets 0.
                                f.fileCount = (f?.files?.size ?: 0).toLong()
                            }
                        }
                    }

                    // The mapped value is the same list, with its directory entries changed in
                    // place.
                    l
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<CommonFileEntity>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<CommonFileEntity>?) {
                        if (t != null) {
                            val l = ArrayList<CommonFileEntity>()
                            l.addAll(t)
                            data.value = l
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // Unlike the other two requests, this one also logs the error before
                        // showing the toast.
                        e?.printStackTrace()
                        ToastUtil.showShort(AppLike.getAppLike().applicationContext, R.string.network_failed)
                    }
                })

        return data
    }

    /**
     * Requests the teacher group's files with token and returns the whole response object
     * unchanged.
     */
    fun queryTeacherGroupXFiles(token: String): LiveData<XTeacherFiles> {
        val data = MutableLiveData<XTeacherFiles>()
        val req = XFilesReq()
        // Requests a single page starting at 0 that may hold up to 999999 entries.
        req.pageSize = 999999
        req.pageStart = 0
        RetrofitHelper.getService().getTeacherGroupXFiles(req, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<XTeacherFiles> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(xTeacherFiles: XTeacherFiles?) {
                        if (xTeacherFiles != null) {
                            data.setValue(xTeacherFiles)
                        }
                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.showShort(AppLike.getAppLike().applicationContext, R.string.network_failed)
                    }
                })

        return data
    }
}
