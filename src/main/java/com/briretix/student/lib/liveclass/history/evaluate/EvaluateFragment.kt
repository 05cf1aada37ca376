/*
 * Runs the evaluation page in a WebFragment and reports a successful evaluation to the hosting
 * activity. onCreate reads the record, position and info arguments. When the page calls
 * onEvaluateResult with an array whose first element is "1", the activity result is set to
 * RESULT_OK with those values and evaluateStatus, and a success toast is shown on the UI thread.
 */
package com.briretix.student.lib.liveclass.history.evaluate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.annotation.StringRes

import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.pad.WebFragment
import com.briretix.student.lib.model.EvaluateBean
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.view.ToastDialog

import org.json.JSONArray

class EvaluateFragment : WebFragment() {
    companion object{
        const val TAG = "EvaluateFragment"
    }

    var record: HistoryClassEntity.RsBean? = null
    var position: Int = -1
    var info: EvaluateBean? = null
    /**
     * Not read from the arguments; it is returned with whatever value it holds, which is 0 unless
     * set from outside.
     */
    var evaluateStatus: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            record = it.getSerializable("record") as HistoryClassEntity.RsBean?
            position = it.getInt("position", -1)
            info = it.getSerializable("info") as EvaluateBean?
        }

    }

    @JavascriptInterface
    fun onEvaluateResult(result: String?) {
        Log.d(TAG, "onEvaluateResult: $result")
        if (!result.isNullOrEmpty()) {
            // A result such as "[\"1\"]" counts as success, and any other first element is
            // ignored. Text that is not a JSON array makes the JSONArray constructor throw.
            if (TextUtils.equals(
                    JSONArray(result).optString(0), "1")) {
                setResult(Intent().apply {
                    putExtra("record", record)
                    putExtra("position", position)
                    putExtra("info", info)
                    putExtra("evaluateStatus", evaluateStatus)
                })
                // JavaScript bridge calls arrive off the UI thread, so the dialog is posted to it.
                activity?.runOnUiThread { showToastDialog(R.string.evaluate_success) }
            }
        }
    }

    private fun setResult(data: Intent) {
        activity?.setResult(Activity.RESULT_OK, data)
    }

    /**
     * Created on first use and reused for every later message.
     */
    private var toastDialog: ToastDialog? = null
    private fun showToastDialog(@StringRes message: Int, infoType: Int = 0) {
        if (toastDialog == null) toastDialog = ToastDialog(context)
        toastDialog?.setMessage(message)?.setInfoType(infoType)?.show()
    }

}
