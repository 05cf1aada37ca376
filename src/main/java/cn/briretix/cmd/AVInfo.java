package cn.briretix.cmd;

import java.util.List;

/**
 * What an RTC engine needs to join the class: [8, appId, atype, id, token, channel]. atype picks
 * the engine (2 Agora, 3 TRTC).
 */
public class AVInfo {
    private final String appId;
    private final int atype;
    private final String id;
    private final String token;
    private final String chanel;

    public AVInfo(List<Object> data) {
        appId = String.valueOf(data.get(1));
        atype = ((Number) data.get(2)).intValue();
        id = String.valueOf(data.get(3));
        token = String.valueOf(data.get(4));
        chanel = String.valueOf(data.get(5));
    }

    public String getAppId() {
        return appId;
    }

    public int getAtype() {
        return atype;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getChanel() {
        return chanel;
    }
}
