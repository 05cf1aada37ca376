/*
 * Stand-in for the app's server, class management part (see StubServer): the classes of the
 * teachers, their members, quizzes and submissions, Q&A threads, course packages with their
 * folders, favourites and watch progress, on its own seeded state.
 *
 * Seed: teacher tea01 (id 2, org 101) has classes 1001-1021 ("Class 1".."Class 21", in term, this
 * year; 1001 holds stu01 (id 1) and class-only students 11-13 stu02..stu04) and 1099 "Old Class"
 * (last year, ended, stu01 only). Class 1001 has a published quiz (submissions of 1, 11, 12, 13: not
 * answered (10), handed in to check (30), checked (40)) and an unpublished one, two Q&A threads of
 * stu01 (one answered), and a course package with a folder of two files. The class's teacher answers a
 * question by quoting a file (yxt/servlet/qa/replyThread): it is answered, the file its detail.
 * Class 1002 holds 45 more students (ids 101-145, "Pupil 101".."Pupil 145"), none of whom has
 * answered its published quiz: more submissions than a tablet's screen shows.
 */
package com.briretix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.briretix.server.StubServer.error;
import static com.briretix.server.StubServer.ok;
import static com.briretix.server.StubServer.str;

class ClassArea {
    /** Class name already taken by another class of the teacher (CreateGroupDateFragment). */
    static final int NAME_TAKEN = 1004;
    static final int NOT_FOUND = 404;
    static final int BAD_REQUEST = 400;
    static final int MAX_NAME = 20;
    static final int QA_UNANSWERED = 6;
    static final int QA_ANSWERED = 9;
    private static final long DAY = 24L * 3600 * 1000;

    static class Student {
        final int id;
        final String loginName;
        final String name;
        String bz = "";
        String passwordMd5;

        Student(int id, String loginName, String name) {
            this.id = id;
            this.loginName = loginName;
            this.name = name;
        }
    }

    static class Group {
        final int id;
        String name;
        String remarks = "";
        final int teacherId;
        long createTime;
        long begin;
        long end;
        int enableJoin = 1;
        int perDay = 5;
        int total = 100;
        String code;
        final List<Integer> students = new ArrayList<>();

        Group(int id, String name, int teacherId) {
            this.id = id;
            this.name = name;
            this.teacherId = teacherId;
        }
    }

    static class Exam {
        final String id;
        final String examId;
        final String name;
        final int groupId;
        boolean published;
        int status = 10;
        /** student id -> submission state (10 not answered, 30 handed in to check, above 30 checked). */
        final Map<Integer, Integer> submissions = new LinkedHashMap<>();

        Exam(String id, String name, int groupId, boolean published) {
            this.id = id;
            this.examId = "paper-" + id;
            this.name = name;
            this.groupId = groupId;
            this.published = published;
        }
    }

    static class Thread {
        final int id;
        final int groupId;
        final int studentId;
        final String topic;
        boolean answered;
        boolean hidden;
        String replyFile;
        long time;

        Thread(int id, int groupId, int studentId, String topic, boolean answered, long time) {
            this.id = id;
            this.groupId = groupId;
            this.studentId = studentId;
            this.topic = topic;
            this.answered = answered;
            this.time = time;
        }
    }

    private final List<StubServer.Account> accounts;
    private final Map<Integer, Student> students = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final List<Exam> exams = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final Map<String, String> favourites = new LinkedHashMap<>();
    /** "studentId/fileId" -> progress %. */
    private final Map<String, Integer> progress = new LinkedHashMap<>();
    private int nextGroup = 2001;
    private int nextThread = 3;
    private int nextFav = 1;

