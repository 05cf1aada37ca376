package com.briretix.student.lib.model;

/**
 * The id of the captcha that the slider check page loads.
 */
public class CapaChaId {
    private String captchaId;

    public String getCaptchaId() {
        return captchaId;
    }
}
