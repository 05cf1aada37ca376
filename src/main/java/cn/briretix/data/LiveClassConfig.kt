/*
 * Holds the settings for one live class and fills them from a URL query string in parseQuery.
 * parseQuery puts a fixed https address in front of the query so that Android's Uri can read each
 * parameter by name. Numeric fields fall back to defaults when a parameter is missing or does not
 * parse. A "WxH" d_dimension value sets the width, height, camera height and aspect ratio
 * together. isAudio and isVideo are derived from mediaType.
 */
package cn.briretix.data

import android.net.Uri
import android.text.TextUtils

/// 课堂配置参数类
class LiveClassConfig {
    /// 授权所需的应用 ID
    var appId: String? = null

    /// 课堂ID
    var meetingId: String? = null

    /// 课程开始时间
    var beginTime: Long = 0

    /// 课程授权截止时间
    var validTime: Long = 0

    /// 课堂结束时间
    var endTime: Long? = null

    var meetingType: String? = null

    var userType: String? = null

    /// 登录名
    var loginName: String? = null

    var vendorType: String? = null

    var uniqueId: String? = null

    /// 上、播麦时采样间隔
    var avatarInterval = 0

    /// 在线模式
    var onlineMode = 6

    var classOption = 0

    var subId = 0

    /// 换流模式，取值为"audio"或"video"。
    var mediaType: String? = "audio"

    var videoStream = 0

    var pv:Number = 0

    var uniqueMeetingId: String? = null

    /// 签名，授权所需
    var signature: String? = null

    /// 当前用户的 ID（教师或学生）
    var userName: String? = null

    /// 视频播放分辨率：默认10表示360p，20表示720p，30表示1080P
    var videoDimension = VD_360P

    var openFileMode: String? = null

    var d_dimension: String? = null
    /**
     * Stays at 4:3 unless parseQuery reads a valid d_dimension.
     */
    var flutterDimensionRatio = 4.0 / 3.0
    var flutterWidth = 0.0
    var flutterHeight = 0.0
    var cameraHeight = 0.0

    /**
     * equals on a nullable String gives false for null, so when mediaType is absent both isAudio
     * and isVideo are false.
     */
    val isAudio: Boolean
        get() = mediaType.equals("audio")

    val isVideo: Boolean
        get() = mediaType.equals("video")

    /**
     * Overwrites every field it names. Missing parameters become null, except beginTime and
     * validTime (0), onlineMode (6) and videoDimension ("20"). The query is expected without a
     * leading '?'.
     */
    fun parseQuery(query: String) {
        val uri = Uri.parse("https://www.host.example?$query")
        this.appId = uri.getQueryParameter("appId")
        this.meetingId = uri.getQueryParameter("meetingId")
        // toLongOrNull turns a non-numeric value into 0 instead of throwing.
        this.beginTime = uri.getQueryParameter("beginTime")?.toLongOrNull() ?: 0L
        this.validTime = uri.getQueryParameter("validTime")?.toLongOrNull() ?: 0L
        this.endTime = uri.getQueryParameter("endTime")?.toLongOrNull()
        this.meetingType = uri.getQueryParameter("meetingType")
        this.userType = uri.getQueryParameter("userType")
        this.loginName = uri.getQueryParameter("loginName")
        this.vendorType = uri.getQueryParameter("vendorType")
        this.uniqueId = uri.getQueryParameter("uniqueId")
        this.onlineMode = uri.getQueryParameter("onlineMode")?.toIntOrNull() ?: 6
        // A missing mediaType replaces the "audio" default with null.
        this.mediaType = uri.getQueryParameter("mediaType")
        this.signature = uri.getQueryParameter("signature")
        // A missing d_sharpness defaults to 720p, not the 360p field default. The value is stored
        // as given and is not checked against the constants.
        this.videoDimension = uri.getQueryParameter("d_sharpness") ?: VD_720P

        this.openFileMode = uri.getQueryParameter("openFileMode")

        // 形如 "宽x高" 的画面尺寸
        this.d_dimension = uri.getQueryParameter("d_dimension")
        // For example, "1280x720" splits to ["1280", "720"], and any parts after the second are
        // ignored.
        val dds = this.d_dimension?.split("x")
        // Signs or decimal points fail the digit check, and the earlier size values are then kept.
        if (dds != null && dds.size >= 2 && TextUtils.isDigitsOnly(dds[0])) {
            if (TextUtils.isDigitsOnly(dds[1])) {
                this.flutterWidth = dds[0].toDouble()
                this.flutterHeight = dds[1].toDouble()
                // For 1280x720, cameraHeight is 80 and the ratio is about 1.778.
                this.cameraHeight = flutterHeight / 9
                this.flutterDimensionRatio = flutterWidth / flutterHeight
            }
        }
    }

    companion object {
        const val VD_360P = "10"
        const val VD_720P = "20"
        const val VD_1080P = "30"
    }
}
