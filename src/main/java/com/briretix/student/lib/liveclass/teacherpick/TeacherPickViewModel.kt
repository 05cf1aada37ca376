/*
 * Loads the organisation's teacher groups and teachers from the class service, drops the signed-in
 * user, sorts both lists by uppercase pinyin and links each group to its teacher objects and each
 * teacher back to its groups. It also tracks which teachers and groups are selected, and posts
 * each change to LiveData for the UI. A group counts as selected when all of its teachers are
 * selected. Selecting a teacher can therefore complete a group, and unselecting a teacher clears
 * every group it belongs to. Work happens in viewModelScope coroutines, and all values are sent
 * with postValue, so observers get them asynchronously.
 */
package com.briretix.student.lib.liveclass.teacherpick

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.api.response.TeacherGroup
import com.briretix.student.lib.base.BaseViewModel
import com.briretix.student.lib.liveclass.api.GetAllTeachersReq
import com.briretix.student.lib.liveclass.api.GetTeacherByGroupIdReq
import com.briretix.student.lib.util.StringUtils
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class TeacherPickViewModel : BaseViewModel() {
    companion object {
        const val TAG = "TeacherPickViewModel"
        /**
         * A null entry sorts before a non-null one. Otherwise names are compared by their
         * uppercase pinyin and the result is reduced to -1, 0 or 1. For example, pinyin "li" and
         * "wang" become "LI" and "WANG", which gives -1.
         */
        val teacherComparator = Comparator<GetTeacherResp.TeacherInfo> { o1, o2 ->
            o1 ?: return@Comparator -1
            o2 ?: return@Comparator 1
            val n1 = StringUtils.getPinYin(o1.name).uppercase(Locale.getDefault())
            val n2 = StringUtils.getPinYin(o2.name).uppercase(Locale.getDefault())
            val r = n1.compareTo(n2)
            when {
                r > 0 -> 1
                r < 0 -> -1
                else -> 0
            }
        }

        //GetTeachergroupsByOrgid TeacherGroup排序
        val teacherGroupComparator = Comparator<TeacherGroup> { o1, o2 ->
            o1 ?: return@Comparator -1
            o2 ?: return@Comparator 1
            // Same ordering as teacherComparator, applied to groupName.
            val n3 = StringUtils.getPinYin(o1.groupName).uppercase(Locale.getDefault())
            val n4 = StringUtils.getPinYin(o2.groupName).uppercase(Locale.getDefault())
            val r = n3.compareTo(n4)
            when {
                r > 0 -> 1
                r < 0 -> -1
                else -> 0
            }
        }
    }

    var modeOfShow = 0
    var toSearchKey = ""
    var loading = false
    /**
     * Holds a snapshot of mode, search key and loading flag. Every change builds a new UIDataMode
     * from the three fields above and posts it.
     */
    val uidataMode = MutableLiveData<UIDataMode>(UIDataMode(modeOfShow, toSearchKey, loading))
    /**
     * Maps teacher id to TeacherInfo, filled in fetchTeachersInfo so that a group's teacherIds can
     * be resolved to the shared teacher objects.
     */
    private val teacherMap : MutableMap<Int, GetTeacherResp.TeacherInfo> by lazy {
        HashMap()
    }
    val allTeachersLiveData = MutableLiveData<List<GetTeacherResp.TeacherInfo>?>()

    val teacherGroupListLiveData = MutableLiveData<List<TeacherGroup>?>()

    val selectedTeachersLiveData = MutableLiveData<Set<GetTeacherResp.TeacherInfo>>()

    /**
     * The insertion order of selection is kept. The LiveData is posted this same mutable set, not
     * a copy.
     */
    private val selectedTeachers: MutableSet<GetTeacherResp.TeacherInfo> by lazy {
        LinkedHashSet<GetTeacherResp.TeacherInfo>()
    }

    private val selectedTeacherGroups : MutableSet<TeacherGroup> by lazy {
        LinkedHashSet<TeacherGroup>()
    }

    val selectedTeacherGroupLiveData = MutableLiveData<Set<TeacherGroup>?>()

    fun setShowMode(mode:Int) {
        modeOfShow = mode
        uidataMode.postValue(UIDataMode(modeOfShow, toSearchKey, loading))
    }

    var _lastSearchMS :Long = -1L
    fun setSearchKey(search:String) {
        val now = Date().time

        toSearchKey = search
        uidataMode.postValue(UIDataMode(modeOfShow, toSearchKey, loading))
    }

    /**
     * Sets loading, then fetches groups and teachers one after the other. If either call fails, an
     * empty list is used, so linking, sorting and clearing loading still happen.
     */
    fun fetchTeachersInfo(){
        Log.d(TAG, "fetchTeachersInfo: ")
        loading = true
        uidataMode.postValue(UIDataMode(modeOfShow, toSearchKey, loading))
        viewModelScope.launch {
            val classService = RetrofitHelper.getClassService()
            val teacherGroups = try {
                classService.getTeachergroupsByOrgid()
            } catch (e : Exception) {
                Log.e(TAG, "fetchTeachersInfo: getTeachergroupsByOrgid error", e )
                mutableListOf<TeacherGroup>()
            }

            val teachers= try {
                classService.getAllTeachers(GetAllTeachersReq()).list
            } catch (e : Exception) {
                Log.e(TAG, "fetchTeachersInfo: getAllTeachers error", e )

                ArrayList<GetTeacherResp.TeacherInfo>()
            }
            // If several entries match the signed-in user, only the last matching index is kept,
            // so only one entry is removed. For example, self at index 3 of 10 leaves 9 teachers.
            var _selfIndex = -1
            teachers.forEachIndexed { index, teacherInfo ->
                if(isSelf(teacherInfo)) {
                    Log.i(TAG, "fetchTeachersInfo: found self user info: $index, $teacherInfo")
                    _selfIndex = index
                }
            }
            if(_selfIndex != -1) {
                Log.i(TAG, "fetchTeachersInfo: before removing self info: ${teachers.size}")
                teachers.removeAt(_selfIndex)
                Log.i(TAG, "fetchTeachersInfo: after removing self info: ${teachers.size}")
            }
            // The list is posted and teacherMap filled only when teachers remain. With an empty
            // result nothing is posted, and observers keep their previous value.
            if(teachers.isNotEmpty()) {
                //排序
                Collections.sort(teachers, teacherComparator)
                allTeachersLiveData.postValue(teachers)

                teachers.forEach { teacherInfo ->
                    teacherMap[teacherInfo.id] = teacherInfo
                }
            }

            // Each group gets a fresh teacher list built from its ids. Ids missing from
            // teacherMap, such as the removed self entry, are skipped. Each found teacher also
            // gets the group added to its teacherGroups.
            teacherGroups.forEach { teacherGroup ->
                val _teachers = ArrayList<GetTeacherResp.TeacherInfo>()
                teacherGroup.teachers = _teachers
                teacherGroup.teacherIds.forEach {
                    val teacherInfo = teacherMap[it.toInt()]
                    if (teacherInfo != null) {
                        if(teacherInfo.teacherGroups == null)
                            teacherInfo.teacherGroups = ArrayList()
                        teacherInfo.teacherGroups.add(teacherGroup)
                        _teachers.add(teacherInfo)
                    }
                }
                //排序
                Collections.sort(_teachers, teacherComparator)

                // A group is marked selected here when every one of its teachers is already in the
                // selected set, for example after initSelectedTeachers.
                if (isAllTeacherInGroupSelected(teacherGroup)) {
                    selectedTeacherGroups.add(teacherGroup)
                }
            }

            // The loading flag is cleared before the sorted lists are posted.
            loading = false
            uidataMode.postValue(UIDataMode(modeOfShow, toSearchKey, loading))

            if(teacherGroups.isNotEmpty()) {
                Collections.sort(teacherGroups, teacherGroupComparator)
                teacherGroupListLiveData.postValue(teacherGroups)
            }
            // Only posted when at least one group was found fully selected.
            if(selectedTeacherGroups.isNotEmpty()) {
                selectedTeacherGroupLiveData.postValue(selectedTeacherGroups)
            }
        }
    }

    fun isTeacherGroupSelected(teacherGroup: TeacherGroup):Boolean{
        return selectedTeacherGroups.contains(teacherGroup)
    }

    /**
     * A null group, a null teacher list or an empty teacher list gives false, so an empty group is
     * never counted as selected.
     */
    private fun isAllTeacherInGroupSelected(teacherGroup:TeacherGroup?):Boolean{
        return teacherGroup?.teachers?.run {
            if (this.isEmpty()) {
                return false
            }
            all {
                isTeacherSelected(it)
            }
        } ?: let {
            false
        }
    }

    fun isTeacherSelected(teacherInfo: GetTeacherResp.TeacherInfo):Boolean{
        return selectedTeachers.contains(teacherInfo)
    }

    /**
     * Adds the teacher, then checks each of its groups and marks any that are now fully selected.
     * With ignoreUpdate set, nothing is posted, so batch callers can post once at the end.
     */
    fun selectTeacher(teacherInfo: GetTeacherResp.TeacherInfo, ignoreUpdate:Boolean=false){
        if(selectedTeachers.contains(teacherInfo)) {
            return
        }

        selectedTeachers.add(teacherInfo)
        var isTeacherGroupChanged = false
        teacherInfo.teacherGroups.forEach { teacherGroup ->
            if (isAllTeacherInGroupSelected(teacherGroup)) {
                isTeacherGroupChanged = true
                selectedTeacherGroups.add(teacherGroup)
            }
        }

        if(!ignoreUpdate) {
            // The group set is posted only when a group was added.
            selectedTeachersLiveData.postValue(selectedTeachers)
            if(isTeacherGroupChanged)
                selectedTeacherGroupLiveData.postValue(selectedTeacherGroups)
        }
    }

    /**
     * Adds only teachers not already present and posts once if any were new. Group selection is
     * not rechecked here.
     */
    fun selectTeachers(teacherInfos:List<GetTeacherResp.TeacherInfo>){
        if(teacherInfos.isEmpty()) return
        var isAnyNewTeacherSelected = false
        teacherInfos.forEach {
            if(selectedTeachers.contains(it)) return@forEach
            selectedTeachers.add(it)
            isAnyNewTeacherSelected = true
        }
        if(isAnyNewTeacherSelected)
            selectedTeachersLiveData.postValue(selectedTeachers)
    }

    /**
     * Removing a teacher means none of its groups is fully selected any more, so all of them leave
     * the group set. Nothing happens if the teacher was not selected.
     */
    fun unselectTeacher(teacherInfo: GetTeacherResp.TeacherInfo, ignoreUpdate:Boolean=false){
        if (selectedTeachers.remove(teacherInfo)) {
            teacherInfo.teacherGroups.forEach { teacherGroup ->
                selectedTeacherGroups.remove(teacherGroup)
            }
            if (!ignoreUpdate) {
                selectedTeachersLiveData.postValue(selectedTeachers)
                selectedTeacherGroupLiveData.postValue(selectedTeacherGroups)
            }
        }
    }

    /**
     * Does nothing for a group that is already selected. If its teachers have not been fetched,
     * they are loaded first. Because onFinish runs in a finally block, the group is selected even
     * if that fetch fails.
     */
    fun selectTeacherGroup(teacherGroup:TeacherGroup){
        if(selectedTeacherGroups.contains(teacherGroup)) return

        if(!teacherGroup.isTeacherFetched) {
            fetchTeachersInfoForGroup(teacherGroup) {
                selectTeacherGroupInternal(teacherGroup)
            }
        } else {
            selectTeacherGroupInternal(teacherGroup)
        }
    }

    /**
     * Selects each member without posting, adds the group itself, then posts both sets once.
     */
    private fun selectTeacherGroupInternal(teacherGroup: TeacherGroup) {
        teacherGroup.teachers?.forEach { teacherInfo ->
            selectTeacher(teacherInfo, ignoreUpdate = true)
        }
        selectedTeacherGroups.add(teacherGroup)

        selectedTeachersLiveData.postValue(selectedTeachers)
        selectedTeacherGroupLiveData.postValue(selectedTeacherGroups)

    }

    /**
     * When the group's teacher list is null, the function returns without changing anything.
     * Otherwise each member is unselected quietly, which also clears their groups, and then both
     * sets are posted.
     */
    fun unselectTeacherGroup(teacherGroup: TeacherGroup) {
        teacherGroup.teachers?.forEach { teacherInfo ->
            unselectTeacher(teacherInfo, ignoreUpdate = true)
        } ?: return
        selectedTeacherGroups.remove(teacherGroup)

        selectedTeachersLiveData.postValue(selectedTeachers)
        selectedTeacherGroupLiveData.postValue(selectedTeacherGroups)
    }

    /**
     * A null list is ignored. The given teachers are added and posted, but no group is marked
     * selected here.
     */
    fun initSelectedTeachers(selectedTeachers:ArrayList<GetTeacherResp.TeacherInfo>?) {
        selectedTeachers?.run {
            this@TeacherPickViewModel.selectedTeachers.addAll(this)
            selectedTeachersLiveData.postValue(this@TeacherPickViewModel.selectedTeachers)
        }
    }

    /**
     * Fetches the group's members, skipping the signed-in user and teachers already in the list.
     * It links both directions, sorts the list, and then reposts the current group list so
     * observers redraw with the filled group.
     */
    fun fetchTeachersInfoForGroup(teacherGroup: TeacherGroup, onFinish: (()->Unit)?=null) {
        viewModelScope.launch {
            try {
                val classService = RetrofitHelper.getClassService()
                val teachersByGroup =
                    classService.getTeachers(GetTeacherByGroupIdReq(teacherGroup.groupId))
                if (teacherGroup.teachers == null) {
                    teacherGroup.teachers = ArrayList()
                }
                teachersByGroup.forEach {
                    if (!isSelf(it) && !teacherGroup.teachers.contains(it)) {
                        if(it.teacherGroups == null) it.teacherGroups = ArrayList()
                        it.teacherGroups.add(teacherGroup)
                        teacherGroup.teachers.add(it)
                    }
                }
                Collections.sort(teacherGroup.teachers, teacherComparator)
                teacherGroupListLiveData.postValue(teacherGroupListLiveData.value)
            } catch (e: Exception) {
                Log.e(TAG, "fetchTeachersInfoForGroup: ", e)
            } finally {
                onFinish?.invoke()
            }
        }
    }

    /**
     * Compares the teacher's id with the id of the app's current user.
     */
    private fun isSelf(it: GetTeacherResp.TeacherInfo) =
        it.id == AppLike.getAppLike().briretixUserId

    /**
     * Immutable use is by convention only: the fields are vars, but each update posts a new
     * instance.
     */
    data class UIDataMode(var mode:Int, var searchkey: String, var loading: Boolean)
}
