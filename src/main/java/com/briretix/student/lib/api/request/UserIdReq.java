/*
 * Request body carrying a list of integer user ids beside the BasicReq fields.
 */
package com.briretix.student.lib.api.request;

import java.util.List;

public class UserIdReq extends BasicReq {
    public List<Integer> userId;

    /**
     * Returns this, so a request can be built and passed in one expression.
     */
    public UserIdReq setUserId(List<Integer> userId) {
        this.userId = userId;
        return this;
    }
}
