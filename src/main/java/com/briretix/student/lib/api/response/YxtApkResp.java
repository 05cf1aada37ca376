package com.briretix.student.lib.api.response;

import com.briretix.student.lib.util.Version;

/**
 * Reply of custom/yxtapk.json: the newest release of the app for an OEM (see Version).
 */
public class YxtApkResp extends Version {
}
