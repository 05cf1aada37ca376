/*
 * Base message: holds a method and params, sends itself through FlutterModule.MODULE, and can be
 * copied with new contents via rebuild.
 */
package cn.briretix.bridge.msg

import cn.briretix.bridge.FlutterModule

open class Message(
    var method: String,
    var params: Any?
)  :Cloneable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    var type: Int? = null

    open fun parseType() {
    }

    fun send(simulateReceive: Boolean = false) {
        // With simulateReceive, the message first goes to local subscribers and is then sent as
        // usual.
        if (simulateReceive) {
            MessageCenter.simulateReceiveMessage(this)
        }
        send()
    }

    fun send() {
        send(MessageResult())
    }

    fun send(result: MessageResult) {
        FlutterModule.MODULE.send(this, result)
    }

    open fun parse() {
        println("Message parse")
    }

    override fun toString(): String {
        return javaClass.simpleName + " $method $params"
    }

    @Throws(CloneNotSupportedException::class)
    fun rebuild(method: String, params: Any?): Message {
        // Object.clone gives a shallow copy, so other fields such as type keep their values.
        val msg = clone() as Message
        msg.method = method
        msg.params = params
        return msg
    }
}
