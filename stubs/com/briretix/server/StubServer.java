/*
 * Stand-in for the app's own server (which can't be had): a small HTTP server on 127.0.0.1 that
 * answers the calls of the start and the login screens from its own state - seeded organisations
 * and users, login tokens, slider-check tickets, SMS codes, password resets, an upgrade entry - and
 * serves the web pages they open (user agreement, privacy policy, the password-reset page
 * resetpassword.html beside this file). Point the app at it with the JVM property
 * briretix.server=http://127.0.0.1:PORT/ (see BriretixProp). Replies use the app's envelope
 * {"code": int, "msg": String, "obj": payload}, code 0 = success.
 *
 * Seed: org 101 "Demo School" and 102 "Second School"; student stu01 / 123456 (mobile 13800000001),
 * teacher tea01 / 654321 (13800000002), and zhang / 111111 (13800000003), a teacher in org 101 and a
 * student in org 102, for the account picker. Trial classes a guest joins by code (joinWithCode):
 * DEMO01 in org 101, on now, and OVER01, ended; org 101 has TRIAL_SEATS guest seats.
 *
 * Standalone: java ... com.briretix.server.StubServer [port]   (0 or none = any free port)
 */
package com.briretix.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** Error codes of the envelope (the app's TErrorCode and the SMS screen's codes). */
    public static final int TOKEN_ERROR = 1000;
    public static final int NO_SUCH_USER = 2001;
    public static final int ORG_MISMATCH = 2002;
    public static final int ORG_NOT_ACTIVE = 2003;
    public static final int USER_EXPIRED = 2004;
    public static final int LOGIN_ERROR_TIMES_OUT = 2005;
    public static final int WRONG_IMG_CODE = 101;
    public static final int WRONG_SMS_CODE = 102;
    public static final int EXCEED_MAX_SMS_SEND_TIMES = 103;
    public static final int WRONG_LOGIN_NAME = 104;
    public static final int WRONG_MOBILE = 155;
    /** Join-with-code errors, as JoinExperiencedClassDialog reads them (other codes: "no such class"). */
    public static final int NO_TRIAL_SEATS = 3000;
    public static final int CLASS_OVER = 3001;
    public static final int CLASS_NOT_STARTED = 3002;
    public static final int NO_SUCH_CLASS = 3003;

    static final int MAX_LOGIN_ERRORS = 5;
    static final long FREEZE_MS = 10 * 60 * 1000;
    public static final int MAX_SMS_PER_REQUEST = 5;
    static final int TRIAL_SEATS = 3;

    static class Org {
        final int id;
        final String name;
        final boolean active;

        Org(int id, String name, boolean active) {
            this.id = id;
            this.name = name;
            this.active = active;
        }
    }

    static class Account {
        final long id;
        final String loginName;
        String passwordMd5;
        final String name;
        String mobile;
        final Org org;
        final int type; // 1 student, 2 teacher
        int errors;
        long frozenUntil;

        Account(long id, String loginName, String password, String name, String mobile, Org org, int type) {
            this.id = id;
            this.loginName = loginName;
            this.passwordMd5 = md5(password);
            this.name = name;
            this.mobile = mobile;
            this.org = org;
            this.type = type;
        }
    }

    /** A phone-login attempt of one device (its briretix-requestid). */
    static class SmsRequest {
        String phone;
        String code;
        int sent;
        boolean verified;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Org> orgs = new LinkedHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, Account> autoTokens = new ConcurrentHashMap<>();
    private final Map<String, SmsRequest> sms = new ConcurrentHashMap<>();
    private final Map<String, String> boundDevices = new ConcurrentHashMap<>();
    private final Set<String> captchaTickets = ConcurrentHashMap.newKeySet();
    private final Map<String, TrialClass> trialClasses = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> trialSeats = new ConcurrentHashMap<>();
    private final Map<String, String> guests = new ConcurrentHashMap<>();
    public final BoardArea board = new BoardArea();
    private HttpServer server;
    private final ShellArea shell = new ShellArea(this);
    private final ClassArea classArea = new ClassArea(accounts);
    private final LiveArea live = new LiveArea();
    public final SignedStore store = new SignedStore();
    private final StudyArea study = new StudyArea(accounts, store);
    private final HistoryArea history = new HistoryArea(this);
    public final HomeworkArea homework = new HomeworkArea(tokens);
    public final WebArea web = new WebArea(this);
    /** Organisations whose students may download class files (org setting _base 0x100000). */
    private final Set<Integer> studentDownloads = ConcurrentHashMap.newKeySet();

    public StubServer() {
        Org demo = org(101, "Demo School", true);
        Org second = org(102, "Second School", true);
        org(103, "Closed School", false);
        accounts.add(new Account(1, "stu01", "123456", "Li Lei", "13800000001", demo, 1));
        accounts.add(new Account(2, "tea01", "654321", "Wang Fang", "13800000002", demo, 2));
        accounts.add(new Account(3, "zhang", "111111", "Zhang Wei", "13800000003", demo, 2));
        accounts.add(new Account(4, "zhang", "111111", "Zhang Wei", "13800000003", second, 1));
        long now = System.currentTimeMillis() / 1000;
        trialClasses.put("DEMO01", new TrialClass(5001, demo, now - 600, now + 3000));
        trialClasses.put("OVER01", new TrialClass(5002, demo, now - 7200, now - 3600));
        trialSeats.put(demo.id, TRIAL_SEATS);
        // the class area's course-package files (location path lp1)
        store.locationPath("lp1", "classfiles");
        store.put("lp1", "f1.bin", "Lesson 1 video".getBytes(StandardCharsets.UTF_8));
        store.put("lp1", "f2.bin", "Lesson 1 notes".getBytes(StandardCharsets.UTF_8));
    }

    private Org org(int id, String name, boolean active) {
        Org org = new Org(id, name, active);
        orgs.put(id, org);
        return org;
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port). */
    public synchronized StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        store.stop();
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app (briretix.server). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Lets the organisation's students download class files. */
    public void allowStudentDownloads(int orgId) {
        studentDownloads.add(orgId);
    }

    /** Makes every storage upload-token request of the homework area fail with a plain server error. */
    public void failUploadTokens() {
        homework.failUploadTokens = true;
    }

    /** Makes every live-class invite-code request fail with a plain server error. */
    public void failInviteCodes() {
        live.failInvites = true;
    }

    /** Ends the viewing time of the recording fileId (HistoryArea lists it as expired). */
    public void expireRecording(String fileId) {
        history.expire(fileId);
    }

    /** Publishes a homework to the organisation's users now (ShellArea's update counts). */
    public void publishHomework(int orgId) {
        shell.publishHomework(orgId);
    }

    /** The SMS code last "sent" to phone (the stand-in's SMS gateway is this lookup and stdout). */
    public String lastSmsCode(String phone) {
        for (SmsRequest request : sms.values()) {
            if (phone.equals(request.phone) && request.code != null) {
                return request.code;
            }
        }
        return null;
    }

    /** The recordAvator (whose head is recorded) the build of the live class titled topic sent, "" for none, or null if none was built. */
    public String recordAvator(String topic) {
        return live.recordAvator(topic);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + stub.getUrl());
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.equals("briretix/servlet/randomCode")) {
                sendImageCode(exchange);
                return;
            }
            if (homework.handle(exchange, path) || web.handle(exchange, path) || board.serve(path, exchange, getUrl()) || shell.sendPicture(exchange, path)
                    || study.sendPdf(exchange, path)) {
                return;
            }
            JsonObject body = readBody(exchange);
            String page = page(path, body);
            if (page != null) {
                send(exchange, 200, "text/html; charset=utf-8", page);
                return;
            }
            if (sendFile(exchange, path, body)) {
                return;
            }
            reply = route(path, exchange, body);
        } catch (RuntimeException e) {
            reply = error(500, "server error: " + e);
        }
        if (reply == null) {
            send(exchange, 404, error(404, "no such path"));
        } else {
            send(exchange, 200, reply);
        }
    }

    private JsonObject route(String path, HttpExchange exchange, JsonObject body) {
        String requestId = exchange.getRequestHeaders().getFirst("briretix-requestid");
        JsonObject area = live.route(path, user(exchange, body), body);
        if (area != null) {
            return area;
        }
        switch (path) {
            case "custom/deviceModel/checkAndrodDevice":
                return checkDevice(body);
            case "custom/yxtapk.json":
                return upgrade();
            case "cloud/org/nc/queryNameDomain":
                return queryNameDomain(exchange, body);
            case "custom/usr/doLogin":
                return requestId != null || body.has("autoToken") && !body.get("autoToken").isJsonNull()
                        ? phoneLogin(body, requestId) : passwordLogin(body);
            case "yxt/servlet/org/nc/getAppIdByType":
                JsonObject captcha = new JsonObject();
                // a fresh id each time; the slider page hands it back as its ticket, good for one check
                String ticket = UUID.randomUUID().toString();
                captchaTickets.add(ticket);
                captcha.addProperty("captchaId", ticket);
                return ok(captcha);
            case "briretix/servlet/json/public/forget/checkUserWithImgCode":
                return checkUserWithImgCode(body, requestId);
            case "briretix/servlet/json/public/forget/sendSms":
                return sendSms(requestId);
            case "briretix/servlet/json/public/forget/checkSms":
                return checkSms(body, requestId);
            case "briretix/servlet/json/public/forget/resetPwd":
                return resetPassword(body, requestId);
            case "cloud/org/nc/liveJoinCode":
                return trialClasses.containsKey(str(body, "code")) ? domain() : error(NO_SUCH_CLASS, "no such class");
            case "yxt/servlet/user/nc/joinWithCode":
                return joinWithCode(body);
            case "liveclass/getMeetingConfig":
                return meetingConfig(body);
            case "yxt/servlet/user/nc/cancelLogin":
                return cancelQrLogin(str(body, "code"));
            default:
                break;
        }
        JsonObject shellReply = shell.route(path, user(exchange, body), body);
        if (shellReply != null) {
            return shellReply;
        }
        Account user = user(exchange, body);
        if (user == null) {
            return error(TOKEN_ERROR, "token invalid");
        }
        switch (path) {
            case "yxt/servlet/org/getOrgConfig":
                return orgConfig(user);
            case "gt/servlet/group/mySimpleGroupInfo":
                return groups(user);
            case "yxt/servlet/user/bindDevice":
                boundDevices.put(user.loginName + "@" + user.org.id, str(body, "device"));
                return ok(new JsonObject());
            case "yxt/servlet/user/unBindDevice":
                boundDevices.remove(user.loginName + "@" + user.org.id);
                tokens.values().remove(user);
                return ok(new JsonObject());
            case "yxt/servlet/user/getIp":
                JsonObject ip = new JsonObject();
                ip.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                return ok(ip);
            default:
                JsonObject found = store.route(path, user, body);
                if (found == null) {
                    found = study.route(path, user, body);
                }
                if (found == null) {
                    found = history.route(path, user, body);
                }
                if (found == null) {
                    found = web.route(path, user, body);
                }
                if (found == null) {
                    found = classArea.route(path, user, body);
                }
                return found;
        }
    }

    // ------------------------------------------------------------------ start and login

    private JsonObject checkDevice(JsonObject body) {
        String model = str(body, "model").toLowerCase();
        JsonObject obj = new JsonObject();
        // 1 pad, 2 phone, 0 unknown
        obj.addProperty("device", model.contains("pad") || model.contains("tab") ? 1 : model.isEmpty() ? 0 : 2);
        return ok(obj);
    }

    private JsonObject upgrade() {
        String[] release = this.release;
        JsonObject obj = new JsonObject();
        obj.addProperty("version", release[0]);
        obj.addProperty("minVer", release[1]);
        obj.addProperty("note", release[2]);
        obj.addProperty("URL", getUrl() + "custom/apk/" + release[0] + ".apk");
        return ok(obj);
    }

    private JsonObject queryNameDomain(HttpExchange exchange, JsonObject body) {
        String name = str(body, "loginName");
        for (Account account : accounts) {
            if (account.loginName.equals(name) || account.mobile.equals(name)) {
                return domain();
            }
        }
        return error(NO_SUCH_USER, "no such user");
    }

    /** This server, as the domain lookups answer it (a bare host). */
    private JsonObject domain() {
        JsonObject obj = new JsonObject();
        obj.addProperty("domain", "127.0.0.1:" + getPort());
        return ok(obj);
    }

    private synchronized JsonObject passwordLogin(JsonObject body) {
        String name = str(body, "name");
        List<Account> matches = new ArrayList<>();
        for (Account account : accounts) {
            if (account.loginName.equals(name)) {
                matches.add(account);
            }
        }
        if (matches.isEmpty()) {
            return error(NO_SUCH_USER, "no such user");
        }
        Account account = pick(matches, body);
        if (account == null) {
            return error(ORG_MISMATCH, "the user is not in that organisation");
        }
        long now = System.currentTimeMillis();
        if (account.frozenUntil > now) {
            JsonObject obj = new JsonObject();
            obj.addProperty("leftFreezeTime", account.frozenUntil - now);
            return error(LOGIN_ERROR_TIMES_OUT, "too many wrong passwords", obj);
        }
        if (!account.passwordMd5.equalsIgnoreCase(str(body, "passwd"))) {
            account.errors++;
            JsonObject obj = new JsonObject();
            obj.addProperty("errLoginTimes", account.errors);
            if (account.errors >= MAX_LOGIN_ERRORS) {
                account.errors = 0;
                account.frozenUntil = now + FREEZE_MS;
                obj.addProperty("leftFreezeTime", FREEZE_MS);
                return error(LOGIN_ERROR_TIMES_OUT, "too many wrong passwords", obj);
            }
            return error(NO_SUCH_USER, "wrong user name or password", obj);
        }
        account.errors = 0;
        return login(account, matches);
    }

    private JsonObject phoneLogin(JsonObject body, String requestId) {
        String phone = str(body, "name");
        Account byAutoToken = body.has("autoToken") && !body.get("autoToken").isJsonNull()
                ? autoTokens.get(body.get("autoToken").getAsString()) : null;
        SmsRequest request = requestId == null ? null : sms.get(requestId);
        boolean verified = request != null && request.verified && phone.equals(request.phone);
        if (!verified && (byAutoToken == null || !byAutoToken.mobile.equals(phone))) {
            return error(WRONG_SMS_CODE, "the phone is not verified");
        }
        List<Account> matches = new ArrayList<>();
        for (Account account : accounts) {
            if (account.mobile.equals(phone)) {
                matches.add(account);
            }
        }
        if (matches.isEmpty()) {
            return error(NO_SUCH_USER, "no user has this phone");
        }
        if (body.has("loginId") && !body.get("loginId").isJsonNull()) {
            long loginId = body.get("loginId").getAsLong();
            for (Account account : matches) {
                if (account.id == loginId) {
                    return login(account, Collections.singletonList(account));
                }
            }
            return error(ORG_MISMATCH, "no such account for this phone");
        }
        if (matches.size() > 1 && byAutoToken == null) {
            // the app shows the account picker and logs in again with loginId
            JsonObject obj = new JsonObject();
            obj.add("matchedOrgs", matchedOrgs(matches));
            return ok(obj);
        }
        Account account = byAutoToken != null ? byAutoToken : matches.get(0);
        return login(account, Collections.singletonList(account));
    }

    /** The account of orgId, else of lastOrgId, else the first; null when orgId names none. */
    private static Account pick(List<Account> matches, JsonObject body) {
        int orgId = body.has("orgId") ? body.get("orgId").getAsInt() : -1;
        int lastOrgId = body.has("lastOrgId") ? body.get("lastOrgId").getAsInt() : -1;
        for (int wanted : new int[]{orgId, lastOrgId}) {
            for (Account account : matches) {
                if (account.org.id == wanted) {
                    return account;
                }
            }
            if (wanted == orgId && orgId > 0) {
                return null;
            }
        }
        return matches.get(0);
    }

    private JsonObject login(Account account, List<Account> matches) {
        if (!account.org.active) {
            return error(ORG_NOT_ACTIVE, "the organisation is not active");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String autoToken = UUID.randomUUID().toString().replace("-", "");
        tokens.values().remove(account); // a newer login ends the account's older session
        tokens.put(token, account);
        autoTokens.put(autoToken, account);
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("myid", account.id);
        user.addProperty("loginName", account.loginName);
        user.addProperty("loginname", account.loginName);
        user.addProperty("name", account.name);
        user.addProperty("mobile", account.mobile);
        user.addProperty("access_token", token);
        user.addProperty("autoToken", autoToken);
        user.addProperty("mytype", account.type);
        user.addProperty("userType", account.type);
        user.addProperty("org_id", account.org.id);
        user.addProperty("formalFlag", 1);
        user.addProperty("active", 1);
        user.addProperty("lastLogin", System.currentTimeMillis());
        JsonObject org = new JsonObject();
        org.addProperty("name", account.org.name);
        org.addProperty("shortName", account.org.name);
        org.addProperty("code", String.valueOf(account.org.id));
        user.add("myOrg", org);
        shell.profile(account, user);
        user.add("matchedOrgs", matchedOrgs(matches));
        live.login(account.type, user);
        study.addFolders(account.id, user);
        return ok(user);
    }

    private static JsonArray matchedOrgs(List<Account> matches) {
        JsonArray list = new JsonArray();
        for (Account account : matches) {
            JsonObject item = new JsonObject();
            item.addProperty("loginId", account.id);
            item.addProperty("loginType", account.type);
            item.addProperty("loginName", account.loginName);
            item.addProperty("myid", account.org.id);
            item.addProperty("name", account.org.name);
            item.addProperty("oemName", "briretix");
            list.add(item);
        }
        return list;
    }

    // ------------------------------------------------------------------ SMS codes

    private JsonObject checkUserWithImgCode(JsonObject body, String requestId) {
        String phone = str(body, "phone");
        if (requestId == null || !captchaTickets.remove(str(body, "ticket"))) {
            return error(WRONG_IMG_CODE, "no valid slider check");
        }
        if (!phone.matches("1\\d{10}")) {
            return error(WRONG_MOBILE, "not a mobile number");
        }
        boolean known = false;
        for (Account account : accounts) {
            known |= account.mobile.equals(phone);
        }
        if (!known && !str(body, "type").matches("[56]")) { // 5, 6: binding a new number (PhoneModifyActivity)
            return error(WRONG_LOGIN_NAME, "no user has this phone");
        }
        SmsRequest request = sms.computeIfAbsent(requestId, k -> new SmsRequest());
        if (!phone.equals(request.phone)) {
            request.phone = phone;
            request.code = null;
            request.verified = false;
        }
        return ok(new JsonObject());
    }

    private JsonObject sendSms(String requestId) {
        SmsRequest request = requestId == null ? null : sms.get(requestId);
        if (request == null || request.phone == null) {
            return error(WRONG_IMG_CODE, "pass the slider check first");
        }
        if (request.sent >= MAX_SMS_PER_REQUEST) {
            return error(EXCEED_MAX_SMS_SEND_TIMES, "too many SMS");
        }
        request.sent++;
        request.verified = false;
        request.code = String.format("%06d", random.nextInt(1000000));
        System.out.println("[stand-in SMS] to " + request.phone + ": " + request.code);
        return ok(new JsonObject());
    }

    private JsonObject checkSms(JsonObject body, String requestId) {
        SmsRequest request = requestId == null ? null : sms.get(requestId);
        if (request == null || request.code == null || !request.phone.equals(str(body, "phone"))) {
            return error(WRONG_LOGIN_NAME, "no SMS was sent to this phone");
        }
        if (!request.code.equals(str(body, "code"))) {
            return error(WRONG_SMS_CODE, "wrong SMS code");
        }
        request.verified = true;
        request.code = null;
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ after login

    private Account user(HttpExchange exchange, JsonObject body) {
        String token = exchange.getRequestHeaders().getFirst("access-token");
        if (token == null) {
            token = str(body, "token");
        }
        return token.isEmpty() ? null : tokens.get(token);
    }

    /** The logged-in user of a token, or null. */
    Account account(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The token of a logged-in user. */
    String tokenOf(Account user) {
        for (Map.Entry<String, Account> entry : tokens.entrySet()) {
            if (entry.getValue() == user) {
                return entry.getKey();
            }
        }
        return "";
    }

    /** The accounts of an organisation with a type (1 student, 2 teacher). */
    List<Account> accountsOf(int orgId, int type) {
        List<Account> found = new ArrayList<>();
        for (Account account : accounts) {
            if (account.org.id == orgId && account.type == type) {
                found.add(account);
            }
        }
        return found;
    }

    private JsonObject orgConfig(Account user) {
        JsonObject obj = new JsonObject();
        obj.addProperty("orgId", user.org.id);
        obj.addProperty("videoISP", web.videoService(user.org.id));
        obj.addProperty("_base", 1 | (studentDownloads.contains(user.org.id) ? 0x100000 : 0));
        obj.addProperty("_content", 1 | 0x2000 | 0x40000 | 0x1000000); // 0x2000: videos in homework marking, 0x40000: AI marking, 0x1000000: quizzes
        obj.addProperty("_liveClass", 1);
        obj.addProperty("_mall", 0);
        obj.addProperty("liveRecordExpireTime", StudyArea.recordDays(user.org.id));
        shell.orgConfig(user, obj);
        live.orgConfig(user, obj);
        history.orgConfig(user, obj);
        StudyArea.orgConfig(user, obj);
        return ok(obj);
    }

    private JsonObject groups(Account user) {
        JsonArray list = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("id", user.org.id * 100 + 1);
        group.addProperty("role", user.type == 2 ? "teacher" : "student");
        list.add(group);
        live.classGroups(user.id, list);
        return ok(list);
    }

    // ------------------------------------------------------------------ plumbing

    static JsonObject ok(JsonElement obj) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "");
        envelope.add("obj", obj);
        return envelope;
    }

    static JsonObject error(int code, String msg) {
        return error(code, msg, null);
    }

    private static JsonObject error(int code, String msg, JsonObject obj) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        if (obj != null) {
            envelope.add("obj", obj);
        }
        return envelope;
    }

    /** The fields of a form or URL query (a=1&b=2), decoded; none for null. */
    static Map<String, String> query(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (!pair.isEmpty()) {
                    String[] kv = pair.split("=", 2);
                    fields.put(java.net.URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            copy(in, bytes);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        JsonObject query = new JsonObject();
        String raw = text.isEmpty() ? exchange.getRequestURI().getRawQuery() : text; // a form, else the URL's query
        query(raw).forEach(query::addProperty);
        return query;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply));
    }

    private void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ password reset and web pages

    /** With the SMS code sent after a slider check: sets the new password of every account of the phone. */
    private synchronized JsonObject resetPassword(JsonObject body, String requestId) {
        String password = str(body, "password");
        if (password.isEmpty()) {
            return error(400, "no new password");
        }
        JsonObject checked = checkSms(body, requestId);
        if (checked.get("code").getAsInt() != 0) {
            return checked;
        }
        for (Account account : accounts) {
            if (account.mobile.equals(str(body, "phone"))) {
                account.passwordMd5 = md5(password);
                account.errors = 0;
                account.frozenUntil = 0;
            }
        }
        return ok(new JsonObject());
    }

    /** The HTML page at path, or null: the agreement (?page_id=4077), the privacy policy, the reset page. */
    private static String page(String path, JsonObject query) throws IOException {
        if (path.isEmpty() && "4077".equals(str(query, "page_id"))) {
            return document("用户协议", "本协议是您与本应用之间关于使用本应用服务的约定。使用本应用即表示您同意本协议的全部条款。");
        } else if (path.equals("app/privacy.html")) {
            return document("隐私政策", "我们仅为提供服务收集必要的信息（账号、手机号、设备信息），不会向第三方出售您的个人信息。");
        } else if (path.equals("static/yxt/") && "resetpassword".equals(str(query, "appType"))) {
            try (InputStream in = StubServer.class.getResourceAsStream("resetpassword.html")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes);
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String document(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    // ------------------------------------------------------------------ trial classes (join with a code)

    static class TrialClass {
        final int meetingId;
        final Org org;
        final long begin; // seconds
        final long end;

        TrialClass(int meetingId, Org org, long begin, long end) {
            this.meetingId = meetingId;
            this.org = org;
            this.begin = begin;
            this.end = end;
        }
    }

    /** A guest (device id) joins the class of the code; a first join takes one of the org's seats. */
    private synchronized JsonObject joinWithCode(JsonObject body) {
        TrialClass trial = trialClasses.get(str(body, "code"));
        long now = System.currentTimeMillis() / 1000;
        if (trial == null) {
            return error(NO_SUCH_CLASS, "no such class");
        }
        if (now >= trial.end) {
            return error(CLASS_OVER, "the class is over");
        }
        if (now < trial.begin) {
            return error(CLASS_NOT_STARTED, "the class has not started");
        }
        String guest = trial.meetingId + "/" + str(body, "loginName");
        if (!guests.containsKey(guest)) {
            if (trialSeats.getOrDefault(trial.org.id, 0) <= 0) {
                return error(NO_TRIAL_SEATS, "the organisation has no trial seats left");
            }
            trialSeats.merge(trial.org.id, -1, Integer::sum);
        }
        guests.put(guest, str(body, "userName"));
        JsonObject obj = new JsonObject();
        obj.addProperty("query", classQuery(trial, str(body, "loginName"), str(body, "userName")));
        return ok(obj);
    }

    private static String classQuery(TrialClass trial, String loginName, String userName) {
        try {
            return "meetingId=" + trial.meetingId + "&beginTime=" + trial.begin + "&endTime=" + trial.end
                    + "&userType=listener&mediaType=video&d_dimension=1280x720&loginName=" + loginName
                    + "&userName=" + java.net.URLEncoder.encode(userName, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The configuration of a class the caller joined (its query's fields come as the form). */
    private JsonObject meetingConfig(JsonObject body) {
        for (TrialClass trial : trialClasses.values()) {
            String guest = trial.meetingId + "/" + str(body, "loginName");
            if (String.valueOf(trial.meetingId).equals(str(body, "meetingId")) && guests.containsKey(guest)) {
                JsonObject obj = new JsonObject();
                obj.addProperty("pv", 7.0);
                obj.addProperty("query", classQuery(trial, str(body, "loginName"), guests.get(guest)));
                return ok(obj);
            }
        }
        return error(NO_SUCH_CLASS, "not a member of this class");
    }

    // ------------------------------------------------------------------ image code

    /** The picture of a random 4-digit image code, drawn as 7-segment digits (the SMS screen shows it). */
    private void sendImageCode(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(new java.awt.Color(0x10BEA0));
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F}; // segments a-g lit per digit
        int[][] bars = {{2, 0, 12, 2}, {12, 2, 2, 13}, {12, 15, 2, 13}, {2, 28, 12, 2}, {0, 15, 2, 13}, {0, 2, 2, 13}, {2, 14, 12, 2}};
        for (int d = 0; d < 4; d++) {
            int lit = digits[random.nextInt(10)];
            for (int bar = 0; bar < 7; bar++) {
                if ((lit >> bar & 1) != 0) {
                    g.fillRect(8 + d * 22 + bars[bar][0], 5 + bars[bar][1], bars[bar][2], bars[bar][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    // ------------------------------------------------------------------ releases and QR logins

    /** The published release: version, minVer (older apps must upgrade), notes; the app's own at first. */
    private volatile String[] release = {"5.12.017", "5.0.0", "Stand-in release: nothing new."};
    /** QR login codes: pending, scanned:<loginName> (the user who scanned it logs in) or cancelled. */
    private final Map<String, String> qrLogins = new ConcurrentHashMap<>();

    /** Publishes a release: the upgrade check answers it and its package is served. */
    public void publish(String version, String minVer, String note) {
        release = new String[]{version, minVer, note};
    }

    /** A computer asks to log in by QR code: the address of the code's page, which the code shows. */
    public String newQrLogin() {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        qrLogins.put(code, "pending");
        return getUrl() + "yxt/qrlogin.html?code=" + code;
    }

    public String qrLoginState(String code) {
        return qrLogins.get(code);
    }

    /** The login of a code still open (pending or scanned) is cancelled. */
    private synchronized JsonObject cancelQrLogin(String code) {
        String state = qrLogins.getOrDefault(code, "");
        if (!state.equals("pending") && !state.startsWith("scanned:")) {
            return error(NO_SUCH_USER, "no open QR login with this code");
        }
        qrLogins.put(code, "cancelled");
        return ok(new JsonObject());
    }

    /**
     * Non-JSON replies: the published package (custom/apk/VERSION.apk), and the page a scanned QR
     * login code opens, which the scanning user's token marks as scanned; while the code is open its
     * title is "title,code" (the app keeps the code to cancel the login when the user leaves).
     */
    private boolean sendFile(HttpExchange exchange, String path, JsonObject body) throws IOException {
        byte[] bytes;
        String type;
        if (path.equals("custom/apk/" + release[0] + ".apk")) {
            bytes = ("stand-in package " + release[0]).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (path.equals("yxt/qrlogin.html")) {
            String code = str(body, "code");
            Account user = user(exchange, body);
            boolean open = user != null && "pending".equals(qrLogins.get(code));
            if (open) {
                qrLogins.put(code, "scanned:" + user.loginName);
            }
            String title = open ? "Confirm login," + code : user == null ? "Log in first" : "Code expired";
            bytes = ("<html><head><title>" + title + "</title></head><body></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            return false;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }
}
