package cn.briretix.server.handler;


import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Video mark start (22) or end (23) on a source: [code, srcId].
 */
public class VideoMarkHandler extends BaseHandler {
    public VideoMarkHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.onVideoMark(stringAt(data, 1), intAt(data, 0, 0) == 22);
    }
}
