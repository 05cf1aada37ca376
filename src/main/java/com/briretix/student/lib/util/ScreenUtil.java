/*
 * Screen measurement helpers: window and real display sizes, a view's on-screen position,
 * immersive full-screen flags, and checks that decide whether a popup bubble fits between a top
 * margin and a bottom edge. The checks take their margins from Res.dp2px and the app object's
 * isPad flag.
 */
package com.briretix.student.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.briretix.student.lib.AppLike;

import java.util.ArrayList;
import java.util.List;

public class ScreenUtil {



    public static int getScreenWidth(Context context) {
        // getMetrics gives the width of the area available to the app.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        //有虚拟键时是高度是减去虚拟键高
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display height, including any area that system bars
        // cover.
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 隐藏下方导航栏，进入沉浸式全屏
     * */
    public static void padHideNavigation(View decorView){
        int flag ;

        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again; the LAYOUT
        // flags keep content laid out behind them.
        flag =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(flag);

    }
    /**
     * 窗口宽高
     * @param context c
     * @return 宽*高
     */
    public static String getWindowMessage(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        StringBuilder sb = new StringBuilder();
        sb.append(dm.widthPixels).append("*").append(dm.heightPixels);

        return sb.toString();
    }


    /**
     * 获取View在屏幕的绝对位置
     * @param view v
     * @return [x,y]
     */
    public static List<Integer> getLocationInScreen(View view){
        // Returns [x, y] in screen pixels as a two-element list.
        List<Integer> remain = new ArrayList<>();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        remain.add(x);
        remain.add(y);
        return remain;
    }

    /**
     * 气泡是否在布局中 判定标准，上边距和下边距 所需处理
     * **/
    public static boolean isInLocation(int bottom, View view, Context context){
        // The top margin is 60dp on pads and 100dp otherwise; a view whose top is at or above it
        // is rejected.
        int statusHeight = Res.dp2px(context,AppLike.getAppLike().isPad()?60:100);
        List<Integer> remain = getLocationInScreen(view);
        int top = remain.get(1);                // topMargin
        if(top <= statusHeight){
            Log.e("气泡位置", "isInLocation 对比 " + top +  "  " + statusHeight + "  " + bottom);
            return false;
        }

        // Adds the bubble height (35dp pad, 25dp phone), which must end at least 5px above bottom.
        // With top 400, bubble 75 and bottom 480, 475 is not above 475, so the check passes.
        int popHeight = Res.dp2px(context,AppLike.getAppLike().isPad()?35:25);
        top = top + popHeight;
        Log.e("气泡位置", "isInLocation 对比 " + popHeight + "  " + top + "  " + statusHeight + "  " + bottom);
        if(top > bottom - 5){
            return false;
        }

        return true;
    }


    public static boolean isInLocation2(int bottom, int top, Context context) {
        // The outcome rests only on top and bottom: a negative top is rejected, 0 is accepted, and
        // a positive top must lie strictly below bottom.
        int statusHeight = Res.dp2px(context,AppLike.getAppLike().isPad()?60:100);
        Log.e("气泡位置", "isInLocation2 对比 " + top + "  " + statusHeight + "  " + bottom);
        if(top < 0){
            return false;
        }
        if(top == 0){
            return true;
        }

        if(top > 0 && top < bottom){
            return true;
        }
        return false;
    }
}
