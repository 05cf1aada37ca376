/*
 * Carries an organization's settings as public fields, most of them packed into int bit masks that
 * the many boolean methods decode one bit at a time. _base, _content, _liveClass, _mall and
 * classOption each hold independent flags, and every check is a bitwise AND against one constant,
 * true when the bit is set except in isEnableMall, which reads its bit inverted. Other values pass
 * through directly: the upload mode is videoISP, a record expiry of -1 means forever, and the
 * payment providers and theme come back unchanged.
 */
package com.briretix.student.lib.api.response;

import java.util.List;

public class OrgSettingResp {
    public int orgId;
    public String videoISP;

    /**
     * Non-static inner class, so each Theme instance is tied to an enclosing OrgSettingResp,
     * unlike the static nested types in the other response classes.
     */
    public class Theme {
        public String banner;
        public String text;
        public String _id;
        public int color;
    }

    /**
     * _base bits tested below are 0x8, 0x10, 0x40, 0x80, 0x100, 0x400, 0x2000, 0x8000, 0x10000,
     * 0x80000, 0x100000 and 0x200000, so a new check should use an unused bit.
     */
    public int _base;
    public int _content;
    public int sharpnessSetting;
    public int _liveClass;

    /*商城功能开关，0x200 学生管理商城显示开关，学生个人页面商城显示开关*/
    public int _mall;


    /**
     * Only the exact value -1 counts: 0 or any other value returns false, so a zero default is not
     * read as never expiring.
     */
    public boolean isForEverEffective(){
        return liveRecordExpireTime == -1;
    }


    /**
     * For example, _base = 0x18 gives 0x18 & 0x10 = 0x10, so this returns true; _base = 0x08 gives
     * 0 and it returns false.
     */
    public boolean isDisableTeacherCreateClass() {
        return ((_base & 0x10) != 0);
    }

    public boolean isDisableQa() {
        return ((_content & 0x80) != 0);
    }

    public boolean isDisableWkT() {
        return ((_content & 0x10) != 0);
    }

    public boolean isDisableWk() {
        return ((_content & 0x8) != 0);
    }

    public boolean isDisableWeikeM() {
        return ((_content & 0x4) != 0);
    }

    /**
     * Inverted test: with the 0x200 bit set the mall is off, so _mall = 0x200 gives false and
     * _mall = 0 gives true, which means an absent value enables the mall.
     */
    public boolean isEnableMall() {
        return ((_mall & 0x200) == 0);
    }

    public boolean getEnableZuoyeRevise() {
        return ((_content & 0x200000) != 0);
    }

    public boolean isShowSS() {
        return ((_base & 0x8000) != 0);
    }

    public boolean getShowPhone() {
        return ((_base & 0x10000) != 0);
    }

    public boolean getShowPhoneT() {
        return ((_base & 0x400) != 0);
    }

    public boolean getShowZY() {
        return ((_content & 0x4000) != 0);
    }

    public boolean getShowZYJ() {
        return ((_content & 0x1000) != 0);
    }

    public boolean getShowZW() {
        return ((_content & 0x100) != 0);
    }

    /**
     * Uses the same 0x200 constant as isEnableMall but reads it from _liveClass, so the two flags
     * do not affect each other.
     */
    public boolean isDisableLiveclass() {
        return ((_liveClass & 0x200) != 0);
    }

    public boolean getDisableRecordS() {
        return ((_liveClass & 0x0001) != 0);
    }

    public boolean getDisableRecordT() {
        return ((_liveClass & 0x0002) != 0);
    }

    public boolean getEnableZyVideo() {
        return ((_content & 0x2000) != 0);
    }

    public boolean getEnableStudentEditName() {
        return ((_base & 0x100) != 0);
    }

    /**
     * Returns videoISP unchanged, null included.
     */
    public String getUploadMode() {
       return videoISP;
    }

    public boolean getEnableClassIconTag() {
        return ((_liveClass & 0x0100) != 0);
    }

    public boolean getFileOpenType() {
        return ((_base & 0x80000) != 0);
    }

    public boolean getTeaching() {
        return ((_base & 0x40) != 0);
    }

    /**
     * 从直播课堂获取是否支持投屏
     */
    public boolean getSupportCast() {
        return ((_liveClass & 0x2000) != 0);
    }

    public boolean getSupportZyPigaiOcr() {
        return ((_content & 0x40000) != 0);
    }


    public List<String> payProvider;

    public List<String> getPayProvider(){
        return payProvider;
    }


    public boolean isSupportedWatherMark() {
        return ((_base & 0x2000) != 0);
    }

    /**
     * The 0x20 and 0x40 bits of _liveClass are separate, so both senders, one or neither can be
     * enabled.
     */
    public boolean sendMsgByAssistant() {
        return ((_liveClass & 0x20) != 0);
    }

    public boolean sendMsgByTeacher() {
        return ((_liveClass & 0x40) != 0);
    }

    public boolean isEnableQuiz() {
        return ((_content & 0x1000000) != 0);
    }

    public boolean isOpenShareDisabled(){
        return ((_base & 0x8) !=0);
    }

    /**
     * The only flag read from classOption, its lowest bit: classOption = 3 gives true and 2 gives
     * false.
     */
    public boolean isSupportWisdomClass(){
        return (classOption&0x1) != 0;
    }

    // 是否支持语音会议
    public boolean isSupportAudioClass(){
        return (_liveClass&0x20000) != 0;
    }

    // 是否支持视频会议
    public boolean isSupportVideoClass(){
        return (_liveClass&0x10000) != 0;
    }

    // 是否支持云班课
    public boolean isSupportTeacher(){
        return (_liveClass&0x40000) != 0;
    }



    public boolean isShareLockMobileEnabled() {
        return ((_content & 0x400000) != 0);
    }

    public boolean isShareLockWxEnabled() {
        return ((_content & 0x800000) != 0);
    }

    public boolean isSupportRecordAvator(){
        return (_liveClass&0x10) != 0;
    }

    public boolean isDisableCreateTag() {
        return ((_base & 0x80) != 0);
    }

    public boolean switchToWeb(){
        return ((_liveClass & 0x80000) !=0);
    }

    public boolean enableAppshouke(){
        return ((_liveClass & 0x100000) !=0);
    }

    public boolean enableStudentDownload(){
        return ((_base & 0x100000) !=0);
    }

    public  boolean enableTestCenter() {
        return ((_base & 0x200000) !=0);
    }

    //live record expire time, -1 means it never expires
    public int liveRecordExpireTime;
   public int classOption;

   public  Theme theme;
}
