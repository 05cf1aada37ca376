/*
 * Public-field pair of a query string and an end-reminder time.
 */
package com.briretix.student.lib.api.response;

public class MeetingQuery {
    public String query;
    public int endRemindTime;
}
