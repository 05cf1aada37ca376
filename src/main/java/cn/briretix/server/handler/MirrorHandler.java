/*
 * Logs a mirror-state command and publishes the whole list, code included, through the
 * SubjectManager singleton rather than through the service.
 */
package cn.briretix.server.handler;

import cn.briretix.bridge.SubjectManager;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Mirror state (3003): [3003, ...] goes to the mirror subscribers.
 */
public class MirrorHandler extends BaseHandler {
    public MirrorHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        SubjectManager.getInstance().publishMirrorChange(data);
    }
}
