/*
 * Static helpers used across the app: they turn stored image paths into either a semicolon-tagged
 * local-path string or a full download URL, and convert between dp, sp and px using the display
 * metrics. Others build a presigned object-storage GET URL from temporary credentials, read media
 * length, keep a persisted device id, format dates and parse a duration from text. The methods
 * share no state beyond the logger. getRealImgUrl reads the build's OEM settings on every call,
 * and getDeviceUUID reads and writes the id held by the app object.
 */
package com.briretix.student.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.model.QADetailEntity;
import com.briretix.student.lib.model.QAListEntity;
import com.briretix.student.lib.model.StsInfo;
import com.briretix.util.BriretixProp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class Res {
	static Logger logger = Logger.getLogger(Res.class);
	private static final String DOWNLOAD_BRIRETIX = "https://download.vendor.example";
	private static final String DOWNLOAD_YANGGUAN = "https://live-download.partner.example";
	/**
	 * Returns null unless the bean has a local path; otherwise packs the local path and the cover
	 * as "locationPath;<path>;<cover>", the same tagged form getLocationUrl and
	 * getRealImgUrlDetail produce. A null cover becomes the text "null".
	 */
	public static String getRealImgUrlNew(QAListEntity.DetailBean mQaBean2) {

		if (mQaBean2 == null) {
			return null;
		} else {
			if (!TextUtils.isEmpty(mQaBean2.getLocationPath())) {
				return "locationPath;" + mQaBean2.getLocationPath() + ";" + mQaBean2.getCover();
			} else {
				return null;
			}
		}
	}

	/**
	 * Absolute http or https URLs pass through untouched; anything else is wrapped in the tagged
	 * local form, e.g. ("/sdcard/x", "a.png") gives "locationPath;/sdcard/x;a.png". An empty
	 * imageUrl gives null even when locationPath is set.
	 */
	public static String getLocationUrl(String locationPath, String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		if (imageUrl.startsWith("http")) {
			return imageUrl;
		}
		logger.debug(String.format("getLocationUrl %s %s",locationPath,imageUrl));
		return "locationPath;" + locationPath + ";" + imageUrl;
	}

	/**
	 * Same tagged form as getRealImgUrlNew, built from the detail entity; no local path means
	 * null.
	 */
	public static String getRealImgUrlDetail(QADetailEntity qaDetailEntity) {
		if (qaDetailEntity == null) {
			return null;
		} else {
			if (!TextUtils.isEmpty(qaDetailEntity.getLocationPath())) {
				return "locationPath;" + qaDetailEntity.getLocationPath() + ";" + qaDetailEntity.getCover();
			} else {
				return null;
			}
		}
	}


	/**
	 * A null context counts as not Chinese; otherwise the language code of the resource
	 * configuration's locale is matched by its ending.
	 */
	public static boolean isZh(Context context) {
		if(context == null) return false;
		Locale locale = context.getResources().getConfiguration().locale;
		String lang = locale.getLanguage();
		if (lang.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Relative paths are joined as host + "/briretix" + env folder + "/" + path. For example,
	 * "a/b.png" on a non-yangguan build whose server name contains "dev" gives DOWNLOAD_BRIRETIX +
	 * "/briretix/dev-briretix/a/b.png".
	 */
	public static String getRealImgUrl(String imgUrl) {

		logger.debug(String.format("getRealImgUrl %s", imgUrl));
		if (imgUrl == null || imgUrl.equals("")) {
			return null;
		} else {
			String folder;
			String oss_server;


			// Already absolute URLs return before the OEM settings are read.
			if(imgUrl.startsWith("http")){
				return imgUrl;
			}

			oss_server = "/briretix";
			String server;
			String oem = BriretixProp.getOem();
			// One OEM value selects the second download host; every other value selects the
			// default host.
			if(oem.equals("yangguan")){
				server = DOWNLOAD_YANGGUAN + oss_server;
			}else{
				server = DOWNLOAD_BRIRETIX + oss_server;
			}
			String oem_server = BriretixProp.getOem_server();
			// "dev" is checked before "test", so a server name containing both picks the dev
			// folder.
			if (oem_server.contains("dev")) {
				folder = "/dev" + "-briretix";
			} else if (oem_server.contains("test")) {
				folder = "/test" + "-briretix";
			} else {
				folder = "";
			}

			// Paths starting with "default" skip the environment folder, so "default/x.png" maps
			// to the same URL in every environment.
			if(imgUrl.startsWith("default")){
				return server + "/" + imgUrl;
			}else {
				return server + folder + "/" + imgUrl;
			}
		}
	}


	/**
	 * Each entry of the typed array is read as a resource id, with 0 for entries that are not
	 * references. The TypedArray is recycled once copied, so only the returned int[] survives.
	 */
	public static int[] getResourceId(Context context, int arrayId) {
		TypedArray icons = context.getResources().obtainTypedArray(arrayId);
		int[] toolicons = new int[icons.length()];
		for (int i = 0; i < toolicons.length; i++) {
			toolicons[i] = icons.getResourceId(i, 0);
		}
		icons.recycle();
		return toolicons;
	}

	@SuppressWarnings("deprecation")
	public static int getColorWrapper(Context context, int colorId) {
		// Context.getColor exists from API 23; older devices fall back to the deprecated
		// Resources.getColor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return context.getColor(colorId);
		} else {
			return context.getResources().getColor(colorId);
		}
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.75 gives 27.5 +
	 * 0.5, which truncates to 28. A null context returns the dp value itself, as if density were
	 * 1.
	 */
	public static int dp2px(Context context, float dpValue) {

		if(context == null){
			logger.debug("dp2px context is null");
		}else{
			float density = context.getResources().getDisplayMetrics().density;
			return (int) (dpValue * density + 0.5F);
		}

		return (int) dpValue;
	}

	/**
	 * Keeps the fraction but still adds the 0.5 rounding offset, so 10dp at density 2 returns
	 * 20.5.
	 */
	public static float dp2px2(Context context, float dpValue) {

		if(context == null){
			logger.debug("dp2px2 context is null");
		}else{
			float density = context.getResources().getDisplayMetrics().density;
			return   (dpValue * density + 0.5F);
		}

		return  dpValue;
	}



	/**
	 * 100px at density 3 gives 33.33 + 0.5, truncated to 33; a null context returns the px value
	 * unchanged.
	 */
	public static int px2dp(Context context, float pxValue) {

		if(context == null){
			logger.debug("px2dp context is null");
		}else{
			float density = context.getResources().getDisplayMetrics().density;
			return (int) (pxValue / density + 0.5F);
		}

		return (int) pxValue;
	}


	/**
	 * Fractional form of px2dp with the same offset: 100px at density 3 returns about 33.83.
	 */
	public static float px2dp2(Context context, float pxValue) {

		if(context == null){
			logger.debug("px2dp2 context is null");
		}else{
			float density = context.getResources().getDisplayMetrics().density;
			return pxValue / density + 0.5F;
		}
		return  pxValue;
	}

	/**
	 * Has no null check, so context must be non-null. scaledDensity includes the user's font
	 * scale: 42px at 3.0 gives 14.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}


	/**
	 * 24sp at scaledDensity 2.5 gives 60 + 0.5, truncated to 60.
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * getMetrics reports the area available to the app window, which can be smaller than the
	 * physical size that getRealMetrics gives. The result is {width, height} in pixels.
	 */
	public static int[] getScreenWH(Activity activity) {
		WindowManager wm = (WindowManager) activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return new int[]{width, height};
	}

	//得到通知栏高度
	public static int getStatusBarHeight(Context context) {
		// Looks the platform dimension up by name; 0 is returned when no such id exists.
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static SpannableStringBuilder setTextColor(String string, int start, int end, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan greenSpan = new ForegroundColorSpan(color);
		// end is used as a length, not an end index: ("abcdef", 1, 2, c) colors "bc". start + end
		// must not exceed the string length, or setSpan throws.
		builder.setSpan(greenSpan, start, end + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * Random UUID in upper case, dashes kept.
	 */
	public static String getUUID() {
		String s = UUID.randomUUID().toString();
		return s.toUpperCase();
	}


	/**
	 * Builds a presigned GET URL for bucket/sub_path/path. The string to sign is the method, empty
	 * MD5 and content type, the expiry and the canonical resource, which carries the security
	 * token as its query. OSSUtils.sign returns a header value whose part before ':' holds the key
	 * id after four leading characters, and whose part after ':' is the signature.
	 */
	public static String ossPath(OSSFederationToken ossFederationToken,String sub_path, String path, StsInfo stsInfo) {

		String bucket = stsInfo.getBucket();
		String urlStr;
		String ossPath = sub_path + "/" + path;

		String method = "GET";
		//時效 500秒
		int expireTime = 500;
		String contentType = "";
		String contentMD5 = "";
		HashMap<String, String> params = new HashMap<>();

		String ossResourcePath = "/" + bucket + "/" + ossPath;
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.putAll(params);
		// The token is added before signing so it is part of the signed resource, and it stays in
		// parameter so it also reaches the final query.
		if (ossFederationToken.getSecurityToken() != null) {
			parameter.put("security-token", ossFederationToken.getSecurityToken());
		}

		ossResourcePath = ossResourcePath + "?" + OSSUtils.paramToQueryString(parameter, "utf-8");

		String signString = method + "\n" + contentMD5 + "\n" + contentType + "\n" + String.valueOf(expireTime)
				+ "\n" + ossResourcePath;

		String signature = OSSUtils.sign(ossFederationToken.getTempAK(), ossFederationToken.getTempSK(), signString);
		String[] split = signature.split(":");
		String accesskey = split[0].substring(4);
		String sign = split[1];
		String host = Uri.parse(String.format("https://")).getHost();
		boolean inCnameExcludeList = OSSUtils.isOssOriginHost(host);
		if (inCnameExcludeList) {
			host = bucket + "." + host;
		}

		parameter.put("Signature", sign);
		parameter.put("OSSAccessKeyId", accesskey);
		parameter.put("Expires", "500");
		// The host is bucket.region.domain from stsInfo; Signature, OSSAccessKeyId and Expires
		// join the security token in the query.
		urlStr = String.format("https://%s.%s.%s/%s", stsInfo.getBucket(), stsInfo.getRegion(), stsInfo.getDomain(), ossPath)
				+ "?" + OSSUtils.paramToQueryString(parameter, "utf-8");
		return urlStr;

	}


	/**
	 * Blocks the calling thread while MediaPlayer prepares the source, which may be a network URL.
	 * The result is whole seconds, truncated, or 0 when an IOException occurs; the player is
	 * released in the finally block.
	 */
	public static int duration(String videoUrl) {
		int duration = 0;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(videoUrl);
			mp.prepare();
			duration = mp.getDuration() / 1000;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			mp.release();
		}
		return duration;
	}


	/**
	 * Creates the id lazily: when the app object holds an empty string, a new upper-case UUID is
	 * URL-encoded and stored back, so later calls return the same value.
	 */
	public static String getDeviceUUID() {
		String s = AppLike.getAppLike().getDeviceUUID();
		if (s.equals("")) {
			try {
				String uuid = getUUID();
				s = URLEncoder.encode(uuid, "utf-8");
				AppLike.getAppLike().setDeviceUUID(s);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return s;
	}


	/**
	 * 获取当天0点的时间
	 */
	public static long getZeroClock(long time) {
		// Works in the default time zone and clears hour, minute and second; milliseconds keep
		// their value from time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		Date date = calendar.getTime();
		return date.getTime();
	}

	public static String getDate( long time){
		// Formats as yyyy-MM-dd in the default time zone, using a new formatter per call.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		return simpleDateFormat.format(date);
	}


	public static void focusShowKeyboard(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles rather than forces: if the keyboard is already showing, this call hides it.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the decor view's window token, so no focused view is needed.
		inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Parses from the first digit 1-9 to the end and clamps the result to 15..300, defaulting to
	 * 15. "time120" gives 120, "abc5" gives 15, "t999" gives 300. A '0' never starts the number.
	 * Any non-digit after the start throws NumberFormatException to the caller.
	 */
	public static int getDuration(String content){
		int index = -1;
		int duration = 15;
		char[] chars = content.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if(chars[i] > '0' && chars[i] <= '9'){
				index = i;
				break;
			}
		}
		if(index != -1){
			String time;
			if(index == 0){
				time = content;	// 首个字符即为数字时直接使用整个文本
			}else {
				time = content.substring(index);					// 提取
			}
			// 其他问题导致报错直接上升到上一层惊醒统一处理
			long realTime = Long.parseLong(time);

			if (realTime > 15) {
				if (realTime <= 300) {
					duration = (int) realTime;                   // 最终赋值
				} else {
					duration = 300;
				}
			}
		}
		return duration;
	}

	/**
	 * True as soon as any char lies outside '0'-'9'; an empty string gives false.
	 */
	public static boolean containOthers(String content){
		char[] chars = content.toCharArray();
		boolean result = false;
		for (int i = 0; i < chars.length; i++) {
			if(chars[i] < '0' || chars[i] > '9'){
				result = true;
				break;
			}
		}
		return result;
	}

}
