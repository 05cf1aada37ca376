package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

/**
 * Asks for a Word/Excel file to be converted to PDF; the answer is the PDF's URL.
 */
public class ConvertToPdfRequest extends DealToolRequest {
    private final String sign;
    private final String path;

    public ConvertToPdfRequest(String sign, String path) {
        this.sign = sign;
        this.path = path;
    }

    @Override
    public Object getParameter() {
        return named("convertToPdf", "sign", sign, "path", path);
    }
}
