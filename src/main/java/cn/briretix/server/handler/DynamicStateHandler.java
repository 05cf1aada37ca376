/*
 * Decodes a per-user state command into one Status per user entry and hands the list to the
 * service in entry order.
 */
package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * Changing per-user state (1005): [1005, [[loginName, status, online], ...]].
 */
public class DynamicStateHandler extends BaseHandler {
    public DynamicStateHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        // Reads index 1 without a size check, so a list holding just the code throws; a null
        // second item skips the callback.
        List<List<Object>> users = (List<List<Object>>) data.get(1);
        if (users != null) {
            List<Status> statusList = new ArrayList<>();
            for (List<Object> user : users) {
                Status status = new Status();
                status.loginName = stringAt(user, 0);
                // A missing or non-numeric status or online value becomes 0, and a missing name
                // becomes null.
                status.status = intAt(user, 1, 0);
                status.online = intAt(user, 2, 0);
                statusList.add(status);
            }
            service.onDynamicStatus(statusList);
        }
    }

    public static class Status {
        public String loginName;
        public int status;
        public int online;
    }
}
