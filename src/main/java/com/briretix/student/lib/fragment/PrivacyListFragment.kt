/*
 * Shows a privacy menu with two entries and a back button. Each entry opens PrivacyContentActivity
 * with its own type constant, and back finishes the host activity.
 */
package com.briretix.student.lib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.briretix.student.lib.R
import com.briretix.student.lib.activity.PrivacyContentActivity

class PrivacyListFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls skip any view missing from the layout, and context?.let ignores clicks
        // made while the fragment is detached.
        view.findViewById<View>(R.id.ll__privacy)?.setOnClickListener {
            context?.let { it1 -> PrivacyContentActivity.showPrivacy(it1, PrivacyContentActivity.PRIVACY_TYPE) }
        }
        view.findViewById<View>(R.id.ll__user_privacy)?.setOnClickListener {
            context?.let { it1 -> PrivacyContentActivity.showPrivacy(it1, PrivacyContentActivity.USER_TYPE) }
        }
        view.findViewById<View>(R.id.bt_back)?.setOnClickListener {
            activity?.finish()
        }
    }
}
