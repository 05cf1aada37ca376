package com.briretix.student.lib.liveclass.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.briretix.student.lib.R

/**
 * The teacher's one-time tip on the live-class home: classes are shared by their invite link or code.
 */
class DelayLiveFragment : DialogFragment() {

    companion object {
        fun newInstance(): DialogFragment {
            return DelayLiveFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_delay_live, container, false)
        view.findViewById<View>(R.id.tvOk).setOnClickListener { dismiss() }
        return view
    }
}
