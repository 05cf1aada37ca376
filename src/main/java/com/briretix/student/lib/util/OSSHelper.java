/*
 * Downloads files described by a FileCommon or CommonFileEntity into the app's external "download"
 * folder. Each path first zips two requests keyed by the file's location path, one for STS
 * credentials and one for location prefixes, and builds the object address from the first prefix.
 * downloadFile and downloadFile2 fetch and write the file inside that zip and report through
 * OSSCallback on the main thread. getPdf instead presigns a URL, downloads it with an enqueued
 * call and writes a ".pdf" copy on its own thread, reporting through DownloadListener.
 * startDownload and saveTo fetch through the OSS SDK client directly.
 */
package com.briretix.student.lib.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.LocationPathReq;
import com.briretix.student.lib.api.request.StsInfoReq;
import com.briretix.student.lib.api.response.FileCommon;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.model.LocationPath;
import com.briretix.student.lib.model.StsInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OSSHelper {

    private static final String TAG = "OSSHelper";

    private static CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Chunk size in bytes for each read and write in writeFileFromIS.
     */
    private static int sBufferSize = 8192;

    /**
     * zip pairs the first result of each request, so the URL is built only after both succeed; an
     * empty location list makes get(0) throw, and the stream then errors.
     */
    private static Observable<String> getOssDownloadUrl(Context context, FileCommon fileObj) {
        StsInfoReq stsInfoReq = new StsInfoReq();
        stsInfoReq.id = fileObj.getLocationPath();
        Observable<StsInfo> observableStsInfo = RetrofitHelper.getService().getStsInfo(stsInfoReq);
        LocationPathReq locationPathReq = new LocationPathReq();
        locationPathReq.lpId = fileObj.getLocationPath();
        Observable<List<LocationPath>> observableLocationPath = RetrofitHelper.getService().getLocationPath(locationPathReq);
        Observable<String> observableDownloadUrl = Observable.zip(observableStsInfo, observableLocationPath, (stsInfo, locationPaths) -> {
            OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(stsInfo.getOSSFederationToken());
            OSSClient client = new OSSClient(context, stsInfo.getEndPoint(), provider);
            // The object key is the first prefix, a slash, then the file's location; the third
            // argument, 10 * 1000 = 10000, is the expiry handed to presignConstrainedObjectURL.
            String ossPath = client.presignConstrainedObjectURL(stsInfo.getBucket(),
                    locationPaths.get(0).pre + "/" + fileObj.getLocation(),
                    10 * 1000);
            Log.d(TAG, "getOssDownloadUrl: " + ossPath);
            return ossPath;
        });
        return observableDownloadUrl;
    }

    /**
     * Runs inside the zip functions. Its listener turns a failure reported by writeFileFromIS into
     * a RuntimeException, which leaves the zip function and reaches the subscriber's error
     * consumer, so the caller gets OSSCallback.onError.
     */
    private static void writeResponseDisk(String savePath, Response<ResponseBody> response) throws Exception {
        writeFileFromIS(new File(savePath), response.body().byteStream(), response.body().contentLength(), new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFail(String errMsg) {
                throw new RuntimeException(errMsg);
            }

            @Override
            public void onFinish(String path) {

            }
        });
    }

    /**
     * Failures before the write (the URL requests, the HTTP call or an error status) reach
     * downloadListener on the main thread; the path check and the write report from the writer
     * thread.
     */
    public static void getPdf(Context context, FileCommon fileObj, DownloadListener downloadListener) {
        Log.d(TAG, "getPdf: " + AppLike.getAppLike().getToken());
        getOssDownloadUrl(context, fileObj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ossPath -> {
                    Log.d(TAG, "getPdf: ossPath " + ossPath);
                    Call<ResponseBody> responseBodyCall = RetrofitHelper.getService().getPdf(ossPath);

                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                // Retrofit hands enqueue callbacks to the main thread on Android,
                                // so the disk write runs on its own thread. The listener is
                                // therefore called off the main thread. An unsuccessful response
                                // calls onFail.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        String filePath;
                                        try {
                                            filePath = getDownloadFilePath(context, fileObj);
                                        } catch (IllegalArgumentException e) {
                                            downloadListener.onFail(e.getMessage());
                                            return;
                                        }
                                        // Swaps the extension for ".pdf": "notes.docx" becomes
                                        // "notes.pdf". A name without a dot gets ".pdf" appended.
                                        int dot = filePath.lastIndexOf(".");
                                        // A dot inside a directory name is not an extension, so
                                        // "/a.b/notes" becomes "/a.b/notes.pdf"; the empty file
                                        // getDownloadFilePath created under the original name
                                        // stays beside it.
                                        if (dot <= filePath.lastIndexOf(File.separator)) {
                                            dot = filePath.length();
                                        }
                                        String pdfFilePath = filePath.substring(0, dot) + ".pdf";
                                        writeResponseToDisk(pdfFilePath, response, downloadListener);
                                    }
                                }.start();
                            } else {
                                // Closes the error body to release its connection before reporting
                                // the status, such as "HTTP 404".
                                response.errorBody().close();
                                downloadListener.onFail("HTTP " + response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            downloadListener.onFail(t.getMessage());
                        }
                    });
                }, throwable -> {
                    Log.e(TAG, "getPdf: ", throwable);
                    downloadListener.onFail(throwable.getMessage());
                });
    }

    private static void writeResponseToDisk(String savePath, Response<ResponseBody> response, DownloadListener downloadListener) {
        writeFileFromIS(new File(savePath), response.body().byteStream(), response.body().contentLength(), downloadListener);
    }

    /**
     * Calls onStart, then onProgress after each chunk, then onFinish with the absolute path; an
     * IOException during the copy ends in onFail instead. Both streams are closed in finally
     * whatever the outcome.
     */
    private static void writeFileFromIS(File file, InputStream is, long totalLength, DownloadListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        if (!file.exists()) {
            // mkdir creates only the last directory level, so the level above it must already
            // exist.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdir();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    // writeResponseDisk's listener throws at this point, which ends the method
                    // before any copying.
                    listener.onFail("createNewFile IOException");
                }
            }
        }

        OutputStream os = null;
        long currentLength = 0;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));

            byte data[] = new byte[sBufferSize];
            int len;
            while ((len = is.read(data, 0, sBufferSize)) != -1) {
                os.write(data, 0, len);
                currentLength += len;
                if (listener != null) {
                    // Percent of totalLength: with 20000 bytes the first 8192-byte chunk reports
                    // 40. A totalLength of 0 makes the long division throw ArithmeticException,
                    // which this method does not catch, and -1 gives negative values.
                    listener.onProgress((int) (100 * currentLength / totalLength));
                }
            }
            if (listener != null) {
                listener.onFinish(file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail("IOException");
            }
        }finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The save path is resolved before the file body is requested, so a name that leaves the
     * folder fails in fileInDir first. execute() blocks inside the zip function, and an error
     * anywhere in the chain becomes callback.onError on the main thread.
     */
    public static void downloadFile(Context context, FileCommon fileObj, OSSCallback callback) {
        StsInfoReq stsInfoReq = new StsInfoReq();
        stsInfoReq.id = fileObj.getLocationPath();
        Observable<StsInfo> observableStsInfo = RetrofitHelper.getService().getStsInfo(stsInfoReq);
        LocationPathReq locationPathReq = new LocationPathReq();
        locationPathReq.lpId = fileObj.getLocationPath();
        Observable<List<LocationPath>> observableLocationPath = RetrofitHelper.getService().getLocationPath(locationPathReq);
        Observable<String> observableDownloadUrl = Observable.zip(observableStsInfo, observableLocationPath, (stsInfo, locationPaths) -> {
            String savePath = getDownloadFilePath(context, fileObj);

            // The URL comes from OssUrl.contactPublicUrl with the first location path; an empty
            // list makes get(0) throw and ends in onError.
            String ossPath = OssUrl.contactPublicUrl(fileObj, locationPaths.get(0), stsInfo);
            Response<ResponseBody> response = RetrofitHelper.getService().downloadFile(ossPath).execute();
            writeResponseDisk(savePath, response);

            return savePath;
        });
        observableDownloadUrl
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {

                    if (callback != null) {
                        callback.onSuccess(filePath);
                    }

                }, throwable ->{
                    Log.e(TAG, "downloadFile: ", throwable);
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Same flow as downloadFile for a CommonFileEntity, using getDownloadFilePath2 and
     * OssUrl.contactPublicUrl2.
     */
    public static void downloadFile2(Context context, CommonFileEntity fileObj, OSSCallback callback) {
        StsInfoReq stsInfoReq = new StsInfoReq();
        stsInfoReq.id = fileObj.getLocationPath();
        Observable<StsInfo> observableStsInfo = RetrofitHelper.getService().getStsInfo(stsInfoReq);
        LocationPathReq locationPathReq = new LocationPathReq();
        locationPathReq.lpId = fileObj.getLocationPath();
        Observable<List<LocationPath>> observableLocationPath = RetrofitHelper.getService().getLocationPath(locationPathReq);
        Observable<String> observableDownloadUrl = Observable.zip(observableStsInfo, observableLocationPath, (stsInfo, locationPaths) -> {
            String savePath = getDownloadFilePath2(context, fileObj);

            String ossPath = OssUrl.contactPublicUrl2(fileObj, locationPaths.get(0), stsInfo);
            Response<ResponseBody> response = RetrofitHelper.getService().downloadFile(ossPath).execute();
            writeResponseDisk(savePath, response);

            return savePath;
        });
        observableDownloadUrl
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {

                    if (callback != null) {
                        callback.onSuccess(filePath);
                    }

                }, throwable ->{
                    Log.e(TAG, "downloadFile: ", throwable);
                    if (callback != null) {
                        callback.onError();
                    }
                });
    }

    /**
     * Signs with the STS federation token and fetches objectKey from the STS bucket
     * asynchronously; success hands the result to saveTo, and failure calls callback.onError.
     */
    private static void startDownload(Context context, StsInfo stsInfo, String objectKey, final String savePath, OSSCallback callback) {
        OSSLog.enableLog();
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(stsInfo.getOSSFederationToken());
        OSSClient client = new OSSClient(context, stsInfo.getEndPoint(), provider);
        GetObjectRequest get = new GetObjectRequest(stsInfo.getBucket(), objectKey);

// 异步下载。
        client.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                Log.d(TAG, "onSuccess: " + result);
                saveTo(savePath, result, callback);
            }
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d(TAG, "onFailure: " + clientExcepion.getMessage() + ", " + serviceException.getRawMessage());
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Reads the whole object into one array sized from the content length, then writes it to
     * savePath in one call. A failed write is only printed, so the callback then gets neither
     * onSuccess nor onError.
     */
    private static void saveTo(String savePath, GetObjectResult result, OSSCallback callback) {
        long bytesLength = result.getContentLength();
        int readedLength = 0;
        byte[] receivedBytes = new byte[(int) bytesLength];
        while (readedLength < bytesLength) {
            try {
                readedLength += result.getObjectContent().read(receivedBytes, readedLength, ((int) bytesLength) - readedLength);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(savePath);
            outputStream.write(receivedBytes);
            outputStream.close();
            if (callback != null) {
                callback.onSuccess(savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects names that resolve outside dir. With dir /x/download, "../a" resolves to /x/a and
     * throws IllegalArgumentException. The trailing separator on the prefix also stops
     * "../download2/a", which resolves to /x/download2/a, from passing the startsWith check.
     */
    private static File fileInDir(File dir, String name) {
        File file = new File(dir, name);
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(dirPath)) {
                throw new IllegalArgumentException("Invalid file name: " + name);
            }
        } catch (IOException e) {
            // Canonicalisation failures are rethrown as IllegalArgumentException too, so getPdf
            // catches one exception type.
            throw new IllegalArgumentException(e);
        }
        return file;
    }

    /**
     * Returns the external files dir plus download/name, creating the folder and an empty file
     * first; a name that leaves the folder throws from fileInDir, while a failed createNewFile is
     * only printed.
     */
    private static String getDownloadFilePath(Context context, FileCommon fileObj) {
        File externalDir = new File(context.getExternalFilesDir(null), "download");
        if (!externalDir.exists()) {
            externalDir.mkdir();
        }
        File file = fileInDir(externalDir, fileObj.getName());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Same as getDownloadFilePath, for a CommonFileEntity's name.
     */
    private static String getDownloadFilePath2(Context context, CommonFileEntity fileObj) {
        File externalDir = new File(context.getExternalFilesDir(null), "download");
        if (!externalDir.exists()) {
            externalDir.mkdir();
        }
        File file = fileInDir(externalDir, fileObj.getName());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Result of downloadFile, downloadFile2 and startDownload: onSuccess receives the saved path,
     * and onError carries no details.
     */
    public interface OSSCallback {
        void onSuccess(String path);
        void onError();
    }

    /**
     * Step-by-step reporting used by writeFileFromIS and getPdf; onProgress receives a percentage
     * of the content length.
     */
    public interface DownloadListener {
        void onStart();
        /**
         * 进度
         */
        void onProgress(int progress);
        /**
         * writeResponseDisk's implementation throws from here to abort the zip function.
         */
        void onFail(String errMsg);
        void onFinish(String path);
    }

}
