package com.briretix.student.lib.liveclass.teacherpick.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BaseActivity
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.liveclass.teacherpick.TeacherPickViewModel
import com.briretix.student.lib.teacherliveclass.PhoneBuildClassActivity
import com.briretix.student.lib.view.state.StateLayout

import java.io.Serializable

import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.IndexableHeaderAdapter
import me.yokeyword.indexablerv.IndexableLayout

/**
 * 老师选择的Activity
 * 功能点：
 * 1、所有老师列表展示
 * 2、老师群组入口
 * 3、具备搜索功能
 * 4、选中老师后显示老师数据
 */
class TeacherPickActivity : BaseActivity() {
    private lateinit var back: ImageView
    private lateinit var title: TextView
    lateinit var indexableLayout: IndexableLayout
    lateinit var menuAdapter: MenuHeaderAdapter
    lateinit var allTeacherListAdapter: IndexableTeacherListAdapter
    private lateinit var stateLayout: StateLayout

    lateinit var etSearch: EditText
    lateinit var rlClose: RelativeLayout
    private lateinit var selectedTeachers: ArrayList<GetTeacherResp.TeacherInfo>
    private lateinit var rvSelectedTeacherList: RecyclerView
    private lateinit var selectedTeacherAdapter: SelectedTeacherAdapter
    private lateinit var txtSureSelected: TextView


    /**
     * The view model is kept here so every init method reads the same instance; it must be
     * assigned in onCreate before initView, initData and initVMObserves run.
     */
    object Model {
        lateinit var teachersVM: TeacherPickViewModel
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacherpick_phone)

        val uncastedTeachersList = intent?.getSerializableExtra("teachers")
        // The caller must put an ArrayList of TeacherInfo under "teachers"; if the extra is
        // missing, the null fails this cast and the activity crashes.
        selectedTeachers = uncastedTeachersList as ArrayList<GetTeacherResp.TeacherInfo>

        Model.teachersVM = ViewModelProvider(this)[TeacherPickViewModel::class.java]

