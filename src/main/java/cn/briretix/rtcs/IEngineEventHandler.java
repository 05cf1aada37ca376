package cn.briretix.rtcs;

import autodispose2.ScopeProvider;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * IEngineEventHandler
 * <p>
 * Event listener for the engine
 */

public interface IEngineEventHandler {
    /**
     * Subscribe to network information.
     *
     * @param lifecycle The lifecycle of subscriber
     * @param onNext    Callback interface
     */
    void subscribeNetworkStats(ScopeProvider lifecycle, Consumer<List<String>> onNext);

    /**
     * Subscribe to volume information.
     *
     * @param lifecycle The lifecycle of subscriber
     * @param onNext    Callback interface
     */
    void subscribeVolumeStats(ScopeProvider lifecycle, Consumer<Map<String, Integer>> onNext);

    /**
     * Subscribe to error code information.
     *
     * @param lifecycle The lifecycle of subscriber
     * @param onNext    Callback interface
     */
    void subscribeErrorCodeStats(ScopeProvider lifecycle, Consumer<List<Object>> onNext);
}
