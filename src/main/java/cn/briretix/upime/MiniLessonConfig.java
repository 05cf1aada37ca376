/*
 * Holds mini-lesson recording settings. addConfigToMap adds extra and topic to the base map only
 * when they are non-null. draftPath, recordType and skinId are read directly by
 * StyleUpime.launchMiniLesson and passed as intent extras.
 */
package cn.briretix.upime;

import java.util.Map;

/**
 * minilesson的配置项，当前有草稿箱路径，录制的类型等
 */
public class MiniLessonConfig extends UpimeConfig {

    public static final int RECORD_TYPE_AUDIO = 1;
    public static final int RECORD_TYPE_VIDEO = 2;

    public String draftPath;

    /**
     * 需要回传到最后的录制文件json描述里面去
     */
    public Object extra;

    /**
     * 课件标题
     */
    public String topic;


    /**
     *audio or video
     */
    public int recordType;

    public int skinId;


    @Override
    public void addConfigToMap(Map<String, Object> result) {
        super.addConfigToMap(result);
        if (extra != null) {
            result.put("extra", extra);
        }

        if (topic != null) {
            result.put("topic", topic);
        }
    }
}
