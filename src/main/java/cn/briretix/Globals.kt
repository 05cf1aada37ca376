/*
 * Holds process-wide session state for a live class or mini lesson: the host-supplied UpimeConfig,
 * listeners, providers, the token and a LiveClassConfig fed from the query string. Role, mode and
 * layout accessors read that LiveClassConfig, so query should be assigned before they are used,
 * and resetMeetingConfig discards it. Feature checks test bits of liveClassFeatures. runOnUiThread
 * moves work onto the main looper through a lazily created handler. setWhiteBoard publishes a
 * camera-zone change only when the bounds move.
 */
package cn.briretix

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import cn.briretix.bridge.EnvFactory
import cn.briretix.bridge.IEnvFactory
import cn.briretix.bridge.SubjectManager
import cn.briretix.data.LiveClassConfig
import cn.briretix.data.User
import cn.briretix.upime.ClassConfig
import cn.briretix.upime.ILessonProvider
import cn.briretix.upime.ILiveClassListener
import cn.briretix.upime.IMiniLessonListener
import cn.briretix.upime.IResourceProvider
import cn.briretix.upime.MiniLessonConfig
import cn.briretix.upime.ScanCodeFinishCallBack
import cn.briretix.upime.ScanCodeListener
import cn.briretix.upime.UpimeBoard
import cn.briretix.upime.UpimeConfig
import cn.briretix.upime.UpimeParameter
import com.google.gson.Gson
import com.briretix.plasoliveclassandroidsdk.util.CommUtil
import java.lang.ref.WeakReference

object Globals {

    private const val LOCAL = 1
    private const val CLOUD = 2

    const val DEBUG = false
    const val TAG = "BriretixLCSDK"

    var upimeConfig: UpimeConfig? = null

    var parameter: UpimeParameter? = null

    val GSON = Gson()

    var handler: Handler? = null

    var context: Context? = null

    var userName: String? = null

    var token: String? = null

    var host = "https://www.briretix.cn"

    /**
     * The new value goes to config.parseQuery before it is stored, so the current config object
     * sees every assignment; after resetMeetingConfig, only later assignments reach the fresh
     * config.
     */
    var query = ""
        set(value) {
            config.parseQuery(value)
            field = value
        }

    internal var config = LiveClassConfig()

    var inviteCode: String? = null

    var murl: String? = null

    var envFactory: IEnvFactory = EnvFactory()

    var liveClassListener: ILiveClassListener? = null

    var miniLessonListener: IMiniLessonListener? = null

    var resourceProvider: IResourceProvider? = null

    var scanCode: ScanCodeListener? = null

    var scanCodeFinish: ScanCodeFinishCallBack? = null

    var supportCustomResourceCenter: Boolean = false

    /**
     * Held weakly, so this singleton does not keep the board alive; get() can return null.
     */
    var currentUpimeBoard: WeakReference<UpimeBoard>? = null

    var lessonProvider: ILessonProvider? = null

    var isPad: Boolean = false

    var left: Double = 0.0
    var top: Double = 0.0
    var whiteBoardWidth: Double = 0.0
    var whiteBoardHeight: Double = 0.0

    var appId: String? = null

    // Bit flags of the features enabled for the live class
    var liveClassFeatures: Int = 0

    var isCameraVisible = false

    var users: List<User>? = null

    /**
     * Each supportX tests one bit; for example, features 0x12 enables video mark (0x2) and cast
     * (0x10) but not red packet (0x8).
     */
    fun supportVideoMark(): Boolean {
        return (liveClassFeatures and 0x2) != 0
    }

    fun supportCast(): Boolean {
        return (liveClassFeatures and 0x10) != 0
    }

    fun supportRedPacket(): Boolean {
        return (liveClassFeatures and 0x8) != 0
    }

    fun supportSmallBoard(): Boolean {
        return (liveClassFeatures and 0x4) != 0
    }

    fun supportQiangDaQi(): Boolean {
        return (liveClassFeatures and 0x20) != 0
    }

    fun supportTouzi(): Boolean {
        return (liveClassFeatures and 0x40) != 0
    }

    fun isAudio() = config.isAudio

    fun isVideo() = config.isVideo

    private val queryUrl: Uri
        get() {
            return Uri.parse("https://www.briretix.cn?$query")
        }

    val isSpeaker: Boolean
        get() {
            return config.userType == "speaker"
        }

    /**
     * Visitors count as listeners too; a null userType makes isSpeaker, isListener and isVisitor
     * all false.
     */
    val isListener: Boolean
        get() {
            return config.userType == "listener" || isVisitor
        }

