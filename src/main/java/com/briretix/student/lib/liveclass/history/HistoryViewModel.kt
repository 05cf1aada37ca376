/*
 * Holds the state of the class-history screen and turns a chosen time range into paged record
 * queries. A change of duration type reaches durationObserver, which sets day-aligned start and
 * end timestamps and calls refresh. refresh builds a RecordReq for page 0 and gives it to the
 * shared data source factory, then invalidates the latest source so the paged list reloads.
 * setStartTime and setEndTime edit a custom range and refresh only once both ends exist. The
 * favorite, evaluation, single-record refresh and live-info calls run in viewModelScope, change
 * the passed record in place and report back through callbacks.
 */
package com.briretix.student.lib.liveclass.history

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.LiveClassInfoReq
import com.briretix.student.lib.api.response.ErrorResp
import com.briretix.student.lib.base.BaseViewModel
import com.briretix.student.lib.liveclass.LoadState
import com.briretix.student.lib.liveclass.api.AddFavReq
import com.briretix.student.lib.liveclass.api.EvaluateListReq
import com.briretix.student.lib.liveclass.api.LocationPathHelper
import com.briretix.student.lib.liveclass.api.RecordReq
import com.briretix.student.lib.liveclass.api.RemoveFavReq
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.model.LiveInfoEntity
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  Description: 历史课堂页面逻辑
 */
class HistoryViewModel : BaseViewModel() {

    /**
     * Selected range type; selectDurationType only ever writes TODAY, WEEK, MONTH or CUSTOM here.
     */
    private val _durationType: MutableLiveData<Int> = MutableLiveData()
    val durationType: LiveData<Int>
        get() = _durationType

    /**
     * Local-midnight timestamp of the first day; null while CUSTOM has no start chosen yet.
     */
    private var _startTime = MutableLiveData<Long>()
    val startTime: LiveData<Long>
        get() = _startTime

    /**
     * Timestamp of 23:59:59.000 local time on the last day; null while CUSTOM has no end chosen
     * yet.
     */
    private var _endTime = MutableLiveData<Long>()
    val endTime: LiveData<Long>
        get() = _endTime

    /**
     * Handed to the data source factory as totalCount, so it is written by the paging side rather
     * than by this class.
     */
    private val _total = MutableLiveData<Int>()
    val total: LiveData<Int>
        get() = _total

    private var _recordList = MutableLiveData<List<HistoryClassEntity.RsBean>>()
    val recordList: LiveData<List<HistoryClassEntity.RsBean>>
        get() = _recordList

    private val _loadState = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState>
        get() = _loadState

    private var _isRefreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean>
        get() = _isRefreshing


    /**
     * Starts with no request; refresh(true) installs one built from the current range, and the
     * same live data objects are shared with every source the factory creates.
     */
    private val dataSourceFactory = HistoryInfoDataSourceFactory(recordReq = null,
            loadState = _loadState,
            totalCount = _total,
            isRefreshing = _isRefreshing)

    /**
     * 历史课堂分页列表数据
     */
    val recordPagedList: LiveData<PagedList<HistoryClassEntity.RsBean>> = dataSourceFactory.toLiveData(PAGE_SIZE)

    private val durationObserver = Observer<Int?> {
        when (it) {
            TODAY -> {
                // Both ends come from the same instant, so the range is exactly the current
                // calendar day.
                val timeInMillis = System.currentTimeMillis()
                _startTime.value = getStart(timeInMillis)
                _endTime.value = getEnd(timeInMillis)
                refresh(true)
            }
            WEEK -> {
                // The start is midnight of the day seven days back and the end is the end of
                // today, so the range spans eight calendar dates counting today.
                _startTime.value = getStart(System.currentTimeMillis() - ONE_WEEK)
                _endTime.value = getEnd(System.currentTimeMillis())
                refresh(true)
            }
            MONTH -> {
                // Thirty fixed days back, not a calendar month.
                _startTime.value = getStart(System.currentTimeMillis() - ONE_MONTH)
                _endTime.value = getEnd(System.currentTimeMillis())
                refresh(true)
            }
            CUSTOM -> {
                // Clears both ends without refreshing, so the list keeps the previous request
                // until setStartTime and setEndTime have both been called.
                _startTime.value = null
                _endTime.value = null
            }
            else -> {
                // Any other value falls back to the MONTH range.
                _startTime.value = getStart(System.currentTimeMillis() - ONE_MONTH)
                _endTime.value = getEnd(System.currentTimeMillis())
                refresh(true)
            }
        }
    }

    init {
        // A ViewModel has no lifecycle owner, so the observer is attached forever and must be
        // removed in onCleared.
        _durationType.observeForever(durationObserver)
    }

