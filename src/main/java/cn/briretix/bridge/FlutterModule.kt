/*
 * Hosts one cached Flutter engine under ENGINE_NAME and a "upimeMethod" channel, and relays calls
 * both ways between native callers and Dart. init creates the engine, a ServiceManager and the
 * channel. Subclasses then attach handlers, and Dart's ready signals set flutterReady and
 * upimeChannelReady, which gate size updates, queued start parameters and player or upload calls.
 * Incoming Dart calls pass through onFlutterMethodCall to the ServiceManager and MessageCenter.
 * release resets per-session state and, unless the engine is cached and the release is not forced,
 * tears the engine down so init can run again; the companion picks the concrete module once, from
 * which BuildConfig class exists.
 */
package cn.briretix.bridge

import android.content.Context

import cn.briretix.Globals
import cn.briretix.bridge.msg.Message
import cn.briretix.bridge.msg.MessageCenter
import cn.briretix.bridge.msg.MessageResult
import cn.briretix.mp3_recorder.Mp3RecorderPlugin
import cn.briretix.prtcw.PrtcwPlugin
import cn.briretix.server.ServiceCallback
import cn.briretix.server.ServiceManager
import cn.briretix.server.req.Request
import cn.briretix.upime.LessonInfo
import cn.briretix.upime.SDKDiskLogAdapter
import cn.briretix.upime.SignCallback

import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File

import org.apache.log4j.Logger

abstract class FlutterModule {

    protected val logger = Logger.getLogger(javaClass)

    /**
     * Set by init; when true, a non-forced release keeps the engine alive.
     */
    private var cacheMode = false

    protected lateinit var context: Context
    protected var initialized = false
    protected var flutterReady = false
    /**
     * Start parameters held while Flutter is not ready; onReady replays and clears them.
     */
    protected var setupParams: MutableMap<String, Any>? = null
    protected var logDir: File? = null
    protected var upimeChannelReady = false
    /**
     * Last size from setSize, kept so it can be sent once the upime channel reports ready; release
     * drops it.
     */
    private var flutterSize: Map<String, Any>? = null

    protected var upimeChannel: MethodChannel? = null

    private var serviceManager: ServiceManager? = null

    /**
     * Results of in-flight timed requests registered by sendRequest; release clears the set.
     */
    private val timeoutRequestResultSet = HashSet<TimeoutRequestResult>()

    open fun startUpime(params: MutableMap<String, Any>) {
        logger.debug("startUpime: $params")
        // Copies the global watermark into the caller's map, so the map passed in is modified.
        Globals.parameter?.waterMark?.apply {
            params["waterMark"] = this
        }
    }

    open fun clearUpime(result: MethodChannel.Result?) {
        // service处理都在Inner module里
        logger.debug("clearUpime. Released ServiceManager")
    }

    open fun init(context: Context, cacheEngine: Boolean = false) {
        if (initialized) {
            return
        }
        // The application context outlives any Activity; it must be set before getSDKLogDir, which
        // reads it.
        this.context = context.applicationContext
        initLogger(getSDKLogDir())
        this.cacheMode = cacheEngine
        // Reuses an engine already cached under ENGINE_NAME, for example one kept by a non-forced
        // release in cache mode; only a newly built engine gets the two plugins.
        if (!FlutterEngineCache.getInstance().contains(ENGINE_NAME)) {
            FlutterEngineCache.getInstance().put(ENGINE_NAME, FlutterEngine(this.context).apply {
                plugins.add(PrtcwPlugin())
                plugins.add(Mp3RecorderPlugin())
            })
        }
        serviceManager = ServiceManager()
        // Subclasses set handlers on this channel after super.init returns.
        upimeChannel = MethodChannel(getDartExecutor(), "upimeMethod")

        initialized = true
        logger.debug("Initialized with cache mode? $cacheMode")
    }

    open fun resetEngine() {
        // Forcing release clears initialized, so the following init does not return early and
        // builds a fresh engine.
        release(true)
        init(context, cacheMode)
        logger.warn("Flutter engine was reset")
    }

