package cn.briretix.prtcw;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import autodispose2.ScopeProvider;

import cn.briretix.rtcs.BaseEngine;

import java.util.List;

/**
 * Main-thread handler of PrtcwPlugin. Message 0 (subscribeChannelEvents) subscribes the engine's
 * network stats and forwards them to Dart as "onNetworkStats" until unsubscribeChannelEvents.
 */
public class PrtcwHandler extends Handler {
    private final PrtcwPlugin plugin;

    public PrtcwHandler(PrtcwPlugin plugin) {
        super(Looper.getMainLooper());
        this.plugin = plugin;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || !(Engines.engine instanceof BaseEngine)) {
            return;
        }
        if (plugin.netStatusConsumer == null) {
            plugin.netStatusConsumer = (List<String> stats) -> plugin.channel.invokeMethod("onNetworkStats", stats);
        }
        ((BaseEngine) Engines.engine).getEventHandler().subscribeNetworkStats(ScopeProvider.UNBOUND, plugin.netStatusConsumer);
    }
}