    companion object {
        private const val TAG = "HistoryViewModel"

        const val TODAY = 0
        const val WEEK = 1
        const val MONTH = 2
        const val CUSTOM = 3

        const val PAGE_SIZE = 10

        /**
         * 86,400,000 ms; WEEK and MONTH are fixed multiples of this.
         */
        private const val ONE_DAY = 24 * 60 * 60 * 1000L
        const val ONE_WEEK = 7 * ONE_DAY
        private const val ONE_MONTH = 30 * ONE_DAY
    }

    /**
     * 选择时间范围
     */
    fun selectDurationType(selectedDuration: Int) {
        // Values outside the four types are ignored silently, and reselecting the current type
        // returns early so the observer does not refetch.
        if (setOf(TODAY, WEEK, MONTH, CUSTOM).contains(selectedDuration)) {
            if (_durationType.value != null && selectedDuration == _durationType.value) {
                return
            }
            _durationType.value = selectedDuration
        }
    }

    /**
     * 外部设置起始时间
     */
    fun setStartTime(time: Long, onSetFail: (() -> Unit)?) {
        val startTime = getStart(time)
        // The check uses the current end; a null end always passes. With an end of day D at
        // 23:59:59, picking day D gives a start of 00:00 that day and is valid, while picking day
        // D+1 fails and calls onSetFail.
        if (!isTimeValid(startTime, _endTime.value)) {
            onSetFail?.invoke()
            return
        }
        val curTime = _startTime.value
        // An unchanged start returns without refreshing.
        if (curTime != null && startTime == curTime) {
            return
        }
        _startTime.value = startTime
        checkAndRefresh()
    }

    /**
     * 外部设置结束时间
     */
    fun setEndTime(time: Long, onSetFail: (() -> Unit)?) {
        val endTime = getEnd(time)
        // A null start always passes; otherwise the new end must be strictly later than the start.
        if (!isTimeValid(_startTime.value, endTime)) {
            onSetFail?.invoke()
            return
        }
        val curTime = _endTime.value
        if (curTime != null && endTime == curTime) {
            return
        }
        _endTime.value = endTime
        checkAndRefresh()
    }

    private fun checkAndRefresh() {
        // Refreshes only when both ends are set, so choosing the first end of a custom range does
        // not send a half-open query.
        if (_startTime.value != null && _endTime.value != null) {
            refresh(true)
        }
    }

    /**
     * 判断时间范围的有效性
     */
    private fun isTimeValid(startTime: Long?, endTime: Long?): Boolean =
            startTime == null || endTime == null || startTime < endTime

    override fun onCleared() {
        super.onCleared()
        // Detaches the forever observer from init; without this the observer would keep a
        // reference to the cleared ViewModel.
        _durationType.removeObserver(durationObserver)
        LocationPathHelper.clear()
    }

    /**
     * 刷新列表
     * @param dataChanged       数据是否改变
     */
    fun refresh(dataChanged: Boolean = false) {
        // With dataChanged, a new request is built for page 0 from the current range; if either
        // end is null the method returns before invalidating. Without dataChanged the existing
        // request is reused, so the reload just refetches the same query.
        if (dataChanged) {
            val startTime = _startTime.value ?: return
            val endTime = _endTime.value ?: return
            val request = RecordReq(PAGE_SIZE, 0, startTime, endTime)
            dataSourceFactory.recordReq = request
        }
        // Does nothing when the factory has not created a source yet.
        dataSourceFactory.latestSource?.invalidate()
    }

    /**
     * 日期转 00:00:00 时间戳
     */
    private fun getStart(timeInMillis: Long): Long {
        // Calendar.getInstance uses the default time zone, so boundaries are local, not UTC.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 日期转23:59:59 时间戳
     */
    private fun getEnd(timeInMillis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 添加或移除历史课堂到收藏列表
     */
    fun toggleFavorite(record: HistoryClassEntity.RsBean?, onFinish: (() -> Unit)?) {
        // A null record is ignored and onFinish is not called.
        if (record == null) {
            return
        }
        if (record.isCollection()) {
            removeFavorite(record, onFinish)
        } else {
            addFavorite(record, onFinish)
        }
    }

    /**
     * 添加历史课堂到收藏列表
     *
     * @param record 历史课堂
     * @param onFinish 可通过回调更新 UI
     */
    private fun addFavorite(record: HistoryClassEntity.RsBean, onFinish: (() -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The returned _id is stored as collectionId so a later removal can name this
                // favorite. On failure the record is left unchanged and onFinish is not called.
                val resp = RetrofitHelper.getClassService().addFav(AddFavReq(record.fileId, record.liveclass))
                withContext(Dispatchers.Main) {
                    record.setCollection(true)
                    record.collectionId = resp._id
                    onFinish?.invoke()
                }
            } catch (e: Exception) {
                Log.w(TAG, "addFavorite: ", e)
            }
        }
    }

    /**
     * 从收藏列表中移除历史课堂
     *
     * @param record 历史课堂
     * @param onFinish 可通过回调更新 UI
     */
    private fun removeFavorite(record: HistoryClassEntity.RsBean, onFinish: (() -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Sends the collectionId saved by addFavorite; only after a successful call is the
                // record marked uncollected.
                RetrofitHelper.getClassService().removeFav(RemoveFavReq(record.collectionId))
                withContext(Dispatchers.Main) {
                    record.setCollection(false)
                    record.collectionId = null
                    onFinish?.invoke()
                }
            } catch (e: Exception) {
                Log.w(TAG, "removeFavorite: ", e)
            }
        }
    }

