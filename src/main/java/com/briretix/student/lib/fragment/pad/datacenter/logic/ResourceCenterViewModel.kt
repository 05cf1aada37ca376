/*
 * Backs a resource-center screen: it fetches published items with optional filters, fills in each
 * publisher's name and avatar, and lets the user search the loaded list by name. Teaching groups,
 * subjects, grades and semesters are fetched into mutable lists, and their names are posted to
 * LiveData in the same order to drive pickers. fliter turns picker positions back into ids by
 * indexing those lists, so it needs the category loads to have finished first. The loading,
 * content, empty and error states come from BaseViewModel calls made around the publish request.
 */
package com.briretix.student.lib.fragment.pad.datacenter.logic

import android.annotation.SuppressLint
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.PreServiceReq
import com.briretix.student.lib.api.request.PublishTMReq
import com.briretix.student.lib.api.request.UserIdReq
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.api.response.NcUserInfo
import com.briretix.student.lib.api.response.PreServiceCatagroy
import com.briretix.student.lib.api.response.PublishTm
import com.briretix.student.lib.api.response.PublishTmRsp
import com.briretix.student.lib.api.response.Section
import com.briretix.student.lib.api.response.TeacherGroupResp
import com.briretix.student.lib.base.BaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList
import java.util.LinkedHashSet

class ResourceCenterViewModel : BaseViewModel() {
    // 选中文件
    val selectFileCommon: MutableLiveData<FileCommon> = MutableLiveData()

    // 发布列表
    val publibList: List<PublishTm>?
        get() = publishList.value

    // 教研组
    val teacherGroupList: MutableList<TeacherGroupResp> = ArrayList()

    // 学科
    val subjectList: MutableList<PreServiceCatagroy> = ArrayList()

    // 年级
    val gradeList: MutableList<PreServiceCatagroy> = ArrayList()

    // 学段
    val semesterList: MutableList<PreServiceCatagroy> = ArrayList()

    // 结构/知识点
    val sectionCache: Map<String, Section> = emptyMap()
    /**
     * Holds the last fetched page as a freshly copied list; publibList and findRes both read from
     * it.
     */
    val publishList = MutableLiveData<List<PublishTm>?>()
    /**
     * The teaching group, subject, grade and semester name lists keep the order of their backing
     * lists, which is what lets fliter map a position back to an entry.
     */
    val teachGroups = MutableLiveData<List<String?>?>()
    val subjectType = MutableLiveData<List<String?>?>()
    val gradeType = MutableLiveData<List<String?>?>()
    val semesterType = MutableLiveData<List<String?>?>()

