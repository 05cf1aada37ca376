/*
 * Builds a new LiveInfoDataSource each time the paging library requests one, giving every instance
 * the same loading, total-count and error LiveData. Each new source is also posted to
 * sourceLiveData and kept in latestSource.
 */
package cn.briretix.yxt.business.liveclass.live

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.briretix.student.lib.api.YxtError
import com.briretix.student.lib.model.LiveInfoEntity

class LiveInfoDataSourceFactory(
    private val isLoading: MutableLiveData<Boolean>,
    private val totalCount: MutableLiveData<Int>,
    private val error: MutableLiveData<YxtError>

) : DataSource.Factory<Int, LiveInfoEntity>() {

    var latestSource: LiveInfoDataSource? = null

    val sourceLiveData = MutableLiveData<LiveInfoDataSource>()

    override fun create(): DataSource<Int, LiveInfoEntity> {
        val dataSource =
            LiveInfoDataSource(
                isLoading,
                totalCount,
                error
            )

        // postValue delivers later on the main thread, while latestSource is set immediately.
        sourceLiveData.postValue(dataSource)
        latestSource = dataSource
        return latestSource!!
    }
}
