package com.briretix.student.lib.api.response;

/**
 * A published teaching material. publisher and publishIcon are filled from the publisher's user info.
 */
public class PublishTm {
    public String myId;
    public String name;
    public int sectionsLength;
    public long updateTime;
    public int publishUserId;
    public String publisher;
    public String publishIcon;
}
