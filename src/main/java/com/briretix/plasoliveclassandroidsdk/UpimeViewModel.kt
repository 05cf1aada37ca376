/*
 * Loads the meeting configuration in a coroutine tied to this ViewModel and reports the result
 * through three LiveData fields for an observer. The query held in Globals is URL-decoded and
 * parsed before the request. On a successful reply with a body, its pv is copied into
 * Globals.config, and that shared config is then published as liveClassConfig.
 */
package com.briretix.plasoliveclassandroidsdk

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.briretix.Globals
import cn.briretix.api.HttpUtils
import cn.briretix.api.resp.MeetingConfig
import cn.briretix.data.LiveClassConfig

import java.net.URLDecoder

import kotlinx.coroutines.launch

class UpimeViewModel : ViewModel() {
    companion object {
        private const val TAG = "UpimeEntryViewModel"
    }

    val liveClassConfig: MutableLiveData<LiveClassConfig> by lazy {
        MutableLiveData<LiveClassConfig>()
    }
    val error: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val serverError:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    fun getMeetingConfig() {
        viewModelScope.launch {
            try {
                val query = URLDecoder.decode(Globals.query, "utf-8")
                val data = HttpUtils.networkService().getMeetingConfig(Globals.parse(query))
                Log.d(TAG, "getMeetingConfig: data:$data")
                // When the reply fails or has no body, msg is shown and err is used only if msg is
                // null. serverError is set only in this branch and not for thrown exceptions.
                if (data.isSuccessful() && data.obj != null) {
                    Globals.config.pv = (data.obj as MeetingConfig).pv
                    liveClassConfig.value = Globals.config
                } else {
                    error.value = data.msg ?: data.err
                    serverError.value =true
                }
            } catch (e: Exception) {
                // Decoding, parsing and network failures end here. Only error is set, through
                // postValue.
                Log.d(TAG, "getMeetingConfig: error:$e")
                error.postValue(e.message)
            }
        }

    }
}
