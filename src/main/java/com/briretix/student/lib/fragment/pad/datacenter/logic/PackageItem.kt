package com.briretix.student.lib.fragment.pad.datacenter.logic

/**
 * data
 * 0:笔记
 * 1:课件
 * 2:视频
 * 3:直播
 */
data class PackageItem(val id: String, val name: String, var noteNum: Int = 0, var coursewareNum: Int = 0, var videoNum: Int = 0, var liveNum: Int = 0)
