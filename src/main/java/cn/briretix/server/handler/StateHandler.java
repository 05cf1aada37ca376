/*
 * Passes the connection state at index 1 to the service, or 0 when the command has no such entry.
 */
package cn.briretix.server.handler;


import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Player / connection state (1000): [1000, state].
 */
public class StateHandler extends BaseHandler {
    public StateHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.onConnectState(intAt(data, 1, 0));
    }
}
