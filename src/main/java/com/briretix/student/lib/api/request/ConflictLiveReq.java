/*
 * Request holding a teacher id and a time window given by startTime and endTime.
 */
package com.briretix.student.lib.api.request;

public class ConflictLiveReq extends BasicReq {
    public int teacherId;
    public long startTime;
    public long endTime;
}
