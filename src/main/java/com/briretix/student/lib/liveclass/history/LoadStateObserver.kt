/*
 * One shared observer for LoadState updates; Loading, End, Complete and Error all fall into an
 * empty branch, so observing it changes nothing.
 */
package com.briretix.student.lib.liveclass.history

import androidx.lifecycle.Observer
import com.briretix.student.lib.liveclass.Complete
import com.briretix.student.lib.liveclass.End
import com.briretix.student.lib.liveclass.Error
import com.briretix.student.lib.liveclass.LoadState
import com.briretix.student.lib.liveclass.Loading

/**
 * 数据加载状态观察器 - 目前不对任何 LoadState 做处理
 */
internal object LoadStateObserver : Observer<LoadState> {
    override fun onChanged(state: LoadState) {
        when (state) {
            is Loading, is End, is Complete, is Error -> {
            }
        }
    }
}