    open fun onReady() {
        flutterReady = true
        // 启动错题本公共模块时，如果flutter没有ready，等待ready后再启动
        setupParams?.let {
            startUpime(it)
            setupParams = null
        }
    }

    // 只有upime通道就绪后才把尺寸发给flutter
    internal fun setSizeInternal() {
        // Example: setSize called before Dart's upime ready only stores the map; the ready handler
        // later calls this and sends it.
        if (upimeChannelReady) {
            flutterSize?.let {
                upimeChannel?.invokeMethod("setSize", it)
            }
        }
    }

    fun setSize(left: Double, top: Double, width: Double, height: Double) {
        logger.debug("setSize: $left, $top, $width, $height")
        flutterSize = mapOf(
            "l" to left,
            "t" to top,
            "w" to width,
            "h" to height
        )
        setSizeInternal()
    }

    open fun getDartExecutor(): DartExecutor? {
        // Null when no engine is cached, for example after a release that destroyed it.
        val eng: FlutterEngine = FlutterEngineCache.getInstance()[ENGINE_NAME] ?: return null
        return eng.dartExecutor
    }

    open fun buildUI(): BriretixFragment {
        return BriretixFragment.withCachedEngine(ENGINE_NAME)
            .renderMode(RenderMode.texture)
            .destroyEngineWithFragment(false)
            .build()
    }

    open fun addCommandHandler(cb: ServiceCallback) {
        serviceManager?.addCallback(cb)
    }

    open fun removeCommandHandler(cb: ServiceCallback) {
        serviceManager?.removeCallback(cb)
    }

    open fun sendRequest(request: Request, result: MethodChannel.Result?) {
        // Only timed results are tracked and started; other results, including null, go straight
        // to the channel.
        if (result is TimeoutRequestResult) {
            addFlutterResult(result)
            result.startTiming()
        }
        upimeChannel?.invokeMethod(request.method.name, request.parameter, result)
    }

    fun send(message: Message, result: MessageResult) {
        upimeChannel?.invokeMethod(message.method, message.params, result as MethodChannel.Result)
    }

    fun release(force: Boolean = false) {
        // These resets run on every release, so a caller must send the size again even when the
        // cached engine survives.
        timeoutRequestResultSet.clear()
        flutterSize = null
        upimeChannelReady = false
        // Example: with cacheMode true and force false this block is skipped, keeping the engine,
        // channel and initialized, so a later init returns early.
        if (force || !cacheMode) {
            FlutterEngineCache.getInstance()[ENGINE_NAME]?.destroy()
            FlutterEngineCache.getInstance().remove(ENGINE_NAME)
            upimeChannel = null
            flutterReady = false
            serviceManager?.release()
            serviceManager = null
            initialized = false

            logger.debug("Flutter engine is released")
        }
    }

    fun addFlutterResult(timeoutRequestResult: TimeoutRequestResult) {
        timeoutRequestResultSet.add(timeoutRequestResult)
    }

    fun removeFlutterResult(timeoutRequestResult: TimeoutRequestResult) {
        timeoutRequestResultSet.remove(timeoutRequestResult)
    }

    open fun getSDKLogDir(): File? {
        val sdkLogDir = Globals.parameter?.logDir
        if (sdkLogDir != null) return File(sdkLogDir)
        // Falls back to the app's external files directory, which Android may report as null when
        // storage is unavailable.
        return context.getExternalFilesDir("logs")
    }

    open fun initLogger(logDir: File?) {
        // A null directory leaves logging unchanged and logDir unset.
        logDir?.apply {
            if (!exists()) {
                mkdirs()
            }
            this@FlutterModule.logDir = this
            Logger.addAdapter(SDKDiskLogAdapter(this.absolutePath))
        }
    }

    private val SEND_BUG_REPORT = "_sendBugReport"

