/*
 * Loads a class's course packages and folder contents into LiveData, and sends the favourite and
 * progress calls. Every request goes through call, which subscribes on the IO scheduler, delivers
 * on the main thread and hands any error to showError. Both list loads post showLoading first.
 * When the reply arrives, they post showEmpty or showContent, depending on whether it is empty,
 * and then set their LiveData. collect and cancelCollect each return a new LiveData that is filled
 * once their reply arrives.
 */
package com.briretix.student.lib.classfunction.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.CollectRequest
import com.briretix.student.lib.api.request.FavRemoveRequest
import com.briretix.student.lib.api.request.PackageListRequest
import com.briretix.student.lib.api.request.ProgressRequest
import com.briretix.student.lib.api.request.SIdReq
import com.briretix.student.lib.api.request.WkProgressRequest
import com.briretix.student.lib.api.response.CollectionResponse
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.api.response.MaterialList
import com.briretix.student.lib.api.response.ProgressResponse
import com.briretix.student.lib.base.BaseNonXViewModel
import com.briretix.student.lib.view.MyToast
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The course packages of a class, the content of a package's folders, favourites, and the
 * students' progress.
 */
class MaterialViewModel : BaseNonXViewModel() {

    /**
     * Holds a toMutableList copy of each reply, so a page can reorder it in place.
     */
    val contentList = MutableLiveData<MutableList<FileCommon>>()
    val packageList = MutableLiveData<MutableList<MaterialList>>()
    /**
     * Filled by loadProgress and exposed read-only through getProgressList.
     */
    private val progressList = MutableLiveData<List<ProgressResponse>>()

    val packEmptyMsg: String
        get() = AppLike.getAppLike().applicationContext.getString(R.string.material_empty)

    /**
     * onNext runs on the main thread, which lets it set LiveData values directly.
     */
    private fun <T> call(observable: Observable<T>, onNext: (T) -> Unit) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { showError(it) })
    }

    fun getPackagList(groupId: Int) {
        showLoading()
        // Asks for the packages of a single class by wrapping groupId in a one-element list.
        call(RetrofitHelper.getService().getPackageList(PackageListRequest(listOf(groupId)))) {
            if (it.isEmpty()) showEmpty(packEmptyMsg) else showContent()
            packageList.value = it.toMutableList()
        }
    }

    /** The files and folders of folder id (in the package rootDirId of class groupId). */
    fun getContent(id: String, rootDirId: String, groupId: Int) {
        showLoading()
        call(RetrofitHelper.getService().getContent(SIdReq().setId(id))) {
            if (it.isEmpty()) showEmpty(AppLike.getAppLike().applicationContext.getString(R.string.material_dir_empty)) else showContent()
            contentList.value = it.toMutableList()
        }
    }

    fun collect(rootDirId: String, id: String, fileId: String?): LiveData<CollectionResponse> {
        val result = MutableLiveData<CollectionResponse>()
        // A null fileId is sent as an empty string. Every favourite made here carries
        // SOURCE_PACKAGE.
        call(RetrofitHelper.getService().saveInfo(CollectRequest(rootDirId, id, fileId ?: "", SOURCE_PACKAGE))) { result.value = it }
        return result
    }

    fun cancelCollect(favId: String): LiveData<*> {
        val result = MutableLiveData<Any>()
        call(RetrofitHelper.getService().removeFav(FavRemoveRequest(favId))) { result.value = it }
        return result
    }

    /** Videos still under review (0) or refused (2) can't be played; a toast says why. */
    fun isFileValidaty(fileCommon: FileCommon): Boolean {
        // Only videos are checked. A video with status 1 passes, and a non-video passes whatever
        // its status is.
        if (fileCommon.isVideo && (fileCommon.status == 0 || fileCommon.status == 2)) {
            val context = AppLike.getAppLike().applicationContext
            MyToast.makeText(context, context.getString(if (fileCommon.status == 0) R.string.video_auditing else R.string.video_audit_fail), 0).show()
            return false
        }
        return true
    }

    fun setProgress(dirId: String?, fileId: String?) {
        // Nothing is sent unless both ids are present.
        if (dirId == null || fileId == null) return
        call(RetrofitHelper.getService().setWkProgress(WkProgressRequest(dirId, fileId))) {}
    }

    /** A package showing a new or updated label is read when opened, so the list is reloaded. */
    fun needRefresh(material: MaterialList): Boolean {
        val app = AppLike.getAppLike()
        // Teachers and assistants never trigger a reload. For everyone else, both fileReadDate -1
        // and updateAt 200 with fileReadDate 100 return true; updateAt 100 with fileReadDate 200
        // returns false.
        return !(app.isTeacher() || app.isAssistant())
                && (material.fileReadDate == -1L || material.updateAt > material.fileReadDate)
    }

    fun getProgressList(): LiveData<List<ProgressResponse>> = progressList

    fun loadProgress(groupId: Int, id: String, dirId: String) {
        // A later reply replaces the earlier one in progressList.
        call(RetrofitHelper.getService().getProgressList(ProgressRequest(groupId, id, dirId))) { progressList.value = it }
    }

    companion object {
        private const val SOURCE_PACKAGE = 1
    }
}
