/*
 * Describes one conflicting session and formats it for display: its start time and length, whether
 * its mediaType counts as live, and its group names.
 */
package com.briretix.student.lib.api.response;

import android.content.Context;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class ConflictLiveResp {
    public List<String> groupName;
    public String topic;
    public int mediaType;
    public int source;
    public int orgId;
    public int id;
    public long endTime;
    public long startTime;

    public String showClassTime(Context mContext){
        String start = TimeUtil.formatTime(new Date(startTime), "yyyy/MM/dd HH:mm");

        // Whole minutes, truncated toward zero: a 5,400,000 ms gap gives 5,400,000 / 1000 / 60 =
        // 90.
        int durationHour = (int)((endTime - startTime)/1000/60);
        return String.format(mContext.getString(R.string.build_class_conflict_classtime_detail), start, durationHour);
    }

    public boolean isLiveClass(){
        if(mediaType == 1 || mediaType == 2 || mediaType == 18)
            return true;

        return false;
    }

    public String showClassName(){
        StringBuilder sb = new StringBuilder();
        // A null or empty list shows the "- -" placeholder instead of an empty string.
        if(groupName == null || groupName.size() == 0){
            sb.append("- -");
            return sb.toString();
        }

        for(int cnt = 0; cnt < groupName.size(); cnt++){
            sb.append(groupName.get(cnt));
            // Commas go only between names, so ["A","B"] becomes "A,B" with no trailing comma.
            if(cnt != groupName.size() - 1){
                sb.append(",");
            }
        }

        return sb.toString();
    }

}
