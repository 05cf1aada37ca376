package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

import java.util.List;

/**
 * Inserts several local images (e.g. PDF pages) of one pixel size into the board.
 */
public class InsertImagesRequest extends DealToolRequest {
    public List<String> listPath;
    public int width;
    public int height;

    @Override
    public Object getParameter() {
        return named("insertImages", "listPath", listPath, "width", width, "height", height);
    }
}
