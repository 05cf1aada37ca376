package com.briretix.student.lib.api.response;

/**
 * Which kind of device the server takes this model for (phone, pad or unknown).
 */
public class CheckAndrodDeviceResp {
    public int device;
}
