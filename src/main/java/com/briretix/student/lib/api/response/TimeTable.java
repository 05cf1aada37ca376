package com.briretix.student.lib.api.response;

import com.briretix.student.lib.model.LiveClassEntity;

import java.util.List;

/**
 * The live classes of a schedule card.
 */
public class TimeTable {
    public List<LiveClassEntity> list;
    /** All entries of the query, when it is paged (LiveClassReq). */
    public int total;
}
