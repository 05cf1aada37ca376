package com.briretix.student.lib.model

/**
 * Bits of LiveInfoEntity.mediaType.
 */
enum class TLiveClassMediaType(val value: Int) {
    AUDIO(1),
    VIDEO(2),
    LIVE(4),
    PLATFORM(8),
    DOUBLE(16),
    NOUPIME(32)
}
