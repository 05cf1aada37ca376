/*
 * Each time the system UI visibility changes, for example when a swipe brings the bars back, the
 * same immersive full-screen flags are applied again to the window's decor view. The visibility
 * value passed in is not used.
 */
package com.briretix.student.lib.liveclass.view

import android.view.View
import android.view.Window

class WindowUiVisibilityListener(private val window: Window) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        // The LAYOUT flags lay the content out as if the bars were hidden, so it does not shift
        // when they appear, and IMMERSIVE_STICKY lets bars that were swiped in hide again on their
        // own.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
