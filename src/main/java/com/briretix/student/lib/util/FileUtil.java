package com.briretix.student.lib.util;

import android.content.Context;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.CommonFileEntity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: text files, folders, sizes, the per-user list of recently quoted files and the
 * remembered login names.
 */
public class FileUtil {
    /** Largest picture the pickers accept, in bytes. */
    private static final long MAX_PICK_SIZE = 20L * 1024 * 1024;
    private static FileUtil instance;

    public static synchronized FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    /**
     * Appends the quoted file to files/collection/&lt;userId&gt;.txt (a JSON array read back as the
     * recent list, last entry first); an earlier entry with the same id is dropped first.
     */
    public void saveLocalFile(Context context, CommonFileEntity entity, AppLike appLike) {
        if (entity == null) {
            return;
        }
        File file = new File(context.getFilesDir(), "collection/" + appLike.getBriretixUserId() + ".txt");
        Gson gson = new Gson();
        JSONArray kept = new JSONArray();
        try {
            if (file.exists()) {
                JSONArray old = new JSONArray(readFile(file.getAbsolutePath(), "UTF-8"));
                for (int i = 0; i < old.length(); i++) {
                    CommonFileEntity e = gson.fromJson(old.get(i).toString(), CommonFileEntity.class);
                    if (e != null && (e.getMyId() == null || !e.getMyId().equals(entity.getMyId()))) {
                        kept.put(old.get(i));
                    }
                }
            }
            kept.put(new org.json.JSONObject(gson.toJson(entity)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeFile(file.getAbsolutePath(), kept.toString(), false);
    }

    /**
     * Returns the whole file decoded with the charset, or "" when it cannot be read.
     */
    public static String readFile(String path, String charset) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, charset);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Writes the text as UTF-8, creating missing folders; append adds to the end.
     */
    public static void writeFile(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            out.transferFrom(in, 0, in.size());
        }
    }

    /**
     * A byte count for display: 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3.0MB".
     */
    public static String getSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.1fGB", size / 1024f / 1024f / 1024f);
    }

    /**
     * True, after telling the user, when any of the picked files is larger than the allowed size.
     */
    public static boolean judgeFileSize(Context context, List<String> paths) {
        for (String path : paths) {
            if (new File(path).length() > MAX_PICK_SIZE) {
                ToastUtil.showShort(context, context.getString(R.string.file_too_large, getSize(MAX_PICK_SIZE)));
                return true;
            }
        }
        return false;
    }

    /**
     * The login names typed on this device, most recent first, kept in files/login_accounts.txt.
     */
    public static class LoginAccountRecord {
        private static File recordFile(Context context) {
            return new File(context.getFilesDir(), "login_accounts.txt");
        }

        public static ArrayList<String> readLoginAccountRecord(Context context) {
            ArrayList<String> list = new ArrayList<>();
            File file = recordFile(context);
            if (file.exists()) {
                try {
                    JSONArray array = new JSONArray(readFile(file.getAbsolutePath(), "UTF-8"));
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        public static void saveLoginAccountRecord(Context context, String account) {
            ArrayList<String> list = readLoginAccountRecord(context);
            list.remove(account);
            list.add(0, account);
            write(context, list);
        }

        public static void deleteLoginAccountRecord(Context context, String account) {
            ArrayList<String> list = readLoginAccountRecord(context);
            list.remove(account);
            write(context, list);
        }

        private static void write(Context context, List<String> list) {
            writeFile(recordFile(context).getAbsolutePath(), new JSONArray(list).toString(), false);
        }
    }

    /** A file (not a folder or a mini-book) kept in storage can be downloaded. */
    public static boolean isCanDownload(com.briretix.student.lib.api.response.FileCommon file) {
        return file.getType() != ConstDef.CommonFileType.Dir.getValue() && !file.isMiniBook()
                && !android.text.TextUtils.isEmpty(file.getLocation());
    }

    /** Downloads a class file to the app's download folder and says how it went. */
    public static void downLoadFile(Context context, com.briretix.student.lib.api.response.FileCommon file) {
        OSSHelper.downloadFile(context, file, new OSSHelper.OSSCallback() {
            @Override
            public void onSuccess(String path) {
                ToastUtil.showShort(context, context.getString(com.briretix.student.lib.R.string.download_succeed, file.getName()));
            }

            @Override
            public void onError() {
                ToastUtil.showShort(context, com.briretix.student.lib.R.string.download_fail);
            }
        });
    }
}
