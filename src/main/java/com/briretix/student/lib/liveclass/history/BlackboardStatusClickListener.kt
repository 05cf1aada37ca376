/*
 * Handles a tap on a history record's blackboard entry: it closes the fragment's menu popup, asks
 * BlackboardStatusUtil for the status of the record's fileCommon, and reacts in the BsStatusInter
 * callback. Statuses 0 and 1 each show a toast, and any other status opens
 * BlackboardWritingActivity.
 */
package com.briretix.student.lib.liveclass.history

import android.content.Intent
import android.view.View
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BlackboardWritingActivity
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.util.BlackboardStatusUtil
import com.briretix.student.lib.util.BsStatusInter
import com.briretix.student.lib.util.ToastUtil

/**
 * 黑板状态点击监听
 */
internal class BlackboardStatusClickListener(
    private val fragment: HistoryClassListFragment,
    private val record: HistoryClassEntity.RsBean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.menuPopup?.dismiss()
        BlackboardStatusUtil.getStatus(
            record.fileCommon,
            object : BsStatusInter {
                override fun status(status: Int, url: String?, pathprefix: String?) {
                    when (status) {
                        0 -> {
                            ToastUtil.showShort(
                                fragment.context,
                                fragment.getString(R.string.bb_no_drawing),
                            )
                        }
                        1 -> {
                            ToastUtil.showShort(
                                fragment.context,
                                fragment.getString(R.string.bb_generated),
                            )
                        }
                        else -> {
                            // Any status other than 0 or 1, negatives included, lands here. The
                            // url and pathprefix from the callback are passed on as extras exactly
                            // as received, even when null, together with the record's fileCommon.
                            val intent = Intent(fragment.activity, BlackboardWritingActivity::class.java)
                            intent.putExtra("fileCommon", record.fileCommon)
                            intent.putExtra("infoPListurl", url)
                            intent.putExtra("pathprefix", pathprefix)
                            fragment.startActivity(intent)
                        }
                    }
                }

                // Runs instead of status when the lookup fails; it only shows a fixed toast, and
                // the menu popup stays closed.
                override fun fail() {
                    ToastUtil.showShort(fragment.context, "网络请求失败")
                }
            },
        )
    }
}
