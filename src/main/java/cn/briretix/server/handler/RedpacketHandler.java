package cn.briretix.server.handler;


import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Red-packet rain (32): the whole command goes to the listeners.
 */
public class RedpacketHandler extends BaseHandler {
    public RedpacketHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.redPacketSet(data);
    }
}
