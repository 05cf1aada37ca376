/*
 * Hosts the timetable layout full-screen with the system bars hidden, and ignores back presses.
 * The bars are hidden again on every resume. Calling getKeyBoardHeight registers a soft keyboard
 * listener that, on tablets, hides the navigation bar again each time the keyboard closes.
 */
package com.briretix.student.lib.liveclass.live

import android.os.Bundle
import android.view.View

import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BaseActivity
import com.briretix.student.lib.util.ScreenUtil
import com.briretix.util.SoftKeyboardUtil

class TimeTableActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_table)
    }


    override fun onResume() {
        super.onResume()
        hideSystemUI()
    }

    private fun hideSystemUI() {
        val decorView = window.decorView
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags. The
        // LAYOUT flags lay the content out as if the bars were absent, so it doesn't jump when
        // they appear.
        val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN

        decorView.systemUiVisibility = flags
    }


    fun getKeyBoardHeight() {
        val softKeyboardUtil = SoftKeyboardUtil()
        softKeyboardUtil.setListener(object : SoftKeyboardUtil.OnSoftKeyboardChangeListener {
            override fun onSoftKeyBoardChange(softKeybardHeight: Int, visible: Boolean) {
                if (!visible) {
                    padHideNavigation()
                }
            }
        })
        softKeyboardUtil.observeSoftKeyboard(this)
    }

    private fun padHideNavigation() {
        if (appLike.isPad()) {
            ScreenUtil.padHideNavigation(window.decorView)
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }
}
