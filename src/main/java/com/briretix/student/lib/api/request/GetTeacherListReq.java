/*
 * Request body carrying an orgId, 0 unless set, plus the inherited token.
 */
package com.briretix.student.lib.api.request;

public class GetTeacherListReq extends BasicReq {
    public int orgId;
}
