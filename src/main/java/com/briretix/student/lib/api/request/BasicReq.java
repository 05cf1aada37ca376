package com.briretix.student.lib.api.request;

import com.briretix.student.lib.AppLike;

/**
 * Base of the request bodies that carry the login token themselves: the calls whose body extends
 * this send no access-token header.
 */
public class BasicReq {
    public String token = AppLike.getAppLike().getToken();
}
