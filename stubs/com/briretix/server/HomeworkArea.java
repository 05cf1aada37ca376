/*
 * Stand-in for the app server's homework-marking, mini-book and object-storage calls (part of
 * StubServer, which hands it every request first). State of its own:
 * - homeworks by id, each a folder of files (info.plist and its pages under rcmds/) served at
 *   GET zuoye/ID/NAME, and its mark (grade, score, comment, right/wrong counts). A marking replaces
 *   the folder with the marked one, so the next fetch of info.plist shows it (commentInfo, rcmds).
 *   Seed: homework 9001 of student 1 (stu01), file f9001, two pages p1.png and p2.png.
 * - marking: POST yxt/servlet/zuoye/pigai (first mark; 2207 when already marked) and
 *   yxt/servlet/zuoye/zaipigai (second mark after revision; 2205 when not yet marked), either as a
 *   form with the zipped folder in "file", or as JSON naming an object-storage upload (uploadPath
 *   and its uploadToken).
 * - object storage: upload tokens (yxt/servlet/sts/getTeacherHomeworkUploadToken,
 *   yxt/servlet/sts/uploadToken, yxt/servlet/sts/getUploadTokenByLocationPath), each good for one
 *   upload path; PUT oss/PATH with header x-oss-security-token stores an object under it.
 * - mini books: yxt/servlet/sign/getSign, yxt/servlet/bigDir/uploadUpime2 (registers a new uploaded
 *   book: its data manifest and cover must be in storage), yxt/servlet/bigDir/getMiniBookInfo (name
 *   and plan of a book, for editing it); an edited book is uploaded again to its own path.
 * - Word to PDF: yxt/servlet/file/wordToPdf answers a PDF with one page per paragraph of the
 *   document's text (a .docx's word/document.xml, else the bytes as text).
 * - AI marking: yxt/servlet/zuoye/aiPigai (a teacher; the page image at path: a homework's file
 *   zuoye/ID/NAME or an object in storage, turned clockwise by rotate degrees): one answer region
 *   per band of rows holding ink, boxed in the turned image's pixels; it reads no handwriting, so a
 *   region has no candidates.
 * - zyj/org/getZyjOrgSetting: whether the user's own organisation keeps wrong-answer books
 *   (seed: org 101).
 */
package com.briretix.server;

import static com.briretix.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

public class HomeworkArea {
    public static final int CANNOT_MARK = 2205;
    public static final int ALREADY_MARKED = 2207;

    /** A homework as the marking teacher sees it. */
    public static class Homework {
        public final String id;
        public final String fileId;
        public final long studentId;
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** The last mark's fields as sent (label, score, comment, right, wrong, ...); null until marked. */
        public volatile JsonObject mark;
        public volatile int marks;

        Homework(String id, String fileId, long studentId) {
            this.id = id;
            this.fileId = fileId;
            this.studentId = studentId;
        }

