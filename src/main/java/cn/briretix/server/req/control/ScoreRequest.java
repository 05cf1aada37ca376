/*
 * Builds a score control message from a type and a group, sent with the default BOTH send type.
 */
package cn.briretix.server.req.control;

import cn.briretix.data.Group;
import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Awards a group (score code 19): [19, type, groupId].
 */
public class ScoreRequest extends ControlRequest {
    private final int type;
    private final Group group;

    public ScoreRequest(int type, Group group) {
        this.type = type;
        this.group = group;
    }

    @Override
    protected List<Object> buildControlMessage() {
        List<Object> message = new ArrayList<>();
        message.add(19);
        message.add(type);
        // The group must be set: a null group fails here, when the message is built, not at
        // construction.
        message.add(group.getGroupId());
        return message;
    }
}
