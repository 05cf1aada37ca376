/*
 * Builds a group from its command list and a display color, then sums points and checks presence
 * over its members.
 */
package cn.briretix.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A student group, sent as [groupName, [loginName, ...], groupId].
 */
public class Group {
    private String groupName;
    private String groupId;
    private String color;
    private final List<User> list = new ArrayList<>();

    public static Group parse(List<Object> data, String color) {
        Group group = new Group();
        group.groupName = (String) data.get(0);
        // Members are new User objects that hold only a login name. A list of size one yields no
        // members.
        List<Object> loginNames = data.size() > 1 ? (List<Object>) data.get(1) : null;
        if (loginNames != null) {
            for (Object loginName : loginNames) {
                User user = new User();
                user.setLoginName(String.valueOf(loginName));
                group.list.add(user);
            }
        }
        // The id is optional and read as text. ["A", ["s1", "s2"], 7] gives groupId "7" and two
        // members, while ["A"] gives null.
        group.groupId = data.size() > 2 && data.get(2) != null ? data.get(2).toString() : null;
        group.color = color;
        return group;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getColor() {
        return color;
    }

    public List<User> getList() {
        return list;
    }

    /** The number of members, as text. */
    public String getMemberCount() {
        return String.valueOf(list.size());
    }

    /** The members' points together. */
    public int getMedalCount() {
        // For example, members with scores 2 and 3 give 5, and an empty group gives 0.
        int medals = 0;
        for (User user : list) {
            medals += user.score;
        }
        return medals;
    }

    /**
     * True as soon as one member is online, and false for an empty group.
     */
    public boolean hasOnlineUser() {
        for (User user : list) {
            if (user.isOnline()) {
                return true;
            }
        }
        return false;
    }
}
