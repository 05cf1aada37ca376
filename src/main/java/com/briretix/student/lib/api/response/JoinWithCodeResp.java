package com.briretix.student.lib.api.response;

/**
 * Reply to joining a class with an invite code: the query that opens the class.
 */
public class JoinWithCodeResp {
    private String query;

    public String getQuery() {
        return query;
    }
}
