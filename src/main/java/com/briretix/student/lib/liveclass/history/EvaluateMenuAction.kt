/*
 * Shows the record's menu popup, then refreshes its evaluate state: at once from data already on
 * the record when evaluateCode is set, and again in the callback of the view model's getEvaluate.
 */
package com.briretix.student.lib.liveclass.history

import android.view.View
import com.briretix.student.lib.model.HistoryClassEntity

/**
 * 评价菜单点击回调 - 显示评价菜单 + 刷新评价状态
 */
internal class EvaluateMenuAction(
    private val fragment: HistoryClassListFragment,
) : (View, Int, HistoryClassEntity.RsBean) -> Unit {
    override fun invoke(anchor: View, position: Int, data: HistoryClassEntity.RsBean) {
        fragment.showMenuPopup(anchor, position, data)
        if (data.evaluateCode != null) {
            fragment.updateEvaluateState(data)
        }
        fragment.historyViewModel.getEvaluate(data) {
            fragment.updateEvaluateState(data)
        }
    }
}
