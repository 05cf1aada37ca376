/*
 * Runs a Flutter engine for the Upime module and bridges it to the host over upimeChannel. init is
 * guarded by initialized. It sets up the base module and installs the call handler, and only then
 * starts the default Dart entrypoint, so the handler exists before Dart can call in. Dart's
 * "ready" call marks the channel ready and applies sizing. startUpime forwards recorder params at
 * once when flutterReady, and otherwise keeps them in setupParams.
 */
package cn.briretix.bridge

import android.content.Context

import cn.briretix.Globals
import cn.briretix.server.req.dealtool.ExitRequest

import com.orhanobut.logger.AndroidLogAdapter

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File

import org.apache.log4j.Logger

class UpimeSDKModule: FlutterModule() {
    override fun init(context: Context, preWarmMode: Boolean) {
        if (initialized) {
            return
        }
        super.init(context, preWarmMode)
        upimeChannel?.setMethodCallHandler(object : MethodChannel.MethodCallHandler{
            override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
                logger.debug("init: ${call.method}")
                when (call.method) {
                    "ready" -> {
                        onReady()
                        upimeChannelReady = true
                        setSizeInternal()
                        result.success(null)
                    }
                    "getMeetingQuery" -> {
                        // A query from info wins; Globals.query is used when info or its
                        // meetingQuery is null.
                        val query = info?.meetingQuery ?: Globals.query
                        result.success(query)
                    }
                    else -> {
                        // Any method not handled here goes to onFlutterMethodCall, which then owns
                        // the reply through result.
                        onFlutterMethodCall(call, result)
                    }
                }
            }
        })
        getDartExecutor()?.executeDartEntrypoint(
            DartExecutor.DartEntrypoint.createDefault()
        )
        logger.debug("Upime module engine initialized")
    }

    var info: InfoCallback? = null;

    override fun initLogger(logDir: File?) {
        super.initLogger(logDir)
        Logger.addAdapter(AndroidLogAdapter())
    }

    override fun startUpime(params: MutableMap<String, Any>) {
        super.startUpime(params)
        if (flutterReady) {
            logDir?.run {
                // The path is written into the caller's own map, so whoever passed params sees the
                // added entry.
                params["logDir"] = this.absolutePath
            }
            upimeChannel?.invokeMethod("recorder", params)
        }else{
            setupParams = params
        }
    }

    override fun clearUpime(result: MethodChannel.Result?) {
        // An exit request with save set goes out before the Dart side is told to clear, and result
        // is handed to that "clear" call.
        val exitRequest = ExitRequest()
        exitRequest.save = true
        sendRequest(exitRequest, null)
        upimeChannel?.invokeMethod("clear", HashMap<String, Any>(), result)

        super.clearUpime(result)
    }
}
