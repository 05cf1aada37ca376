/*
 * Backs a RecyclerView that lists teachers under letter headings, with search filtering and
 * selection checkboxes. setAllTeachers and filter store the source list or the lowercased key,
 * then call startFilter. startFilter builds a flat list of TitleItem and TeacherItem entries on a
 * background dispatcher and publishes it to searchedList on the main thread. filterGeneration
 * drops any run that a newer one has replaced. The view holders read searchedList through getItem
 * and check membership in selectedTeachers, and they report taps through onTeacherSelect without
 * changing the set, so the caller has to pass the updated set back through setSelectedTeacher.
 */
package com.briretix.student.lib.liveclass.teacherpick

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.StringUtils
import com.briretix.student.lib.view.CircleImage
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllTeacherListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds a fresh ArrayList filled from the caller's list, so later changes to the caller's list
     * do not reach the adapter.
     */
    private var allTeachers: MutableList<GetTeacherResp.TeacherInfo>? = null
    private var searchKey: String? = null
    /**
     * Stays null until the first filter run publishes, and filter resets it to null. While it is
     * null, getItemCount returns 0 and isEmpty returns true.
     */
    private var searchedList: List<BaseItem>? = null
    /**
     * setSelectedTeacher replaces the reference with the caller's set. The adapter only reads this
     * set to decide checkbox state.
     */
    private var selectedTeachers = mutableSetOf<GetTeacherResp.TeacherInfo>()
    /**
     * Receives the tapped teacher and the requested state, which is the opposite of whether the
     * teacher is in selectedTeachers now.
     */
    var onTeacherSelect: ((GetTeacherResp.TeacherInfo, Boolean) -> Unit)? = null
    private var filterGeneration = 0

    companion object {
        const val TYPE_TEACHER = 0
        const val TYPE_TITLE = 1
    }

    fun setAllTeachers(allTeachers: List<GetTeacherResp.TeacherInfo>, onFinish: (() -> Unit)? = null) {
        this.allTeachers = ArrayList()
        this.allTeachers!!.addAll(allTeachers)
        startFilter(onFinish)
    }

    fun filter(searchKey: String?, onFinish: (() -> Unit)? = null) {
        // The key is lowercased, but names are compared as they are, so a match needs the name or
        // its getPinYin result to contain that lowercase text.
        this.searchKey = searchKey?.toLowerCase()
        searchedList = null
        // Notifying after clearing empties the visible list at once, until the new run publishes
        // its result.
        notifyDataSetChanged()
        startFilter(onFinish)
    }

    fun setSelectedTeacher(selectedTeachers: MutableSet<GetTeacherResp.TeacherInfo>) {
        this.selectedTeachers = selectedTeachers
        notifyDataSetChanged()
    }

    private fun startFilter(onFinish: (() -> Unit)? = null) {
        // Example: two quick filter calls take generations 1 and 2. If run 1 finishes last, 1 != 2
        // at the check below, and its result is thrown away.
        val generation = ++filterGeneration
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                //搜索过滤老师
                val key = if (TextUtils.isEmpty(searchKey)) "" else searchKey!!
                val filterTeacherList = ArrayList<GetTeacherResp.TeacherInfo>()
                if (allTeachers != null && !TextUtils.isEmpty(key)) {
                    allTeachers!!.forEach {
                        val name = it.name
                        val shortName = StringUtils.getPinYin(name)
                        if (name.contains(key) || shortName!!.contains(key)) {
                            filterTeacherList.add(it)
                        }
                    }
                } else {
                    allTeachers?.let { filterTeacherList.addAll(it) }
                }

                //生成列表
                val showList = ArrayList<BaseItem>()
                val currLetters = mutableSetOf<String>()
                filterTeacherList.forEach {
                    //1.先处理当前老师的首字母
                    val name = it.name
                    val shortName = StringUtils.getPinYin(name)
                    // The heading label is the first character of the teacher's getPinYin result,
                    // uppercased.
                    var label = shortName!!.substring(0, 1).toUpperCase()
                    //首字母在a-zA-Z中，不在的归为默认
                    if (!Pattern.matches("[A-Z]", label)) {
                        label = "-"
                    }

                    //2.添加当前的首字母
                    if (!currLetters.contains(label)) {
                        currLetters.add(label)
                        showList.add(TitleItem(label))
                    }

                    //3.添加老师
                    showList.add(TeacherItem(it))
                }

                withContext(Dispatchers.Main) {
                    // Stale runs return here without touching searchedList or calling onFinish.
                    if (generation != filterGeneration) return@withContext
                    searchedList = showList
                    // onFinish runs after searchedList is assigned, so getItemCount and isEmpty
                    // already reflect the new results inside it.
                    onFinish?.invoke()
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * viewType comes from getItemViewType. Any value other than TYPE_TITLE gets a teacher row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_all_teacher_title, parent, false)
                TitleVH(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_all_teacher, parent, false)
                TeacherVH(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // An out-of-range position binds nothing.
        item ?: return
        when (holder) {
            is TitleVH -> {
                holder.bind(item as TitleItem)
            }

            is TeacherVH -> {
                holder.bind(item as TeacherItem)
            }
        }
    }

    override fun getItemCount(): Int {
        return searchedList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A position out of range gives null here, which maps to TYPE_TEACHER.
        return if (getItem(position) is TitleItem) {
            TYPE_TITLE
        } else {
            TYPE_TEACHER
        }
    }

    fun getItem(position: Int): BaseItem? {
        // The bounds check also covers RecyclerView.NO_POSITION (-1) passed from the click
        // handlers.
        return if (position < itemCount && position >= 0) {
            searchedList?.get(position)
        } else {
            null
        }
    }

    private fun isTeacherSelected(teacher: GetTeacherResp.TeacherInfo): Boolean {
        return selectedTeachers.contains(teacher)
    }

    fun isEmpty(): Boolean {
        return searchedList?.isEmpty() ?: true
    }

    inner class TeacherVH(view: View) : RecyclerView.ViewHolder(view) {
        val tvAvatar: TextView = view.findViewById(R.id.tvAvatar)
        val ivAvatar: CircleImage = view.findViewById(R.id.ivAvatar)
        val tvTeacherName: TextView = view.findViewById(R.id.tvTeacherName)
        val ivSelect: CheckBox = view.findViewById(R.id.ivSelect)

        init {
            ivSelect.setOnClickListener {
                // If the holder has no adapter position, getItem returns null and the click is
                // ignored.
                val item = getItem(adapterPosition)
                if (item is TeacherItem) {
                    val teacher = item.data as GetTeacherResp.TeacherInfo
                    val isSelected = isTeacherSelected(teacher)
                    onTeacherSelect?.invoke(teacher, !isSelected)
                }
            }

            itemView.setOnClickListener {
                val item = getItem(adapterPosition)
                if (item is TeacherItem) {
                    val teacher = item.data as GetTeacherResp.TeacherInfo
                    val isSelected = isTeacherSelected(teacher)
                    onTeacherSelect?.invoke(teacher, !isSelected)
                }
            }
        }

        fun bind(item: TeacherItem) {
            val teacher = item.data as GetTeacherResp.TeacherInfo
            tvTeacherName.text = teacher.name
            // If an avatar URL is present, the image is shown. Otherwise the name text stands in
            // as the avatar.
            if (teacher.avatarUrl != null) {
                tvAvatar.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                Glide.with(ivAvatar)
                    .load(Res.getRealImgUrl(teacher.avatarUrl))
                    .into(ivAvatar)
            } else {
                tvAvatar.visibility = View.VISIBLE
                // Shows at most the last three characters. Example: a five-character name "abcde"
                // displays "cde".
                tvAvatar.text = if (teacher.name.length > 3) {
                    teacher.name.substring(teacher.name.length - 3)
                } else {
                    teacher.name
                }
                ivAvatar.visibility = View.GONE
            }
            // The checkbox reflects the shared set each time the row is bound, so after the caller
            // calls setSelectedTeacher the rows redraw with the new state.
            ivSelect.isChecked = isTeacherSelected(teacher)
        }
    }

    inner class TitleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

        fun bind(item: TitleItem) {
            // For title rows, data holds the label string produced in startFilter.
            tvTitle.text = item.data as String
        }
    }
}
