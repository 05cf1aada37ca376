/*
 * Resolves "locationPath;" URLs on a new background thread with three blocking server calls:
 * storage credentials for the location path id, then that id's location paths, then the file from
 * a URL signed with both. The image stream goes to the callback on that worker thread. The
 * completion runnable is posted to the main thread after a success and after a caught failure
 * alike. Failures are only logged, so the image helper receives nothing for that URL.
 */
package com.briretix.student.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.LocationPathReq;
import com.briretix.student.lib.api.request.StsInfoReq;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.model.LocationPath;
import com.briretix.student.lib.model.StsInfo;
import com.koushikdutta.urlimageviewhelper.UrlDownloader;

import java.util.List;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

/**
 * UrlImageViewHelper downloader for the "locationPath;<location path id>;<file location>" URLs
 * that Res.getLocationUrl makes: it asks the server for the storage credentials and place of the
 * location path, signs the object URL and downloads the image from there.
 */
public class LocationPathDownloader implements UrlDownloader {
    private static final String PREFIX = "locationPath;";
    private static final Logger logger = Logger.getLogger(LocationPathDownloader.class);

    @Override
    public void download(Context context, String url, String filename, UrlDownloaderCallback callback, Runnable completion) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // A limit of 2 keeps later ';' inside the file location: "locationPath;7;a;b.png"
                // gives id "7" and location "a;b.png". Without a second ';', parts[1] throws and
                // the catch logs it.
                String[] parts = url.substring(PREFIX.length()).split(";", 2);
                StsInfoReq stsReq = new StsInfoReq();
                stsReq.id = parts[0];
                StsInfo stsInfo = RetrofitHelper.getService().getStsInfo(stsReq).blockingFirst();
                LocationPathReq pathReq = new LocationPathReq();
                pathReq.lpId = parts[0];
                List<LocationPath> paths = RetrofitHelper.getService().getLocationPath(pathReq).blockingFirst();
                CommonFileEntity file = new CommonFileEntity();
                file.location = parts[1];
                // Only the first returned location path is used; an empty list throws and is
                // logged.
                String signedUrl = OssUrl.contactPublicUrl2(file, paths.get(0), stsInfo);
                ResponseBody body = RetrofitHelper.getService().downloadFile(signedUrl).execute().body();
                // With a null body the callback is skipped, but completion is still posted below.
                if (body != null) {
                    callback.onDownloadComplete(this, body.byteStream(), null);
                }
            } catch (Exception e) {
                logger.warn("download " + url + " failed: " + e);
            }
            main.post(completion);
        }).start();
    }

    @Override
    public boolean allowCache() {
        // Lets the helper cache what this downloader returns.
        return true;
    }

    @Override
    public boolean canDownloadUrl(String url) {
        // The prefix check is case-sensitive.
        return url.startsWith(PREFIX);
    }
}
