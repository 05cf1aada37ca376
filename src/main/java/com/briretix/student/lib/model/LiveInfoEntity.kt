package com.briretix.student.lib.model

import com.briretix.student.lib.AppLike

/**
 * A live class as the server lists it (gt/servlet/liveClass/liveInfo); times in ms.
 */
class LiveInfoEntity {
    var id: Int = 0
    var topic: String = ""
    var descp: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var teacher: Int = 0
    var assistantId: Int = -100
    var groupIds: List<Int>? = null
    var groupName: String? = null
    var mediaType: Int = 0
    var sharpness: Int = 0
    var priceUserNum: Int = 0
    var videoSource: Int = 0
    var taskGen: Int = 0
    /** Why the class can't be entered now; empty when it can. */
    var errorMsg: String? = null
    /** Why the class can't be removed; empty when it can. */
    var removeErrorMsg: String? = null

    private val userId get() = AppLike.getAppLike().briretixUserId

    val isOwner: Boolean get() = teacher == userId

    val isSpeakerOrAssistant: Boolean get() = isOwner || assistantId == userId

    val isEnd: Boolean get() = endTime in 1 until System.currentTimeMillis()

    val isLiveOrScreen: Boolean get() = mediaType and (TLiveClassMediaType.LIVE.value or TLiveClassMediaType.PLATFORM.value) != 0

    fun isAudio() = mediaType and TLiveClassMediaType.AUDIO.value != 0

    fun isVideo() = mediaType and TLiveClassMediaType.VIDEO.value != 0

    fun canEnter() = !isEnd && errorMsg.isNullOrEmpty()

    /** Only the owner may remove a class, and no later than 10 minutes before it starts. */
    fun canRemove() = canRemoveByPeroty() && canRemoveByTime()

    fun canRemoveByPeroty() = isOwner

    fun canRemoveByTime() = (startTime - System.currentTimeMillis()) / 1000 / 60 + 1 > 10
}
