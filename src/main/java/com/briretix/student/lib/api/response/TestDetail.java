package com.briretix.student.lib.api.response;

/**
 * One student's submission to an exam. userName and avatarUrl are filled from the user infos.
 */
public class TestDetail {
    public String _id;
    public int status;
    public int userId;
    public String userName;
    public String avatarUrl;
}
