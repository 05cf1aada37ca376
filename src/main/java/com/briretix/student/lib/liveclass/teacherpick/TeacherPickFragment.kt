/*
 * Runs a dialog for picking teachers, either by whole group from an expandable group list or one
 * by one from a flat, searchable list of all teachers. Every checkbox callback from the adapters
 * goes to TeacherPickViewModel, and the ViewModel's LiveData observers push the selection back
 * into both lists, the selected-teacher strip and the count label. determineCurrentUI decides
 * which list or empty state is shown, from the search text and the active tab. Confirm hands the
 * selection to the target fragment through onActivityResult under the "teachers" key, the same key
 * used for the initial selection in the arguments.
 */
package com.briretix.student.lib.liveclass.teacherpick

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.api.response.TeacherGroup
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.state.StateLayout

class TeacherPickFragment : AppCompatDialogFragment() {

    companion object {
        const val TAG = "TeacherPickFragment"

        /**
         * The "teachers" entry is written only for a non-empty list, so a null or empty list gives
         * an empty Bundle and onCreate then reads null.
         */
        fun getInstance(selectedTeachers: ArrayList<GetTeacherResp.TeacherInfo>?): TeacherPickFragment {
            val teacherPickFragment = TeacherPickFragment()
            val args = Bundle()
            if (!selectedTeachers.isNullOrEmpty()) {
                args.putParcelableArrayList("teachers", selectedTeachers)
            }
            teacherPickFragment.arguments = args
            return teacherPickFragment
        }
    }

    private lateinit var ivClose: ImageView
    private lateinit var tvTeacherGroup: TextView
    private lateinit var tvTeacher: TextView
    private lateinit var tvSelectedCount: TextView
    private lateinit var rvSelectedTeacherList: RecyclerView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var elvTeacherGroup: ExpandableListView
    lateinit var ivClearKeyword: ImageView
    private lateinit var etSearchKey: EditText
    private lateinit var rvTeacherList: RecyclerView
    private lateinit var stateLayout: StateLayout

    /**
     * Assigned only in onActivityCreated, and determineCurrentUI reads it, so that method must not
     * run before then.
     */
    lateinit var allTeacherListAdapter: AllTeacherListAdapter
    private lateinit var teacherGroupListAdapter: TeacherGroupListAdapter
    private lateinit var selectedTeacherListAdapter: SelectedTeacherListAdapter

    /**
     * Initial selection from the arguments. It is read once in onCreate and handed to the
     * ViewModel. The live selection afterwards is held in selectedTeachersLiveData, not here.
     */
    private var selectedTeachers: ArrayList<GetTeacherResp.TeacherInfo>? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the selection and fetched data
     * outlive a configuration change of the dialog.
     */
    private val teacherPickViewModel: TeacherPickViewModel by lazy {
        ViewModelProvider(this).get(TeacherPickViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedTeachers = arguments?.getParcelableArrayList<GetTeacherResp.TeacherInfo>("teachers")
    }

    override fun onResume() {
        super.onResume()
        // Window styling and a fixed 760x520 dp size are applied on every resume, when the
        // dialog's window exists.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius_8dp)
        dialog?.window?.setLayout(Res.dp2px(context, 760f), Res.dp2px(context, 520f))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_teacher_pick, container, false)
    }

