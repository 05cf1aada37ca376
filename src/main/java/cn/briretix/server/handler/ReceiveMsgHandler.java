/*
 * Logs a chat command and hands the service a MessageInfo built from the whole list, code
 * included.
 */
package cn.briretix.server.handler;

import cn.briretix.cmd.MessageInfo;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Chat message (1001).
 */
public class ReceiveMsgHandler extends BaseHandler {
    public ReceiveMsgHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.onReceiveMessage(new MessageInfo(data));
    }
}
