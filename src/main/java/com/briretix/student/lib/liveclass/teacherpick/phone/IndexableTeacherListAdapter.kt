/*
 * Backs a searchable, alphabetically indexed teacher picker. setAllTeachers wraps each teacher in
 * an IndexableTeacherInfo and keeps a map from raw teacher to wrapper. That map lets raw
 * selections given to setSelectedTeacher resolve to wrappers whether they arrive before or after
 * the teacher list. Each change of list or search key runs startFilter, which filters a snapshot
 * off the main thread and hands the result to setDatas. Taps only report the requested new state
 * through onTeacherSelect; the selection shown changes once the caller passes it back via
 * setSelectedTeacher.
 */
package com.briretix.student.lib.liveclass.teacherpick.phone

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.CircleImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yokeyword.indexablerv.IndexableAdapter

class IndexableTeacherListAdapter(context: Context) :
    IndexableAdapter<IndexableTeacherInfo>() {

    /**
     * Receives the tapped teacher and the opposite of its current selection state; the adapter
     * itself never changes selectedTeachers on a tap.
     */
    var onTeacherSelect: ((GetTeacherResp.TeacherInfo, Boolean) -> Unit)? = null

    var searchKey: String? = null

    var allTeachers: MutableList<IndexableTeacherInfo> = mutableListOf()
    /**
     * Keyed by raw TeacherInfo, so lookups rely on that type's equals and hashCode.
     */
    private val allMapTeacherIndexable: MutableMap<GetTeacherResp.TeacherInfo, IndexableTeacherInfo> =
        mutableMapOf()
    var searchedList: MutableList<IndexableTeacherInfo> = mutableListOf()

    private val selectedTeachers: MutableSet<IndexableTeacherInfo> = mutableSetOf()
    /**
     * The raw selection is kept so it can be resolved again after setAllTeachers replaces every
     * wrapper.
     */
    private val _selectedTeachersRaw: MutableSet<GetTeacherResp.TeacherInfo> = mutableSetOf()

    fun setAllTeachers(
        allTeachers: List<GetTeacherResp.TeacherInfo>,
        onFinish: (() -> Unit)? = null
    ) {
        this.allTeachers.clear()
        allMapTeacherIndexable.clear()

        for (t in allTeachers) {
            val indexableTeacherInfo = IndexableTeacherInfo(t)
            this.allTeachers.add(indexableTeacherInfo)
            allMapTeacherIndexable[t] = indexableTeacherInfo
        }
        // Matches remembered raw selections against the freshly built wrappers; raw teachers
        // absent from the new list are skipped.
        for (t in _selectedTeachersRaw) {
            allMapTeacherIndexable[t]?.let {
                selectedTeachers.add(it)
            }
        }
        startFilter(onFinish)
    }

    fun setSelectedTeacher(selectedTeachers: Set<GetTeacherResp.TeacherInfo>) {
        this._selectedTeachersRaw.clear()
        this._selectedTeachersRaw.addAll(selectedTeachers)
        this.selectedTeachers.clear()

        for (t in _selectedTeachersRaw) {
            allMapTeacherIndexable[t]?.let {
                this.selectedTeachers.add(it)
            }
        }
        notifyDataSetChanged()
    }

    fun filter(searchKey: String?, onFinish: (() -> Unit)? = null) {
        this.searchKey = searchKey?.toLowerCase()
        // Cleared at once, so isEmpty reports true until the background filter publishes its
        // result.
        this.searchedList.clear()
        startFilter(onFinish)
    }

    /**
     * Raised on each filter run; a result is published only if no newer run has started. For
     * example, typing "li" then "lin" quickly discards the "li" result if it finishes later.
     */
    private var filterGeneration = 0

    // Filters by name or pinyin in the background, then publishes the result on the main thread.
    private fun startFilter(onFinish: (() -> Unit)? = null) {
        val generation = ++filterGeneration
        // A snapshot, so the background filter does not read allTeachers while the main thread
        // rebuilds it.
        val teachers = allTeachers.toList()
        val key = if (TextUtils.isEmpty(searchKey)) "" else searchKey!!
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                val result = teachers.filter {
                    // An empty key keeps every teacher; a null pinyin never matches.
                    key.isEmpty() ||
                            it.teacher.name.contains(key) || it.pinyin?.contains(key) == true
                }.toMutableList()

                withContext(Dispatchers.Main) {
                    // Read and written only on the main thread here and in startFilter, so this
                    // comparison cannot race with a newer run's increment.
                    if (generation != filterGeneration) return@withContext
                    searchedList = result
                    // Runs before setDatas, so the callback sees searchedList updated but the list
                    // not yet refreshed.
                    onFinish?.invoke()
                    setDatas(searchedList)
                }
            }
        }
    }

    fun isTeacherSelected(teacher: IndexableTeacherInfo): Boolean {
        return selectedTeachers.contains(teacher)
    }

    /**
     * Reflects the last published filter result, not allTeachers.
     */
    fun isEmpty(): Boolean {
        return searchedList.isEmpty()
    }

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = mInflater.inflate(R.layout.list_item_all_teacher_index_phone, parent, false)
        return IndexVH(v)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = mInflater.inflate(R.layout.list_item_teacher_phone, parent, false)
        return TeacherVH(v)
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as IndexVH).tv.text = indexTitle
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder?,
        entity: IndexableTeacherInfo?
    ) {
        if (holder == null || entity == null) {
            return
        }
        (holder as TeacherVH).bind(entity)
    }

    private inner class IndexVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById(R.id.tv_index) as TextView
    }

    inner class TeacherVH(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Updated on every bind, so the listeners attached once in init act on the row's current
         * teacher after the holder is recycled.
         */
        var bindTeacher: IndexableTeacherInfo? = null
        val tvAvatar: TextView
        val ivAvatar: CircleImage
        val tvTeacherName: TextView
        val ivSelect: ImageView

        fun bind(item: IndexableTeacherInfo?) {
            if (item == null) return
            bindTeacher = item
            val t = item.teacher
            tvTeacherName.text = t.name

            // Both views' visibility is set in each branch because a recycled holder may still
            // show the other mode.
            if (t.avatarUrl != null) {
                tvAvatar.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                val imgUrl = Res.getRealImgUrl(t.avatarUrl)
                Glide.with(ivAvatar).load(imgUrl).into(ivAvatar)
            } else {
                tvAvatar.visibility = View.VISIBLE
                // Without an avatar image, show the last three characters of the name
                val name =
                    if (t.name.length > 3) t.name.substring(t.name.length - 3) else t.name
                tvAvatar.text = name
                ivAvatar.visibility = View.GONE
            }
            // Selection is read at bind time, so a change only shows after setSelectedTeacher
            // calls notifyDataSetChanged.
            ivSelect.isSelected = isTeacherSelected(item)
        }

        init {
            tvAvatar = view.findViewById(R.id.tvAvatar)
            ivAvatar = view.findViewById(R.id.ivAvatar)
            tvTeacherName = view.findViewById(R.id.tvTeacherName)
            ivSelect = view.findViewById(R.id.ivSelect)

            ivSelect.setOnClickListener {
                if (bindTeacher != null && bindTeacher!!.teacher != null) {
                    val checked = isTeacherSelected(bindTeacher!!)
                    onTeacherSelect?.invoke(bindTeacher!!.teacher, !checked)
                }
            }

            // The whole row repeats the select icon's toggle, so a tap anywhere on the item
            // reports the same change.
            itemView.setOnClickListener {
                if (bindTeacher != null && bindTeacher!!.teacher != null) {
                    val checked = isTeacherSelected(bindTeacher!!)
                    onTeacherSelect?.invoke(bindTeacher!!.teacher, !checked)
                }
            }
        }
    }

    companion object {
        const val TYPE_TEACHER = 0
        const val TYPE_TITLE = 1
    }

}
