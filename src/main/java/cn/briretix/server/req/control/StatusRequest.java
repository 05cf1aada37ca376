/*
 * Base of the enable and disable commands. Subclasses give the code, id and type, callers OR
 * status bits in through chained calls, and the four values form a fresh message each time it is
 * built.
 */
package cn.briretix.server.req.control;

import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * [code, id, type, status] with chainable status bits (1 audio, 2 drawing, 4 video).
 */
abstract class StatusRequest<T extends StatusRequest<T>> extends ControlRequest {
    static final int AUDIO = 1;
    static final int DRAW = 2;
    static final int VIDEO = 4;
    private final int code;
    String id;
    int type;
    private int status;

    StatusRequest(int code, String id, int type) {
        this.code = code;
        this.id = id;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T setStatus(int status) {
        this.status = status;
        return (T) this;
    }

    /**
     * Bits accumulate: audio then video gives 1 | 4 = 5, while setStatus replaces all bits at
     * once.
     */
    T addStatus(int bit) {
        return setStatus(status | bit);
    }

    @Override
    protected List<Object> buildControlMessage() {
        return new ArrayList<>(Arrays.asList(code, id, type, status));
    }
}
