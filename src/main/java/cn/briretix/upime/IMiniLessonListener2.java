package cn.briretix.upime;

/**
 * Mini-lesson listener that is also told of the lesson's life: content edits, draft saves, the
 * finished lesson, closing and skin changes.
 */
public interface IMiniLessonListener2 extends IMiniLessonListener {
    void onContentChange();

    void onDraftSaved(LessonInfo lessonInfo);

    void onFinished(LessonInfo lessonInfo);

    void onClosed();

    void onSkinChanged(int skinId);
}
