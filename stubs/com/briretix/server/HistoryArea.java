/*
 * Stand-in for the app server's recorded-class area (part of StubServer, which routes here): the
 * recordings of live classes and the calls made on them. Real rules on its own state: a user sees
 * the recordings they taught or were invited to, newest first, filtered by creation time and paged;
 * favourites per user; the organisation's labels (search, add without repeats); uploading to the
 * school library once, by the teacher, with labels; share links (only for the teacher's own
 * recordings, a preview start within the recording); evaluation info by role (the teacher's list of
 * listeners, a listener's own evaluation; 5001 for an invited listener who did not join, 5003 for
 * anyone else); editing title and cover (the teacher only, no blank title); where a recording is
 * stored; the blackboard writing of a recording (none, being generated, or ready with its page).
 *
 * Seed (times relative to the server's start): 13 recordings of tea01 (org 101) made 0 (two), 2,
 * 3, 5, 9, 12, 15, 18, 21, 25, 28 and 40 days ago; stu01 is a listener of all, and joined all but
 * the one 3 days ago. The one 2 days ago is of live class 7004 (LiveArea's ended class). Blackboard
 * writing: ready for the newest, being generated for the second, none for the rest. None has
 * expired unless expire(fileId) ends its viewing time.
 */
package com.briretix.server;