    ClassArea(List<StubServer.Account> accounts) {
        this.accounts = accounts;
        long now = System.currentTimeMillis();
        students.put(1, new Student(1, "stu01", "Li Lei"));
        students.put(11, new Student(11, "stu02", "Han Meimei"));
        students.put(12, new Student(12, "stu03", "Wei Hua"));
        students.put(13, new Student(13, "stu04", "Lin Tao"));
        for (int i = 1; i <= 21; i++) {
            Group group = new Group(1000 + i, "Class " + i, 2);
            group.createTime = now - i * DAY;
            group.begin = now - 30 * DAY;
            group.end = now + 60 * DAY;
            group.code = "C" + (1000 + i);
            groups.put(group.id, group);
        }
        Group first = groups.get(1001);
        first.students.add(1);
        first.students.add(11);
        first.students.add(12);
        first.students.add(13);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        Group old = new Group(1099, "Old Class", 2);
        old.createTime = lastYear.getTimeInMillis();
        old.begin = old.createTime;
        old.end = old.createTime + 30 * DAY;
        old.code = "C1099";
        old.students.add(1);
        groups.put(old.id, old);

        Exam published = new Exam("e1", "Unit test 1", 1001, true);
        published.submissions.put(1, 10);
        published.submissions.put(11, 30);
        published.submissions.put(12, 40);
        published.submissions.put(13, 40);
        exams.add(published);
        exams.add(new Exam("e2", "Unit test 2", 1001, false));
        Exam crowded = new Exam("e3", "Unit test 3", 1002, true);
        for (int id = 101; id <= 145; id++) {
            students.put(id, new Student(id, "pupil" + id, "Pupil " + id));
            groups.get(1002).students.add(id);
            crowded.submissions.put(id, 10);
        }
        exams.add(crowded);

        threads.add(new Thread(1, 1001, 1, "How do fractions add?", true, now - 2 * DAY));
        threads.add(new Thread(2, 1001, 1, "What is a prime number?", false, now - DAY));

        files.put("pkg1", file("pkg1", "Maths package", 0));
        files.put("dir1", file("dir1", "Chapter 1", 0));
        files.put("f1", file("f1", "Lesson 1 video", 1));
        files.put("f2", file("f2", "Lesson 1 notes", 4));
        children("pkg1").add(files.get("dir1"));
        children("dir1").add(files.get("f1"));
        children("dir1").add(files.get("f2"));
        progress.put("1/f1", 50);
        progress.put("11/f1", 100);
    }

    private static JsonObject file(String id, String name, int type) {
        JsonObject file = new JsonObject();
        file.addProperty("myid", id);
        file.addProperty("name", name);
        file.addProperty("type", type);
        file.addProperty("status", 1);
        file.addProperty("location", type == 0 ? "" : id + ".bin");
        file.addProperty("locationPath", type == 0 ? "" : "lp1");
        file.add("files", new JsonArray());
        file.add("dirs", new JsonArray());
        return file;
    }

    private JsonArray children(String id) {
        return files.get(id).getAsJsonArray("files");
    }

