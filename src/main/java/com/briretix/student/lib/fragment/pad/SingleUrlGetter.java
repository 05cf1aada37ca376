/*
 * Builds the URLs that web screens load, either on the remote single-page app or on the bundled
 * new_zy.html asset. Builder() returns a fresh instance, and a start method (baseUrl,
 * baseUrlWithoutToken or localUrl) assigns url. Each appender then concatenates one "&key=value"
 * and returns the builder, and toString hands back the result. The static factories each chain one
 * fixed sequence; a few format their string directly. Token, user id, pad flag and configuration
 * are read from AppLike and BriretixProp at call time, so a URL reflects the state when it is
 * built.
 */
package com.briretix.student.lib.fragment.pad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.model.HistoryClassEntity;
import com.briretix.student.lib.model.LiveInfoEntity;
import com.briretix.util.BriretixProp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.log4j.Logger;

public class SingleUrlGetter {
    /**
     * Null until a start method assigns it. Appenders use string concatenation, so calling one
     * first produces text beginning with "null".
     */
    String url;
    static Logger logger = Logger.getLogger(SingleUrlGetter.class);

    public static SingleUrlGetter Builder() {
        // Each factory starts from a new instance, so no url carries over between calls.
        return new SingleUrlGetter();
    }

    public SingleUrlGetter baseUrl() {
        baseUrlWithoutToken();

        // Only null is tested here, so a non-null token always adds the parameter. The appended
        // value is the encoded token, not the raw one. localUrl instead tests for empty and writes
        // an empty value.
        if (AppLike.getAppLike().getToken() != null) {
            url += String.format("&token=%s", AppLike.getAppLike().getEncodeToken());
        }
        return this;
    }

