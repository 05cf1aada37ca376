/*
 * Stand-in for the app's own server (which can't be had): a small HTTP server on 127.0.0.1 that
 * answers the calls of the start and the login screens from its own state - seeded organisations
 * and users, login tokens, SMS codes, an upgrade entry. Point the app at it with the JVM property
 * briretix.server=http://127.0.0.1:PORT/ (see BriretixProp). Replies use the app's envelope
 * {"code": int, "msg": String, "obj": payload}, code 0 = success.
 *
 * Seed: org 101 "Demo School" and 102 "Second School"; student stu01 / 123456 (mobile 13800000001),
 * teacher tea01 / 654321 (13800000002), and zhang / 111111 (13800000003), a teacher in org 101 and a
 * student in org 102, for the account picker.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

    static final int MAX_LOGIN_ERRORS = 5;
    static final long FREEZE_MS = 10 * 60 * 1000;
    static final int MAX_SMS_PER_REQUEST = 5;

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
        final String passwordMd5;
        final String name;
        final String mobile;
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
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, Account> autoTokens = new ConcurrentHashMap<>();
    private final Map<String, SmsRequest> sms = new ConcurrentHashMap<>();
    private final Map<String, String> boundDevices = new ConcurrentHashMap<>();
    private HttpServer server;

    public StubServer() {
        Org demo = org(101, "Demo School", true);
        Org second = org(102, "Second School", true);
        org(103, "Closed School", false);
        accounts.add(new Account(1, "stu01", "123456", "Li Lei", "13800000001", demo, 1));
        accounts.add(new Account(2, "tea01", "654321", "Wang Fang", "13800000002", demo, 2));
        accounts.add(new Account(3, "zhang", "111111", "Zhang Wei", "13800000003", demo, 2));
        accounts.add(new Account(4, "zhang", "111111", "Zhang Wei", "13800000003", second, 1));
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

    /** The SMS code last "sent" to phone (the stand-in's SMS gateway is this lookup and stdout). */
    public String lastSmsCode(String phone) {
        for (SmsRequest request : sms.values()) {
            if (phone.equals(request.phone) && request.code != null) {
                return request.code;
            }
        }
        return null;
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
            JsonObject body = readBody(exchange);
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
                captcha.addProperty("captchaId", "stub-captcha-app");
                return ok(captcha);
            case "briretix/servlet/json/public/forget/checkUserWithImgCode":
                return checkUserWithImgCode(body, requestId);
            case "briretix/servlet/json/public/forget/sendSms":
                return sendSms(requestId);
            case "briretix/servlet/json/public/forget/checkSms":
                return checkSms(body, requestId);
            case "yxt/servlet/user/nc/cancelLogin":
                return cancelQrLogin(str(body, "code"));
            default:
                break;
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
                return null;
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
                JsonObject obj = new JsonObject();
                obj.addProperty("domain", "127.0.0.1:" + getPort());
                return ok(obj);
            }
        }
        return error(NO_SUCH_USER, "no such user");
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
                    return login(account, matches);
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
        return login(byAutoToken != null ? byAutoToken : matches.get(0), matches);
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
        user.add("matchedOrgs", matchedOrgs(matches));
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
        if (requestId == null || str(body, "ticket").isEmpty()) {
            return error(WRONG_IMG_CODE, "the slider check is missing");
        }
        if (!phone.matches("1\\d{10}")) {
            return error(WRONG_MOBILE, "not a mobile number");
        }
        boolean known = false;
        for (Account account : accounts) {
            known |= account.mobile.equals(phone);
        }
        if (!known) {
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

    private JsonObject orgConfig(Account user) {
        JsonObject obj = new JsonObject();
        obj.addProperty("orgId", user.org.id);
        obj.addProperty("videoISP", "POLYV");
        obj.addProperty("_base", 1);
        obj.addProperty("_content", 1);
        obj.addProperty("_liveClass", 1);
        obj.addProperty("_mall", 0);
        obj.addProperty("liveRecordExpireTime", -1);
        return ok(obj);
    }

    private JsonObject groups(Account user) {
        JsonArray list = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("id", user.org.id * 100 + 1);
        group.addProperty("role", user.type == 2 ? "teacher" : "student");
        list.add(group);
        return ok(list);
    }

    // ------------------------------------------------------------------ plumbing

    private static JsonObject ok(JsonElement obj) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "");
        envelope.add("obj", obj);
        return envelope;
    }

    private static JsonObject error(int code, String msg) {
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

    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        JsonObject query = new JsonObject();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.addProperty(java.net.URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
