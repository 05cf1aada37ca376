package com.briretix.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Process-wide OEM and server settings, set at start (AppLike) and after a login's domain lookup.
 * <p>
 * The setting: when the JVM system property {@value #SERVER_PROPERTY} holds a server URL (e.g.
 * {@code -Dbriretix.server=http://127.0.0.1:8080/}), getOem_server() answers it instead of the host
 * AppLike picks for its environment, and so does getSinglePagePath() (the web pages' host), so the
 * app talks to that server (the stand-in in stubs/) without a code change.
 */
public class BriretixProp {

    /**
     * The server of the logged-in user's organisation (from the name-domain lookup); while it is
     * unset, getRealoem_server() answers the OEM server.
     */
    public static String realoem_server;

    public static final String SERVER_PROPERTY = "briretix.server";

    private static String oem;
    private static String oem_server;
    private static String server_env;
    private static String singlePagePath;
    private static String app_ver;
    private static Class<?> launchClass;

    private BriretixProp() {
    }

    public static String getRealoem_server() {
        return TextUtils.isEmpty(realoem_server) ? getOem_server() : realoem_server;
    }

    /**
     * Takes a full URL, or a bare host as the domain lookup and its cache give it; a bare host gets
     * the OEM server's scheme, and its port too when it is the OEM server's host.
     */
    public static void setRealoem_server(String server) {
        if (TextUtils.isEmpty(server) || server.contains("://")) {
            realoem_server = server;
            return;
        }
        Uri oem = Uri.parse(getOem_server());
        String host = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        if (host.equals(oem.getHost()) && oem.getPort() != -1) {
            host += ":" + oem.getPort();
        }
        realoem_server = oem.getScheme() + "://" + host + "/";
    }

    public static String getOem() {
        return oem;
    }

    public static void setOem(String value) {
        oem = value;
    }

    public static String getOem_server() {
        return orSetting(oem_server);
    }

    private static String orSetting(String host) {
        String forced = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(forced) ? host : forced;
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
        return orSetting(singlePagePath);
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
     * Whether host is one of the app's own servers: the organisation's, the OEM's or the web pages'.
     */
    public static boolean isAppHost(String host) {
        for (String server : new String[]{getRealoem_server(), getOem_server(), getSinglePagePath()}) {
            if (host != null && server != null && host.equalsIgnoreCase(Uri.parse(server).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The activity the app starts from (its launcher screen).
     */
    public static void setLaunchClass(Class<?> value) {
        launchClass = value;
    }
}
