/*
 * Feeds an expandable list where each teacher group expands to its teachers, and draws checkmarks
 * from two selection sets the caller supplies. Each row view is inflated once, using the phone or
 * non-phone layout chosen by inPhone, and its holder is kept in the view tag so later calls only
 * rebind it. Clicks never change the sets here. They only report the wanted toggle through
 * onTeacherGroupSelected or onTeacherSelect, so the caller must update its sets and refresh before
 * the rows change. setData replaces the groups, and the two setters replace the selection sets,
 * each followed by a redraw.
 */
package com.briretix.student.lib.liveclass.teacherpick

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.GetTeacherResp.TeacherInfo
import com.briretix.student.lib.api.response.TeacherGroup
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.CircleImage

class TeacherGroupListAdapter(val inPhone: Boolean = false) : BaseExpandableListAdapter() {

    /**
     * Stays null until setData, and getGroupCount reports 0 while it is null, so no rows are
     * built.
     */
    private var teacherGroups:List<TeacherGroup>? = null

    /**
     * Membership is tested with contains, so it relies on the equals and hashCode of TeacherGroup.
     * The setter replaces this set with the caller's own instance.
     */
    private var selectedTeacherGroups: MutableSet<TeacherGroup> = LinkedHashSet()

    private var selectedTeachers: MutableSet<TeacherInfo> = LinkedHashSet()

    /**
     * Called with add = true when the teacher was not selected at click time and false otherwise;
     * the caller decides whether selectedTeachers changes.
     */
    var onTeacherSelect:((teacherInfo:TeacherInfo, add:Boolean) -> Unit)? = null

    var onTeacherGroupSelected:((group: TeacherGroup, add:Boolean) -> Unit)? = null

