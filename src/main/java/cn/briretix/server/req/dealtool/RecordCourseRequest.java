/*
 * Wraps one recording-control command as a tool request. The CMD_ constants are the accepted
 * names, and getParameter sends whichever string the constructor received as the value of a single
 * "name" entry.
 */
package cn.briretix.server.req.dealtool;

import cn.briretix.server.req.DealToolRequest;

import java.util.HashMap;
import java.util.Map;

public class RecordCourseRequest extends DealToolRequest {

    /**
     * 开始录制
     */
    public static final String CMD_START = "startRecord";
    /**预览*/
    public static final String CMD_PREVIEW = "previewRecord";
    /**
     * 暂停录制
     */
    public static final String CMD_PAUSE = "pauseRecord";
    /**
     * 停止录制
     */
    public static final String CMD_STOP = "stopRecord";
    /**
     * 保存预览后的录制文件到草稿箱，退出录制页面
     */
    public static final String CMD_SAVE = "saveRecord";
    /**不保存预览后的录制文件，退出录制页面*/
    public static final String CMD_DISCARD = "discardRecord";
    /**保存录制文件到草稿箱，退出录制页面*/
    public static final String CMD_DRAFT = "draftRecord";
    /**结束录制*/
    public static final String CMD_FINISH = "finishRecord";
    /**退出录制*/
    public static final String CMD_EXIT = "exitRecord";
    /**查询录制的课程是否有改动*/
    public static final String CMD_CHECK_CHANGE = "hasChanged";
    /**获取当前的录制时间*/
    public static final String CMD_GET_TIME = "getTime";
    /**退出minilesson页面*/
    public static final String CMD_EXIT_MINI_LESSON = "exitMiniLesson";
    /**
     * Set once by the constructor and never checked against the CMD_ constants, so any string,
     * null included, is sent as given.
     */
    private String cmd;
    public RecordCourseRequest(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public Object getParameter() {
        // A new map is built on every call, so a caller that changes the returned map does not
        // affect later calls.
        Map<String, Object> map = new HashMap<>();
        map.put("name", this.cmd);
        return map;
    }



}
