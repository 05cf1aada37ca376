/*
 * Builds the INNER control message [3000, 26, orientation].
 */
package cn.briretix.server.req.control;

import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

public class ScreenOrientation extends ControlRequest {
    private static final int CMD = 3000;
    private int orientation;

    public ScreenOrientation(int orientation) {
        this.orientation = orientation;
        setSendType(INNER);
    }

    @Override
    protected List<Object> buildControlMessage() {
        List<Object> objectList = new ArrayList<>();
        objectList.add(CMD);
        // The sub-code 26 is written inline here, unlike the state field its sibling requests use.
        objectList.add(26);
        // The orientation is passed through as given; no range is checked here.
        objectList.add(orientation);
        return objectList;
    }
}
