/*
 * Wraps a single tmId, set by the only constructor and exposed through a getter and setter.
 */
package com.briretix.student.lib.api.request;

public class PreServiceMaterialReq extends BasicReq{

    String tmId;

    public String getTmId() {
        return tmId;
    }

    public void setTmId(String tmId) {
        this.tmId = tmId;
    }

    public PreServiceMaterialReq(String id) {
        this.tmId = id;
    }
}
