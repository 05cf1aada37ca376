/*
 * Request body carrying an lpId string, null unless set, plus the token.
 */
package com.briretix.student.lib.api.request;

public class LocationPathReq extends BasicReq {
    public String lpId;
}
