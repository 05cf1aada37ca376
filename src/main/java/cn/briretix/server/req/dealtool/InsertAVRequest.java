package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Inserts an audio or video item into the board.
 */
public class InsertAVRequest extends DealToolRequest {
    public Object avInfo;
    public boolean isVideo;
    public String title;

    @Override
    public Object getParameter() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "insertAV");
        map.put("avInfo", avInfo);
        map.put("isVideo", isVideo);
        map.put("title", title);
        return map;
    }
}
