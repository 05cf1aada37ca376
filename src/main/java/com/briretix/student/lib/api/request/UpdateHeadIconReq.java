/*
 * Request body adding a path and an uploadToken to the common BasicReq fields.
 */
package com.briretix.student.lib.api.request;

public class UpdateHeadIconReq extends BasicReq {
    public String path;
    public String uploadToken;
}
