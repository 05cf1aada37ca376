/*
 * Builds a grouping setup from a list of raw parameters and gives each group a palette color by
 * its position. parse reads the group list from index 1 and leaves the mode as normal, while
 * parseNew reads the mode from index 1 and the group list from index 2. The resulting object
 * answers whether any groups exist, whether split mode is on, and lookups by group id.
 */
package cn.briretix.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupSetting {

    public static final int GROUP_TYPE_NORMAL = 0;
    public static final int GROUP_TYPE_SPLIT = 1;
    /**
     * Palette that getColor cycles through, so a group's color depends only on its position in the
     * parsed list.
     */
    private static String[] COLORS = new String[]{"#F6BD16", "#5B8FF9", "#5AD8A6",
            "#9270CA", "#E8684A", "#FF99C3", "#FF9D4D", "#269A99", "#6DC8EC", "#5D7092",
            "#FBE5A2", "#BDD2FD", "#BDEFDB", "#D3C6EA", "#F6C3B7", "#FFD6E7", "#FFD8B8",
            "#AAD8D8", "#B6E3F5", "#C2C8D5"};

    /**
     * Shared instance in normal mode with an empty list, so hasGroup returns false on it.
     */
    public static final GroupSetting DISMISSED_GROUP_SETTING = new GroupSetting();
    private List<Group> groups;
    private int mode;//normal split
    private List<Object> params;

    public GroupSetting() {
        this(GROUP_TYPE_NORMAL, new ArrayList<>());
    }

    public GroupSetting(int mode, List<Group> groups) {
        this.mode = mode;
        this.groups = groups;
    }

    public static GroupSetting parse(List<Object> params) {
        GroupSetting setting = new GroupSetting();
        // With fewer than two entries there is no group list, so an empty normal-mode setting is
        // returned.
        if (params.size() <= 1) {
            return setting;
        }
        // Unchecked cast: each inner list is one group's raw data and is handed to Group.parse
        // along with the color for its index.
        List<List<Object>> list = (List<List<Object>>) params.get(1);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Group group = Group.parse(list.get(i), getColor(i));
            setting.groups.add(group);
        }
        return setting;
    }

    public static GroupSetting parseNew(List<Object> params) {
        GroupSetting setting = new GroupSetting();
        if (params.size() <= 1) {
            return setting;
        }
        // Unboxing cast, so element 1 must be an Integer; a list of size 2 yields this mode with
        // no groups.
        setting.mode = ((int) params.get(1));
        if (params.size() <= 2) {
            return setting;
        }
        List<List<Object>> list = (List<List<Object>>) params.get(2);

        int size = list.size();
        for (int i = 0; i < size; i++) {
            Group group = Group.parse(list.get(i), getColor(i));
            setting.groups.add(group);
        }
        return setting;
    }

    public static String getColor(int index) {
        // Wraps around the palette, so the index must be non-negative; for example, index 23 gives
        // 23 % 20 = 3, which is "#9270CA".
        return COLORS[index % COLORS.length];
    }

    public boolean hasGroup() {
        return !groups.isEmpty();
    }

    public boolean isSplit() {
        return mode == GROUP_TYPE_SPLIT;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * The first group whose id matches wins, and TextUtils.equals treats two nulls as equal, so a
     * null id matches a group whose id is null.
     */
    public Group findGroupById(String groupId) {
        if (groups != null) {
            for (Group group : groups) {
                if (TextUtils.equals(groupId, group.getGroupId())) {
                    return group;
                }
            }
        }
        return null;
    }
}
