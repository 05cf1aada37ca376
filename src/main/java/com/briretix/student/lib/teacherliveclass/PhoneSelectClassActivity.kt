/*
 * Lets the user pick classes from a list that the caller passes in, then returns the chosen ones
 * as the activity result. onCreate reads the full list and the preselected list from the intent,
 * and initView hands both to a PhoneClassAdapter. The adapter holds the selection state. A list
 * click updates it through setSelectedIndex, and showCount then redraws the confirm button. Typing
 * in the search box runs search, which gives the adapter a filtered subset while keeping listClass
 * as the full source. The empty-state view switches between its no-class and no-search-result
 * forms.
 */
package com.briretix.student.lib.teacherliveclass

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BaseActivity
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.teacherliveclass.adapter.PhoneClassAdapter
import java.io.Serializable

class PhoneSelectClassActivity : BaseActivity() {
    lateinit var listView: ListView
    lateinit var rlSure: RelativeLayout
    lateinit var etSearch: EditText
    lateinit var rlClose: RelativeLayout
    lateinit var adapter: PhoneClassAdapter
    var initListClass: ArrayList<TeacherGroupEntity> = ArrayList<TeacherGroupEntity>()
    var listClass: ArrayList<TeacherGroupEntity> = ArrayList<TeacherGroupEntity>()
    lateinit var tvSure: TextView
    lateinit var iv_default: ImageView
    lateinit var tvTip: TextView
    lateinit var stateLayout: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_class)
        // Both intent extras must be present, because the non-null casts to ArrayList fail on a
        // missing extra.
        initListClass =
                intent.getSerializableExtra(PhoneSelectClassActivity.LIST_SELECTED_CLASS) as ArrayList<TeacherGroupEntity>
        listClass =
                intent.getSerializableExtra(PhoneSelectClassActivity.LIST_ALL_CLASS) as ArrayList<TeacherGroupEntity>
        initView()
    }

    fun initView() {
        iv_default = findViewById(R.id.iv_default) as ImageView
        tvTip = findViewById(R.id.tvTip) as TextView
        stateLayout = findViewById(com.briretix.jssr.R.id.stateLayout)
        listView = findViewById(R.id.lvContent) as ListView
        adapter = PhoneClassAdapter(mContext, listClass, initListClass)
        listView.setAdapter(adapter)
        // The adapter is built with the preselected list, so the selection starts from it and each
        // click changes it by position.
        listView.setOnItemClickListener { parent, view, position, id ->
            if (adapter != null) {
                adapter.setSelectedIndex(position)
            }
            showCount()
        }
        val rlBack = findViewById<View>(R.id.rlBack) as RelativeLayout
        rlBack.setOnClickListener {
            finish()
        }
        rlSure = findViewById(R.id.rlSure) as RelativeLayout
        tvSure = findViewById<View>(R.id.tvSure) as TextView
        etSearch = findViewById<View>(R.id.etSearch) as EditText
        rlClose = findViewById<View>(R.id.rlClose) as RelativeLayout
        // This runs only after tvSure and rlSure are assigned, because showCount writes to both.
        showCount()
        rlSure.setOnClickListener {
            val intent: Intent = Intent()
            // The caller reads the selection back under the "class_list" key once the result comes
            // back as RESULT_OK.
            intent.putExtra("class_list", adapter.getSelectedList() as Serializable)
            setResult(RESULT_OK, intent)
            finish()
        }
        rlClose.setOnClickListener {
            etSearch.setText("")
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                search(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Only the empty-state view or the list is shown, and the tip starts in its non-search
        // form.
        stateLayout.visibility = if ((listClass.size == 0)) View.VISIBLE else View.GONE
        listView.visibility = if ((listClass.size != 0)) View.VISIBLE else View.GONE
        setTip(false)
    }

    /**
     * The button label formats the selected count into sure_count. For example, a count of 0 gives
     * the pale colour and a button that cannot be clicked, while 2 gives the strong colour and a
     * clickable button.
     */
    fun showCount() {
        var count = adapter.getSelectedList().size
        var sureClass: String = resources.getString(R.string.sure_count)
        var strSureCount = String.format(sureClass, count)
        tvSure.setText(strSureCount)
        tvSure.setTextColor(if (count != 0) Color.parseColor("#10BEA0") else Color.parseColor("#95e5d9"))
        rlSure.setClickable(count != 0)
    }

    /**
     * Filters the full listClass on every call, so clearing the text restores every class.
     */
    fun search(content: String) {
        var listDatas: ArrayList<TeacherGroupEntity> = ArrayList<TeacherGroupEntity>()
        if (TextUtils.isEmpty(content)) {
            rlClose.visibility = View.GONE
            listDatas.addAll(listClass)
        } else {
            rlClose.visibility = View.VISIBLE
            for (target in listClass) {
                // String.contains is case-sensitive, so "Math" matches "Math 1" but not "math 2".
                if (target.getGroupName().contains(content)) {
                    listDatas.add(target)
                }
            }
        }
        adapter.setSearchData(listDatas)
        stateLayout.visibility = if ((listDatas.size == 0)) View.VISIBLE else View.GONE
        listView.visibility = if ((listDatas.size != 0)) View.VISIBLE else View.GONE
        // Any non-empty query switches the empty-state art and text to the no-search-result form.
        setTip(!TextUtils.isEmpty(content))
    }

    fun setTip(isSearch: Boolean) {
        iv_default.setImageResource(if (isSearch) R.drawable.bg_search_empty else R.drawable.bg_empty)
        tvTip.setText(if (isSearch) R.string.tutor_no_search else R.string.build_class_no_class)
    }

    companion object {
        /**
         * These are the intent keys that callers must use for the preselected list and the full
         * list.
         */
        val LIST_SELECTED_CLASS = "list_selected_class"
        val LIST_ALL_CLASS: String = "list_all_class"
    }
}
