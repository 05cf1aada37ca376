/*
 * Request body for creating a class, carrying its topic, schedule, participants and media settings
 * as public fields.
 */
package com.briretix.student.lib.api.request;

import java.util.List;

public class BuildNewClassReq extends BasicReq {
    public String topic;

    public String desc = "";

    public List<Integer> groupIds;

    public List<String> assistants;

    public List<String> listeners;

    public int priceUserNum;


    public long startTime;

    public long endTime;

    public int speakerId;

    public int groupType;

    public int speakerType;

    public String recordAvator;

    public int vendorType;

    public int mediaType;

    /**
     * Boxed, so it stays null unless set, unlike the primitive fields that default to 0.
     */
    public Integer sharpness;
}
