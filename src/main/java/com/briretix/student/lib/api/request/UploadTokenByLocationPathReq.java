/*
 * Request body that adds a single fileId to the common BasicReq fields.
 */
package com.briretix.student.lib.api.request;

public class UploadTokenByLocationPathReq extends BasicReq {
    public String fileId;
}
