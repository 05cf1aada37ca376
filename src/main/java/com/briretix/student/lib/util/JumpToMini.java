package com.briretix.student.lib.util;

import android.content.Context;

import com.briretix.student.lib.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens the order of the shop in the WeChat mini program, where it is paid.
 */
public class JumpToMini {
    /** Production servers open the released mini program; test environments its preview. */
    public static boolean releaseLabel = true;

    public static void toMini(Context context, String orderSn) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_id));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = context.getString(R.string.wx_mini_program_id);
        req.path = context.getString(R.string.wx_mini_program_order_path, orderSn);
        req.miniprogramType = releaseLabel ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        api.sendReq(req);
    }
}
