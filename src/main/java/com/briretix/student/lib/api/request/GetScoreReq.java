package com.briretix.student.lib.api.request;

/**
 * Named only by YxtService, next to an access-token header; no call sends it yet.
 */
public class GetScoreReq {
}
