package com.briretix.util;

import android.text.TextUtils;

/**
 * Process-wide OEM and server settings, set at start (AppLike) and after a login's domain lookup.
 */
public class BriretixProp {

    /**
     * The server of the logged-in user's organisation (from the name-domain lookup); while it is
     * unset, getRealoem_server() answers the OEM server.
     */
    public static String realoem_server;

    private static String oem;
    private static String oem_server;
    private static String server_env;
    private static String singlePagePath;
    private static String app_ver;
    private static Class<?> launchClass;

    private BriretixProp() {
    }

    public static String getRealoem_server() {
        return TextUtils.isEmpty(realoem_server) ? oem_server : realoem_server;
    }

    public static void setRealoem_server(String server) {
        realoem_server = server;
    }

    public static String getOem() {
        return oem;
    }

    public static void setOem(String value) {
        oem = value;
    }

    public static String getOem_server() {
        return oem_server;
    }

    public static void setOem_server(String value) {
        oem_server = value;
    }

    public static String getServer_env() {
        return server_env;
    }

    public static void setServer_env(String value) {
        server_env = value;
    }

    public static String getSinglePagePath() {
        return singlePagePath;
    }

    public static void setSinglePagePath(String value) {
        singlePagePath = value;
    }

    public static String getApp_ver() {
        return app_ver;
    }

    public static void setApp_ver(String value) {
        app_ver = value;
    }

    /**
     * The activity the app starts from (its launcher screen).
     */
    public static void setLaunchClass(Class<?> value) {
        launchClass = value;
    }
}
