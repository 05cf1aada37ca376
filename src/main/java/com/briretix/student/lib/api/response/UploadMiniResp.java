/*
 * Minimal record returned after an upload: id, name, creator and organization.
 */
package com.briretix.student.lib.api.response;

public class UploadMiniResp extends BasicResp {
    public String _id;
    public String name;
    public String createdBy;
    public int orgId;
}
