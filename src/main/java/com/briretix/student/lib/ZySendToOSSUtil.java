/*
 * Obtains an upload token for a homework or question image and hands the upload to the Flutter
 * side. initParam inspects the request text and chooses a teacher, student, existing-file or plain
 * question token request. Each request method fetches the token on an IO thread. Then, on the main
 * thread, it stamps the response with the local file path and subName, converts it to a map and
 * passes it to InnerModule.funProxy. The code in the returned map decides whether the caller's
 * SendSucceed gets succeed(uploadPath, uploadToken) or fail().
 */
package com.briretix.student.lib;

import android.text.TextUtils;

import cn.briretix.bridge.InnerModule;

import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.StudentHomeworkUploadTokenReq;
import com.briretix.student.lib.api.request.TeacherHomeworkUploadTokenReq;
import com.briretix.student.lib.api.request.UploadTokenByLocationPathReq;
import com.briretix.student.lib.api.request.UploadTokenReq;

import io.flutter.embedding.android.FlutterHelper;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * des:作业提交
 */
public class ZySendToOSSUtil {
    // 老师布置作业
    public static final String TEACHER_SUBMIT_MODIFY_ZY_URL = "yxt/servlet/zuoye/buzhi";
    //    老师制作标准答案
    public static final String TEACHER_MAKE_MODIFY_ANSWER = "yxt/servlet/zuoye/luzhianswer";
    //    学生提交作业
    public static final String STUDENT_SUBMIT_MODITY_ZY = "yxt/servlet/zuoye/tijiao";
    //    老师批改图片上传
    public static final String TEACHER_PIGAI_ZY = "yxt/servlet/zuoye/pigai";
    //     老师追加批改图片
    public static final String TEACHER_PIGAI_ZHUIJIA_ADD = "yxt/servlet/zuoye/pigaiAdd";
    //      老师再批改
    public static final String TEACHER_ZY_ZAIPIGAI = "yxt/servlet/zuoye/zaipigai";
    //     老师再批改追加批改图片
    public static final String TEACHER_ZY_ZAIPIGAI_ADD = "yxt/servlet/zuoye/zaipigaiAdd";
    //    订正图片
    public static final String STUDENT_ZY_DINGZHENG = "yxt/servlet/zuoye/dingzheng";
    //    试题批改上传
    public static final String STUDENT_ANSWER_TEST = "yxt/servlet/questions/reviewCorrect";
    /**
     * Written into subName of every token response before it is forwarded through funProxy, in all
     * four token-request methods.
     */
    public static final int UPLOADIMG = 3;
    /**
     * 日志
     */
    public static Logger logger = Logger.getLogger(ZySendToOSSUtil.class);


    /**
     * Completion callback for the caller. succeed receives the token response's
     * stsToken.uploadPath and uploadToken once the forwarded upload reports code 0. fail is called
     * for a token request error, a non-zero code or an unusable forwarded result.
     */
    public interface SendSucceed {
        public void succeed(String path, String token);

        public void fail();
    }

