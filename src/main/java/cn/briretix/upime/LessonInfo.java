/*
 * Holds the description of one recorded lesson, built from a loosely typed map by parse and
 * printed for logs by toString. The PARAM_ constants are the keys parse reads. A key that is
 * missing or null leaves its field at the default, so a partial map still yields an object.
 */
package cn.briretix.upime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LessonInfo {

    //Parameters for lesson
    public static final String PARAM_FILE_NAME = "fileName";
    public static final String PARAM_DURATION = "duration";
    public static final String PARAM_RECORD_ID = "recordId";
    public static final String PARAM_COVER = "coverName";
    public static final String PARAM_PATH = "path";
    public static final String PARAM_SIZE = "size";
    public static final String PARAM_REF_FILES = "refFiles";
    public static final String PARAM_HAS_MEDIA = "hasMedia";
    public static final String PARAM_TOPIC = "topic";
    public static final String PARAM_CREATE_TIME = "createTime";
    public static final String PARAM_EXTRA = "extra";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_MEDIA_TYPE = "mediaType";

    /**
     * 草稿状态
     */
    public static final int STATUS_DRAFT = 0;
    /**
     * 结束状态
     */
    public static final int STATUS_FINISHED = 1;

    /**
     * minilesson保存的文件名
     */
    public String fileName;

    /**
     * 时长
     */
    public int duration;


    public String recordId;

    /**
     * 封面命名
     */
    public String coverName;
    /**
     * 保存路径
     */
    public String path;

    /**
     * 课程文件大小
     */
    public int size;

    /**
     * 课件文件相对路径
     */
    public List<Object> refFiles;


    public boolean hasMedia;

    /**
     * 课件标题
     */
    public String topic;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 额外数据
     */
    public Object extra;

    /**
     * 课程原始状态
     * 0 未结束
     * 1 已结束
     */
    public int status = 0;

    /**
     * 1 音频 2视频
     */
    public  int mediaType = 1;

    /**
     * Each key is read on its own, and absent keys keep the defaults (0, false, null, status 0,
     * mediaType 1). Numeric and boolean values are cast rather than converted. For example, a Long
     * under duration or an Integer under createTime throws ClassCastException instead of being
     * widened or narrowed.
     */
    public static LessonInfo parse(Map<String, Object> map) {
        LessonInfo lessonInfo = new LessonInfo();
        if (map.get(PARAM_FILE_NAME) != null) {
            lessonInfo.fileName = map.get(PARAM_FILE_NAME).toString();
        }
        if (map.get(PARAM_DURATION) != null) {
            lessonInfo.duration = (Integer) map.get(PARAM_DURATION);
        }
        if (map.get(PARAM_RECORD_ID) != null) {
            lessonInfo.recordId = map.get(PARAM_RECORD_ID).toString();
        }
        if (map.get(PARAM_COVER) != null) {
            lessonInfo.coverName = map.get(PARAM_COVER).toString();
        }
        if (map.get(PARAM_PATH) != null) {
            lessonInfo.path = map.get(PARAM_PATH).toString();
        }
        if (map.get(PARAM_SIZE) != null) {
            lessonInfo.size = (Integer) map.get(PARAM_SIZE);
        }
        // The instanceof test also rules out null. The entries are copied into a new ArrayList, so
        // later changes to the source list do not show here, although the element objects are
        // shared.
        if (map.get(PARAM_REF_FILES) != null && map.get(PARAM_REF_FILES) instanceof List) {
            lessonInfo.refFiles = new ArrayList<>();
            lessonInfo.refFiles.addAll((List<Object>) (map.get(PARAM_REF_FILES)));
        }
        if (map.get(PARAM_HAS_MEDIA) != null) {
            lessonInfo.hasMedia = (boolean) map.get(PARAM_HAS_MEDIA);
        }
        if (map.get(PARAM_TOPIC) != null) {
            // Unlike fileName, topic is cast rather than passed through toString, so a non-String
            // value throws ClassCastException.
            lessonInfo.topic = (String) map.get(PARAM_TOPIC);
        }
        if (map.get(PARAM_CREATE_TIME) != null) {
            lessonInfo.createTime = (long) map.get(PARAM_CREATE_TIME);
        }
        if (map.get(PARAM_EXTRA) != null) {
            lessonInfo.extra = map.get(PARAM_EXTRA);
        }

        if(map.get(PARAM_STATUS) != null){
            lessonInfo.status = (int)map.get(PARAM_STATUS);
        }
        // The map gives the media type as a string, which is turned into the numeric code.
        // Example: "video" gives 2, "audio" gives 1, and anything else, such as the number 2,
        // matches neither and keeps the default 1.
        if(map.get(PARAM_MEDIA_TYPE) != null){
            Object o = map.get(PARAM_MEDIA_TYPE);
            if("video".equals(o)){
                lessonInfo.mediaType = 2;
            }else if("audio".equals(o)){
                lessonInfo.mediaType = 1;
            }
        }
        return lessonInfo;
    }

    @Override
    public String toString() {
        // fileName and refFiles are left out of this dump.
        String sb = "\n" + "===========Lesson Info============" + "\n" +
                "Lesson ID :" + recordId + "\n" +
                "Duration :" + duration + "\n" +
                "Size(bytes) :" + size + "\n" +
                "Save path :" + path + "\n" +
                "Cover :" + coverName + "\n" +
                "Topic :" + topic + "\n" +
                "hasMedia :" + hasMedia + "\n" +
                "createTime:" + createTime + "\n" +
                "extra:" + extra + "\n" +
                "status:" + status + "\n" +
                "mediaType:" + mediaType + "\n" +
                "===================================" + "\n";
        return sb;
    }
}
