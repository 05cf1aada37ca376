/*
 * Scans a QR code with the camera, or decodes one from a single gallery picture, and turns a link
 * result into a WebActivity launch. Camera and gallery results both reach dealQrcode; gallery
 * paths are first decoded on a background scheduler in decodeImage. Links to the app's own host
 * get the server, encoded token, OEM name, device type, app version and any meeting id appended as
 * query parameters, while other hosts are opened unchanged. The camera needs the CAMERA
 * permission, which is checked on each onStart; once granted, doNext starts the camera, and onStop
 * stops it. In meeting mode, leaving by cancel or back reports a failed scan to the registered
 * callback.
 */
package com.briretix.student.lib.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.util.BriretixProp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.soulwolf.image.picturelib.PictureProcess;
import net.soulwolf.image.picturelib.listener.OnPicturePickListener;
import net.soulwolf.image.picturelib.ui.GalleryActivity;

public class QrCodeActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    /**
     * doNext matches this code to route the camera permission result; PICTURE_REQUEST_CODE is
     * matched in onActivityResult for the gallery pick.
     */
    private static final int CAMERA_REQUEST_CODE = 0x111;
    private static final int PICTURE_REQUEST_CODE = 0x112;
    private ZXingView mZXingView;
    private ImageView mIvBack,mIvPics;
    private TextView mTvHint,tv_title,tvTips;
    private PictureProcess mPictureProcess;

    /**
     * Read from the SCAN_MEETING_ID extra in onCreate. When non-empty it hides the gallery button,
     * is appended to app-host links, sets hasMeetingId for WebActivity and turns on the cancel
     * callback in processSDKScan.
     */
    private String meetingId;
    public static final String SCAN_MEETING_ID = "scan_meeting_id";

    /**
     * Only the first picked path is handed to decodeImage; a null or empty list is ignored.
     */
    private OnPicturePickListener mPicturePickListener = new OnPicturePickListener() {
        @Override
        public void onSuccess(List<String> pictures) {
            if(pictures == null || pictures.size() == 0)
                return ;
            logger.info("图片地址：" + pictures.get(0));
            decodeImage(pictures.get(0));
        }

        @Override
        public void onError(Exception error) {

        }
    };

    /**
     * An empty or null path is ignored; otherwise the picture at that path is decoded and the text
     * is passed to dealQrcode.
     */
    private void decodeImage(final String path){
        if(TextUtils.isEmpty(path)){
            return;
        }
        logger.info("图片地址："+path);
        // Decoding runs on the computation scheduler and the result is delivered on the main
        // thread, where the hint view can be touched. AutoDispose ties the subscription to the
        // activity lifecycle. If syncDecodeQRCode returns null, RxJava's map turns that into a
        // NullPointerException, which reaches onError and shows the no-result hint.
        Observable.just(path)
            .map(s -> QRCodeDecoder.syncDecodeQRCode(s))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(QrCodeActivity.this)))
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    dealQrcode(s);
                }

                @Override
                public void onError(Throwable e) {
                    mTvHint.setText(R.string.qrscan_no_result);
                }

                @Override
                public void onComplete() {

                }
        });
    }

    /**
     * Returns true only when it has opened WebActivity; false tells onScanQRCodeSuccess to start
     * spotting again.
     */
    private boolean dealQrcode(String qrResult){
        if(TextUtils.isEmpty(qrResult))
            return false;
        Log.e("扫码登录","扫描结果为："+qrResult);
        logger.info("扫描结果为："+qrResult);
        mTvHint.setText("");
        // Any result beginning with "http" is handled as a link, which covers https as well;
        // anything else only shows the no-result hint.
        if (qrResult.startsWith("http") || qrResult.startsWith("https")) {
            try {
                Uri uri = Uri.parse(qrResult);
                // The session and device details go to the app's own servers only.
                if (!BriretixProp.isAppHost(uri.getHost())) {
                    startWebFragment(qrResult);
                    return true;
                }
                Set<String> nameSet = uri.getQueryParameterNames();
                if(nameSet != null && nameSet.size() != 0 || qrResult.contains("?")){
                    qrResult = qrResult+"&dhost="+BriretixProp.getRealoem_server()+"&token="+ appLike.getEncodeToken()+"&oemName="+BriretixProp.getOem();
                }else{
                    qrResult = qrResult+"?dhost="+BriretixProp.getRealoem_server()+"&token="+ appLike.getEncodeToken()+"&oemName="+BriretixProp.getOem();
                }
                if(!TextUtils.isEmpty(meetingId))
                    qrResult+="&meetingId="+meetingId;
                // deviceType is "Pad" or "App" from appLike.isPad(); meetingId was added just
                // above only when one was passed in.
                qrResult+="&deviceType="+(appLike.isPad()?"Pad":"App");
                qrResult+="&androidVersion="+BriretixProp.getApp_ver();
                startWebFragment(qrResult);
                return true;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }else {
            mTvHint.setText(R.string.qrscan_no_result);
        }
        return false;
    }

    private void startWebFragment(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The url carries the user's token; keep it out of the logs
        String token = appLike.getEncodeToken();
        // With an empty token nothing is masked and the url is logged as is; otherwise every
        // occurrence of the token string is replaced by asterisks.
        String logUrl = TextUtils.isEmpty(token) ? url : url.replace(token, "***");
        logger.info("跳转结果："+logUrl);
        Log.e("扫码登录","跳转结果："+logUrl);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("hasMeetingId",!TextUtils.isEmpty(meetingId));
        intent.putExtra("url", url);
        startActivity(intent);
        // Finishing removes the scanner from the back stack once WebActivity has been started.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and the layout: landscape on pads,
        // portrait otherwise.
        if (AppLike.getAppLike().isPad()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initView();
        mPictureProcess = new PictureProcess(this);
        meetingId = getIntent().getStringExtra(SCAN_MEETING_ID);
        // With a meeting id the gallery button is hidden, so only the camera can supply a code,
        // and the title and tips switch to the meeting texts.
        if(!TextUtils.isEmpty(meetingId)){
            mIvPics.setVisibility(View.GONE);
            tvTips.setText(R.string.scan_tip);
            tv_title.setText(R.string.qrcode);
        }

    }

    private void initView() {
        mZXingView = findViewById(R.id.zv);
        mZXingView.setDelegate(this);
        mIvBack = findViewById(R.id.iv_cancle);
        mIvPics = findViewById(R.id.iv_pictures);
        mIvBack.setOnClickListener(this);
        mIvPics.setOnClickListener(this);
        mTvHint = findViewById(R.id.tv_hint);
        tv_title = findViewById(R.id.tv_title);
        tvTips = findViewById(R.id.tvTips);
    }

    /**
     * Returns true when the camera can start now; below Android M the permission is granted at
     * install. Otherwise it requests CAMERA and returns false, and doNext starts the camera if the
     * user grants it.
     */
    private boolean checkAndApplyPerssion(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},CAMERA_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }



    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty result array closes the scanner, as does a denial. Only index 0 is read
            // because only CAMERA is requested.
            if (grantResults == null  || grantResults.length ==0) {
                logger.debug("权限响应返回出现问题  " + Build.MODEL);
                finish();
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the camera comes back after onStop released it; the hint is
        // cleared for the new session.
        if(checkAndApplyPerssion()){
            mTvHint.setText("");
            startCamera();
        }
    }

    private void startCamera(){
        mZXingView.startCamera();
        // Opens the preview and starts looking for a code with the scan frame shown; hits arrive
        // in onScanQRCodeSuccess.
        mZXingView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        // The camera is released on each stop and reopened by onStart.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration gives feedback that a code was detected.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // A non-link or failed result re-arms detection with startSpot; on success the activity is
        // already finishing.
        if(!dealQrcode(result))
            mZXingView.startSpot();

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        logger.error("打开相机出错");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel reports the abort to the scan callback before closing, the same as
            // onBackPressed.
            case R.id.iv_cancle:
                processSDKScan();
                finish();
                break;
            case R.id.iv_pictures:
                decodeImageFromGarrey();
                break;
            default:
                break;
        }
    }

    private void decodeImageFromGarrey(){
        boolean isPad = appLike.isPad();
        int orientation = isPad?ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Intent galleryIntent = new Intent(this, GalleryActivity.class);
        // The gallery allows one picture and opens in the same orientation as this screen; the
        // result comes back in onActivityResult under PICTURE_REQUEST_CODE.
        galleryIntent.putExtra("max_picture_count",1);
        galleryIntent.putExtra("orientation",orientation);
        startActivityForResult(galleryIntent,PICTURE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and only the first path in picture_choose_list is
        // decoded.
        if(resultCode!= RESULT_OK)
            return;
        if(requestCode == PICTURE_REQUEST_CODE){
            ArrayList<String> tempList = data.getStringArrayListExtra("picture_choose_list");
            if(tempList != null && tempList.size() > 0){
                decodeImage(tempList.get(0));
            }
        }
    }

    @Override
    public void onBackPressed() {
        processSDKScan();
        finish();
    }

    private void processSDKScan(){
        // The failure callback fires only in meeting mode and only if a callback is registered,
        // passing appLike.scanMode with the cancel message.
        if(!TextUtils.isEmpty(meetingId)) {
            if (appLike.getStyleUpime().getScanCodeFinishCallBack() != null)
                appLike.getStyleUpime().getScanCodeFinishCallBack().onScanFailed(appLike.scanMode, "failed主动取消扫描");
        }
    }
}
