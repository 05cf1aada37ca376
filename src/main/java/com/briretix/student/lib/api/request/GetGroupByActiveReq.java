/*
 * Paged group query filtered by an active flag and an optional boxed year; pageSize defaults to
 * 20.
 */
package com.briretix.student.lib.api.request;

public class GetGroupByActiveReq  extends BasicReq{
    public Integer year;
    public int pageSize = 20;
    public int pageNum;
    public int active;
}
