/*
 * Reads a server state command into a Status and hands it to the service. A missing entry defaults
 * to zero, so recording is then false.
 */
package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Server state (1003): [1003, state, recording].
 */
public class ServerStateHandler extends BaseHandler {
    public ServerStateHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        Status status = new Status();
        status.state = intAt(data, 1, 0);
        // Only the value 1 counts as recording; 0, 2 or a missing entry all give false.
        status.recording = intAt(data, 2, 0) == 1;
        service.onServerState(status);
    }

    public static class Status {
        public int state;
        public boolean recording;
    }
}
