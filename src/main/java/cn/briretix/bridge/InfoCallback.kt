package cn.briretix.bridge

/**
 * Host-supplied source of the meeting query handed to Dart.
 */
interface InfoCallback {
    val meetingQuery: String?
}
