/*
 * Hosts the phone screen for picking teachers from an expandable list of teacher groups, where a
 * user can tick whole groups or single teachers and see the chosen teachers in a horizontal strip.
 * On creation it copies the groups and current selections from the shared
 * TeacherPickActivity.Model.teachersVM into this activity's own TeacherPickViewModel. Selection
 * changes from the list adapter go to that view model, and its LiveData observers push the new
 * state back into both adapters. The confirm button returns the selected teachers to the caller as
 * a result.
 */
package com.briretix.student.lib.liveclass.teacherpick.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BaseActivity
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.api.response.TeacherGroup
import com.briretix.student.lib.liveclass.teacherpick.TeacherGroupListAdapter
import com.briretix.student.lib.liveclass.teacherpick.TeacherPickViewModel

class TeacherGroupPickActivity : BaseActivity() {
    private lateinit var teacherPickViewModel: TeacherPickViewModel
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var teacherGroupListAdapter: TeacherGroupListAdapter
    private lateinit var rvSelectedTeacherList: RecyclerView
    private lateinit var elvTeacherGroup: ExpandableListView
    private lateinit var selectedTeacherAdapter: SelectedTeacherAdapter
    private lateinit var txtSureSelected: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacherpick_group_phone)
        // This view model is scoped to this activity and starts with empty LiveData, so the four
        // values are copied from the shared model to open the screen with the earlier groups and
        // picks.
        teacherPickViewModel = ViewModelProvider(this).get(TeacherPickViewModel::class.java)
        val teachersVM = TeacherPickActivity.Model.teachersVM
        teacherPickViewModel.allTeachersLiveData.value = teachersVM.allTeachersLiveData.value
        teacherPickViewModel.teacherGroupListLiveData.value =
            teachersVM.teacherGroupListLiveData.value
        teacherPickViewModel.selectedTeachersLiveData.value =
            teachersVM.selectedTeachersLiveData.value
        teacherPickViewModel.selectedTeacherGroupLiveData.value =
            teachersVM.selectedTeacherGroupLiveData.value
        // The order matters: initData needs the views found in initView, and the observers in
        // initVMObserves need the adapters created in initData.
        initView()
        initData()
        initVMObserves()
    }

    fun initView() {
        back = findViewById(R.id.back)
        back.setOnClickListener {
            finish()
        }
        title = findViewById(R.id.title)
        title.setText(R.string.select_teacher)
        elvTeacherGroup = findViewById(R.id.elvTeacherGroup)
        rvSelectedTeacherList = findViewById(R.id.rvSelectedTeacherList)
        rvSelectedTeacherList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        txtSureSelected = findViewById(R.id.sureTextView)
        txtSureSelected.setOnClickListener {
            // A null selection still produces an empty list, so the result always carries a
            // "teachers" extra with RESULT_OK.
            val list = teacherPickViewModel.selectedTeachersLiveData.value
            val resultAL = arrayListOf<GetTeacherResp.TeacherInfo>()
            list?.let {
                resultAL.addAll(it.toList())
            }
            val intent = Intent().putParcelableArrayListExtra("teachers", resultAL)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun initData() {
        teacherGroupListAdapter = TeacherGroupListAdapter(true)
        elvTeacherGroup.setAdapter(teacherGroupListAdapter)
        // A group's teachers are fetched only on the first click, while isTeacherFetched is false.
        // Returning false keeps the list's own expand and collapse handling.
        elvTeacherGroup.setOnGroupClickListener { parent, v, groupPosition, id ->
            val teacherGroup = teacherGroupListAdapter.getGroup(groupPosition)
            teacherGroup?.let {
                if (!it.isTeacherFetched()) {
                    teacherPickViewModel.fetchTeachersInfoForGroup(it)
                }
            }
            return@setOnGroupClickListener false
        }
        elvTeacherGroup.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(
                parent: ExpandableListView?,
                v: View?,
                groupPosition: Int,
                childPosition: Int,
                id: Long
            ): Boolean {
                // Returning true consumes child clicks, so the list performs no default action on
                // them.
                return true
            }

        })
        // These callbacks only update the view model. The adapters learn of the change through the
        // selection observers, which keeps the list and the strip showing the same state.
        teacherGroupListAdapter.onTeacherGroupSelected = { teacherGroup, check ->
            if (check) {
                teacherPickViewModel.selectTeacherGroup(teacherGroup)
            } else {
                teacherPickViewModel.unselectTeacherGroup(teacherGroup)
            }
        }
        teacherGroupListAdapter.onTeacherSelect = { teacherInfo, selected ->
            if (selected) {
                teacherPickViewModel.selectTeacher(teacherInfo)
            } else {
                teacherPickViewModel.unselectTeacher(teacherInfo)
            }
        }
        selectedTeacherAdapter = SelectedTeacherAdapter()
        rvSelectedTeacherList.adapter = selectedTeacherAdapter

    }

    fun initVMObserves() {
        // Each observer fires at once with the values copied in onCreate, so the list and strip
        // are filled before any user action.
        teacherPickViewModel.teacherGroupListLiveData.observe(this) { teacherGroups ->
            teacherGroupListAdapter.setData(teacherGroups)
        }
        teacherPickViewModel.selectedTeacherGroupLiveData.observe(this) {
            teacherGroupListAdapter.setSelectedTeacherGroups(it as MutableSet<TeacherGroup>?)
        }
        teacherPickViewModel.selectedTeachersLiveData.observe(this) {
            // This cast requires a non-null MutableSet, unlike the group observer above, which
            // accepts null. The same set feeds both the list's check state and the
            // selected-teacher strip.
            teacherGroupListAdapter.setSelectedTeachers(it as MutableSet<GetTeacherResp.TeacherInfo>)
            selectedTeacherAdapter.setTeachers(it)
            showSelectedCount()
        }
        showSelectedCount()
    }

    private fun showSelectedCount() {
    }

    override fun getName() = "教研组-选择老师"
}
