/*
 * Wraps one private fileGroupId, set at construction and changeable through its setter; it does
 * not extend BasicReq.
 */
package com.briretix.student.lib.api.request;

public class XGroupReq {
    private String fileGroupId;

    public XGroupReq(String fileGroupId) {
        this.fileGroupId = fileGroupId;
    }

    public String getFileGroupId() {
        return fileGroupId;
    }

    public void setFileGroupId(String fileGroupId) {
        this.fileGroupId = fileGroupId;
    }
}
