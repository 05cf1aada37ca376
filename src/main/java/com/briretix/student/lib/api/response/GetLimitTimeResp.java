/*
 * Checks a timestamp against two day lists, comparing its date formatted as yyyy-MM-dd in the
 * default time zone.
 */
package com.briretix.student.lib.api.response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetLimitTimeResp extends BasicResp{
    public List<String> days;
    public List<String> noLimitDays;

    /**
     * Returns true from Monday to Friday when the day is missing from days, and on Saturday or
     * Sunday only when it is in noLimitDays; days must be non-null, and noLimitDays must be too
     * for weekend timestamps.
     */
    public boolean isValid(long timestamp){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp);
        String normalDay = sdf.format(date);
        boolean isFreeDay = days.contains(normalDay);
        boolean isNotValid = !isFreeDay;

        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        int weekly=cal.get(Calendar.DAY_OF_WEEK)-1;//周日获取到0 周1为1......周六为6
        if(weekly==6 || weekly==0){
            if(noLimitDays.contains(normalDay)){
                isNotValid = true;
            }else {
                isNotValid = false;
            }
        }

        return isNotValid;
    }
}
