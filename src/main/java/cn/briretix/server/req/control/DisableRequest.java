package cn.briretix.server.req.control;

/**
 * Takes tools from a user (type 1), a group (type 2) or, with disableAllUser, from every user:
 * [4, id, type, status], the status bits being 1 audio, 2 drawing and 4 video.
 */
public class DisableRequest extends StatusRequest<DisableRequest> {
    private static final String ALL_USERS = "all";
    private static final int TYPE_ALL = 0;

    public DisableRequest() {
        this(ALL_USERS, TYPE_ALL);
    }

    public DisableRequest(String id, int type) {
        super(4, id, type);
    }

    public DisableRequest setAudioDisable() {
        return addStatus(AUDIO);
    }

    public DisableRequest setVideoDisable() {
        return addStatus(VIDEO);
    }

    public DisableRequest setDrawDisable() {
        return addStatus(DRAW);
    }

    /** Every user loses all tools. */
    public DisableRequest disableAllUser() {
        id = ALL_USERS;
        type = TYPE_ALL;
        return setStatus(AUDIO | DRAW | VIDEO);
    }
}
