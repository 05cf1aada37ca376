/*
 * Reports class end as not allowed; the decoding is inherited from ClassEnableHandler, with the
 * flag set to false.
 */
package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

public class ClassDisableHandler extends ClassEnableHandler {
    public ClassDisableHandler(BaseService service) {
        super(service, false);
    }
}
