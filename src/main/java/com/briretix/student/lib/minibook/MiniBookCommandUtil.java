/*
 * Builds JSON command arrays in the shape FunctionUtil reads from a plist's "rcmds": id 202
 * entries with empty arguments and id 201 entries naming a file. Both public methods walk parallel
 * lists by index and hand each item to constructCmds, which lays out the fixed fields.
 */
package com.briretix.student.lib.minibook;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

public class MiniBookCommandUtil {
    /**
     * For each position p, emits a 202 at p - 1 and a 201 at p naming only the file, not its
     * folder. A closing 202 follows at the last position + 20, e.g. positions [5, 12] give 202@4,
     * 201@5, 202@11, 201@12, 202@32. listLocalPath must be at least as long as listPosition. An
     * empty listPosition yields an empty array, since get(-1) throws and is caught.
     */
    public static JSONArray getImageCommand(List<Integer> listPosition, List<String> listLocalPath){
        JSONArray arr = new JSONArray();
        try {
            JSONArray array1 = null;
            for (int i = 0; i <= listPosition.size(); i++) {
                if (i < listPosition.size()){
                    array1 = constructCmds(listPosition.get(i) - 1, 202, "", 0, 0);
                    arr.put(array1);
                    File file = new File(listLocalPath.get(i));
                    JSONArray array2 = constructCmds(listPosition.get(i), 201, file.getName(), 0, 0);
                    arr.put(array2);
                } else {
                    array1 = constructCmds(listPosition.get(listPosition.size() - 1) + 20, 202, "", 0, 0);
                    arr.put(array1);
                }
            }

        } catch (Exception e) {
            e.toString();
        }
        return arr;
    }

    /**
     * Emits one 201 per position carrying the file name and the width and height at the same
     * index; any exception ends the loop and returns the commands built so far.
     */
    public static JSONArray getImageCommand201(List<Integer> listPosition, List<String> listLocalPath, List<Integer> listWidth, List<Integer> listHeight){
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i <= listPosition.size(); i++) {
                File file = new File(listLocalPath.get(i));
                JSONArray array2 = constructCmds(listPosition.get(i), 201, file.getName(), listWidth.get(i), listHeight.get(i));
                arr.put(array2);
            }

        } catch (Exception e) {
            e.toString();
        }
        return arr;
    }


    //构建命令
    private static JSONArray constructCmds(int time, int cmdId, String imagePath, int imageWidth, int imageHeight){
        // Layout for 202 is [0, 202, time, 0, "", [0, 0], [0, 0], [w, h]]; for other ids it is [0,
        // id, time, 0, [name, name], [0, 0], [w, h]]. Field 4 holding the name is what
        // dealInfoPlist reads for id 201, and field 2 is what getIndex matches.
        JSONArray jsonArray3 = new JSONArray();
        JSONArray array1 = null; JSONArray array2 = null;
        try {
            jsonArray3.put(0);
            jsonArray3.put(cmdId);
            jsonArray3.put(time);
            jsonArray3.put(0);
            if (cmdId == 202){
                jsonArray3.put("");
                array1 = new JSONArray();
                array1.put(0);
                array1.put(0);
                jsonArray3.put(array1);
            } else {
                array1 = new JSONArray();
                array1.put(imagePath);
                array1.put(imagePath);
                jsonArray3.put(array1);
            }
            array1 = new JSONArray();
            array1.put(0);
            array1.put(0);
            jsonArray3.put(array1);
            array2 = new JSONArray();
            array2.put(imageWidth);
            array2.put(imageHeight);
            jsonArray3.put(array2);
        } catch (Exception e) {
            e.toString();
        }
        return jsonArray3;
    }



}
