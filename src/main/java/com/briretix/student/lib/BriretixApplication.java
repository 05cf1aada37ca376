package com.briretix.student.lib;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The process's Application: Tinker's loader runs first, then it creates {@link AppLike} by name
 * and hands it every Application callback.
 */
public class BriretixApplication extends TinkerApplication {
    public BriretixApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.briretix.student.lib.AppLike");
    }
}
