package com.briretix.student.lib.api.response;

/**
 * A category of teaching materials (a subject, a grade or a semester).
 */
public class PreServiceCatagroy {
    public String cateId;
    public String name;
}
