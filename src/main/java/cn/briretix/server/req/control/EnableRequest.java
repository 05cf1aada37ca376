package cn.briretix.server.req.control;

/**
 * Gives a user (type 1) or a group (type 2) tools back: [3, id, type, status], the status bits
 * being 1 audio, 2 drawing and 4 video.
 */
public class EnableRequest extends StatusRequest<EnableRequest> {
    public EnableRequest(String id, int type) {
        super(3, id, type);
    }

    public EnableRequest setAudioEnable() {
        return addStatus(AUDIO);
    }

    public EnableRequest setVideoEnable() {
        return addStatus(VIDEO);
    }

    public EnableRequest setDrawEnable() {
        return addStatus(DRAW);
    }
}
