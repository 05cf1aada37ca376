/*
 * Holds one recently browsed item and decides whether it can still be opened. isExpire and
 * getSurplusTime both take the expiry as Res.getZeroClock of generatedTime plus the organization's
 * liveRecordExpireTime in days. The organization settings are read from AppLike. cannotClick
 * combines that expiry with type, sourceWay and validState.
 */
package com.briretix.student.lib.model;

import android.text.TextUtils;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.api.response.OrgSettingResp;
import com.briretix.student.lib.util.Res;

public class RecentBrowseBean {

    /**
     * The id strings start as "", so their getters return "" rather than null when a field was
     * never set. type, className and teacher have no default and stay null.
     */
    String _id = "";
    String userId = "";
    String userType = "";
    String fileId = "";
    int validState;
    int sourceWay;
    long createTime;
    int __v;
    int expireTime;
    String externalXfgId = "";
    String externalDirId = "";
    String externalMeetingId = "";

    // 1.文件 2.课堂实录 6.自定义课程 7.学练测报告
    String type;

    String className;
    String teacher;

    int aiStatus;

    public int getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }

    // 生成时间
    long generatedTime;

    /**
     * Returns false when the settings are absent or marked forever effective. Otherwise it returns
     * true once the computed expiry instant lies before now.
     */
    public boolean isExpire() {
        OrgSettingResp orgSettingResp = AppLike.getAppLike().getOrgSettingResp();
        if (orgSettingResp != null) {
            if (!orgSettingResp.isForEverEffective()) {
                // The L suffixes keep the day-to-millisecond product in long arithmetic: 30 days
                // is 2,592,000,000 ms, beyond int's 2,147,483,647. With 7 days, the offset added
                // to generatedTime is 604,800,000 ms.
                long zeroClock = Res.getZeroClock(orgSettingResp.liveRecordExpireTime * 24L * 3600L * 1000L + generatedTime);
                long currentTime = System.currentTimeMillis();
                if (zeroClock < currentTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the org settings without a null check, so they must be loaded first, and it ignores
     * the forever-effective flag. The millisecond gap between the two zero clocks is divided by
     * 86,400,000 and rounded: a gap of 172,800,000 ms gives 2. The result is negative after
     * expiry.
     */
    public int getSurplusTime() {
        OrgSettingResp orgSettingResp = AppLike.getAppLike().getOrgSettingResp();
        // 到期时间的零点
        long zeroClock = Res.getZeroClock(orgSettingResp.liveRecordExpireTime * 24L * 3600L * 1000L + generatedTime);
        // 今天的零点
        long t = Res.getZeroClock(System.currentTimeMillis());
        // 这两个时间差的天
        return (int) Math.round((zeroClock - t) / 1000.0 / 3600 / 24);
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setValidState(int validState) {
        this.validState = validState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSourceWay(int sourceWay) {
        this.sourceWay = sourceWay;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setExternalXfgId(String externalXfgId) {
        this.externalXfgId = externalXfgId;
    }

    public void setExternalDirId(String externalDirId) {
        this.externalDirId = externalDirId;
    }

    public void setExternalMeetingId(String externalMeetingId) {
        this.externalMeetingId = externalMeetingId;
    }

    public String get_id() {
        return _id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getFileId() {
        return fileId;
    }

    public int getValidState() {
        return validState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSourceWay() {
        return sourceWay;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getExternalXfgId() {
        return externalXfgId;
    }

    public String getExternalDirId() {
        return externalDirId;
    }

    public String getExternalMeetingId() {
        return externalMeetingId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getGeneratedTime() {
        return generatedTime;
    }

    public void setGeneratedTime(long generatedTime) {
        this.generatedTime = generatedTime;
    }

    // 可否点击，比如已过期、文件失效都是不可点击
    public boolean cannotClick() {
        // A null or empty type is not clickable. Any other type must be numeric, because
        // Integer.parseInt throws NumberFormatException on anything else.
        if (TextUtils.isEmpty(type)) {
            return true;
        }
        // 已过期或文件失效
        if ((Integer.parseInt(type) == 7 || getSourceWay() == 3) && (isExpire() || getValidState() != 1)) {
            // Only type 7 or sourceWay 3 is checked. For example, type "1", sourceWay 3 and
            // validState 0 give true, while type "1" with sourceWay 1 gives false whatever the
            // expiry.
            return true;
        }
        return false;
    }

}
