package com.briretix.student.lib.model;

import com.google.gson.Gson;

/**
 * What the slider check page hands back through its bridge: a JSON object with the ticket and the
 * random string that the server checks (checkUserWithImgCode).
 */
public class SliderValidataResult {
    private String ticket;
    private String randstr;

    /**
     * @return the parsed result, or null when the text is not such an object or lacks a ticket
     */
    public static SliderValidataResult build(String json) {
        try {
            SliderValidataResult result = new Gson().fromJson(json, SliderValidataResult.class);
            return result == null || result.ticket == null ? null : result;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }
}
