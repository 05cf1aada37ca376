package com.briretix.student.lib.classfunction.activity

import android.os.Bundle
import android.view.View
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BaseActivity
import com.briretix.student.lib.fragment.studentInfoFragment
import com.briretix.student.lib.util.FragmentUtils

class StudentDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reuses the group list layout but always uses its pad container, whatever the
        // device.
        setContentView(R.layout.activity_group_list)

        // The student from the "fragment_content" extra is passed on under "student". If the extra
        // is absent, the fragment receives null.
        val student = intent.getSerializableExtra("fragment_content")
        // This bundle is built on every creation but only attached on the first. After recreation
        // the restored fragment keeps the arguments it was saved with.
        val studentInfoFragment = studentInfoFragment()
        val bundle = Bundle()
        bundle.putSerializable("student", student)
        bundle.putBoolean("no_title_bar", true)
        studentInfoFragment.arguments = bundle

        if (savedInstanceState == null) {
            FragmentUtils.replace(supportFragmentManager, R.id.cl_pad_continer, studentInfoFragment)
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
