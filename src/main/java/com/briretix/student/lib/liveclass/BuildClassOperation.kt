/*
 * Reads the school's class-creation switches from the AppLike singleton and exposes them, with
 * media, video, record-head and type codes, through companion constants, getters and functions.
 * Each getter and function calls AppLike.getAppLike() every time it is used, so callers see the
 * current values and nothing is cached here. classPermissions combines the three support flags
 * into one sum, which ClassHomeFragment compares against the TYPE_* codes to decide how class
 * creation proceeds.
 */
package com.briretix.student.lib.liveclass

import com.briretix.student.lib.AppLike

/**
 * 创建课堂时,权限判断的工具类
 */
class BuildClassOperation {

    companion object {
        const val MEDIATYPE_AUDIO = 1//纯音频直播课
        const val MEDIATYPE_VIDEO = 2//视频直播课
        const val MEDIATYPE_WISDOM = 18//智慧课堂

        const val VIDEO_TYPE_NORMAL = 10//普通视频课（默认方式)
        const val VIDEO_TYPE_SUPER = 30//超高清视频课
        const val VIDEO_TYPE_HIGH = 20//高清视频课
        const val VIDEO_TYPE_ONE2ONE = 1//1对1视频课堂
        const val VIDEO_TYPE_ONE2ONEHIGH = 13//1对1高清视频课
        const val VIDEO_TYPE_ONE2ONESUPER = 14//1对1超清视频课
        const val VIDEO_TYPE_ONE212 = 12//1对12视频课堂
        const val VIDEO_TYPE_ONE2SIX = 6//1对6视频课堂

        const val RECORD_HEAD_NO = 0//不加头不加尾
        const val RECORD_HEAD_TEACHER = 1//加老师头加老师尾
        const val RECORD_HEAD_ASSISTANT = 2//加助教头尾

        /**
         * These are the weights that classPermissions adds (1, 2 and 4), so every combination of
         * support flags sums to its own value from 0 to 7.
         */
        const val TYPE_AUDIO_CLASS = 1
        const val TYPE_VIDEO_CLASS = 2
        const val TYPE_WISDOM_CLASS = 4

        const val AUDIO_ONLINE_ONE = 1//纯音频直播课
        const val AUDIO_ONLINE_MULTI = 6//纯音频多人直播课

        //学校支持的课程类型
        val isSupportAudio: Boolean get() = AppLike.getAppLike().isSupportAudioClass
        val isSupportVideo: Boolean get() = AppLike.getAppLike().isSupportVideoClass
        val isSupportWisdom: Boolean get() = AppLike.getAppLike().isSupportWisdomClass
        val isSupportTeacher: Boolean get() = AppLike.getAppLike().isSupportTeacher
        /**
         * This is separate from the three type flags; ClassHomeFragment checks it only to show the
         * build button.
         */
        fun canBuildClass(): Boolean = AppLike.getAppLike().canBuildClass()

        fun video1to1(): Boolean = AppLike.getAppLike().video1to1()
        fun video1to6(): Boolean = AppLike.getAppLike().video1to6()
        fun video1to12(): Boolean = AppLike.getAppLike().video1to12()
        fun video1to1High(): Boolean = AppLike.getAppLike().video1to1High()
        fun video1to1Super(): Boolean = AppLike.getAppLike().video1to1Super()

        //是否支持加头尾
        fun supportRecordHead(): Boolean = AppLike.getAppLike().supportRecordHead()
        /**
         * 是否禁用创建课堂的标签
         */
        val isDisableCreateTag: Boolean get() = AppLike.getAppLike().isDisableCreateTag()

        //课堂刷新
        const val REFRESH = "refreshList"
        const val REFRESH_HISTORYLIST = "refreshHistoryList"//回放界面刷新数据
    }

    /**
     *  课堂支持什么类型的权限
     */
    fun classPermissions(): Int {
        // Sum of the enabled flags: audio gives 1, video 2 and wisdom 4. For example, audio plus
        // wisdom gives 5, which matches no single TYPE_* code, so the caller offers a choice. With
        // no flags set the result is 0.
        var perType = 0
        if (isSupportAudio) {
            perType += 1
        }
        if (isSupportVideo) {
            perType += 2
        }
        if (isSupportWisdom) {
            perType += 4
        }
        return perType
    }
}
