/*
 * Callback that receives the mini-lesson board when it is ready.
 */
package cn.briretix.upime;

public interface IMiniLessonListener {
    void onMiniLessonReady(UpimeBoard board);
}
