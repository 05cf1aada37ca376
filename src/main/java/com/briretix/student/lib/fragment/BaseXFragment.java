/*
 * A base Fragment that captures the host activity, a logger and the app instance in onCreate,
 * reports page start and end to MobclickAgent analytics when a subclass supplies a page name, and
 * exposes share to WebView JavaScript. share parses a JSON array sent by the page, may decode a
 * Base64 image into a JPEG file, then sends either a web page link or a local image to WeChat
 * (friend or moments) or to QQ. For WeChat link shares, returnBitMap fetches the thumbnail on a
 * new thread and getBitmapByBg flattens it onto white; the send then finishes inside the callback,
 * so toasts are posted back with runOnUiThread. The static type and imageData fields keep the last
 * request's values across all instances.
 */
package com.briretix.student.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseXFragment extends Fragment {
	/**
	 * Set in onCreate, so these are null until then; mContext is the host activity captured once.
	 */
	protected Logger logger;
	protected AppLike appLike;
	protected Context mContext;
	/**
	 * Created on the first share and reused after that, while mTencent is rebuilt on every share
	 * call.
	 */
	IWXAPI wxApi;//微信分享
	Tencent mTencent;//QQ分享
	/**
	 * Stays empty unless a request carries imgData; it then holds the second element of the
	 * JavaScript array.
	 */
	public String shareCallBack = "";
	/**
	 * Static, so every instance sees the last request's values; type stays -1 until the first
	 * share.
	 */
	public static int type = -1;
	public static String imageData = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appLike = AppLike.getAppLike();
		mContext = getActivity();
		logger = Logger.getLogger(getClass());
		logger.debug("onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		// With the default null name, onResume and onPause both skip analytics, so page start and
		// end calls stay paired.
		if(getName() == null){
			return;
		}
		MobclickAgent.onPageStart(getName());
		MobclickAgent.onResume(mContext);
	}
	@Override
	public void onPause() {
		super.onPause();
		if(getName() == null){
			return;
		}
		MobclickAgent.onPageEnd(getName());
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**获得页面的名称用于统计*/
	public String getName(){
		return null;
	}
	
	@Override
	public void startActivity(Intent intent) {
		getActivity().startActivity(intent);
	}

	/**
	 * Called by WebView JavaScript off the UI thread. The data is a JSON array whose first element
	 * holds type, imgUrl, imgData, url, title and desc. For example,
	 * [{"type":1,"imgUrl":"...","url":"p?id=5"}] shares a web page to WeChat moments.
	 */
	@JavascriptInterface
	public void share(String data) {
		if(wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(getActivity(), getString(R.string.wx_app_id), true);
			wxApi.registerApp(getString(R.string.wx_app_id));// 将应用的appId注册到微信
			logger.debug("xx 微信分享的id: "+getString(R.string.wx_app_id));
		}
		mTencent = Tencent.createInstance(getString(R.string.qq_app_id), getActivity().getApplicationContext());
		logger.debug("xx QQ分享的id: "+getString(R.string.qq_app_id));
		try {
			final JSONArray jsonArray = new JSONArray(data);
			// Re-parses the first element's string form, so it may be either a JSON object or a
			// string that holds one.
			final JSONObject params = new JSONObject(jsonArray.get(0).toString());
			//0：微信好友，1：微信朋友圈，2：qq好友
			type = params.optInt("type", 0);
			final String imgUrl = params.optString("imgUrl");
			imageData = params.optString("imgData");
			if (!imageData.equals("")) {
				// A request with imgData must carry a second element; otherwise get(1) throws and
				// the outer catch ends the share.
				shareCallBack = jsonArray.get(1).toString();
			}
			Bitmap photoBitmap = null;
			String imageUrl = "";
			if (!imageData.equals("")) {
				byte[] photo = Base64.decode(imageData, Base64.DEFAULT);
				photoBitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
				// Written to share.jpg at the external storage root and overwritten each time; the
				// QQ local-image branch passes this path on.
				imageUrl = Environment.getExternalStorageDirectory().getPath() + "/share.jpg";
				File jpgFile = new File(imageUrl);
				if (!jpgFile.exists()) {
					jpgFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(jpgFile);
				try {
					photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
			if (type == 0 || type == 1) {
	            if (!imgUrl.equals("")) {
					// Copied into a final local because the callback runs later on the download
					// thread, when the static type may already hold another request's value.
					final int shareType = type;
					returnBitMap(imgUrl, new BitmapURLInterface() {
						@Override
						public void completeImage(Bitmap image) {
							WXWebpageObject webpage = new WXWebpageObject();
							// The channel tag is appended with "&", so url is expected to carry a
							// query already: "p?id=5" becomes
							// "p?id=5&td_channelid=wechat_moments".
							webpage.webpageUrl = params.optString("url") + (shareType == 0 ? "&td_channelid=wechat_session" : "&td_channelid=wechat_moments");
							WXMediaMessage msg = new WXMediaMessage(webpage);
							try {
								String title = params.optString("title");
								// Both limits count UTF-8 bytes, not characters. A 200-character
								// Chinese title is about 600 bytes, which is over 512, so the
								// share is dropped with a toast.
								if (!((title.getBytes("UTF-8")).length > 512)) {
									msg.title = title;
								} else {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.showShort(mContext, R.string.share_title_too_long);
										}
									});
									return;
								}
								String desc = params.optString("desc");
								if (!((desc.getBytes("UTF-8")).length > 1024)) {
									msg.description = desc;
								} else {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.showShort(mContext, R.string.share_descrioption_too_long);
										}
									});
									return;
								}
							} catch (Exception e2) {
								e2.printStackTrace();
							}
							// The original is recycled right after scaling, so only the 150x150
							// copy may be used from here on.
							Bitmap compressToSizeBitMap = Bitmap . createScaledBitmap (image, 150, 150 , true );
							image.recycle();
							msg.setThumbImage(compressToSizeBitMap);
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = "briretix share";
							req.message = msg;
							req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
							// sendReq returning false shows the install-WeChat toast.
							if (!wxApi.sendReq(req)){
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.showShort(mContext, R.string.install_wechat_share);
									}
								});
							}
						}
					});
					// Returns at once so the local-image path below does not also run; the real
					// send happens later in the callback.
					return;
				}
				//分享本地图片到微信
				WXImageObject imgObj = new WXImageObject(photoBitmap);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				// The thumbnail is 120x150 here, unlike the 150x150 used for web pages.
				Bitmap compressBitmap = Bitmap.createScaledBitmap(photoBitmap, 120, 150, true);
				photoBitmap.recycle();
				msg.setThumbImage(compressBitmap);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "briretix_share_img";
				req.message = msg;
				req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				// The result is not checked in this path, so no install toast is shown.
				wxApi.sendReq(req);
				return;
			} else if (type != 2) {
				return;
			}
    		try {
    			if (isQQClientAvailable(mContext)) {//安装qq
    				if (!imgUrl.equals("")) {//分享的网页
    					Bundle bundle = new Bundle();
				        bundle.putInt("req_type", 1);
				        bundle.putString("title", params.optString("title"));
				        bundle.putString("summary", params.optString("desc"));
				        bundle.putString("targetUrl", params.optString("url") + "&td_channelid=qq");
				        // QQ receives the remote image URL directly, so no download happens for
				        // QQ.
				        bundle.putString("imageUrl", imgUrl);
				        mTencent.shareToQQ(getActivity(), bundle, null);
    				} else {//分享本地图片
    					Bundle bundle = new Bundle();
				        // imageUrl is the share.jpg path written above, or empty when no imgData
				        // was sent.
				        bundle.putString("imageLocalUrl", imageUrl);
				        bundle.putString("appName", "briretix");
				        bundle.putInt("req_type", 5);
				        mTencent.shareToQQ(getActivity(), bundle , null);
    				}
				} else {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showShort(mContext, R.string.install_qq_share);
						}
					});
				}
			} catch (Exception e) {
				// Any failure while sharing to QQ shows the same install toast as a missing
				// client.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showShort(mContext, R.string.install_qq_share);
					}
				});
			}
		} catch (Exception e) {
			// JSON, decoding or file errors end the share with only a stack trace.
			e.printStackTrace();
		}
	}

	/**
	 * Scans every installed package and returns true on the first match of either QQ package name;
	 * the second name is compared ignoring case.
	 */
	public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;

                if (pn.equals("com.tencent.mobileqq")
                        || pn.equalsIgnoreCase("com.tencent.minihd.qq")) {
                    return true;
                }
            }
        }
        return false;
    }
	
	/**
	 * 根据url返回bitMap
	 */
	public void returnBitMap(final String url,final BitmapURLInterface bitmapURLInterface) {   
		Thread mthread = new Thread(new Runnable() {
			@Override
			public void run() {
				URL myFileUrl = null;
				Bitmap bitmap = null;
				try {
					myFileUrl = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return;
				}
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					conn = (HttpURLConnection) myFileUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					Bitmap bmp=BitmapFactory.decodeStream(is);
					if (bmp == null) {
						return;
					}
					// The image is redrawn onto white before it is handed to the callback.
					bitmap=getBitmapByBg(bmp, Color.rgb(255, 255, 255));
					is.close();
					bitmapURLInterface.completeImage(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		mthread.start();
	}   

	interface BitmapURLInterface {
		void completeImage(Bitmap bitmap);
	} 

	//把bitmap 转为白色背景
	private Bitmap getBitmapByBg(Bitmap bitmap,int bg) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(bg);
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
		return result;
	} 
}
