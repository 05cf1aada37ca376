/*
 * Static rules for a class entity: whether the current user may invite (only the creator, unless
 * the app turns off teacher-created classes) and whether the class is ended, plus its start and
 * end times, where a begin or end time of 0 falls back to the active start or end milliseconds.
 */
package com.briretix.student.lib.classfunction.util;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.model.TeacherGroupEntity;

public class ClassUtil {

    /**
     * A null entity returns false. The creator gets false while the app-wide disable flag is on;
     * everyone else always gets false.
     */
    public static boolean canInvite(TeacherGroupEntity entity) {
        boolean isCreate = false;
        if (entity == null) {
            return false;
        }
        isCreate = entity.getCreaterId() == AppLike.getAppLike().getBriretixUserId();//创建的班级
        if (AppLike.getAppLike().isDisableTeacherCreateClass() && isCreate) {
            return false;
        }
        return isCreate;
    }

    /**
     * A null entity counts as ended. With an endTime of 0, activeEndMs decides; for example,
     * activeEndMs one hour ago gives true.
     */
    public static boolean isEnd(TeacherGroupEntity entity) {
        boolean result = true;
        if (entity == null) {
            return true;
        }

        long endTime = entity.getEndTime() == 0 ? entity.getActiveEndMs() : entity.getEndTime();
        result = endTime < System.currentTimeMillis();

        return result;
    }

    /**
     * True whenever the current user is not the class creator.
     */
    public static boolean isBackStage(TeacherGroupEntity entity) {
        return entity.getCreaterId() != AppLike.getAppLike().getBriretixUserId();
    }

    /**
     * 获取班级开始时间
     */
    public static long classStartTime(TeacherGroupEntity entity) {
        long classStartTime = entity.getBeginTime();
        //为0则取 activeStartMs
        if (classStartTime == 0) {
            classStartTime = entity.getActiveStartMs();
        }
        return classStartTime;
    }

    /**
     * 获取班级结束时间
     */
    public static long classEndTime(TeacherGroupEntity entity) {
        long classEndTime = entity.getEndTime();
        //为0则取 activeEndMs
        if (classEndTime == 0) {
            classEndTime = entity.getActiveEndMs();
        }
        return classEndTime;
    }
}