    @SuppressLint("CheckResult")
    fun loadPublishList(
        groupId: Int? = null,
        subject: String? = null,
        grade: String? = null,
        semester: String? = null
    ) {
        // The loading state set here is replaced by showContent, showEmpty or showError from the
        // observer below.
        showLoading()
        val req = PublishTMReq(50, 0)
        req.groupId = groupId
        req.subject = subject
        req.grade = grade
        req.semester = semester
        // Null filter arguments are put on the request unchanged, so loadPublishList() with no
        // arguments asks for the list without any filter.
        RetrofitHelper.getService().getPublishTM(AppLike.getAppLike().token, req)
            .map {
                // A LinkedHashSet drops repeated ids and keeps first-seen order, so publisher ids
                // 7, 3, 7 become [7, 3] and are sent in a single lookup.
                val userIds = LinkedHashSet<Int>()
                it.rs?.run {
                    for (rs in this) {
                        userIds.add(rs.publishUserId)
                    }
                }
                // 补充发布者的名字和头像
                if (userIds.size > 0) {
                    val userIdReq = UserIdReq()
                    userIdReq.userId = userIds.toList()
                    // The nested observer ignores errors, so a failed lookup still lets the page
                    // through with its publisher fields left as they were.
                    RetrofitHelper.getService().getNcTeacherInfo(userIdReq)
                        .subscribe(object : Observer<List<NcUserInfo?>?> {

                            override fun onSubscribe(d: Disposable) {}
                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {}
                            override fun onNext(ncUserInfos: List<NcUserInfo?>?) {
                                if (ncUserInfos != null) {
                                    for (ncUserInfo in ncUserInfos) {
                                        it.rs?.run {
                                            for (rs in this) {
                                                // Every item whose publishUserId equals this info's
                                                // id is updated, so several items from one publisher
                                                // all get the same name and avatar.
                                                if (rs.publishUserId == ncUserInfo!!.id) {
                                                    rs.publisher = ncUserInfo.name
                                                    rs.publishIcon = ncUserInfo.avatarUrl
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        })
                }
                // The same response object is passed downstream, with any publisher fields that
                // were filled in place.
                return@map it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PublishTmRsp> {
                // This flag stops onComplete from replacing the empty state set in onNext with
                // showContent.
                private var empty = false
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: PublishTmRsp) {
                    if (t.rs != null) {
                        showContent()
                        val datas: MutableList<PublishTm> = ArrayList()
                        // Copying into a new list gives observers a new reference each time.
                        datas.addAll(t.rs!!)
                        publishList.value = datas
                    } else {
                        empty = true
                        showEmpty("空数据")
                    }
                }

                override fun onError(e: Throwable) {
                    showError(e)
                }

                override fun onComplete() {
                    if (!empty) {
                        showContent()
                    }
                }
            })
    }

    /**
     * 教研组
     */
    fun getTeacherGroup() {
        // There are no loading or error states here, and failures are dropped silently.
        RetrofitHelper.getService().getTeacherGroup(AppLike.getAppLike().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<TeacherGroupResp>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: List<TeacherGroupResp>) {
                    // addAll appends, so calling this again adds the groups a second time, and the
                    // name list is rebuilt from the whole accumulated list.
                    teacherGroupList.addAll(t)
                    val temp: MutableList<String> = ArrayList()
                    for (teacherGroupResp in teacherGroupList) {
                        temp.add(teacherGroupResp.groupName)
                    }
                    teachGroups.value = temp
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * 年级 科目 学段
     */
    fun loadAllCategory() {
        // The teaching-group request runs separately and is not part of the zip, so its names can
        // arrive before or after the other three lists.
        getTeacherGroup()
        val subjectOb = RetrofitHelper.getService().getTCategory(
            AppLike.getAppLike().token,
            PreServiceReq(0)
        )
        val gradeOb = RetrofitHelper.getService().getTCategory(
            AppLike.getAppLike().token,
            PreServiceReq(1)
        )
        val semesterOb = RetrofitHelper.getService().getTCategory(
            AppLike.getAppLike().token,
            PreServiceReq(2)
        )

        // zip emits once all three requests have replied, and the results go into the subject,
        // grade and semester lists in that order. The three requests differ only in their
        // PreServiceReq argument.
        Observable.zip(subjectOb, gradeOb, semesterOb
        ) { t1, t2, t3 ->
            subjectList.addAll(t1)
            gradeList.addAll(t2)
            semesterList.addAll(t3)
            Unit
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Unit> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(unit: Unit) {}
                override fun onError(e: Throwable) {
                }

                // Names are posted only on completion, after the zip function has filled the
                // lists; if any request fails, none of the three LiveData values is set.
                override fun onComplete() {
                    val subjectTypes: List<String?>? = dealCatagory(subjectList)
                    val gradeTypes: List<String?>? = dealCatagory(gradeList)
                    val semesterTypes: List<String?>? = dealCatagory(semesterList)
                    subjectType.value = subjectTypes
                    gradeType.value = gradeTypes
                    semesterType.value = semesterTypes
                }
            })
    }

    /**
     * Maps each category to its name and keeps the order, so an empty input gives an empty list.
     */
    fun dealCatagory(preServiceCatagroys: List<PreServiceCatagroy>): List<String?>? {
        val temp: MutableList<String> = ArrayList()
        for (catagroy in preServiceCatagroys) {
            temp.add(catagroy.name)
        }
        return temp
    }

    /**
     * 获取结构/知识点
     *
     * @param sectionId 在 sectionCache 中查找的 id
     * @param type      要取的文件类型
     */
    fun getSectionFileType(
        sectionId: String,
        packageId: String,
        type: Int
    ): LiveData<List<FileCommon>> {
        // The value is set synchronously. If the id is not in sectionCache or no section file has
        // the given type, the returned LiveData is never given a value.
        val data = MutableLiveData<List<FileCommon>>()
        val section = sectionCache[sectionId]
        if (section != null) {
            section.sectionFiles?.run {
                for (sectionFile in this) {
                    // If several section files share the type, each one overwrites the value, so
                    // the last match wins.
                    if (sectionFile.type == type) {
                        val resources: MutableList<FileCommon> = ArrayList()
                        sectionFile.files?.run {
                            for (sectionItem in this) {
                                resources.add(sectionItem.commonFile)
                            }
                        }
                        data.value = resources
                    }
                }
            }
        }
        return data
    }

    /**
     * Position 0 means no filter, and position n selects entry n - 1. For example, subject = 2
     * passes subjectList[1].cateId, while group = 0 passes null.
     */
    fun fliter(group: Int, subject: Int, grade: Int, semester: Int) {
        loadPublishList(
            if (group > 0) teacherGroupList.get(group - 1).groupId else null,
            if (subject > 0) subjectList.get(subject - 1).cateId else null,
            if (grade > 0) gradeList.get(grade - 1).cateId else null,
            if (semester > 0) semesterList.get(semester - 1).cateId else null
        )
    }

    fun findRes(query: String?): LiveData<List<PublishTm>?> {
        val data1 = MutableLiveData<List<PublishTm>?>()
        // A null or empty query returns the current list as it is, which may be null.
        if (TextUtils.isEmpty(query)) {
            data1.value = publishList.value
        } else {
            val list = publishList.value
            val result: MutableList<PublishTm> = ArrayList()
            if (list != null) {
                for (publishTm in list) {
                    // The match is a case-sensitive substring test. If no names match, or nothing
                    // has been loaded, the result is an empty list rather than null.
                    if (publishTm.name.contains(query!!)) {
                        result.add(publishTm)
                    }
                }
            }
            data1.value = result
        }
        return data1
    }
}
