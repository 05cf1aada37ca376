/*
 * Request identifying one file by its fileId.
 */
package com.briretix.student.lib.api.request;

public class UploadTokenFileReq extends BasicReq{
    public String fileId;
}
