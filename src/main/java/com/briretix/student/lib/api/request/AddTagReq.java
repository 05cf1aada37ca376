/*
 * Request body carrying one tag text plus the token from BasicReq.
 */
package com.briretix.student.lib.api.request;

public class AddTagReq extends BasicReq {
    public String tag;
}
