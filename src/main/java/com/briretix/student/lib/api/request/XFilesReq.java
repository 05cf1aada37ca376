package com.briretix.student.lib.api.request;

/**
 * Sent with an access-token header, so it does not extend BasicReq.
 */
public class XFilesReq {
    public int pageSize;
    public int pageStart;

    public XFilesReq() {
    }

    public XFilesReq(int pageSize, int pageStart) {
        this.pageSize = pageSize;
        this.pageStart = pageStart;
    }
}
