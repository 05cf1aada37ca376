/*
 * Turns a server reply into a list of TeacherGroupEntity objects, collects their teacher ids, and
 * shows either an empty-state view or a network-error toast.
 */
package com.briretix.student.lib.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseMyGroups {

    /**
     * Touches a view and shows a Toast, so it must run on the UI thread. Returns the groups parsed
     * before any JSONException, possibly an empty list, and never null.
     */
    public static List<TeacherGroupEntity> parseJson(String response, TextView tv_empty, HashSet<Integer> teacherIds, Activity activity){

        List<TeacherGroupEntity> myGroups = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without a code is read as -1 and goes to the error toast.
            int code = jsonObject.optInt("code", -1);
            if (code == 0) {// 成功
                JSONArray jsonArray = jsonObject.optJSONArray("obj");
                // obj may be the array itself, or an object whose list field holds the array.
                if (jsonArray == null) {
                    jsonArray = jsonObject.optJSONObject("obj").optJSONArray("list");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    TeacherGroupEntity org = new Gson().fromJson(jsonArray.get(i).toString(), TeacherGroupEntity.class);
                    myGroups.add(org);
                    // The set drops duplicate ids; pass null to skip collecting them.
                    if (teacherIds != null) {
                        teacherIds.add(org.getTeacherId());
                    }
                }
                if (tv_empty != null){
                    // The empty view is only ever made visible here and is never hidden.
                    if (jsonArray.length() ==0) {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                Toast.makeText(activity, R.string.dialog_content_network_err, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myGroups;
    }

}
