/*
 * Request body adding optType, contentType, zuoyeId and fileId to the common BasicReq fields.
 */
package com.briretix.student.lib.api.request;

public class TeacherHomeworkUploadTokenReq extends BasicReq {
    public int optType;
    public int contentType;
    public String zuoyeId;
    public String fileId;
}