    /**
     * url is JSON array text, not a plain address: the route is picked by a substring test on the
     * whole text, and element 2 of the parsed array carries the ids. Example: text containing
     * yxt/servlet/zuoye/tijiao whose element 2 is {"fileId":"f1","zuoyesId":"z1"} takes the
     * student submit branch with optType 0. Text that matches no route does nothing.
     */
    public static void initParam(String url, String locationPath, SendSucceed succeed) {

        // Null or empty text returns at once; neither succeed nor fail is called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        logger.debug("作业上传传参 " + url + "\n" + locationPath);
        // Branches are tried in order and the first substring match wins, so text holding two of
        // these paths goes to the earlier branch. pigai and pigaiAdd share one branch, and
        // zaipigai and zaipigaiAdd share another.
        if (url.contains(TEACHER_SUBMIT_MODIFY_ZY_URL)) {
            try {
                // Element 2 may be a nested object or a string containing JSON; toString turns
                // either into text that JSONObject parses again. An array with fewer than three
                // elements, or invalid JSON, throws and lands in the catch below.
                JSONArray array = new JSONArray(url);
                JSONObject object = new JSONObject(array.get(2).toString());
                String zuoyesId = null;
                String fileId = null;
                boolean justFileId = false;
                // The ids are sent only when both zuoyeId and fileId are present. Otherwise
                // justFileId becomes true and the request goes out with optType 1 and no ids.
                // Example: {"zuoyeId":"z1","fileId":"f1"} gives optType 0, contentType 1, and the
                // ids z1 and f1.
                if (object.has("zuoyeId") && object.has("fileId")) {
                    zuoyesId = object.optString("zuoyeId");
                    fileId = object.getString("fileId");
                } else {
                    justFileId = true;
                }
                TeacherHomeworkUploadTokenReq req = getTeacherReq(justFileId ? 1 : 0, 1,
                        zuoyesId, fileId);
                teacherGetUploadToken(req, locationPath, succeed);
            } catch (Exception e) {
            }
        } else if (url.contains(TEACHER_MAKE_MODIFY_ANSWER)) {
            try {
                JSONArray array = new JSONArray(url);
                JSONObject object = new JSONObject(array.get(2).toString());
                // This route reads the key zuoyeId, while the grading, correction and student
                // routes read zuoyesId. optString gives an empty string for a missing key, and
                // getTeacherReq then leaves that field unset.
                String zuoyesId = object.optString("zuoyeId");
                String fileId = object.optString("fileId");
                boolean justFileId = false;
                // Here a non-empty fileId selects optType 0 and a missing one selects optType 1,
                // always with contentType 2. Example: {"zuoyeId":"z1"} gives optType 1, zuoyeId z1
                // and no fileId.
                if (!TextUtils.isEmpty(fileId)) {
                    justFileId = true;
                }
                TeacherHomeworkUploadTokenReq req = getTeacherReq(justFileId ? 0 : 1, 2,
                        zuoyesId, fileId);
                teacherGetUploadToken(req, locationPath, succeed);
            } catch (Exception e) {
            }
        } else if (url.contains(STUDENT_SUBMIT_MODITY_ZY)) {
            try {
                JSONArray array = new JSONArray(url);
                JSONObject object = new JSONObject(array.get(2).toString());
                String zuoyesId = null;
                String fileId = null;
                boolean justFileId = false;
                // The ids are read only when fileId is present, which gives optType 0 with both
                // ids. Without fileId, optType is 1 and no ids are sent, even if zuoyesId exists.
                if (object.has("fileId")) {
                    zuoyesId = object.optString("zuoyesId");
                    fileId = object.optString("fileId");
                    justFileId = true;
                }
                StudentHomeworkUploadTokenReq req = getStudentReq(justFileId ? 0 : 1, zuoyesId, fileId);
                studentGetUploadToken(req, locationPath, succeed);
            } catch (Exception e) {
            }
        } else if (url.contains(TEACHER_PIGAI_ZY) || url.contains(TEACHER_PIGAI_ZHUIJIA_ADD)) {
            try {
                JSONArray array = new JSONArray(url);
                JSONObject object = new JSONObject(array.get(2).toString());
                // Grading and added-grading uploads always use optType 0 and contentType 0; an
                // empty id from a missing key stays unset in the request.
                String zuoyesId = object.optString("zuoyesId");
                String fileId = object.optString("fileId");
                TeacherHomeworkUploadTokenReq req = getTeacherReq(0, 0,
                        zuoyesId, fileId);
                teacherGetUploadToken(req, locationPath, succeed);
            } catch (Exception e) {
            }
        } else if (url.contains(STUDENT_ZY_DINGZHENG)) {
            try {
                JSONArray array = new JSONArray(url);
                JSONObject object = new JSONObject(array.get(2).toString());
                String zuoyesId = object.optString("zuoyesId");
                String fileId = object.optString("fileId");
                boolean justFileId = false;
                // Correction uploads pick optType 0 when fileId is non-empty and 1 otherwise;
                // zuoyesId is passed either way and is dropped only if it is empty.
                if (!TextUtils.isEmpty(fileId)) {
                    justFileId = true;
                }
                StudentHomeworkUploadTokenReq req = getStudentReq(justFileId ? 0 : 1, zuoyesId, fileId);
                studentGetUploadToken(req, locationPath, succeed);
            } catch (Exception e) {

            }
        } else if (url.contains(TEACHER_ZY_ZAIPIGAI_ADD) || url.contains(TEACHER_ZY_ZAIPIGAI)) {
            try {
                JSONArray array = new JSONArray(url);
                JSONObject object = new JSONObject(array.get(2).toString());
                // Regrading routes build the same request as the grading branch: optType 0 and
                // contentType 0 with whatever ids are present.
                String zuoyesId = object.optString("zuoyesId");
                String fileId = object.optString("fileId");
                TeacherHomeworkUploadTokenReq req = getTeacherReq(0, 0,
                        zuoyesId, fileId);
                teacherGetUploadToken(req, locationPath, succeed);
            } catch (Exception e) {
            }
        } else if (url.contains(STUDENT_ANSWER_TEST)) {
            try {
                JSONArray array = new JSONArray(url);
                JSONObject object = new JSONObject(array.get(2).toString());
                // When fileId is present, modifyTest asks for a token tied to that file. Otherwise
                // a generic token is requested under the fixed id question.
                if (object.has("fileId")) {
                    String fileId = object.getString("fileId");
                    modifyTest(fileId, locationPath, succeed);
                } else {
                    sendToOSS("question", locationPath, succeed);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the teacher token request. A null optType or contentType, or a null or empty id,
     * leaves that field at the request object's initial value instead of overwriting it.
     * pizhuProcess and the teacher branches of initParam all build their requests here.
     */
    public static TeacherHomeworkUploadTokenReq getTeacherReq(Integer optType,
                                                              Integer contentType,
                                                              String zuoyesId,
                                                              String fileId) {
        TeacherHomeworkUploadTokenReq req = new TeacherHomeworkUploadTokenReq();
        if (optType != null)
            req.optType = optType;
        if (contentType != null)
            req.contentType = contentType;
        if (!TextUtils.isEmpty(zuoyesId))
            req.zuoyeId = zuoyesId;
        if (!TextUtils.isEmpty(fileId))
            req.fileId = fileId;
        return req;
    }

    /**
     * 老师端作业上传
     */
    public static void teacherGetUploadToken(TeacherHomeworkUploadTokenReq req,
                                             String locationPath,
                                             SendSucceed sendSucceed) {
        // Fetches a teacher token on an IO thread and handles the reply on the main thread, so
        // funProxy is entered from the main thread. A non-zero response code or a failed request
        // calls fail without reaching funProxy.
        RetrofitHelper.getService().getTeacherHomeworkUploadToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        // Both fields are set before conversion, so the map handed across carries
                        // the local file path and subName 3 alongside the token fields.
                        resp.locationPath = locationPath;
                        resp.subName = UPLOADIMG;
                        Map<String, Object> args = FlutterHelper.objToMap(resp);
                        // funProxy reports back through a MethodChannel.Result; each of its three
                        // outcomes ends in either succeed or fail on the caller's callback.
                        InnerModule.Companion.getInstance().funProxy(args,
                                new MethodChannel.Result() {
                                    @Override
                                    public void success(Object result) {
                                        logger.debug("上传作业suc " + result);
                                        try {
                                            // The result must be a HashMap with a code key. Any
                                            // other type throws ClassCastException, which the
                                            // catch turns into fail.
                                            HashMap value = (HashMap) result;
                                            if (value.keySet().contains("code")) {
                                                // code is compared through its text, so an Integer 0
                                                // or the string "0" both succeed. "0.0" throws
                                                // NumberFormatException and ends in fail, and a code
                                                // of 2 is logged and fails.
                                                if (Integer.parseInt(value.get("code").toString()) == 0) {
                                                    ZySendToOSSUtil.SendSucceed send =
                                                            sendSucceed;
                                                    // The path and token come from the token response,
                                                    // not from the forwarded result; the result is
                                                    // otherwise only logged.
                                                    send.succeed(resp.stsToken.uploadPath, resp.uploadToken);
                                                } else {
                                                    logger.debug("上传作业无数据");
                                                    sendSucceed.fail();
                                                }
                                            } else {
                                                logger.debug("上传作业失败");
                                                sendSucceed.fail();
                                            }
                                        } catch (Exception e) {
                                            logger.debug("上传作业失败" + e.toString());
                                            sendSucceed.fail();
                                        }
                                    }

                                    @Override
                                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                                        // Errors from the Flutter side are logged and reach the
                                        // caller as a plain fail that carries no error code.
                                        logger.debug("上传作业失败 " + errorCode + " " + errorMessage);
                                        sendSucceed.fail();
                                    }

                                    @Override
                                    public void notImplemented() {
                                        logger.debug("上传作业方法未调用");
                                        sendSucceed.fail();
                                    }
                                }
                        );
                    } else {
                        // A non-zero token response code fails before any upload is handed over.
                        logger.debug("上传作业失败  " + resp.getCode());
                        sendSucceed.fail();
                    }
                }, e -> {
                    // Failures of the token request end here. So do exceptions thrown while
                    // handling the reply before funProxy returns, such as one from objToMap, and
                    // both become fail.
                    logger.debug("获取token信息失败 " + e.toString());
                    sendSucceed.fail();
                });
    }

