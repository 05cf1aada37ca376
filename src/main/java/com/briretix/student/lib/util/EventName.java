package com.briretix.student.lib.util;

/**
 * Analytics event names of the SMS-code login screen.
 */
public enum EventName {
    View("view"),
    Getsms("getsms"),
    Login("login"),
    Smsverifypevt("smsverifypevt");

    private final String value;

    EventName(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
