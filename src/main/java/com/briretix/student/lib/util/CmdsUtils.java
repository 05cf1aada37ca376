/*
 * Builds the list of markup commands for a page. Each save method turns one placed tag (seal,
 * image-type tag, audio, video) or a right/wrong tally into an entry of cmdsList, and adds the
 * tag's id at the same position in indexPoint. That pairing lets deleteCmds find a command by id
 * and remove both entries together, while deletePageCmds drops the commands whose parsed page id
 * matches. Positions are divided by the ratio passed to each save call, which is also kept in
 * ratioPoint. Callers reach the lists through the single instance from getInstance; the static
 * helpers for JSON arrays, dp/px conversion, ids and file deletion need no instance.
 */
package com.briretix.student.lib.util;

import android.content.Context;
import android.util.Log;

import com.briretix.student.lib.view.ImageViewSign;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令解析
 */

public class CmdsUtils {

    public static final String RIGHT_SIGN_NAME = "pigajieguo_0.png";
    public static final String ERROR_SIGN_NAME = "pigajieguo_1.png";

    public static final String PERFECT_SEAL = "grade_4.png";
    public static final String GOOD_SEAL = "grade_3.png";
    public static final String NORMAL_SEAL = "grade_2.png";
    public static final String PASS_SEAL = "grade_1.png";
    public static final String HARD_SEAL = "grade_0.png";

    public static final int RIGHT_ERROR_COUNT = 301;

    /**
     * Overwritten by every save call, so it holds the ratio of the latest one; positions are
     * divided by it, not multiplied.
     */
    public static float ratioPoint = 0.0f;//比例系数

    /**
     * Fixed sizes written into image-type entries; audioSign is also used for every audio and
     * video entry.
     */
    int[] imageSign = {50, 50};//图片标签大概宽高
    int[] audioSign = {280, 80};//音频标签大概宽高

    private static CmdsUtils cmdsUtils;

    /**
     * Entries are ArrayList<Object> from most save methods but a JSON string from
     * saveAudioCmdsFromData; both render as bracketed text through toString.
     */
    public ArrayList<Object> cmdsList = new ArrayList<>();//存放创建的命令数组

    /**
     * Set to true by saveCmds when a seal is saved; this class never clears it.
     */
    public static boolean hasSeal = false;//是否有印章，批阅印章不能覆盖

    /**
     * Tag id for each cmdsList entry at the same position, or null for right/wrong tallies; the
     * two lists must grow and shrink together.
     */
    public ArrayList<String> indexPoint = new ArrayList<>();

    public static final int BIG_IMAGE_CMDS = 201;//查看大图
    public static final int AUDIO_CMDS = 203;//老音频
    public static final int ACCESSORY_CMDS = 205;//附件
    public static final int RIGHT_CMDS = 206;//对号
    public static final int UPIME_CMDS = 208;//视频
    public static final int NEW_AUDIO_CMDS = 209;//音频
    public static final int VIDEO_CMDS = 210;//网络视频
    public static final int SEAL_CMDS = 300;//印章
    public static final int TAG_CMDS = 220;//标签
    public static final int TEXT_CMDS = 302;//批阅评语

    private CmdsUtils() {

    }

    /**
     * Synchronized lazy creation, so concurrent first calls still yield one instance; the lists it
     * holds are plain ArrayLists.
     */
    public static synchronized CmdsUtils getInstance() {
        if (cmdsUtils == null) {
            cmdsUtils = new CmdsUtils();
        }
        return cmdsUtils;
    }