    /**
     * 获取课堂的评价和评级信息
     *
     * @param record 历史课堂
     * @param onFinish 可通过回调更新 UI
     */
    fun getEvaluate(record: HistoryClassEntity.RsBean, onFinish: (() -> Unit)? = null) {
        viewModelScope.launch {
            // 0 表示成功，-1 表示本地异常，其余为服务端错误码
            var code = -1
            try {
                val evaluateInfo = RetrofitHelper.getClassService().getEvaluateList(EvaluateListReq(record._id, record.liveclass.toInt()))
                record.evaluateInfo = evaluateInfo
                code = 0
            } catch (e: ErrorResp) {
                Log.w(TAG, "getEvaluate: occurs error(${e.code}) from server. ")
                code = e.code
            } catch (e: Exception) {
                Log.w(TAG, "getEvaluate: ", e)
            } finally {
                // finally means evaluateCode is set and onFinish runs on every outcome, unlike the
                // favorite calls.
                record.evaluateCode = code
                withContext(Dispatchers.Main) {
                    onFinish?.invoke()
                }
            }
        }
    }

    /**
     * 刷新历史课堂数据
     * @param position 在分页中的位置
     * @param localRecord 需要刷新的历史课堂
     * @param onFinish 可通过回调更新 UI
     */
    fun refreshRecord(position: Int, localRecord: HistoryClassEntity.RsBean, onFinish: ((HistoryClassEntity.RsBean) -> Unit)? = null) {
        // The page that holds the item is derived by integer division: position 23 with PAGE_SIZE
        // 10 gives page 2.
        val pageIndex = position / PAGE_SIZE
        viewModelScope.launch {
            // With no request installed yet, the coroutine ends and onFinish is never called.
            val requestBody = dataSourceFactory.recordReq ?: return@launch
            try {
                // Reuses the current page size and date range so the refetched page lines up with
                // the loaded one.
                val request = RecordReq(requestBody.pageSize, pageIndex, requestBody.dateFrom, requestBody.dateTo)
                val data = RetrofitHelper.getClassService().getRecord(request)
                // A null or empty response yields null; the record is matched by _id.
                val newRecord = if (data != null && data.rs.isNotEmpty()) {
                    data.rs.find { subRecord ->
                        TextUtils.equals(localRecord._id, subRecord._id)
                    }
                } else null
                if (newRecord != null) {
                    Log.i(TAG, "refreshRecord: found from remote for record: ${localRecord._id}, ${localRecord.shortDesc}")
                    withContext(Dispatchers.Main) {
                        onFinish?.invoke(newRecord)
                    }
                } else {
                    Log.w(TAG, "refreshRecord: not found from remote for record: ${localRecord._id}, ${localRecord.shortDesc}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "refreshRecord: ", e)
            }
        }
    }

    /**
     * 获取课堂信息
     *
     * @param record 历史课堂
     * @param onFinish 可通过回调更新 UI
     * @return List<LiveInfoEntity> 返回到 onFinish 中
     */
    fun getLiveInfo(record: HistoryClassEntity.RsBean, onFinish: ((List<LiveInfoEntity>) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // A non-numeric liveclass throws here; the exception is caught below and logged.
                // viewModelScope runs on the main dispatcher, so onFinish is invoked there without
                // withContext.
                val liveId = record.liveclass.toInt()
                val liveInfo = RetrofitHelper.getClassService().getLiveInfo(LiveClassInfoReq(liveId))
                onFinish?.invoke(liveInfo)
            } catch (e: Exception) {
                Log.e(TAG, "getLiveInfo: ", e)
            }
        }
    }

}
