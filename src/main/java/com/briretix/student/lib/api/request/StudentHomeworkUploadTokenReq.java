/*
 * Request body carrying optType, zuoyesId and fileId alongside the common BasicReq fields.
 */
package com.briretix.student.lib.api.request;

public class StudentHomeworkUploadTokenReq extends BasicReq {
    public int optType;
    public String zuoyesId;
    public String fileId;
}
