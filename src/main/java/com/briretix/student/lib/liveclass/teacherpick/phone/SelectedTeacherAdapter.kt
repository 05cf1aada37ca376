/*
 * Shows the chosen teachers in a RecyclerView. setTeachers sorts a copy off the main thread and
 * swaps it into selectedTeachers, which getItemCount, getItem and onBindViewHolder read. A
 * generation counter discards results from older calls. Each row shows the avatar image when a URL
 * exists, otherwise the name's last three characters.
 */
package com.briretix.student.lib.liveclass.teacherpick.phone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.liveclass.teacherpick.TeacherPickViewModel
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.CircleImage
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectedTeacherAdapter : RecyclerView.Adapter<SelectedTeacherAdapter.VH>() {

    var onDelete: ((GetTeacherResp.TeacherInfo)->Unit)? = null

    /**
     * Stays null until the first sorted list arrives, so the count is 0 before then.
     */
    private var selectedTeachers: MutableList<GetTeacherResp.TeacherInfo>? = null

    /**
     * Counts setTeachers calls; a finished sort is applied only if its number still matches.
     */
    private var setGeneration = 0

    /**
     * Copies the set on the calling thread, sorts with teacherComparator on a background thread,
     * then redraws the whole list on the main thread unless a newer call has started.
     */
    fun setTeachers(teachers: Set<GetTeacherResp.TeacherInfo>) {
        val sorted = teachers.toMutableList()
        // Calls A then B get 1 and 2; if A's sort finishes after B began, 1 != 2 and A's list is
        // dropped.
        val generation = ++setGeneration
        GlobalScope.launch(Dispatchers.Default) {
            Collections.sort(sorted, TeacherPickViewModel.teacherComparator)
            withContext(Dispatchers.Main) {
                if (generation == setGeneration) {
                    selectedTeachers = sorted
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): VH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_selected_teacher_phone, parent, false)
        return VH(itemView)
    }

    override fun onBindViewHolder(vh: VH, position: Int) {
        getItem(position)?.let { vh.bind(it) }
    }

    override fun getItemCount(): Int = selectedTeachers?.size ?: 0

    fun getItem(position: Int) : GetTeacherResp.TeacherInfo? {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return selectedTeachers?.get(position)
    }

    inner class VH(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvAvatar: TextView = itemView.findViewById(R.id.tvAvatar)
        val ivAvatar: CircleImage = itemView.findViewById(R.id.ivAvatar)

        fun bind(teacher: GetTeacherResp.TeacherInfo) {
            // A non-null avatarUrl shows the image and hides the text badge; otherwise the
            // reverse.
            if(teacher.avatarUrl != null) {
                tvAvatar.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                var imgUrl = Res.getRealImgUrl(teacher.avatarUrl)
                Glide.with(ivAvatar).load(imgUrl).into(ivAvatar)
            } else {
                tvAvatar.visibility = View.VISIBLE
                var teacherName = teacher.name
                // Longer names keep only their last three characters, e.g. "Alexander" (9) becomes
                // substring(6) = "der".
                if (teacherName.length > 3){
                    teacherName = teacherName.substring(teacherName.length - 3)
                }
                tvAvatar.text = teacherName
                ivAvatar.visibility = View.GONE
            }
        }
    }
}
