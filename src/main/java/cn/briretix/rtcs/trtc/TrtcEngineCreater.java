package cn.briretix.rtcs.trtc;

import android.content.Context;

import cn.briretix.prtcw.RtcEngine;
import cn.briretix.prtcw.RtcEngineCreater;

/**
 * Engine index 3: the Tencent TRTC backend; configId is the numeric TRTC sdkAppId.
 */
public class TrtcEngineCreater implements RtcEngineCreater {
    @Override
    public RtcEngine create(String configId, Context context) throws Exception {
        return new TrtcEngine(configId, context);
    }
}
