/*
 * Formats a score rounded half-up to one decimal place and drops a trailing ".0": 3.0 gives "3"
 * and 2.45 gives "2.5".
 */
package com.briretix.student.lib.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtil {
    public static String getScore(double score){
        if((""+score).contains(".")) {
            double resultScore = BigDecimal.valueOf(score).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            if(TextUtils.equals((""+resultScore).split("\\.")[1],"0")){
                return (""+resultScore).split("\\.")[0];
            }else {
                return resultScore + "";
            }
        }else {
            // NaN and Infinity, whose text has no dot, are returned as they are.
            return score+"";
        }
    }
}
