/*
 * Logs a group command in the older shape and passes the service the GroupSetting that
 * GroupSetting.parse builds from the whole list.
 */
package cn.briretix.server.handler;

import cn.briretix.data.GroupSetting;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Groups, older shape (27): [27, [[name, [loginName, ...], groupId], ...]].
 */
public class GroupHandler extends BaseHandler {
    public GroupHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.onGroup(GroupSetting.parse(data));
    }
}
