/*
 * Forwards each UpimeBoard call to the board that Globals currently references, looking it up
 * again on every call.
 */
package cn.briretix.bridge;

import cn.briretix.Globals;
import cn.briretix.upime.UpimeBoard;
import cn.briretix.upime.UpimeObject;

/**
 * Handed to host listeners: forwards to the board on screen, if any.
 */
public class UpimeBoardDelegate implements UpimeBoard {
    /**
     * Null when Globals holds no reference or when the reference's get() yields null.
     */
    private UpimeBoard board() {
        return Globals.INSTANCE.getCurrentUpimeBoard() == null ? null : Globals.INSTANCE.getCurrentUpimeBoard().get();
    }

    @Override
    public boolean insertObject(UpimeObject object) {
        UpimeBoard board = board();
        // With no board, the call reports false instead of failing.
        return board != null && board.insertObject(object);
    }

    @Override
    public boolean exit(String reason) {
        UpimeBoard board = board();
        return board != null && board.exit(reason);
    }
}