    public SingleUrlGetter baseUrlWithoutToken() {
        try {
            // The single-page path is joined with no separator, so it must end with "/". The "?"
            // opened here is why every later appender starts with "&". UTF-8 is a required
            // charset, so the catch is not expected to run; if it did, url would keep its earlier
            // value.
            url = String.format("%sstatic/yxt/?dhost=%s&oemName=%s",
                    BriretixProp.getSinglePagePath(),
                    URLEncoder.encode(BriretixProp.getRealoem_server(), "utf-8"),
                    BriretixProp.getOem());
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        return this;
    }

    public SingleUrlGetter androidPad() {
        // Always writes true; isAndroidPad below writes the device flag, true or false.
        url += "&isAndroidPad=true";
        return this;
    }

    public SingleUrlGetter isAndroidPad() {
        url += "&isAndroidPad=" + AppLike.getAppLike().isPad();
        return this;
    }

    public SingleUrlGetter appType(String appType) {
        url += String.format("&appType=%s", appType);
        return this;
    }

    public SingleUrlGetter androidVersion(String androidVersion) {
        url += String.format("&androidVersion=%s", androidVersion);
        return this;
    }

    public SingleUrlGetter isNewWebView() {
        url += String.format("&isNewWebView=%s", true);
        return this;
    }

    public SingleUrlGetter userType(String userType) {
        url += String.format("&userType=%s", userType);
        return this;
    }

    public SingleUrlGetter userId(int userId) {
        // Uses the key "userid" in lowercase.
        url += String.format("&userid=%d", userId);
        return this;
    }

    public SingleUrlGetter singlePage() {
        url += String.format("&singlepage=true");
        return this;
    }

    @Override
    public String toString() {
        // Returns the accumulated string, or null if no start method ran.
        return url;
    }

    /**
     * The static factories below only fix which parameters are appended and in what order. Values
     * go in exactly as passed; only dhost, rhost and addKeyValue values are URL-encoded in this class.
     */
    public static String getHome() {
        // Gives the same string as homeFragmentS: base, token, isAndroidPad=true, appType=home.
        return Builder().baseUrl()
                .androidPad()
                .appType("home")
                .toString();
    }

    public static String getMini() {
        return Builder().baseUrl()
                .androidPad()
                .androidVersion(BriretixProp.getApp_ver())
                .appType("miniLesson")
                .toString();
    }

    public static String getLiveclass() {
        // Sends userType t and the current user id; liveFragmentS builds the same appType without
        // either.
        return Builder().baseUrl()
                .androidPad()
                .androidVersion(BriretixProp.getApp_ver())
                .userType("t")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .appType("liveclass")
                .toString();
    }

    public static String getTutor() {
        // Same parameters as tutorFragment, but with isAndroidPad before appType instead of after.
        return Builder().baseUrl()
                .androidPad()
                .appType("newqa")
                .toString();
    }

    public static String getZy() {
        return Builder().baseUrl()
                .androidPad()
                .appType("nhomework")
                .toString();
    }

    public static String getData() {
        return Builder().baseUrl()
                .androidPad()
                .appType("teachingresearch")
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String getZiliao() {
        return Builder().baseUrl()
                .singlePage()
                .androidPad()
                .appType("resources")
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String getZyj() {
        return Builder().baseUrl()
                .androidPad()
                .appType("teachingresearch")
                .toString();
    }

    public SingleUrlGetter localUrl() {
        try {
            // The remote app base goes in as the encoded rhost parameter rather than being the
            // page location. An absent or empty token still leaves "token=" with no value, so the
            // parameter is always present.
            url = String.format("file:///android_asset/new_zy.html?token=%s&dhost=%s&rhost=%s"
                    , TextUtils.isEmpty(AppLike.getAppLike().getToken())?"":AppLike.getAppLike().getEncodeToken()
                    , URLEncoder.encode(BriretixProp.getRealoem_server(), "utf-8")
                    , URLEncoder.encode(BriretixProp.getSinglePagePath() + "static/yxt/", "utf-8")
            );
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        return this;
    }

    public static String getUser() {
        return Builder().baseUrl()
                .androidPad()
                .appType("userinfo")
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String getMsg() {
        return Builder().baseUrl()
                .androidPad()
                .appType("messagecontent")
                .toString();
    }

    public SingleUrlGetter liveClassInfo(String liveClassInfo) {
        // The value is inserted as passed, so any "&" or "=" in it would start a new parameter.
        url += String.format("&liveClassInfo=%s", liveClassInfo);
        return this;
    }

    public SingleUrlGetter infoPListurl(String infoPListurl) {
        url += String.format("&infoPListurl=%s", infoPListurl);
        return this;
    }

    public SingleUrlGetter pathprefix(String pathprefix) {
        url += String.format("&pathprefix=%s", pathprefix);
        return this;
    }

    public static String blackboardWritingUrl(String userType, String liveClassInfo, String infoPListurl, String pathPrefix) {
        // No isAndroidPad is added. liveClassInfo, infoPListurl and pathPrefix go in raw, in that
        // order after userType.
        return Builder().baseUrl()
                .appType("blackboardwriting")
                .userType(userType)
                .infoPListurl(infoPListurl)
                .pathprefix(pathPrefix)
                .liveClassInfo(liveClassInfo)
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .isNewWebView()
                .toString();
    }

    public static String checkHomeworkUrl(String userType) {
        return Builder().baseUrl()
                .appType("ocranalysis")
                .userType(userType)
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public SingleUrlGetter withoutC(int withoutC) {
        url += String.format("&withoutC=%d", withoutC);
        return this;
    }

    public SingleUrlGetter header() {
        url += String.format("&header=true");
        return this;
    }

    public static String p403playerUrl() {
        // Built on the local asset, then adds withoutC=1 and header=true around appType player.
        return Builder()
                .localUrl()
                .userId(AppLike.getAppLike().getBriretixUserId())
                .withoutC(1)
                .appType("player")
                .header()
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String p403recorder(String userType) {
        return Builder()
                .localUrl()
                .appType("nativeRecorder")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .userType(userType)
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public SingleUrlGetter shortName() {
        url += String.format("&shortName=%s", BriretixProp.getOem());
        return this;
    }

    public static String forgetPassword() {
        return Builder()
                .baseUrl()
                .appType("resetpassword")
                .androidVersion(BriretixProp.getApp_ver())
                .shortName()
                .toString();
    }

    public static String lessFragmentNew(String userType) {
        return Builder()
                .localUrl()
                .appType("mycourse")
                .userType(userType)
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String regFragment(String teacherReg) {
        // The "&oemName" parameter follows teacherReg directly, so teacherReg must already contain
        // the "?" for these to parse as query parameters. No token is added.
        String url = BriretixProp.getSinglePagePath() + teacherReg + "&oemName=" + BriretixProp.getOem() + "&androidVersion=" + BriretixProp.getApp_ver();
        try {
            url += String.format("&dhost=%s",
                    URLEncoder.encode(BriretixProp.getRealoem_server(), "utf-8")
            );
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        return url;
    }

    public static String shopFragmentNew(String userType) {
        return Builder()
                .localUrl()
                .appType("market")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .userType(userType)
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public SingleUrlGetter productId(String productId) {
        url += String.format("&productId=%s", productId);
        return this;
    }

    public static String shopFragmentNewDetail(String userType, String productId) {
        // Identical to shopFragmentNew except productId is appended last, unencoded.
        return Builder()
                .localUrl()
                .appType("market")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .userType(userType)
                .androidVersion(BriretixProp.getApp_ver())
                .productId(productId)
                .toString();
    }

    public static String teacherShare() {
        return Builder()
                .baseUrl()
                .appType("sharePage")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String minibookPreview(String fileId, String captain) {
        // fileId and title go through addKeyValue and are encoded, e.g. a title "a b" becomes
        // "a+b". The pad parameters are appended after the builder finishes.
        String url = Builder()
                .baseUrl()
                .appType("minibook")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .addKeyValue("fileId", fileId)
                .addKeyValue("title", captain)
                .addKeyValue("showHead", "true")
                .toString();
        if (AppLike.getAppLike().isPad()) {
            url += "&isAndroidPad=true&useNativeBack=true";
        } 
        return url;
    }

    public SingleUrlGetter isPhone() {
        url += "&isPhone=true";
        return this;
    }

    public static String teachingFragment(String userType) {
        return Builder()
                .baseUrl()
                .appType("teachingcenter")
                .isPhone()
                .userType(userType)
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public SingleUrlGetter addKeyValue(String key, String value) {
        // The value is URL-encoded; the key is not.
        try {
            // String.valueOf turns a null value into the text "null" before encoding. An example
            // value "a&b" becomes "a%26b", so it stays one parameter.
            url += String.format("&%s=%s", key, URLEncoder.encode(String.valueOf(value), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e);
        }
        return this;
    }

    public static String testReporter(long createTime, String u, String name,
                                      String recordId, int height) {
        // createTime and height are turned into strings and encoded; height is sent under the key
        // duration. u is the user type and goes in raw.
        return Builder()
                .baseUrl()
                .appType("livereport")
                .addKeyValue("createTime", String.valueOf(createTime))
                .userType(u)
                .addKeyValue("name", name)
                .addKeyValue("recordId", recordId)
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .addKeyValue("duration", String.valueOf(height))
                .isNewWebView()
                .toString();
    }

    public static String weekPaper(String userType) {
        return Builder()
                .baseUrl()
                .appType("weeklyreport")
                .userType(userType)
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String zyFragmentNew(String userType) {
        return Builder()
                .localUrl()
                .appType("nhomework")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .userType(userType)
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String courseFragment() {
        return Builder()
                .localUrl()
                .appType("mycourse")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .androidPad()
                .toString();
    }

    public static String homeFragmentS() {
        return Builder()
                .baseUrl()
                .androidPad()
                .appType("home")
                .toString();
    }

    public static String liveFragmentS() {
        return Builder()
                .baseUrl()
                .appType("liveclass")
                .androidPad()
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
    }

    public static String messageFragment() {
        return Builder()
                .baseUrl()
                .appType("messagecontent")
                .androidPad()
                .toString();
    }

    public static String personalInfo() {
        return Builder()
                .baseUrl()
                .appType("userinfo")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .androidPad()
                .toString();
    }

    public static String shopMarketFragment() {
        // ShopMarketFragmentS loads this URL: the local asset with appType market, user id,
        // version and isAndroidPad=true last.
        return Builder()
                .localUrl()
                .appType("market")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .androidPad()
                .toString();
    }

    public static String studentZyFragment() {
        return Builder()
                .localUrl()
                .appType("nhomework")
                .userId(AppLike.getAppLike().getBriretixUserId())
                .androidVersion(BriretixProp.getApp_ver())
                .androidPad()
                .toString();
    }

    public static String getExamUrl(int op, String examId) {
        // op is encoded like any value; e.g. op 1 gives "&op=1".
        SingleUrlGetter singleUrlGetter = Builder()
                .baseUrl()
                .appType("WebExam")
                .addKeyValue("typeDates", "all")
                .addKeyValue("op", op + "");
        if (AppLike.getAppLike().isPad()) {
            singleUrlGetter.androidPad();
        }
        // examId is added only for op 1 with a non-empty id; op 2 with examId "7" leaves it out.
        if (!TextUtils.isEmpty(examId) && op == 1) {
            singleUrlGetter.addKeyValue("examId", examId);
        }
        return singleUrlGetter.toString();
    }

    public static String tutorFragment() {
        return Builder()
                .baseUrl()
                .appType("newqa")
                .androidPad()
                .toString();
    }

    public static String replaceUrl(String url) {
        // Every occurrence of the prefix is replaced by the bundled asset page, and the rest of
        // the string is kept. A query such as "?a=1" after the prefix ends up directly after
        // new_zy.html.
        String hail = "https://loadlocalurl/";
        url = url.replace(hail, "file:///android_asset/new_zy.html");
        return url;
    }

    public static String testReporter(String examId) {
        // An overload of testReporter that skips the builder, so there is no dhost or oemName.
        // appType depends on isTeacher, and examId goes in raw.
        return String.format("%sstatic/yxt/?appType=%s&token=%s&examId=%s"
                , BriretixProp.getSinglePagePath()
                , AppLike.getAppLike().isTeacher() ? "classexamreport" : "stuexamreport"
                , AppLike.getAppLike().getEncodeToken()
                , examId
        );
    }

    public static String studentDoExam(String examResultId, int status) {
        // Starts from the local asset with version only; pad flag, appType, result id, status and
        // token are then appended as raw text in that order.
        String url = Builder()
                .localUrl()
                .androidVersion(BriretixProp.getApp_ver())
                .toString();
        if (AppLike.getAppLike().isPad()) {
            url += "&isAndroidPad=true";
        }
        url += "&appType=examing";
        url += "&examResultId=" + examResultId;
        url += "&status=" + status;
        url += "&token=" + AppLike.getAppLike().getEncodeToken();
        return url;
    }

    public static String examDetail(String examId) {
        String url = String.format("%sstatic/yxt/?appType=examDetail&token=%s&examId=%s",
                BriretixProp.getSinglePagePath(),
                AppLike.getAppLike().getEncodeToken(),
                examId);
        if (AppLike.getAppLike().isPad()) {
            url += "&isAndroidPad=true";
        }
        return url;
    }

    public static String addPoint(String fileId) {
        // Pad flag, teacher userType and user id are each appended only when their condition
        // holds. Here the key is "userId", not the builder's "userid".
        String url = String.format("%sstatic/yxt/?appType=addPoint&token=%s&fileId=%s&isNewWebView=true",
                BriretixProp.getSinglePagePath(),
                AppLike.getAppLike().getEncodeToken(),
                fileId
        );
        if (AppLike.getAppLike().isPad()) {
            url += "&isAndroidPad=true";
        }
        if (AppLike.getAppLike().isTeacher()) {
            url += "&userType=t";
        }
        if (AppLike.getAppLike().getUser() != null) {
            url += "&userId=" + AppLike.getAppLike().getUser().getId();
        }
        return url;
    }

    public static String evaluateUrl(int evaluateState, HistoryClassEntity.RsBean RsBean, List<LiveInfoEntity> liveInfoBasic) {
        // RsBean and its evaluateInfo are dereferenced without checks, so both must be non-null.
        // The Gson JSON for info and record is placed into the URL unencoded.
        String infoString = new Gson().toJson(RsBean.evaluateInfo.getRs());
        String recordString = new Gson().toJson(RsBean);
        String url = String.format("%sstatic/yxt/?appType=evaluate&token=%s&info=%s&userRoleType=%d&record=%s&evaluateStatus=%d",
                BriretixProp.getSinglePagePath(),
                AppLike.getAppLike().getEncodeToken(),
                infoString,
                RsBean.evaluateInfo.getRoleType(),
                recordString,
                evaluateState);
        if (AppLike.getAppLike().isPad()) {
            url += "&isAndroidPad=true";
        }
        if (AppLike.getAppLike().isTeacher()) {
            url += "&userType=t";
        }
        if (AppLike.getAppLike().getUser() != null) {
            url += "&userId=" + AppLike.getAppLike().getUser().getId();
        }
        // Only the first list element is sent; a null or empty list adds nothing.
        if (liveInfoBasic != null && !liveInfoBasic.isEmpty()) {
            url = url + "&liveClassInfo=" + new Gson().toJson(liveInfoBasic.get(0));
        }
        return url;
    }

    public static String qaListDetail(int qaId, int groupId) {
        // groupId comes before qaId; both ints are turned into strings and encoded, and
        // isAndroidPad follows only on a pad.
        SingleUrlGetter singleUrlGetter = Builder()
                .baseUrl()
                .appType("newqaDetail")
                .addKeyValue("groupId", groupId + "")
                .addKeyValue("qaId", qaId + "");
        if (AppLike.getAppLike().isPad()) {
            singleUrlGetter.androidPad();
        }
        return singleUrlGetter.toString();
    }

    public static String testCenter() {
        String url = Builder().localUrl().androidVersion(BriretixProp.getApp_ver()).toString();
        // Exactly one of the two is added: withBack=true on a phone, isAndroidPad=true on a pad,
        // and appType exercise comes after either.
        if (!AppLike.getAppLike().isPad()) url += "&withBack=true";
        else url += "&isAndroidPad=true";
        url += "&appType=exercise";
        return url;
    }
}
