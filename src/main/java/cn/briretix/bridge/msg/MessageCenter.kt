/*
 * Routes incoming method calls to subscribed observers, and holds the shared command codes and
 * method names. Each observer maps to a list of MessageKeys. process walks the observers in
 * subscription order. For every key whose method matches, it builds a fresh message, drops it if
 * the key's type differs from the one parseType set, parses it and hands it to the observer. The
 * first observer to return true ends dispatch; if none does, the call is answered with null.
 * Lifecycle-bound subscriptions wrap the observer and remove themselves when their owner is
 * destroyed.
 */
package cn.briretix.bridge.msg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import io.flutter.plugin.common.MethodChannel

const val CMD_BK_PAPER_NOTICE = 2000
const val CMD_CLOSE_PLAYER = 2002
const val CMD_CONNECT_STATE = 1002
const val CMD_DISABLE = 4
const val CMD_ENABLE = 3
const val CMD_EXEC_EVENT = 3000
const val CMD_HEAD_COLOR = 6
const val CMD_HEAD_FIXED = 4
const val CMD_HEAD_NET_CAMERA = 2
const val CMD_HEAD_POWER = 3
const val CMD_HEAD_STAR = 1
const val CMD_HEAD_VISIBILITY = 37
const val CMD_IS_MARK = 5
const val CMD_MEDIA_COUNT = 2004
const val CMD_MESSAGE_TOAST = 3001
const val CMD_NEW_HEAD = 2010
const val CMD_ONLINE_TOAST = 3002
const val CMD_OWN_INFO = 2014
const val CMD_READY_NOTICE = 2001
const val CMD_RECORDER_CHANGED = 2003
const val CMD_REMOVE_HEAD = 2012
const val CMD_REPORT_CLASS_INFO = 2015
const val CMD_TOOLBAR_POWER = 2007
const val CMD_UPDATE_HEAD_STATE = 2011
const val CMD_UPLOAD_PROGRESS = 2005
const val HEADER_LOC_MSG = 2013
const val METHOD_CONTROL = "control"
const val METHOD_DEALTOOL = "dealtool"
const val METHOD_GET_EXT_FILENAME = "getExtFileName"
const val METHOD_GET_FILENAME = "getFileName"
const val METHOD_TEST = "test"
const val TAG = "MessageCenter"

object MessageCenter {

    /**
     * The map keeps insertion order, so earlier subscribers are offered each message first.
     */
    private val messageSubscriptionsMap = mutableMapOf<MessageObserver, MutableList<MessageKey>>()


    fun simulateReceiveMessage(message: Message) {
        process(message.method, message.params)
    }

    /**
     * The first message built for a class is cached and returned as is. Later ones are built
     * fresh from the constructor, so no fields carry over from earlier messages.
     */
    private val interpreterCache = mutableMapOf<Class<out Message>, Message>()
    private fun buildMessage(msgKey: MessageKey, params: Any?): Message {
        // An interpreter needs a public (String, Any?) constructor, since it is looked up by
        // reflection; a key with no interpreter builds a plain Message.
        val interpreter = msgKey.interpreter ?: Message::class.java
        val instance = interpreterCache[interpreter]
        val message = if (instance != null) {
            interpreter.getConstructor(String::class.java, Any::class.java).newInstance(msgKey.method, params)
        } else {
            val newInstance = interpreter.getConstructor(String::class.java, Any::class.java).newInstance(msgKey.method,params)
            interpreterCache[interpreter] = newInstance
            newInstance
        }
        message.parseType()
        return message
    }

    fun subscribe(owner: LifecycleOwner, observer: MessageObserver, vararg keys: MessageKey) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            // 跳过已经销毁的 LifecycleOwner
            return
        }
        // The wrapper, not observer, becomes the map key, so unsubscribe(observer) does not remove
        // it; removal happens when owner is destroyed. Each call adds a separate wrapper.
        val lifecycleObserver = LifecycleBoundMessageObserver(owner, observer)
        owner.lifecycle.addObserver(lifecycleObserver)
        subscribe(lifecycleObserver, *keys)
    }

    fun subscribe(observer: MessageObserver, vararg subscribedKeys: MessageKey) {
        var all = messageSubscriptionsMap[observer]
        if(all == null) {
            messageSubscriptionsMap[observer] = mutableListOf(*subscribedKeys)
        } else {
            for (k in subscribedKeys) {
                // Keys already in the list (by equals) are skipped, so repeated subscribes merge
                // instead of duplicating.
                if (!all.contains(k)) all.add(k)
            }
        }
    }

    fun unsubscribe(observer: MessageObserver) {
        messageSubscriptionsMap.remove(observer)
    }

    internal fun process(method: String, params:Any?, result: MethodChannel.Result? = null) {
        var processed = false
        for (pair in messageSubscriptionsMap) {
            for (key in pair.value) {
                if (key.method == method) {
                    val msg = buildMessage(key, params)
                    // parseType has already run. For example, a key with type 5 skips a message
                    // whose parseType set 3, and a key with a null type accepts any message.
                    if (key.type != null && msg.type != key.type)
                        continue
                    msg.parse()
                    processed = pair.key.onMessage(msg, result)
                    if (processed) {
                        println("Observer ${pair.key} processed the result for $msg, stop notifying next observers")
                        break
                    }
                }
            }
            if (processed) {
                break
            }
        }
        if (!processed) {
            // Unhandled calls still get a reply, so the caller's pending call completes.
            result?.success(null)
        }
    }

    private class LifecycleBoundMessageObserver(
        private val owner: LifecycleOwner,
        private val observer: MessageObserver
    ) : MessageObserver, LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                owner.lifecycle.removeObserver(this)
                MessageCenter.unsubscribe(this)
            }
        }

        override fun onMessage(message: Message, result: MethodChannel.Result?): Boolean {
            // Once the owner is destroyed, returning false lets dispatch go on to the next
            // observer.
            return if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                observer.onMessage(message, result)
            } else false
        }
    }
}
