/*
 * Builds the two-element control message [3000, 24], sent with the INNER send type.
 */
package cn.briretix.server.req.control;

import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

public class BackPressedRequest extends ControlRequest {
    /**
     * ScancodeFinishResponse and ScreenOrientation use the same 3000 code and differ only in the
     * second element.
     */
    private static final int CMD = 3000;
    private int state = 24;

    public BackPressedRequest() {
        setSendType(INNER);
    }

    @Override
    protected List<Object> buildControlMessage() {
        List<Object> objectList = new ArrayList<>();
        objectList.add(CMD);
        objectList.add(state);

        return objectList;
    }
}
