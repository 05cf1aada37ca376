/*
 * Stand-in for the app's server, web-page part (which can't be had): the single-page web root's pages
 * (static/yxt/?appType=...), the shop's cashier page and payment check, the user's coupons and
 * followed teachers, and what the pages' JavaScript bridge sends: upload tokens (STS) for the object
 * store, the object store itself (PUT/GET oss/<bucket>/<key>, allowed by an STS token whose upload
 * path holds the key), homework submits of uploaded answers, Polyv video uploads (sign, then the
 * file) and log uploads. State: seeded coupons and follows; payments, tokens, objects and videos
 * made by the calls. Hooked into StubServer (raw requests before its body parsing, JSON calls after
 * its token check).
 */
package com.briretix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WebArea {
    /** Payment states as the cashier's check answers them (payFragment's WAITING / NODATA / PAYED). */
    static final int WAITING = 1;
    static final int NODATA = 2;
    static final int PAYED = 3;
    /** checkpay's code for a closed (cancelled) payment. */
    static final int PAY_CLOSED = 2;
    static final int BAD_UPLOAD = 4001;
    static final String BUCKET = "briretix-hw";
    static final long STS_SECONDS = 3600;

    /** Titles of the single-page web root's pages, by appType. */
    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("weeklyreport", "学习周报");
        PAGES.put("nhomework", "作业");
        PAGES.put("mycourse", "我的课程");
        PAGES.put("exercise", "练习");
        PAGES.put("market", "课程商城");
        PAGES.put("userinfo", "我的");
        PAGES.put("messagecontent", "消息");
        PAGES.put("liveclass", "直播课");
        PAGES.put("newqa", "答疑");
        PAGES.put("WebExam", "考试");
        PAGES.put("teachingcenter", "教学中心");
    }

    static class Coupon {
        final int id;
        final String name;
        final int applyProductType;
        final long end; // ms

        Coupon(int id, String name, int applyProductType, long end) {
            this.id = id;
            this.name = name;
            this.applyProductType = applyProductType;
            this.end = end;
        }
    }

    static class Sts {
        final StubServer.Account user;
        final String keyId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        final String secret = UUID.randomUUID().toString().replace("-", "");
        final String token = UUID.randomUUID().toString();
        final String uploadPath;
        final long expires;

        Sts(StubServer.Account user, String uploadPath) {
            this.user = user;
            this.uploadPath = uploadPath;
            this.expires = System.currentTimeMillis() / 1000 + STS_SECONDS;
        }
    }

    private final StubServer server;
    private final Map<String, String[]> payments = new ConcurrentHashMap<>(); // requestid -> {loginName, state}
    private final Map<String, List<Coupon>> coupons = new ConcurrentHashMap<>();
    private final Map<String, List<Long>> follows = new ConcurrentHashMap<>();
    private final Map<Long, Integer> products = new ConcurrentHashMap<>();
    private final Map<String, Sts> sts = new ConcurrentHashMap<>();
    private final Map<String, Sts> uploadTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>(); // bucket/key -> bytes
    private final Map<String, String> submits = new ConcurrentHashMap<>(); // uploadPath -> page's params
    private final Map<String, StubServer.Account> polyvTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> videos = new ConcurrentHashMap<>();
    private final Map<Integer, String> videoServices = new ConcurrentHashMap<>(); // org -> POLYV (default) or ALIYUN
    private final Map<String, Sts> vodVideos = new ConcurrentHashMap<>(); // VOD video id -> its upload grant

    WebArea(StubServer server) {
        this.server = server;
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        coupons.put("stu01", java.util.Arrays.asList(
                new Coupon(71, "新学期课程券", 1, now + 30 * day),
                new Coupon(72, "全场通用券", 0, now + 7 * day),
                new Coupon(73, "暑期课程券", 1, now - 3 * day)));
        follows.put("stu01", java.util.Arrays.asList(3L, 2L));
        products.put(2L, 4);
        products.put(3L, 1);
    }

    // ------------------------------------------------------------------ hooks for tests and the shop

    /** The shop opens a payment for the user: its request id (the cashier page is payPage(id)). */
    public String newPayment(String loginName) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        payments.put(id, new String[]{loginName, "waiting"});
        return id;
    }

    /** The payment provider reports the payment paid ("paid") or closed ("closed"). */
    public void settlePayment(String requestId, String state) {
        payments.get(requestId)[1] = state;
    }

    public byte[] object(String bucketKey) {
        return objects.get(bucketKey);
    }

    public String submitted(String uploadPath) {
        return submits.get(uploadPath);
    }

    public byte[] video(String fileId) {
        return videos.get(fileId);
    }

    /** The video service an organisation uses (its setting videoISP). */
    public void useVideoService(int orgId, String service) {
        videoServices.put(orgId, service);
    }

    String videoService(int orgId) {
        return videoServices.getOrDefault(orgId, "POLYV");
    }

    // ------------------------------------------------------------------ raw requests (before StubServer reads the body)

    /** Answers the requests that are not JSON calls: pages, the payment check, the object store, uploads. */
    boolean handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = StubServer.query(exchange.getRequestURI().getRawQuery());
        if (path.equals("static/yxt/") && PAGES.containsKey(query.get("appType"))) {
            StubServer.Account user = server.account(query.get("token"));
            String title = user == null ? "请先登录" : PAGES.get(query.get("appType"));
            send(exchange, 200, "text/html; charset=utf-8", html(title, user == null ? "" : user.name));
        } else if (path.equals("briretix_mall/pay/cashier.html")) {
            String[] payment = payments.get(query.getOrDefault("requestid", ""));
            send(exchange, 200, "text/html; charset=utf-8", html(payment == null ? "订单不存在" : "收银台", ""));
        } else if (path.equals("briretix_mall/pay/checkpay.do")) {
            send(exchange, 200, "application/json; charset=utf-8", checkPay(query).toString());
        } else if (path.startsWith("oss/")) {
            objectStore(exchange, path.substring(4), query);
        } else if (path.equals("yxt/servlet/zuoye/tijiao") && !isMultipart(exchange)) {
            JsonObject body = com.google.gson.JsonParser.parseString(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            send(exchange, 200, "application/json; charset=utf-8", submit(body).toString());
        } else if (path.equals("yxt/servlet/zuoye/tijiao") || path.equals("yxt/servlet/polyv/upload")
                || path.equals("yxt/servlet/punchClock/submit")) {
            Map<String, byte[]> form = multipart(exchange);
            StubServer.Account user = server.account(exchange.getRequestHeaders().getFirst("access-token"));
            JsonObject reply = user == null ? StubServer.error(StubServer.TOKEN_ERROR, "token invalid")
                    : path.endsWith("polyv/upload") ? polyvUpload(user, form)
                    : path.endsWith("zuoye/tijiao") ? zipSubmit(user, form)
                    : punchClock(form);
            send(exchange, 200, "application/json; charset=utf-8", reply.toString());
        } else {
            return false;
        }
        return true;
    }

    private JsonObject checkPay(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        StubServer.Account user = server.account(query.get("token"));
        String[] payment = payments.get(query.getOrDefault("requestid", ""));
        reply.addProperty("status", 0);
        if (user == null) {
            reply.addProperty("code", StubServer.TOKEN_ERROR);
            return reply;
        }
        if (payment != null && payment[1].equals("closed")) {
            reply.addProperty("code", PAY_CLOSED);
            return reply;
        }
        reply.addProperty("code", 0);
        reply.addProperty("status", payment == null || !payment[0].equals(user.loginName) ? NODATA
                : payment[1].equals("paid") ? PAYED : WAITING);
        return reply;
    }

    /** PUT (an STS token's upload path must hold the key) and GET (any live token of the owner) of bucket/key. */
    private void objectStore(HttpExchange exchange, String bucketKey, Map<String, String> query) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        Sts grant = sts.get(token == null ? query.getOrDefault("security-token", "") : token);
        String key = bucketKey.substring(bucketKey.indexOf('/') + 1);
        // Access is decided by the STS token alone, taken from the x-oss-security-token header or
        // else the security-token query value. The request signature made with the grant's access
        // key secret is never checked here, unlike Alibaba Cloud OSS, which also rejects a request
        // whose signature does not match.
        if (grant == null || grant.expires < System.currentTimeMillis() / 1000) {
            // Errors here come back as a plain-text code such as InvalidSecurityToken,
            // AccessDenied or NoSuchKey, whereas Alibaba Cloud OSS answers errors with an XML
            // error document that carries the code in an element.
            send(exchange, 403, "text/plain", "InvalidSecurityToken");
        } else if ("PUT".equals(exchange.getRequestMethod())) {
            if (!key.startsWith(grant.uploadPath + "/")) {
                send(exchange, 403, "text/plain", "AccessDenied");
                return;
            }
            objects.put(bucketKey, read(exchange.getRequestBody()));
            send(exchange, 200, "text/plain", "");
        } else {
            byte[] bytes = objects.get(bucketKey);
            if (bytes == null) {
                send(exchange, 404, "text/plain", "NoSuchKey");
                return;
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private JsonObject polyvUpload(StubServer.Account user, Map<String, byte[]> form) {
        StubServer.Account owner = polyvTokens.get(text(form, "writetoken"));
        if (owner != user || !StubServer.md5(text(form, "writetoken") + user.loginName).equals(text(form, "sign"))
                || form.get("Filedata") == null) {
            return StubServer.error(BAD_UPLOAD, "bad polyv upload");
        }
        String fileId = "v" + (videos.size() + 1) + "_" + user.id;
        videos.put(fileId, form.get("Filedata"));
        JsonObject obj = new JsonObject();
        obj.addProperty("fileId", fileId);
        obj.addProperty("size", form.get("Filedata").length);
        return StubServer.ok(obj);
    }

    /** A homework answer handed in as one zip with the page's params. */
    private JsonObject zipSubmit(StubServer.Account user, Map<String, byte[]> form) {
        if (form.get("file") == null) {
            return StubServer.error(BAD_UPLOAD, "no homework file");
        }
        String folder = "zuoye/" + user.id + "/zip" + submits.size();
        objects.put(BUCKET + "/" + folder + "/answer.zip", form.get("file"));
        submits.put(folder, text(form, "params"));
        JsonObject obj = new JsonObject();
        obj.addProperty("path", folder);
        return StubServer.ok(obj);
    }

    private static boolean isMultipart(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.startsWith("multipart/");
    }

    private JsonObject punchClock(Map<String, byte[]> form) {
        if (form.get("file") == null || text(form, "ticket").isEmpty()) {
            return StubServer.error(BAD_UPLOAD, "no punch-clock file or ticket");
        }
        return StubServer.ok(new JsonObject());
    }

    // ------------------------------------------------------------------ JSON calls of a logged-in user

    JsonObject route(String path, StubServer.Account user, JsonObject body) {
        switch (path) {
            case "briretix_mall/coupon/getMyCoupons":
                return coupons(user, body.has("type") ? body.get("type").getAsInt() : 1);
            case "yxt/servlet/user/nct/getTeacherList":
                return teachers(user);
            case "yxt/servlet/sts/getStudentHomeworkUploadToken":
            case "yxt/servlet/sts/getTeacherHomeworkUploadToken":
                return uploadToken(user);
            case "yxt/servlet/test/getTestAddr":
                // the test platform's page of this user (g10's homework tab)
                return StubServer.ok(new com.google.gson.JsonPrimitive(server.getUrl() + "static/yxt/?appType=WebExam&token="
                        + server.tokenOf(user) + "&externalUserId=" + StubServer.str(body, "externalUserId")));
            case "yxt/servlet/vod/createUploadVideo":
                return createVodUpload(user);
            case "yxt/servlet/vod/saveVideo":
                return saveVodVideo(user, body);
            case "yxt/servlet/polyv/getSign":
                String writeToken = UUID.randomUUID().toString().replace("-", "");
                polyvTokens.put(writeToken, user);
                JsonObject sign = new JsonObject();
                sign.addProperty("writetoken", writeToken);
                sign.addProperty("sign", StubServer.md5(writeToken + user.loginName));
                sign.addProperty("state", "1");
                return StubServer.ok(sign);
            default:
                return null;
        }
    }

    private JsonObject coupons(StubServer.Account user, int type) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (Coupon coupon : coupons.getOrDefault(user.loginName, java.util.Collections.emptyList())) {
            if ((coupon.end >= now) == (type == 1)) {
                JsonObject item = new JsonObject();
                item.addProperty("couponId", coupon.id);
                item.addProperty("couponName", coupon.name);
                item.addProperty("applyProductType", coupon.applyProductType);
                item.addProperty("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(coupon.end)));
                list.add(item);
            }
        }
        return StubServer.ok(list);
    }

    private JsonObject teachers(StubServer.Account user) {
        JsonArray infos = new JsonArray();
        for (StubServer.Account teacher : server.accountsOf(user.org.id, 2)) {
            JsonObject info = new JsonObject();
            info.addProperty("id", teacher.id);
            info.addProperty("name", teacher.name);
            info.addProperty("avatarUrl", "avatar/" + teacher.id + ".png");
            info.addProperty("productNum", products.getOrDefault(teacher.id, 0));
            infos.add(info);
        }
        JsonArray followed = new JsonArray();
        for (Long id : follows.getOrDefault(user.loginName, java.util.Collections.emptyList())) {
            followed.add(id);
        }
        JsonObject obj = new JsonObject();
        obj.add("followTeacherIds", followed);
        obj.add("teacherInfoList", infos);
        return StubServer.ok(obj);
    }

    /** An STS grant for one new upload folder and the upload token that names it in the submit. */
    private JsonObject uploadToken(StubServer.Account user) {
        Sts grant = new Sts(user, "zuoye/" + user.id + "/" + UUID.randomUUID().toString().substring(0, 8));
        sts.put(grant.token, grant);
        String uploadToken = UUID.randomUUID().toString();
        uploadTokens.put(uploadToken, grant);
        JsonObject token = new JsonObject();
        token.addProperty("protocol", "http");
        token.addProperty("host", server.getUrl() + "oss/" + BUCKET);
        token.addProperty("bucket", BUCKET);
        token.addProperty("region", "local");
        token.addProperty("provider", "OSS");
        token.addProperty("accessKeyId", grant.keyId);
        token.addProperty("accessKeySecret", grant.secret);
        token.addProperty("stsToken", grant.token);
        token.addProperty("uploadPath", grant.uploadPath);
        token.addProperty("expire", grant.expires);
        JsonObject obj = new JsonObject();
        obj.addProperty("uploadToken", uploadToken);
        obj.add("stsToken", token);
        return StubServer.ok(obj);
    }

    /** A homework answer put on the object store: the upload token (which names the user) must be for the folder, which must hold the plist. */
    private JsonObject submit(JsonObject body) {
        Sts grant = uploadTokens.get(StubServer.str(body, "eurl"));
        String folder = StubServer.str(body, "ossParams");
        if (grant == null || !grant.uploadPath.equals(folder)
                || !objects.containsKey(BUCKET + "/" + folder + "/info.plist")) {
            return StubServer.error(BAD_UPLOAD, "nothing uploaded for this token");
        }
        submits.put(folder, StubServer.str(body, "params"));
        JsonObject obj = new JsonObject();
        obj.addProperty("fileId", StubServer.str(body, "fileId"));
        obj.addProperty("path", folder);
        return StubServer.ok(obj);
    }

    /**
     * A VOD upload: the address (Base64 JSON {Endpoint, Bucket, FileName}; the object store's
     * "oss" path serves as the endpoint's bucket) and the auth (Base64 JSON STS credentials).
     */
    private JsonObject createVodUpload(StubServer.Account user) {
        String videoId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        Sts grant = new Sts(user, "video/" + user.id + "/" + videoId);
        sts.put(grant.token, grant);
        vodVideos.put(videoId, grant);
        JsonObject address = new JsonObject();
        address.addProperty("Endpoint", server.getUrl().replaceAll("/$", ""));
        address.addProperty("Bucket", "oss");
        address.addProperty("FileName", "vod/" + grant.uploadPath + "/video.mp4");
        JsonObject auth = new JsonObject();
        auth.addProperty("AccessKeyId", grant.keyId);
        auth.addProperty("AccessKeySecret", grant.secret);
        auth.addProperty("SecurityToken", grant.token);
        java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
        JsonObject obj = new JsonObject();
        obj.addProperty("videoId", videoId);
        obj.addProperty("uploadAddress", base64.encodeToString(address.toString().getBytes(StandardCharsets.UTF_8)));
        obj.addProperty("uploadAuth", base64.encodeToString(auth.toString().getBytes(StandardCharsets.UTF_8)));
        return StubServer.ok(obj);
    }

    /** An uploaded VOD video is kept as the user's file. */
    private JsonObject saveVodVideo(StubServer.Account user, JsonObject body) {
        Sts grant = vodVideos.get(StubServer.str(body, "videoId"));
        byte[] video = grant == null ? null : objects.get("vod/" + grant.uploadPath + "/video.mp4");
        if (grant == null || grant.user != user || video == null) {
            return StubServer.error(BAD_UPLOAD, "no uploaded video with this id");
        }
        String fileId = "v" + (videos.size() + 1) + "_" + user.id;
        videos.put(fileId, video);
        JsonObject obj = new JsonObject();
        obj.addProperty("fileId", fileId);
        obj.addProperty("name", StubServer.str(body, "fileName"));
        return StubServer.ok(obj);
    }

    // ------------------------------------------------------------------ plumbing

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + text + "</body></html>";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name (a file part's bytes under its field name). */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(exchange.getRequestBody());
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headersStart = at + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
