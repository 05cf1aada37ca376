/*
 * Runs an SMS verification flow behind a slider check: a start method opens
 * SliderValidationActivity and saves the caller's context, and the caller's onActivityResult must
 * forward the result here. The returned string is parsed into a ticket and randstr and sent with
 * the lowercase device UUID to checkUserWithImgCode. Each item that check emits triggers sendSms
 * with the same UUID. The listener gets onSuccess only after the SMS request emits, and onError
 * from either request. Server error codes carried by ErrorResp are mapped to tip dialogs, which
 * appear only if a start method has set the context.
 */
package com.briretix.student.lib.sliderValidata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.SliderValidationActivity;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.ImgCodeRequest;
import com.briretix.student.lib.api.request.LoginImageCodeRequest;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.model.SliderValidataResult;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.PhoneTipDialog;
import com.briretix.util.BriretixProp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SliderValidata {

    /**
     * The listener is optional; while it is null, results from both requests are dropped without
     * notice.
     */
    public void setSliderListener(ISliderResult mListener) {
        this.mListener = mListener;
    }

    private ISliderResult mListener;

    public interface ISliderResult {

        void onSuccess();

        void onError(Throwable e);
    }

    /**
     * 在activity中开启的滑块，结果在onActivityResult中处理
     *
     * @param activity
     */
    public void startSliderActivity(Activity activity) {
        // The context is kept so later error tips can build a dialog; showTip does nothing while
        // it is null.
        context = activity;
        Intent intent = new Intent(activity, SliderValidationActivity.class);
        activity.startActivityForResult(intent, REQUEST_SLIEDER_VALIDATION);
    }

    /**
     * 在fragment中开启的滑块
     *
     * @param fragment
     */
    public void startSliderFragment(Fragment fragment) {
        // A null fragment is ignored, and the context keeps whatever value an earlier call set.
        if (fragment == null) return;
        context = fragment.getContext();
        Intent intent = new Intent(fragment.getActivity(), SliderValidationActivity.class);
        fragment.startActivityForResult(intent, REQUEST_SLIEDER_VALIDATION);
    }

    /**
     * @param requestCode
     * @param intent      滑块校验返回的字符串，可通过
     *                    {@link SliderValidataResult#build(String)}得到一个 {@link SliderValidataResult}
     * @return 校验结果字符串，requestCode不匹配时返回空串
     */
    public String getSlideData(int requestCode, Intent intent) {
        // Only REQUEST_SLIEDER_VALIDATION yields the extra, which is null when the activity set
        // none; any other code gives "".
        switch (requestCode) {
            case REQUEST_SLIEDER_VALIDATION:
                return intent.getStringExtra("INTENT_VALIDATION_RESULT");
        }
        return "";
    }

    /**
     * Set in onActivityResult and read again by sendSms, so the SMS request carries the same UUID
     * as the check that came before it.
     */
    String mUuid;

    /**
     * 滑块返回之后校验，通过后发送短信
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     * @param phoneNumber
     * @param type        请求类型
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent, final String phoneNumber, final int type) {
        // A cancelled slider, or any result other than RESULT_OK, ends here without calling the
        // listener.
        if (resultCode != Activity.RESULT_OK) return;
        mUuid = Res.getDeviceUUID().toLowerCase();
        ImgCodeRequest request;
        switch (requestCode) {
            case REQUEST_SLIEDER_VALIDATION:
                SliderValidataResult result = SliderValidataResult.build(intent.getStringExtra("INTENT_VALIDATION_RESULT"));
                // An unparsable slider result is dropped silently, with neither listener callback.
                if (result == null) return;
                String ticket = result.getTicket();
                String randstr = result.getRandstr();
                String oem = BriretixProp.getOem();
                int userType = AppLike.getAppLike().getUserType();
                // Type 3 (GET_CODE_OVER_LIMITED) sends a plain ImgCodeRequest without the user
                // type; any other type, such as 0, sends a LoginImageCodeRequest that also carries
                // userType.
                if (type== GET_CODE_OVER_LIMITED) {
                    request = new ImgCodeRequest(phoneNumber, ticket, randstr,oem, type);
                } else {
                    request = new LoginImageCodeRequest(phoneNumber, ticket, randstr, oem, type,userType);
                }
                // The request runs on the io scheduler and its callbacks run on the main thread,
                // so the listener calls and tip dialogs happen on the UI thread.
                RetrofitHelper.getService().checkUserWithImgCode(request, mUuid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                sendSms();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The listener hears of the failure before the tip is shown;
                                // sendSms uses the reverse order.
                                sendError(e);
                                if (e instanceof ErrorResp) {
                                    processWrongCode(((ErrorResp) e).getCode());
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
        }
    }

    /**
     * A package-private request code shared by the two start methods and by both result handlers.
     */
    static final int REQUEST_SLIEDER_VALIDATION = 0x11;

    private static final int GET_CODE_SUCCEED = 0;
    /**
     * Matched against the type argument; codes from 101 upward are compared with ErrorResp codes
     * in processWrongCode.
     */
    private static final int GET_CODE_OVER_LIMITED = 3;
    private static final int WRONG_IMG_CODE = 101;
    private static final int WRONG_SMS_CODE = 102;
    private static final int EXCEED_MAX_SMS_SEND_TIMES = 103;
    private static final int WRONG_LOGIN_NAME = 104;
    private static final int WRONG_NOT_MATCH = 105;
    private static final int WRONG_MOBILE = 155;
    private Context context;

    private void sendError(Throwable e) {
        if (mListener != null)
            mListener.onError(e);
    }


    private void sendSms() {
        // The body is an empty Object; the UUID from the earlier check goes along with it.
        RetrofitHelper.getService().sendSms(new Object(), mUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (mListener != null)
                            mListener.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ErrorResp) {
                            processWrongCode(((ErrorResp) e).getCode());
                        }
                        sendError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * For example, 101 shows security_code_error, both 105 and 155 show wrong_phone, and any
     * unlisted code, such as 500, shows check_fail.
     */
    private void processWrongCode(int code) {
        switch (code) {
            case WRONG_IMG_CODE:
                showTip(R.string.security_code_error, false);
                break;
            case WRONG_SMS_CODE:
                showTip(R.string.wrong_sms_code, false);
                break;
            case EXCEED_MAX_SMS_SEND_TIMES:
                showTip(R.string.sms_limit, false);
                break;
            case WRONG_LOGIN_NAME:
                showTip(R.string.wrong_loginname, false);
                break;
            case WRONG_NOT_MATCH:
                showTip(R.string.wrong_phone, false);
                break;
            case WRONG_MOBILE:
                showTip(R.string.wrong_phone, false);
                break;
            default:
                showTip(R.string.check_fail, false);
        }
    }

    /**
     * The cancel flag is passed to PhoneTipDialog unchanged; a touch outside the dialog always
     * dismisses it.
     */
    private void showTip(int id, boolean cancel) {
        if (context == null) return;
        PhoneTipDialog tipDialog = new PhoneTipDialog(context, context.getString(id), cancel);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }
}
