package com.briretix.student.lib.api.response;

/**
 * A signature for the sign parameters that were sent.
 */
public class GetSignResp extends BasicResp {
    public String sign;
}
