/*
 * Loads one month of scheduled live classes, caches it under a "year-month" key, and publishes two
 * things: the entries for a chosen day and the distinct dates that have classes. loadTimeTable
 * either reuses a cached month or fetches it on an IO coroutine. The fetch turns each returned
 * class into an ObjBean, records its date, and asks for live info on the fetched task ids. That
 * live info is cached under the same key and later decides each entry's removable flag.
 * dealTimeTable filters the month down to one day, posts that list, then picks the content or
 * empty view on Main. timeTableCache is also the lock guarding dateList, and deleteLive only calls
 * the server when the cached live info allows removal.
 */
package com.briretix.student.lib.liveclass.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.LiveInfoReq
import com.briretix.student.lib.api.request.RemoveLiveRequest
import com.briretix.student.lib.api.request.ScheducedReq
import com.briretix.student.lib.base.BaseViewModel
import com.briretix.student.lib.model.LiveClassEntity
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.model.ScheduleEntity.ObjBean
import com.briretix.util.TimeUtil
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TimeTableViewModel : BaseViewModel() {


    //key: yyyy-m
    private val timeTableCache: MutableMap<String, MutableList<ObjBean>> =
        mutableMapOf()

    /**
     * Live info per month key, replaced on every successful fetch; it holds an empty list when
     * there were no ids or the lookup returned nothing.
     */
    private val liveInfoCache: MutableMap<String, MutableList<LiveInfoEntity>> =
        mutableMapOf()

    private val tableListLiveData: MutableLiveData<List<ObjBean>> = MutableLiveData()

    /**
     * Distinct dates formatted with TimeUtil.formatStringYMD across every cached month; every read
     * and write happens while holding the timeTableCache monitor.
     */
    val dateList: MutableList<String> = mutableListOf()

    val dateListLiveData: MutableLiveData<List<String>> = MutableLiveData()

    fun listenerTableList(): LiveData<List<ObjBean>> = tableListLiveData

    fun listenerDatelist(): LiveData<List<String>> = dateListLiveData


    fun loadTimeTable(curDay: String, year: Int, month: Int) {

        val key = getKey(year, month)
        // A cached month skips the network and only reruns the day filter off the main thread;
        // dateListLiveData is not re-posted on this path.
        if (timeTableCache.containsKey(key)) {

            viewModelScope.launch(Dispatchers.Default) {
                dealTimeTable(curDay, year, month)
            }

        } else {

            viewModelScope.launch(Dispatchers.IO) {
                val req = buildRequest(year, month)

                // All conversion and the live-info lookup run inside this map step, so an
                // exception thrown here, including the null check, ends in onError and the empty
                // tip.
                RetrofitHelper.getService().getTimeSchduce(req).map { myClassOfTimeTable ->

                    myClassOfTimeTable ?: throw Exception("数据异常")

                    val timeTables: MutableList<ObjBean> = mutableListOf()

                    myClassOfTimeTable.list?.forEach { presentTimeTableList ->
                        val topic = presentTimeTableList.topic
                        val startTime = presentTimeTableList.beginTime
                        val endTime = presentTimeTableList.endTime
                        val taskId = presentTimeTableList.taskId

                        val obj = ObjBean().apply {
                            this.topic = topic
                            this.startTime = startTime
                            this.endTime = endTime
                            this.meetingId = taskId
                        }

                        timeTables.add(obj)
                        addIntoDateList(obj)
                    }

                    // Ids keep response order, and rawDatas keeps the last entry per taskId so
                    // that taskGen can be copied onto the live info with the same id.
                    var requestArray = ArrayList<Int>()
                    val rawDatas: MutableMap<Int, LiveClassEntity> = mutableMapOf()
                    myClassOfTimeTable.list?.forEach { timeTableList ->
                        requestArray.add(timeTableList.taskId)
                        rawDatas[timeTableList.taskId] = timeTableList
                    }

                    val resultList = mutableListOf<LiveInfoEntity>()

                    if (requestArray.size != 0) {
                        // A null result leaves resultList empty, so every entry of this month
                        // later reads as not removable.
                        queryLiveInfo(requestArray)?.run {
                            resultList.addAll(this)
                            this.forEach { liveInfoItem->
                                rawDatas[liveInfoItem.id]?.run {
                                    liveInfoItem.taskGen = this.taskGen
                                }
                            }
                        }
                    }

                    liveInfoCache[key] = resultList

                    timeTables
                }.subscribe(object : Observer<List<ObjBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(timeTables: List<ObjBean>?) {
                        timeTables?.run {
                            synchronized(timeTableCache) {
                                // The cast holds because the map step returns the MutableList it
                                // built.
                                timeTableCache[key] = timeTables as MutableList<ObjBean>
                            }
                            dealTimeTable(curDay, year, month)
                        }
                        // Posted even when timeTables is null, as a copy taken under the lock so
                        // later edits to dateList never reach observers.
                        dateListLiveData.postValue(synchronized(timeTableCache) { dateList.toList() })
                    }

                    override fun onError(e: Throwable) {
                        viewModelScope.launch(Dispatchers.Main) {
                            dealEmptyData(curDay)
                        }
                    }

                    override fun onComplete() {

                    }

                })
            }

        }

    }

    /**
     * Returns whatever onNext stored by the time subscribe returns. No scheduler is set here, so
     * the value is non-null only if the response was emitted during the subscribe call.
     */
    private fun queryLiveInfo(requestIds : ArrayList<Int>): List<LiveInfoEntity>? {

        var result : List<LiveInfoEntity>? = null

        RetrofitHelper.getService().getLiveInfo(LiveInfoReq(requestIds)).subscribe(object : Observer<List<LiveInfoEntity>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(datas: List<LiveInfoEntity>) {
                result = datas
            }

            override fun onError(e: Throwable) {
                throw e
            }

            override fun onComplete() {

            }

        })

        return result

    }

    fun dealTimePointDateList() {

        // Clearing and refilling under one lock keeps other threads from seeing a half-built list;
        // addIntoDateList enters the same monitor again, which JVM monitors allow.
        val snapshot = synchronized(timeTableCache) {
            dateList.clear()
            timeTableCache.entries.forEach { cache ->
                cache.value?.run {
                    this.forEach(this@TimeTableViewModel::addIntoDateList)
                }
            }
            dateList.toList()
        }

        dateListLiveData.postValue(snapshot)

    }


    private fun addIntoDateList(liveClassEntity: ObjBean?) {
        liveClassEntity?.run {
            // Two classes on the same day give the same string, so that day is stored once.
            val date = TimeUtil.format(this.startTime, TimeUtil.formatStringYMD)

            synchronized(timeTableCache) {
                if (!dateList.contains(date)) {
                    dateList.add(date)
                }
            }

        }
    }

    private fun dealTimeTable(curDay: String, year: Int, month: Int) {

        val key = getKey(year, month)

        // Read without the lock; a missing key means no fetch for this month has succeeded yet.
        val thisMonthItems = timeTableCache[key]

        if (thisMonthItems == null) {

            viewModelScope.launch(Dispatchers.Main) {
                dealEmptyData(curDay)
            }

        } else {

            val currentDayItem = mutableListOf<ObjBean>()

            for (index in 0 until thisMonthItems.size) {
                val item = thisMonthItems[index]


                if (curDay == TimeUtil.format(item.startTime, TimeUtil.formatStringYMD)) {
                    // copyItem is the cached object itself, so the removable flag is also written
                    // into timeTableCache.
                    val copyItem = item
                    val liveInfoItem = queryLiveEntityInfo(key, item.meetingId)
                    // Entries without matching live info are never removable.
                    copyItem.isCanRemove = if (liveInfoItem != null) liveInfoItem.canRemove() else false
                    currentDayItem.add(copyItem)
                }
            }

            // Posted before the view state is chosen, and an empty list is posted too.
            tableListLiveData.postValue(currentDayItem)

            viewModelScope.launch(Dispatchers.Main) {

                if (currentDayItem.size == 0) {
                    dealEmptyData(curDay)
                } else {
                    showContent()
                }

            }


        }
    }

    /**
     * key must have the form produced by getKey. With an unknown key nothing is removed, but
     * dateList is still rebuilt from all cached months. remove matches through ObjBean's equals.
     */
    fun removeTable(key: String, table: ObjBean) {

        synchronized(timeTableCache) {
            timeTableCache[key]?.run {
               remove(table)
            }
        }

        dealTimePointDateList()

    }

    private fun queryLiveEntityInfo(key: String, id : Int) : LiveInfoEntity? {

        var result : LiveInfoEntity? = null

        // The loop does not stop at the first match, so when ids repeat the last matching entry
        // wins.
        liveInfoCache[key]?.run {
            forEach { liveEntiyInfo->
                if (liveEntiyInfo.id == id) {
                    result = liveEntiyInfo
                }
            }
        }
        return result
    }

    private fun dealEmptyData(curDay: String) {

        // When curDay equals today's formatted date the tip is no_class_tip; for any other day it
        // is day_class_tip.
        val tipRes = if (TimeUtil.format(
                System.currentTimeMillis(),
                TimeUtil.formatStringYMD
            ) == curDay
        ) R.string.no_class_tip else R.string.day_class_tip

        showEmpty(AppLike.getAppLike().applicationContext.resources.getString(tipRes))
    }


    private fun buildRequest(year: Int, month: Int): ScheducedReq {

        val days = TimeUtil.getDayOfMonth(year, month)

        // For 2024 and 3, with getDayOfMonth giving 31, the request covers "2024-3-1 00:00:00" to
        // "2024-3-31 23:59:00"; month goes into the date text exactly as given.
        val sDate = "$year-$month-1"
        val eDate = "$year-$month-$days"

        val st = TimeUtil.dateToStamp("$sDate 00:00:00")
        val et = TimeUtil.dateToStamp("$eDate 23:59:00")

        return ScheducedReq(st, et).apply {
            taskType.add(2)
        }

    }

    /**
     * Unpadded, so March 2024 gives "2024-3", the same key loadTimeTable writes and removeTable
     * expects.
     */
    fun getKey(year: Int, month: Int): String {
        return "$year-$month"
    }

    fun queryLiveInfo(year: Int, month: Int, meetingId: Int): LiveInfoEntity? {
        return queryLiveEntityInfo(getKey(year, month), meetingId)
    }

    /**
     * The returned LiveData only ever receives true, posted from an IO thread after the server
     * call emits. It stays empty when the entry is unknown, not removable, or the call fails. The
     * local caches are not changed here.
     */
    fun deleteLive(year: Int, month: Int, meetingId: Int) : LiveData<Boolean> {

        val result = MutableLiveData<Boolean>()
        val liveInfoItem = queryLiveEntityInfo(getKey(year,month), meetingId)

        if (liveInfoItem != null && liveInfoItem.canRemove()) {

            RetrofitHelper.getService().removeLiveClass(RemoveLiveRequest(meetingId))
                .map {
                    // A null body is replaced with a plain object so that onNext still posts
                    // success.
                    it ?: Object()
                }.subscribeOn(Schedulers.io()).subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Any) {
                        result.postValue(true)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })

        }

        return result

    }

}
