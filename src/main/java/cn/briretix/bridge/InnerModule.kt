/*
 * Concrete module that adds a second channel, briretix_inner_module, on the same Dart executor and
 * starts the Dart entrypoint once both channels have handlers. Its ready call sets flutterReady,
 * while ready on the upime channel flushes the stored size; other upime calls go to
 * onFlutterMethodCall. Start requests wait in setupParams until Flutter is ready.
 */
package cn.briretix.bridge

import android.content.Context
import android.net.Uri

import cn.briretix.Globals
import cn.briretix.server.req.dealtool.ExitRequest

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

class InnerModule : FlutterModule() {

    /**
     * Set only in init; startUpime, clearUpime and funProxy throw if called before it.
     */
    private lateinit var innerChannel: MethodChannel

    override fun init(context: Context, preWarmMode: Boolean) {
        if (initialized) {
            return
        }
        super.init(context, preWarmMode)
        val executor = getDartExecutor()
        innerChannel = MethodChannel(executor, "briretix_inner_module")
        innerChannel.setMethodCallHandler { call, result ->
            if (call.method.equals("ready")) {
                onReady()
                result.success(null)
            }
        }

        upimeChannel?.setMethodCallHandler { call, result ->
            if (call.method.equals("ready")) {
                upimeChannelReady = true
                setSizeInternal()
                result.success(null)
            } else {
                onFlutterMethodCall(call, result)
            }
        }

        // Runs last so both handlers exist before Dart can send ready.
        executor?.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        logger.debug("Inner module engine initialized")
    }

    override fun startUpime(params: MutableMap<String, Any>) {
        super.startUpime(params)
        if (flutterReady) {
            Globals.token?.apply { params["access_token"] = this }
            // Sends only the host part of Globals.host as env.
            params["env"] = Uri.parse(Globals.host).host
            logDir?.apply { params["logDir"] = this.absolutePath }
            innerChannel.invokeMethod("recorder", params)
        } else {
            this.setupParams = params
        }
    }

    override fun clearUpime(result: MethodChannel.Result?) {
        // Asks Dart to exit with saving first, without waiting for a reply, then sends clear with
        // the caller's result.
        sendRequest(ExitRequest().apply { save = true }, null)
        innerChannel.invokeMethod("clear", HashMap<String, Any>(), result)
        super.clearUpime(result)
    }

    fun funProxy(map: MutableMap<String, Any>, result: MethodChannel.Result) {
        innerChannel.invokeMethod("funcProxy", map, result)
    }

    companion object {
        const val GETSIGN = 1
        const val UPLOADIMAGE = 2

        fun getInstance(): InnerModule? {
            // Null when another module was chosen, such as UpimeSDKModule.
            return if (MODULE is InnerModule) {
                MODULE as InnerModule
            } else {
                null
            }
        }
    }
}
