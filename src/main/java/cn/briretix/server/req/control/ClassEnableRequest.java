package cn.briretix.server.req.control;

/**
 * Ends the class break: [24, reason].
 */
public class ClassEnableRequest extends CodeRequest {
    public ClassEnableRequest(int reason) {
        super(24, reason);
    }
}
