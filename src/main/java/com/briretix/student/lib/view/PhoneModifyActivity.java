/*
 * Lets the signed-in user bind a new mobile number by requesting an SMS code and then submitting
 * the number with that code. Tapping the code button validates the number, asks the server whether
 * it is free, and on a free result opens the slider check. A passed slider check starts a
 * 60-second countdown that keeps the button locked. Submit sends number and code with the session
 * token, and a success result stores the number on the cached user and closes the screen. Network
 * callbacks arrive off the main thread, so each one hops back to the UI thread before touching
 * views or showing toasts.
 */
package com.briretix.student.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.BaseActivity;
import com.briretix.student.lib.api.response.BasicResp;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.sliderValidata.SliderValidata;
import com.briretix.student.lib.util.ThreadUtils;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.util.BriretixProp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PhoneModifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result codes from the bind request, matched in dealBindResponse.
     */
    public static final int API_SUCCESS = 0;            //请求成功
    public static final int MOBILE_ALREADY_EXISTS = 110002;   //手机号已经被绑定
    public static final int MOBILE_NO_EXISTS = 4;


    public static final int WRONG_SMS_CODE=111001;//短信验证码错误

	/**
	 * Result codes from the SMS-code request, matched in dealSmsCode.
	 */
	private static final int GET_CODE_SUCCEED = 0;

	private static final int GET_CODE_OVER_LIMITED = 111002;

    private EditText mEtPhone;

    private EditText mEtSecCode;

    private TextView mTvSecCode;

    private EditText mEtImageCode;

    private SliderValidata mSliderValidata;

    private ImageView mIvCode;


    /**
     * Runs when the slider check finishes. Success dims and disables the code button before the
     * countdown starts, so it cannot be tapped again while the SMS is pending.
     */
    private SliderValidata.ISliderResult mSliderRsult = new SliderValidata.ISliderResult() {
        @Override
        public void onSuccess() {
            mTvSecCode.setEnabled(false);
            mTvSecCode.setAlpha(0.4f);
            acquireSecCodeSuccess();
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Non-null only while a countdown runs. acquireSecCodeSuccess uses this to refuse a second
     * timer, and onFinish resets it to null so a later request can start a new one.
     */
    private CountDownTimer mTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        mSliderValidata = new SliderValidata();
        mSliderValidata.setSliderListener(mSliderRsult);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks from writing to the views of a destroyed activity.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void initData() {
        // The random number gives each request a different query string, so every fetch asks the
        // server for a new image instead of repeating the same URL.
        getBitmap(BriretixProp.getRealoem_server()+"briretix/servlet/randomCode?"+Math.random());
    }

    private void initView() {
        this.setContentView(R.layout.dialog_modify_phone_shr);
        mEtPhone= findViewById(R.id.phone_et);
        mEtImageCode= findViewById(R.id.security_image_code_et);
        mEtSecCode= findViewById(R.id.security_code_et);
        mIvCode= findViewById(R.id.security_image_iv);
        mTvSecCode= findViewById(R.id.security_code_tv);
        findViewById(R.id.security_code_tv).setOnClickListener(this);
        findViewById(R.id.security_image_iv).setOnClickListener(this);
        findViewById(R.id.btn_submita).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submita) {
            submit();
        } else if (id == R.id.security_code_tv) {
            acquirePhoneCode();
        } else if (id == R.id.security_image_iv) {
            // Tapping the image reloads it with a fresh random query, the same way initData does.
            getBitmap(BriretixProp.getRealoem_server() + "briretix/servlet/randomCode?" + Math.random());
        }
    }

    //将phone post到后台获取验证图和验证码
    private void acquirePhoneCode() {
        String phone = getText(mEtPhone);
        // Returns early on an invalid number; checkPhone has already shown the error toast.
        if(!checkPhone(phone)) return;
        getOrginName();

        // Teachers send flag 0 and everyone else sends 1.
        int flag = AppLike.getAppLike().isTeacher()?0:1;
        DataService.getService().checkMobile(phone, flag,new DataService.CheckUserWithImgCode() {
            @Override
            public void success(int type) {
                runOnUiThread(()->{
                    // 110002 has the same value as MOBILE_ALREADY_EXISTS. Only 0 opens the slider
                    // check, and any other value is reported as a failed SMS request.
                    if (type==110002){
                        //手机号已被绑定
                        ToastUtil.showShort(mContext,R.string.phone_is_bond);
                    }else if (type==0){
                        //自定义yanzheng
                        mSliderValidata.startSliderActivity(PhoneModifyActivity.this);
                    }else {
                        ToastUtil.showShort(mContext,R.string.get_sms_fail);
                    }
                });

            }

            @Override
            public void fail() {
                runOnUiThread(()->{ToastUtil.showShort(mContext,R.string.get_sms_fail);});
            }
        });
    }

    /**
     * Returns an empty string when any step of the user-to-org chain throws, for example when no
     * user is cached.
     */
    private String getOrginName() {
        String orgName = "";
        try {
             orgName = AppLike.getAppLike().getUser().getMyOrg().getShortName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgName;
    }

    //获取短信验证码
    private void getRandomCode(String phone, String smsCode, String type) {
        // A network failure maps to -1, which dealSmsCode treats as a generic error. Only an HTTP
        // 200 body is parsed, so other statuses and parse errors show nothing.
        DataService.getService().getRandomCode(getToken(), phone, smsCode,type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dealSmsCode(-1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        String result = response.body().string();
                        Log.i("OkhttpT", "onResponse: " + result);
                        BasicResp basicResp = new Gson().fromJson(result, BasicResp.class);
                        int code = basicResp.getCode();
                        dealSmsCode(code);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Example: server code 111002 gives the over-limit toast, 0 starts the countdown, and -1 or
     * any other code gives the generic error toast.
     */
    private void dealSmsCode(final int code) {
		ThreadUtils.runOnUiThread(()->{
			if (code == GET_CODE_SUCCEED) {
				acquireSecCodeSuccess();
			} else if (code == GET_CODE_OVER_LIMITED) {
				MyToast.makeText(getContext(), getStringContent(R.string.security_code_limited), MyToast.InfoType.Error).show();
			} else {
				MyToast.makeText(getContext(), getStringContent(R.string.security_code_error), MyToast.InfoType.Error).show();
			}
		});
    }

    /**
     * Locks the code button and counts down once per second from 60 s, showing the seconds left.
     * onFinish restores the label, clickability, enabled state and full opacity.
     */
    private void acquireSecCodeSuccess() {
        if(mTimer != null){
            return;
        }
        mTvSecCode.setClickable(false);
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSecCode.setText(millisUntilFinished/1000 + "s");
            }

            @Override
            public void onFinish() {
                mTvSecCode.setText(R.string.get_security_code);
                mTvSecCode.setClickable(true);
                mTvSecCode.setEnabled(true);
                mTimer = null;
                mTvSecCode.setAlpha(1f);
            }
        };
        mTimer.start();
    }

    /**
     * Checks run in order, and the first failure toasts and returns false. An empty string fails
     * the first check, "2345678901" fails the leading-1 check, and "1234" fails the length check,
     * which needs exactly 11 characters.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            MyToast.makeText(getContext(), getStringContent(R.string.input_phone_null), MyToast.InfoType.Error).show();
            return false;
        }
        if (!phone.startsWith("1")){
            MyToast.makeText(getContext(), getStringContent(R.string.please_input_right_phone), MyToast.InfoType.Error).show();
            return false;
        }
        if(phone.length()!= 11){
            MyToast.makeText(getContext(), getStringContent(R.string.please_input_right_phone), MyToast.InfoType.Error).show();
            return false;
        }
        return true;
    }

    private boolean checkIvCode(String imageCode) {
        if (TextUtils.isEmpty(imageCode)) {
            MyToast.makeText(getContext(), getStringContent(R.string.please_input_image_code), MyToast.InfoType.Error).show();
            return false;
        }
        return true;
    }

    private boolean checkSmsCode(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            MyToast.makeText(getContext(), getStringContent(R.string.sms_code_none), MyToast.InfoType.Error).show();
            return false;
        }
        return true;
    }

    private Context getContext() {
        return this;
    }

    private String getStringContent(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Trims surrounding whitespace and returns "" for a null view, so callers can pass the result
     * straight to TextUtils.isEmpty.
     */
    public String getText(TextView tv) {
        if (tv == null) return "";
        return tv.getText().toString().trim();
    }

    /**
     * 获取图形验证码
     * @param imgCodePath
     */
    public void getBitmap(String imgCodePath) {
        if (TextUtils.isEmpty(imgCodePath)) return;
        // The loader calls back off the main thread, so the bitmap is posted to the ImageView. A
        // null bitmap or missing view leaves the old image in place.
        DataService.getService().getImageCode(imgCodePath, new DataService.CallBack() {
            @Override
            public void onSuccess(Object data) {
                final Bitmap bitmap = (Bitmap) data;
                if (mIvCode != null && bitmap != null) {
                    mIvCode.post(new Runnable() {
                        @Override
                        public void run() {
                            mIvCode.setImageBitmap(bitmap);
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void submit() {
        getText(mEtImageCode);
        String phone = getText(mEtPhone);
        String smsCode = getText(mEtSecCode);
        // && short-circuits, so only the first failing check shows its toast.
        if (checkPhone(phone) && checkSmsCode(smsCode))
            bindPhone(phone, smsCode);
    }

    private void bindPhone(String phone, String smsCode) {
        // Guards direct callers. submit has already rejected empty values.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            return;
        }
        DataService.getService().bindPhone(getToken(), phone, smsCode, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(() ->
                        MyToast.makeText(getContext(), getStringContent(R.string.modify_phone_fail), MyToast.InfoType.Error).show());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read and parsed only for HTTP 200. The finally block closes the
                    // response on every path, including parse errors.
                    if (response.code() == 200) {
                        String result = response.body().string();
                        Log.i("OkhttpT", "onResponse: " + result);
                        BasicResp basicResp = new Gson().fromJson(result, BasicResp.class);
                        dealBindResponse(basicResp, phone);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped. On RESULT_OK the slider helper gets the typed
        // number and a type of 5 for students and 6 otherwise.
        if(resultCode == Activity.RESULT_OK){
            String phoneNo = getText(mEtPhone);
            int mbType = AppLike.getAppLike().isStudent() ? 5 : 6;
            mSliderValidata.onActivityResult(requestCode, resultCode, data, phoneNo, mbType);
        }
    }

    /**
     * The code is read on the calling thread and the switch runs on the UI thread. Only
     * API_SUCCESS saves the number and finishes the activity, and every other code leaves the form
     * open for another try.
     */
    private void dealBindResponse(final BasicResp resp, String phone) {
        if (resp == null) return;
        int code = resp.getCode();
        ThreadUtils.runOnUiThread(() -> {
            switch (code) {
                case API_SUCCESS:
                    saveInfo(phone);
                    MyToast.makeText(getContext(), getStringContent(R.string.bind_phone_succ), MyToast.InfoType.Success).show();
                    finish();
                    break;
                case MOBILE_ALREADY_EXISTS:
                    MyToast.makeText(getContext(), getStringContent(R.string.modify_phone_fail_repeat), MyToast.InfoType.Error).show();
                    break;
            	case WRONG_SMS_CODE:
					MyToast.makeText(getContext(), getStringContent(R.string.wrong_sms_code), MyToast.InfoType.Error).show();
            		break;
                default:
					MyToast.makeText(getContext(), getStringContent(R.string.modify_phone_fail), MyToast.InfoType.Error).show();
            		break;
            }
        });
    }

    /**
     * Falls back to an empty token if reading it throws.
     */
    private String getToken() {
        String token = "";
        try {
            token = AppLike.getAppLike().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Updates the cached user's mobile, then persists it. Any exception is only logged, so the
     * screen still reports success.
     */
    public void saveInfo(String userPhone) {
        try {
            AppLike.getAppLike().getUser().setMobile(userPhone);
            AppLike.getAppLike().saveUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
