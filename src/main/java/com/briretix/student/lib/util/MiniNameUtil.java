/*
 * Builds short display names from a title and a month-day stamp; getGongguName reads shared static
 * fields that callers set beforehand and init clears.
 */
package com.briretix.student.lib.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MiniNameUtil {
    public static String studentName = "";
    public static String title = "";
    public static long createTime;
    public static boolean isAnswer;
    /**
     * For title "Quiz", studentName "A", isAnswer true and a createTime on 5 March, the result is
     * "Quiz-A0305答案"; the name and the date have no separator between them.
     */
    public static String getGongguName() {
        StringBuilder sb = new StringBuilder();
        sb.append(title);
        sb.append("-");
        if(!TextUtils.isEmpty(studentName))
            sb.append(studentName);
        sb.append(formatDate(createTime));
        if(isAnswer){
            sb.append("答案");
        }
        return sb.toString();
    }

    public static String getMiniBookName(String title,long createTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(title);
        sb.append("-");
        sb.append(formatDate(createTime));
        return sb.toString();
    }

    public static String formatDate(long createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        // A createTime of 0 stamps the current date instead.
        return sdf.format(createTime!=0?new Date(createTime):new Date());
    }

    public static void init(){
        title = "";
        createTime = 0;
        studentName = "";
        isAnswer = false;
    }
}
