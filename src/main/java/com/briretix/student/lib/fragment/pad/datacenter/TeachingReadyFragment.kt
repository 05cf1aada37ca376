/*
 * Fragment that shows teaching packages in a two-column grid, with a keyword search and four
 * filter spinners for teacher group, subject, grade and semester. When its view is created it
 * resets the four selected indexes and builds the views and adapters. It then asks the
 * activity-scoped ResourceCenterViewModel to load the package list and categories, and observes
 * its LiveData to fill the grid and the spinners. Each spinner selection stores its position and
 * passes all four indexes to fliter. Tapping a package reads that position from publibList and
 * navigates with the package's name and id.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.fragment.pad.datacenter.adapter.NsAdapter
import com.briretix.student.lib.fragment.pad.datacenter.adapter.TeacherPackageAdapter
import com.briretix.student.lib.fragment.pad.datacenter.logic.ResourceCenterViewModel
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.searchView
import com.briretix.student.lib.view.spinner.NiceSpinner
import com.briretix.student.lib.view.state.StateLayout

class TeachingReadyFragment : BaseFragment() {

  lateinit var mSlLayout: StateLayout
  lateinit var mRvTeacherGroup: RecyclerView
  lateinit var mNsTeacherGroup: NiceSpinner
  lateinit var mNsSubject: NiceSpinner
  lateinit var mNsGrade: NiceSpinner
  lateinit var mNsSemester: NiceSpinner

  /**
   * Each index holds the last chosen position in its spinner; position 0 is the label each
   * NsAdapter is created with in initView.
   */
  var mIndexTeacherGroup = 0;
  var mIndexSubject = 0;
  var mIndexGrade = 0;
  var mIndexSemester = 0;

  private lateinit var mNsTeacherAdapter: NsAdapter;
  private lateinit var mSubjectAdapter: NsAdapter;
  private lateinit var mGradeAdapter: NsAdapter;
  private lateinit var mSemesterAdapter: NsAdapter;

  val mTeacherPackageAdapter by lazy {
    TeacherPackageAdapter()
  }

  /**
   * Scoped to the activity, so this view model and its loaded data are shared with the activity's
   * other fragments and outlive this fragment's view.
   */
  val mResViewModel by lazy {
    ViewModelProvider(requireActivity())[ResourceCenterViewModel::class.java]
  }



  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_teaching_ready, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Reset because the fragment's fields survive a view rebuild, while initView creates fresh
    // adapters that start at their first entry.
    mIndexTeacherGroup = 0
    mIndexSubject = 0
    mIndexGrade = 0
    mIndexSemester = 0
    // Must run before the observers below, which touch the lateinit spinners and adapters it
    // assigns.
    initView(view)
    loadData()

    mResViewModel.publishList.observe(viewLifecycleOwner) {
      mTeacherPackageAdapter.setList(it)
    }
    mResViewModel.teachGroups.observe(viewLifecycleOwner) {
      // Each category list is passed to appendData and the adapter is set on the spinner again.
      // With more than 6 entries, for example 7, the dropdown height is capped at 192dp converted
      // to pixels. The other three observers follow the same pattern.
      mNsTeacherAdapter.appendData(it)
      mNsTeacherGroup.setAdapter(mNsTeacherAdapter)
      if (mNsTeacherAdapter.count > 6) {
        mNsTeacherGroup.maxDisplayHeight = Res.dp2px(requireContext(), 192f)
      }
    }
    mResViewModel.subjectType.observe(viewLifecycleOwner) {
      mSubjectAdapter.appendData(it)
      mNsSubject.setAdapter(mSubjectAdapter)
      if (mSubjectAdapter.count > 6) {
        mNsSubject.maxDisplayHeight = Res.dp2px(requireContext(), 192f)
      }
    }
    mResViewModel.gradeType.observe(viewLifecycleOwner) {
      mGradeAdapter.appendData(it)
      mNsGrade.setAdapter(mGradeAdapter)
      if (mGradeAdapter.count > 6) {
        mNsGrade.maxDisplayHeight = Res.dp2px(requireContext(), 192f)
      }
    }
    mResViewModel.semesterType.observe(viewLifecycleOwner) {
      mSemesterAdapter.appendData(it)
      mNsSemester.setAdapter(mSemesterAdapter)
      if (mSemesterAdapter.count > 6) {
        mNsSemester.maxDisplayHeight = Res.dp2px(requireContext(), 192f)
      }
    }
  }

  private fun loadData() {
    mResViewModel.loadPublishList()
    mResViewModel.loadAllCategory()
  }

  private fun initView(view: View) {
    mSlLayout = view.findViewById(R.id.sl_error)
    mRvTeacherGroup = view.findViewById(R.id.rv_teacher_group)
    mRvTeacherGroup.layoutManager = GridLayoutManager(mRvTeacherGroup.context, 2)
    mRvTeacherGroup.adapter = mTeacherPackageAdapter
    // The position indexes the view model's publibList, not the adapter. A null list or null
    // element skips navigation.
    mTeacherPackageAdapter.setOnItemClickListener { _, _, position ->
      val bundle = Bundle()
      mResViewModel.publibList?.get(position)?.apply {
        bundle.putString("PACKAGE_NAME", name)
        bundle.putString("PACKAGE_ID", myId)
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(
          R.id.fragment_teaching_package_list, bundle
        )
      }
    }

    val searchLayout = view.findViewById<searchView>(R.id.ll_search)
    // On the keyboard's search action the typed text goes to findRes, and the returned LiveData
    // replaces the grid contents. Returning true marks the action handled; other actions return
    // false.
    searchLayout.setOnEditorActionListener { textView, actionId, _ ->
      return@setOnEditorActionListener when (actionId) {
        EditorInfo.IME_ACTION_SEARCH -> {
          val keyword = textView.text.toString()
          mResViewModel.findRes(keyword).observe(viewLifecycleOwner) {
            mTeacherPackageAdapter.setList(it)
          }
          true
        }
        else -> false
      }
    }

    var listener = object : searchView.Listener {
      // Only an emptied box triggers a reload, by calling findRes with an empty keyword. Non-empty
      // edits wait for the search action.
      override fun onTextChanged(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
          mResViewModel.findRes("").observe(viewLifecycleOwner) {
            mTeacherPackageAdapter.setList(it)
          }
        }
      }
    }
    searchLayout.setListener(listener)

    // Each filter gets an adapter seeded with a single label entry at position 0, then its spinner
    // is found and configured.
    mNsTeacherAdapter = NsAdapter(
      requireContext(),
      mutableListOf(getString(R.string.material_all_teaching_group))
    )
    mNsTeacherGroup = view.findViewById(R.id.ns_teacher_group)
    initSpinner(mNsTeacherGroup, mNsTeacherAdapter)

    mSubjectAdapter = NsAdapter(
      requireContext(),
      mutableListOf(getString(R.string.material_all_subject))
    )
    mNsSubject = view.findViewById(R.id.ns_subject)
    initSpinner(mNsSubject, mSubjectAdapter)

    mGradeAdapter = NsAdapter(
      requireContext(),
      mutableListOf(getString(R.string.material_all_grades))
    )
    mNsGrade = view.findViewById(R.id.ns_grade)
    initSpinner(mNsGrade, mGradeAdapter)

    mSemesterAdapter = NsAdapter(
      requireContext(),
      mutableListOf(getString(R.string.material_all_semester))
    )
    mNsSemester = view.findViewById(R.id.ns_semester)
    initSpinner(mNsSemester, mSemesterAdapter)

    // Cancel finishes the whole activity, not only this fragment.
    view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
      activity?.finish()
    }
  }

  /**
   * Applies the shared look and listeners to one spinner. isSelected flips on each click and flips
   * again when the dropdown is dismissed.
   */
  private fun initSpinner(niceSpinner: NiceSpinner, nsAdapter: NsAdapter) {
    niceSpinner.setAdapter(nsAdapter)
    niceSpinner.setBackgroundResource(R.drawable.class_filter_pad_rl)
    context?.apply {
      niceSpinner.setTextColor(getColor(R.color.text_color_second))
      niceSpinner.setHintTextColor(getColor(R.color.text_color_second))
    }
    niceSpinner.setMaxLines(1)
    niceSpinner.setEllipsize(TextUtils.TruncateAt.END)
    niceSpinner.setOnClickListener {
      it.isSelected = !it.isSelected
    }
    niceSpinner.setOnDismissListener {
      niceSpinner.isSelected = !niceSpinner.isSelected
    }
    // The adapter is told about the selection first; onItemSelected then records the index and
    // refilters.
    niceSpinner.setOnSpinnerItemSelectedListener { parent, view, position, id ->
      nsAdapter.itemSelected(view, position)
      onItemSelected(parent, view, position, id)
    }
  }

  /**
   * parent is matched against the four spinner fields. For example, picking position 2 in the
   * grade spinner with the others untouched calls fliter(0, 0, 2, 0). A spinner matching none
   * leaves the indexes unchanged but still calls fliter.
   */
  private fun onItemSelected(parent: NiceSpinner, view: View, position: Int, id: Long) {
    when (parent) {
      mNsGrade -> {
        mIndexGrade = position
      }
      mNsSemester -> {
        mIndexSemester = position
      }
      mNsSubject -> {
        mIndexSubject = position
      }
      mNsTeacherGroup -> {
        mIndexTeacherGroup = position
      }
    }

    mResViewModel.fliter(mIndexTeacherGroup, mIndexSubject, mIndexGrade, mIndexSemester)
  }
}
