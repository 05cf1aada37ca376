/*
 * Carries a head height, either built locally as a control message or read back from params.
 */
package cn.briretix.bridge.msg

class HeadVisibilityMessage: CTMessage {

    var headHeight: Double = 0.0

    constructor(method: String, params: Any?): super(method, params)

    constructor(height: Double): this(
        METHOD_CONTROL,
        mutableMapOf<String, Any>().apply {
            this["message"] = listOf(CMD_HEAD_VISIBILITY, height)
        }
    ) {
        headHeight = height;
    }


    override fun parse() {
        super.parse()

        if (params[1] != null) {
            // Accepting any Number lets an integer such as 40 become 40.0.
            headHeight = (params[1] as Number).toDouble()
        }
    }
}
