package cn.briretix.upime;

/**
 * Progress (0-100) and end of a mini-lesson upload; a finished upload without LessonInfo failed
 * with the error code.
 */
public interface IUploadListener {
    void onUploadProgress(String recordId, int progress);

    void onUploadFinished(String recordId, int errorCode, LessonInfo lessonInfo);
}
