package cn.briretix.server.req.control;

import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A control command that is a fixed list of values, e.g. [25, 16].
 */
abstract class CodeRequest extends ControlRequest {
    private final List<Object> message;

    CodeRequest(Object... values) {
        message = new ArrayList<>(Arrays.asList(values));
    }

    @Override
    protected List<Object> buildControlMessage() {
        return message;
    }
}
