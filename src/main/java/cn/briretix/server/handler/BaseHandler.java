package cn.briretix.server.handler;

import android.util.Log;

import cn.briretix.server.BaseService;
import cn.briretix.server.Handler;

import java.util.List;

/**
 * Default handler: logs the command; subclasses decode it and report through the service.
 */
public class BaseHandler implements Handler {
    protected BaseService service;

    public BaseHandler(BaseService service) {
        this.service = service;
    }

    @Override
    public void handle(List<Object> data) {
        Log.d(getClass().getSimpleName(), "handle " + data);
    }

    /** The item at index as an int, or def when it is missing or not a number. */
    protected static int intAt(List<Object> data, int index, int def) {
        return data.size() > index && data.get(index) instanceof Number ? ((Number) data.get(index)).intValue() : def;
    }

    protected static String stringAt(List<Object> data, int index) {
        return data.size() > index && data.get(index) != null ? data.get(index).toString() : null;
    }
}
