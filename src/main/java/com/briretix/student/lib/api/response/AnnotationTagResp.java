package com.briretix.student.lib.api.response;

/**
 * An annotation tag. teacherId is empty for the org's built-in tags, so only a teacher's own tags can be deleted.
 */
public class AnnotationTagResp {
    public String id;
    public String tag;
    public String teacherId;
}
