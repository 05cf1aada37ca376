package com.briretix.util;

import com.briretix.student.lib.service.DataService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP helpers; call them off the main thread.
 */
public class Http {

    public interface DownloadProgress {
        void progress(int progress);

        void success();

        void error();
    }

    private Http() {
    }

    /** The body of a GET of url as text, or null when it fails or takes longer than timeoutMs. */
    public static String getDataFromUrl(String url, int timeoutMs) {
        OkHttpClient client = DataService.getService().getHttpClient().newBuilder()
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Downloads url to path (its folder is made), reporting whole percentages as they change, then
     * success; error after any failure, leaving no partial file.
     */
    public static void downloadWithProgress(String url, String path, DownloadProgress listener) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = DataService.getService().getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int reported = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != reported) {
                        reported = percent;
                        listener.progress(percent);
                    }
                }
            }
            listener.success();
        } catch (IOException e) {
            file.delete();
            listener.error();
        }
    }
}
