package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

/**
 * Inserts one local image of the given pixel size into the board.
 */
public class InsertImageRequest extends DealToolRequest {
    public String path;
    public int width;
    public int height;

    @Override
    public Object getParameter() {
        return named("insertImage", "path", path, "width", width, "height", height);
    }
}
