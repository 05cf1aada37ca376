/*
 * Request body with an int id; setId returns this for chaining.
 */
package com.briretix.student.lib.api.request;

public class IdReq extends BasicReq {
    public int id;

    public IdReq setId(int id) {
        this.id = id;
        return this;
    }
}