        // Order matters: initView binds the views that initData attaches adapters to, and
        // initVMObserves needs those adapters.
        initView()
        initData()
        initVMObserves()

    }
    fun initView(){
        back = findViewById(R.id.back)
        back.setOnClickListener {
            finish()
        }
        title = findViewById(R.id.title)
        title.setText(R.string.select_teacher)
        val vm = Model.teachersVM
        // 设置searchView
        etSearch = findViewById(R.id.etSearch)
        rlClose = findViewById(R.id.rlClose)
        rlClose.setOnClickListener {
            etSearch.setText("")
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // The key is trimmed, so a whitespace-only input counts as empty: the clear button
                // hides and the full list is shown.
                val key = s.toString().trim()
                if (TextUtils.isEmpty(key)) {
                    rlClose?.visibility = View.GONE
                } else {
                    rlClose?.visibility = View.VISIBLE
                }
                vm.setSearchKey(key)
            }
        })
        // 底部老师列表
        stateLayout = findViewById(com.briretix.jssr.R.id.stateLayout)

        indexableLayout = findViewById(R.id.indexableLayout)
        indexableLayout.setLayoutManager(LinearLayoutManager(this))
        //禁止显示关键字在每一个TITLE
        indexableLayout.showAllLetter(false)


        // 选择的老师列表
        rvSelectedTeacherList = findViewById(R.id.rvSelectedTeacherList)
        rvSelectedTeacherList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))

        //确认选择
        txtSureSelected = findViewById(R.id.sureTextView)
        txtSureSelected.setOnClickListener {
            val teachers = vm.selectedTeachersLiveData.value
            if (teachers == null || teachers.isEmpty()) {
                Log.w("TeacherPickFragment", "onActivityCreated: no teachers selected")
            } else {
                // The selection is copied into an ArrayList because the parcelable extra requires
                // one. The result goes out as a parcelable list, while the input was read as a
                // serializable one.
                val teacherList = ArrayList<GetTeacherResp.TeacherInfo>()
                teacherList.addAll(teachers)
                val data = Intent().putParcelableArrayListExtra("teachers", teacherList)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

    }
    fun initData(){
        val vm = Model.teachersVM


        val menuList: MutableList<MenuEntity> = mutableListOf()
        val title = getString(R.string.lc_teacher_group)
        val entity = MenuEntity(0, title, R.drawable.teacher_picker_group_phone)
        menuList.add(entity)

        menuAdapter = MenuHeaderAdapter(null, null, menuList)
        menuAdapter.setOnItemHeaderClickListener(object : IndexableHeaderAdapter.OnItemHeaderClickListener<MenuEntity> {
            override fun onItemClick(v: View?, currentPosition: Int, entity: MenuEntity?) {

                val intent = Intent(this@TeacherPickActivity, TeacherGroupPickActivity::class.java)
                // The group page gets the current selection only when it is non-empty; otherwise
                // it is started with no "teachers" extra.
                var selectedList: ArrayList<GetTeacherResp.TeacherInfo> = ArrayList(vm.selectedTeachersLiveData.value)
                if (selectedList.size > 0) {
                    intent.putExtra("teachers", selectedList as Serializable)
                }
                startActivityForResult(intent, PhoneBuildClassActivity.SELECT_TEACHER)
            }
        })


        allTeacherListAdapter = IndexableTeacherListAdapter(this)
        indexableLayout.setAdapter(allTeacherListAdapter)
        allTeacherListAdapter.onTeacherSelect = { teacherInfo, isSelect ->
            if (isSelect) {
                vm.selectTeacher(teacherInfo)
            } else {
                vm.unselectTeacher(teacherInfo)
            }
        }

        allTeacherListAdapter.setOnItemContentClickListener(object : IndexableAdapter.OnItemContentClickListener<IndexableTeacherInfo> {
            override fun onItemClick(v: View?, originalPosition: Int, currentPosition: Int, entity: IndexableTeacherInfo?) {
                if (entity == null) {
                    return
                }
                // Tapping a row toggles it based on the adapter's current selection state; the
                // checkbox callback above sets the state explicitly.
                if (allTeacherListAdapter.isTeacherSelected(entity)) {
                    vm.unselectTeacher(entity.teacher)
                } else {
                    vm.selectTeacher(entity.teacher)
                }
            }
        })
        selectedTeacherAdapter = SelectedTeacherAdapter()
        rvSelectedTeacherList.setAdapter(selectedTeacherAdapter)



    }

    fun initVMObserves(){
        var vm = Model.teachersVM
        vm.uidataMode.observe(this) {
            if (it.loading) {
                stateLayout.showLoading()
            } else {
                stateLayout.showContent()
            }

            if (!it.searchkey.isNullOrBlank()) {
                indexableLayout.visibility = View.VISIBLE
                if (menuAdapter != null) {
                    indexableLayout.removeHeaderAdapter(menuAdapter)
                }

                if (allTeacherListAdapter != null) {
                    allTeacherListAdapter.filter(it.searchkey, null)
                }
            } else {
                indexableLayout.visibility = View.VISIBLE
                if (menuAdapter != null) {
                    // The header is removed before it is added again so that repeated emissions
                    // with an empty key never stack duplicate group entries. While a key is set,
                    // the group entry stays hidden.
                    indexableLayout.removeHeaderAdapter(menuAdapter)
                    indexableLayout.addHeaderAdapter(menuAdapter)
                }
                if (allTeacherListAdapter != null) {
                    allTeacherListAdapter.filter("", null)
                }
            }
        }
        vm.allTeachersLiveData.observe(this,{
            // The content state is shown only after the adapter has taken the full list.
            allTeacherListAdapter.setAllTeachers(it ?: emptyList()){
                stateLayout.showContent()
            }

        })
        vm.selectedTeachersLiveData.observe(this) {
            //更新teacher adapter
            allTeacherListAdapter.setSelectedTeacher(it)

            //更新已选老师列表
            selectedTeacherAdapter.setTeachers(it)

            //更新确定按钮
            showSelectedCount(it.size)
        }
        // The button starts at zero and disabled, with the loading state shown until the teacher
        // list arrives. The preselected list is seeded only after the observers are registered.
        showSelectedCount(0)
        stateLayout.showLoading()
        vm.initSelectedTeachers(selectedTeachers)
        vm.fetchTeachersInfo()
    }
    private fun showSelectedCount(selectedCount: Int) {
        val cntStringTemplate = getString(R.string.sure_with_number)
        // The template takes the count as its argument, so three selected fills in 3.
        val newCntString = String.format(cntStringTemplate, selectedCount)
        txtSureSelected.text = newCntString

        // With more than five chips, the strip scrolls to the newest one; for example, seven
        // selected scrolls to position 6.
        if (selectedCount > 5) {
            //自动滚动到最后一个选择的老师
            rvSelectedTeacherList.scrollToPosition(selectedCount - 1)
        }
        // With nothing selected the confirm button is disabled and dimmed, so the empty-selection
        // branch in the click handler is not normally reached.
        if (selectedCount <= 0) {
            //没有选择任何老师，不可点击，同时设置color_9FE5D9
            txtSureSelected.isEnabled = false
            txtSureSelected.setTextColor(getColor(R.color.color_9FE5D9))
        } else {
            txtSureSelected.isEnabled = true
            txtSureSelected.setTextColor(getColor(R.color.color_10BEA0))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the group page that carries data is used; its teachers are passed
        // to selectTeachers alongside the existing selection.
        if (requestCode != PhoneBuildClassActivity.SELECT_TEACHER) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data == null) {
            return
        }
        val uncastedPickedTeachers = data.getSerializableExtra("teachers")
        val  pickedTeachers = uncastedPickedTeachers as ArrayList<GetTeacherResp.TeacherInfo>
        if (pickedTeachers != null) {
            Model.teachersVM.selectTeachers(pickedTeachers)
        }
    }

    override fun getName(): String {
        return "选择老师"
    }


}
