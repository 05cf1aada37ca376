package cn.briretix.prtcw;

import android.content.Context;

/**
 * Creates the RTC engine of one vendor.
 */
public interface RtcEngineCreater {
    RtcEngine create(String configId, Context context) throws Exception;
}
