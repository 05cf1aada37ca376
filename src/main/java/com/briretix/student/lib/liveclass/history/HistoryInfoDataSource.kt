/*
 * Supplies pages of history class records to a paged list, with loadInitial starting at page 0 and
 * loadAfter continuing from the key the previous page returned. Both go through load, which runs
 * on a coroutine. For each page, load sets pageStart on the shared request under a lock and
 * fetches the records. It then posts load state, total count and the refresh flag to the caller's
 * LiveData, and for students marks favourited records before passing the list to the paging
 * callback. An empty page ends paging by giving a null next key, and failures post an Error state
 * and a total of zero when they happen on the first page.
 */
package com.briretix.student.lib.liveclass.history

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.liveclass.Complete
import com.briretix.student.lib.liveclass.End
import com.briretix.student.lib.liveclass.LoadState
import com.briretix.student.lib.liveclass.Loading
import com.briretix.student.lib.liveclass.api.FavReq
import com.briretix.student.lib.liveclass.api.LocationPathHelper
import com.briretix.student.lib.liveclass.api.RecordReq
import com.briretix.student.lib.model.HistoryClassEntity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class HistoryInfoDataSource(
    val recordReq: RecordReq?, private val loadState: MutableLiveData<LoadState>,
    private val totalCount: MutableLiveData<Int>,
    private val isRefreshing: MutableLiveData<Boolean>
) : PageKeyedDataSource<Int, HistoryClassEntity.RsBean>() {
    companion object {
        const val TAG = "HistoryInfoDataSource"

        // Keeps each page index paired with its own request while the request object is shared.
        private val recordReqLock = Mutex()
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, HistoryClassEntity.RsBean>
    ) {
        //ignored, since we only ever append to our initial load
    }


    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, HistoryClassEntity.RsBean>
    ) {
        // Pages are zero-based, and page 0 is the one load treats as a refresh: it sets
        // isRefreshing true, and on failure it posts a total count of zero.
        val pageStart = 0
        load(pageStart, null, callback)
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, HistoryClassEntity.RsBean>
    ) {
        // params.key is the nextPage that the previous result handed back, so page n is always
        // followed by n + 1.
        load(params.key, callback, null)
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun load(
        pageStart: Int,
        callback: LoadCallback<Int, HistoryClassEntity.RsBean>?,
        initCallback: LoadInitialCallback<Int, HistoryClassEntity.RsBean>?
    ) {
        // With no request nothing is launched, no state is posted and neither callback is invoked.
        if (recordReq == null) {
            return
        }
        GlobalScope.launch {
            try {
                loadState.postValue(Loading())
                // True only for page 0; the finally block resets it to false whether the load
                // succeeds, returns early or throws.
                isRefreshing.postValue(pageStart == 0)
                // The mutex lives in the companion, so loads from every instance are serialised
                // here until getRecord returns.
                val rs = recordReqLock.withLock {
                    recordReq.pageStart = pageStart
                    RetrofitHelper.getClassService().getRecord(recordReq)
                }
                // A null response posts Error with code -1 and no exception, and neither callback
                // is invoked for this page.
                if (rs == null) {
                    loadState.postValue(com.briretix.student.lib.liveclass.Error(-1, null))
                    if (pageStart == 0) {
                        totalCount.postValue(0)
                    }
                    return@launch
                }

                val currentTotal = totalCount.value
                val total = rs.total
                // Posts only on a change; for example, a stored 40 and a response total of 40 post
                // nothing.
                if (currentTotal == null || currentTotal != total) {
                    totalCount.postValue(rs.total)
                }

                //call either the success case for the initial load or append case.

                var nextPage: Int? = null

                // An empty page leaves nextPage null, which tells paging there is nothing after
                // it; page 3 with records gives a next key of 4.
                if (rs.rs.isEmpty()) {
                    loadState.postValue(End())
                } else {
                    loadState.postValue(Complete())
                    nextPage = pageStart + 1
                }

                // Failures in the path lookup or the favourites request are only logged, so the
                // page is still delivered, just without favourite marks.
                try {
                    if (rs.rs.isNotEmpty() && rs.rs[0].fileCommon != null) {
                        // Only the first record's locationPath is looked up.
                        LocationPathHelper.getLocationPath(rs.rs[0].fileCommon.locationPath)
                    }

                    if (AppLike.getAppLike().isStudent) {
                        val fileIds = rs.rs.map {
                            it.fileId
                        }.toList()

                        if (fileIds.isNotEmpty()) {
                            val favReq = FavReq(fileIds)
                            // One favourites request covers every fileId on the page.
                            val filesFavList = RetrofitHelper.getClassService().filesFav(favReq)


                            if (filesFavList != null) {
                                // Every favourites entry is compared with every record, and each
                                // match gets that entry's _id and isCollection set to true.
                                for (filesFav in filesFavList) {
                                    for (rsBean in rs.rs) {
                                        if (TextUtils.equals(filesFav.fileId, rsBean.fileId)) {
                                            rsBean.collectionId = filesFav._id
                                            rsBean.isCollection = true
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (e: Exception) {
                    Log.w(HistoryInfoDataSource.TAG, "get exception: ", e)
                }




                if (initCallback != null) {
                    // The previous key is null because loadBefore never loads earlier pages.
                    initCallback.onResult(rs.rs, null, nextPage)
                }
                // Exactly one callback is non-null, depending on whether loadInitial or loadAfter
                // called load.
                callback?.onResult(rs.rs, nextPage)

            } catch (error: Exception) {
                // Unlike the null-response case, this Error carries the thrown exception.
                loadState.postValue(com.briretix.student.lib.liveclass.Error(-1, error))
                if (pageStart == 0) {
                    totalCount.postValue(0)
                }
            } finally {
                isRefreshing.postValue(false)
            }
        }
    }
}
