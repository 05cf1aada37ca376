package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Class end allowed (24) or not (25): reported as a status change of the command code.
 */
public class ClassEnableHandler extends EnableHandler {
    public ClassEnableHandler(BaseService service) {
        this(service, true);
    }

    protected ClassEnableHandler(BaseService service, boolean enable) {
        super(service, enable);
    }

    @Override
    protected int getAv(List<Object> data) {
        return intAt(data, 0, 0);
    }
}
