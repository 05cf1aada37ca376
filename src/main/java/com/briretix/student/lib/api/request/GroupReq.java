/*
 * Request body carrying the myid value from its constructor plus the token.
 */
package com.briretix.student.lib.api.request;

public class GroupReq extends BasicReq {
    public int myid;

    public GroupReq(int myid) {
        this.myid = myid;
    }
}
