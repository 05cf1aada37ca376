/*
 * Request body whose only added field, zyId, is fixed when it is constructed.
 */
package com.briretix.student.lib.api.request;

public class ZuoyeDetailReq extends BasicReq {
    public String zyId;

    public ZuoyeDetailReq(String zyId) {
        this.zyId = zyId;
    }
}
