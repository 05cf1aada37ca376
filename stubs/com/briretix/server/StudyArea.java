/*
 * Stand-in for the app's server, study area (part of StubServer, which routes here): a catalogue
 * of cloud files, each user's recently opened files and collection (favourites), the cloud folders
 * (my favourites, my mini lessons, my files and their subfolders), the teaching group's folder
 * and the organisation's textbook groups. Real logic on this state: paging, newest first, opening moves a file to the top,
 * cancelling removes it from the collection and from the favourites folder.
 *
 * Seed (per account, made on first use): recent files f1 f2 f3 f4 f7, collection f1 f5 f6 f8 f3.
 * f3 and f4 are classroom recordings (source 3) made 5 and 30 days ago: an organisation that keeps
 * recordings RECORD_DAYS days (org 102) sees f3 with days left and f4 expired; org 101 keeps them
 * for ever. f7 was deleted (no longer valid).
 *
 * Teaching materials (org 101, which turns the resource centre's teaching-material tab on): teaching
 * groups 201 (tea01, 11, 12) and 202 (zhang, 13), as LiveArea has them; categories subject / grade / semester; materials tm1
 * (group 201, published by tea01), tm2 (201, zhang) and tm3 (202, zhang), each with sections whose
 * files are listed per type (0 note, 1 courseware, 2 video, 3 live). Listing filters by group and
 * categories, newest first.
 *
 * The files' store ("nmini", a location path of the SignedStore, which issues its read credentials):
 * Word to PDF of a signed store URL (GET ppt/getPdf?furl=..., one page per paragraph; f13 is the
 * store's Word file).
 */
package com.briretix.server;

