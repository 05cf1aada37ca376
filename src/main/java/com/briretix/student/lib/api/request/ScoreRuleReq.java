package com.briretix.student.lib.api.request;

/**
 * Named only by YxtService; no call sends it yet, so it carries just the BasicReq fields.
 */
public class ScoreRuleReq extends BasicReq {
}
