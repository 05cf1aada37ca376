/*
 * Response with a url, a status code and a path prefix on top of BasicResp.
 */
package com.briretix.student.lib.api.response;

public class GenBsResp extends BasicResp{
    public String url;
    public int status;
    public String pathprefix;
}