    /**
     * 创建命令
     *
     * @param imageViewSign uri标签
     * @param ratio         比例系数
     */
    public void saveCmds(ImageViewSign imageViewSign, float ratio) {
        // Seal tags are stored without id, page or position; every other type gets the full
        // seven-item layout with its position scaled by ratio.
        ratioPoint = ratio;
        ArrayList<Object> subCmds = new ArrayList<>();//预览插入
        if (imageViewSign.getType() == SEAL_CMDS) {
            hasSeal = true;
            subCmds.add(0);
            subCmds.add(SEAL_CMDS);
            subCmds.add(imageViewSign.getIndex());
            cmdsList.add(subCmds);
            // The seal's id still goes into indexPoint so deleteCmds can remove the short entry by
            // id.
            indexPoint.add(imageViewSign.getmyId());
            Log.e("命令1", subCmds.toString() + "   " + imageViewSign.getmyId()+ "\n总命令  " + cmdsList.toString());
        } else {
            subCmds.add(0);//时间戳
            subCmds.add(imageViewSign.getType());//对应命令
            subCmds.add(imageViewSign.getmyId());//标签id
            subCmds.add(imageViewSign.getPid());//页id
            subCmds.add(imageViewSign.getIndex());//层级
            int[] point = {imageViewSign.getxPosition(), imageViewSign.getyPosition()};
            // Scaled position as text: x=300, y=150 with ratio 1.5 give "[200.0,100.0]"; a ratio
            // of 0 yields Infinity or NaN here.
            subCmds.add("[" + point[0] / ratioPoint + "," + point[1] / ratioPoint + "]");
            subCmds.add("[" + imageSign[0] + "," + imageSign[1] + "]");//图片默认大小
            cmdsList.add(subCmds);
            indexPoint.add(imageViewSign.getmyId());
            Log.e("命令2", subCmds.toString() + "   " + imageViewSign.getmyId() + "\n总命令  " + cmdsList.toString());
        }
    }

    /**
     * 保存老音频命令
     *
     * @param mid      标签id
     * @param index    层次
     * @param fileName uri的名称
     * @param ratio    比例系数
     */
    public void saveAudioCmds(String mid, int pid, String fileName, int xPosition, int yPosition, float ratio, int index) {
        // Old-format audio entry: the fifth item is a comma-joined text list whose blank slots
        // stay empty, e.g. fileName "a.mp3" and index 2 give "[a.mp3,a.mp3,,,,2]".
        ratioPoint = ratio;
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Object> subCmds = new ArrayList<>();
        subCmds.add(0);
        subCmds.add(AUDIO_CMDS);
        subCmds.add(mid);
        subCmds.add(pid);
        String[] args = {fileName, fileName, "", "", "",String.valueOf(index)};
        // Commas go after every item but the last, so six items give five commas.
        for (int i = 0; i < args.length; i++) {
            if (i == args.length - 1) {
                stringBuilder.append(args[i]);
            } else {
                stringBuilder.append(args[i] + ",");
            }
        }
        subCmds.add("[" + stringBuilder.toString() + "]");
        int[] point = {xPosition, yPosition};
        subCmds.add("[" + point[0] / ratioPoint + "," + point[1] / ratioPoint + "]");
        subCmds.add("[" + audioSign[0] + "," + audioSign[1] + "]");
        cmdsList.add(subCmds);
        indexPoint.add(mid);
        Log.e("命令3", subCmds.toString() + "   " + mid + "\n总命令  " + cmdsList.toString());
    }

    /**
     * 保存音频命令
     *
     * @param mid
     * @param index
     * @param fileName
     * @param ratio
     * @param remoteDir
     * @param endName
     * @param size
     */
    public void saveAudioCmdsFromData(String mid, int pid, String fileName, int x, int y, float ratio, int index, String remoteDir, String endName, String size) {
        // Same positions and type as saveAudioCmds but built with org.json, so strings end up
        // quoted, and the finished JSON text is stored rather than a list.
        ratioPoint = ratio;
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(0);
        jsonArray.put(AUDIO_CMDS);
        jsonArray.put(mid);
        jsonArray.put(pid);

        JSONArray dataArray = new JSONArray();
        dataArray.put(remoteDir);
        dataArray.put(fileName);
        dataArray.put(endName);
        dataArray.put(size);
        dataArray.put("oss");
        dataArray.put(String.valueOf(index));

        jsonArray.put(dataArray);

        int[] point = {x, y};
        JSONArray pointArray = new JSONArray();
        // JSONArray.put(double) throws on NaN or infinite values, as a zero ratio produces; the
        // catch then leaves pointArray empty or short.
        try {
            pointArray.put(point[0] / ratioPoint);
            pointArray.put(point[1] / ratioPoint);
        }catch (Exception e){
            e.toString();
        }
        jsonArray.put(pointArray);

        JSONArray audioSignArray = new JSONArray();
        audioSignArray.put(audioSign[0]);
        audioSignArray.put(audioSign[1]);
        jsonArray.put(audioSignArray);
        cmdsList.add(jsonArray.toString());
        indexPoint.add(mid);
        Log.e("命令4", jsonArray.toString() + "   " + mid + "\n总命令  " + cmdsList.toString());
    }

