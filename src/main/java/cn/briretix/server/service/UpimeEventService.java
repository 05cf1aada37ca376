/*
 * Receives board status events as a [name, value] list. On the "ready" event it tells the
 * live-class and mini-lesson listeners stored in Globals that the board is available, handing each
 * one a new UpimeBoardDelegate.
 */
package cn.briretix.server.service;

import cn.briretix.Globals;
import cn.briretix.bridge.UpimeBoardDelegate;
import cn.briretix.server.BaseService;
import cn.briretix.server.ServiceCallback;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 画板的一些状态
 */
public class UpimeEventService extends BaseService {
    Logger logger;

    private final static String READY = "ready";
    private final static String DISCONNECTED = "disconnected";

    public UpimeEventService(ServiceCallback service) {
        super(service);
        logger = Logger.getLogger(UpimeEventService.class);
    }

    @Override
    protected void handle(List<Object> params) {
        // Lists with fewer than two entries are dropped silently, and entries after the second are
        // ignored.
        if (params.size() < 2) {
            return;
        }
        //params 形如[name, value]
        String name = params.get(0) != null ? params.get(0).toString() : null;
        String value = params.get(1) != null ? params.get(1).toString() : null;

        logger.debug("handle name: "+name + " , value: "+value + "  from flutter.");
        // Calling equals on the constant lets a null name match nothing. The two listeners are
        // checked separately, so when both are set, each gets its own delegate.
        if (READY.equals(name)) {
            if(Globals.INSTANCE.getLiveClassListener()!=null) {
                Globals.INSTANCE.getLiveClassListener().onLiveClassReady(new UpimeBoardDelegate());
            }
            if(Globals.INSTANCE.getMiniLessonListener()!=null) {
                Globals.INSTANCE.getMiniLessonListener().onMiniLessonReady(new UpimeBoardDelegate());
            }
        } else if (DISCONNECTED.equals(name)) {
            //断开连接暂不处理
        }
    }

}
