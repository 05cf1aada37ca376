package com.briretix.student.lib.api.request;

/**
 * Slider check result for a phone number, sent before login with a request-id header.
 */
public class ImgCodeRequest {
    public String phone;
    public String ticket;
    public String randstr;
    public String oem;
    public int type;

    public ImgCodeRequest(String phone, String ticket, String randstr, String oem, int type) {
        this.phone = phone;
        this.ticket = ticket;
        this.randstr = randstr;
        this.oem = oem;
        this.type = type;
    }
}
