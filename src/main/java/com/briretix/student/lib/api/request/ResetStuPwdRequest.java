package com.briretix.student.lib.api.request;

/**
 * pwd is the new password's MD5, as the reset screen sends it.
 */
public class ResetStuPwdRequest extends BasicReq {
    public int studentId;
    public String pwd;

    public ResetStuPwdRequest(int studentId, String pwd) {
        this.studentId = studentId;
        this.pwd = pwd;
    }
}
