package cn.briretix.upime;

/**
 * Controls the board on screen.
 */
public interface UpimeBoard {
    boolean insertObject(UpimeObject object);

    boolean exit(String reason);
}
