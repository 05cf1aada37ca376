/*
 * Holds fixed base addresses for servers, file servers, a web tool page and storage buckets, one
 * per environment: release, gray, test, debug and USA, plus an inter entry in the OEM group. A
 * parallel YANGGUAN set has release and debug only. Further constants hold the tokens for
 * switching environment on the login screen. The class has no logic.
 */
package com.briretix.student.lib.model;

public class EnvConstant {

    // 服务器
    public static final String THRIFT_SERVER_RELEASE = "https://www.vendor.example/";
    /**
     * Every server and file-server address ends in "/", so relative paths can be appended
     * directly.
     */
    public static final String THRIFT_SERVER_GRAY = "https://b.vendor.example/";
    public static final String THRIFT_SERVER_TEST = "https://test.vendor.example/";
    public static final String THRIFT_SERVER_DEBUG = "https://dev.vendor.example/";
    public static final String THRIFT_SERVER_USA = "https://usa.vendor.example/";

    // 定制版服务器
    public static final String YANGGUAN_THRIFT_SERVER_RELEASE = "https://live.partner.example/";
    public static final String YANGGUAN_THRIFT_SERVER_DEBUG = "https://livedev.partner.example/";
    /**
     * Each file-server address is the matching server host with "nc/" added, both here and in the
     * main group below.
     */
    public static final String YANGGUAN_FILE_SERVER_DEBUG = "https://livedev.partner.example/nc/";
    public static final String YANGGUAN_FILE_SERVER_RELEASE = "https://live.partner.example/nc/";
    public static final String OSS_PATH = "https://file-bucket.oss.example/";

    // 文件服务器域名
    public static final String FILE_SERVER_RELEASE = "https://www.vendor.example/nc/";
    public static final String FILE_SERVER_GRAY = "https://b.vendor.example/nc/";
    public static final String FILE_SERVER_TEST = "https://test.vendor.example/nc/";
    public static final String FILE_SERVER_DEBUG = "https://dev.vendor.example/nc/";
    public static final String FILE_SERVER_USA = "https://usa.vendor.example/nc/";

    // 数算文件服务地址
    public static final String SS_PATH_RELEASE = "https://www.vendor.example/smalltool/susuan/index.html?token=";
    /**
     * Each tool address ends in "?token=", so a token string is concatenated straight after it.
     */
    public static final String SS_PATH_GRAY = "https://b.vendor.example/smalltool/susuan/index.html?token=";
    public static final String SS_PATH_TEST = "https://test.vendor.example/smalltool/susuan/index.html?token=";
    public static final String SS_PATH_DEBUG = "https://dev.vendor.example/smalltool/susuan/index.html?token=";
    public static final String SS_PATH_USA = "https://usa.vendor.example/smalltool/susuan/index.html?token=";

    // 定制版数算的文件服务地址
    public static final String YANGGUAN_SS_PATH_RELEASE = "https://live.partner.example/smalltool/susuan/index.html?token=";
    public static final String YANGGUAN_SS_PATH_DEBUG = "https://livedev.partner.example/smalltool/susuan/index.html?token=";

    // OEM 服务器
    public static final String OEM_SERVER_RELEASE = "https://www.vendor.example/";
    /**
     * Apart from OEM_SERVER_INTER, the OEM addresses repeat the THRIFT_SERVER values for the same
     * environment.
     */
    public static final String OEM_SERVER_GRAY = "https://b.vendor.example/";
    public static final String OEM_SERVER_TEST = "https://test.vendor.example/";
    public static final String OEM_SERVER_INTER = "https://itest.vendor.example/";
    public static final String OEM_SERVER_DEBUG = "https://dev.vendor.example/";
    public static final String OEM_SERVER_USA = "https://usa.vendor.example/";
    /**
     * SINGLE_PAGE_RELEASE has its own host and only a release variant.
     */
    public static final String SINGLE_PAGE_RELEASE = "https://wwwr.vendor.example/";

    // 定制版 OEM 服务器
    public static final String YANGGUAN_OEM_SERVER_RELEASE = "https://live.partner.example/";
    public static final String YANGGUAN_OEM_SERVER_DEBUG = "https://livedev.partner.example/";

    /**
     * USA counterpart of OSS_PATH.
     */
    public static final String OSS_PATH_USA = "https://usa-bucket.oss.example/";

    public static final String BRIRETIX = "vendor"; // 分享文案
    /**
     * A key string, not an address.
     */
    public static final String LOGIN_ENV = "login_switch_env"; // 登录界面切换环境
    /**
     * Each LOGIN_ value is a two-character token ending in "!", one for each environment named in
     * the constant.
     */
    public static final String LOGIN_DEV = "d!";
    public static final String LOGIN_INTER = "i!";
    public static final String LOGIN_RELEASE = "p!";
    public static final String LOGIN_GRAY = "b!";
    public static final String LOGIN_TEST = "t!";
    public static final String LOGIN_USA = "u!";
    public static final String LOGIN_YANGGUAN = "y!";

}
