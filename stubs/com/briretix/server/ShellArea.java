/*
 * Stand-in for the app's server (see StubServer), the part behind the navigation shells: the
 * organisation's home banner and homework switch (org 101 has both; the others get the default
 * banner pictures and the OEM logo, drawn here), what is new since the app last looked (homework
 * published after zyStamp, messages after msgId), the org's service phone, avatars (upload tokens,
 * then the avatar path set with one; the login's user carries it), and binding a new mobile number
 * (free numbers only, with the SMS code sent to it after the slider check).
 */
package com.briretix.server;

import static com.briretix.server.StubServer.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class ShellArea {
    /** A number already bound to an account (PhoneModifyActivity.MOBILE_ALREADY_EXISTS). */
    static final int MOBILE_ALREADY_EXISTS = 110002;
    /** The SMS code is not the one sent to the number (PhoneModifyActivity.WRONG_SMS_CODE). */
    static final int WRONG_SMS_CODE = 111001;
    static final int BAD_UPLOAD_TOKEN = 4001;

    /** A homework published to an organisation, or a message to a user. */
    static class News {
        final long id;
        final long time;
        final int orgId;
        final long userId;

        News(long id, long time, int orgId, long userId) {
            this.id = id;
            this.time = time;
            this.orgId = orgId;
            this.userId = userId;
        }
    }

    private final StubServer server;
    private final List<News> homework = new CopyOnWriteArrayList<>();
    private final List<News> messages = new CopyOnWriteArrayList<>();
    /** Upload token -> "loginName@org/id" it was issued for; used once. */
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    private long nextId = 1;

    ShellArea(StubServer server) {
        this.server = server;
    }

    /** Publishes a homework to the organisation now; the next getUpdateNums of its users counts it. */
    synchronized void publishHomework(int orgId) {
        homework.add(new News(nextId++, System.currentTimeMillis(), orgId, 0));
    }

    synchronized void sendMessage(long userId) {
        messages.add(new News(nextId++, System.currentTimeMillis(), 0, userId));
    }

    /** The org's settings of the shells: org 101 has its own home banner and homework (_content bit 0x4000) on. */
    void orgConfig(StubServer.Account user, JsonObject config) {
        JsonObject theme = new JsonObject();
        if (user.org.id == 101) {
            theme.addProperty("banner", server.getUrl() + "static/banner/101.png");
            config.addProperty("_content", config.get("_content").getAsInt() | 0x4000);
        }
        config.add("theme", theme);
    }

    /** The account the mobile number is bound to, or null. */
    StubServer.Account accountOfMobile(String mobile) {
        for (StubServer.Account account : server.accounts) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    /** The login's user: its avatar (once set) and its organisation's service phone (org 101 has one). */
    void profile(StubServer.Account account, JsonObject user) {
        user.addProperty("avatarUrl", avatars.get(key(account)));
        user.getAsJsonObject("myOrg").addProperty("service_phone", account.org.id == 101 ? "4000101101" : null);
    }

    private static String key(StubServer.Account user) {
        return user.loginName + "@" + user.org.id;
    }

    /** The calls of this area, or null for a path it doesn't have; user is null without a valid token. */
    JsonObject route(String path, StubServer.Account user, JsonObject body) {
        switch (path) {
            case "yxt/servlet/user/checkMobile":
                return accountOfMobile(StubServer.str(body, "mobile")) != null
                        ? StubServer.error(MOBILE_ALREADY_EXISTS, "the number is bound to an account") : ok(new JsonObject());
            default:
                break;
        }
        if (user == null) {
            return null;
        }
        switch (path) {
            case "yxt/servlet/user/getUpdateNums":
                return updateNums(user, body);
            case "yxt/servlet/sts/uploadToken":
                return uploadToken(user, StubServer.str(body, "id"));
            case "yxt/servlet/user/updateHeadIcon":
                return updateHead(user, body);
            case "yxt/servlet/user/bindMobile":
                return bindMobile(user, body);
            default:
                return null;
        }
    }

    private JsonObject updateNums(StubServer.Account user, JsonObject body) {
        long zyStamp = body.has("zyStamp") ? body.get("zyStamp").getAsLong() : Long.MAX_VALUE;
        long msgId = body.has("msgId") ? body.get("msgId").getAsLong() : Long.MAX_VALUE;
        int zyNum = 0;
        for (News news : homework) {
            zyNum += news.orgId == user.org.id && news.time > zyStamp ? 1 : 0;
        }
        int msgNum = 0;
        for (News news : messages) {
            msgNum += news.userId == user.id && news.id > msgId ? 1 : 0;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("zyNum", zyNum);
        obj.addProperty("msgNum", msgNum);
        return ok(obj);
    }

    /** "public" (avatars) or "temp" (passing files): where the client may put one upload. */
    private JsonObject uploadToken(StubServer.Account user, String id) {
        if (!id.equals("public") && !id.equals("temp")) {
            return StubServer.error(BAD_UPLOAD_TOKEN, "no such upload area");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.put(token, key(user) + "/" + id);
        JsonObject sts = new JsonObject();
        sts.addProperty("provider", "oss");
        sts.addProperty("bucket", "stand-in");
        sts.addProperty("region", "local");
        sts.addProperty("host", server.getUrl());
        sts.addProperty("uploadPath", id + "/" + user.id + "/" + token + "/");
        sts.addProperty("expire", 3600);
        JsonObject obj = new JsonObject();
        obj.addProperty("uploadToken", token);
        obj.add("stsToken", sts);
        return ok(obj);
    }

    /** Sets the avatar to the path uploaded with a "public" token of this user; the reply is its URL. */
    private JsonObject updateHead(StubServer.Account user, JsonObject body) {
        String token = StubServer.str(body, "uploadToken");
        String path = StubServer.str(body, "path");
        String issued = uploadTokens.get(token);
        if (issued == null || !issued.equals(key(user) + "/public") || path.isEmpty()) {
            return StubServer.error(BAD_UPLOAD_TOKEN, "the upload token is not valid for an avatar");
        }
        uploadTokens.remove(token);
        String url = server.getUrl() + path.replaceFirst("^/+", "");
        avatars.put(key(user), url);
        return ok(new JsonPrimitive(url));
    }

    /** Binds mobile to the user with the SMS code last sent to it; the number must be free. */
    private JsonObject bindMobile(StubServer.Account user, JsonObject body) {
        String mobile = StubServer.str(body, "mobile");
        String code = StubServer.str(body, "code");
        if (accountOfMobile(mobile) != null) {
            return StubServer.error(MOBILE_ALREADY_EXISTS, "the number is bound to an account");
        }
        if (code.isEmpty() || !code.equals(server.lastSmsCode(mobile))) {
            return StubServer.error(WRONG_SMS_CODE, "wrong SMS code");
        }
        user.mobile = mobile;
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ pictures

    /**
     * The home pictures: the org banner (static/banner/ORG.png), the default banners
     * (static/yxt/image/pchomestudent.png, pchometeacher.png) and the OEM logo
     * (static/oeminfo/OEM/ipad/logon.png) and the recordings' covers (store/cover/NAME.png, at
     * HistoryArea's location path), each a plain coloured PNG; false for other paths.
     */
    boolean sendPicture(HttpExchange exchange, String path) throws IOException {
        int rgb;
        if (path.equals("static/banner/101.png")) {
            rgb = 0x2F80ED;
        } else if (path.equals("static/yxt/image/pchomestudent.png")) {
            rgb = 0x56CCF2;
        } else if (path.equals("static/yxt/image/pchometeacher.png")) {
            rgb = 0x9B51E0;
        } else if (path.matches("static/oeminfo/[^/]+/ipad/logon\\.png")) {
            rgb = 0x10BEA0;
        } else if (path.matches("store/cover/[^/]+\\.png")) {
            rgb = 0xF2994A;
        } else {
            return false;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
        return true;
    }
}
