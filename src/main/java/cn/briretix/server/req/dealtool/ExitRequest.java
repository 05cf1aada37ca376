package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaves the board, saving it first when save is set.
 */
public class ExitRequest extends DealToolRequest {
    public boolean save;

    @Override
    public Object getParameter() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "exit");
        map.put("save", save);
        return map;
    }
}