    override fun getGroupCount(): Int {
        return teacherGroups?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A group with a null teachers list has 0 children, so it expands to nothing.
        return getGroup(groupPosition)?.teachers?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): TeacherGroup? {
        return teacherGroups?.get(groupPosition)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): TeacherInfo? {
        return getGroup(groupPosition)?.teachers?.get(childPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view:View
        val holder: TeacherGroupListAdapter.TeacherGroupViewHolder?
        if(convertView == null){
            if (inPhone){
                view = LayoutInflater.from(parent?.context).inflate(R.layout.list_item_teacher_group_phone,parent,false)
            }else{
                view = LayoutInflater.from(parent?.context).inflate(R.layout.list_item_teacher_group,parent,false)
            }

            holder = TeacherGroupViewHolder(view)
            view.tag = holder
        }else{
            view = convertView
            holder = convertView.tag as TeacherGroupListAdapter.TeacherGroupViewHolder?
        }
        // Runs for new and recycled rows alike, so the previous group's name and check state are
        // overwritten.
        holder?.bind(getGroup(groupPosition), isExpanded)
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view:View
        val holder: TeacherGroupListAdapter.TeacherViewHolder?
        if(convertView == null){
            if (inPhone){
                view = LayoutInflater.from(parent?.context).inflate(R.layout.list_item_teacher_phone_child,parent,false)

            }else{
                view = LayoutInflater.from(parent?.context).inflate(R.layout.list_item_teacher,parent,false)

            }
            holder = TeacherViewHolder(view)
            view.tag = holder
        }else{
            view = convertView
            holder = convertView.tag as TeacherGroupListAdapter.TeacherViewHolder?
        }
        holder?.bind(getChild(groupPosition, childPosition))
        return view
    }

    override fun onGroupExpanded(groupPosition: Int) {
        super.onGroupExpanded(groupPosition)
    }

    override fun onGroupCollapsed(groupPosition: Int) {
        super.onGroupCollapsed(groupPosition)
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Passing null empties the list to zero groups.
     */
    fun setData(teacherGroupList:List<TeacherGroup>?){
        this.teacherGroups = teacherGroupList
        notifyDataSetChanged()
    }

    internal fun isGroupSelected(group: TeacherGroup):Boolean{
        return selectedTeacherGroups.contains(group)
    }

    internal fun isTeacherSelected(teacher: TeacherInfo):Boolean{
        return selectedTeachers.contains(teacher)
    }

    /**
     * A null argument is ignored and the previous set is kept. A non-null set is stored by
     * reference, so the caller's later edits show on the next redraw.
     */
    fun setSelectedTeachers(teachers:MutableSet<TeacherInfo>?){
        if (teachers != null){
            selectedTeachers = teachers
            notifyDataSetChanged()
        }
    }

    fun setSelectedTeacherGroups(selectedTeacherGroups: MutableSet<TeacherGroup>?) {
        if (selectedTeacherGroups != null){
            this.selectedTeacherGroups = selectedTeacherGroups
            notifyDataSetChanged()
        }
    }

    inner class TeacherGroupViewHolder(val view:View){
        val ivExpand = view.findViewById<ImageView>(R.id.ivExpand)
        val tvGroupName = view.findViewById<TextView>(R.id.tvGroupName)
        val cbSelect = view.findViewById<CheckBox>(R.id.cbSelect)
        /**
         * Declared nullable because a layout may lack this view; bind then skips it through ?.let.
         */
        val ivSelect = view.findViewById<ImageView?>(R.id.ivSelectPhone)

        fun bind(group: TeacherGroup?, isExpanded: Boolean){
            // The arrow is set before the null check on group, so it follows isExpanded even when
            // there is no group to show.
            if (!isExpanded){
                ivExpand.setImageResource(if (inPhone) R.drawable.arrow_down_666666 else R.drawable.ic_you)
            }else{
                ivExpand.setImageResource(if (inPhone) R.drawable.arrow_up_666666 else R.drawable.ic_xia)
            }
            group ?: return
            tvGroupName.text = group.getGroupName()
            cbSelect?.let {
                it.isChecked = isGroupSelected(group)
                // Selection is read at click time, not at bind time, so the reported toggle
                // matches the current set even if the row was not redrawn.
                it.setOnClickListener {
                    val selected = isGroupSelected(group)
                    onTeacherGroupSelected?.invoke(group, !selected)
                }
            }
            ivSelect?.let {
                it.isSelected = isGroupSelected(group)
                it.setOnClickListener {
                    val selected = isGroupSelected(group)
                    onTeacherGroupSelected?.invoke(group, !selected)
                }
            }
        }
    }

    inner class TeacherViewHolder(val view:View){
        val tvAvatar = view.findViewById<TextView>(R.id.tvAvatar)
        val ivAvatar = view.findViewById<CircleImage>(R.id.ivAvatar)
        val tvTeacherName = view.findViewById<TextView>(R.id.tvTeacherName)
        val ivSelect = view.findViewById<CheckBox?>(R.id.ivSelect)
        val ivSelectPhone = view.findViewById<ImageView?>(R.id.ivSelectPhone)

        fun bind(teacher: TeacherInfo?){
            teacher ?: return
            tvTeacherName.text = teacher.name
            // A non-null avatarUrl shows the loaded image and hides the text avatar; otherwise the
            // text avatar replaces it.
            if (teacher.avatarUrl != null){
                tvAvatar.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                val realImgUrl = Res.getRealImgUrl(teacher.avatarUrl)
                Glide.with(ivAvatar)
                        .load(realImgUrl)
                        .into(ivAvatar)
            }else{
                tvAvatar.visibility = View.VISIBLE
                // Without an avatar image, show the last three characters of the name
                tvAvatar.text = if (teacher.name.length > 3) teacher.name.substring(teacher.name.length - 3) else teacher.name
                ivAvatar.visibility = View.GONE
            }
            ivSelect?.let {
                it.isChecked = isTeacherSelected(teacher)
                it.setOnClickListener {
                    val selected = isTeacherSelected(teacher)
                    onTeacherSelect?.invoke(teacher, !selected)
                }
            }
            ivSelectPhone?.let {
                it.isSelected = isTeacherSelected(teacher)
                it.setOnClickListener {
                    val selected = isTeacherSelected(teacher)
                    onTeacherSelect?.invoke(teacher, !selected)
                }
            }
            // A tap anywhere on the row sends the same toggle as the checkbox, with add = !current
            // selection.
            view.setOnClickListener {
                val selected = isTeacherSelected(teacher)
                onTeacherSelect?.invoke(teacher, !selected)
            }
        }
    }

}
