package cn.briretix.upime;

import java.util.List;

/**
 * Gets the lessons saved as drafts.
 */
public interface DraftCallback {
    void onDraftList(List<LessonInfo> lessonInfos);
}
