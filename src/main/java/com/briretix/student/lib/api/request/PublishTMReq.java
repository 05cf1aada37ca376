package com.briretix.student.lib.api.request;

/**
 * Sent with an access-token header, so it does not extend BasicReq. A null filter stays out of the
 * body and so does not narrow the list.
 */
public class PublishTMReq {
    public int pageSize;
    public int pageStart;
    public Integer groupId;
    public String subject;
    public String grade;
    public String semester;

    public PublishTMReq(int pageSize, int pageStart) {
        this.pageSize = pageSize;
        this.pageStart = pageStart;
    }
}
