package com.briretix.student.lib.api.request;

/**
 * Sent at login, before there is a token.
 */
public class CheckAndrodDeviceReq {
    public String model;

    public CheckAndrodDeviceReq(String model) {
        this.model = model;
    }
}
