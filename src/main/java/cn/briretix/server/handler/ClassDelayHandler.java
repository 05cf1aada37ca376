/*
 * Logs a class-delay command and passes its minute count to the shared Globals instance.
 */
package cn.briretix.server.handler;

import cn.briretix.Globals;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Class delay (13): [13, minutes] moves the class end later.
 */
public class ClassDelayHandler extends BaseHandler {
    public ClassDelayHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        // A missing or non-numeric count passes 0.
        Globals.INSTANCE.delayMeetting(intAt(data, 1, 0));
    }
}