    val isVisitor: Boolean
        get() {
            return config.userType == "visitor"
        }

    val isLiveClass: Boolean
        get() {
            return config.meetingId != null
        }

    val endTimeInMillis: Long?
        get() {
            // endTime is scaled by 1000 here, so a stored 1,000 yields 1,000,000; a null endTime
            // stays null.
            return config.endTime?.let { it * 1000 }
        }

    val meetingId: String?
        get() {
            return config.meetingId
        }

    /**
     * Each &-separated part must contain '=', otherwise result[1] throws; an empty query also
     * throws. A repeated key keeps its last value, and text after a second '=' is dropped, so
     * "a=1&b=2=3" gives {a=1, b=2}.
     */
    fun parse(query: String): Map<String, String> {
        val parts = query.split("&")
        val queryParams = mutableMapOf<String, String>()
        for (part in parts) {
            val result = part.split("=")
            queryParams[result[0]] = result[1]
        }
        return queryParams
    }

    fun resetMeetingConfig() {
        config = LiveClassConfig()
    }

    /**
     * The argument is multiplied by 60 before it is added to endTime, so 10 extends endTime by
     * 600. Negative input is ignored, and nothing changes while endTime is null.
     */
    fun delayMeetting(timeMillions: Int) {
        // 暂时只支持延长时间
        if (timeMillions < 0) return
        val endTime = config.endTime
        if (endTime != null) {
            config.endTime = endTime + (timeMillions * 60)
        }
    }

    fun toUser(): User {
        val user = User()
        val uri = Uri.parse(host)
        user.env = uri.host
        user.access_token = token
        user.name = config.userName ?: userName
        user.loginName = config.loginName
        user.online = 1
        user.role = config.userType
        return user
    }

    fun isPad(context: Context): Boolean {
        return CommUtil.isPad(context)
    }

    fun getUserType() = config.userType

    fun getOnlineMode() = config.onlineMode

    fun getVideoDimension() = config.videoDimension

    fun isOneClass(): Boolean {
        // True only for a single-class ClassConfig; a null or MiniLessonConfig upimeConfig gives
        // false.
        val config = upimeConfig
        return config is ClassConfig && !config.isMultiClass
    }

    fun getHideOtherClient(): Boolean {
        val config = upimeConfig
        return if (config is ClassConfig) config.hideOtherClient else false
    }

    fun flutterDimensionRatio() = config.flutterDimensionRatio

    fun dimension() = config.d_dimension

    fun flutterWidth() = config.flutterWidth

    fun flutterHeight() = config.flutterHeight

    fun cameraHeight() = config.cameraHeight

    fun runOnUiThread(runnable: Runnable) {
        // Already on the main thread, the runnable runs synchronously. Otherwise it is posted, and
        // the caller continues before it runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            handler?.post(runnable)
        }
    }

    fun getOpenFileMode(): Int {
        val config = upimeConfig
        // Mobile teaching forces mode 1 before any configured value is consulted.
        if (config is ClassConfig && config.mobileTeaching) {
            return 1
        }
        if (config is ClassConfig) {
            // The local config shadows the property, so this.config is the LiveClassConfig. Its
            // string is parsed only when ClassConfig has no value, and a non-numeric string falls
            // through to 0.
            val openFileMode = config.openFileMode ?: this.config.openFileMode?.toIntOrNull() ?: return 0
            return openFileMode
        } else if (config is MiniLessonConfig) {
            return config.openFileMode ?: 0
        }
        return 0
    }

    fun setWhiteBoard(left: Double, top: Double, width: Double, height: Double) {
        // Exact Double comparison means that repeating the same bounds publishes nothing, while
        // any change in one of the four values triggers one publish.
        if (this.left != left || this.top != top || this.whiteBoardWidth != width || this.whiteBoardHeight != height) {
            this.left = left
            this.top = top
            this.whiteBoardWidth = width
            this.whiteBoardHeight = height
            SubjectManager.getInstance().publishCamZoneChange(true)
        }
    }

    fun supportCloudDiskType(): Int {
        // The resource center takes precedence and yields LOCAL or CLOUD = 3. Local file support
        // alone yields 1, and otherwise the result is 0.
        if (resourceProvider?.supportResourceCenter() == true) {
            return LOCAL or CLOUD
        } else if (upimeConfig?.supportLocalFile == true) {
            return LOCAL
        }
        return 0
    }
}
