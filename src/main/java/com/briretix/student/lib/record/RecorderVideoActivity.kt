/*
 * Hosts Camera2RecorderFragment and passes it this activity's intent extras, such as the maximum
 * length set by RecordVideo. Back presses are ignored while the fragment reports that recording is
 * in progress.
 */
package com.briretix.student.lib.record

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.briretix.student.lib.R

class RecorderVideoActivity : AppCompatActivity() {
    lateinit var mFragment:Camera2RecorderFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recorder_video)
        // After recreation the fragment manager restores the fragment, so it is looked up instead
        // of a second one being added.
        if (null == savedInstanceState) {
            // Needs launch extras; RecordVideo always supplies RECORD_EXTEA_MAX_LENGTH.
            mFragment = Camera2RecorderFragment.newInstance(intent.extras!!)
            supportFragmentManager.beginTransaction()
                .replace(R.id.cl_container, mFragment)
                .commit()
        } else {
            mFragment = supportFragmentManager.findFragmentById(R.id.cl_container) as Camera2RecorderFragment
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (mFragment.mIsRecordingVideo){
            return
        }
        super.onBackPressed()
    }
}
