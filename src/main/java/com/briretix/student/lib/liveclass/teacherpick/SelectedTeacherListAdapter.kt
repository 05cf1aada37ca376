/*
 * Lists the selected teachers in a RecyclerView, sorted with the view model's teacher comparator.
 * setTeachers sorts a copy off the main thread and publishes it on the main thread, applying only
 * the newest call's result. Each row shows the name and either the avatar image or the name's last
 * three characters; the delete icon passes that row's teacher to onDelete.
 */
package com.briretix.student.lib.liveclass.teacherpick

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.GetTeacherResp.TeacherInfo
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.CircleImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectedTeacherListAdapter : RecyclerView.Adapter<SelectedTeacherListAdapter.VH>() {

    private var selectedTeachers: List<TeacherInfo>? = null

    /**
     * Bumped on each setTeachers call so that a stale sort finishing late cannot overwrite a newer
     * list.
     */
    private var setGeneration = 0

    var onDelete: ((TeacherInfo) -> Unit)? = null

    // Sorts on a background thread, then refreshes the list on the main thread
    fun setTeachers(teachers: Set<TeacherInfo>) {
        // The sort works on its own copy, so later changes to the passed set do not affect it.
        val copy = teachers.toMutableList()
        val generation = ++setGeneration
        GlobalScope.launch(Dispatchers.Default) {
            val sorted = copy.also {
                it.sortWith(TeacherPickViewModel.teacherComparator)
            }

            withContext(Dispatchers.Main) {
                // With calls 1 and 2 pending, if sort 1 finishes last, 1 != 2 and its result is
                // dropped.
                if (generation == setGeneration) {
                    selectedTeachers = sorted
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = VH(LayoutInflater.from(parent.context).inflate(R.layout.list_item_selected_teacher, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        getItem(position)?.apply { holder.bind(this) }
    }

    override fun getItemCount(): Int = selectedTeachers?.size ?: 0
    fun getItem(position: Int) = selectedTeachers?.getOrNull(position)

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvAvatar = itemView.findViewById<TextView>(R.id.tvAvatar)
        val ivAvatar = itemView.findViewById<CircleImage>(R.id.ivAvatar)
        val tvTeacherName = itemView.findViewById<TextView>(R.id.tvTeacherName)
        val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)

        init {
            ivDelete.setOnClickListener {
                // adapterPosition can be -1 while the layout is pending, and getOrNull then yields
                // null, so no callback fires.
                getItem(adapterPosition)?.apply {
                    onDelete?.invoke(this)
                }
            }
        }

        fun bind(teacher: TeacherInfo) {
            tvTeacherName.text = teacher.name
            if (teacher.avatarUrl != null) {
                tvAvatar.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                Glide.with(ivAvatar).load(Res.getRealImgUrl(teacher.avatarUrl)).into(ivAvatar)
            } else {
                tvAvatar.visibility = View.VISIBLE
                // For example, "ABCDE" shows "CDE", and names of three or fewer characters are
                // shown whole.
                tvAvatar.text = if (teacher.name.length > 3) {
                    teacher.name.substring(teacher.name.length - 3)
                } else {
                    teacher.name
                }
                ivAvatar.visibility = View.GONE
            }
        }

    }
}
