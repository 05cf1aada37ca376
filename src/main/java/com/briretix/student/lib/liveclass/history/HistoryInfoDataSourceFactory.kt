/*
 * Builds a new HistoryInfoDataSource each time paging asks for one, passing in the current request
 * and the shared LiveData, so every source reports into the same load state, total and refresh
 * flag.
 */
package com.briretix.student.lib.liveclass.history

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.briretix.student.lib.liveclass.LoadState
import com.briretix.student.lib.liveclass.api.RecordReq
import com.briretix.student.lib.model.HistoryClassEntity

class HistoryInfoDataSourceFactory(
    var recordReq: RecordReq?, private val loadState: MutableLiveData<LoadState>,
    private val totalCount: MutableLiveData<Int>,
    private val isRefreshing: MutableLiveData<Boolean>
) : DataSource.Factory<Int, HistoryClassEntity.RsBean>() {

    val sourceLiveData = MutableLiveData<HistoryInfoDataSource>()
    var latestSource: HistoryInfoDataSource? = null

    /**
     * recordReq is read on each call, so a replaced request reaches only sources created after the
     * change.
     */
    override fun create(): DataSource<Int, HistoryClassEntity.RsBean> {
        val source = HistoryInfoDataSource(recordReq, loadState, totalCount, isRefreshing)
        // postValue delivers on the main thread later, while latestSource is updated at once.
        sourceLiveData.postValue(source)
        latestSource = source
        return source
    }

}
