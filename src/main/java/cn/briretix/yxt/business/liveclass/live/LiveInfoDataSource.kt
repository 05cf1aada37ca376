/*
 * Each page load blocks on two calls: the timetable from construction time at the given offset,
 * then the details for that page's task ids, reordered to match the timetable. Totals, errors and
 * the loading flag are posted to the LiveData passed in. Offsets advance by the number of ids
 * returned, and paging stops on an empty page or when the offset reaches the total.
 */
package cn.briretix.yxt.business.liveclass.live

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.YxtError
import com.briretix.student.lib.api.request.LiveClassReq
import com.briretix.student.lib.api.request.LiveInfoReq
import com.briretix.student.lib.api.response.ErrorResp
import com.briretix.student.lib.model.LiveInfoEntity

/**
 * Pages the user's live classes that have not ended: a page of the timetable from now on (keyed by
 * its offset), then the details of its classes.
 */
class LiveInfoDataSource(
    private val isLoading: MutableLiveData<Boolean>,
    private val total: MutableLiveData<Int>,
    private val error: MutableLiveData<YxtError>
) : PageKeyedDataSource<Int, LiveInfoEntity>() {

    /**
     * Fixed at construction, so every page queries from the same start time and the offsets stay
     * consistent.
     */
    private val startTime = System.currentTimeMillis()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, LiveInfoEntity>) {
        isLoading.postValue(true)
        load(0) { list, next -> callback.onResult(list, null, next) }
        isLoading.postValue(false)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, LiveInfoEntity>) {
        load(params.key) { list, next -> callback.onResult(list, next) }
    }

    /**
     * Paging only goes forward; pages before the first are never loaded.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, LiveInfoEntity>) {
    }

    private fun load(offset: Int, result: (List<LiveInfoEntity>, Int?) -> Unit) {
        try {
            val page = RetrofitHelper.getService().getTimeTable(LiveClassReq(startTime, offset)).blockingFirst()
            val ids = page.list?.map { it.taskId } ?: emptyList()
            total.postValue(page.total)
            val infos = if (ids.isEmpty()) emptyList() else RetrofitHelper.getService().getLiveInfo(LiveInfoReq(ids)).blockingFirst()
            val next = offset + ids.size
            // Example: offset 20, 10 ids and total 30 give next 30, which is not below 30, so no
            // further page is requested.
            result(infos.sortedBy { ids.indexOf(it.id) }, if (ids.isEmpty() || next >= page.total) null else next)
        } catch (e: Exception) {
            // The ErrorResp may be the exception itself or wrapped as its cause; otherwise the
            // code falls back to -1 and the exception message.
            val cause = e.cause as? ErrorResp ?: e as? ErrorResp
            error.postValue(YxtError(cause?.code ?: -1, cause?.message ?: e.message))
            result(emptyList(), null)
        }
    }
}
