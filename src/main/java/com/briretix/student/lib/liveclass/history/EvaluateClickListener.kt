/*
 * Decides what tapping a record's evaluate button does: it maps the record's evaluateCode,
 * evaluateInfo, age and listener count to a state code, then shows a tip dialog for codes 2 to 5
 * or opens the evaluation through the fragment's toEvaluate.
 */
package com.briretix.student.lib.liveclass.history

import android.view.View
import com.briretix.student.lib.R
import com.briretix.student.lib.model.EvaluateBean
import com.briretix.student.lib.model.HistoryClassEntity

/**
 * 评价按钮点击监听
 */
internal class EvaluateClickListener(
    private val fragment: HistoryClassListFragment,
    private val record: HistoryClassEntity.RsBean,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.menuPopup?.dismiss()
        val current: Int
        val evaluateCode: Int? = record.evaluateCode
        // 5001 gives 3 and 5003 gives 5. A null code gives 0, as does any code other than 0, 5001
        // and 5003, and so does 0 without evaluateInfo.
        current = when {
            evaluateCode == null -> 0
            evaluateCode == 5001 -> 3
            evaluateCode == 5003 -> 5
            evaluateCode == 0 && record.evaluateInfo != null -> {
                val evaluateInfo: EvaluateBean? = record.evaluateInfo
                val role = evaluateInfo!!.roleType
                // Seven days is 604,800,000 ms, which still fits in Int; a record created eight
                // days ago counts as overtime.
                val overtime = System.currentTimeMillis() - record.createTime > 7 * 24 * 60 * 60 * 1000
                when {
                    // Role 2 only looks at rs: non-empty gives 1, empty gives 2 once overtime and
                    // 0 otherwise. Other roles are checked in order, so an evaluated record gives
                    // 1 even when overtime, and listenerCount is only checked within the seven
                    // days.
                    role == 2 -> {
                        val info: EvaluateBean? = record.evaluateInfo
                        if (info!!.rs.isEmpty()) {
                            if (overtime) 2 else 0
                        } else {
                            1
                        }
                    }
                    else -> when {
                        record.isEvaluated -> 1
                        overtime -> 2
                        record.listenerCount <= 0 -> 4
                        else -> 0
                    }
                }
            }
            else -> 0
        }
        // Example: code 0, role 1, not evaluated, created 3 days ago, listenerCount 0 gives 4 and
        // shows lc_no_student_join. Only 0 and 1 reach the else branch.
        when (current) {
            2 -> fragment.showToastDialog(R.string.overtime_tip)
            3 -> fragment.showToastDialog(R.string.user_not_join)
            4 -> fragment.showToastDialog(R.string.lc_no_student_join)
            5 -> fragment.showToastDialog(R.string.user_not_belong)
            else -> {
                // roleType 2 fetches live info before opening evaluation. Otherwise the last flag
                // is true unless rs holds exactly one entry. Without the info (not fetched yet, or
                // its fetch failed) there is nothing to open.
                if (record.evaluateInfo?.roleType == 2) {
                    fragment.historyViewModel.getLiveInfo(record) { liveInfo ->
                        fragment.toEvaluate(current, record, position, liveInfo, false)
                    }
                } else if (record.evaluateInfo != null) {
                    if (record.evaluateInfo?.rs?.size == 1) {
                        fragment.toEvaluate(current, record, position, null, false)
                    } else {
                        fragment.toEvaluate(current, record, position, null, true)
                    }
                }
            }
        }
    }
}