        public String text(String name) {
            byte[] bytes = files.get(name);
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** A registered mini book (its id, the fields it was registered with, its place in storage). */
    public static class MiniBook {
        public final String groupId;
        public final JsonObject fields;
        public final String uploadPath;

        MiniBook(String groupId, JsonObject fields, String uploadPath) {
            this.groupId = groupId;
            this.fields = fields;
            this.uploadPath = uploadPath;
        }
    }

    private final Map<String, StubServer.Account> tokens;
    public final Map<String, Homework> homeworks = new ConcurrentHashMap<>();
    /** Object storage: key (upload path/name) to bytes. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Upload token or STS token to the upload path it grants. */
    private final Map<String, String> grants = new ConcurrentHashMap<>();
    /** Set by StubServer.failUploadTokens. */
    volatile boolean failUploadTokens;
    private final Map<String, String> signs = new ConcurrentHashMap<>();
    public final Map<String, MiniBook> miniBooks = new LinkedHashMap<>();
    /** Organisations whose photographed homework books feed a wrong-answer book. */
    public final Set<Integer> wrongBookOrgs = ConcurrentHashMap.newKeySet();

    HomeworkArea(Map<String, StubServer.Account> tokens) {
        this.tokens = tokens;
        Homework seed = new Homework("9001", "f9001", 1);
        seed.files.put("info.plist", ("{\"version\":\"8.0\",\"module\":\"cmds\",\"cmds\":["
                + "[0,201,1,0,[\"p1.png\"]],[0,201,2,0,[\"p2.png\"]]],\"rcmds\":[]}").getBytes(StandardCharsets.UTF_8));
        seed.files.put("rcmds/p1.png", page(400, 600, Color.WHITE));
        seed.files.put("rcmds/p2.png", page(600, 400, Color.LIGHT_GRAY));
        homeworks.put(seed.id, seed);
        wrongBookOrgs.add(101);
    }

    private static byte[] page(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.drawLine(20, 20, width - 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Answers the request when it is this area's; false leaves it to StubServer. */
    boolean handle(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("zuoye/")) {
            String[] parts = path.split("/", 3);
            Homework homework = parts.length == 3 ? homeworks.get(parts[1]) : null;
            byte[] file = homework == null ? null : homework.files.get(parts[2]);
            sendBytes(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            return true;
        }
        if (path.startsWith("oss/")) {
            // keys may carry the bucket the token names; objects and grants of other areas' stores are theirs
            String key = path.substring(4).replaceFirst("^stand-in/", "");
            String grant = grants.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")));
            if ("PUT".equals(exchange.getRequestMethod()) ? grant == null : !objects.containsKey(key)) {
                return false;
            }
            byte[] body = read(exchange);
            if ("PUT".equals(exchange.getRequestMethod())) {
                boolean allowed = grant != null && key.startsWith(grant + "/");
                if (allowed) {
                    objects.put(key, body);
                }
                sendBytes(exchange, allowed ? 200 : 403, "text/plain", new byte[0]);
            } else {
                byte[] object = objects.get(key);
                sendBytes(exchange, object == null ? 404 : 200, "application/octet-stream", object == null ? new byte[0] : object);
            }
            return true;
        }
        if (path.equals("yxt/servlet/file/wordToPdf")) {
            Map<String, byte[]> form = multipart(exchange, read(exchange));
            byte[] doc = form.get("file");
            if (doc == null) {
                sendBytes(exchange, 400, "text/plain", new byte[0]);
            } else {
                sendBytes(exchange, 200, "application/pdf", pdf(paragraphs(doc)));
            }
            return true;
        }
        JsonObject reply;
        switch (path) {
            case "yxt/servlet/zuoye/pigai":
            case "yxt/servlet/zuoye/zaipigai":
                reply = mark(exchange, path.endsWith("zaipigai"));
                break;
            case "yxt/servlet/sts/uploadToken":
                // the avatar area ("public") is the shell area's
                byte[] request = read(exchange);
                exchange.setStreams(new ByteArrayInputStream(request), null);
                if (str(json(request), "id").equals("public")) {
                    return false;
                }
                reply = uploadToken(exchange, path);
                break;
            case "yxt/servlet/sts/getTeacherHomeworkUploadToken":
            case "yxt/servlet/sts/getUploadTokenByLocationPath":
                reply = uploadToken(exchange, path);
                break;
            case "yxt/servlet/sign/getSign":
                reply = sign(exchange);
                break;
            case "yxt/servlet/bigDir/uploadUpime2":
                reply = registerMiniBook(exchange);
                break;
            case "yxt/servlet/bigDir/getMiniBookInfo":
                reply = miniBookInfo(exchange);
                break;
            case "yxt/servlet/zuoye/aiPigai":
                reply = aiMark(exchange);
                break;
            case "zyj/org/getZyjOrgSetting":
                reply = zyjOrgSetting(exchange);
                break;
            default:
                return false;
        }
        send(exchange, reply);
        return true;
    }

    // ------------------------------------------------------------------ marking

    private JsonObject mark(HttpExchange exchange, boolean second) throws IOException {
        byte[] body = read(exchange);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject fields = new JsonObject();
        Map<String, byte[]> folder = new LinkedHashMap<>();
        if (type.startsWith("multipart/")) {
            Map<String, byte[]> form = multipart(exchange, body);
            for (Map.Entry<String, byte[]> part : form.entrySet()) {
                if (!part.getKey().equals("file")) {
                    fields.addProperty(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
                }
            }
            if (form.get("file") == null) {
                return StubServer.error(400, "no marking file");
            }
            unzip(form.get("file"), folder);
        } else {
            fields = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String uploadPath = str(fields, "uploadPath");
            if (uploadPath.isEmpty() || !uploadPath.equals(grants.get(str(fields, "uploadToken")))) {
                return StubServer.error(403, "no upload with this path and token");
            }
            for (Map.Entry<String, byte[]> object : objects.entrySet()) {
                if (object.getKey().startsWith(uploadPath + "/")) {
                    folder.put(object.getKey().substring(uploadPath.length() + 1), object.getValue());
                }
            }
        }
        StubServer.Account user = tokens.get(token(exchange, fields));
        if (user == null) {
            return StubServer.error(StubServer.TOKEN_ERROR, "token invalid");
        }
        if (user.type != 2) {
            return StubServer.error(CANNOT_MARK, "only a teacher marks");
        }
        Homework homework = homeworks.get(str(fields, "zyId"));
        if (homework == null || !homework.fileId.equals(str(fields, "pizhuFileId"))) {
            return StubServer.error(404, "no such homework");
        }
        if (!folder.containsKey("info.plist")) {
            return StubServer.error(400, "the marking has no info.plist");
        }
        synchronized (homework) {
            if (second ? homework.mark == null : homework.mark != null) {
                return second ? StubServer.error(CANNOT_MARK, "not marked yet") : StubServer.error(ALREADY_MARKED, "already marked");
            }
            homework.files.clear();
            homework.files.putAll(folder);
            fields.remove("token");
            homework.mark = fields;
            homework.marks++;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("zyId", homework.id);
        obj.addProperty("marks", homework.marks);
        return StubServer.ok(obj);
    }

    /** Entries of the zip, the top folder stripped (ZIP.ZipFolder puts the folder itself first). */
    private static void unzip(byte[] zip, Map<String, byte[]> into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = entry.getName();
                int slash = name.indexOf('/');
                if (!entry.isDirectory() && slash > 0) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(in, bytes);
                    into.put(name.substring(slash + 1), bytes.toByteArray());
                }
            }
        }
    }

    private JsonObject aiMark(HttpExchange exchange) throws IOException {
        JsonObject body = json(read(exchange));
        StubServer.Account user = tokens.get(token(exchange, body));
        if (user == null) {
            return StubServer.error(StubServer.TOKEN_ERROR, "token invalid");
        }
        if (user.type != 2) {
            return StubServer.error(CANNOT_MARK, "only a teacher marks");
        }
        String path = str(body, "path");
        String[] parts = path.split("/", 3);
        Homework homework = parts.length == 3 && parts[0].equals("zuoye") ? homeworks.get(parts[1]) : null;
        byte[] file = homework != null ? homework.files.get(parts[2]) : objects.get(path);
        BufferedImage page = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (page == null) {
            return StubServer.error(404, "no page image at " + path);
        }
        int turns = Math.floorMod(body.has("rotate") ? body.get("rotate").getAsInt() : 0, 360) / 90;
        for (int i = 0; i < turns; i++) {
            page = turnClockwise(page);
        }
        JsonArray regions = new JsonArray();
        int top = -1;
        int left = Integer.MAX_VALUE;
        int right = -1;
        for (int y = 0; y <= page.getHeight(); y++) {
            int rowLeft = -1;
            int rowRight = -1;
            for (int x = 0; y < page.getHeight() && x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y);
                if (((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3 < 128) {
                    rowLeft = rowLeft < 0 ? x : rowLeft;
                    rowRight = x + 1;
                }
            }
            if (rowLeft >= 0) {
                top = top < 0 ? y : top;
                left = Math.min(left, rowLeft);
                right = Math.max(right, rowRight);
            } else if (top >= 0) {
                JsonObject region = new JsonObject();
                region.addProperty("boundingBox", left + "," + top + "," + right + "," + top + "," + right + "," + y + "," + left + "," + y);
                region.add("candidates", new JsonArray());
                region.addProperty("errorCode", 0);
                regions.add(region);
                top = -1;
                left = Integer.MAX_VALUE;
                right = -1;
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("regions", regions);
        return StubServer.ok(obj);
    }

    private static BufferedImage turnClockwise(BufferedImage image) {
        BufferedImage turned = new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                turned.setRGB(image.getHeight() - 1 - y, x, image.getRGB(x, y));
            }
        }
        return turned;
    }

    private JsonObject zyjOrgSetting(HttpExchange exchange) throws IOException {
        JsonObject body = json(read(exchange));
        StubServer.Account user = tokens.get(token(exchange, body));
        if (user == null) {
            return StubServer.error(StubServer.TOKEN_ERROR, "token invalid");
        }
        if (!body.has("orgId") || body.get("orgId").getAsInt() != user.org.id) {
            return StubServer.error(403, "not the user's organisation");
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("zyjWrongZy", wrongBookOrgs.contains(user.org.id));
        return StubServer.ok(obj);
    }

    // ------------------------------------------------------------------ object storage and mini books

    private JsonObject uploadToken(HttpExchange exchange, String path) throws IOException {
        JsonObject body = json(read(exchange));
        if (tokens.get(token(exchange, body)) == null) {
            return StubServer.error(StubServer.TOKEN_ERROR, "token invalid");
        }
        if (failUploadTokens) {
            return StubServer.error(500, "server error");
        }
        String uploadPath;
        if (path.endsWith("getUploadTokenByLocationPath")) {
            MiniBook book = miniBooks.get(str(body, "fileId"));
            if (book == null) {
                return StubServer.error(404, "no such file");
            }
            uploadPath = book.uploadPath;
        } else if (path.endsWith("getTeacherHomeworkUploadToken")) {
            if (!homeworks.containsKey(str(body, "zuoyeId"))) {
                return StubServer.error(404, "no such homework");
            }
            uploadPath = "pizhu/" + str(body, "zuoyeId") + "/" + UUID.randomUUID();
        } else {
            uploadPath = "upload/" + UUID.randomUUID();
        }
        String uploadToken = UUID.randomUUID().toString();
        String stsToken = UUID.randomUUID().toString();
        grants.put(uploadToken, uploadPath);
        grants.put(stsToken, uploadPath);
        JsonObject sts = new JsonObject();
        sts.addProperty("provider", "stand-in");
        sts.addProperty("bucket", "stand-in");
        sts.addProperty("host", "oss/");
        sts.addProperty("stsToken", stsToken);
        sts.addProperty("uploadPath", uploadPath);
        // The expire of 3600 seconds is only reported: this stub never drops a grant, so both
        // tokens keep working for as long as the server runs, unlike real STS credentials, which
        // stop working once their lifetime has passed.
        sts.addProperty("expire", 3600);
        JsonObject obj = new JsonObject();
        obj.addProperty("uploadToken", uploadToken);
        obj.add("stsToken", sts);
        return StubServer.ok(obj);
    }

    private JsonObject sign(HttpExchange exchange) throws IOException {
        JsonObject body = json(read(exchange));
        if (tokens.get(token(exchange, body)) == null) {
            return StubServer.error(StubServer.TOKEN_ERROR, "token invalid");
        }
        String sign = StubServer.md5(body.toString() + UUID.randomUUID());
        signs.put(sign, body.toString());
        JsonObject obj = new JsonObject();
        obj.addProperty("sign", sign);
        return StubServer.ok(obj);
    }

    /** Registers a new uploaded book or lesson in folder groupId: its token's path must hold its upload. */
    private synchronized JsonObject registerMiniBook(HttpExchange exchange) throws IOException {
        JsonObject body = json(read(exchange));
        StubServer.Account user = tokens.get(token(exchange, body));
        if (user == null) {
            return StubServer.error(StubServer.TOKEN_ERROR, "token invalid");
        }
        String uploadPath = grants.get(str(body, "uploadToken"));
        if (uploadPath == null || !uploadPath.equals(str(body, "location"))) {
            return StubServer.error(403, "no upload with this token");
        }
        if (objects.keySet().stream().noneMatch(key -> key.startsWith(uploadPath + "/"))) {
            return StubServer.error(400, "nothing uploaded at the token's path");
        }
        String id = "mb" + (miniBooks.size() + 1);
        body.remove("token");
        miniBooks.put(id, new MiniBook(id, body, uploadPath));
        JsonObject obj = new JsonObject();
        obj.addProperty("_id", id);
        obj.addProperty("orgId", user.org.id);
        return StubServer.ok(obj);
    }

    /** A book's name and its plan (its gzipped info.plist, unzipped); url names that info.plist in storage. */
    private JsonObject miniBookInfo(HttpExchange exchange) throws IOException {
        JsonObject body = json(read(exchange));
        MiniBook book = miniBooks.get(str(body, "groupId"));
        byte[] data = book == null ? null : objects.get(book.uploadPath + "/info.plist");
        if (data == null || !str(body, "url").endsWith("oss/" + book.uploadPath + "/info.plist")) {
            return StubServer.error(404, "no such book");
        }
        ByteArrayOutputStream plan = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            copy(in, plan);
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", str(book.fields, "fileName"));
        JsonObject obj = new JsonObject();
        obj.addProperty("info", info.toString());
        obj.addProperty("planContent", new String(plan.toByteArray(), StandardCharsets.UTF_8));
        return StubServer.ok(obj);
    }

    // ------------------------------------------------------------------ Word to PDF

    private static List<String> paragraphs(byte[] doc) throws IOException {
        String text = null;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(doc))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals("word/document.xml")) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(in, bytes);
                    text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException ignored) {
            // not a .docx: read as text below
        }
        List<String> paragraphs = new ArrayList<>();
        if (text != null) {
            Matcher p = Pattern.compile("<w:p[ >].*?</w:p>", Pattern.DOTALL).matcher(text);
            while (p.find()) {
                paragraphs.add(p.group().replaceAll("<[^>]+>", ""));
            }
        } else {
            for (String line : new String(doc, StandardCharsets.ISO_8859_1).split("\\r?\\n")) {
                if (!line.trim().isEmpty()) {
                    paragraphs.add(line.trim());
                }
            }
        }
        if (paragraphs.isEmpty()) {
            paragraphs.add("");
        }
        return paragraphs;
    }

    /** A PDF 1.4 file with one A4 page per text. */
    static byte[] pdf(List<String> pages) throws IOException {
        List<String> objects = new ArrayList<>();
        int n = pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < n; i++) {
            String line = pages.get(i).replaceAll("[()\\\\]", "");
            String content = "BT /F1 24 Tf 72 760 Td (" + line + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(out, String.format("%010d 00000 n \n", offset));
        }
        write(out, "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    // ------------------------------------------------------------------ plumbing

    private static String token(HttpExchange exchange, JsonObject body) {
        String token = exchange.getRequestHeaders().getFirst("access-token");
        return token != null ? token : str(body, "token");
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) {
            return parts;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            copy(in, bytes);
        }
        return bytes.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static void send(HttpExchange exchange, JsonObject reply) throws IOException {
        sendBytes(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
