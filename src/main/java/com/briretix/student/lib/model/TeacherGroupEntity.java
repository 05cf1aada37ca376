/*
 * Serializable record of a group, mapped from JSON with Gson's SerializedName, holding times,
 * counts and flags. Its time checks share one rule: activeStartMs and activeEndMs win when
 * non-zero, otherwise beginTime and endTime are used. isValid compares the effective end with the
 * current clock, while isNotStart and isEnd compare against buildClassTime, which must be set
 * first. At its default of 0, isNotStart is true for any positive start and isEnd is false for any
 * positive end.
 */
package com.briretix.student.lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeacherGroupEntity implements Serializable {

    /**
     * assistantId : 1
     * createrId : 1
     * id : 1
     * orgId : 2
     * qaNum : 5
     * questionNum : 0
     * questionTotal : 10
     * questionAskedToday : 3
     * questionAskedTotal : 58
     * siteId : 3
     * teacherId : 2
     * textNum : 0
     */
    private int textNum;
    /**
     * createTime, beginTime and endTime are long milliseconds, while createAt and updateAt are
     * kept as strings.
     */
    private long createTime;
    private long beginTime;
    private long endTime;
    private int assistantId;
    private String createAt;
    private int createrId;
    private String groupName;
    private String groupRemarks;
    private int id;
    private int orgId;
    private int qaNum;
    /**
     * isCanJoin, enableJoinNew and trialNew are stored as given; no method here tests their
     * values.
     */
    private int isCanJoin;

    private int questionNum;
    /**
     * No method here compares questionAskedToday or questionAskedTotal with these values.
     */
    private int questionPerDay;
    private int questionTotal;
    private int questionAskedToday;
    private int questionAskedTotal;
    /**
     * When reading, Gson fills sCount from either "sCount" or "userCount"; when writing, it uses
     * "sCount".
     */
    @SerializedName(value = "sCount", alternate = {"userCount"})
    private int sCount;

    private int siteId;
    private int teacherId;
    private String teacherName;
    private String updateAt;
    private int enableJoinNew; //开关
    private int trialNew;
    /**
     * Only exactly 0 falls back to beginTime; any other value, negative included, is used as the
     * start unchanged.
     */
    private long activeStartMs; //生效开始，为0时使用 beginTime
    /**
     * The same rule applies to the end: activeEndMs 0 with endTime 1,000 gives 1,000, while
     * activeEndMs 2,000 gives 2,000 even when endTime is larger.
     */
    private long activeEndMs;  //生效结束，为0时使用 endTime


    // 与开始、结束时间比较的基准时间戳
    public long buildClassTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getQaNum() {
        return qaNum;
    }

    public int getIsCanJoin() {
        return isCanJoin;
    }

    public void setIsCanJoin(int isCanJoin) {
        this.isCanJoin = isCanJoin;
    }

    public void setQaNum(int qaNum) {
        this.qaNum = qaNum;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(int assistantId) {
        this.assistantId = assistantId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupRemarks() {
        return groupRemarks;
    }

    public void setGroupRemarks(String groupRemarks) {
        this.groupRemarks = groupRemarks;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getQuestionPerDay() {
        return questionPerDay;
    }

    public void setQuestionPerDay(int questionPerDay) {
        this.questionPerDay = questionPerDay;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }

    public void setQuestionTotal(int questionTotal) {
        this.questionTotal = questionTotal;
    }

    public int getQuestionAskedToday() {
        return questionAskedToday;
    }

    public void setQuestionAskedToday(int questionAskedToday) {
        this.questionAskedToday = questionAskedToday;
    }

    public int getQuestionAskedTotal() {
        return questionAskedTotal;
    }

    public void setQuestionAskedTotal(int questionAskedTotal) {
        this.questionAskedTotal = questionAskedTotal;
    }

    public int getSCount() {
        return sCount;
    }

    public void setSCount(int sCount) {
        this.sCount = sCount;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public int getTextNum() {
        return textNum;
    }

    public void setTextNum(int textNum) {
        this.textNum = textNum;
    }

    public long getActiveStartMs() {
        return activeStartMs;
    }

    public void setActiveStartMs(long activeStartMs) {
        this.activeStartMs = activeStartMs;
    }

    public long getActiveEndMs() {
        return activeEndMs;
    }

    public void setActiveEndMs(long activeEndMs) {
        this.activeEndMs = activeEndMs;
    }

    public int getEnableJoinNew() {
        return enableJoinNew;
    }

    public void setEnableJoinNew(int enableJoinNew) {
        this.enableJoinNew = enableJoinNew;
    }

    public int getTrialNew() {
        return trialNew;
    }

    public void setTrialNew(int trialNew) {
        this.trialNew = trialNew;
    }

    /**
     * The comparison is strict, so an effective end equal to the current time counts as not valid.
     * Unlike isEnd, it does not use buildClassTime.
     */
    public boolean isValid() {
        long endTime = (activeEndMs == 0 ? this.endTime : activeEndMs);
        return endTime > System.currentTimeMillis();
    }

    public long getBuildClassTime() {
        return buildClassTime;
    }

    public void setBuildClassTime(long buildClassTime) {
        this.buildClassTime = buildClassTime;
    }

    /**
     * True when the effective start lies after buildClassTime. For example, activeStartMs 0,
     * beginTime 5,000 and buildClassTime 4,000 give true.
     */
    public boolean isNotStart() {
        long beginTime = (activeStartMs == 0 ? this.beginTime : activeStartMs);
        return beginTime > buildClassTime;
    }

    /**
     * Also strict, so a buildClassTime equal to the effective end is not counted as ended. Any
     * buildClassTime from the effective start to the effective end makes both isNotStart and isEnd
     * false.
     */
    public boolean isEnd() {
        long endTime = (activeEndMs == 0 ? this.endTime : activeEndMs);
        return endTime < buildClassTime;
    }

    /**
     * Returns the same effective end that isValid and isEnd use.
     */
    public long getClassEndTime() {
        return activeEndMs == 0 ? this.endTime : activeEndMs;
    }

    /**
     * The counterpart for the start, matching isNotStart.
     */
    public long getClassStartTime() {
        return activeStartMs == 0 ? this.beginTime : activeStartMs;
    }

}
