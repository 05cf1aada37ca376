/*
 * Response to class creation that adds only the topic to BasicResp.
 */
package com.briretix.student.lib.api.response;

public class BuildNewClassResp extends BasicResp {
    public String topic;
}
