package com.briretix.student.lib.classfunction.activity

import android.os.Bundle
import android.view.View
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BaseActivity
import com.briretix.student.lib.fragment.studentListFragment
import com.briretix.student.lib.util.FragmentUtils

class GroupListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_list)

        // Pad devices host the list in the pad container; every other device uses the full-screen
        // container.
        val isHorizontalLayout = appLike?.isPad()!!

        val layoutId = if (isHorizontalLayout) {
            R.id.cl_pad_continer
        } else {
            R.id.cl_full
        }

        // Only the first creation adds the fragment. After recreation the fragment manager
        // restores it, and replacing it again would reset its state.
        if (savedInstanceState == null) {
            val fragment = studentListFragment()
            // The intent's extras become the fragment's arguments as they are.
            fragment.arguments = intent.extras
            FragmentUtils.replace(supportFragmentManager, layoutId, fragment)
        }

        hideSystemUI()

    }


    override fun onResume() {
        super.onResume()
        // 页面从后台切换过来，重新隐藏系统导航栏
        hideSystemUI()
    }

    private fun hideSystemUI() {
        // Enables sticky immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE_STICKY.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
