/*
 * String-id counterpart of IdReq; setId returns this so calls chain.
 */
package com.briretix.student.lib.api.request;

public class SIdReq extends BasicReq {
    public String id;

    public SIdReq setId(String id) {
        this.id = id;
        return this;
    }
}
