package com.briretix.student.lib.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.api.response.BasicResp;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.util.BriretixProp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Invocation;

/**
 * The app's client of its server (BriretixProp.getRealoem_server()).
 * <p>
 * Every reply of the server is the envelope {"code": int, "msg": String, "obj": payload}; code 0 is
 * success. The HTTP client given to Retrofit unwraps it: on success the call reads obj (reply types
 * extending BasicResp read obj with its code), otherwise the call fails with an ErrorResp; code
 * {@link #CODE_TOKEN_ERROR} also broadcasts "token error". The calls below answer either through
 * their callback (on the main thread) or through the app-wide broadcasts their callers listen for,
 * sent with the permission com.briretix.P_jssr; those carry the envelope (or parts of it).
 */
public class DataService {
    private static final String TAG = "DataService";
    public static final String PERMISSION = "com.briretix.P_jssr";
    /** The login token is missing, expired or replaced by a newer login. */
    public static final int CODE_TOKEN_ERROR = 1000;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType BINARY = MediaType.parse("application/octet-stream");

    private static final DataService service = new DataService();

    private Handler main;
    private final Gson gson = new Gson();
    private Context context;
    private OkHttpClient httpClient;

    public interface CallBack {
        void onSuccess(Object resp);

        void onFail(String s);
    }

    public interface CheckUserWithImgCode {
        void success(int code);

        void fail();
    }

    public interface ConflictLiveInter {
        void succeed();

        void fail(int err);
    }

    public interface GetFileInfoResult {
        void fail();

        void miniBoookInfo(String info, String planContent);
    }

    public interface RelativeVideoFileResult {
        void fail();

        void succeed();
    }

    public interface UploadMiniBookResult {
        void fail();

        void succeed(int type, String groupId);
    }

    public interface GetPDFResult {
        void fail();

        void succeed(String filePath);
    }

    /** The reply of one call: the envelope, or null when the server could not be reached. */
    private interface Reply {
        void done(JSONObject envelope);
    }

    private DataService() {
    }

    public static DataService getService() {
        return service;
    }

    public void init(Application application) {
        context = application;
    }

