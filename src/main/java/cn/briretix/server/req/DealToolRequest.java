package cn.briretix.server.req;

import java.util.HashMap;
import java.util.Map;

/**
 * A "dealtool" command (board tools: insert, exit...).
 */
public abstract class DealToolRequest extends Request {
    @Override
    public Method getMethod() {
        return Method.dealtool;
    }

    /** The parameter of a named tool command, e.g. named("insertImage", "path", p) gives {name=insertImage, path=p}. */
    protected static Map<String, Object> named(String name, Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