    /** The reply of a class-management call of user, or null when the path isn't one. */
    synchronized JsonObject route(String path, StubServer.Account user, JsonObject body) {
        int me = (int) user.id;
        switch (path) {
            case "gt/servlet/oldgroup/getGroupsByActive":
                return groupsByActive(me, body);
            case "gt/servlet/oldgroup/getMyGroups":
                return ok(myGroups(me, user.type));
            case "gt/servlet/group/groupInfo":
                return groupInfo(body);
            case "yxt/servlet/qa/getUnreadNum":
                return unread(body);
            case "gt/servlet/oldgroup/setEnableJoin":
                return withGroup(me, body, group -> {
                    group.enableJoin = num(body, "enableJoin") == 0 ? 0 : 1;
                    return ok(new JsonObject());
                });
            case "gt/servlet/oldgroup/getgroupcode":
                return withGroup(me, body, group -> {
                    JsonObject code = new JsonObject();
                    code.addProperty("groupCode", group.code);
                    return ok(code);
                });
            case "gt/servlet/oldgroup/getgroupstudent":
                return withGroup(me, body, this::members);
            case "gt/servlet/oldgroup/addGroup":
                return addGroup(me, body);
            case "gt/servlet/oldgroup/updateGroup":
                return withGroup(me, body, group -> updateGroup(me, group, body));
            case "gt/servlet/oldgroup/delGroup":
                return withGroup(me, body, group -> {
                    groups.remove(group.id);
                    return ok(new JsonObject());
                });
            case "gt/servlet/oldgroup/removeStudent":
                return withGroup(me, body, group -> group.students.remove((Integer) num(body, "studentId"))
                        ? ok(new JsonObject()) : error(NOT_FOUND, "not in the class"));
            case "gt/servlet/oldgroup/resetstudentpwd":
                return resetPassword(me, body);
            case "gt/servlet/oldgroup/setStudentBz":
                return withStudent(me, num(body, "studentId"), student -> {
                    student.bz = str(body, "bz");
                    return ok(new JsonObject());
                });
            case "gt/servlet/oldgroup/joinGroup":
                return joinGroup(me, str(body, "code"));
            case "gt/servlet/oldgroup/isStudentInValidGroup":
                return inValidGroup(body);
            case "yxt/servlet/user/getUserInfo":
                return withStudent(me, num(body, "userId"), student -> {
                    JsonObject info = new JsonObject();
                    info.addProperty("score", student.id == 1 ? 120 : 0);
                    return ok(info);
                });
            case "yxt/servlet/grade/getGradeName":
                return ok(new JsonArray());
            case "yxt/servlet/report/getStudentWeekReport":
                return withStudent(me, num(body, "studentId"), this::weekReport);
            case "yxt/servlet/user/nc/getStudentInfo":
                return studentInfo(body);
            case "yxt/servlet/msg/sendMessage":
                return sendMessage(me, body);
            case "question/exam/yxt/list":
                return examList(me, body);
            case "question/exam/yxt/groupExamDetail":
                return examDetail(body);
            case "question/exam/yxt/revoke":
                return withExam(me, body, exam -> {
                    exam.published = false;
                    return ok(new JsonObject());
                });
            case "question/exam/yxt/delete":
                return withExam(me, body, exam -> {
                    exams.remove(exam);
                    return ok(new JsonObject());
                });
            case "yxt/servlet/qa/getQAthreadForM":
                return qaThreads(me, body);
            case "yxt/servlet/qa/HideQAThread":
                return hideThread(me, num(body, "qaId"));
            case "yxt/servlet/qa/ask":
                return ask(me, body);
            case "yxt/servlet/qa/replyThread":
                return reply(me, num(body, "threadId"), str(body, "fileId"));
            case "yxt/servlet/bigDir/getPackageList":
                return packages(me, body);
            case "yxt/servlet/bigDir/getContent":
                return content(me, str(body, "id"));
            case "yxt/servlet/fav/saveInfo":
                return favourite(me, str(body, "fileId"));
            case "yxt/servlet/fav/remove":
                return favourites.values().remove(str(body, "favId")) ? ok(new JsonObject()) : error(NOT_FOUND, "no such favourite");
            case "yxt/servlet/user/setWkProgress":
                progress.putIfAbsent(me + "/" + str(body, "fileId"), 0);
                return ok(new JsonObject());
            case "yxt/servlet/bigDir/getProgressList":
                return progressList(body);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ classes

    private interface GroupCall {
        JsonObject on(Group group);
    }

    /** Runs call on the class of body's groupId when the user teaches it. */
    private JsonObject withGroup(int me, JsonObject body, GroupCall call) {
        Group group = groups.get(num(body, "groupId"));
        if (group == null || group.teacherId != me) {
            return error(NOT_FOUND, "no such class");
        }
        return call.on(group);
    }

    private boolean teaches(int me, int studentId) {
        for (Group group : groups.values()) {
            if (group.teacherId == me && group.students.contains(studentId)) {
                return true;
            }
        }
        return false;
    }

    private interface StudentCall {
        JsonObject on(Student student);
    }

    private JsonObject withStudent(int me, int studentId, StudentCall call) {
        Student student = students.get(studentId);
        if (student == null || !teaches(me, studentId)) {
            return error(NOT_FOUND, "no such student");
        }
        return call.on(student);
    }

    private JsonObject json(Group group) {
        JsonObject json = new JsonObject();
        json.addProperty("id", group.id);
        json.addProperty("groupName", group.name);
        json.addProperty("groupRemarks", group.remarks);
        json.addProperty("teacherId", group.teacherId);
        json.addProperty("createrId", group.teacherId);
        json.addProperty("teacherName", "Wang Fang");
        json.addProperty("orgId", 101);
        json.addProperty("createTime", group.createTime);
        json.addProperty("beginTime", group.begin);
        json.addProperty("endTime", group.end);
        json.addProperty("activeStartMs", group.begin);
        json.addProperty("activeEndMs", group.end);
        json.addProperty("isCanJoin", group.enableJoin);
        json.addProperty("enableJoinNew", group.enableJoin);
        json.addProperty("questionPerDay", group.perDay);
        json.addProperty("questionTotal", group.total);
        json.addProperty("sCount", group.students.size());
        return json;
    }

    private JsonArray myGroups(int me, int type) {
        JsonArray list = new JsonArray();
        for (Group group : groups.values()) {
            if (type == 2 ? group.teacherId == me : group.students.contains(me)) {
                list.add(json(group));
            }
        }
        return list;
    }

    /** A page of the teacher's classes, newest first: year of creation, active 1 in term / 0 ended / -1 all. */
    private JsonObject groupsByActive(int me, JsonObject body) {
        int pageSize = body.has("pageSize") ? num(body, "pageSize") : 20;
        int pageNum = num(body, "pageNum");
        int active = body.has("active") ? num(body, "active") : -1;
        List<Group> matched = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Group group : groups.values()) {
            Calendar created = Calendar.getInstance();
            created.setTimeInMillis(group.createTime);
            boolean ended = group.end < now;
            if (group.teacherId == me
                    && (!body.has("year") || body.get("year").isJsonNull() || created.get(Calendar.YEAR) == num(body, "year"))
                    && (active == -1 || active == (ended ? 0 : 1))) {
                matched.add(group);
            }
        }
        matched.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        JsonArray list = new JsonArray();
        for (int i = pageNum * pageSize; i < Math.min(matched.size(), (pageNum + 1) * pageSize); i++) {
            list.add(json(matched.get(i)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", matched.size());
        page.add("list", list);
        return ok(page);
    }

    private JsonObject groupInfo(JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("ids")) {
            Group group = groups.get(id.getAsInt());
            if (group != null) {
                list.add(json(group));
            }
        }
        return ok(list);
    }

    /** Per class: its visible questions (qaNum) and the unanswered ones (questionNum). */
    private JsonObject unread(JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("groupIds")) {
            int qa = 0;
            int open = 0;
            for (Thread thread : threads) {
                if (thread.groupId == id.getAsInt() && !thread.hidden) {
                    qa++;
                    open += thread.answered ? 0 : 1;
                }
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("groupId", id.getAsInt());
            counts.addProperty("qaNum", qa);
            counts.addProperty("questionNum", open);
            counts.addProperty("textNum", 0);
            list.add(counts);
        }
        return ok(list);
    }

    private JsonObject members(Group group) {
        JsonArray list = new JsonArray();
        for (int id : group.students) {
            Student student = students.get(id);
            JsonObject json = new JsonObject();
            json.addProperty("id", student.id);
            json.addProperty("name", student.name);
            json.addProperty("loginName", student.loginName);
            json.addProperty("bz", student.bz);
            json.addProperty("grade", -1);
            json.addProperty("groupType", 2);
            list.add(json);
        }
        JsonObject reply = new JsonObject();
        reply.add("students", list);
        return ok(reply);
    }

    private String nameProblem(int me, String name, int except) {
        if (name.trim().isEmpty() || name.length() > MAX_NAME) {
            return "a class name has 1 to " + MAX_NAME + " characters";
        }
        for (Group group : groups.values()) {
            if (group.teacherId == me && group.id != except && group.name.equals(name)) {
                return "taken";
            }
        }
        return null;
    }

    private static long day(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    private JsonObject addGroup(int me, JsonObject body) {
        String name = str(body, "name");
        String problem = nameProblem(me, name, 0);
        if (problem != null) {
            return problem.equals("taken") ? error(NAME_TAKEN, "name taken") : error(BAD_REQUEST, problem);
        }
        long begin = day(str(body, "beginTime"));
        long end = day(str(body, "endTime"));
        if (begin < 0 || end < begin || num(body, "questionPerDay") > num(body, "questionTotal")) {
            return error(BAD_REQUEST, "bad term or quota");
        }
        Group group = new Group(nextGroup++, name, me);
        group.remarks = str(body, "remarks");
        group.createTime = System.currentTimeMillis();
        group.begin = begin;
        group.end = end + DAY - 1;
        group.perDay = num(body, "questionPerDay");
        group.total = num(body, "questionTotal");
        group.code = "C" + group.id;
        groups.put(group.id, group);
        JsonObject obj = new JsonObject();
        obj.addProperty("groupCode", group.code);
        obj.addProperty("id", group.id);
        return ok(obj);
    }

    private JsonObject updateGroup(int me, Group group, JsonObject body) {
        if (body.has("name")) {
            String problem = nameProblem(me, str(body, "name"), group.id);
            if (problem != null) {
                return error(problem.equals("taken") ? NAME_TAKEN : BAD_REQUEST, problem);
            }
            group.name = str(body, "name");
            group.remarks = str(body, "remarks");
        }
        if (body.has("beginTime")) {
            long begin = day(str(body, "beginTime"));
            long end = day(str(body, "endTime"));
            if (begin < 0 || end < begin) {
                return error(BAD_REQUEST, "bad term");
            }
            group.begin = begin;
            group.end = end + DAY - 1;
        }
        if (body.has("questionPerDay")) {
            if (num(body, "questionPerDay") > num(body, "questionTotal")) {
                return error(BAD_REQUEST, "more per day than in all");
            }
            group.perDay = num(body, "questionPerDay");
            group.total = num(body, "questionTotal");
        }
        return ok(new JsonObject());
    }

    /** A teacher sets a new password (md5) for a student of one of the teacher's classes. */
    private JsonObject resetPassword(int me, JsonObject body) {
        return withStudent(me, num(body, "studentId"), student -> {
            String md5 = str(body, "pwd");
            if (md5.isEmpty()) {
                return error(BAD_REQUEST, "no password");
            }
            student.passwordMd5 = md5;
            for (StubServer.Account account : accounts) {
                if (account.id == student.id && account.type == 1) {
                    account.passwordMd5 = md5;
                }
            }
            return ok(new JsonObject());
        });
    }

    private JsonObject joinGroup(int me, String code) {
        for (Group group : groups.values()) {
            if (group.code.equalsIgnoreCase(code)) {
                if (group.enableJoin == 0) {
                    return error(BAD_REQUEST, "the class takes no new students");
                }
                if (!group.students.contains(me)) {
                    group.students.add(me);
                }
                return ok(json(group));
            }
        }
        return error(NOT_FOUND, "no such class");
    }

    private JsonObject inValidGroup(JsonObject body) {
        Group group = groups.get(num(body, "groupId"));
        long now = System.currentTimeMillis();
        JsonObject obj = new JsonObject();
        obj.addProperty("inGroup", group != null && group.students.contains(num(body, "studentId")));
        obj.addProperty("groupValid", group != null && group.begin <= now && now <= group.end);
        return ok(obj);
    }

    private JsonObject weekReport(Student student) {
        int asked = 0;
        for (Thread thread : threads) {
            asked += thread.studentId == student.id ? 1 : 0;
        }
        JsonObject report = new JsonObject();
        report.addProperty("qaCount", asked);
        report.addProperty("zyTjCount", 0);
        report.addProperty("zyWtjCount", 0);
        return ok(report);
    }

    private JsonObject studentInfo(JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("userId")) {
            Student student = students.get(id.getAsInt());
            if (student != null) {
                JsonObject json = new JsonObject();
                json.addProperty("id", student.id);
                json.addProperty("name", student.name);
                json.addProperty("loginName", student.loginName);
                list.add(json);
            }
        }
        return ok(list);
    }

    private JsonObject sendMessage(int me, JsonObject body) {
        JsonArray ids = body.getAsJsonArray("groupIds");
        if (str(body, "content").trim().isEmpty() || ids == null || ids.size() == 0) {
            return error(BAD_REQUEST, "nothing to send");
        }
        for (JsonElement id : ids) {
            Group group = groups.get(id.getAsInt());
            if (group == null || group.teacherId != me) {
                return error(NOT_FOUND, "no such class");
            }
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("classes", ids.size());
        return ok(sent);
    }

    // ------------------------------------------------------------------ quizzes

    private interface ExamCall {
        JsonObject on(Exam exam);
    }

    private JsonObject withExam(int me, JsonObject body, ExamCall call) {
        for (Exam exam : exams) {
            Group group = groups.get(exam.groupId);
            if (exam.id.equals(str(body, "id")) && group != null && group.teacherId == me) {
                return call.on(exam);
            }
        }
        return error(NOT_FOUND, "no such quiz");
    }

    /** type: 1 published, 2 unpublished; status: 0 all, else the quiz's state. */
    private JsonObject examList(int me, JsonObject body) {
        int type = num(body, "type");
        int status = num(body, "status");
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("groupId")) {
            ids.add(id.getAsInt());
        }
        JsonArray res = new JsonArray();
        for (Exam exam : exams) {
            if (ids.contains(exam.groupId) && exam.published == (type != 2) && (status == 0 || exam.status == status)
                    && num(body, "pageStart") == 0) {
                JsonObject json = new JsonObject();
                json.addProperty("_id", exam.id);
                json.addProperty("examId", exam.examId);
                json.addProperty("groupId", exam.groupId);
                json.addProperty("status", exam.status);
                json.addProperty("total", exam.submissions.size());
                int submitted = 0;
                for (int state : exam.submissions.values()) {
                    submitted += state > 10 ? 1 : 0;
                }
                json.addProperty("submitNum", submitted);
                JsonArray info = new JsonArray();
                JsonObject paper = new JsonObject();
                paper.addProperty("name", exam.name);
                paper.addProperty("_id", exam.examId);
                JsonArray questions = new JsonArray();
                for (int q = 1; q <= 4; q++) {
                    JsonObject question = new JsonObject();
                    question.addProperty("id", exam.examId + "-q" + q);
                    question.addProperty("type", 1);
                    question.addProperty("score", 25);
                    questions.add(question);
                }
                paper.add("questions", questions);
                paper.addProperty("totalScore", 100);
                info.add(paper);
                json.add("examInfo", info);
                res.add(json);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("res", res);
        return ok(reply);
    }

    /** The submissions of a quiz a status filter picks: 0 all, 10 not answered, 20 to check, 30 checked. */
    private static boolean picked(int filter, int state) {
        return filter == 0 || filter == 10 && state < 30 || filter == 20 && state == 30 || filter == 30 && state > 30;
    }

    /** Submissions of a published quiz picked by the status filter, a page of pageSize. */
    private JsonObject examDetail(JsonObject body) {
        int status = num(body, "status");
        int pageSize = body.has("pageSize") ? num(body, "pageSize") : 999;
        int pageStart = num(body, "pageStart");
        for (Exam exam : exams) {
            if (exam.id.equals(str(body, "groupExamId"))) {
                List<JsonObject> all = new ArrayList<>();
                for (Map.Entry<Integer, Integer> submission : exam.submissions.entrySet()) {
                    if (picked(status, submission.getValue())) {
                        JsonObject json = new JsonObject();
                        json.addProperty("_id", exam.id + "-" + submission.getKey());
                        json.addProperty("status", submission.getValue());
                        json.addProperty("userId", submission.getKey());
                        all.add(json);
                    }
                }
                JsonArray res = new JsonArray();
                for (int i = pageStart * pageSize; i < Math.min(all.size(), (pageStart + 1) * pageSize); i++) {
                    res.add(all.get(i));
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("total", all.size());
                reply.add("res", res);
                return ok(reply);
            }
        }
        return error(NOT_FOUND, "no such quiz");
    }

    // ------------------------------------------------------------------ Q&A

    private boolean member(int me, Group group) {
        return group != null && (group.teacherId == me || group.students.contains(me));
    }

    /** status 0 all, 1 answered, 2 unanswered; name: a search in the topics; newest first. */
    private JsonObject qaThreads(int me, JsonObject body) {
        Group group = groups.get(num(body, "groupId"));
        if (!member(me, group)) {
            return error(NOT_FOUND, "no such class");
        }
        int status = num(body, "status");
        String search = str(body, "name");
        List<Thread> matched = new ArrayList<>();
        for (Thread thread : threads) {
            if (thread.groupId == group.id && !thread.hidden && (status == 0 || thread.answered == (status == 1))
                    && thread.topic.toLowerCase().contains(search.toLowerCase())) {
                matched.add(thread);
            }
        }
        matched.sort((a, b) -> Long.compare(b.time, a.time));
        int start = num(body, "start");
        int len = body.has("len") ? num(body, "len") : 10;
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(matched.size(), start + len); i++) {
            Thread thread = matched.get(i);
            JsonObject json = new JsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("id", thread.id);
            bean.addProperty("groupId", thread.groupId);
            bean.addProperty("studentId", thread.studentId);
            bean.addProperty("topic", thread.topic);
            bean.addProperty("sname", students.get(thread.studentId).name);
            bean.addProperty("status", thread.answered ? QA_ANSWERED : QA_UNANSWERED);
            bean.addProperty("createTime", thread.time);
            bean.addProperty("updateTime", thread.time);
            json.add("thread", bean);
            JsonArray detail = new JsonArray();
            if (thread.replyFile != null) {
                JsonObject file = new JsonObject();
                file.addProperty("_id", thread.replyFile);
                detail.add(file);
            }
            json.add("detail", detail);
            list.add(json);
        }
        return ok(list);
    }

    private JsonObject hideThread(int me, int id) {
        for (Thread thread : threads) {
            Group group = groups.get(thread.groupId);
            if (thread.id == id && group != null && group.teacherId == me) {
                thread.hidden = true;
                return ok(new JsonObject());
            }
        }
        return error(NOT_FOUND, "no such question");
    }

    private JsonObject reply(int me, int id, String fileId) {
        for (Thread thread : threads) {
            Group group = groups.get(thread.groupId);
            if (thread.id == id && group != null && group.teacherId == me && !fileId.isEmpty()) {
                thread.answered = true;
                thread.replyFile = fileId;
                thread.time = System.currentTimeMillis();
                return ok(new JsonObject());
            }
        }
        return error(NOT_FOUND, "no such question");
    }

    private JsonObject ask(int me, JsonObject body) {
        Group group = groups.get(num(body, "groupId"));
        if (group == null || !group.students.contains(me) || str(body, "topic").trim().isEmpty()) {
            return error(BAD_REQUEST, "can't ask here");
        }
        threads.add(new Thread(nextThread++, group.id, me, str(body, "topic"), false, System.currentTimeMillis()));
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ course packages

    private JsonObject packages(int me, JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("groupIds")) {
            Group group = id.isJsonNull() ? null : groups.get(id.getAsInt());
            if (member(me, group) && group.id == 1001) {
                JsonObject pack = new JsonObject();
                pack.addProperty("_id", "pkg1");
                pack.addProperty("dirId", "pkg1");
                pack.add("fileCommon", withFlags(me, files.get("pkg1")));
                pack.addProperty("watchProgress", watched(me, "pkg1"));
                pack.addProperty("expireDay", 40);
                pack.addProperty("fileReadDate", -1);
                list.add(pack);
            }
        }
        return ok(list);
    }

    /** A copy of a file or folder with the user's favourite flags. */
    private JsonObject withFlags(int me, JsonObject file) {
        JsonObject copy = file.deepCopy();
        String fav = favourites.get(me + "/" + str(file, "myid"));
        copy.addProperty("collect", fav != null);
        if (fav != null) {
            copy.addProperty("favId", fav);
        }
        copy.addProperty("watchProgress", watched(me, str(file, "myid")));
        return copy;
    }

    /** The user's progress in a file, or the mean of a folder's files. */
    private int watched(int me, String id) {
        JsonObject file = files.get(id);
        if (file.get("type").getAsInt() != 0) {
            return progress.getOrDefault(me + "/" + id, 0);
        }
        JsonArray children = file.getAsJsonArray("files");
        int sum = 0;
        for (JsonElement child : children) {
            sum += watched(me, str(child.getAsJsonObject(), "myid"));
        }
        return children.size() == 0 ? 0 : sum / children.size();
    }

    private JsonObject content(int me, String id) {
        JsonObject dir = files.get(id);
        if (dir == null) {
            return error(NOT_FOUND, "no such folder");
        }
        JsonArray list = new JsonArray();
        for (JsonElement child : dir.getAsJsonArray("files")) {
            list.add(withFlags(me, child.getAsJsonObject()));
        }
        return ok(list);
    }

    private JsonObject favourite(int me, String fileId) {
        if (!files.containsKey(fileId)) {
            return error(NOT_FOUND, "no such file");
        }
        String favId = favourites.computeIfAbsent(me + "/" + fileId, key -> "pfav" + nextFav++);
        JsonObject fav = new JsonObject();
        fav.addProperty("fileId", fileId);
        fav.addProperty("_id", favId);
        return ok(fav);
    }

    private JsonObject progressList(JsonObject body) {
        Group group = groups.get(num(body, "groupId"));
        String id = str(body, "id");
        if (group == null || !files.containsKey(id)) {
            return error(NOT_FOUND, "no such class or file");
        }
        JsonArray list = new JsonArray();
        for (int studentId : group.students) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", studentId);
            row.addProperty("groupId", group.id);
            row.addProperty("userType", 1);
            row.addProperty("watchProgress", (double) watched(studentId, id));
            row.addProperty("name", students.get(studentId).name);
            list.add(row);
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ plumbing

    private static int num(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }
}
