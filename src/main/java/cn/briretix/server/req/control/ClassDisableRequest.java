package cn.briretix.server.req.control;

/**
 * Starts a class break: [25, reason].
 */
public class ClassDisableRequest extends CodeRequest {
    public ClassDisableRequest(int reason) {
        super(25, reason);
    }
}
