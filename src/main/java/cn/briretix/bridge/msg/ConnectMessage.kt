package cn.briretix.bridge.msg

/**
 * The class connection changed (type 1002): [1002, reasonId, name], the name being whoever caused
 * it (e.g. the speaker who ended the class).
 */
class ConnectMessage(method: String, params: Any?) : CTMessage(method, params) {
    var reasonId: Int = 0
    var name: String? = null

    override fun parse() {
        super.parse()
        reasonId = (params[1] as? Number)?.toInt() ?: 0
        name = if (params.size > 2) params[2]?.toString() else null
    }
}
