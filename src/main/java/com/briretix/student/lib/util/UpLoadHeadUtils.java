/*
 * Uploads images through a Flutter-side module. A Retrofit request obtains an upload token, and
 * the response, turned into a map, goes to InnerModule's funProxy, whose MethodChannel result
 * decides which SendInterface callback runs. The avatar path then records the new path on the
 * server through updateHead, while the temp path reports the token's upload path directly.
 * Retrofit calls subscribe on the io scheduler and observe on the main thread. Each outcome ends
 * in oldMethod, succeed or fail.
 */
package com.briretix.student.lib.util;

import android.text.TextUtils;

import cn.briretix.bridge.InnerModule;

import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.UpdateHeadIconReq;
import com.briretix.student.lib.api.request.UploadTokenReq;

import io.flutter.embedding.android.FlutterHelper;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class UpLoadHeadUtils {
    private static Logger logger = Logger.getLogger(UpLoadHeadUtils.class);
    /**
     * subName sent with avatar uploads; upimeOSS sends 3 instead.
     */
    private static final int UPLOADIMG = 2;

    //更新用户头像/机构头像
    public static void getUploadToken(final String locationPath, SendInterface si){
        UploadTokenReq req = new UploadTokenReq();
        // id "public" distinguishes this token request from the "temp" one in upimeOSS.
        req.id = "public";
        RetrofitHelper.getService().getUploadToken(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            // A non-zero code, like a failed token request, falls back to si.oldMethod with the
            // local path instead of failing.
            if(resp.getCode() == 0){
                // These fields are set before objToMap so they travel to the Flutter side with the
                // token fields.
                resp.locationPath = locationPath;
                resp.subName = UPLOADIMG;
                Map<String, Object> map = FlutterHelper.objToMap(resp);
                InnerModule.Companion.getInstance().funProxy(map, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        logger.debug("上传头像suc " + result);
                        try {
                            // The result must be a HashMap with a non-empty "path"; a failed cast
                            // or any other exception is caught and reported as fail.
                            HashMap hashMap = (HashMap) result;
                            if (hashMap.keySet().contains("path")) {
                                String data = hashMap.get("path").toString();
                                if (!TextUtils.isEmpty(data)) {//成功
                                    // Passes the uploaded path on together with the same token
                                    // that authorized the upload.
                                    updateHead(data, resp.uploadToken, si);
                                } else {
                                    logger.debug("上传头像无数据");
                                    si.fail();
                                }
                            } else {
                                logger.debug("上传头像无数据");
                                si.fail();
                            }
                        } catch (Exception e) {
                            logger.debug("上传头像失败" + e.toString());
                            si.fail();
                        }
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        logger.debug("上传头像失败 " + errorCode + " " + errorMessage);
                        si.fail();
                    }

                    @Override
                    public void notImplemented() {
                        logger.debug("上传头像方法未调用");
                        si.fail();
                    }
                });
            }else {
                si.oldMethod(locationPath);
            }
        }, throwable -> {
            logger.debug("获取token信息失败，选择老路子更新");
            si.oldMethod(locationPath);
        });
    }

    //更新用户头像地址
    private static void updateHead(String path, String uploadToken, SendInterface si){
        // Records the new avatar path on the server; succeed gets the response's toString and the
        // token, and any error gives fail.
        UpdateHeadIconReq req = new UpdateHeadIconReq();
        req.path = path;
        req.uploadToken = uploadToken;
        RetrofitHelper.getService().updateHeadIcon(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
            si.succeed(r.toString(), uploadToken);
        }, throwable -> {
            si.fail();
        });
    }

    /**
     * Copies in 1 KB chunks, creating dest if needed and overwriting its content; a missing source
     * returns silently. On error both streams are closed before the exception is rethrown.
     */
    public static void copyFileUsingFileStreams(File source, File dest)
            throws Exception {
        if(!source.exists()){
            return;
        }
        if(!dest.exists()){
            dest.createNewFile();
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            // Testing > 0 suffices, since read returns 0 only for a zero-length buffer and -1 at
            // end of stream.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } catch (Throwable e) {
            if (input != null)
                input.close();
            if (output != null)
                output.close();
            throw e;
        }
        input.close();
        output.close();
    }

    //上传文件到oss临时目录
    public static void upimeOSS(final String locationPath, SendInterface si){
        // Same flow as getUploadToken but with id "temp" and no oldMethod fallback: a non-zero
        // token code or a failed request ends in fail.
        UploadTokenReq req = new UploadTokenReq();
        req.id = "temp";
        RetrofitHelper.getService().getUploadToken(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            if(resp.getCode() == 0){
                resp.locationPath = locationPath;
                resp.subName = 3;
                Map<String, Object> map = FlutterHelper.objToMap(resp);
                InnerModule.Companion.getInstance().funProxy(map, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        logger.debug("upime上传 " + result);
                        try {
                            HashMap hashMap = (HashMap) result;
                            // Success is a numeric "code" of 0 in the Flutter result; the path
                            // handed to succeed comes from the token's stsToken.uploadPath, not
                            // from that result.
                            if (hashMap.keySet().contains("code")) {
                                String data = hashMap.get("code").toString();
                                if (Integer.parseInt(data) == 0) {//成功
                                    si.succeed(resp.stsToken.uploadPath, resp.uploadToken);
                                } else {
                                    logger.debug("upime上传无数据");
                                    si.fail();
                                }
                            } else {
                                logger.debug("upime上传无数据");
                                si.fail();
                            }
                        } catch (Exception e) {
                            logger.debug("upime上传失败" + e.toString());
                            si.fail();
                        }
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        logger.debug("upime上传失败 " + errorCode + " " + errorMessage);
                        si.fail();
                    }

                    @Override
                    public void notImplemented() {
                        logger.debug("upime上传方法未调用");
                        si.fail();
                    }
                });
            }else{
                si.fail();
            }
        }, throwable -> {
            logger.debug("获取信息失败" + throwable.toString());
            si.fail();
        });
    }

    /**
     * Outcome callbacks for the upload methods; only getUploadToken calls oldMethod, and its path
     * argument is the original local path.
     */
    public interface SendInterface {
        void oldMethod(String path);

        void succeed(String path, String uploadToken);

        void fail();
    }
}
