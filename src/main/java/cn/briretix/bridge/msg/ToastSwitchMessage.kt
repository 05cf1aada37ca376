package cn.briretix.bridge.msg

/**
 * A toast switch of the own user: [type, enabled], enabled as a boolean or 0/1.
 */
open class ToastSwitchMessage(method: String, params: Any?) : CTMessage(method, params) {
    var isEnabled: Boolean = false

    override fun parse() {
        super.parse()
        val value = params[1]
        isEnabled = value == true || (value as? Number)?.toInt() == 1
    }
}

/** Chat message toasts on or off (type 3001). */
class MsgToastMessage(method: String, params: Any?) : ToastSwitchMessage(method, params)

/** Member online/offline tips on or off (type 3002). */
class OnlineToastMessage(method: String, params: Any?) : ToastSwitchMessage(method, params)
