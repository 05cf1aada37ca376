package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inserts several local images (e.g. PDF pages) of one pixel size into the board.
 */
public class InsertImagesRequest extends DealToolRequest {
    public List<String> listPath;
    public int width;
    public int height;

    @Override
    public Object getParameter() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "insertImages");
        map.put("listPath", listPath);
        map.put("width", width);
        map.put("height", height);
        return map;
    }
}