    open fun onFlutterMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        logger.debug("PCMD NATIVE REV <-: Method:$method. Args:${call.arguments}")
        when (method) {
            "getSignQuery" -> {
                Globals.resourceProvider?.signQuery(call.arguments as Map<String, Any>,
                    object : SignCallback {
                        override fun onSignCompleted(signQuery: String?) {
                            logger.debug("getSignQuery callback $signQuery")
                            result.success(signQuery)
                        }
                    }) ?: result.error("Failure", "No ResourceProvider", null)
            }

            else -> {
                // Map arguments carrying a message list go to the ServiceManager, and upimeEvent
                // maps become a two-item list of name and value; non-map arguments skip this step.
                if (call.arguments is Map<*, *>) {
                    val args = call.arguments as Map<*, *>
                    if (args["message"] != null) {
                        val lst = args["message"] as List<Any>
                        serviceManager?.handle(method, lst)
                    } else if ("upimeEvent".equals(method)) {
                        val mList = mutableListOf<Any?>()
                        mList.add(args["name"])
                        mList.add(args["value"])
                        serviceManager?.handle(method, mList)
                    } else {
                        logger.error("invalid arguments from flutter.")
                    }
                }
                // Runs after the dispatch above, so a map call also reaches MessageCenter unless
                // it is the bug-report call, which is answered with 1.
                if (SEND_BUG_REPORT.equals(method)) {
                    serviceManager?.onSendBugReport(call.arguments.toString())
                    result.success(1)
                } else {
                    MessageCenter.process(method, call.arguments, result)
                }

            }
        }
    }

    open fun startLessonPlayer(params: MutableMap<String, Any>) {
        // Nothing is sent until onReady has set flutterReady.
        if (flutterReady) {
            Globals.parameter?.waterMark?.apply { params["waterMark"] = this }
            upimeChannel?.invokeMethod("player", params)
        }
    }

    open fun uploadLesson(params: MutableMap<String, Any>, result: MethodChannel.Result) {
        if (flutterReady) {
            upimeChannel?.invokeMethod("save", params, result)
        }
    }

    /**
     * 错题本公共草稿逻辑
     * 1.添加草稿
     * 2.删除草稿
     * 3.获取草稿列表
     */
    fun addDraft(configKey: String?, lessonInfo: LessonInfo) {
        // A null configKey is sent as default, the same as in deleteDraft and getDraftList;
        // lessonInfo travels as a JSON string.
        val params: MutableMap<String, Any> = HashMap()
        params["configKey"] = configKey ?: "default"
        params["lessonInfo"] = Globals.GSON.toJson(lessonInfo)
        upimeChannel?.invokeMethod("addDraft", params)
    }

    fun deleteDraft(configKey: String?, dirName: String, callback: MethodChannel.Result?) {
        val params: MutableMap<String, Any> = HashMap()
        params["configKey"] = configKey ?: "default"
        params["dirName"] = dirName
        upimeChannel?.invokeMethod("deleteDraft", params, callback)
    }

    fun getDraftList(configKey: String?, callback: MethodChannel.Result?) {
        val params: MutableMap<String, Any> = HashMap()
        params["configKey"] = configKey ?: "default"
        upimeChannel?.invokeMethod("getDraftList", params, callback)
    }

    companion object {
        const val ENGINE_NAME = "recorder_engine"

        /**
         * Chosen once when the companion is initialized; if findModule throws, any access to
         * MODULE fails.
         */
        val MODULE = findModule()

        private fun findModule(): FlutterModule {
            // Probes in order: a yxtinflutter or inner_module BuildConfig gives InnerModule, and
            // an upime_sdk_module one gives UpimeSDKModule; the first class found wins.
            try {
                Class.forName("cn.briretix.yxtinflutter.BuildConfig")
                return InnerModule()
            } catch (ignored: ClassNotFoundException) {
                try {
                    Class.forName("cn.briretix.upime_sdk_module.BuildConfig")
                    return UpimeSDKModule()
                } catch (ignored1: ClassNotFoundException) {
                    try {
                        Class.forName("cn.briretix.inner_module.BuildConfig")
                        return InnerModule()
                    } catch (ignored2: ClassNotFoundException) {

                    }
                }
            }
            throw IllegalStateException("No flutter module found")
        }
    }


}
