package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Inserts one local image of the given pixel size into the board.
 */
public class InsertImageRequest extends DealToolRequest {
    public String path;
    public int width;
    public int height;

    @Override
    public Object getParameter() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "insertImage");
        map.put("path", path);
        map.put("width", width);
        map.put("height", height);
        return map;
    }
}
