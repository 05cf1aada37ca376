package cn.briretix.api.resp

/**
 * A meeting's configuration: pv is the live-class protocol version, query the launch query.
 */
class MeetingConfig {
    var pv: Double = 0.0
    var query: String? = null
}
