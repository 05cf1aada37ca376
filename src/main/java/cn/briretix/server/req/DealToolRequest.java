package cn.briretix.server.req;

/**
 * A "dealtool" command (board tools: insert, exit...).
 */
public abstract class DealToolRequest extends Request {
    @Override
    public Method getMethod() {
        return Method.dealtool;
    }
}
