package cn.briretix.bridge.msg

import io.flutter.plugin.common.MethodChannel

/**
 * Returns true when it handled the message (and answered result); dispatch then stops.
 */
fun interface MessageObserver {
    fun onMessage(message: Message, result: MethodChannel.Result?): Boolean
}