    /**
     * 学生端作业上传请求参数
     */
    private static StudentHomeworkUploadTokenReq getStudentReq(Integer optType, String zuoyesId,
                                                               String fileId) {
        // Student counterpart of getTeacherReq, with no contentType; the id field is zuoyesId
        // here, against zuoyeId in the teacher request. A null or empty value leaves its field at
        // the initial value.
        StudentHomeworkUploadTokenReq req = new StudentHomeworkUploadTokenReq();
        if (optType != null)
            req.optType = optType;
        if (!TextUtils.isEmpty(zuoyesId))
            req.zuoyesId = zuoyesId;
        if (!TextUtils.isEmpty(fileId))
            req.fileId = fileId;
        return req;
    }

    public static void studentGetUploadToken(StudentHomeworkUploadTokenReq req,
                                             String locationPath,
                                             SendSucceed sendSucceed) {
        // Follows the teacherGetUploadToken flow against the student token endpoint. The token is
        // fetched on the IO thread and forwarded through funProxy on the main thread. succeed is
        // called only when both the token response and the forwarded result report code 0.
        RetrofitHelper.getService().getStudentHomeworkUploadToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        resp.locationPath = locationPath;
                        resp.subName = UPLOADIMG;
                        Map<String, Object> args = FlutterHelper.objToMap(resp);
                        InnerModule.Companion.getInstance().funProxy(args,
                                new MethodChannel.Result() {
                                    @Override
                                    public void success(Object result) {
                                        logger.debug("上传作业suc " + result);
                                        try {
                                            HashMap value = (HashMap) result;
                                            if (value.keySet().contains("code")) {
                                                if (Integer.parseInt(value.get("code").toString()) == 0) {
                                                    ZySendToOSSUtil.SendSucceed send =
                                                            sendSucceed;
                                                    send.succeed(resp.stsToken.uploadPath, resp.uploadToken);
                                                } else {
                                                    logger.debug("上传作业无数据");
                                                    sendSucceed.fail();
                                                }
                                            } else {
                                                logger.debug("上传作业失败");
                                                sendSucceed.fail();
                                            }
                                        } catch (Exception e) {
                                            logger.debug("上传作业失败" + e.toString());
                                            sendSucceed.fail();
                                        }
                                    }

                                    @Override
                                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                                        logger.debug("上传作业失败 " + errorCode + " " + errorMessage);
                                        sendSucceed.fail();
                                    }

                                    @Override
                                    public void notImplemented() {
                                        logger.debug("上传作业方法未调用");
                                        sendSucceed.fail();
                                    }
                                }
                        );
                    } else {
                        logger.debug("上传作业失败  " + resp.getCode());
                        sendSucceed.fail();
                    }
                }, e -> {
                    logger.debug("获取token信息失败 " + e.toString());
                    sendSucceed.fail();
                });
    }


    public static void pizhuProcess(String locationPath,
                                    String absolutePath,
                                    String zuoyeID,
                                    int plan, int min, int longOrShort,
                                    String papperId,
                                    String brushIndex,
                                    int maxCount,
                                    String activationStatus,
                                    Boolean isEnglish, String liveUrl,
                                    long minimumPreviewDuration,
                                    int spriteScale, int ossType,
                                    String platform,
                                    boolean heightBroadband,
                                    boolean animationInterruption,
                                    List<String> path,
                                    SendSucceed sendSucceed) {
        // Requests a teacher token with optType 0 and contentType 0, using zuoyeID as the homework
        // id and papperId as the file id. This is the same shape as the grading branch of
        // initParam.
        teacherGetUploadToken(getTeacherReq(0, 0,
                zuoyeID, papperId), locationPath, sendSucceed);
    }

    private static void sendToOSS(String url, String locationPath,
                                  ZySendToOSSUtil.SendSucceed sendSucceed) {
        // Generic token request keyed only by id; initParam passes the fixed value question. The
        // reply is handled like the homework flows, except that a missing code key or a non-zero
        // response code fails without a log line.
        UploadTokenReq req = new UploadTokenReq();
        req.id = url;
        RetrofitHelper.getService().getUploadToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        resp.locationPath = locationPath;
                        resp.subName = UPLOADIMG;
                        Map<String, Object> args = FlutterHelper.objToMap(resp);
                        InnerModule.Companion.getInstance().funProxy(args,
                                new MethodChannel.Result() {
                                    @Override
                                    public void success(Object result) {
                                        logger.debug("upime上传 " + result);
                                        try {
                                            HashMap value = (HashMap) result;
                                            if (value.keySet().contains("code")) {
                                                if (Integer.parseInt(value.get("code").toString()) == 0) {
                                                    ZySendToOSSUtil.SendSucceed send =
                                                            sendSucceed;
                                                    send.succeed(resp.stsToken.uploadPath, resp.uploadToken);
                                                } else {
                                                    logger.debug("upime上传无数据");
                                                    sendSucceed.fail();
                                                }
                                            } else {
                                                sendSucceed.fail();
                                            }
                                        } catch (Exception e) {
                                            logger.debug("upime上传失败" + e.toString());
                                            sendSucceed.fail();
                                        }
                                    }

                                    @Override
                                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                                        logger.debug("upime上传失败 " + errorCode + " " + errorMessage);
                                        sendSucceed.fail();
                                    }

                                    @Override
                                    public void notImplemented() {
                                        logger.debug("upime上传方法未调用");
                                        sendSucceed.fail();
                                    }
                                }
                        );
                    } else {
                        sendSucceed.fail();
                    }
                }, e -> {
                    logger.debug("获取信息失败" + e.toString());
                    sendSucceed.fail();
                });
    }


    private static void modifyTest(String provideUrl, String locationPath,
                                   ZySendToOSSUtil.SendSucceed sendSucceed) {
        // Requests a token for an existing file: the fileId read in initParam is sent as the
        // request's fileId. The reply goes through the same funProxy handoff and code checks as
        // sendToOSS.
        UploadTokenByLocationPathReq req = new UploadTokenByLocationPathReq();
        req.fileId = provideUrl;
        RetrofitHelper.getService().getUploadTokenByLocationPath(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        resp.locationPath = locationPath;
                        resp.subName = UPLOADIMG;
                        Map<String, Object> args = FlutterHelper.objToMap(resp);
                        InnerModule.Companion.getInstance().funProxy(args,
                                new MethodChannel.Result() {
                                    @Override
                                    public void success(Object result) {
                                        logger.debug("modifyTest " + result);
                                        try {
                                            HashMap value = (HashMap) result;
                                            if (value.keySet().contains("code")) {
                                                if (Integer.parseInt(value.get("code").toString()) == 0) {
                                                    ZySendToOSSUtil.SendSucceed send =
                                                            sendSucceed;
                                                    send.succeed(resp.stsToken.uploadPath, resp.uploadToken);
                                                } else {
                                                    logger.debug("modifyTest上传无数据");
                                                    sendSucceed.fail();
                                                }
                                            } else {
                                                sendSucceed.fail();
                                            }
                                        } catch (Exception e) {
                                            logger.debug("modifyTest上传失败" + e.toString());
                                            sendSucceed.fail();
                                        }
                                    }

                                    @Override
                                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                                        logger.debug("modifyTest上传失败 " + errorCode + " " + errorMessage);
                                        sendSucceed.fail();
                                    }

                                    @Override
                                    public void notImplemented() {
                                        logger.debug("modifyTest上传方法未调用");
                                        sendSucceed.fail();
                                    }
                                }
                        );
                    } else {
                        sendSucceed.fail();
                    }
                }, e -> {
                    logger.debug("modifyTest获取信息失败" + e.toString());
                    sendSucceed.fail();
                });
    }

}
