/*
 * Shows a one-button tip dialog whose message comes from the arguments bundle. newInstance stores
 * the text under "message", and onViewCreated reads it into tvMessage. The confirm button
 * dismisses the dialog and then runs onConfirm.
 */
package com.briretix.student.lib.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.briretix.student.lib.R

class TipsDialogFragment : DialogFragment() {

    lateinit var tvTitle: TextView
    lateinit var tvMessage: TextView
    lateinit var tvConfirm: TextView
    /**
     * The callback is held only in memory, so after the fragment is recreated it is null and
     * confirm only dismisses.
     */
    var onConfirm: (() -> Unit)? = null
    var message: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvMessage = view.findViewById(R.id.tvMessage)
        tvConfirm = view.findViewById(com.briretix.jssr.R.id.tvOk)
        tvConfirm.setOnClickListener {
            dismiss()
            onConfirm?.invoke()
        }
        message = arguments?.getString("message")
        // Without a message argument, the layout's own text stays in place.
        message?.let {
            tvMessage.text = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback so the destroyed fragment no longer refers to the caller.
        onConfirm=null
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume because the dialog window exists by then, replacing the default dialog
        // background with the rounded drawable.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius_16dp_ffffff)
    }


    companion object {

        /**
         * 创建带消息的提示框
         */
        fun newInstance(message: String): DialogFragment {
            val fragment = TipsDialogFragment()
            val bundle = Bundle()
            bundle.putString("message", message)
            fragment.arguments = bundle
            return fragment
        }
    }
}
