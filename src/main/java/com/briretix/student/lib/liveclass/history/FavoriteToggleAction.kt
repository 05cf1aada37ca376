/*
 * Toggles a record's favorite through the view model. In the completion callback it redraws the
 * row with the "updateFav" payload and picks the toast text from isCollection, read at that point.
 */
package com.briretix.student.lib.liveclass.history

import com.briretix.student.lib.R
import com.briretix.student.lib.model.HistoryClassEntity

/**
 * 收藏/取消收藏回调 - 点击收藏按钮时处理
 */
internal class FavoriteToggleAction(
    private val fragment: HistoryClassListFragment,
) : (Int, HistoryClassEntity.RsBean) -> Unit {
    override fun invoke(position: Int, data: HistoryClassEntity.RsBean) {
        fragment.historyViewModel.toggleFavorite(data) {
            fragment.historyClassListAdapter.notifyItemChanged(position, "updateFav")
            fragment.showToastDialog(
                if (data.isCollection()) R.string.collection_succ else R.string.can_collection_succ,
                1,
            )
        }
    }
}
