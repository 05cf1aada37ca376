/*
 * Shows a dialog where the user picks labels for a history class record, can create new labels,
 * and uploads the record to the user's organization with the chosen labels. The record and its
 * list position come in through the fragment arguments. Views and the adapter are bound in
 * onViewCreated. onActivityCreated then fills the adapter from a label search, and the add popup
 * and upload button send their own requests. The outcome goes back to the parent fragment through
 * onActivityResult with request code 10001: RESULT_OK with record and position after a successful
 * upload, or 3002 on cancel or any failed upload.
 */
package com.briretix.student.lib.liveclass.history.upload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.briretix.plasoliveclassandroidsdk.util.Res
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.liveclass.BuildClassOperation
import com.briretix.student.lib.liveclass.api.AddLabelsReq
import com.briretix.student.lib.liveclass.api.SearchLabelsReq
import com.briretix.student.lib.liveclass.api.UploadToOrgReq
import com.briretix.student.lib.model.HistoryClassEntity
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadLabelDialogFragment : DialogFragment() {
    companion object {
        private const val TAG = "UploadLabel"
        /**
         * Puts the record (as Serializable) and position into the arguments bundle so both survive
         * fragment recreation; onCreate reads them back.
         */
        fun getInstance(position: Int, record: HistoryClassEntity.RsBean): UploadLabelDialogFragment {
            val dialogFragment = UploadLabelDialogFragment()
            val args = Bundle()
            args.putSerializable("record", record)
            args.putInt("position", position)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }

    private var record: HistoryClassEntity.RsBean? = null
    /**
     * Holds -1 when the key is missing and null only when there are no arguments at all.
     */
    private var position: Int? = null
    private lateinit var adapter: SearchLabelsAdapter
    private var addLabelsPopup: PopupWindow? = null
    private lateinit var tvAddLabel: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvUpload: TextView
    private lateinit var labelListView: RecyclerView
    private lateinit var etLabel: EditText
    private lateinit var tvAdd: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing record is only logged; later steps read it through safe calls, so its fields
        // arrive as null instead of crashing.
        record = arguments?.getSerializable("record") as HistoryClassEntity.RsBean?
        position = arguments?.getInt("position", -1)
        if (record == null) {
            Log.e(TAG, "onCreate: record not found")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload_label, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvAddLabel = view.findViewById(R.id.tvAddLabel)
        // The cancel button's id comes from a different module's R class than the other views.
        tvCancel = view.findViewById(com.briretix.jssr.R.id.tvCancel)
        tvUpload = view.findViewById(R.id.tvUpload)
        labelListView = view.findViewById(R.id.labelListView)
        // When tag creation is disabled, the add button is hidden, so the popup and addLabels can
        // never be reached.
        if (BuildClassOperation.isDisableCreateTag) {
            tvAddLabel.visibility = View.GONE
        }
        tvAddLabel.setOnClickListener {
            showAddLabelsPopup()
        }
        tvCancel.setOnClickListener {
            setCancelData()
            dismiss()
        }
        tvUpload.setOnClickListener {
            uploadToOrg()
        }
        // Flexbox wraps the label items into rows, packed from the start edge.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START

        labelListView.layoutManager = flexboxLayoutManager
        adapter = SearchLabelsAdapter()
        labelListView.adapter = adapter
    }

    /**
     * Sends result code 3002 with no data; nothing happens if the dialog was not shown from a
     * parent fragment.
     */
    internal fun setCancelData() {
        Log.d(TAG, "setCancelData: ${parentFragment}")
        val parent = parentFragment
        if (parent != null) {
            parent.onActivityResult(10001, 3002, null)
        }
    }

    /**
     * By this point uploadToOrg has already marked the record as uploaded, so the parent receives
     * the updated record plus its position to refresh that row.
     */
    internal fun setOKData() {
        Log.d(TAG, "setOKData: ${parentFragment}")
        val parent = parentFragment
        if (parent != null) {
            parent.onActivityResult(
                10001,
                Activity.RESULT_OK,
                Intent().putExtra("record", record as Serializable?).putExtra("position", position as Serializable?)
            )
        }
    }

    private fun uploadToOrg() {
        // The selected labels are read at click time, before the coroutine starts.
        val tags = adapter.getSelectedLabels()
        // launchWhenResumed pauses the block while the fragment is not resumed.
        lifecycleScope.launchWhenResumed {
            try {
                val api = RetrofitHelper.getClassService()
                api.uploadToOrg(
                    UploadToOrgReq(
                        AppLike.getAppLike().getUserOrgId(),
                        record?.fileId,
                        tag = tags
                    )
                )
                // The flag is set only after the request returns without throwing.
                record?.setUploadToOrg(true)
                withContext(Dispatchers.Main) {
                    setOKData()
                    dismiss()
                }
            } catch (e: Exception) {
                // Any failure closes the dialog as a cancel, so the parent sees code 3002.
                Log.e(TAG, "uploadToOrg: ", e)
                withContext(Dispatchers.Main) {
                    setCancelData()
                    dismiss()
                }
            }
        }
    }

    private fun showAddLabelsPopup() {
        // The same pixel value serves as the popup height and as part of the horizontal offset
        // below.
        val height = Res.dp2px(context, 64f)
        // The popup is built once and then reused; etLabel and tvAdd are assigned only here, so
        // addLabels is reachable only after this has run.
        if (addLabelsPopup == null) {
            val contentView = LayoutInflater.from(context).inflate(R.layout.popup_add_labels, null)
            etLabel = contentView.findViewById(R.id.etLabels)
            tvAdd = contentView.findViewById(R.id.tvAdd)
            tvAdd.setOnClickListener {
                addLabelsPopup?.dismiss()
                addLabels()
            }
            val width = Res.dp2px(context, 371f)
            addLabelsPopup = PopupWindow(contentView, width, height, true)
            addLabelsPopup!!.isOutsideTouchable = true
            addLabelsPopup!!.elevation = 18f
            addLabelsPopup!!.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bg_radius_8dp, null))
        }
        // The x offset is tvAdd.width minus height; on the first show tvAdd has not been measured,
        // so its width is 0 and the offset is just -height.
        addLabelsPopup?.showAsDropDown(tvAddLabel, tvAdd.width - height, 8)
    }

    private fun addLabels() {
        val labels = etLabel.text.toString().trim()
        // The field is cleared before the request; the typed text is put back if adding fails.
        etLabel.text.clear()
        // Space-separated input is sent as a comma-separated list
        val splits = labels.split(" ")
        // Example: "math  physics" splits into ["math", "", "physics"]; the empty token is skipped
        // and the result is "math,physics". Because the input was trimmed, the first token is
        // non-empty unless the whole input was blank.
        val sb = StringBuilder()
        splits.forEachIndexed { index, label ->
            if (!TextUtils.equals(label, "")) {
                if (index != 0) {
                    sb.append(",")
                }
                sb.append(label)
            }
        }
        // Blank input sends no request; the field has already been cleared.
        if (sb.isEmpty()) {
            return
        }
        lifecycleScope.launchWhenResumed {
            try {
                val api = RetrofitHelper.getClassService()
                val addLabels = api.addLabels(AddLabelsReq(sb.toString()))
                withContext(Dispatchers.Main) {
                    // The labels returned by the server are appended to the list.
                    adapter.addLabels(addLabels)
                }
            } catch (e: Exception) {
                Log.e(TAG, "addLabels: ", e)
                withContext(Dispatchers.Main) {
                    // Puts back the trimmed text the user typed.
                    etLabel.setText(labels)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.i(TAG, "onActivityCreated: ")
        // Requests labels with an empty query; any failure is silently ignored and the list stays
        // as it was.
        lifecycleScope.launchWhenCreated {
            try {
                val api = RetrofitHelper.getClassService()
                val labels = api.searchLabels(SearchLabelsReq(""))
                withContext(Dispatchers.Main) {
                    adapter.setLabels(labels.labels)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Sizes the dialog window to 530 by 440 dp on every resume and removes the window's background
     * drawable.
     */
    override fun onResume() {
        super.onResume()
        val attributes = dialog?.window?.attributes
        if (attributes != null) {
            attributes.height = Res.dp2px(context, 440f)
            attributes.width = Res.dp2px(context, 530f)
            dialog?.window?.attributes = attributes
        }
        dialog?.window?.setBackgroundDrawable(null)
    }
}
