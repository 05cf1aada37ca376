/*
 * Static helpers for mini books: summing command durations, gzip-encoding text, reading an
 * info.plist JSON file and downloading the files it references, plus small file, video, sorting
 * and dialog utilities. processInfoPlist resets two static lists and collects download URLs from
 * the local plist. downLoad then fetches the URLs one at a time, and getPath records each local
 * path and file name in those lists. On the final success both lists, with .mp3 entries removed,
 * go to the ModifyMiniBook callback. Because the lists are shared statics, overlapping
 * processInfoPlist runs would mix their entries.
 */
package com.briretix.student.lib.minibook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.WebWrapper;
import com.briretix.student.lib.view.AnswerView;
import com.briretix.util.Http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionUtil {

    /**
     * Returns the largest element by sorting a copy, so the caller's list keeps its order, e.g.
     * [3, 9, 1] sorts to [1, 3, 9] and gives 9. Null or empty gives 0, which a caller cannot tell
     * apart from a real maximum of 0.
     */
    public static int getMaxValue(List<Integer> list){
        if (list == null || list.size() == 0){
            return 0;
        }
        List<Integer> listTemp = new ArrayList<>();
        listTemp.addAll(list);
        Collections.sort(listTemp);
        int maxValue = listTemp.get(list.size() -1);
        return maxValue;
    }

    /**
     * Gzips the string form of value, encoded with the platform default charset; returns null if
     * an IOException occurs.
     */
    public static byte[] getGZIP(Object value) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream os = null;
        byte[] bytes = null;
        try {
            os = new GZIPOutputStream(baos);
            os.write(value.toString().getBytes());
            // Closing the gzip stream before toByteArray writes the final block and trailer;
            // reading baos earlier would give incomplete gzip data.
            os.close();
            bytes = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } return bytes;
    }

    /**
     * Sums durations over a JSON array of commands, each an array whose index 1 is the command id
     * and index 4 its argument array. Only entries with more than 5 elements count: ids 203 and
     * 204 take argument 5, ids 208 to 210 take argument 2, and other ids are skipped. A
     * JSONException stops the scan and returns the sum so far. E.g. a 203 with argument 5 "2.5"
     * and a 208 with argument 2 "3" give 2 + 3 = 5.
     */
    public static int getDuration(String rcmds){
        int duration = 0;
        try {
            JSONArray rcmdsArray = new JSONArray(rcmds);
            for (int j = 0; j < rcmdsArray.length(); j++) {
                JSONArray oldRcmdsJsonArray;
                oldRcmdsJsonArray = (JSONArray) rcmdsArray.get(j);
                if (oldRcmdsJsonArray.length() > 5){
                    int cmdType = (int) oldRcmdsJsonArray.get(1);
                    int durationTemp = 0;
                    if (cmdType == 203 || cmdType == 204){
                        JSONArray args = (JSONArray) oldRcmdsJsonArray.get(4);
                        // Concatenating with "" turns a numeric or string argument into text for
                        // change.
                        String argStr = "" + args.get(5);
                        durationTemp = change(argStr);
                    } else if (cmdType == 208 || cmdType == 209 || cmdType == 210){
                        JSONArray args = (JSONArray) oldRcmdsJsonArray.get(4);
                        String argStr = "" + args.get(2);
                        durationTemp = change(argStr);
                    } else {
                        continue;
                    }

                    duration = duration + durationTemp;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Parses a whole string of digits, optionally led by '-', as an int; anything else goes
     * through Double.parseDouble and is truncated toward zero. E.g. "42" gives 42, "-7" gives -7,
     * "2.9" gives 2 and "-2.9" gives -2. Non-numeric text throws NumberFormatException, which
     * getDuration does not catch.
     */
    public static int change(String argStr){
        int value = 0;
        Matcher matcher = Pattern.compile("^\\d+$|-\\d+$").matcher(argStr);
        if (matcher.matches()){
            value = Integer.parseInt(argStr);
        } else {
            double duration = Double.parseDouble(argStr);
            value = (int) duration;
        }
        return value;
    }

    /**
     * Shows a result tip that closes itself after one second and then runs process; a null context
     * shows nothing and never runs process.
     */
    public static void showMiniBookDialog(Context context, boolean isSucceed, int tipId, OperationResultTipDialog.DismissProcess process){
        if (context == null){
            return;
        }
        OperationResultTipDialog miniBookDialog = new OperationResultTipDialog(context, R.style.customDialog, isSucceed, tipId, process);
        miniBookDialog.show();
    }

    /**
     * Local paths and file names recorded by getPath during one processInfoPlist run, in download
     * order; reset to null at the start of each run.
     */
    private static List<String> listFilePath = null;
    private static List<String> listFileName = null;

    /**
     * Derives the remote rcmds/ folder from serverUrl, lists the files referenced by the plist at
     * localPath, and downloads them in order behind a progress dialog. With nothing to fetch,
     * succeed gets two empty lists at once and no dialog appears. A null context returns without
     * any callback.
     */
    public static void processInfoPlist(final Activity context, String serverUrl, String localPath, final ModifyMiniBook modifyMiniBook){
        if (context == null){
            return;
        }
        listFilePath = null;
        listFileName = null;
        // Keeps the part of serverUrl before the first match of the split pattern, so a URL ending
        // in .../book/info.plist yields .../book/ and then .../book/rcmds/.
        String startUrl = serverUrl.split("info.plist?")[0];
        String address = startUrl + "rcmds/";
        final List<String> addressList = getAllFilePath(address, localPath);
        if (addressList.size() == 0){
            modifyMiniBook.succeed(new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        FileProcess.showDialog(context);
        downLoad(context, addressList, modifyMiniBook, 0);
    }

    /**
     * Returns the download URLs for the plist at localPath; a missing or empty file yields an
     * empty list.
     */
    private static List<String> getAllFilePath(String address, String localPath){
        List<String> addressList = new ArrayList<>();
        String content = readInfoPlist(localPath);
        if (!TextUtils.isEmpty(content)){
            List<String> listTemp = dealInfoPlist(address, content);
            addressList.addAll(listTemp);
        }
        return addressList;
    }

    /**
     * Reads the whole file into a buffer sized by its length and decodes it as UTF-8. A missing
     * file has length 0, so after the logged FileNotFoundException the result is the empty string.
     */
    public static String readInfoPlist(String filePath){
        File file = new File(filePath);
        int intTemp = Long.valueOf(file.length()).intValue();
        byte bytesStream[] = new byte[intTemp];
        try {
            FileInputStream stream = new FileInputStream(file);
            stream.read(bytesStream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String json = ""; // 定义String类型接收转化结果
        try {
            json = new String(bytesStream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Collects the files listed in the plist's "rcmds" array, each prefixed with address. Id 201
     * contributes argument 0. Id 203 contributes argument 0 unless its argument 4 equals "oss". A
     * JSONException ends parsing and returns the URLs found so far.
     */
    private static List<String> dealInfoPlist(String address, String content){
        List<String> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(content);
            JSONArray array = json.getJSONArray("rcmds");
            for (int i = 0; i < array.length(); i++) {
                // Each entry is re-parsed from its text form, so entries stored either as nested
                // arrays or as JSON text both work.
                JSONArray jsonObject = new JSONArray(array.get(i).toString());
                if ((int)jsonObject.get(1) == 201){
                    JSONArray argArray = new JSONArray(jsonObject.get(4).toString());
                    String imageFileName = argArray.get(0).toString();
                    list.add(address + imageFileName);
                } else if ((int)jsonObject.get(1) == 203){
                    JSONArray argArray1 = new JSONArray(jsonObject.get(4).toString());
                    String type = argArray1.getString(4);
                    if (TextUtils.equals(type, "oss")){
                        continue;
                    }
                    String audioUrl = argArray1.get(0).toString();
                    list.add(address + audioUrl);
                }
            }
        } catch (JSONException e) {
            Log.e("错误", "dealInfoPlist " + e.toString());
        }

        return list;
    }



    /**
     * 迷你书下载
     */
    private static void downLoad(final Activity context, final List<String> list, final ModifyMiniBook modifyMiniBook, final int position){
        // Downloads list[position] and, on success, recurses to the next position, so files arrive
        // strictly in order. The first error hides the dialog, calls fail and stops the chain.
        // After the last file, succeed gets the recorded paths and names minus .mp3 entries. A
        // null list or an out-of-range position does nothing and calls neither callback.
        if (list != null && position < list.size()){
            String url1 = list.get(position);
            // getPath runs before the download starts, so its path and name are recorded even if
            // this download then fails.
            String localPath = getPath(url1, context);
            Http.downloadWithProgress(url1, localPath, new Http.DownloadProgress(){
                // Progress updates are ignored; the dialog shown by processInfoPlist stays until
                // an error or the last success.
                @Override
                public void progress(int progress) {

                }

                @Override
                public void error() {
                    FileProcess.hideDialog(context);
                    modifyMiniBook.fail();
                }

                @Override
                public void success() {
                    if (position < list.size() - 1){
                        downLoad(context, list, modifyMiniBook, position + 1);
                    } else {
                        FileProcess.hideDialog(context);
                        modifyMiniBook.succeed(filterList(listFilePath), filterList(listFileName));
                    }
                }
            });
        }
    }

    /**
     * Maps a URL to a file under filesDir/12138/rcmds/, named by the URL's last segment in lower
     * case, e.g. .../Photo.PNG becomes photo.jpg. Records the name and path in the static lists,
     * creates the folder and an empty file if missing, and returns the path.
     */
    private static String getPath(String url, Activity context){
        String[] fileNames = url.split("/");
        String pathTemp = context.getFilesDir().getAbsolutePath();
        AppLike.getAppLike();
        pathTemp = pathTemp + "/12138/rcmds/";
        String fileName = fileNames[fileNames.length - 1].toLowerCase();
        if (fileName.endsWith("jpeg") || fileName.endsWith("png")){
            // Replaces everything after the last dot, so pic.jpeg and pic.png both become pic.jpg;
            // two URLs differing only in these extensions map to the same local file.
            int i = fileName.lastIndexOf(".");
            fileName = fileName.substring(0, i) + ".jpg";
        }
        if (listFileName == null){
            listFileName  = new ArrayList<>();
        }
        listFileName.add(fileName);
        String localPathTemp = pathTemp + fileName;
        if (listFilePath == null){
            listFilePath  = new ArrayList<>();
        }
        listFilePath.add(localPathTemp);
        File file = new File(pathTemp);
        if (!file.exists()){
            file.mkdirs();
        }
        File file1 = new File(localPathTemp);
        if (!file1.exists()){
            try {
                file1.createNewFile();
            } catch (Exception e) {

            }
        }
        Log.e("准备下载的文件路径", localPathTemp);
        return localPathTemp;
    }

    /**
     * Result of processInfoPlist: succeed gets local paths and file names in download order with
     * .mp3 entries removed; fail follows the first failed download.
     */
    public  interface ModifyMiniBook{
        void  succeed(List<String> localPath, List<String> fileName);
        void fail();
    }






    /**
     *
     * @param num  doc文档的第一张图是第几个命令
     * @param path  doc文档的info.plist的本地路径
     */
    public static int getIndex(int num, String path){

        // Returns the 1-based position in "rcmds" of the first id 201 command whose field 2 equals
        // num, e.g. a match at index 3 gives 4. Field 2 is where constructCmds puts its time. No
        // match, an unreadable file or a JSON error gives -1.
        String content = readInfoPlist(path);
        if (!TextUtils.isEmpty(content)){
            try {
                JSONObject json = new JSONObject(content);
                JSONArray array = json.getJSONArray("rcmds");
                for (int i = 0; i < array.length(); i++) {
                    JSONArray jsonObject = new JSONArray(array.get(i).toString());
                    if (jsonObject.getInt(1) == 201 && jsonObject.getInt(2) == num){
                        int j = i + 1;
                        return j;
                    }
                }
            } catch (JSONException e) {
                Log.e("错误", "getIndex " + e.toString());
            }
        }
        return -1;
    }



    //写入
    public static void saveAsFileWriter(String content, String path) {
        // Overwrites the file at path with content in the platform default charset, and errors are
        // only logged. flush and close run in finally, so a partly written file is still closed.
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(path);
            fileWriter.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates dirPath and an empty file at filePath only when the file is missing; an existing
     * file is left untouched and any failure is silently ignored.
     */
    public static void  initFile(String dirPath, String filePath){
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return;
            }
            File file1 = new File(dirPath);
            if (!file1.exists()){
                file1.mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {

        }
    }

    /**
     * Removes entries ending in .mp3, in any case, from list itself and returns the same list,
     * e.g. [a.jpg, b.MP3] becomes [a.jpg]. Collecting matches first and then calling removeAll
     * avoids changing the list while iterating over it.
     */
    private static List<String> filterList(List<String> list){
        List<String> mp3List = new ArrayList<>();
        for (String tp : list){
            if (tp.toLowerCase().endsWith(".mp3")){
                mp3List.add(tp);
            }
        }
        list.removeAll(mp3List);
        return list;
    }

    /**
     * Reads the duration metadata, in milliseconds, and returns whole seconds truncated, e.g.
     * 90500 gives 90. Any failure, including missing metadata, gives 0; the retriever is released
     * in every case.
     */
    public static int getVideoDuration(String url){
        int duration = 0;
        MediaMetadataRetriever retr = null;
        try {
            retr = new MediaMetadataRetriever();
            retr.setDataSource(url);  //url为视频路径
            String value = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); //播放时长单位为毫秒
            duration = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retr != null) {
                try {
                    retr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return duration / 1000;
    }

    /**
     * Only on pads, sorts list in place by ascending s0² + s1², e.g. (3, 4) with 25 comes before
     * (6, 0) with 36. Elsewhere the order is unchanged.
     */
    public static void sort(List<AnswerView> list){
        if (AppLike.getAppLike().isPad()){
            Collections.sort(list, new Comparator<AnswerView>() {
                @Override
                public int compare(AnswerView o1, AnswerView o2) {
                    double h1 = Math.pow(o1.getS0(), 2) + Math.pow(o1.getS1(), 2);
                    double h2 = Math.pow(o2.getS0(), 2) + Math.pow(o2.getS1(), 2);
                    return Double.compare(h1, h2);
                }
            });
        }
    }

    /**
     * Passes both URLs to the player as one JSON array string in the p403url extra.
     */
    public static void playUpime(String url1, String url2, Context context){
        Intent playIntent = new Intent();
        JSONArray js = new JSONArray();
        js.put(url1);
        js.put(url2);
        playIntent.putExtra("p403url", js.toString());
        playIntent.putExtra("stu_normal_play", true);
        WebWrapper.startP403Player(context, playIntent);
    }

    /**
     * Passes a single URL as a plain string, with localPath true marking it as a local file.
     */
    public static void playLocalVideo(String url1, Context context){
        Intent playIntent = new Intent();
        playIntent.putExtra("p403url", url1);
        playIntent.putExtra("stu_normal_play", true);
        playIntent.putExtra("localPath", true);
        WebWrapper.startP403Player(context, playIntent);
    }


}
