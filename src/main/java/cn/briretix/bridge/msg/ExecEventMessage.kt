/*
 * Decodes an exec-event message: params[1] gives the event code, and for some codes params[2]
 * carries the payload.
 */
package cn.briretix.bridge.msg

class ExecEventMessage(method: String, params: Any?): CTMessage(method, params) {

    // params[1] 是 eventCode

    var eventCode: Int? = null
    var lessonInfo: Map<String, Any>? = null
    var meetingId: String? = null // 二维码
    var landscap: Int? = null //横屏

    override fun parse() {
        super.parse()
        // The cast throws if params[1] is neither null nor an Int.
        eventCode = params[1] as Int?

        if (eventCode == SAVEDRAFT_RECORD) {
            lessonInfo = params[2] as Map<String, Any>?
        } else if (eventCode == FINISH_RECORD) {
            lessonInfo = params[2] as Map<String, Any>?
        } else if (eventCode == QUIT_RECORD) {
            lessonInfo = params[2] as Map<String, Any>?
        }
        // Example: params of size 3 with 23 at index 1 set meetingId to the third entry; with only
        // two entries, meetingId stays null.
        if (eventCode == SCAN_CODE && params.size >= 3) {
            meetingId = params[2] as String
        }
        if (eventCode == CHANGE_LANDSCAPE && params.size >= 3) {
            landscap = params[2] as Int
        }
    }

    /**
     * Codes compared against eventCode; parse reads a payload only for the record codes, SCAN_CODE
     * and CHANGE_LANDSCAPE.
     */
    companion object {
        const val CLASS_LEAVE = 3
        const val MEMBERS = 5
        const val CLOUD_FILE = 6
        const val LOCAL_FILE = 7
        const val CAMETA = 8
        const val ALBUM = 9
        const val BUG_REPORT = 10
        const val CLASS_TEST = 11
        const val SHOT_PIC = 12
        const val RED_PACKET_RAIN = 13
        const val SAVEDRAFT_RECORD = 16
        const val FINISH_RECORD = 17
        const val QUIT_RECORD = 18
        const val CHANGE_LANDSCAPE = 25
        const val SET_LANDSCAPE_END = 26
        const val SCAN_CODE = 23
        const val BACK_PRESSED_REQUEST = 24 // 点击back键
        const val SCAN_CODE_RESPONSE = 27 // 扫描二维码的回调
    }
}
