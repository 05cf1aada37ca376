package cn.briretix.bridge.msg

/**
 * What an observer listens for: a channel method, optionally one message type, and the class that
 * interprets the message.
 */
open class MessageKey @JvmOverloads constructor(
    val method: String,
    val type: Int? = null,
    val interpreter: Class<out Message>? = null
) {
    override fun equals(other: Any?): Boolean {
        return other is MessageKey && other.method == method && other.type == type && other.interpreter == interpreter
    }

    override fun hashCode(): Int {
        return method.hashCode() * 31 + (type ?: 0)
    }
}