    /**
     * Only binds views. The listeners, adapters and observers are set up in onActivityCreated,
     * which runs after this.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose = view.findViewById(R.id.ivClose)
        tvTeacherGroup = view.findViewById(R.id.tvTeacherGroup)
        tvTeacher = view.findViewById(R.id.tvTeacher)
        tvSelectedCount = view.findViewById(R.id.tvSelectedCount)
        rvSelectedTeacherList = view.findViewById(R.id.rvSelectedTeacherList)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        elvTeacherGroup = view.findViewById(R.id.elvTeacherGroup)
        rvTeacherList = view.findViewById(R.id.rvTeacherList)
        etSearchKey = view.findViewById(R.id.etSearchKey)
        ivClearKeyword = view.findViewById(R.id.ivClearKeyword)
        stateLayout = view.findViewById(R.id.stateLayout)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ivClose.setOnClickListener {
            dismiss()
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        // An empty or missing selection only logs and leaves the dialog open.
        tvConfirm.setOnClickListener {
            val selectedTeachers = teacherPickViewModel.selectedTeachersLiveData.value
            if (selectedTeachers.isNullOrEmpty()) {
                Log.w(TAG, "onActivityCreated: no teachers selected")
                return@setOnClickListener
            }
            // The selection arrives as a set (see the cast in the selectedTeachersLiveData
            // observer), so it is copied into the ArrayList that putParcelableArrayListExtra
            // needs.
            val result = ArrayList<GetTeacherResp.TeacherInfo>()
            result.addAll(selectedTeachers)
            val intent = Intent().putParcelableArrayListExtra("teachers", result)
            Log.i(TAG, "onActivityCreated: onActivityResult $targetRequestCode $targetFragment  $selectedTeachers")
            // The result goes straight to targetFragment with targetRequestCode. With no target
            // set, nothing receives it, but the dialog is still dismissed.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            dismiss()
        }

        // Each edit toggles the clear icon and refilters the flat list. determineCurrentUI is
        // passed as the filter's callback, so the layout is chosen from the filtered adapter.
        etSearchKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val searchContent = s?.toString() ?: ""
                ivClearKeyword.visibility = if (searchContent.isEmpty()) View.GONE else View.VISIBLE
                allTeacherListAdapter.filter(searchContent) {
                    determineCurrentUI()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Clearing the text fires the watcher above, which hides this icon and filters with an
        // empty string.
        ivClearKeyword.setOnClickListener {
            etSearchKey.setText("")
        }

        // The two TextViews act as exclusive tabs through isSelected, which
        // isSelectingTeacherGroup reads back.
        tvTeacherGroup.setOnClickListener {
            tvTeacherGroup.isSelected = true
            tvTeacher.isSelected = false
            determineCurrentUI()
        }

        tvTeacher.setOnClickListener {
            tvTeacherGroup.isSelected = false
            tvTeacher.isSelected = true
            determineCurrentUI()
        }

        teacherGroupListAdapter = TeacherGroupListAdapter()
        elvTeacherGroup.setAdapter(teacherGroupListAdapter)

        selectedTeacherListAdapter = SelectedTeacherListAdapter().apply {
            onDelete = setOnDelete@{
                teacherPickViewModel.unselectTeacher(it)
            }
        }
        rvSelectedTeacherList.layoutManager = LinearLayoutManager(context)
        rvSelectedTeacherList.adapter = selectedTeacherListAdapter

        // A group's members are fetched on its first click, while isTeacherFetched is false.
        // Returning false lets the ExpandableListView still expand or collapse the group.
        elvTeacherGroup.setOnGroupClickListener { parent, v, groupPosition, id ->
            val teacherGroup = teacherGroupListAdapter.getGroup(groupPosition)
            if (teacherGroup != null && !teacherGroup.isTeacherFetched) {
                teacherPickViewModel.fetchTeachersInfoForGroup(teacherGroup)
            }
            false
        }

        // Child clicks are consumed. Teacher selection goes through the adapter's onTeacherSelect
        // callback instead.
        elvTeacherGroup.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            true
        }

        // Callbacks only update the ViewModel. The adapters are redrawn by the LiveData observers
        // below, not here.
        teacherGroupListAdapter.onTeacherGroupSelected = { teacherGroup, selected ->
            if (selected) {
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

        rvTeacherList.layoutManager = LinearLayoutManager(context)
        // The flat list uses the same select/unselect path as the group list, so both stay
        // consistent through one selection set.
        allTeacherListAdapter = AllTeacherListAdapter().apply {
            onTeacherSelect = { teacherInfo, selected ->
                if (selected) {
                    teacherPickViewModel.selectTeacher(teacherInfo)
                } else {
                    teacherPickViewModel.unselectTeacher(teacherInfo)
                }
            }
        }
        rvTeacherList.adapter = allTeacherListAdapter

        // The group tab is the default, and the layout is decided once before any LiveData value
        // has been delivered.
        tvTeacherGroup.isSelected = true
        determineCurrentUI()

        // A null list is treated as empty.
        teacherPickViewModel.allTeachersLiveData.observe(viewLifecycleOwner, Observer { allTeachers ->
            allTeacherListAdapter.setAllTeachers(allTeachers ?: emptyList()) {
                determineCurrentUI()
            }
        })
        teacherPickViewModel.teacherGroupListLiveData.observe(viewLifecycleOwner, Observer { teacherGroups ->
            teacherGroupListAdapter.setData(teacherGroups)
            determineCurrentUI()
        })
        teacherPickViewModel.selectedTeacherGroupLiveData.observe(viewLifecycleOwner, Observer { teacherGroups ->
            teacherGroupListAdapter.setSelectedTeacherGroups(teacherGroups as MutableSet<TeacherGroup>?)
        })
        // One selection set feeds four consumers: the group adapter, the flat adapter, the count
        // label and the selected strip. The value must be a non-null MutableSet for the cast to
        // succeed.
        teacherPickViewModel.selectedTeachersLiveData.observe(viewLifecycleOwner, Observer { teachers ->
            teacherGroupListAdapter.setSelectedTeachers(teachers as MutableSet<GetTeacherResp.TeacherInfo>)
            allTeacherListAdapter.setSelectedTeacher(teachers)
            showSelectedCount(teachers.size)
            selectedTeacherListAdapter.setTeachers(teachers)
        })
        // The label shows zero until the first selection value is observed.
        showSelectedCount(0)

        // Seeds the ViewModel with the argument selection, which may be null, and then starts the
        // teacher fetch that feeds allTeachersLiveData.
        teacherPickViewModel.initSelectedTeachers(selectedTeachers)
        teacherPickViewModel.fetchTeachersInfo()
    }

    /**
     * Formats lc_selected_teacher_count with the count and bolds and blackens the text between its
     * first and second spaces. If there are fewer than two spaces, the text is shown unstyled.
     */
    private fun showSelectedCount(count: Int) {
        val spannableString = SpannableStringBuilder()
        val countStr = getString(R.string.lc_selected_teacher_count, count)
        spannableString.append(countStr)

        // The count sits between the first and second space; highlight it
        val firstSpace = countStr.indexOf(" ")
        // -1 here makes the guard below fail when there is no first space.
        val secondSpace = if (firstSpace == -1) {
            -1
        } else {
            countStr.indexOf(" ", firstSpace + 1)
        }
        // The span starts at the first space itself. For a formatted text such as "Selected 3
        // teachers", firstSpace is 8 and secondSpace is 10, so the styled range [8,10) is " 3".
        if (firstSpace != -1 && secondSpace > firstSpace) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.BLACK),
                firstSpace, secondSpace,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                firstSpace, secondSpace,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tvSelectedCount.text = spannableString
    }

    private fun isSelectingTeacherGroup(): Boolean {
        return tvTeacherGroup.isSelected
    }

    /**
     * Non-empty search text always shows the flat list, or the search-empty state, even on the
     * group tab. Only with empty text does the selected tab pick between the group list and the
     * flat list, each with its own empty message. It runs after filtering, data arrival and tab
     * switches.
     */
    fun determineCurrentUI() {
        val isSearching = etSearchKey.text.toString().isNotEmpty()
        if (isSearching) {
            if (allTeacherListAdapter.isEmpty()) {
                showEmpty(R.string.lc_no_search_result, R.drawable.bg_search_empty)
            } else {
                showTeacherList()
            }
        } else {
            if (isSelectingTeacherGroup()) {
                if (teacherGroupListAdapter.isEmpty) {
                    showEmpty(R.string.lc_no_teacher_groups)
                } else {
                    showTeacherGroupList()
                }
            } else {
                if (allTeacherListAdapter.isEmpty()) {
                    showEmpty(R.string.lc_no_teachers)
                } else {
                    showTeacherList()
                }
            }
        }
    }

    /**
     * Exactly one of the two lists is visible while content is shown.
     */
    private fun showTeacherGroupList() {
        elvTeacherGroup.visibility = View.VISIBLE
        rvTeacherList.visibility = View.GONE
        stateLayout.showContent()
    }

    private fun showTeacherList() {
        elvTeacherGroup.visibility = View.GONE
        rvTeacherList.visibility = View.VISIBLE
        stateLayout.showContent()
    }

    /**
     * Both lists are hidden. The search case passes bg_search_empty, and the other cases keep the
     * default bg_empty.
     */
    private fun showEmpty(emptyResId: Int, emptyImageResId: Int = R.drawable.bg_empty) {
        elvTeacherGroup.visibility = View.GONE
        rvTeacherList.visibility = View.GONE
        stateLayout.visibility = View.VISIBLE
        stateLayout.setEmptyImage(emptyImageResId)
        stateLayout.showEmpty(emptyResId)
    }

}
