/*
 * Turns a list of groups into a control message that starts with 28, followed by the group mode
 * and then one [name, member login names, group id] entry per group. It is sent with send type
 * BOTH.
 */
package cn.briretix.server.req.control;

import cn.briretix.data.Group;
import cn.briretix.data.User;
import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

public class NewGroupRequest extends ControlRequest {
    public List<Group> list;
    private int groupMode = 0;

    public NewGroupRequest() {
        // With a null list the message is just [28]; the group mode is left out.
        this(null,0);
    }

    public NewGroupRequest(List<Group> list, int groupMode) {
        this.list = list;
        this.groupMode = groupMode;
        setSendType(BOTH);
    }

    @Override
    protected List<Object> buildControlMessage() {
        List<Object> objectList = new ArrayList<>();
        objectList.add(28);
        // For example, mode 1 and one group "A" with users u1 and u2 and id 5 give [28, 1, [["A",
        // ["u1", "u2"], 5]]].
        if (list != null) {
            objectList.add(groupMode);
            List<Object> groupList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Group group = list.get(i);
                List<Object> groupInfo = new ArrayList<>();
                groupInfo.add(group.getGroupName());
                List<Object> usersInfo = new ArrayList<>();
                // Each group's member list must be non-null; members appear in the list's own
                // order.
                for (User user : group.getList()) {
                    usersInfo.add(user.getLoginName());
                }
                groupInfo.add(usersInfo);
                groupInfo.add(group.getGroupId());
                groupList.add(groupInfo);
            }
            objectList.add(groupList);
        }
        return objectList;
    }
}
