/*
 * The student version of the home screen inflates its own layout and replaces the shortcut hook.
 * Instead of shortcuts, it shows a contact entry when the user has a service phone, and a mall
 * area when AppLike enables it. Tapping the contact entry opens a popup that is created once and
 * reused. The popup shows the phone number, and tapping the number starts ConsultingPhoneActivity
 * with it.
 */
package com.briretix.student.lib.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import android.content.Intent
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.activity.ConsultingPhoneActivity
import com.briretix.student.lib.R
import com.briretix.student.lib.util.Res

class StudentHomeFragment : HomeFragment() {

    private lateinit var rightLayout: View
    private var hotlinePopup: PopupWindow? = null
    private lateinit var contactUsLayout : View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_student, container, false)
    }

    /**
     * Does not call super, so no shortcut tiles or containers are set up for students.
     */
    override fun onViewCreatedInternal(view: View) {
        contactUsLayout = view.findViewById(R.id.contactUsLayout)
        val user = AppLike.getAppLike().user
        // A null user or an empty phone hides the contact entry entirely.
        if ((user != null) && (!TextUtils.isEmpty(user.myServicePhone))) {
            contactUsLayout.visibility = View.VISIBLE
            // The phone is captured when the view is created; a later change to the user's phone
            // is not picked up until the view is rebuilt.
            contactUsLayout.setOnClickListener { showHotlinePopup(user.myServicePhone) }
        } else {
            contactUsLayout.visibility = View.GONE
        }

        rightLayout = view.findViewById(R.id.rightLayout)
        if (AppLike.getAppLike().isEnableMall) {
            rightLayout.visibility = View.VISIBLE
        } else {
            rightLayout.visibility = View.GONE
        }
    }

    private fun showHotlinePopup(phone: String) {
        val width = Res.dp2px(getActivity(), 190f)
        val height = Res.dp2px(getActivity(), 120f)

        // The popup is built on the first tap only; later taps reuse it and just rebind the
        // listener and text to the current phone.
        if (hotlinePopup == null) {
            val contentView = LayoutInflater.from(this.activity)
                .inflate(R.layout.popup_consumer_hotline, null)
            // Asks the popup's view to keep the status and navigation bars hidden while it is
            // shown.
            contentView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
            hotlinePopup = PopupWindow(contentView, width, height, true)
            hotlinePopup!!.isOutsideTouchable = true
            hotlinePopup!!.elevation = 20f
        }
        // tapping the number asks to call it
        hotlinePopup?.contentView?.findViewById<TextView>(R.id.tv_consumer_phone)?.setOnClickListener {
            startActivity(Intent(activity, ConsultingPhoneActivity::class.java).putExtra(ConsultingPhoneActivity.PHONE_NUMBER, phone))
        }

        hotlinePopup?.contentView?.findViewById<TextView>(R.id.tv_consumer_phone)?.text =
            String.format(getString(R.string.consumer_phone), phone)
        // The x offset of -width places the popup entirely left of the anchor. The y offset
        // centres it vertically on the anchor: with a popup 120 px high and an anchor 40 px high,
        // y is -80, so the popup's top sits 40 px above the anchor's top and both centres align.
        hotlinePopup?.showAsDropDown(
            contactUsLayout, -width, -height / 2 - contactUsLayout.getHeight() / 2
        )
    }
}
