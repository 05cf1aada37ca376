/*
 * Stand-in for the app server's live-class area (part of StubServer, which routes to it first):
 * live classes of org 101 and the calls that list, build, check, enter and remove them, the
 * timetable, the org's teachers and teaching-research groups, and the classes (student groups) a
 * teacher builds for. Real rules on its own seeded state: who sees a class (speaker, assistants,
 * named listener teachers, students of its groups), paging, removal only by the speaker and not
 * within 10 minutes of the start, conflicts over a teacher's time, the org's holidays.
 *
 * Seed (times relative to the server's start): classes 10111 "初一(1)班" (tea01 teaches, stu01
 * learns), 10112 "初一(2)班" (tea01, assistant zhang), 10113 "初三(1)班" (ended); teachers of
 * org 101: tea01 (2), zhang (3), 11-13; teaching groups 201 "数学教研组" (tea01, 11, 12) and 202
 * "语文教研组" (zhang, 13). Live classes: 7001 video for 10111 in an hour (at 23:58 at
 * the latest, so it stays today), 7002 audio for 10112 on
 * now, 7003 zhang's video with tea01 as listener tomorrow, 7004 ended two days ago.
 */
package com.briretix.server;

import static com.briretix.server.StubServer.error;
import static com.briretix.server.StubServer.ok;
import static com.briretix.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LiveArea {
    /** Error codes of this area. */
    static final int NOT_FOUND = 4004;
    static final int NOT_ALLOWED = 4003;
    static final int BAD_REQUEST = 4000;
    static final long MINUTE = 60 * 1000L;
    /** Org settings bits the live classes need (_liveClass): record head, video, audio, teacher listeners. */
    static final int LIVE_CLASS_SETTINGS = 0x10 | 0x10000 | 0x20000 | 0x40000;
    /** User powers of a teacher: build classes, invite codes, 1v1, 1v1 high, 1v1 super, 1v6, 1v12, wisdom class. */
    static final int TEACHER_POWERS = 0x1 | 0x2 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100;

    static class Person {
        final int id;
        final String loginName;
        final String name;

        Person(int id, String loginName, String name) {
            this.id = id;
            this.loginName = loginName;
            this.name = name;
        }
    }

    static class ClassGroup {
        final int id;
        final String name;
        final int teacherId;
        final int assistantId;
        final long begin;
        final long end;
        final List<Integer> students;

        ClassGroup(int id, String name, int teacherId, int assistantId, long begin, long end, Integer... students) {
            this.id = id;
            this.name = name;
            this.teacherId = teacherId;
            this.assistantId = assistantId;
            this.begin = begin;
            this.end = end;
            this.students = Arrays.asList(students);
        }
    }

    static class TeachingGroup {
        final long id;
        final String name;
        final List<Integer> teachers;

        TeachingGroup(long id, String name, Integer... teachers) {
            this.id = id;
            this.name = name;
            this.teachers = Arrays.asList(teachers);
        }
    }

    static class Live {
        int id;
        String topic;
        String desc = "";
        long start;
        long end;
        int speakerId;
        int mediaType;
        int sharpness;
        int priceUserNum;
        int groupType = 1;
        List<Integer> groupIds = new ArrayList<>();
        List<Integer> assistants = new ArrayList<>();
        List<Integer> listeners = new ArrayList<>();
        String inviteCode;
        /** Whose head the class records, as its build request named it ("" for none). */
        String recordAvator = "";
    }

    private final Map<Integer, Person> people = new ConcurrentHashMap<>();
    private final Map<Integer, ClassGroup> classes = new java.util.LinkedHashMap<>();
    private final List<TeachingGroup> teachingGroups = new ArrayList<>();
    private final Map<Integer, Live> lives = new ConcurrentHashMap<>();
    /** Holidays (no classes) and weekend days that are workdays, yyyy-MM-dd. */
    final List<String> holidays = new ArrayList<>();
    final List<String> workWeekends = new ArrayList<>();
    private int nextId = 7100;
    /** Set by StubServer.failInviteCodes: invite-code requests get a plain server error. */
    volatile boolean failInvites;

    LiveArea() {
        long now = System.currentTimeMillis();
        long day = 24 * 60 * MINUTE;
        person(1, "stu01", "Li Lei");
        person(2, "tea01", "Wang Fang");
        person(3, "zhang", "Zhang Wei");
        person(11, "tea11", "陈静");
        person(12, "tea12", "刘洋");
        person(13, "tea13", "赵敏");
        classes.put(10111, new ClassGroup(10111, "初一(1)班", 2, 0, now - 100 * day, now + 200 * day, 1));
        classes.put(10112, new ClassGroup(10112, "初一(2)班", 2, 3, now - 100 * day, now + 200 * day));
        classes.put(10113, new ClassGroup(10113, "初三(1)班", 2, 0, now - 500 * day, now - 30 * day));
        teachingGroups.add(new TeachingGroup(201, "数学教研组", 2, 11, 12));
        teachingGroups.add(new TeachingGroup(202, "语文教研组", 3, 13));
        Calendar lastMinute = Calendar.getInstance();
        lastMinute.set(Calendar.HOUR_OF_DAY, 23);
        lastMinute.set(Calendar.MINUTE, 58);
        long soon = Math.min(now + 60 * MINUTE, lastMinute.getTimeInMillis());
        live(7001, "初一(1)班 数学", 2, 2, soon, soon + 60 * MINUTE, 10111);
        live(7002, "初一(2)班 语文", 2, 1, now - 10 * MINUTE, now + 50 * MINUTE, 10112).assistants.add(3);
        Live open = live(7003, "数学公开课", 3, 2, now + day, now + day + 60 * MINUTE);
        open.groupType = 2;
        open.listeners.add(2);
        live(7004, "初一(1)班 复习", 2, 2, now - 2 * day, now - 2 * day + 45 * MINUTE, 10111);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        cal.add(Calendar.DAY_OF_MONTH, 7);
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        holidays.add(ymd.format(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 3);
        workWeekends.add(ymd.format(cal.getTime()));
    }

    private void person(int id, String loginName, String name) {
        people.put(id, new Person(id, loginName, name));
    }

    private Live live(int id, String topic, int speaker, int mediaType, long start, long end, Integer... groups) {
        Live live = new Live();
        live.id = id;
        live.topic = topic;
        live.speakerId = speaker;
        live.mediaType = mediaType;
        live.start = start;
        live.end = end;
        live.groupIds.addAll(Arrays.asList(groups));
        live.inviteCode = "LC" + id;
        lives.put(id, live);
        return live;
    }

    // ------------------------------------------------------------------ StubServer's hooks

    /** The org settings that open live classes (OR-ed into the org config); orgs 101 and 102 teach them in the app (0x100000). */
    void orgConfig(StubServer.Account user, JsonObject obj) {
        int teachesInApp = user.org.id == 101 || user.org.id == 102 ? 0x100000 : 0;
        obj.addProperty("_liveClass", obj.get("_liveClass").getAsInt() | LIVE_CLASS_SETTINGS | teachesInApp);
        obj.addProperty("classOption", 1);
        obj.addProperty("sharpnessSetting", 7);
    }

    /** A teacher's powers, and the org's attribute 1 (school hours and holidays apply to classes). */
    void login(int type, JsonObject user) {
        user.addProperty("powers", type == 2 ? TEACHER_POWERS : 0);
        user.getAsJsonObject("myOrg").addProperty("attribute", 1);
    }

    /** The classes of students the user teaches (role "student": a class of students) or learns in. */
    void classGroups(long userId, JsonArray list) {
        for (ClassGroup group : classes.values()) {
            if (group.teacherId == userId || group.students.contains((int) userId)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", group.id);
                item.addProperty("role", "student");
                list.add(item);
            }
        }
    }

    /** The recordAvator the build request of the class titled topic carried ("" for none), or null if none was built. */
    String recordAvator(String topic) {
        for (Live live : lives.values()) {
            if (live.topic.equals(topic)) {
                return live.recordAvator;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ routing

    /** The reply of path, or null when the path is not this area's. user is null without a valid token. */
    JsonObject route(String path, StubServer.Account user, JsonObject body) {
        if (path.equals("liveclass/getMeetingConfig")) {
            return meetingConfig(body);
        }
        if (!paths.contains(path)) {
            return null;
        }
        if (user == null) {
            return error(StubServer.TOKEN_ERROR, "token invalid");
        }
        int uid = (int) user.id;
        switch (path) {
            case "gt/servlet/timeTable/getTimeTable":
                return page(uid, body);
            case "gt/servlet/timeTable/getClassScheduleCard":
                return scheduleCard(uid, body);
            case "gt/servlet/liveClass/liveInfo":
                return liveInfo(uid, ints(body, "ids"));
            case "gt/servlet/liveclass/removeLiveClass":
                return remove(uid, num(body, "id"));
            case "gt/servlet/liveclass/invite":
                if (failInvites) {
                    return error(500, "server error");
                }
                Live invited = visible(uid, num(body, "id"));
                if (invited == null) {
                    return error(NOT_FOUND, "no such class");
                }
                JsonObject code = new JsonObject();
                code.addProperty("inviteCode", invited.inviteCode);
                return ok(code);
            case "yxt/servlet/user/nc/getTeacherInfo":
                JsonArray infos = new JsonArray();
                for (int id : ints(body, "userId")) {
                    if (people.containsKey(id)) {
                        infos.add(teacher(people.get(id)));
                    }
                }
                return ok(infos);
            case "gt/servlet/group/groupInfo":
                JsonArray groups = new JsonArray();
                for (int id : ints(body, "ids")) {
                    if (!classes.containsKey(id)) {
                        return null; // another area's class
                    }
                    groups.add(group(classes.get(id)));
                }
                return ok(groups);
            case "gt/servlet/liveClass/getLimitTime":
                JsonObject limit = new JsonObject();
                limit.add("days", strings(holidays));
                limit.add("noLimitDays", strings(workWeekends));
                return ok(limit);
            case "gt/servlet/liveClass/getConflictLive":
                return conflicts(num(body, "teacherId"), body.get("startTime").getAsLong(), body.get("endTime").getAsLong());
            case "gt/servlet/liveclass/newLiveClass":
                return build(user, body);
            case "gt/servlet/teachergroup/getTeachergroupsByOrgid":
                JsonArray teaching = new JsonArray();
                for (TeachingGroup group : teachingGroups) {
                    teaching.add(teachingGroup(group));
                }
                return ok(teaching);
            case "gt/servlet/teachergroup/getAllTeacher":
                JsonArray all = new JsonArray();
                String key = str(body, "searchKey");
                for (Person person : sortedTeachers()) {
                    if (person.name.contains(key)) {
                        all.add(teacher(person));
                    }
                }
                JsonObject wrapped = new JsonObject();
                wrapped.add("list", all);
                return ok(wrapped);
            case "gt/servlet/teachergroup/teacher/getTeachers":
                JsonArray members = new JsonArray();
                for (TeachingGroup group : teachingGroups) {
                    if (group.id == body.get("groupId").getAsLong()) {
                        for (int id : group.teachers) {
                            members.add(teacher(people.get(id)));
                        }
                    }
                }
                return ok(members);
            case "yxt/servlet/user/getMeetingQuery":
                Live entered = visible(uid, num(body, "meetingId"));
                if (entered == null) {
                    return error(NOT_FOUND, "no such class");
                }
                JsonObject query = new JsonObject();
                query.addProperty("query", query(entered, user));
                query.addProperty("endRemindTime", 5);
                return ok(query);
            case "gt/servlet/liveClass/getUsers":
                return users(visible(uid, num(body, "liveClassId")));
            default:
                return null;
        }
    }

    private static final List<String> paths = Arrays.asList("gt/servlet/timeTable/getTimeTable",
            "gt/servlet/timeTable/getClassScheduleCard", "gt/servlet/liveClass/liveInfo",
            "gt/servlet/liveclass/removeLiveClass", "gt/servlet/liveclass/invite", "yxt/servlet/user/nc/getTeacherInfo",
            "gt/servlet/group/groupInfo", "gt/servlet/liveClass/getLimitTime", "gt/servlet/liveClass/getConflictLive",
            "gt/servlet/liveclass/newLiveClass", "gt/servlet/teachergroup/getTeachergroupsByOrgid",
            "gt/servlet/teachergroup/getAllTeacher", "gt/servlet/teachergroup/teacher/getTeachers",
            "yxt/servlet/user/getMeetingQuery",
            "gt/servlet/liveClass/getUsers");

    // ------------------------------------------------------------------ who sees what

    private boolean sees(int uid, Live live) {
        if (live.speakerId == uid || live.assistants.contains(uid) || live.listeners.contains(uid)) {
            return true;
        }
        for (int id : live.groupIds) {
            ClassGroup group = classes.get(id);
            if (group != null && (group.students.contains(uid) || group.assistantId == uid)) {
                return true;
            }
        }
        return false;
    }

    private Live visible(int uid, int id) {
        Live live = lives.get(id);
        return live != null && sees(uid, live) ? live : null;
    }

    private List<Live> visibleSorted(int uid) {
        List<Live> list = new ArrayList<>();
        for (Live live : lives.values()) {
            if (sees(uid, live)) {
                list.add(live);
            }
        }
        list.sort(Comparator.comparingLong((Live l) -> l.start).thenComparingInt(l -> l.id));
        return list;
    }

    // ------------------------------------------------------------------ lists

    /** The classes not ended at startTime, from offset pageStart, pageSize of them, and their total. */
    private JsonObject page(int uid, JsonObject body) {
        long from = body.get("startTime").getAsLong();
        int offset = num(body, "pageStart");
        int size = body.has("pageSize") ? num(body, "pageSize") : 20;
        List<Live> open = new ArrayList<>();
        for (Live live : visibleSorted(uid)) {
            if (live.end >= from) {
                open.add(live);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(open.size(), offset + size); i++) {
            list.add(card(open.get(i)));
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        obj.addProperty("total", open.size());
        return ok(obj);
    }

    /** The classes starting between startTime and endTime (a month of the timetable). */
    private JsonObject scheduleCard(int uid, JsonObject body) {
        long from = body.get("startTime").getAsLong();
        long to = body.get("endTime").getAsLong();
        JsonArray list = new JsonArray();
        for (Live live : visibleSorted(uid)) {
            if (live.start >= from && live.start <= to) {
                list.add(card(live));
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        return ok(obj);
    }

    private static JsonObject card(Live live) {
        JsonObject item = new JsonObject();
        item.addProperty("topic", live.topic);
        item.addProperty("beginTime", live.start);
        item.addProperty("endTime", live.end);
        item.addProperty("taskId", live.id);
        item.addProperty("taskGen", 0);
        return item;
    }

    private JsonObject liveInfo(int uid, List<Integer> ids) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (int id : ids) {
            Live live = visible(uid, id);
            if (live == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", live.id);
            item.addProperty("topic", live.topic);
            item.addProperty("descp", live.desc);
            item.addProperty("startTime", live.start);
            item.addProperty("endTime", live.end);
            item.addProperty("teacher", live.speakerId);
            item.addProperty("assistantId", live.assistants.isEmpty() ? -100 : live.assistants.get(0));
            item.add("groupIds", ints(live.groupIds));
            StringBuilder names = new StringBuilder();
            for (int g : live.groupIds) {
                names.append(names.length() > 0 ? "," : "").append(classes.get(g).name);
            }
            item.addProperty("groupName", names.toString());
            item.addProperty("mediaType", live.mediaType);
            item.addProperty("sharpness", live.sharpness);
            item.addProperty("priceUserNum", live.priceUserNum);
            item.addProperty("taskGen", 0);
            if (live.speakerId != uid) {
                item.addProperty("removeErrorMsg", "只有主讲老师可以删除课堂");
            } else if (live.start - now < 10 * MINUTE) {
                item.addProperty("removeErrorMsg", "课堂开始前10分钟内不能删除");
            }
            list.add(item);
        }
        return ok(list);
    }

    private synchronized JsonObject remove(int uid, int id) {
        Live live = visible(uid, id);
        if (live == null) {
            return error(NOT_FOUND, "no such class");
        }
        if (live.speakerId != uid) {
            return error(NOT_ALLOWED, "只有主讲老师可以删除课堂");
        }
        if (live.start - System.currentTimeMillis() < 10 * MINUTE) {
            return error(NOT_ALLOWED, "课堂开始前10分钟内不能删除");
        }
        lives.remove(id);
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ building

    /** The teacher's classes overlapping [start, end), as speaker or listener. */
    private JsonObject conflicts(int teacherId, long start, long end) {
        JsonArray list = new JsonArray();
        for (Live live : visibleSorted(teacherId)) {
            if ((live.speakerId == teacherId || live.listeners.contains(teacherId)) && live.start < end && start < live.end) {
                JsonObject item = new JsonObject();
                JsonArray names = new JsonArray();
                for (int g : live.groupIds) {
                    names.add(classes.get(g).name);
                }
                item.add("groupName", names);
                item.addProperty("topic", live.topic);
                item.addProperty("mediaType", live.mediaType);
                item.addProperty("source", 0);
                item.addProperty("orgId", 101);
                item.addProperty("id", live.id);
                item.addProperty("startTime", live.start);
                item.addProperty("endTime", live.end);
                list.add(item);
            }
        }
        return ok(list);
    }

    private synchronized JsonObject build(StubServer.Account user, JsonObject body) {
        int uid = (int) user.id;
        String topic = str(body, "topic").trim();
        long start = body.get("startTime").getAsLong();
        long end = body.get("endTime").getAsLong();
        if (user.type != 2 || num(body, "speakerId") != uid) {
            return error(NOT_ALLOWED, "only a teacher builds a class, as its speaker");
        }
        if (topic.isEmpty() || end <= start) {
            return error(BAD_REQUEST, "a class needs a title and a time");
        }
        Live live = new Live();
        live.id = nextId++;
        live.topic = topic;
        live.desc = str(body, "desc");
        live.start = start;
        live.end = end;
        live.speakerId = uid;
        live.mediaType = num(body, "mediaType");
        live.sharpness = body.has("sharpness") && !body.get("sharpness").isJsonNull() ? num(body, "sharpness") : 0;
        live.priceUserNum = num(body, "priceUserNum");
        live.groupType = num(body, "groupType");
        live.recordAvator = str(body, "recordAvator");
        for (int id : ints(body, "groupIds")) {
            ClassGroup group = classes.get(id);
            if (group == null || group.teacherId != uid) {
                return error(NOT_ALLOWED, "not a class of this teacher: " + id);
            }
            live.groupIds.add(id);
        }
        for (String who : strs(body, "assistants")) {
            live.assistants.add(Integer.parseInt(who.substring(who.indexOf('_') + 1)));
        }
        for (String who : strs(body, "listeners")) {
            live.listeners.add(Integer.parseInt(who.substring(who.indexOf('_') + 1)));
        }
        if (live.groupIds.isEmpty() && live.listeners.isEmpty() && live.mediaType != 18) {
            return error(BAD_REQUEST, "a class needs listeners");
        }
        live.inviteCode = "LC" + live.id;
        lives.put(live.id, live);
        JsonObject obj = new JsonObject();
        obj.addProperty("topic", live.topic);
        return ok(obj);
    }

    // ------------------------------------------------------------------ entering

    private static String query(Live live, StubServer.Account user) {
        try {
            String role = live.speakerId == user.id ? "speaker" : live.assistants.contains((int) user.id) ? "assistant" : "listener";
            return "meetingId=" + live.id + "&beginTime=" + live.start / 1000 + "&endTime=" + live.end / 1000
                    + "&userType=" + role + "&mediaType=" + (live.mediaType == 1 ? "audio" : "video")
                    + "&d_dimension=1280x720&loginName=" + user.loginName
                    + "&userName=" + java.net.URLEncoder.encode(user.name, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The configuration of a live class entered by one of its members (their query's fields as the form). */
    private JsonObject meetingConfig(JsonObject body) {
        Live live;
        try {
            live = lives.get(Integer.parseInt(str(body, "meetingId")));
        } catch (NumberFormatException e) {
            return null;
        }
        if (live == null) {
            return null;
        }
        for (Person person : people.values()) {
            if (person.loginName.equals(str(body, "loginName")) && sees(person.id, live)) {
                JsonObject obj = new JsonObject();
                obj.addProperty("pv", 7.0);
                return ok(obj);
            }
        }
        return error(StubServer.NO_SUCH_CLASS, "not a member of this class");
    }

    private JsonObject users(Live live) {
        if (live == null) {
            return error(NOT_FOUND, "no such class");
        }
        JsonArray speaker = new JsonArray();
        JsonArray assistant = new JsonArray();
        JsonArray listener = new JsonArray();
        speaker.add(member(people.get(live.speakerId)));
        for (int id : live.assistants) {
            assistant.add(member(people.get(id)));
        }
        for (int id : live.listeners) {
            listener.add(member(people.get(id)));
        }
        for (int g : live.groupIds) {
            for (int id : classes.get(g).students) {
                listener.add(member(people.get(id)));
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("speaker", speaker);
        obj.add("assistant", assistant);
        obj.add("listener", listener);
        return ok(obj);
    }

    // ------------------------------------------------------------------ shapes

    private List<Person> sortedTeachers() {
        List<Person> list = new ArrayList<>();
        for (Person person : people.values()) {
            if (!person.loginName.startsWith("stu")) {
                list.add(person);
            }
        }
        list.sort(Comparator.comparingInt(p -> p.id));
        return list;
    }

    private static JsonObject teacher(Person person) {
        JsonObject item = new JsonObject();
        item.addProperty("id", person.id);
        item.addProperty("name", person.name);
        item.addProperty("loginName", person.loginName);
        item.addProperty("desc", "");
        return item;
    }

    private static JsonObject member(Person person) {
        JsonObject item = new JsonObject();
        item.addProperty("id", person.id);
        item.addProperty("loginName", person.loginName);
        item.addProperty("name", person.name);
        return item;
    }

    private JsonObject group(ClassGroup group) {
        JsonObject item = new JsonObject();
        item.addProperty("id", group.id);
        item.addProperty("groupName", group.name);
        item.addProperty("orgId", 101);
        item.addProperty("teacherId", group.teacherId);
        item.addProperty("teacherName", people.get(group.teacherId).name);
        item.addProperty("assistantId", group.assistantId);
        item.addProperty("beginTime", group.begin);
        item.addProperty("endTime", group.end);
        item.addProperty("sCount", group.students.size());
        return item;
    }

    private static JsonObject teachingGroup(TeachingGroup group) {
        JsonObject item = new JsonObject();
        item.addProperty("groupId", group.id);
        item.addProperty("groupName", group.name);
        item.addProperty("teachingDir", "td-" + group.id);
        item.add("teacherIds", ints(group.teachers));
        return item;
    }

    // ------------------------------------------------------------------ plumbing

    private static JsonArray ints(List<Integer> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static List<Integer> ints(JsonObject body, String key) {
        List<Integer> list = new ArrayList<>();
        if (body.has(key) && body.get(key).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(key)) {
                list.add(e.getAsInt());
            }
        }
        return list;
    }

    private static List<String> strs(JsonObject body, String key) {
        if (!body.has(key) || !body.get(key).isJsonArray()) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray(key)) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static int num(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }
}
