package com.briretix.student.lib.liveclass

import androidx.lifecycle.MutableLiveData

/**
 * Keyed LiveData bus: every key has one MutableLiveData, created on first use.
 */
class MyLiveDataBus private constructor() {

    private val bus = HashMap<String, MutableLiveData<Any?>>()

    fun with(key: String): MutableLiveData<Any?> = bus.getOrPut(key) { MutableLiveData() }

    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> = with(key) as MutableLiveData<T>

    companion object {
        private val instance = MyLiveDataBus()

        @JvmStatic
        fun get(): MyLiveDataBus = instance
    }
}
