package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a local PDF (or convertible document of the given UpimeObject type) in the board's own
 * preview.
 */
public class PreviewPdfRequest extends DealToolRequest {
    public String path;
    public String title;
    public int type;

    @Override
    public Object getParameter() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "previewPdf");
        map.put("path", path);
        map.put("title", title);
        map.put("type", type);
        return map;
    }
}
