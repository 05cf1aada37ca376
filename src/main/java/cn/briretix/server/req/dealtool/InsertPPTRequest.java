package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Inserts a presentation into the board.
 */
public class InsertPPTRequest extends DealToolRequest {
    private final Object ppt;
    private final String title;

    public InsertPPTRequest(Object ppt, String title) {
        this.ppt = ppt;
        this.title = title;
    }

    @Override
    public Object getParameter() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "insertPPT");
        map.put("ppt", ppt);
        map.put("title", title);
        return map;
    }
}
