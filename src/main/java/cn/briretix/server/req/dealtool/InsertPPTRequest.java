/*
 * Sends a dealtool command named insertPPT whose parameter carries the presentation object and its
 * title as given.
 */
package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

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
        return named("insertPPT", "ppt", ppt, "title", title);
    }
}
