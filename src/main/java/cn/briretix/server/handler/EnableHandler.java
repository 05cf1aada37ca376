/*
 * Turns an enable or disable command into service calls: the constructor fixes the flag, and getAv
 * reads the capability code.
 */
package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Enable (3) or disable (4) a capability of this user: [code, av], av 1 audio, 2 video, other
 * values other tools.
 */
public class EnableHandler extends BaseHandler {
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;
    private final boolean enable;

    public EnableHandler(BaseService service) {
        this(service, true);
    }

    protected EnableHandler(BaseService service, boolean enable) {
        super(service);
        this.enable = enable;
    }

    /**
     * ClassEnableHandler overrides this to use the command code at index 0 instead.
     */
    protected int getAv(List<Object> data) {
        return intAt(data, 1, 0);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        int av = getAv(data);
        if (av == AUDIO) {
            service.onEnableAudio(enable);
        } else if (av == VIDEO) {
            service.onEnableVideo(enable);
        }
        // Runs for every code, after any audio or video call, so codes other than 1 and 2 reach
        // the service only here.
        service.onEnableStatusChanged(av, enable);
    }
}
