package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

/**
 * Inserts an audio or video item into the board.
 */
public class InsertAVRequest extends DealToolRequest {
    public Object avInfo;
    public boolean isVideo;
    public String title;

    @Override
    public Object getParameter() {
        return named("insertAV", "avInfo", avInfo, "isVideo", isVideo, "title", title);
    }
}
