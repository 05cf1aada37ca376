package com.briretix.student.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Installs Tinker's patch runtime (default reporters, listener and result service) once per
 * process; Tinker refuses a second install.
 */
public class TinkerManager {
    private static boolean installed;

    public static synchronized void installTinker(ApplicationLike appLike) {
        if (installed) {
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;
    }
}