import static com.briretix.server.StubServer.error;
import static com.briretix.server.StubServer.ok;
import static com.briretix.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class HistoryArea {
    static final int BAD_REQUEST = 4400;
    static final int NOT_ALLOWED = 4403;
    static final int NOT_FOUND = 4404;
    static final int ALREADY_UPLOADED = 4409;
    static final int NOT_JOINED = 5001;
    static final int NOT_BELONG = 5003;
    static final long DAY = 24L * 3600 * 1000;
    static final String LOCATION_PATH = "lp101";

    static class Record {
        final String id;
        final String fileId;
        final String liveclass;
        String title;
        final long teacherId;
        final String teacherName;
        final int orgId;
        final long createTime;
        final int duration;
        String cover;
        boolean uploadToOrg;
        List<String> tags = new ArrayList<>();
        final Set<Long> listeners = new LinkedHashSet<>();
        final Set<Long> joined = new LinkedHashSet<>();
        /** Blackboard writing: 0 none, 1 being generated, 2 ready. */
        int blackboard;
        boolean expired;

        Record(int n, String liveclass, String title, long createTime, int duration) {
            this.id = "rec" + n;
            this.fileId = "file" + n;
            this.liveclass = liveclass;
            this.title = title;
            this.teacherId = 2;
            this.teacherName = "Wang Fang";
            this.orgId = 101;
            this.createTime = createTime;
            this.duration = duration;
        }

        String location() {
            return "record/" + fileId;
        }
    }

    static class Label {
        final String name;
        long lastUsed;
        int count;

        Label(String name, long lastUsed) {
            this.name = name;
            this.lastUsed = lastUsed;
        }
    }

    private final StubServer server;
    private final List<Record> records = new ArrayList<>();
    private final Map<Long, Map<String, String>> favourites = new ConcurrentHashMap<>();
    private final Map<Integer, List<Label>> labels = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> shares = new ConcurrentHashMap<>();
    private int nextId = 1;

    HistoryArea(StubServer server) {
        this.server = server;
        long now = System.currentTimeMillis();
        int[] daysAgo = {0, 0, 2, 3, 5, 9, 12, 15, 18, 21, 25, 28, 40};
        for (int i = 0; i < daysAgo.length; i++) {
            Record record = new Record(i + 1, daysAgo[i] == 2 ? "7004" : String.valueOf(8001 + i),
                    "数学 第" + (13 - i) + "课", now - daysAgo[i] * DAY - (i + 1) * 60_000L, 1500 + 60 * i);
            record.listeners.add(1L);
            if (daysAgo[i] != 3) {
                record.joined.add(1L);
            }
            records.add(record);
        }
        records.get(0).blackboard = 2;
        records.get(1).blackboard = 1;
        records.get(2).cover = "cover/file3.png";
        List<Label> org101 = new ArrayList<>();
        org101.add(new Label("数学", now - 2 * DAY));
        org101.add(new Label("公开课", now - DAY));
        org101.add(new Label("期中复习", now - 3 * DAY));
        labels.put(101, org101);
    }

    synchronized JsonObject route(String path, StubServer.Account user, JsonObject body) {
        switch (path) {
            case "yxt/servlet/record/getRecord":
                return records(user, body);
            case "yxt/servlet/fav/saveInfo":
                return addFavourite(user, str(body, "fileId"));
            case "yxt/servlet/fav/remove":
                // another area's favourite (a class's course file) falls through to that area
                return favourites(user).remove(str(body, "favId")) != null ? ok(new JsonObject()) : null;
            case "yxt/servlet/fav/filesFav":
                return filesFav(user, body);
            case "yxt/servlet/file/nc/getLocationPathInfo":
            case "yxt/servlet/file/getlocationpath":
                return locationPaths(body);
            case "briretix/servlet/json/searchLabels":
                return searchLabels(user, str(body, "label_name"));
            case "briretix/servlet/json/addLabels":
                return addLabels(user, str(body, "labels"));
            case "yxt/servlet/bigDir/uploadToOrg":
                return uploadToOrg(user, body);
            case "sc/newShare":
                return newShare(user, body);
            case "briretix/servlet/json/getOrgShareInfo":
                return orgShareInfo(user);
            case "yxt/servlet/evaluate/getList":
                return evaluateList(user, str(body, "id"));
            case "yxt/servlet/bigDir/updateFile":
                return updateFile(user, body);
            case "yxt/servlet/sign/getSign":
                JsonObject sign = new JsonObject();
                sign.addProperty("sign", "sign" + nextId++);
                return ok(sign);
            case "upime/bs/genBs":
                return blackboard(user, body);
            default:
                return null;
        }
    }

    /**
     * Org 101 shows recordings to students and teachers (_liveClass bits 0x1 and 0x2 off) and lets
     * shared recordings be locked behind a phone number or WeChat (_content bits).
     */
    void orgConfig(StubServer.Account user, JsonObject config) {
        if (user.org.id == 101) {
            config.addProperty("_liveClass", config.get("_liveClass").getAsInt() & ~0x3);
            config.addProperty("_content", config.get("_content").getAsInt() | 0x400000 | 0x800000);
        }
    }

    // ------------------------------------------------------------------ lists

    /** Ends the viewing time of the recording fileId: lists show it expired from now on. */
    synchronized void expire(String fileId) {
        byFileId(fileId).expired = true;
    }

    private boolean sees(StubServer.Account user, Record record) {
        return record.teacherId == user.id || record.listeners.contains(user.id);
    }

    private Record byFileId(String fileId) {
        for (Record record : records) {
            if (record.fileId.equals(fileId)) {
                return record;
            }
        }
        return null;
    }

    private JsonObject records(StubServer.Account user, JsonObject body) {
        long from = body.get("dateFrom").getAsLong();
        long to = body.get("dateTo").getAsLong();
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        int page = body.has("pageStart") ? body.get("pageStart").getAsInt() : 0;
        if (pageSize <= 0 || page < 0 || from > to) {
            return error(BAD_REQUEST, "bad range or page");
        }
        List<Record> found = new ArrayList<>();
        for (Record record : records) {
            if (sees(user, record) && record.createTime >= from && record.createTime <= to) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        JsonArray rs = new JsonArray();
        for (int i = page * pageSize; i < Math.min(found.size(), (page + 1) * pageSize); i++) {
            rs.add(json(found.get(i), user));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("total", found.size());
        obj.add("rs", rs);
        return ok(obj);
    }

    private JsonObject json(Record record, StubServer.Account user) {
        JsonObject obj = new JsonObject();
        obj.addProperty("_id", record.id);
        obj.addProperty("fileId", record.fileId);
        obj.addProperty("liveclass", record.liveclass);
        obj.addProperty("shortDesc", record.title);
        obj.addProperty("teacherName", record.teacherName);
        obj.addProperty("createTime", record.createTime);
        obj.addProperty("duration", record.duration);
        obj.addProperty("uploadToOrg", record.uploadToOrg);
        obj.addProperty("expire", record.expired);
        obj.addProperty("surplusTime", -1);
        obj.addProperty("listenerCount", record.joined.size());
        obj.add("fileCommon", fileCommon(record));
        return obj;
    }

    private JsonObject fileCommon(Record record) {
        JsonObject file = new JsonObject();
        file.addProperty("name", record.title);
        file.addProperty("location", record.location());
        file.addProperty("locationPath", LOCATION_PATH);
        if (record.cover != null) {
            file.addProperty("cover", record.cover);
        }
        file.addProperty("aiStatus", 0);
        return file;
    }

    private JsonObject locationPaths(JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (body.has("ids")) {
            for (JsonElement id : body.getAsJsonArray("ids")) {
                ids.add(id.getAsString());
            }
        } else {
            ids.add(str(body, "lpId"));
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            if (LOCATION_PATH.equals(id)) {
                JsonObject path = new JsonObject();
                path.addProperty("protocol", "http");
                path.addProperty("accelerateDomain", "127.0.0.1:" + server.getPort());
                path.addProperty("pre", "store");
                list.add(path);
            }
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ favourites

    private Map<String, String> favourites(StubServer.Account user) {
        return favourites.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
    }

    private JsonObject addFavourite(StubServer.Account user, String fileId) {
        Record record = byFileId(fileId);
        if (record == null) {
            return null; // not a recording: another area's file (a class's course file)
        }
        if (!sees(user, record)) {
            return error(NOT_FOUND, "no such recording");
        }
        Map<String, String> mine = favourites(user);
        String favId = null;
        for (Map.Entry<String, String> entry : mine.entrySet()) {
            if (entry.getValue().equals(fileId)) {
                favId = entry.getKey();
            }
        }
        if (favId == null) {
            favId = "fav" + nextId++;
            mine.put(favId, fileId);
        }
        return ok(fav(favId, fileId));
    }

    private JsonObject filesFav(StubServer.Account user, JsonObject body) {
        Set<String> asked = new LinkedHashSet<>();
        for (JsonElement id : body.getAsJsonArray("fileIds")) {
            asked.add(id.getAsString());
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> entry : favourites(user).entrySet()) {
            if (asked.contains(entry.getValue())) {
                list.add(fav(entry.getKey(), entry.getValue()));
            }
        }
        return ok(list);
    }

    private static JsonObject fav(String favId, String fileId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("_id", favId);
        obj.addProperty("fileId", fileId);
        return obj;
    }

    // ------------------------------------------------------------------ labels and the library

    private List<Label> labels(StubServer.Account user) {
        return labels.computeIfAbsent(user.org.id, id -> new ArrayList<>());
    }

    private JsonObject searchLabels(StubServer.Account user, String name) {
        List<Label> found = new ArrayList<>();
        for (Label label : labels(user)) {
            if (label.name.contains(name)) {
                found.add(label);
            }
        }
        // most recently used first
        found.sort((a, b) -> Long.compare(b.lastUsed, a.lastUsed));
        JsonArray list = new JsonArray();
        for (Label label : found) {
            list.add(json(label));
        }
        JsonObject obj = new JsonObject();
        obj.add("labels", list);
        obj.addProperty("total", found.size());
        return ok(obj);
    }

    private JsonObject addLabels(StubServer.Account user, String names) {
        JsonArray added = new JsonArray();
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.isEmpty() || find(user, name) != null) {
                continue;
            }
            Label label = new Label(name, System.currentTimeMillis());
            labels(user).add(label);
            added.add(json(label));
        }
        return ok(added);
    }

    private Label find(StubServer.Account user, String name) {
        for (Label label : labels(user)) {
            if (label.name.equals(name)) {
                return label;
            }
        }
        return null;
    }

    private static JsonObject json(Label label) {
        JsonObject obj = new JsonObject();
        obj.addProperty("label_name", label.name);
        obj.addProperty("last_used_time", label.lastUsed);
        obj.addProperty("ef_count", label.count);
        return obj;
    }

    private JsonObject uploadToOrg(StubServer.Account user, JsonObject body) {
        Record record = byFileId(str(body, "fileId"));
        if (record == null) {
            return error(NOT_FOUND, "no such recording");
        }
        if (record.teacherId != user.id || !body.has("orgId") || body.get("orgId").getAsInt() != record.orgId) {
            return error(NOT_ALLOWED, "only the teacher uploads to the school library");
        }
        if (record.uploadToOrg) {
            return error(ALREADY_UPLOADED, "already in the school library");
        }
        List<String> tags = new ArrayList<>();
        if (body.has("tag")) {
            for (JsonElement tag : body.getAsJsonArray("tag")) {
                Label label = find(user, tag.getAsString());
                if (label == null) {
                    return error(BAD_REQUEST, "no such label: " + tag.getAsString());
                }
                label.count++;
                label.lastUsed = System.currentTimeMillis();
                tags.add(label.name);
            }
        }
        record.tags = tags;
        record.uploadToOrg = true;
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ sharing

    private JsonObject newShare(StubServer.Account user, JsonObject query) {
        Record record = byFileId(str(query, "fileId"));
        if (record == null || record.teacherId != user.id) {
            return error(NOT_ALLOWED, "only the teacher shares a recording");
        }
        int unlockType = Integer.parseInt(str(query, "unlockType"));
        int start = Integer.parseInt(str(query, "watchDuration")) * 60 + Integer.parseInt(str(query, "watchSeconds"));
        if (unlockType < 0 || unlockType > 2 || unlockType != 0 && start > record.duration) {
            return error(BAD_REQUEST, "bad unlock type or preview start");
        }
        String sfId = "sf" + nextId++;
        JsonObject share = new JsonObject();
        for (String key : new String[]{"title", "desc", "cover", "qrCode"}) {
            share.addProperty(key, str(query, key));
        }
        share.addProperty("fileId", record.fileId);
        share.addProperty("unlockType", unlockType);
        share.addProperty("previewStart", start);
        shares.put(sfId, share);
        JsonObject obj = new JsonObject();
        obj.addProperty("sfId", sfId);
        obj.addProperty("url", server.getUrl() + "sc/watch?sfId=" + sfId);
        return ok(obj);
    }

    private JsonObject orgShareInfo(StubServer.Account user) {
        JsonObject obj = new JsonObject();
        obj.addProperty("orgId", user.org.id);
        obj.addProperty("schoolName", user.org.name);
        obj.addProperty("title", user.org.name);
        obj.addProperty("descBefore", user.org.name + " 课堂回放");
        obj.addProperty("showSupport", false);
        return ok(obj);
    }

    // ------------------------------------------------------------------ evaluation, editing, writing

    private JsonObject evaluateList(StubServer.Account user, String recordId) {
        Record record = null;
        for (Record r : records) {
            if (r.id.equals(recordId)) {
                record = r;
            }
        }
        if (record == null || !sees(user, record)) {
            return error(NOT_BELONG, "not in this class");
        }
        JsonObject obj = new JsonObject();
        JsonArray rs = new JsonArray();
        if (record.teacherId == user.id) {
            obj.addProperty("roleType", 1);
            for (long listener : record.joined) {
                JsonObject entry = new JsonObject();
                entry.addProperty("evaluatedId", listener);
                entry.addProperty("evaluatedType", 1);
                rs.add(entry);
            }
        } else if (!record.joined.contains(user.id)) {
            return error(NOT_JOINED, "did not join this class");
        } else {
            obj.addProperty("roleType", 2);
        }
        obj.add("rs", rs);
        return ok(obj);
    }

    private JsonObject updateFile(StubServer.Account user, JsonObject body) {
        Record record = byFileId(str(body, "fileId"));
        if (record == null || record.teacherId != user.id) {
            return error(NOT_ALLOWED, "only the teacher edits a recording");
        }
        if (body.has("desc") && str(body, "desc").trim().isEmpty()) {
            return error(BAD_REQUEST, "the title is blank");
        }
        if (body.has("desc")) {
            record.title = str(body, "desc").trim();
        }
        if (body.has("cover") && !str(body, "cover").isEmpty()) {
            record.cover = str(body, "cover").replaceFirst("^/+", "");
        }
        return ok(fileCommon(record));
    }

    private JsonObject blackboard(StubServer.Account user, JsonObject body) {
        String remoteDir = str(body, "remoteDir");
        long begin = body.has("validBegin") ? body.get("validBegin").getAsLong() : 0;
        long validTime = body.has("validTime") ? body.get("validTime").getAsLong() : 0;
        long now = System.currentTimeMillis() / 1000;
        if (str(body, "signature").isEmpty() || now < begin - 60 || now > begin + validTime) {
            return error(NOT_ALLOWED, "signature missing or expired");
        }
        for (Record record : records) {
            if (remoteDir.equals("store/" + record.location()) && sees(user, record)) {
                JsonObject obj = new JsonObject();
                obj.addProperty("status", record.blackboard);
                if (record.blackboard == 2) {
                    obj.addProperty("url", server.getUrl() + "store/" + record.location() + "/bs/info.plist");
                    obj.addProperty("pathprefix", server.getUrl() + "store/" + record.location() + "/bs/");
                }
                return ok(obj);
            }
        }
        return error(NOT_FOUND, "no such recording");
    }
}
