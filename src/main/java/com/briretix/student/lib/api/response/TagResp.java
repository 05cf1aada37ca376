package com.briretix.student.lib.api.response;

/**
 * Reply to adding or deleting an annotation tag.
 */
public class TagResp {
    public String message;
}
