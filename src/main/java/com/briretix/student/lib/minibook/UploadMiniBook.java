/*
 * Publishes a locally recorded mini book through a chain of asynchronous steps. uploadMiniBook
 * stores its arguments in static fields and writes a cover.jpg and a JSON data manifest into the
 * book folder. It then requests a sign, then an upload token, then hands the folder to StyleUpime
 * for the storage upload. For a new book a final request registers the uploaded file and reports
 * the server's org id and record id; for an existing book the user's org id and the given groupId
 * are reported without that request. Each network step runs on the io scheduler and delivers on
 * the Android main thread, and each failure branch calls fail on the result and stops the chain.
 */
package com.briretix.student.lib.minibook;

import android.text.TextUtils;
import android.util.Log;

import cn.briretix.upime.IUploadListener;
import cn.briretix.upime.LessonInfo;
import cn.briretix.upime.OSSParams;
import cn.briretix.upime.StyleUpime;
import cn.briretix.upime.UploadMLParams;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GetSignReq;
import com.briretix.student.lib.api.request.UploadMiniReq;
import com.briretix.student.lib.api.request.UploadTokenFileReq;
import com.briretix.student.lib.api.request.UploadTokenReq;
import com.briretix.student.lib.api.response.TokenResp;
import com.briretix.student.lib.service.DataService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadMiniBook {


    /**
     * Passed to buildBaseQuery right after validBegin, so each upload's sign query carries this
     * fixed value next to the start time taken from the sign request.
     */
    private static final int VALIDTIME = 3600;
    private static Logger logger = Logger.getLogger(UploadMiniBook.class);
    /**
     * These fields are filled by uploadMiniBook and read later by callbacks when they run, so they
     * hold whatever the most recent call stored: file name and refFiles in uploadMini, groupId in
     * the token and finish steps.
     */
    private static String myFileName = "";
    private static String myGroupId = "";
    private static List<String> myRefFiles;
    /**
     * Selects the new-book branch in initFile2, getSign and onUploadFinished.
     */
    private static boolean myIsCreated = true;

    /**
     * 获取文件夹大小
     */
    private static long getSize(String path) {
        // 如果此文件路径不存在
        if (!new File(path).exists()) {
            // A missing path counts as size 0 rather than an error.
            return 0;
        }
        // 若为文件长度返回 0
        if (!new File(path).isDirectory()) {
            // A plain file also gives 0; only a folder is measured.
            return 0;
        }
        return getRealSize(new File(path));
    }

    /**
     * 获取文件夹实际大小
     */
    private static long getRealSize(File path) {
        //首先获取路径下面的所有文件
        File[] files = path.listFiles();
        long size = 0;
        for (File file : files) {
            // Folders add their recursive total and files add their length: a folder with a
            // 100-byte file and a subfolder holding a 50-byte file gives 150.
            size += file.isDirectory() ? getRealSize(file) : file.length();
        }
        return size;

    }


    /**
     * 参数：封面路径、文件路径、文件名、文件的groupId、关联文件列表、是否是新文件
     */
    public static void uploadMiniBook(String cover, String path, String filename, String groupId, List<String> refFiles, boolean isCreated, DataService.UploadMiniBookResult result) {

        myFileName = filename;
        myGroupId = groupId;
        myRefFiles = refFiles;
        myIsCreated = isCreated;
        // The recordId is made once here and shared by the data manifest, the sign request and the
        // upload params, so all of them name the same record.
        String recordId = getRecordID();

        LessonInfo info = new LessonInfo();
        info.path = path;
        info.fileName = filename;
        info.recordId = recordId;

        //生成文件信息
        try {
            // The manifest must be on disk before the upload starts, because the upload sends the
            // folder at path; a cover or write failure ends the chain here before any network
            // call.
            initFile2(cover, path, recordId);
        } catch (IllegalStateException e) {
            result.fail();
            logger.debug("生成文件信息失败  " + e.toString());
            return;
        }

        getSign(AppLike.getAppLike().getStyleUpime(), info, result);

    }

    //获取签名
    private static void getSign(StyleUpime upime, LessonInfo lessonInfo, DataService.UploadMiniBookResult result) {
        GetSignReq req = new GetSignReq();
        // Type 2 and the recordId go into the sign request, whose signParams later supply
        // validBegin for the upload.
        req.build(2, lessonInfo.recordId);
        RetrofitHelper.getService().getSign(AppLike.getAppLike().getToken(), req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSignResp -> {
                    if (getSignResp.getCode() == 0) {
                        // A new book gets a token for the placeholder id "temp"; an existing book
                        // gets one by sending its groupId as fileId.
                        if (myIsCreated) {
                            getUploadToken(upime, lessonInfo, getSignResp.sign, (int) req.signParams.get("validBegin"), result);
                        } else {
                            getUploadToken2(upime, lessonInfo, getSignResp.sign, (int) req.signParams.get("validBegin"), result);
                        }
                    } else {
                        result.fail();
                        logger.debug("获取签名失败  " + getSignResp.getCode());
                    }
                }, throwable -> {
                    result.fail();
                    logger.debug("获取签名失败  " + throwable.toString());
                });
    }

    private static void getUploadToken(StyleUpime upime, LessonInfo lessonInfo, String sign, int validBegin, DataService.UploadMiniBookResult result) {
        UploadTokenReq tokenReq = new UploadTokenReq();
        tokenReq.id = "temp";

        RetrofitHelper.getService().getUploadToken(tokenReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tokenResp -> {
                    if (tokenResp.getCode() == 0) {

                        Log.e("发送", "开始");
                        // The fixed biz type "briretix" goes into the sign query built in
                        // sendToOss.
                        sendToOss(upime, sign, tokenResp, "briretix", lessonInfo, validBegin, result);
                    } else {
                        result.fail();
                        logger.debug("获取uploadToken失败  " + tokenResp.getCode());
                    }
                }, throwable -> {
                    result.fail();
                    logger.debug("获取uploadToken失败  " + throwable.toString());
                });
    }

    private static void getUploadToken2(StyleUpime upime, LessonInfo lessonInfo, String sign, int validBegin, DataService.UploadMiniBookResult result) {
        UploadTokenFileReq tokenReq = new UploadTokenFileReq();
        tokenReq.fileId = myGroupId;

        RetrofitHelper.getService().getUploadToken2(tokenReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tokenResp -> {
                    if (tokenResp.getCode() == 0) {
                        Log.e("发送", "开始");
                        sendToOss(upime, sign, tokenResp, "briretix", lessonInfo, validBegin, result);
                    } else {
                        result.fail();
                        logger.debug("获取uploadToken失败  " + tokenResp.getCode());
                    }
                }, throwable -> {
                    result.fail();
                    logger.debug("获取uploadToken失败  " + throwable.toString());
                });
    }


    private static void sendToOss(StyleUpime upime, String sign, TokenResp resp, String bizType, LessonInfo info, int validBegin,
                                  final DataService.UploadMiniBookResult myRecall) {

        UploadMLParams uploadLessonParams = new UploadMLParams();
        uploadLessonParams.localPath = info.path;
        uploadLessonParams.recordId = info.recordId;

        // Uses the same recordId, the sign, and the start time from the sign request, with
        // VALIDTIME following validBegin.
        uploadLessonParams.buildBaseQuery(info.recordId, bizType, validBegin, VALIDTIME, sign);
        // Every field of the STS token in the response is passed on, so the upload library
        // receives the server-issued credentials, bucket, upload path and domains.
        uploadLessonParams.ossParams = new OSSParams(resp.stsToken.accessKeyId, resp.stsToken.accessKeySecret, resp.stsToken.stsToken,
                resp.stsToken.region, resp.stsToken.bucket, resp.stsToken.uploadPath, resp.stsToken.provider, resp.stsToken.domain, resp.stsToken.accelerateDomain);

        upime.uploadMiniLesson(uploadLessonParams, new IUploadListener() {
            @Override
            public void onUploadProgress(String path, int progress) {
                logger.debug("微课上传进度  " + progress);
                Log.e("微课上传", "" + progress);
            }

            @Override
            public void onUploadFinished(String s, int i, LessonInfo info) {
                // A null LessonInfo marks a failed upload; the int argument is only logged.
                if (info != null) {
                    logger.debug("微课上传成功  微课大小为" + info.duration / 1000);
                    Log.e("微课上传", "成功" + info.toString());
                    // Only a new book needs registering; an existing book reports success with the
                    // user's org id and the groupId it was called with.
                    if (myIsCreated) {

                        uploadMini(resp, info, myRecall);
                    } else {
                        myRecall.succeed(AppLike.getAppLike().getUserOrgId(), myGroupId);

                    }
                } else {
                    myRecall.fail();
                    logger.debug("微课上传失败" + i);
                    Log.e("微课上传", "失败" + i);
                }
            }
        });

    }

    private static void uploadMini(TokenResp tokenResp, LessonInfo info, DataService.UploadMiniBookResult result) {

        UploadMiniReq uploadMiniResp = new UploadMiniReq();

        uploadMiniResp.groupId = myGroupId;
        // The registration always sends duration 0, no media and subType 2, while size comes from
        // the LessonInfo returned by the upload.
        uploadMiniResp.duration = 0;
        uploadMiniResp.hasMedia = false;
        uploadMiniResp.fileName = myFileName;
        uploadMiniResp.size = info.size;


        // location is the uploadPath from the same token response used for the upload, and that
        // response's uploadToken is sent along with it.
        uploadMiniResp.location = tokenResp.stsToken.uploadPath;
        uploadMiniResp.uploadToken = tokenResp.uploadToken;

        uploadMiniResp.subType = 2;

        // refFiles is sent as a JSON array string, for example ["a","b"].
        uploadMiniResp.refFiles = new JSONArray(myRefFiles).toString();

        RetrofitHelper.getService().uploadMini(uploadMiniResp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.getCode() == 0) {
                        // On success the server's orgId and _id are reported.
                        result.succeed(resp.orgId, resp._id);
                    } else {
                        result.fail();
                        logger.debug("微课上传失败--" + resp.getCode());
                    }
                }, throwable -> {
                    result.fail();
                    logger.debug("微课上传失败--" + throwable.toString());
                });
    }


    //初始化微课文件

    private static void initFile(String path, String recordId) {
        // Unlike initFile2, this takes whichever entry listFiles returns first in rcmds as the
        // cover, does nothing when rcmds is missing or empty, and only logs failures instead of
        // throwing.
        String rcmdsPath = path + "/rcmds";
        File rcmdsDir = new File(rcmdsPath);
        if (rcmdsDir.isDirectory()) {
            if (rcmdsDir.listFiles().length != 0) {
                File coverFile = rcmdsDir.listFiles()[0];

                File dataFile = new File(path + "/cover.jpg");
                if (!dataFile.exists()) {
                    try {
                        dataFile.createNewFile();
                    } catch (Exception e) {
                        Log.e("微课书上传", "文件新建失败  " + e.toString());
                    }
                }
                if (!FileProcess.copyFile(coverFile.getAbsolutePath(), dataFile.getAbsolutePath())) {
                    Log.e("微课书上传", "新建封面失败  ");
                    return;
                }
                int size = (int) getSize(path);

                File data = new File(path + "/data");
                if (!data.exists()) {
                    try {
                        data.createNewFile();
                    } catch (Exception e) {
                        Log.e("微课书上传", "data文件新建失败  " + e.toString());
                    }
                }
                Map<String, Integer> fileInfo = getFileInfo(path, path);

                JSONObject object = new JSONObject();
                try {
                    object.put("recordId", recordId);
                    object.put("finished", true);
                    object.put("size", size);
                    object.put("cover", "cover.jpg");
                    object.put("duration", 0);
                    object.put("filesInfo", getJSONArray(fileInfo));

                    FileOutputStream outputStream = new FileOutputStream(data);
                    outputStream.write(object.toString().getBytes());
                    outputStream.close();
                } catch (Exception e) {
                }
                Log.e("生成文件信息", object.toString());
            }


        }


    }

    /**
     * Writes cover.jpg and the data manifest into path for uploadMiniBook. The cover is copied
     * only for a new book whose rcmds folder exists and is not empty; the manifest is written in
     * every case.
     */
    private static void initFile2(String cover, String path, String recordId) {
        String rcmdsPath = path + "/rcmds";
        File rcmdsDir = new File(rcmdsPath);
        if (rcmdsDir.isDirectory()) {
            if (rcmdsDir.listFiles().length > 0) {
                if (myIsCreated) {
                    Log.e("生成文件信息", "生成封面");
                    File coverFile = new File(cover);

                    File dataFile = new File(path + "/cover.jpg");
                    // In this branch cover.jpg is created even when cover is empty, so the
                    // manifest's cover entry names an existing, possibly empty, file that also
                    // shows up in filesInfo.
                    if (!dataFile.exists()) {
                        try {
                            dataFile.createNewFile();
                        } catch (Exception e) {
                            Log.e("微课书上传", "文件新建失败  " + e.toString());
                        }
                    }
                    // A book without pages passes an empty cover. Only a failed copy of a real
                    // cover stops the upload.
                    if (!TextUtils.isEmpty(cover) && !FileProcess.copyFile(coverFile.getAbsolutePath(), dataFile.getAbsolutePath())) {
                        throw new IllegalStateException("新建封面失败");
                    }
                }
            }

        }
        // Measured before data is created or rewritten, so size includes whatever data holds right
        // now: nothing on a first run, the old manifest on a repeat.
        int size = (int) getSize(path);

        File data = new File(path + "/data");
        if (!data.exists()) {
            try {
                // A failed create is only logged; the FileOutputStream below creates the file
                // itself and throws if that also fails.
                data.createNewFile();
            } catch (Exception e) {
                Log.e("微课书上传", "data文件新建失败  " + e.toString());
            }
        }
        // Gathered after data exists, so data appears in the map with its current length until
        // getJSONArray drops it.
        Map<String, Integer> fileInfo = getFileInfo(path, path);

        JSONObject object = new JSONObject();
        // Any failure while building or writing is raised to the caller as an
        // IllegalStateException.
        try {
            object.put("recordId", recordId);
            object.put("finished", true);
            object.put("size", size);
            object.put("cover", "cover.jpg");
            object.put("duration", 0);
            object.put("filesInfo", getJSONArray(fileInfo));

            // getBytes uses the platform default charset, and FileOutputStream truncates any older
            // manifest before writing.
            FileOutputStream outputStream = new FileOutputStream(data);
            outputStream.write(object.toString().getBytes());
            outputStream.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Log.e("生成文件信息", object.toString());


    }

    /**
     * Maps each file under path to its length, keyed by its path relative to rootPath. Recursion
     * keeps rootPath fixed so nested keys keep their folders: root /b with /b/rcmds/p1 gives
     * rcmds/p1. A later duplicate key overwrites the earlier one.
     */
    private static Map<String, Integer> getFileInfo(String rootPath, String path) {

        Map<String, Integer> fileInfos = new HashMap<>();
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    fileInfos.putAll(getFileInfo(rootPath, file.getAbsolutePath()));
                } else {
                    fileInfos.put(getFileName(rootPath, file.getAbsolutePath()), (int) file.length());
                }
            }
        } else {
            // When path is a file, it becomes the only entry.
            fileInfos.put(getFileName(rootPath, dir.getAbsolutePath()), (int) dir.length());
        }
        return fileInfos;
    }

    private static String getFileName(String rootPath, String absolutePath) {
        // Removes every occurrence of rootPath plus a slash, not just a leading one; a path equal
        // to rootPath comes back unchanged.
        return absolutePath.replace(rootPath + "/", "");
    }

    private static String getRecordID() {
        // Current epoch milliseconds followed by a fixed suffix, so two calls within the same
        // millisecond yield the same id.
        return System.currentTimeMillis() + "612382c8" + "000";
    }

    private static JSONArray getJSONArray(Map<String, Integer> fileInfo) {
        JSONArray array = new JSONArray();
        JSONObject object;
        try {
            // Entries follow HashMap iteration order, so the order of the array is not fixed.
            for (String key : fileInfo.keySet()) {
                // The manifest is left out of its own file list.
                if (!TextUtils.equals(key, "data")) {
                    long value = fileInfo.get(key);
                    object = new JSONObject();
                    object.put("path", key);
                    object.put("size", value);
                    array.put(object);
                }
            }

        } catch (Exception e) {
        }
        return array;
    }

}
