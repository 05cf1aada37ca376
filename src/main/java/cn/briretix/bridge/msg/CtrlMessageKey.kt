package cn.briretix.bridge.msg

/**
 * Key for a "control" message of one type code.
 */
class CtrlMessageKey @JvmOverloads constructor(type: Int, interpreter: Class<out Message> = CTMessage::class.java) :
    MessageKey(METHOD_CONTROL, type, interpreter)
