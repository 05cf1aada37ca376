package cn.briretix.server.req.control;

/**
 * Tells the own board an exec state, [3000, state] (send type INNER), e.g. 21 when the camera
 * picker has closed.
 */
public class ExecStateRequest extends CodeRequest {
    public ExecStateRequest(int state) {
        super(3000, state);
        setSendType(INNER);
    }
}
