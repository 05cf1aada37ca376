/*
 * Reads a chat command list by position, skipping the type at index 0.
 */
package cn.briretix.cmd;

import java.util.List;

/**
 * A chat message: [1001, fromLoginName, fromName, text, time].
 */
public class MessageInfo {
    public String from;
    public String name;
    public String text;
    public long time;

    public MessageInfo(List<Object> data) {
        from = (String) data.get(1);
        name = (String) data.get(2);
        text = (String) data.get(3);
        // The time is optional: [1001, "a", "A", "hi"], or a fifth item that is not a number,
        // gives 0.
        time = data.size() > 4 && data.get(4) instanceof Number ? ((Number) data.get(4)).longValue() : 0;
    }
}
