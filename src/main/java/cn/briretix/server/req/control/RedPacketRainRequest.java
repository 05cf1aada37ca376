package cn.briretix.server.req.control;

import java.util.List;

/**
 * A red-packet rain command, sent as given: [32, sub-command, ...].
 */
public class RedPacketRainRequest extends CodeRequest {
    public RedPacketRainRequest(List<Object> message) {
        super(message.toArray());
    }
}