    /**
     * 保存网络视频命令
     *
     * @param imageUrl 封面
     * @param mid      标签id
     * @param index    层次
     * @param fileName 文件名
     * @param formate  视频格式
     * @param ratio    比例系数
     */
    public void saveVideoCmds(int xPosition, int yPosition, float ratio, String imageUrl, String mid, int pid, String fileName, String formate, String file, int index) {
        // The format is wrapped in double quotes, so "mp4" is stored with its quotes while the
        // other five items go in bare; the entry type is UPIME_CMDS.
        ratioPoint = ratio;
        String gradeNum = String.valueOf(index);
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Object> subCmds = new ArrayList<>();
        subCmds.add(0);
        subCmds.add(UPIME_CMDS);
        subCmds.add(mid);
        subCmds.add(pid);
        String[] args = {"\"" + formate + "\"", imageUrl, gradeNum, fileName, file, "oss"};
        for (int i = 0; i < args.length; i++) {
            if (i == args.length - 1) {
                stringBuilder.append(args[i]);
            } else {
                stringBuilder.append(args[i] + ",");
            }
        }
        subCmds.add("[" + stringBuilder.toString() + "]");
        int[] point = {xPosition, yPosition};
        subCmds.add("[" + point[0] / ratioPoint + "," + point[1] / ratioPoint + "]");
        subCmds.add("[" + audioSign[0] + "," + audioSign[1] + "]");
        cmdsList.add(subCmds);
        indexPoint.add(mid);
        Log.e("命令5", subCmds.toString() + "   " + mid + "\n总命令  " + cmdsList.toString());
    }

    /**
     * 保存本地视频命令
     *
     * @param imageUrl 封面
     * @param mid      标签id
     * @param index    层次
     * @param fileName 文件名
     * @param formate  视频格式
     * @param ratio    比例系数
     */
    public void saveLocalVideoCmds(int xPosition, int yPosition, float ratio, String imageUrl, String mid, int pid, String fileName, String formate, int index, String localPath) {
        // Same layout as saveVideoCmds but typed VIDEO_CMDS, with five unquoted items ending in
        // the local path and the format.
        ratioPoint = ratio;
        String gradeNum = String.valueOf(index);
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Object> subCmds = new ArrayList<>();
        subCmds.add(0);
        subCmds.add(VIDEO_CMDS);
        subCmds.add(mid);
        subCmds.add(pid);
        String[] args = {fileName, imageUrl, gradeNum, localPath, formate};
        for (int i = 0; i < args.length; i++) {
            if (i == args.length - 1) {
                stringBuilder.append(args[i]);
            } else {
                stringBuilder.append(args[i] + ",");
            }
        }
        subCmds.add("[" + stringBuilder.toString() + "]");
        int[] point = {xPosition, yPosition};
        subCmds.add("[" + point[0] / ratioPoint + "," + point[1] / ratioPoint + "]");
        subCmds.add("[" + audioSign[0] + "," + audioSign[1] + "]");
        cmdsList.add(subCmds);
        indexPoint.add(mid);
        Log.e("命令6", subCmds.toString() + "   " + mid + "\n总命令  " + cmdsList.toString());
    }

