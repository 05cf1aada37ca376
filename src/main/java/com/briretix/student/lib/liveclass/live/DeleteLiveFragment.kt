/*
 * A confirmation dialog for deleting a live class, which passes the user's choice to the
 * LiveClassViewModel it shares with its parent fragment. It inflates a tablet or phone layout,
 * wires cancel and OK to the view model, and dismisses itself after either choice.
 */
package com.briretix.student.lib.liveclass.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import cn.briretix.yxt.business.liveclass.live.LiveClassViewModel

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R

class DeleteLiveFragment : DialogFragment() {

    companion object {
        fun newInstance(): DialogFragment {
            return DeleteLiveFragment()
        }
    }

    /**
     * This is scoped to the parent fragment, so the dialog reaches the same instance as the screen
     * that opened it. requireParentFragment throws if there is no parent fragment.
     */
    val liveModel by lazy {
        ViewModelProvider(requireParentFragment()).get(LiveClassViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = if (AppLike.getAppLike().isPad()) {
            R.layout.fragment_delete_live
        } else {
            R.layout.fragment_delete_liveclass_phone
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            liveModel.cancleDelete()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener {
            liveModel.deleteLive()
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // This is done here because the dialog and its window exist by now, unlike in
        // onCreateView.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_radius_12dp)
    }
}
