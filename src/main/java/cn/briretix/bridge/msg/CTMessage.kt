package cn.briretix.bridge.msg

/**
 * A control message. Dart sends it as {"message": [type, ...]}; the list becomes params and its
 * first item the type, and subclasses read the list by index.
 */
open class CTMessage(method: String, params: Any?) : Message(method, params) {

    override fun parseType() {
        (params as? Map<*, *>)?.get("message")?.let { params = it }
        type = (params as? List<*>)?.firstOrNull() as? Int
    }

    protected operator fun Any?.get(index: Int): Any? = (this as List<*>)[index]

    protected val Any?.size: Int
        get() = (this as List<*>).size
}
