/*
 * Logs each outcome of a Dart call: success at debug level, and error and notImplemented at warn
 * level. Subclasses can override any of the three to act on the answer.
 */
package cn.briretix.bridge.msg

import io.flutter.plugin.common.MethodChannel
import org.apache.log4j.Logger

/**
 * Default answer handler of Message.send(): logs what Dart replied.
 */
open class MessageResult : MethodChannel.Result {
    private val logger = Logger.getLogger(MessageResult::class.java)

    override fun success(result: Any?) {
        logger.debug("success: $result")
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        logger.warn("error: $errorCode $errorMessage $errorDetails")
    }

    override fun notImplemented() {
        logger.warn("notImplemented")
    }
}
