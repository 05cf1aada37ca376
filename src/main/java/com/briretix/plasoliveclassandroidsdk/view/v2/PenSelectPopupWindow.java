package com.briretix.plasoliveclassandroidsdk.view.v2;

import cn.briretix.data.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Pen choice of the board: the pen a user starts with, red for the speaker and the assistant,
 * blue for everyone else.
 */
public class PenSelectPopupWindow {
    private static final int DEFAULT_WIDTH = 3;

    public static void setDefaultPen(Map<String, Object> config, String userType) {
        Map<String, Object> pen = new HashMap<>();
        boolean teacher = User.ROLE_SPEAKER.equals(userType) || User.ROLE_ASSISTANT.equals(userType);
        pen.put("color", teacher ? "#FFE53935" : "#FF1E88E5");
        pen.put("width", DEFAULT_WIDTH);
        config.put("pen", pen);
    }
}
