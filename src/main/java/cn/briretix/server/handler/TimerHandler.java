/*
 * Wraps the whole timer command in a TimerInfo and gives it to the service after the base handling
 * runs.
 */
package cn.briretix.server.handler;

import cn.briretix.cmd.TimerInfo;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Class timer (14).
 */
public class TimerHandler extends BaseHandler {
    public TimerHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.onTimer(new TimerInfo(data));
    }
}
