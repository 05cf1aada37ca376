/*
 * Keeps the state of the question-and-answer list screen. Pages of QA threads, fetched or searched
 * over the network, build up in one list that is published through LiveData, along with the
 * loading, empty, content and error screen states from the base class. Search terms are kept as a
 * most-recent-first history, stored per login name in shared preferences. The history is loaded
 * once at construction and rewritten on each search or clear. Unread counts and hiding a thread
 * are one-off requests whose results arrive on their own LiveData.
 */
package com.briretix.student.lib.classfunction.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.HideQaRequest
import com.briretix.student.lib.api.request.QaRequest
import com.briretix.student.lib.api.request.QaSearchRequest
import com.briretix.student.lib.api.request.UnReadNumReq
import com.briretix.student.lib.api.response.ErrorResp
import com.briretix.student.lib.api.response.UnReadQaNumResp
import com.briretix.student.lib.base.BaseNonXViewModel
import com.briretix.student.lib.model.QAListEntity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class QaViewModel : BaseNonXViewModel() {

    /**
     * Status of the last list request. A different status on the next load throws away the items
     * gathered so far.
     */
    var qaStaus = 0
    /**
     * Gathers every page received since the last reset. Only copies of it are posted to mQaList.
     */
    var qaListEntity: MutableList<QAListEntity> = arrayListOf()
    var mQaList = MutableLiveData<List<QAListEntity>>()
    var unReadQaNum = MutableLiveData<List<UnReadQaNumResp>>()

    //搜索历史记录
    var mSearchHistory: MutableList<String> = mutableListOf()
    val mQaHistory = MutableLiveData<List<String>>()

    /**
     * Restores the saved history. A missing key parses the "[]" default, and malformed JSON is
     * printed and leaves the history empty.
     */
    init {
        try {
            val spHistory = AppLike.getAppLike().shared.getString(searchHistoryTag, "[]")
            val type = object : TypeToken<List<String>>() {}.type
            val finalSearchHistory: List<String> = Gson().fromJson(spHistory, type)
            mSearchHistory.addAll(finalSearchHistory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The key is SEARCH_HISTORY plus the login name, so each account keeps its own history. It is
     * recomputed on every read.
     */
    val searchHistoryTag: String
        get() {
            return SEARCH_HISTORY + AppLike.getAppLike().userLoginName
        }


    /**
     * start == 0 means a fresh first page, and later pages append to qaListEntity. Example: with
     * status 0, pages at start 0 and 20 give 40 items; switching to status 1 with start 20 still
     * clears the list first.
     */
    fun loadDataQA(start: Int, len: Int, status: Int, groupId: Int?) {
        if (qaStaus != status) {
            qaListEntity.clear()
            qaStaus = status
        }
        if (start == 0) {
            showLoading()
            qaListEntity.clear()
        }

        // The request runs on the IO scheduler and its callbacks run on the main thread, which
        // setting LiveData.value requires.
        RetrofitHelper.getService().getQAthreadForM(QaRequest(start, len).apply {
            this.status = status
            this.groupId = groupId
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<QAListEntity>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: List<QAListEntity>?) {
                        // A null page leaves both the list and the screen state unchanged.
                        if (t == null) return
                        qaListEntity.addAll(t)
                        // Posts a copy, so the LiveData value is not the list that later pages
                        // keep changing.
                        val d = arrayListOf<QAListEntity>().also {
                            it.addAll(qaListEntity)
                        }

                        // Shows empty only when nothing has been gathered at all. An empty later
                        // page still shows the earlier items.
                        if (d.isEmpty()) {
                            showEmpty(getEmptyMsg())
                        } else {
                            showContent()
                            mQaList.value = d
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Server errors that carry a code show the fixed network-error text. All
                        // other errors go to showError.
                        if (e is ErrorResp) {
                            showNetError(e.code, "网络异常")
                        } else {
                            showError(e)
                        }
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * Uses the same reset rules as loadDataQA. Only name, status and groupId go into the request;
     * start decides only whether to reset, and len is not sent.
     */
    fun searchQa(start: Int, len: Int, status: Int, groupId: Int?, name: String) {
        if (qaStaus != status) {
            qaListEntity.clear()
            qaStaus = status
        }
        if (start == 0) {
            showLoading()
            qaListEntity.clear()
        }

        // The term is recorded before the request is made, so it is saved even if the search
        // fails.
        addHistorySearch(name)

        RetrofitHelper.getService().searchQa(QaSearchRequest(name).apply {
            this.status = status
            this.groupId = groupId
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<QAListEntity>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: List<QAListEntity>?) {
                        if (t == null) return
                        qaListEntity.addAll(t)
                        val d = arrayListOf<QAListEntity>().also {
                            it.addAll(qaListEntity)
                        }

                        if (d.isEmpty()) {
                            // An empty search result uses the no-search-result text instead of the
                            // role-based message.
                            showEmpty(AppLike.getAppLike().applicationContext.resources.getString(R.string.tutor_no_search))
                        } else {
                            showContent()
                            mQaList.value = d
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (e is ErrorResp) {
                            showNetError(e.code, "网络异常")
                        } else {
                            showError(e)
                        }
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * A repeated term moves to the front instead of being added twice, and the history is capped
     * at 10. Example: [a, b, c] plus "b" gives [b, a, c]; an 11th distinct term drops the oldest
     * one.
     */
    private fun addHistorySearch(name: String) {
        if (mSearchHistory.contains(name)) {
            mSearchHistory.remove(name)
        }
        mSearchHistory.add(0, name)
        if (mSearchHistory.size > 10) {
            mSearchHistory.removeLastOrNull()
        }
        if (mSearchHistory.size != 0) {
            val toJson = Gson().toJson(mSearchHistory)
            // commit() writes synchronously on the calling thread, which here is the main thread.
            AppLike.getAppLike().shared.edit().putString(searchHistoryTag, toJson).commit()
        }
        // Posts a copy, so observers do not hold the live history list.
        mQaHistory.value = getSearchHistory()
    }


    /**
     * Errors are ignored, so unReadQaNum keeps its previous value when a request fails.
     */
    fun getUnreadNum(groupIds: List<Int>) {


        RetrofitHelper.getService().getUnreadNum(UnReadNumReq(groupIds)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<UnReadQaNumResp>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(resp: List<UnReadQaNumResp>?) {
                        resp?.run {
                            val list = arrayListOf<UnReadQaNumResp>()
                            list.addAll(resp)
                            unReadQaNum.value = list
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Teachers and all other users see different empty-list texts.
     */
    private fun getEmptyMsg(): String {
        return if (AppLike.getAppLike().isTeacher) {
            AppLike.getAppLike().applicationContext.getString(R.string.empty_tutor_t)
        } else {
            AppLike.getAppLike().applicationContext.getString(R.string.tutor_no_content)
        }
    }

    fun getSearchHistory(): List<String> {
        val mutableListOf = mutableListOf<String>()
        mutableListOf.addAll(mSearchHistory)
        return mutableListOf
    }

    /**
     * Writes "[]" back under the key instead of removing it.
     */
    fun clearSearchHistory() {
        mSearchHistory.clear()
        mQaHistory.value = mutableListOf<String>()
        val toJson = Gson().toJson(mSearchHistory)
        AppLike.getAppLike().shared.edit().putString(searchHistoryTag, toJson).commit()
    }

    /**
     * Returns a new LiveData for each call. It gets 0 once the server responds, whatever the body,
     * and -1 on any error.
     */
    fun hideQa(qaId: Int): LiveData<Int> {
        val data = MutableLiveData<Int>()
        RetrofitHelper.getService().hideQa(HideQaRequest(qaId))
                .map { t ->
                    when (t) {
                        null -> 0
                        else -> 0
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Int> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Int) {
                        data.value = t
                    }

                    override fun onError(e: Throwable) {
                        data.value = -1
                    }
                })
        return data
    }
}
