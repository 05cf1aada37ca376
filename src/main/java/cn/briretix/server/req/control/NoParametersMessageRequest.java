package cn.briretix.server.req.control;

/**
 * A command that is its code alone, e.g. [8] to end the class.
 */
public class NoParametersMessageRequest extends CodeRequest {
    public NoParametersMessageRequest(int code) {
        super(code);
    }
}