    public synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(this::unwrapEnvelope)
                    .build();
        }
        return httpClient;
    }

    /**
     * Drops the idle connections when the saved login changes (login, logout), so the next
     * account's calls connect afresh (its server may differ); calls in flight run on.
     */
    public void clear() {
        getHttpClient().connectionPool().evictAll();
    }

    // ---------------------------------------------------------------- Retrofit's envelope

    private Response unwrapEnvelope(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Invocation invocation = request.tag(Invocation.class);
        ResponseBody body = response.body();
        if (invocation == null || !response.isSuccessful() || body == null) {
            return response;
        }
        MediaType type = body.contentType();
        if (type != null && !"json".equals(type.subtype())) {
            return response;
        }
        String text = body.string();
        JsonElement element;
        try {
            element = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            element = null;
        }
        if (element == null || !element.isJsonObject() || !element.getAsJsonObject().has("code")) {
            return response.newBuilder().body(ResponseBody.create(text, type)).build();
        }
        JsonObject envelope = element.getAsJsonObject();
        int code = envelope.get("code").getAsInt();
        JsonElement obj = envelope.has("obj") ? envelope.get("obj") : JsonNull.INSTANCE;
        Type replyType = replyType(invocation.method());
        if (code != 0) {
            if (code == CODE_TOKEN_ERROR) {
                broadcast(new Intent("token error"));
            }
            String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : "";
            Object detail = null;
            if (obj.isJsonObject() && replyType != null) {
                try {
                    detail = gson.fromJson(obj, replyType);
                } catch (RuntimeException ignored) {
                }
            }
            throw new ErrorResp(code, msg, detail);
        }
        if (obj.isJsonNull()) {
            obj = new JsonObject();
        }
        if (obj.isJsonObject() && replyType instanceof Class && BasicResp.class.isAssignableFrom((Class<?>) replyType)) {
            obj.getAsJsonObject().addProperty("code", code);
        }
        return response.newBuilder().body(ResponseBody.create(obj.toString(), JSON)).build();
    }

    /** T of Observable&lt;T&gt; / Call&lt;T&gt;, or of a suspend function's Continuation&lt;? super T&gt;. */
    private static Type replyType(Method method) {
        Type type = method.getGenericReturnType();
        Type[] params = method.getGenericParameterTypes();
        if (params.length > 0 && params[params.length - 1] instanceof ParameterizedType
                && ((ParameterizedType) params[params.length - 1]).getRawType().getTypeName().equals("kotlin.coroutines.Continuation")) {
            Type arg = ((ParameterizedType) params[params.length - 1]).getActualTypeArguments()[0];
            return arg instanceof WildcardType ? ((WildcardType) arg).getLowerBounds()[0] : arg;
        }
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
    }

    // ---------------------------------------------------------------- plumbing

    private String url(String path) {
        return path.startsWith("http") ? path : BriretixProp.getRealoem_server() + path;
    }

    private void post(String path, String token, Object body, Reply reply) {
        String json = body instanceof JSONObject ? body.toString() : gson.toJson(body);
        call(new Request.Builder().url(url(path)).post(RequestBody.create(json, JSON)), token, reply);
    }

    private void upload(String path, String token, JSONObject fields, String fileField, File file, Reply reply) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String key = it.next();
            form.addFormDataPart(key, fields.optString(key));
        }
        form.addFormDataPart(fileField, file.getName(), RequestBody.create(file, BINARY));
        call(new Request.Builder().url(url(path)).post(form.build()), token, reply);
    }

    private void call(Request.Builder request, String token, Reply reply) {
        if (token != null) {
            request.header("access-token", token);
        }
        getHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, call.request().url() + " failed", e);
                reply.done(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject envelope = null;
                try {
                    envelope = new JSONObject(response.body().string());
                    if (envelope.optInt("code", -1) == CODE_TOKEN_ERROR) {
                        broadcast(new Intent("token error"));
                    }
                } catch (Exception e) {
                    Log.w(TAG, call.request().url() + " gave no envelope", e);
                } finally {
                    response.close();
                }
                reply.done(envelope);
            }
        });
    }

    private static boolean ok(JSONObject envelope) {
        return envelope != null && envelope.optInt("code", -1) == 0;
    }

    private void broadcast(Intent intent) {
        if (context == null) {
            return;
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    private void broadcast(String action) {
        broadcast(new Intent(action));
    }

    /** Sends success with the envelope under key when the call succeeded, else fail. */
    private Reply reply(String success, String fail, String key) {
        return envelope -> {
            if (ok(envelope)) {
                broadcast(new Intent(success).putExtra(key, envelope.toString()));
            } else {
                broadcast(fail);
            }
        };
    }

    private synchronized void onMain(Runnable runnable) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(runnable);
    }

    private static JSONObject json(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    // ---------------------------------------------------------------- session and device

    public void bindDevice(String token, String device) {
        post("yxt/servlet/user/bindDevice", token, json("device", device), envelope -> { });
    }

    public void unBindDevice(String token) {
        post("yxt/servlet/user/unBindDevice", token, json("token", token), envelope -> { });
    }

    /**
     * Asks for what is new since msgId / zyStamp. New homework is announced with "action show news ZY"
     * (the pages reload) and new homework or messages light the shell's badges: their flags are kept
     * (AppLike.setShowNews) under the student's or the teacher's keys.
     */
    public void getUpdateNums(String token, int msgType, long msgId, int zyType, long zyStamp) {
        post("yxt/servlet/user/getUpdateNums", token,
                json("msgType", msgType, "msgId", msgId, "zyType", zyType, "zyStamp", zyStamp), envelope -> {
                    JSONObject obj = ok(envelope) ? envelope.optJSONObject("obj") : null;
                    AppLike app = AppLike.getAppLike();
                    if (obj != null && obj.optInt("zyNum") > 0) {
                        if (app.isTeacher()) {
                            app.setShowNews("teacher_new_zy", true);
                            broadcast("action show news ZY");
                        } else {
                            app.setShowNews("action show news ZY", true);
                        }
                    }
                    if (obj != null && obj.optInt("msgNum") > 0) {
                        app.setShowNews(app.isTeacher() ? "teacher_msg" : "action_show_news_msg", true);
                    }
                });
    }

    /** The mobile number bound to a login name, as "get mobile" with the envelope in mobileInfo. */
    public void getMobile(String loginName) {
        post("briretix/servlet/json/public/forget/getMobile", null, json("loginName", loginName),
                envelope -> broadcast(new Intent("get mobile").putExtra("mobileInfo", envelope == null ? "" : envelope.toString())));
    }

    /** Records the address the user logged in from (the server reads it off the request). */
    public void getIp(String token) {
        post("yxt/servlet/user/getIp", token, json(), envelope -> { });
    }

    /** Cancels a pending QR-code login. */
    public void cancelLogin(String code, ConflictLiveInter result) {
        post("yxt/servlet/user/nc/cancelLogin", null, json("code", code), envelope -> onMain(() -> {
            if (ok(envelope)) {
                result.succeed();
            } else {
                result.fail(envelope == null ? -1 : envelope.optInt("code", -1));
            }
        }));
    }

    /** Checks the SMS code sent to phone for this device's request id; success gets the server's code (0 = right). */
    public void checkSms(String phone, String code, String requestId, CheckUserWithImgCode result) {
        call(new Request.Builder().url(url("briretix/servlet/json/public/forget/checkSms"))
                .header("briretix-requestid", requestId)
                .post(RequestBody.create(json("phone", phone, "code", code).toString(), JSON)), null, envelope -> onMain(() -> {
            if (envelope == null) {
                result.fail();
            } else {
                result.success(envelope.optInt("code", -1));
            }
        }));
    }

    /** Loads the captcha image at url; onSuccess gets the Bitmap. */
    public void getImageCode(String url, CallBack callBack) {
        getHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callBack.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    if (bitmap != null) {
                        onMain(() -> callBack.onSuccess(bitmap));
                    } else {
                        onMain(() -> callBack.onFail("HTTP " + response.code()));
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- logs

    /** Zips the log folder and uploads it; answers "upload log succ" / "upload log error". */
    public void uploadLog(Activity activity, String token, boolean report) {
        uploadLogs(activity.getApplication(), token, 0, report);
    }

    public void uploadLogS(Application application, String token, int userId) {
        uploadLogs(application, token, userId, false);
    }

    private void uploadLogs(Application application, String token, int userId, boolean report) {
        new Thread(() -> {
            try {
                File logs = application.getExternalFilesDir("logs");
                File zip = new File(application.getCacheDir(), "logs.zip");
                zipFolder(logs, zip);
                upload("yxt/servlet/log/upload", token, json("userId", userId), "file", zip, envelope -> {
                    zip.delete();
                    if (report) {
                        broadcast(ok(envelope) ? "upload log succ" : "upload log error");
                    }
                });
            } catch (IOException e) {
                Log.w(TAG, "uploadLog", e);
                if (report) {
                    broadcast("upload log error");
                }
            }
        }).start();
    }

    public void uploadLiveClassLog(Application application, String path) {
        File file = new File(path);
        if (file.isFile()) {
            upload("yxt/servlet/log/upload", null, json("type", "liveclass"), "file", file, envelope -> { });
        }
    }

    private static void zipFolder(File folder, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            File[] files = folder == null ? null : folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        out.putNextEntry(new ZipEntry(file.getName()));
                        try (InputStream in = new FileInputStream(file)) {
                            copy(in, out);
                        }
                        out.closeEntry();
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    // ---------------------------------------------------------------- homework

    /** Hands in a zipped answer; answers "zy_submit_succ" / "zy_submit_fail" with the envelope in finish_editor. */
    public void submitHomeWork(String token, String zipPath, String params) {
        upload("yxt/servlet/zuoye/tijiao", token, json("params", params), "file", new File(zipPath), submitted());
    }

    /** Hands in an answer already put on OSS: OSSParams locate the upload, strJSON is the page's request. */
    public void submitHomeWork2(String requireUrl, String ossParams, String strJSON, String eurl, String fileId) {
        post(requireUrl, null, json("ossParams", ossParams, "params", strJSON, "eurl", eurl, "fileId", fileId), submitted());
    }

    private Reply submitted() {
        return envelope -> broadcast(new Intent(ok(envelope) ? "zy_submit_succ" : "zy_submit_fail")
                .putExtra("finish_editor", envelope == null ? "" : envelope.toString()));
    }

    /** Uploads a zipped marking to pizhuUrl; answers through {@link #marked()}. */
    public void checkHomeWork(String token, String zipPath, String zyId, int grade, int wrong, int right, String pizhuFileId,
                              String pizhuUrl, int bitStatus, String refFiles, Boolean isZyj, String coverPath, long duration,
                              int time, int score, String comment, boolean enableRevise, boolean revision, List<String> videoIds) {
        JSONObject fields = marking(zyId, grade, wrong, right, pizhuFileId, bitStatus, refFiles, isZyj, coverPath, duration,
                time, score, comment, enableRevise, revision, videoIds);
        upload(pizhuUrl, token, fields, "file", new File(zipPath), marked());
    }

    /** As checkHomeWork, with the marked folder already uploaded to OSS at uploadPath with uploadToken. */
    public void checkHomeWork2(String token, String uploadPath, String zyId, int grade, int wrong, int right, String pizhuFileId,
                               String pizhuUrl, int bitStatus, String refFiles, Boolean isZyj, String coverPath, long duration,
                               int time, int score, String comment, boolean enableRevise, boolean revision, List<String> videoIds,
                               String uploadToken) {
        JSONObject fields = marking(zyId, grade, wrong, right, pizhuFileId, bitStatus, refFiles, isZyj, coverPath, duration,
                time, score, comment, enableRevise, revision, videoIds);
        put(fields, "uploadPath", uploadPath);
        put(fields, "uploadToken", uploadToken);
        post(pizhuUrl, token, fields, marked());
    }

    /** A second marking (after the student revised); label2 is the evaluation of the revision. */
    public void revisionHomeWork(String token, String zipPath, String zyId, int grade, int wrong, int right, String pizhuFileId,
                                 String pizhuUrl, int bitStatus, String refFiles, Boolean isZyj, String coverPath, long duration,
                                 int time, int score, String comment, int label2, boolean enableRevise, boolean revision,
                                 List<String> videoIds) {
        JSONObject fields = marking(zyId, grade, wrong, right, pizhuFileId, bitStatus, refFiles, isZyj, coverPath, duration,
                time, score, comment, enableRevise, revision, videoIds);
        put(fields, "label2", label2);
        upload(pizhuUrl, token, fields, "file", new File(zipPath), marked());
    }

    public void revisionHomeWork2(String token, String uploadPath, String zyId, int grade, int wrong, int right, String pizhuFileId,
                                  String pizhuUrl, int bitStatus, String refFiles, Boolean isZyj, String coverPath, long duration,
                                  int time, int score, String comment, int label2, boolean enableRevise, boolean revision,
                                  List<String> videoIds, String uploadToken) {
        JSONObject fields = marking(zyId, grade, wrong, right, pizhuFileId, bitStatus, refFiles, isZyj, coverPath, duration,
                time, score, comment, enableRevise, revision, videoIds);
        put(fields, "label2", label2);
        put(fields, "uploadPath", uploadPath);
        put(fields, "uploadToken", uploadToken);
        post(pizhuUrl, token, fields, marked());
    }

    private static JSONObject marking(String zyId, int grade, int wrong, int right, String pizhuFileId, int bitStatus,
                                      String refFiles, Boolean isZyj, String coverPath, long duration, int time, int score,
                                      String comment, boolean enableRevise, boolean revision, List<String> videoIds) {
        return json("zyId", zyId, "label", grade, "wrong", wrong, "right", right, "pizhuFileId", pizhuFileId,
                "bitStatus", bitStatus, "refFiles", refFiles, "isZyj", isZyj, "coverPath", coverPath, "duration", duration,
                "time", time, "score", score, "comment", comment, "enableRevise", enableRevise, "revision", revision,
                "videoIds", videoIds == null ? new JSONArray() : new JSONArray(videoIds));
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * "zy_pigai_succ" with pigai = the server's code when it refused (2205: can't be marked now,
     * 2207: already marked), else the envelope; "send_homework_fail" when unreachable.
     */
    private Reply marked() {
        return envelope -> {
            if (envelope == null) {
                broadcast("send_homework_fail");
                return;
            }
            int code = envelope.optInt("code", -1);
            broadcast(new Intent("zy_pigai_succ").putExtra("pigai", code == 0 ? envelope.toString() : String.valueOf(code)));
        };
    }

    /**
     * AI marking of a page image (its path in storage, turned by rotate degrees as shown);
     * "ai_pigai_get_success" with the reply's obj (its answer regions) in data, or "ai_pigai_get_fail".
     */
    public void ai_pigai(String token, String imageOssPath, int rotate) {
        post("yxt/servlet/zuoye/aiPigai", token, json("path", imageOssPath, "rotate", rotate), envelope -> {
            if (ok(envelope)) {
                broadcast(new Intent("ai_pigai_get_success").putExtra("data", envelope.optJSONObject("obj").toString()));
            } else {
                broadcast("ai_pigai_get_fail");
            }
        });
    }

    /** Reports a wrong AI marking; "reflect_success" with the envelope in data, or "reflect_fail". */
    public void sendRefelect(String token, String question, String reason) {
        post("yxt/servlet/zuoye/aiFeedback", token, json("question", question, "reason", reason),
                reply("reflect_success", "reflect_fail", "data"));
    }

    public void punch_clock_request(String token, String ticket, File file, String time) {
        upload("yxt/servlet/punchClock/submit", token, json("ticket", ticket, "time", time), "file", file, envelope ->
                broadcast(new Intent(ok(envelope) ? "punch_clock_request_success" : "punch_clock_request_fail")
                        .putExtra("punch_clock_request", envelope == null ? "" : envelope.toString())));
    }

    /** The address of the test page for this user; "get test addr" with the TestAddr in data. */
    public void getTestAddr(String token, int externalUserId) {
        post("yxt/servlet/test/getTestAddr", token, json("externalUserId", externalUserId), envelope -> {
            if (ok(envelope)) {
                broadcast(new Intent("get test addr").putExtra("data", (Serializable) gson.fromJson(envelope.toString(), TestAddr.class)));
            } else {
                broadcast("get test addr fail");
            }
        });
    }

    // ---------------------------------------------------------------- video uploads

    /** Polyv upload credentials for category cataId; "get_token_success" with token, sign, state. */
    public void getPolyvSign(String token, long cataId, String json) {
        post("yxt/servlet/polyv/getSign", token, json("cataId", cataId, "config", json), envelope -> {
            JSONObject obj = ok(envelope) ? envelope.optJSONObject("obj") : null;
            if (obj != null) {
                broadcast(new Intent("get_token_success").putExtra("token", obj.optString("writetoken"))
                        .putExtra("sign", obj.optString("sign")).putExtra("state", obj.optString("state")));
            } else {
                broadcast("send_homework_fail");
            }
        });
    }

    /** Uploads a video with the Polyv credentials; "send_video_success" with the envelope (obj = the file record). */
    public void sendVideoToPolyv(String token, String writeToken, String json, File file, String sign) {
        upload("yxt/servlet/polyv/upload", token, json("writetoken", writeToken, "JSONRPC", json, "sign", sign),
                "Filedata", file, videoSaved());
    }

    /** An Aliyun VOD upload address; "get_ali_success" with uploadAddress, uploadAuth, videoId. */
    public void getAliYunMessage(String token, String title, String fileName) {
        post("yxt/servlet/vod/createUploadVideo", token, json("title", title, "fileName", fileName), envelope -> {
            JSONObject obj = ok(envelope) ? envelope.optJSONObject("obj") : null;
            if (obj != null) {
                broadcast(new Intent("get_ali_success").putExtra("uploadAddress", obj.optString("uploadAddress"))
                        .putExtra("uploadAuth", obj.optString("uploadAuth")).putExtra("videoId", obj.optString("videoId")));
            } else {
                broadcast("send_homework_fail");
            }
        });
    }

    /** Records an uploaded VOD video as a file; "send_video_success" like sendVideoToPolyv. */
    public void saveAli(String token, String fileName, String videoId, int type) {
        post("yxt/servlet/vod/saveVideo", token, json("fileName", fileName, "videoId", videoId, "type", type), videoSaved());
    }

    private Reply videoSaved() {
        return envelope -> {
            if (ok(envelope)) {
                broadcast(new Intent("send_video_success").putExtra("sendSuccess", envelope.toString()));
            } else {
                broadcast("send_homework_fail");
            }
        };
    }

    // ---------------------------------------------------------------- mini lessons and books

    /** Files a recorded mini lesson in a group; "get_qa_success" / "get_qa_error". */
    public void uploadMini(String token, String groupId, int duration, String topic, String fileName, String coverName,
                           boolean isPublic, String desc) {
        post("yxt/servlet/bigDir/uploadUpime", token, json("groupId", groupId, "duration", duration, "topic", topic,
                "fileName", fileName, "coverName", coverName, "isPublic", isPublic, "desc", desc), envelope ->
                broadcast(ok(envelope) ? "get_qa_success" : "get_qa_error"));
    }

    /**
     * Files a mini lesson uploaded to OSS for a homework; "assign_newzy_upime" when assigning it,
     * else "upload_newzy_upime", with the envelope in zyUpime.
     */
    public void uploadZyUpimeOSS(String token, int duration, long size, String fileName, long lessonId, boolean isPublic,
                                 String uploadPath, String desc, boolean isAssignUpime, String uploadToken) {
        post("yxt/servlet/bigDir/uploadZyUpime", token, json("duration", duration, "size", size, "fileName", fileName,
                "lessonId", lessonId, "isPublic", isPublic, "uploadPath", uploadPath, "desc", desc, "uploadToken", uploadToken),
                envelope -> broadcast(new Intent(isAssignUpime ? "assign_newzy_upime" : "upload_newzy_upime")
                        .putExtra("zyUpime", envelope == null ? "" : envelope.toString())));
    }

    /** Links the videos a mini book refers to with its group. */
    public void relativeVideoFile(String groupId, int type, List<String> refFiles, RelativeVideoFileResult result) {
        post("yxt/servlet/bigDir/relativeFile", null, json("groupId", groupId, "type", type, "refFiles", new JSONArray(refFiles)),
                envelope -> onMain(() -> {
                    if (ok(envelope)) {
                        result.succeed();
                    } else {
                        result.fail();
                    }
                }));
    }

    /** A mini book's info (JSON with name, approveDetail...) and its plan, read from url. */
    public void getMiniBookInfo(String groupId, String url, GetFileInfoResult result) {
        post("yxt/servlet/bigDir/getMiniBookInfo", null, json("groupId", groupId, "url", url), envelope -> onMain(() -> {
            JSONObject obj = ok(envelope) ? envelope.optJSONObject("obj") : null;
            if (obj == null) {
                result.fail();
            } else {
                result.miniBoookInfo(obj.optString("info"), obj.optString("planContent"));
            }
        }));
    }

    /**
     * Answers a question thread with a collected file; "finish_quote" closes the quote screen,
     * "qa_quote_success" reloads the Q&A list.
     */
    public void replyQuoteFile(String token, int threadId, String fileId) {
        post("yxt/servlet/qa/replyThread", token, json("threadId", threadId, "fileId", fileId), envelope -> {
            if (ok(envelope)) {
                broadcast("finish_quote");
                broadcast("qa_quote_success");
            }
        });
    }

    /** Converts a Word document to PDF on the server and saves it at pdfPath. */
    public void uploadWord(String path, String pdfPath, GetPDFResult result) {
        File file = new File(path);
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, BINARY)).build();
        getHttpClient().newCall(new Request.Builder().url(url("yxt/servlet/file/wordToPdf")).post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(result::fail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body(); OutputStream out = new FileOutputStream(pdfPath)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    copy(body.byteStream(), out);
                    out.close();
                    onMain(() -> result.succeed(pdfPath));
                } catch (IOException e) {
                    onMain(result::fail);
                }
            }
        });
    }

    // ---------------------------------------------------------------- recent browse and collections
    // ---------------------------------------------------------------- account (phone binding)

    /** Whether phone may be bound (flag 0 teacher, 1 student); success gets the server's code (0 = free, 110002 = bound). */
    public void checkMobile(String phone, int flag, CheckUserWithImgCode result) {
        post("yxt/servlet/user/checkMobile", null, json("mobile", phone, "flag", flag), envelope -> onMain(() -> {
            if (envelope == null) {
                result.fail();
            } else {
                result.success(envelope.optInt("code", -1));
            }
        }));
    }
    // ---------------------------------------------------------------- shop

    /** The user's coupons of a type (1 usable, 2 expired); "get_mycoupons" with the envelope ("{}" when unreachable). */
    public void getMyCoupons(String token, int type) {
        post("briretix_mall/coupon/getMyCoupons", token, json("type", type), envelope ->
                broadcast(new Intent("get_mycoupons").putExtra("get_mycoupons", envelope == null ? "{}" : envelope.toString())));
    }

    /** Sends an SMS code to phone after an image code (smsCode) of the given type; the raw reply goes to callback. */
    public void getRandomCode(String token, String phone, String smsCode, String type, Callback callback) {
        raw("yxt/servlet/user/sendBindSms", token, json("mobile", phone, "code", smsCode, "type", type), callback);
    }

    /** Binds phone to the logged-in user with the SMS code sent to it; the raw reply goes to callback. */
    public void bindPhone(String token, String phone, String smsCode, Callback callback) {
        raw("yxt/servlet/user/bindMobile", token, json("mobile", phone, "code", smsCode), callback);
    }

    private void raw(String path, String token, JSONObject body, Callback callback) {
        Request.Builder request = new Request.Builder().url(url(path)).post(RequestBody.create(body.toString(), JSON));
        if (token != null) {
            request.header("access-token", token);
        }
        getHttpClient().newCall(request.build()).enqueue(callback);
    }

    // ---------------------------------------------------------------- class management

    /** Creates a class: "group add" with the envelope (obj.groupCode) under data and the name under className. */
    public void addGroup(String token, String name, String remarks, String begin, String end, int questionPerDay, int questionTotal) {
        post("gt/servlet/oldgroup/addGroup", token, json("name", name, "remarks", remarks, "beginTime", begin, "endTime", end,
                "questionPerDay", questionPerDay, "questionTotal", questionTotal), envelope -> {
            if (envelope != null) {
                broadcast(new Intent("group add").putExtra("data", envelope.toString()).putExtra("className", name));
            } else {
                broadcast("group add fail");
            }
        });
    }

    /** Changes two settings of a class (name and remarks, term dates, Q&A quota): "group update". */
    public void setGroup(String token, int groupId, String key1, Object value1, String key2, Object value2) {
        post("gt/servlet/oldgroup/updateGroup", token, json("groupId", groupId, key1, value1, key2, value2), envelope ->
                broadcast(ok(envelope) ? "group update" : "group update fail"));
    }

    /** Deletes a class: "group del" with the reply's code (HttpResp) under data. */
    public void delGroup(String token, int groupId) {
        post("gt/servlet/oldgroup/delGroup", token, json("groupId", groupId), envelope -> {
            if (envelope != null) {
                broadcast(new Intent("group del").putExtra("data", new HttpResp(envelope.optInt("code", -1), null)));
            } else {
                broadcast("group del fail");
            }
        });
    }

    public void removeStudnet(String token, int groupId, int studentId) {
        post("gt/servlet/oldgroup/removeStudent", token, json("groupId", groupId, "studentId", studentId), envelope ->
                broadcast(ok(envelope) ? "remove student" : "remove student fail"));
    }

    /** The classes of a teacher: "get_group_by_teacher" with the envelope under groupByTeacher. */
    public void getMyGroupsById(String token, int teacherId) {
        post("gt/servlet/oldgroup/getMyGroups", token, json("teacherId", teacherId), reply("get_group_by_teacher", "get_group_by_teacher_fail", "groupByTeacher"));
    }

    /** A student's report of the week starting at weekStart (ms). */
    public void getStudentWeekReport(String token, long weekStart, int studentId) {
        post("yxt/servlet/report/getStudentWeekReport", token, json("weekStart", weekStart, "studentId", studentId),
                reply("get_weekpaper", "get_weekpaper_error", "weekPaper"));
    }

    public void getUserInfo(String token, int userId, String role) {
        post("yxt/servlet/user/getUserInfo", token, json("userId", userId, "role", role), reply("get_user_info", "get_user_info_fail", "get_user_info"));
    }

    public void getGradeNameById(String token, int grade) {
        post("yxt/servlet/grade/getGradeName", token, json("grade", grade), reply("action_get_gradename", "action_get_gradename_fail", "action_get_gradename"));
    }

    /** Saves the teacher's remark on a student; nothing listens for the outcome. */
    public void setStudentBz(String token, int studentId, String bz) {
        post("gt/servlet/oldgroup/setStudentBz", token, json("studentId", studentId, "bz", bz), envelope -> {
        });
    }

    /** Sends a message of the given type to the classes in groupIds: "send_msg" with the envelope. */
    public void sendMessage(String token, int type, JSONArray groupIds, String content, String senderName) {
        post("yxt/servlet/msg/sendMessage", token, json("type", type, "groupIds", groupIds, "content", content, "name", senderName),
                reply("send_msg", "send_msg_fail", "send_msg"));
    }

    /** Calls back on the main thread: onSuccess with the envelope's obj, else onFail with its message. */
    private Reply callback(CallBack callBack) {
        return envelope -> onMain(() -> {
            if (ok(envelope)) {
                callBack.onSuccess(envelope.opt("obj"));
            } else {
                callBack.onFail(envelope == null ? "" : envelope.optString("msg"));
            }
        });
    }

    public void askQuestion(String token, int groupId, String topic, CallBack callBack) {
        post("yxt/servlet/qa/ask", token, json("groupId", groupId, "topic", topic), callback(callBack));
    }

    public void joinGroup(String token, String code, CallBack callBack) {
        post("gt/servlet/oldgroup/joinGroup", token, json("code", code), callback(callBack));
    }

    public interface TestRecall {
        void succeed();

        void fail();
    }

    public interface StudentInGroupWhenGroupIsValidCallback {
        void inGroupOrGroupExits(boolean isInGroup, boolean groupValid);
    }

    /** The newest questions of the teacher's classes, oldest first; nothing here fills it yet. */
    public final List<com.briretix.student.lib.model.QAListEntity> dataNewQ = new java.util.ArrayList<>();

    private Reply recall(TestRecall callback) {
        return envelope -> onMain(() -> {
            if (ok(envelope)) {
                callback.succeed();
            } else {
                callback.fail();
            }
        });
    }

    /** Deletes a quiz (record examId); isRecall when it was recalled before. */
    public void deleteTest(String examId, boolean isRecall, TestRecall callback) {
        post("question/exam/yxt/delete", AppLike.getAppLike().getToken(), json("id", examId, "isRecall", isRecall), recall(callback));
    }

    /** Recalls a published quiz: it goes back to the unpublished list. */
    public void revokeTest(String examId, TestRecall callback) {
        post("question/exam/yxt/revoke", AppLike.getAppLike().getToken(), json("id", examId), recall(callback));
    }

    /** Whether the student is still in the class and the class is in its term. */
    public void isStudentInGroupWhenGroupIsValid(String token, int studentId, int groupId, StudentInGroupWhenGroupIsValidCallback callback) {
        post("gt/servlet/oldgroup/isStudentInValidGroup", token, json("studentId", studentId, "groupId", groupId), envelope -> onMain(() -> {
            JSONObject obj = ok(envelope) ? envelope.optJSONObject("obj") : null;
            callback.inGroupOrGroupExits(obj != null && obj.optBoolean("inGroup"), obj != null && obj.optBoolean("groupValid"));
        }));
    }

    // ---------------------------------------------------------------- month schedule

    /** The live classes' details ("get_liveinfo" with the envelope under "get_liveinfo"). */
    public void getLiveInfo(String token, java.util.List<Integer> ids) {
        post("gt/servlet/liveClass/liveInfo", token, json("ids", new org.json.JSONArray(ids)),
                reply("get_liveinfo", "get_liveinfo_fail", "get_liveinfo"));
    }

    /** The teachers' names ("get_teacher_name" with the envelope under "getTeacherName"). */
    public void getTeacherName(String token, org.json.JSONArray userIds) {
        post("yxt/servlet/user/nc/getTeacherInfo", token, json("userId", userIds),
                reply("get_teacher_name", "get_teacher_name_fail", "getTeacherName"));
    }
    // ---------------------------------------------------------------- recent browse and collections

    /** A page of the user's recently opened files: "recent_browse_success" (envelope under data) / "_failed". */
    public void getRecentBrowse(String token, int pageSize, int page) {
        post("yxt/servlet/browse/getRecentBrowse", token, json("pageSize", pageSize, "page", page),
                reply("recent_browse_success", "recent_browse_failed", "data"));
    }

    /** The study centre's form of getRecentBrowse: "sc_recent_browse_success" / "_failed". */
    public void getRecentBrowse2(String token, int pageSize, int page) {
        post("yxt/servlet/browse/getRecentBrowse", token, json("pageSize", pageSize, "page", page),
                reply("sc_recent_browse_success", "sc_recent_browse_failed", "data"));
    }

    /** Records that the user opened a file (it moves to the top of the recent list). */
    public void addBrowse(String fileId, int sourceWay, String externalMeetingId, String token, String externalDirId,
                          String externalXfgId, int expireTime) {
        post("yxt/servlet/browse/addBrowse", token, json("fileId", fileId, "sourceWay", sourceWay,
                "externalMeetingId", externalMeetingId, "externalDirId", externalDirId, "externalXfgId", externalXfgId,
                "expireTime", expireTime), envelope -> {
        });
    }

    /** A page of the user's collection: "sc_get_my_collection_success22" (envelope under data) / "sc_get_my_collection_failed". */
    public void getMyCollection2(String token, int pageSize, int page) {
        post("yxt/servlet/collection/getMyCollection", token, json("pageSize", pageSize, "page", page),
                reply("sc_get_my_collection_success22", "sc_get_my_collection_failed", "data"));
    }

    /** Removes one collection entry by its id: "sc_cancel_collection_success" / "_failed". */
    public void cancelCollection2(String token, String id) {
        post("yxt/servlet/collection/cancel", token, json("id", id),
                reply("sc_cancel_collection_success", "sc_cancel_collection_failed", "data"));
    }

    /** The files' details, in the order of fileIds: "get_my_collection_detail_success" (array under detail) / "_failed". */
    public void hasCollectionDetail(String token, JSONArray fileIds) {
        filesDetail(token, fileIds, "get_my_collection_detail_success", "get_my_collection_detail_failed");
    }

    /** The study centre's form of hasCollectionDetail: "sc_get_my_collection_detail_success" / "_failed". */
    public void hasCollectionDetail2(String token, JSONArray fileIds) {
        filesDetail(token, fileIds, "sc_get_my_collection_detail_success", "sc_get_my_collection_detail_failed");
    }

    private void filesDetail(String token, JSONArray fileIds, String success, String fail) {
        post("yxt/servlet/collection/getFilesDetail", token, json("fileIds", fileIds), envelope -> {
            JSONArray detail = ok(envelope) ? envelope.optJSONArray("obj") : null;
            if (detail == null) {
                broadcast(fail);
            } else {
                broadcast(new Intent(success).putExtra("detail", detail.toString()));
            }
        });
    }
}
