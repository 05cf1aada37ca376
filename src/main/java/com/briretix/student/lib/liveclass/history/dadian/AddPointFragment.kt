/*
 * Opens a web page for a history class record and hands the record and its position back to the
 * calling activity as an OK result. The result is set as soon as the activity is created.
 */
package com.briretix.student.lib.liveclass.history.dadian

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.briretix.student.lib.fragment.pad.WebFragment
import com.briretix.student.lib.model.HistoryClassEntity
import java.io.Serializable

class AddPointFragment: WebFragment() {
    private var record: HistoryClassEntity.RsBean? = null
    /**
     * A value of -1 means the arguments carried no position.
     */
    private var position: Int = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let { bundle ->
            record = bundle.getSerializable("record") as HistoryClassEntity.RsBean?
            position = bundle.getInt("position", -1)

            // This is set before any interaction, so the caller gets the same record and position
            // it passed in. A missing record is returned as a null extra.
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("record", record as Serializable?).putExtra("position", position))
        }
    }
}
