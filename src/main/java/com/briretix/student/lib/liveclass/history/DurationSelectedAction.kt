/*
 * Closes the duration popup first, then passes the chosen duration value to the view model's
 * selectDurationType.
 */
package com.briretix.student.lib.liveclass.history

import android.widget.PopupWindow

/**
 * 录播时长选择回调 - 关闭弹窗并更新时长类型
 */
internal class DurationSelectedAction(
    private val popup: PopupWindow,
    private val fragment: HistoryClassListFragment,
) : (Int) -> Unit {
    override fun invoke(duration: Int) {
        popup.dismiss()
        fragment.historyViewModel.selectDurationType(duration)
    }
}
