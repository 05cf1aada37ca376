/*
 * Request body that adds a single id to the common BasicReq fields.
 */
package com.briretix.student.lib.api.request;

public class StsInfoReq extends BasicReq {
    public String id;
}
