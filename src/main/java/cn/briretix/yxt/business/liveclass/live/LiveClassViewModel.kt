/*
 * Runs a paged list of live classes and a detail panel for the chosen class. Calling
 * onSelectLiveInfo updates selectLiveInfo; its mediator source then zips a teacher-info request
 * with a group-info request on an IO coroutine and posts a LiveInfoDetail. loadInviteCode later
 * adds the invite code and link to that same detail object. The paged list comes from
 * LiveInfoDataSourceFactory, which receives mIsLoading, total and error to report into. deleteLive
 * and needReload refresh the list by invalidating the current data source, and deletion needs
 * willdelteLiveInfo to be called before deleteLive.
 */
package cn.briretix.yxt.business.liveclass.live

import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.toLiveData

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.YxtError
import com.briretix.student.lib.api.request.GroupInfoReq
import com.briretix.student.lib.api.request.IdReq
import com.briretix.student.lib.api.request.RemoveLiveRequest
import com.briretix.student.lib.api.request.UserIdReq
import com.briretix.student.lib.api.response.InviteCodeResp
import com.briretix.student.lib.api.response.NcUserInfo
import com.briretix.student.lib.base.BaseViewModel
import com.briretix.student.lib.liveclass.live.LiveInfoDetail
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.teacherliveclass.view.TeacherTipsDialog
import com.briretix.student.lib.util.ToastUtil
import com.briretix.student.lib.util.UpimeUtils
import com.briretix.student.lib.view.dialog.TipsDialogFragment

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveClassViewModel : BaseViewModel() {

    /**
     * Set when a class is entered, so that a later call to needReload refreshes the list once and
     * then clears the flag.
     */
    private var needRefreshList = false
    protected val error = MutableLiveData<YxtError>()

    protected val mIsLoading = MutableLiveData<Boolean>()
    private val total = MutableLiveData<Int>()

    /**
     * Holds the entry to delete between willdelteLiveInfo and deleteLive; cancleDelete resets it
     * to null.
     */
    private var deleteEntity : LiveInfoEntity? = null

    private var selectLiveInfo: MutableLiveData<LiveInfoEntity> = MutableLiveData()
    /**
     * Each new value of selectLiveInfo starts a new pair of requests. The result is sent with
     * postValue from the Rx callback, so observers receive it on the main thread.
     */
    private val liveInfoDetail: MediatorLiveData<LiveInfoDetail> = MediatorLiveData<LiveInfoDetail>().apply {
        addSource(selectLiveInfo) {entry ->
            viewModelScope.launch(Dispatchers.IO) {
                val ncUserIdReq = UserIdReq()
                    .setUserId(mutableListOf(entry.teacher))
                // A null or empty groupIds skips the group request and emits an empty list
                // instead, so zip still gets one item from each side. A null group response is
                // also mapped to an empty list.
                val groupInfoObser = entry.groupIds?.let {
                    if (it.size > 0) {
                        RetrofitHelper.getService().groupInfo(GroupInfoReq(it)).map {
                            it ?: ArrayList()
                        }
                    } else {
                        Observable.just<List<TeacherGroupEntity>>(ArrayList())
                    }
                } ?: Observable.just<List<TeacherGroupEntity>>(ArrayList())
                // zip emits only once both sources have emitted. If either request fails, onError
                // does nothing and no detail is posted for that selection.
                Observable.zip( RetrofitHelper.getService().getNcTeacherInfo(ncUserIdReq), groupInfoObser, BiFunction<List<NcUserInfo>?, List<TeacherGroupEntity>?, LiveInfoDetail> { t1, t2 ->
                    var teacherName = ""
                    if (t1!= null && t1.size>0){
                        teacherName = t1[0].name
                    }
                    var groupName = ""
                    t2?.let {
                        it.forEach {
                            // Joins the group names with commas. For groups A and B this builds
                            // "A,B,", and the step below trims it to "A,B". With no groups the
                            // name stays "".
                            groupName+="${it.groupName},"
                        }
                        if (!TextUtils.isEmpty(groupName)) {
                            groupName = groupName.subSequence(0, groupName.length - 1).toString()
                        }
                    }
                    LiveInfoDetail(entry.topic, entry.descp, teacherName, groupName)
                })
                    .subscribe(object : Observer<LiveInfoDetail> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable?) {
                        }

                        override fun onNext(t: LiveInfoDetail) {
                            this@apply.postValue(t)
                        }

                        override fun onError(e: Throwable?) {
                        }
                    })
            }
        }
    }

    fun enterLiveClass(fragment:Fragment,it: LiveInfoEntity) {
        val context = fragment.context ?: return
        // Only an enterable class is opened. Opening it marks the list for reload, since
        // needReload is expected to be called when the user comes back.
        if (it.canEnter()) {
            UpimeUtils.startUpimeById(context, it.id)
            needRefreshList = true
        } else {
            showErrorDialog(fragment,it)
        }
    }

    /**
     * Tablets get a TipsDialogFragment under the fragment's child manager, and other devices get a
     * TeacherTipsDialog. A null message becomes "" only in the tablet path.
     */
    private fun showErrorDialog(fragment:Fragment,liveInfoEntity: LiveInfoEntity) {
        val errorMsg = liveInfoEntity.errorMsg
        val appLike = AppLike.getAppLike();
        if (appLike.isPad) {
            TipsDialogFragment.newInstance(errorMsg ?: "").show(fragment.childFragmentManager,"errorMsg")
        } else {
            val dialog = TeacherTipsDialog(fragment.context, com.briretix.jssr.R.style.customDialog, errorMsg)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

    fun loadInviteCode() {
        // Does nothing until a class has been selected.
        val value = selectLiveInfo.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            RetrofitHelper.getService().getInviteCode(IdReq().setId(value.id)).subscribe(object : Observer<InviteCodeResp.InviteCode?> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable?) {
                }

                override fun onNext(t: InviteCodeResp.InviteCode?) {
                    t?: return
                    var inviteCodeLink = ""
                    if (!TextUtils.isEmpty(t.inviteCode)) {
                        inviteCodeLink = UpimeUtils.getInviteCodeLink(t.inviteCode)
                    }
                    // If the detail has not loaded yet, the invite code is dropped. Otherwise the
                    // existing object is changed in place and the same instance is posted again so
                    // observers are notified.
                    liveInfoDetail.value?.apply {
                        this.inviteCode = t.inviteCode
                        this.inviteLink = inviteCodeLink
                        liveInfoDetail.postValue(this)
                    }
                }

                override fun onError(e: Throwable?) {
                    Log.e("LiveClassViewModel", "loadInviteCode failed", e)
                    // The toast is switched to the main thread because this callback runs off it.
                    viewModelScope.launch(Dispatchers.Main) { ToastUtil.showShort(AppLike.getAppLike().applicationContext, R.string.network_failed) }
                }

            })
        }
    }

    private val dataSourceFactory: LiveInfoDataSourceFactory

    var refreshCount = 1;

    private val refreshLiveData: MutableLiveData<Int> = MutableLiveData(refreshCount)

    private val liveInfoList: LiveData<PagedList<LiveInfoEntity>>

    init {
        dataSourceFactory = LiveInfoDataSourceFactory(mIsLoading, total, error)
        // Pages hold 20 items, and 20 is passed as the key for the first load.
        liveInfoList = dataSourceFactory.toLiveData(pageSize = 20, initialLoadKey = 20)
    }

    fun isLoading(): LiveData<Boolean> = mIsLoading

    fun getLiveInfo(): LiveData<PagedList<LiveInfoEntity>> = liveInfoList

    fun getTotal(): LiveData<Int> = total

    /**
     * Invalidation makes the paging library request a new source from the factory and reload. If
     * no source has been created yet, this does nothing.
     */
    fun invalidateDataSource() = dataSourceFactory.sourceLiveData.value?.invalidate()

    fun listenerLiveInfo(): LiveData<LiveInfoDetail> = liveInfoDetail

    fun listenerSelectInfo(): LiveData<LiveInfoEntity> = selectLiveInfo

    fun listenerRefresh(): LiveData<Int> = refreshLiveData

    /**
     * 重置直播列表
     */
    fun reshrehLiveInfo() {
        // Raising the counter gives each refresh a distinct value for observers. This uses the
        // value setter, so the call must be made on the main thread.
        refreshLiveData.value = ++refreshCount
        Log.i("LiveClassViewModel", "reshrehLiveInfo")
    }

    fun onSelectLiveInfo(data: LiveInfoEntity) {
        selectLiveInfo.value = data
    }

    fun willdelteLiveInfo(deleteEntity: LiveInfoEntity?) {
        this.deleteEntity = deleteEntity
    }

    fun cancleDelete() {
        deleteEntity = null;
    }

    fun deleteLive() {
        viewModelScope.launch(Dispatchers.IO) {
            // Returns without a request if no entry was chosen through willdelteLiveInfo.
            deleteEntity?:return@launch
            RetrofitHelper.getService().removeLiveClass(RemoveLiveRequest(deleteEntity!!.id)).map {
                // A null response body is replaced with an object, so onNext still runs and the
                // list still reloads.
                it ?: Any()
            }.subscribe(object :Observer<Any>{
                override fun onSubscribe(d: Disposable?) {}

                override fun onNext(t: Any) {
                    invalidateDataSource();
                }

                override fun onError(e: Throwable?) {
                    Log.e("LiveClassViewModel", "deleteLive failed", e)
                    viewModelScope.launch(Dispatchers.Main) { ToastUtil.showShort(AppLike.getAppLike().applicationContext, R.string.network_failed) }
                    // The list is also reloaded on failure, so it is fetched again from the server
                    // in either case.
                    invalidateDataSource();
                }

                override fun onComplete() {}

            })
        }
    }

    private val shareInfo = MutableLiveData<String>()

    fun getShareInfo():LiveData<String> {
        return shareInfo;
    }

    fun shareInfo(shareInfo:String) {
        this.shareInfo.value = shareInfo;
    }

    fun clearShareInfo() {
        // Clears the value with an empty string rather than null, so observers must treat "" as no
        // pending share.
        shareInfo.value = "";
    }

    fun needReload() {
        if (needRefreshList) {
            needRefreshList = false;
            viewModelScope.launch(Dispatchers.IO) {
                // Waits two seconds after a return from a class before invalidating the list.
                delay(2000)
                invalidateDataSource();
            }
        }
    }
}
