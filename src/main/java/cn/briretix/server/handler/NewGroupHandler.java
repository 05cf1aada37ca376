/*
 * Logs a group command in the newer shape, which also carries a mode, and passes the service the
 * GroupSetting that GroupSetting.parseNew builds.
 */
package cn.briretix.server.handler;

import cn.briretix.data.GroupSetting;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Groups, newer shape (28): [28, mode, [[name, [loginName, ...], groupId], ...]].
 */
public class NewGroupHandler extends BaseHandler {
    public NewGroupHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.onGroup(GroupSetting.parseNew(data));
    }
}
