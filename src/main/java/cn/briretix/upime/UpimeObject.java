package cn.briretix.upime;

/**
 * An item to insert into the board: its title, its source (path or description) and its type.
 */
public class UpimeObject {
    public String title;
    public Object info;
    public int type;
    public boolean shouldConvertToPdf;
}
