// Stand-in for the Aliyun VOD upload SDK's client (not served here). The VOD service hands out an upload
// address and an upload auth, both Base64-encoded JSON ({Endpoint, Bucket, FileName} and {AccessKeyId,
// AccessKeySecret, SecurityToken}); this stand-in puts each queued file to that OSS object with the OSS SDK,
// one file at a time, and reports through the callback.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Queued files go up one at a time, each as a single OSS put of the whole file with no parts and
 * no resume point, unlike the VOD SDK, which uploads in parts and can carry an interrupted upload
 * on from where it stopped.
 */
public class VODUploadClientImpl implements VODUploadClient {
    private final Context context;
    private final LinkedList<UploadFileInfo> queue = new LinkedList<>();
    private VODUploadCallback callback;
    private UploadFileInfo current;
    private String currentAuth;
    private String currentAddress;

    public VODUploadClientImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        queue.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public synchronized void start() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        currentAuth = null;
        currentAddress = null;
        callback.onUploadStarted(current);
        upload();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        if (info == current) {
            currentAuth = uploadAuth;
            currentAddress = uploadAddress;
        }
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        currentAuth = uploadAuth;
        callback.onUploadRetryResume();
        upload();
    }

    private void upload() {
        final UploadFileInfo info = current;
        JSONObject address;
        JSONObject auth;
        try {
            address = decode(currentAddress);
            auth = decode(currentAuth);
        } catch (Exception e) {
            finish(info, false, "InvalidParams", "upload auth or address is missing or unreadable");
            return;
        }
        String endpoint = address.optString("Endpoint");
        if (!endpoint.startsWith("http")) {
            endpoint = "https://" + endpoint;
        }
        OSSClient oss = new OSSClient(context, endpoint, new OSSStsTokenCredentialProvider(
                auth.optString("AccessKeyId"), auth.optString("AccessKeySecret"), auth.optString("SecurityToken")));
        PutObjectRequest request = new PutObjectRequest(address.optString("Bucket"), address.optString("FileName"), info.getFilePath());
        request.setProgressCallback((r, uploaded, total) -> callback.onUploadProgress(info, uploaded, total));
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                finish(info, true, null, null);
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                if (serviceException != null && "SecurityTokenExpired".equals(serviceException.getErrorCode())) {
                    callback.onUploadTokenExpired();
                    return;
                }
                String code = serviceException != null ? serviceException.getErrorCode() : "ClientError";
                String message = serviceException != null ? serviceException.getRawMessage()
                        : clientException != null ? clientException.getMessage() : "";
                finish(info, false, code, message);
            }
        });
    }

    private void finish(UploadFileInfo info, boolean succeed, String code, String message) {
        synchronized (this) {
            current = null;
        }
        if (succeed) {
            callback.onUploadSucceed(info);
        } else {
            callback.onUploadFailed(info, code, message);
        }
        start();
    }

    private static JSONObject decode(String base64Json) throws Exception {
        return new JSONObject(new String(Base64.decode(base64Json, Base64.DEFAULT), "UTF-8"));
    }
}
