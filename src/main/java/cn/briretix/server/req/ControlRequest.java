package cn.briretix.server.req;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A "control" command: {"message": [code, ...], "sendType": t}. INNER stays on this board; BOTH
 * also goes to the others in the class.
 */
public abstract class ControlRequest extends Request {
    public static final int INNER = 1;
    public static final int BOTH = 2;
    private int sendType = BOTH;

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    protected abstract List<Object> buildControlMessage();

    @Override
    public Method getMethod() {
        return Method.control;
    }

    @Override
    public Object getParameter() {
        Map<String, Object> map = new HashMap<>();
        map.put("message", buildControlMessage());
        map.put("sendType", sendType);
        return map;
    }
}
