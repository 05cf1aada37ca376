/*
 * Loads a teaching material's sections, turns them into PackageItem rows with per-type file
 * counts, and answers later file and section searches from memory. getTeachingMaterialById fills
 * sectionCache, keyed by material id, after a fetch returns a response. queryFiles, queryFile and
 * the filtered branch of findPackage read only that cache, so they return empty lists for an id
 * that has not been loaded yet. Loading, content, empty and error states are reported through the
 * BaseViewModel helpers.
 */
package com.briretix.student.lib.fragment.pad.datacenter.logic

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.PreServiceMaterialReq
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.api.response.Section
import com.briretix.student.lib.api.response.SectionResp
import com.briretix.student.lib.base.BaseViewModel

import io.reactivex.rxjava3.disposables.Disposable

class PackageViewModel : BaseViewModel() {

    /**
     * Nothing in this class removes entries, so a material fetched once is served from memory for
     * the life of this view model.
     */
    val sectionCache = mutableMapOf<String, SectionResp>()

    fun getTeachingMaterialById(item: String): LiveData<List<PackageItem>> {
        showLoading()

        val liveData = MutableLiveData<List<PackageItem>>()
        // On a cache hit the value is set before returning, so the returned LiveData already holds
        // the list when the caller starts observing it.
        if (sectionCache[item] != null) {
            solveSectionResult(sectionCache[item], liveData)
            return liveData
        }
        RetrofitHelper.getService().getTeachingMaterialById(PreServiceMaterialReq(item))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<SectionResp> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // The list is published first and the cache is written afterwards. The cache
                    // is written only when a response arrives, so a failed request leaves no entry
                    // and the next call fetches again.
                    override fun onNext(section: SectionResp) {
                        solveSectionResult(section, liveData)
                        if (section != null)
                            sectionCache.put(item, section)
                    }

                    // On failure the returned LiveData never receives a value; only the error
                    // state is shown.
                    override fun onError(e: Throwable) {
                        showError(e)
                    }

                    override fun onComplete() {
                    }
                })
        return liveData
    }

    private fun solveSectionResult(section: SectionResp?, liveData: MutableLiveData<List<PackageItem>>) {
        if (section != null) {
            showContent()
            liveData.value = convertSectionToItem(section.sections)
        } else {
            showEmpty("空数据")
        }
    }

    /**
     * Builds one PackageItem per section. Each file group's type picks the counter to set: 0
     * notes, 1 courseware, 2 recorded video, 3 live. Other types are ignored, and a repeated type
     * overwrites the earlier count. For example, groups of type 1 with 4 files and type 3 with 2
     * files give coursewareNum 4, liveNum 2 and 0 for the rest.
     */
    private fun convertSectionToItem(sections: MutableList<Section>?): MutableList<PackageItem> {
        val list = mutableListOf<PackageItem>()
        if (sections == null) {
            return list
        }

        for (section in sections) {
            val item = PackageItem(section.myId, section.name)

            for (sectionFiles in section?.sectionFiles ?: emptyList()) {
                when (sectionFiles.type) {
                    0 -> {//笔记
                        item.noteNum = sectionFiles?.files?.size ?: 0
                    }
                    1 -> {//课件
                        item.coursewareNum = sectionFiles?.files?.size ?: 0
                    }
                    2 -> {//录播
                        item.videoNum = sectionFiles?.files?.size ?: 0
                    }
                    3 -> {//直播
                        item.liveNum = sectionFiles?.files?.size ?: 0
                    }
                }
            }
            list.add(item)
        }
        return list
    }


    /**
     * todo type 这边得要对应上，笔：0 课件：1 录播；2 直播; 3
     * 如果选择获取笔记 type=0
     */
    fun queryFiles(resId: String, packageId: String, type: Int): MutableList<FileCommon> {
        // Collects the commonFile of every file in groups whose type equals type, inside sections
        // whose myId equals packageId.
        val list = mutableListOf<FileCommon>()
        val section = sectionCache[resId] ?: return list
        for (sectionFiles in section.sections ?: emptyList()) {
            if (sectionFiles.myId.equals(packageId)) {
                for (element in sectionFiles.sectionFiles ?: emptyList()) {
                    if (element.type == type) {
                        for (item in element?.files ?: emptyList()) {

                            val common = item.commonFile
                            list.add(common)
                        }
                    }
                }
            }
        }
        return list
    }

    fun queryFile(resId: String, packageId: String, type: Int, query: String?): MutableList<FileCommon> {
        val files = queryFiles(resId, packageId, type)
        // A null or empty query returns every file of that type. Otherwise the match is a
        // case-sensitive substring test on the file name, and files with no name are skipped.
        if (TextUtils.isEmpty(query))
            return files

        val list = mutableListOf<FileCommon>()
        for (item in files) {
            if (item.name != null) {
                if (item.name.contains(query!!)) {
                    list.add(item)
                }
            }
        }
        return list
    }

    fun findPackage(itemId: String, query: String?): LiveData<List<PackageItem>> {
        val data = MutableLiveData<List<PackageItem>>()
        // Without a query this falls back to the full load, which uses the cache or the network
        // and shows the loading state.
        if (TextUtils.isEmpty(query))
            return getTeachingMaterialById(itemId)

        // With a query, only cached sections are searched, by a case-sensitive substring of their
        // name, and an id that has not been loaded yields an empty list.
        val section = sectionCache[itemId]
        val list = mutableListOf<Section>()
        if (section != null) {
            for (item in section?.sections ?: emptyList()) {
                if (item.name != null) {
                    if (item.name.contains(query!!)) {
                        list.add(item)
                    }
                }
            }
        }
        data.value = convertSectionToItem(list)
        return data
    }

}
