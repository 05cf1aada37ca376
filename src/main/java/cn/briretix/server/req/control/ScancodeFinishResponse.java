/*
 * Builds the INNER control message [3000, 27, response], with the given response string as the
 * third element.
 */
package cn.briretix.server.req.control;

import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

public class ScancodeFinishResponse extends ControlRequest {
    private static final int CMD = 3000;
    private int state = 27;
    private String response;

    public ScancodeFinishResponse(String response) {
        this.response = response;
        setSendType(INNER);
    }

    @Override
    protected List<Object> buildControlMessage() {
        List<Object> objectList = new ArrayList<>();
        objectList.add(CMD);
        objectList.add(state);
        // A null response is added as a null element, since ArrayList accepts null.
        objectList.add(response);

        return objectList;
    }
}
