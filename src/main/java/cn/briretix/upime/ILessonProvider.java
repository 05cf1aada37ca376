package cn.briretix.upime;

/**
 * Data source of the lesson player.
 */
public interface ILessonProvider {
}
