/*
 * EnableHandler with the flag fixed to false, so the same command shape disables instead of
 * enabling.
 */
package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

public class DisableHandler extends EnableHandler {
    public DisableHandler(BaseService service) {
        super(service, false);
    }
}