    /**
     * 记录题目对错数
     *
     * @param rightCount 对数
     * @param errorCount 错数
     */
    public void addRightAndWrong(int rightCount, int errorCount) {
        // Layout: [0, 301, right, wrong]. A null id is added to indexPoint to keep positions aligned.
        ArrayList<Object> subCmds = new ArrayList<>();
        subCmds.add(0);
        subCmds.add(RIGHT_ERROR_COUNT);
        subCmds.add(rightCount);
        subCmds.add(errorCount);
        cmdsList.add(subCmds);
        indexPoint.add(null);
    }

    /**
     * 删除命令
     *
     * @param mid
     */
    public void deleteCmds(String mid) {
        // indexOf finds only the first matching id, and a null mid matches the first right/wrong
        // tally; the size checks keep both removals in range.
        int indexToDelete = indexPoint.indexOf(mid);
        Log.e("命令删除", indexToDelete + "   " + mid + "\n总命令  " + cmdsList.toString());
        if (indexToDelete != -1 && cmdsList.size() > indexToDelete && indexPoint.size() > indexToDelete) {
            cmdsList.remove(indexToDelete);
            indexPoint.remove(indexToDelete);
        }
    }


    /**
     * 移除page页对应的indexId
     *
     * @param pageId
     */
    public void deletePageCmds(int pageId){
        // Matches are collected first and removed after the loop, since removing from cmdsList
        // while iterating it would throw ConcurrentModificationException.
        List<Object> deleteObjs = new ArrayList<Object>();
        List<String> deleteIndex = new ArrayList<String>();
        if (cmdsList.size() != 0) {
            for (Object obj : cmdsList) {
                try {
                    // Each entry is reparsed from its text; entries that fail to parse, or have no
                    // page id at index 3 such as seal entries, are skipped by the empty catch.
                    JSONArray jsonArray = new JSONArray(obj.toString());
                    if (jsonArray.getInt(3) == pageId) {
                        deleteObjs.add(obj);
                        deleteIndex.add(jsonArray.getString(2));
                    }
                } catch (Exception e) {
                }
            }
            cmdsList.removeAll(deleteObjs);
            // removeAll deletes every occurrence of each collected id from indexPoint.
            indexPoint.removeAll(deleteIndex);
        }
        Log.e("命令删除后", "总命令  "+cmdsList.toString());
    }


    public static String getRandomId() {
        // The id is the last nine digits of the current millisecond count with leading zeros
        // dropped: 5123456789 gives "123456789"; calls within the same millisecond return the same
        // id.
        long time = System.currentTimeMillis();
        long newTime = time % 1000000000;
        String id = newTime + "";
        return id;
    }

    public static JSONArray removeJson(int index, JSONArray jsonArray) {
        ArrayList<String> array = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Object value = jsonArray.get(i);
                // Strings are re-quoted with JSONObject.quote so that joining the list as text
                // yields parseable JSON; other values rely on their own toString.
                array.add(value instanceof String ? JSONObject.quote((String) value) : value.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An out-of-range index throws here. Every element is rebuilt from its JSON text, and
        // null is returned if that text fails to parse.
        array.remove(index);
        try {
            jsonArray = new JSONArray(array.toString());
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int px2dip(Context context, int pxValue) {
        // Rounds to nearest: at density 2.0, 45 px gives 22.5+0.5 = 23 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        // At density 3.0, 10.3 dp gives 30.9+0.5 = 31.4, truncated to 31 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static void deleteFile(File files) {
        // Children are deleted before their directory because File.delete fails on a non-empty
        // directory; any exception, such as listFiles returning null, ends the walk silently.
        try {
            if (files.isDirectory()) {
                File[] files1 = files.listFiles();
                for (int i = 0; i < files1.length; i++) {
                    deleteFile(files1[i]);
                }
                files.delete();
            } else {
                if (files.exists()) {
                    files.delete();
                }
            }
        } catch (Exception e) {
        }

    }
}
