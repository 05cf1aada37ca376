/*
 * Logs an RTC join notice and passes the service an AVInfo built from the whole list, code
 * included.
 */
package cn.briretix.server.handler;

import cn.briretix.cmd.AVInfo;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * RTC join info (8): [8, appId, atype, id, token, channel].
 */
public class AVNoticeHandler extends BaseHandler {
    public AVNoticeHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.onAVInfo(new AVInfo(data));
    }
}
