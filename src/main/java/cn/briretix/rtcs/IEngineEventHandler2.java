/*
 * Lets a listener detach its Consumer from the network, volume or error-code stats streams that
 * the engine event handler publishes.
 */
package cn.briretix.rtcs;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * Engine events that can also be unsubscribed explicitly.
 */
public interface IEngineEventHandler2 extends IEngineEventHandler {
    void unsubscribeNetworkStats(Consumer<List<String>> onNext);

    void unsubscribeVolumeStats(Consumer<Map<String, Integer>> onNext);

    void unsubscribeErrorCodeStats(Consumer<List<Object>> onNext);
}
