package cn.briretix.rtcs.agora;

import android.content.Context;

import cn.briretix.prtcw.RtcEngine;
import cn.briretix.prtcw.RtcEngineCreater;

/**
 * Engine index 2: the Agora backend; configId is the Agora app id.
 */
public class AgoraEngineCreater implements RtcEngineCreater {
    @Override
    public RtcEngine create(String configId, Context context) throws Exception {
        return new AgoraEngine(configId, context);
    }
}
