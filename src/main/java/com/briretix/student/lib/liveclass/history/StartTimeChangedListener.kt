/*
 * Passes a date picked in the start-date calendar to the view model as epoch milliseconds,
 * together with a lambda that opens a tips dialog with the lc_time_invalid string.
 */
package com.briretix.student.lib.liveclass.history

import com.necer.calendar.BaseCalendar
import com.necer.listener.OnCalendarChangedListener
import com.briretix.student.lib.R
import com.briretix.student.lib.view.dialog.TipsDialogFragment
import org.joda.time.LocalDate

/**
 * 开始日期选择器变化监听
 */
internal class StartTimeChangedListener(
    private val fragment: HistoryClassListFragment,
) : OnCalendarChangedListener {
    override fun onCalendarChange(
        baseCalendar: BaseCalendar,
        year: Int,
        month: Int,
        localDate: LocalDate?,
    ) {
        // localDate is non-null asserted, so a null from the calendar throws. Joda's toDate yields
        // the start of that day in the default time zone.
        fragment.historyViewModel.setStartTime(localDate!!.toDate().time) {
            TipsDialogFragment.newInstance(
                fragment.getString(R.string.lc_time_invalid),
            )
                .show(fragment.parentFragmentManager, "tips")
        }
    }
}