import static com.briretix.server.StubServer.error;
import static com.briretix.server.StubServer.ok;
import static com.briretix.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class StudyArea {
    static final long DAY = 24L * 3600 * 1000;
    /** How long org 102 keeps classroom recordings (days); other orgs keep them for ever (-1). */
    static final int RECORD_DAYS = 7;

    /** A file of the catalogue; type as the app's CommonFileType (0 folder, 1 doc, 2 video, 3 mini lesson, 7 recording, 8 audio). */
    static class File {
        final String id;
        final String name;
        final int type;
        final String createdBy;
        final long createTime;
        final int duration;
        final int aiStatus;
        final boolean valid;

        File(String id, String name, int type, String createdBy, long createTime, int duration, int aiStatus, boolean valid) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.createdBy = createdBy;
            this.createTime = createTime;
            this.duration = duration;
            this.aiStatus = aiStatus;
            this.valid = valid;
        }
    }

    /** A recent-browse or collection entry of one user. */
    static class Entry {
        final String id;
        final String fileId;
        long time;
        int version;
        String meetingId = "";
        String dirId = "";
        String xfgId = "";
        int expireTime = -1;

        Entry(String id, String fileId, long time) {
            this.id = id;
            this.fileId = fileId;
            this.time = time;
        }
    }

    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<Long, List<Entry>> recent = new ConcurrentHashMap<>();
    private final Map<Long, List<Entry>> collections = new ConcurrentHashMap<>();
    /** Folder id to its children (file or folder ids); the per-user folders are made on first use. */
    private final Map<String, List<String>> dirs = new ConcurrentHashMap<>();
    /** Textbook groups of the organisation: id to name, and to their files. */
    private final Map<String, String> groups = new LinkedHashMap<>();
    private int nextId = 1;
    /** The server's accounts, for the publishers' names. */
    private final List<StubServer.Account> accounts;
    /** Teaching group id to its name and members. */
    private final Map<Integer, String> teachingGroupNames = new LinkedHashMap<>();
    private final Map<Integer, List<Long>> teachingGroupMembers = new LinkedHashMap<>();
    /** Category type (0 subject, 1 grade, 2 semester) to its categories, id to name. */
    private final Map<Integer, Map<String, String>> categories = new LinkedHashMap<>();
    private final List<Material> materials = new ArrayList<>();
    /** The files' store (a location path of the signed store) and the Word files' paragraphs. */
    static final String STORE = "nmini";
    private final SignedStore store;
    private final Map<String, List<String>> wordText = new ConcurrentHashMap<>();

    /** A published teaching material; sections are name and the file ids per type. */
    static class Material {
        final String id;
        final String name;
        final int groupId;
        final String subject;
        final String grade;
        final String semester;
        final long publisherId;
        final long updateTime;
        final Map<String, String> sectionNames = new LinkedHashMap<>();
        final Map<String, Map<Integer, List<String>>> sectionFiles = new LinkedHashMap<>();

        Material(String id, String name, int groupId, String subject, String grade, String semester, long publisherId, long updateTime) {
            this.id = id;
            this.name = name;
            this.groupId = groupId;
            this.subject = subject;
            this.grade = grade;
            this.semester = semester;
            this.publisherId = publisherId;
            this.updateTime = updateTime;
        }

        Material section(String id, String name, int type, String... fileIds) {
            sectionNames.put(id, name);
            sectionFiles.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(type, list(fileIds));
            return this;
        }
    }

    StudyArea(List<StubServer.Account> accounts, SignedStore store) {
        this.accounts = accounts;
        this.store = store;
        store.locationPath(STORE, STORE);
        long now = System.currentTimeMillis();
        file(new File("f1", "勾股定理讲解", 3, "Wang Fang", now - 3 * DAY, 125, 0, true));
        file(new File("f2", "函数图像", 2, "Wang Fang", now - 10 * DAY, 3725, 0, true));
        file(new File("f3", "第一课 课堂实录", 7, "Wang Fang", now - 5 * DAY, 2400, 0, true));
        file(new File("f4", "旧课 课堂实录", 7, "Wang Fang", now - 30 * DAY, 2400, 0, true));
        file(new File("f5", "英语听力", 8, "Zhang Wei", now - 2 * DAY, 300, 0, true));
        file(new File("f6", "代数专辑", 1, "Zhang Wei", now - 20 * DAY, 0, 0, true));
        file(new File("f7", "已删除的微课", 3, "Wang Fang", now - 40 * DAY, 90, 0, false));
        file(new File("f8", "分数的意义", 3, "Wang Fang", now - 1 * DAY, 240, 2, true));
        file(new File("f9", "几何初步", 3, "Wang Fang", now - 6 * DAY, 600, 0, true));
        file(new File("f10", "课件.pptx", 1, "Wang Fang", now - 4 * DAY, 0, 0, true));
        file(new File("f11", "听写.mp3", 8, "Wang Fang", now - 8 * DAY, 60, 0, true));
        file(new File("f12", "试卷.pdf", 1, "Wang Fang", now - 9 * DAY, 0, 0, true));
        file(new File("f13", "讲义.docx", 1, "Wang Fang", now - 7 * DAY, 0, 0, true));
        wordText.put("f13", list("Lesson 1", "Exercises"));
        file(new File("tg1", "数学教研组", 0, "", now - 50 * DAY, 0, 0, true));
        dirs.put("tg1", list("f12", "f9"));
        groups.put("g1", "七年级数学");
        groups.put("g2", "八年级英语");
        dirs.put("g1", list("f9", "f1"));
        dirs.put("g2", list("f5"));

        teachingGroupNames.put(201, "数学教研组");
        teachingGroupMembers.put(201, java.util.Arrays.asList(2L, 11L, 12L));
        teachingGroupNames.put(202, "语文教研组");
        teachingGroupMembers.put(202, java.util.Arrays.asList(3L, 13L));
        Map<String, String> subjects = new LinkedHashMap<>();
        subjects.put("c-math", "数学");
        subjects.put("c-chn", "语文");
        Map<String, String> grades = new LinkedHashMap<>();
        grades.put("c-g7", "七年级");
        grades.put("c-g8", "八年级");
        Map<String, String> semesters = new LinkedHashMap<>();
        semesters.put("c-t1", "上学期");
        semesters.put("c-t2", "下学期");
        categories.put(0, subjects);
        categories.put(1, grades);
        categories.put(2, semesters);
        materials.add(new Material("tm1", "七年级数学上册", 201, "c-math", "c-g7", "c-t1", 2, now - 2 * DAY)
                .section("s1", "勾股定理", 1, "f10", "f12").section("s1", "勾股定理", 2, "f1", "f9")
                .section("s2", "函数", 2, "f2"));
        materials.add(new Material("tm2", "八年级数学下册", 201, "c-math", "c-g8", "c-t2", 3, now - 5 * DAY)
                .section("s3", "分数", 2, "f8"));
        materials.add(new Material("tm3", "七年级语文上册", 202, "c-chn", "c-g7", "c-t1", 3, now - DAY)
                .section("s4", "听力", 2, "f5").section("s4", "听力", 0, "f11"));
    }

    /** Org 101 has teaching materials (the org setting's teaching bit). */
    static void orgConfig(StubServer.Account user, JsonObject config) {
        if (user.org.id == 101) {
            config.addProperty("_base", config.get("_base").getAsInt() | 0x40);
        }
    }

    private void file(File file) {
        files.put(file.id, file);
    }

    private static List<String> list(String... ids) {
        List<String> list = new ArrayList<>();
        java.util.Collections.addAll(list, ids);
        return list;
    }

    /** The user's folder ids, as the login reply carries them. */
    synchronized void addFolders(long userId, JsonObject loginUser) {
        loginUser.addProperty("myFav", "fav-" + userId);
        loginUser.addProperty("myMini", "mini-" + userId);
        loginUser.addProperty("myFile", "file-" + userId);
        if (!dirs.containsKey("mini-" + userId)) {
            dirs.put("mini-" + userId, list("f1", "f8"));
            dirs.put("file-" + userId, list("maths-" + userId, "f6", "f5", "f10", "f11"));
            dirs.put("maths-" + userId, list("f2", "f9", "f13"));
            files.put("maths-" + userId, new File("maths-" + userId, "数学", 0, "", System.currentTimeMillis() - 15 * DAY, 0, 0, true));
        }
    }

    /** The recording retention of an org (days, -1 = for ever), for its org config. */
    static int recordDays(int orgId) {
        return orgId == 102 ? RECORD_DAYS : -1;
    }

    JsonObject route(String path, StubServer.Account user, JsonObject body) {
        switch (path) {
            case "yxt/servlet/browse/getRecentBrowse":
                return page(user, entries(recent, user.id), body);
            case "yxt/servlet/browse/addBrowse":
                return addBrowse(user, body);
            case "yxt/servlet/collection/getMyCollection":
                return page(user, entries(collections, user.id), body);
            case "yxt/servlet/collection/cancel":
                return cancel(user, str(body, "id"));
            case "yxt/servlet/collection/getFilesDetail":
                return details(body.getAsJsonArray("fileIds"));
            case "yxt/servlet/bigDir/getContent":
                return content(user, str(body, "id"));
            case "briretix/servlet/json/xfilegroup/getTeacherGroupXFiles":
                return teacherGroups();
            case "briretix/servlet/json/xfilegroup/getXFileGroupInfo":
                return groupFiles(str(body, "fileGroupId"));
            case "yxt/servlet/teachergroup/teacher/getTeacherGroup":
                return teachingGroups();
            case "gt/servlet/teachergroup/teacher/getTeacherGroup":
                return myTeachingGroups(user);
            case "yxt/servlet/tcategory/getTCategory":
                return categories(num(body, "type", -1));
            case "yxt/servlet/tmaterial/getPublishTM":
                return publishedMaterials(user, body);
            case "yxt/servlet/user/nc/getTeacherInfo":
                return teacherInfo(body.getAsJsonArray("userId"));
            case "yxt/servlet/tmaterial/getTeachingMaterialById":
                return material(user, str(body, "tmId"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ recent browse and collection

    private synchronized List<Entry> entries(Map<Long, List<Entry>> lists, long userId) {
        List<Entry> entries = lists.get(userId);
        if (entries == null) {
            entries = new ArrayList<>();
            long now = System.currentTimeMillis();
            String[] seed = lists == recent ? new String[]{"f1", "f2", "f3", "f4", "f7"} : new String[]{"f1", "f5", "f6", "f8", "f3"};
            for (int i = 0; i < seed.length; i++) {
                entries.add(new Entry("e" + nextId++, seed[i], now - (i + 1) * 3600_000L));
            }
            lists.put(userId, entries);
        }
        return entries;
    }

    /** One page (pageSize, page from 0) of entries, newest first, with the total. */
    private synchronized JsonObject page(StubServer.Account user, List<Entry> entries, JsonObject body) {
        int size = Math.max(1, num(body, "pageSize", 10));
        int page = Math.max(0, num(body, "page", 0));
        List<Entry> sorted = new ArrayList<>(entries);
        sorted.sort(Comparator.comparingLong((Entry e) -> e.time).reversed());
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(sorted.size(), (page + 1) * size); i++) {
            list.add(entry(user, sorted.get(i)));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("total", sorted.size());
        obj.add("list", list);
        return ok(obj);
    }

    private JsonObject entry(StubServer.Account user, Entry entry) {
        File file = files.get(entry.fileId);
        JsonObject item = new JsonObject();
        item.addProperty("_id", entry.id);
        item.addProperty("userId", String.valueOf(user.id));
        item.addProperty("userType", String.valueOf(user.type));
        item.addProperty("fileId", entry.fileId);
        item.addProperty("validState", file != null && file.valid ? 1 : 0);
        item.addProperty("createTime", entry.time);
        item.addProperty("sourceWay", file != null && file.type == 7 ? 3 : 1);
        item.addProperty("externalMeetingId", entry.meetingId);
        item.addProperty("expireTime", entry.expireTime);
        item.addProperty("externalXfgId", entry.xfgId);
        item.addProperty("externalDirId", entry.dirId);
        item.addProperty("__v", entry.version);
        return item;
    }

    /** Opening a file: its entry (new or the old one) goes to the top of the user's recent list. */
    private synchronized JsonObject addBrowse(StubServer.Account user, JsonObject body) {
        String fileId = str(body, "fileId");
        if (!files.containsKey(fileId)) {
            return error(404, "no such file");
        }
        List<Entry> entries = entries(recent, user.id);
        Entry entry = null;
        for (Entry e : entries) {
            if (e.fileId.equals(fileId)) {
                entry = e;
            }
        }
        if (entry == null) {
            entry = new Entry("e" + nextId++, fileId, 0);
            entries.add(entry);
        } else {
            entry.version++;
        }
        entry.time = System.currentTimeMillis();
        entry.meetingId = str(body, "externalMeetingId");
        entry.dirId = str(body, "externalDirId");
        entry.xfgId = str(body, "externalXfgId");
        entry.expireTime = num(body, "expireTime", -1);
        return ok(new JsonObject());
    }

    private synchronized JsonObject cancel(StubServer.Account user, String id) {
        boolean removed = entries(collections, user.id).removeIf(e -> e.id.equals(id));
        return removed ? ok(new JsonObject()) : error(404, "not in the collection");
    }

    /** The files' details in the order asked; an unknown id gets an entry without name or type. */
    private JsonObject details(JsonArray fileIds) {
        JsonArray list = new JsonArray();
        for (JsonElement id : fileIds == null ? new JsonArray() : fileIds) {
            File file = files.get(id.getAsString());
            JsonObject detail = new JsonObject();
            detail.addProperty("_id", id.getAsString());
            if (file != null) {
                detail.addProperty("name", file.name);
                detail.addProperty("createdBy", file.createdBy);
                detail.addProperty("type", String.valueOf(file.type));
                detail.addProperty("createTime", file.createTime);
                detail.addProperty("duration", file.duration);
                detail.addProperty("aiStatus", file.aiStatus);
            }
            list.add(detail);
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ the files' store

    /** GET ppt/getPdf?furl=URL: a Word file of the store, URL signed with an unexpired read token, as PDF. */
    boolean sendPdf(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("ppt/getPdf")) {
            return false;
        }
        URI furl = URI.create(StubServer.query(exchange.getRequestURI().getRawQuery()).getOrDefault("furl", ""));
        String[] key = furl.getPath().replaceFirst("^/", "").split("/", 3);
        File file = key.length == 3 && key[0].equals(STORE) ? files.get(key[1]) : null;
        List<String> text = file != null && file.name.equals(key[2]) ? wordText.get(file.id) : null;
        boolean readable = store.granted(StubServer.query(furl.getRawQuery()).getOrDefault("security-token", ""));
        byte[] bytes = readable && text != null ? HomeworkArea.pdf(text) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(!readable ? 403 : text == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }


    // ------------------------------------------------------------------ cloud folders and textbook groups

    /** A folder's files and subfolders; the favourites folder lists the user's collection. */
    private synchronized JsonObject content(StubServer.Account user, String dirId) {
        List<String> children = new ArrayList<>();
        if (dirId.equals("fav-" + user.id)) {
            for (Entry entry : entries(collections, user.id)) {
                children.add(entry.fileId);
            }
        } else if (dirs.containsKey(dirId)) {
            children.addAll(dirs.get(dirId));
        } else {
            return null; // not a folder of this area (a class's course package is the class area's)
        }
        JsonArray list = new JsonArray();
        for (String id : children) {
            list.add(fileJson(files.get(id)));
        }
        return ok(list);
    }

    private JsonObject fileJson(File file) {
        JsonObject item = new JsonObject();
        item.addProperty("myid", file.id);
        item.addProperty("name", file.name);
        item.addProperty("type", file.type);
        item.addProperty("aiStatus", file.aiStatus);
        item.addProperty("createTime", file.createTime);
        item.addProperty("createAt", file.createTime);
        item.addProperty("updateTime", file.createTime);
        item.addProperty("duration", file.duration);
        item.addProperty("locationPath", STORE);
        item.addProperty("location", file.id + "/" + file.name);
        item.addProperty("cover", "");
        item.addProperty("status", 1);
        if (file.type == 0) {
            item.addProperty("fileCount", dirs.getOrDefault(file.id, new ArrayList<>()).size());
        }
        return item;
    }

    private JsonObject teacherGroups() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> group : groups.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("myid", group.getKey());
            item.addProperty("fileId", group.getKey());
            item.addProperty("name", group.getValue());
            item.addProperty("img", "");
            item.addProperty("taskNum", dirs.get(group.getKey()).size());
            item.addProperty("bindDate", files.get(dirs.get(group.getKey()).get(0)).createTime);
            item.addProperty("updateAt", files.get(dirs.get(group.getKey()).get(0)).createTime);
            item.addProperty("createAt", files.get(dirs.get(group.getKey()).get(0)).createTime);
            list.add(item);
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        return ok(obj);
    }

    /** The teaching groups, each with its shared folder. */
    private JsonObject teachingGroups() {
        JsonArray list = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("groupName", files.get("tg1").name);
        group.addProperty("teachingDir", "tg1");
        list.add(group);
        return ok(list);
    }

    private JsonObject groupFiles(String groupId) {
        if (!groups.containsKey(groupId)) {
            return error(404, "no such group");
        }
        JsonArray list = new JsonArray();
        for (String id : dirs.get(groupId)) {
            list.add(fileJson(files.get(id)));
        }
        JsonObject obj = new JsonObject();
        obj.add("fileList", list);
        return ok(obj);
    }

    // ------------------------------------------------------------------ teaching materials

    /** The teaching groups the user belongs to. */
    private JsonObject myTeachingGroups(StubServer.Account user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, List<Long>> group : teachingGroupMembers.entrySet()) {
            if (user.org.id == 101 && group.getValue().contains(user.id)) {
                JsonObject item = new JsonObject();
                item.addProperty("groupId", group.getKey());
                item.addProperty("groupName", teachingGroupNames.get(group.getKey()));
                item.addProperty("teachingDir", "tg1");
                list.add(item);
            }
        }
        return ok(list);
    }

    private JsonObject categories(int type) {
        Map<String, String> found = categories.get(type);
        if (found == null) {
            return error(400, "no such category type");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> category : found.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("cateId", category.getKey());
            item.addProperty("name", category.getValue());
            list.add(item);
        }
        return ok(list);
    }

    /** The org's published materials matching every filter given, newest first, one page (pageStart is an offset). */
    private JsonObject publishedMaterials(StubServer.Account user, JsonObject body) {
        List<Material> found = new ArrayList<>();
        for (Material material : materials) {
            if (user.org.id == 101
                    && (!given(body, "groupId") || body.get("groupId").getAsInt() == material.groupId)
                    && (!given(body, "subject") || str(body, "subject").equals(material.subject))
                    && (!given(body, "grade") || str(body, "grade").equals(material.grade))
                    && (!given(body, "semester") || str(body, "semester").equals(material.semester))) {
                found.add(material);
            }
        }
        found.sort(Comparator.comparingLong((Material m) -> m.updateTime).reversed());
        int start = Math.max(0, num(body, "pageStart", 0));
        int size = Math.max(1, num(body, "pageSize", 10));
        JsonArray rs = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            Material material = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("myId", material.id);
            item.addProperty("name", material.name);
            item.addProperty("sectionsLength", material.sectionNames.size());
            item.addProperty("updateTime", material.updateTime);
            item.addProperty("publishUserId", material.publisherId);
            rs.add(item);
        }
        JsonObject obj = new JsonObject();
        obj.add("rs", rs);
        obj.addProperty("total", found.size());
        return ok(obj);
    }

    /** The teachers among the given user ids, with name and avatar. */
    private JsonObject teacherInfo(JsonArray userIds) {
        JsonArray list = new JsonArray();
        for (JsonElement id : userIds == null ? new JsonArray() : userIds) {
            for (StubServer.Account account : accounts) {
                if (account.id == id.getAsLong() && account.type == 2) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", account.id);
                    item.addProperty("name", account.name);
                    item.addProperty("loginName", account.loginName);
                    item.addProperty("avatarUrl", "avatar/" + account.loginName + ".png");
                    list.add(item);
                }
            }
        }
        return ok(list);
    }

    /** One material's sections, each with its files per type. */
    private JsonObject material(StubServer.Account user, String id) {
        for (Material material : materials) {
            if (material.id.equals(id) && user.org.id == 101) {
                JsonArray sections = new JsonArray();
                for (Map.Entry<String, String> section : material.sectionNames.entrySet()) {
                    JsonArray sectionFiles = new JsonArray();
                    for (Map.Entry<Integer, List<String>> typed : material.sectionFiles.get(section.getKey()).entrySet()) {
                        JsonArray items = new JsonArray();
                        for (String fileId : typed.getValue()) {
                            JsonObject item = new JsonObject();
                            item.add("commonFile", fileJson(files.get(fileId)));
                            items.add(item);
                        }
                        JsonObject sectionFile = new JsonObject();
                        sectionFile.addProperty("type", typed.getKey());
                        sectionFile.add("files", items);
                        sectionFiles.add(sectionFile);
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("myId", section.getKey());
                    item.addProperty("name", section.getValue());
                    item.add("sectionFiles", sectionFiles);
                    sections.add(item);
                }
                JsonObject obj = new JsonObject();
                obj.addProperty("myId", material.id);
                obj.addProperty("name", material.name);
                obj.add("sections", sections);
                return ok(obj);
            }
        }
        return error(404, "no such teaching material");
    }

    // ------------------------------------------------------------------ plumbing

    private static boolean given(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull();
    }

    private static int num(JsonObject body, String key, int fallback) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }
}
