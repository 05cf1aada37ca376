package com.briretix.student.lib.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.briretix.student.lib.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads a file a web page asks for into the public Downloads folder, through the system's
 * download manager (its notification shows progress and opens the file).
 */
public class DownloadDataUtil {

    /**
     * params is the page's JSON array: [url, fileName] or [{"url": .., "name": ..}]; without a
     * name the one the URL suggests is used.
     */
    public void download(String params, Activity activity) {
        String url;
        String name = null;
        try {
            JSONArray array = new JSONArray(params);
            JSONObject obj = array.optJSONObject(0);
            if (obj != null) {
                url = obj.optString("url");
                name = obj.optString("name", obj.optString("fileName"));
            } else {
                url = array.optString(0);
                name = array.optString(1);
            }
        } catch (Exception e) {
            url = params;
        }
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            ToastUtil.showShort(activity, R.string.download_fail);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = URLUtil.guessFileName(url, null, null);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        ToastUtil.showShort(activity, R.string.download_started);
    }
}
