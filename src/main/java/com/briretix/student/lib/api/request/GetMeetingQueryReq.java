/*
 * Request body carrying the meeting id given at construction, plus the token.
 */
package com.briretix.student.lib.api.request;

public class GetMeetingQueryReq extends BasicReq {
    public int meetingId;

    public GetMeetingQueryReq(int meetingId) {
        this.meetingId = meetingId;
    }
}
