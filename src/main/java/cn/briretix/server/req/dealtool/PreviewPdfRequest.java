package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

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
        return named("previewPdf", "path", path, "title", title, "type", type);
    }
}
