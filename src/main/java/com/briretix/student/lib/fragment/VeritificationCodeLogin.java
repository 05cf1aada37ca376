/*
 * Runs phone-number login with an image code, an SMS code and a slider check. Resuming the
 * fragment fetches a fresh image code. Tapping the code button checks for an 11-digit number and
 * resolves the server domain for that number, which replaces the base address in BriretixProp. It
 * then starts the slider check; a slider success disables the button and runs a 60-second
 * countdown. Tapping login needs privacy consent from the hosting Login activity, resolves the
 * domain again and calls checkSms; result 0 hands off to Login.loginPhone and any other result
 * shows a tip dialog. The hasFinished flag, shared by the timer and setEnabled, stops the text
 * watchers from re-enabling the code button while the countdown runs.
 */
package com.briretix.student.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.QueryNameDomainReq;
import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.student.lib.model.VerificationCodeValue;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.sliderValidata.SliderValidata;
import com.briretix.student.lib.util.EventName;
import com.briretix.student.lib.util.InputUtil;
import com.briretix.student.lib.util.PhoneUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.PhoneTipDialog;
import com.briretix.student.lib.view.SelectAccountDialog;
import com.briretix.util.BriretixProp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.apache.log4j.Logger;

/**
 * One onClick handler serves every clickable view, dispatching on the view id.
 */
public class VeritificationCodeLogin extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(VeritificationCodeLogin.class);
    /**
     * init reassigns each of these bound fields with findViewById, so they point at the views of
     * the layout inflated in onCreateView.
     */
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.clear_name_tv)
    ImageView image_clear_phone;
    @BindView(R.id.security_image_iv)
    ImageView image_security;
    @BindView(R.id.security_image_code_et)
    EditText et_security_image_code;
    @BindView(R.id.security_code_tv)
    TextView tv_security_code;
    @BindView(R.id.security_code_et)
    EditText et_security_code;
    @BindView(R.id.bt_login)
    Button bt_login;
    @BindView(R.id.tvUserNameLogin)
    TextView tvUserNameLogin;
    private View view;
    //二次校验解锁的结果码
    private static final int GET_CODE_SUCCEED=0;
    /**
     * Result codes from checkSms, turned into tips by processWrongCode. 105 and 155 show the same
     * wrong_phone tip. Any code not listed, including the -1 used when checkSms fails, falls to
     * the check_fail tip.
     */
    private static final int WRONG_IMG_CODE=101;
    private static final int WRONG_SMS_CODE = 102;
    private static final int EXCEED_MAX_SMS_SEND_TIMES = 103;
    private static final int WRONG_LOGIN_NAME = 104;//没有此用户
    private static final int WRONG_NOT_MATCH = 105;//用户名与手机号没有匹配
    /**
     * Not used by processWrongCode; it is only passed to SliderValidata.onActivityResult.
     */
    private static final int GET_CODE_OVER_LIMITED=3;
    private static final int WRONG_MOBILE =155;//手机号非法

    /**
     * Set only when the host context is a Login. The bt_login branch of onClick dereferences it
     * without a null check, so the fragment must be hosted by Login.
     */
    Login mLogin;
    private SliderValidata mSliderValidata;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Login){
            mLogin = (Login) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and given its listener in onCreate, before onActivityResult can forward results
        // to it.
        mSliderValidata = new SliderValidata();
        mSliderValidata.setSliderListener(mSliderRsult);
    }

    /**
     * On success the code button is disabled and the countdown starts; each tick then keeps
     * hasFinished false. onError does nothing, so the button keeps its current state.
     */
    private SliderValidata.ISliderResult mSliderRsult = new SliderValidata.ISliderResult() {
        @Override
        public void onSuccess() {
            tv_security_code.setEnabled(false);
            tv_security_code.setAlpha(0.4f);
            timer.start();
        }

        @Override
        public void onError(Throwable throwable) {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_verification_code_login, container, false);
        init(view);
        // A view event is sent each time the view is created, not each time it resumes.
        new VerificationCodeValue(getClass().getSimpleName(),EventName.View.value(),"Login").send();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new image is requested on every resume, including a return from the slider screen. The
        // random r parameter makes each request URL different.
        getBitmap();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from touching views of the destroyed layout.
        // Resetting hasFinished lets setEnabled work at once on a newly created view.
        timer.cancel();
        hasFinished = true;
        super.onDestroyView();
    }

    private void init(View view) {
        et_phone = view.findViewById(R.id.et_phone);
        image_clear_phone = view.findViewById(R.id.clear_name_tv);
        image_security = view.findViewById(R.id.security_image_iv);
        et_security_image_code = view.findViewById(R.id.security_image_code_et);
        tv_security_code = view.findViewById(R.id.security_code_tv);
        et_security_code = view.findViewById(R.id.security_code_et);
        bt_login = view.findViewById(R.id.bt_login);
        tvUserNameLogin = view.findViewById(R.id.tvUserNameLogin);

        image_clear_phone.setOnClickListener(this);
        image_security.setOnClickListener(this);
        tv_security_code.setOnClickListener(this);
        tvUserNameLogin.setOnClickListener(this);
        bt_login.setOnClickListener(this);

        addTextWatcher();
        initLoginBtn();
    }

    private void addTextWatcher() {
        // Shared by the SMS-code and image-code fields. Any edit recomputes both the login button
        // and the code button.
        TextWatcher twSetEnabled = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginButton();
                setEnabled();
            }
        };
        et_security_code.addTextChangedListener(twSetEnabled);
        et_security_image_code.addTextChangedListener(twSetEnabled);

        TextWatcher twSetPhone = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginButton();
                setEnabled();
                // The clear icon is hidden when the phone field is empty and shown otherwise.
                // Clearing through the icon comes back here and hides it.
                if (s.length() == 0) {
                    image_clear_phone.setVisibility(View.GONE);
                } else {
                    if (image_clear_phone.getVisibility() != View.VISIBLE) {
                        image_clear_phone.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        et_phone.addTextChangedListener(twSetPhone);
    }

    /*设置登录按钮可用状态*/
    private void setLoginButton() {
        // Login is enabled only when the phone and the SMS code are both non-blank after trimming.
        // The image-code field is not part of this check.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || TextUtils.isEmpty(et_security_code.getText().toString().trim())) {
            bt_login.setEnabled(false);
            bt_login.setAlpha(0.4f);
        } else {
            bt_login.setEnabled(true);
            bt_login.setAlpha(1.0f);
        }
    }

    //获取验证码图形
    public void getBitmap() {
        // The device UUID is created lazily. Its lowercased form is sent as briretix-requestid here
        // and also to checkSms and loginPhone, so all three requests carry the same id.
        if (TextUtils.isEmpty(appLike.getDeviceUUID())) {
            appLike.setDeviceUUID(Res.getDeviceUUID());
        }
        String deviceId = appLike.getDeviceUUID().toLowerCase();
        // The host comes from BriretixProp at call time, so after getDomain changes the server
        // base, the next image comes from the new host.
        DataService.getService().getImageCode(BriretixProp.getRealoem_server() + "briretix/servlet/randomCode?r=" + Math.random() + "&briretix-requestid=" + deviceId, new DataService.CallBack() {
            @Override
            public void onSuccess(Object resp) {
                final Bitmap bitmap = (Bitmap) resp;
                // The callback can arrive after the fragment has detached; it returns rather than
                // touching the view. runOnUiThread runs the update immediately if already on the
                // UI thread, otherwise it posts it.
                if (getActivity() == null) {
                    logger.debug("getActivity() is null");
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image_security.setImageBitmap(bitmap);
                    }
                });

            }

            @Override
            public void onFail(String s) {
            }
        });
    }

    /*设置验证码按钮可用状态*/
    private void setEnabled() {
        // During the countdown hasFinished is false, so typing cannot re-enable the button. For
        // example, an edit at 30s left leaves it disabled until onFinish.
        if (!hasFinished) return;
        // Enabling needs a number that PhoneUtil.isMobileNum accepts, which is stricter than the
        // plain length check in onClick.
        if (!TextUtils.isEmpty(et_phone.getText().toString().trim()) && PhoneUtil.isMobileNum(et_phone.getText().toString().trim())) {
            tv_security_code.setEnabled(true);
            tv_security_code.setAlpha(1.0f);
        } else {
            tv_security_code.setEnabled(false);
            tv_security_code.setAlpha(0.4f);
        }
    }

    /**
     * Dialogs are shown on the UI thread, and touching outside closes them. Only failure tips are
     * shown in this fragment.
     */
    private void showTip(int strId,boolean isSuccess){
        if (getActivity() == null) {
            logger.debug("getActivity() is null");
            return;
        }
        getActivity().runOnUiThread(() -> {
            PhoneTipDialog phoneTipDialog = new PhoneTipDialog(mContext,getString(strId),isSuccess);
            phoneTipDialog.setCanceledOnTouchOutside(true);
            phoneTipDialog.show();
        });
    }

    //计时器 60s
    private boolean hasFinished = true;
    /**
     * Runs 60000 ms with 1000 ms ticks. The label shows whole seconds by integer division, e.g.
     * l=42870 shows "42s". onFinish re-enables the button whatever the phone field then holds.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            hasFinished = false;
            tv_security_code.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            hasFinished = true;
            tv_security_code.setText(R.string.get_security_code);
            tv_security_code.setEnabled(true);
            tv_security_code.setAlpha(1.0f);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_name_tv:
                // Setting empty text fires twSetPhone, which disables both buttons and hides the
                // clear icon.
                et_phone.setText("");
                break;
            case R.id.security_image_iv:
                getBitmap();
                break;
            case R.id.tvUserNameLogin:
                // The activity is needed to switch to user-name login; a detached fragment ignores
                // the tap.
                if (getActivity() == null) {
                    logger.debug("getActivity() is null");
                    return;
                }
                ((Login) getActivity()).initData();
                break;
            case R.id.security_code_tv:
                String phoneNumber = et_phone.getText().toString().trim();
                // Only emptiness and length are checked here. For example, "1380013800" (10
                // digits) gets a toast, while any 11-character string passes on to getDomain.
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    ToastUtil.showShort(mContext, R.string.please_input_right_phone);
                    return;
                }
                // The Getsms event is sent before the domain lookup, so it is recorded even if the
                // lookup fails.
                new VerificationCodeValue(getClass().getSimpleName(),EventName.Getsms.value(),"").send();
                // 显示滑块二次验证
                getDomain(phoneNumber, () -> mSliderValidata.startSliderFragment(this));
                break;
            case R.id.bt_login:
                // Login is blocked until the Login activity reports the privacy option selected.
                // The keyboard is hidden before the toast is shown.
                if (!mLogin.isPrivacySelected()){
                    InputUtil.hideInputManager(getContext());
                    ToastUtil.showShort(getContext(),"请阅读并同意用户协议和隐私政策");
                    return;
                }
                new VerificationCodeValue(getClass().getSimpleName(),EventName.Login.value(),"").send();
                // The domain is resolved first so checkSms goes to the new server base. The phone
                // and SMS code are read again when the lookup completes, and the lowercased device
                // UUID matches the id sent with the image request.
                getDomain(et_phone.getText().toString().trim(), () -> DataService.getService()
                        .checkSms(
                                et_phone.getText().toString().trim(),
                                et_security_code.getText().toString().trim(),
                                appLike.getDeviceUUID().toLowerCase(),
                                new DataService.CheckUserWithImgCode() {
                                    @Override
                                    public void success(int code) {
                                        // The result may arrive after detaching. Otherwise the
                                        // handling is moved onto the UI thread, which reads fields
                                        // and opens dialogs.
                                        if(getActivity()==null){
                                            logger.debug("getActivity() is null");
                                            return;
                                        }
                                        getActivity().runOnUiThread( ()->{
                                            // Code 0 continues to loginPhone with the same phone
                                            // and device id. For example, 102 shows the
                                            // wrong_sms_code tip instead.
                                            if (code == GET_CODE_SUCCEED) {
                                                logger.debug("开始登录");
                                                ((Login) getActivity()).loginPhone(et_phone.getText().toString().trim(), appLike.getDeviceUUID().toLowerCase());
                                            } else {
                                                logger.debug("未验证通过，无法登录。code=" + code);
                                                processWrongCode(code);
                                            }
                                        });
                                    }

                                    @Override
                                    public void fail() {
                                        // A failed check is reported as -1, which processWrongCode
                                        // shows as the generic check_fail tip.
                                        logger.debug("无法登录，验证失败");
                                        if(getActivity()==null){
                                            logger.debug("getActivity() is null");
                                            return;
                                        }
                                        getActivity().runOnUiThread( ()->{
                                            processWrongCode(-1);
                                        });
                                    }
                                }));
                break;
        }
    }

    /**
     * 初始化登录按钮
     */
    private void initLoginBtn(){
        // "p!" or an empty value selects the plain login label. A value matching none of the
        // listed branches leaves the label set in the layout.
        String env= BriretixProp.getServer_env();
        if(env.equals("p!")||TextUtils.isEmpty(env)){
            bt_login.setText(R.string.login);
        }else if(env.equals("d!")){
            bt_login.setText(R.string.login_dev);
        }else if(env.equals("t!")){
            bt_login.setText(R.string.login_test);
        }else if(env.equals("u!")){
            bt_login.setText(R.string.login_usa);
        }else if(env.equals("b!")){
            bt_login.setText(R.string.login_gray);
        }else if(env.equals("y!")){
            bt_login.setText(R.string.login_yangguan);
        }
    }

    /**
     * Called by getDomain only after a non-empty domain has been stored.
     */
    interface DomainInterface{
        void next();
    }

    /*展示多机构用户的弹窗*/
    public void showMutiOrg(final String phoneNumber, LoginResp loginResp, String deviceUUID) {
        // Each account in loginResp is offered in a dialog. Picking one calls
        // Login.loginPhoneMutli with that account's name, id and type, plus the lowercased device
        // UUID from appLike.
        SelectAccountDialog dialog = new SelectAccountDialog(getContext(), loginResp, (selectObj -> {
            logger.debug("登录传参  " + phoneNumber + "  " + selectObj.getLoginId() + "  " + selectObj.getLoginType() + "   " + selectObj.getLoginName());
            if (getActivity() == null) {
                logger.debug("getActivity() is null");
                return;
            }
            ((Login) getActivity()).loginPhoneMutli(phoneNumber, selectObj.getLoginName(), selectObj.getLoginId(), selectObj.getLoginType(), appLike.getDeviceUUID().toLowerCase());
        }));
        dialog.show();
    }

    /**
     * Maps a checkSms result code to a tip string. It always shows a failure dialog, including for
     * unknown codes.
     */
    final void processWrongCode(int code){
        switch (code) {
            case WRONG_IMG_CODE:
                showTip(R.string.security_code_error,false);
                break;
            case WRONG_SMS_CODE:
                showTip(R.string.wrong_sms_code,false);
                break;
            case EXCEED_MAX_SMS_SEND_TIMES:
                showTip(R.string.sms_limit,false);
                break;
            case WRONG_LOGIN_NAME:
                showTip(R.string.wrong_loginname,false);
                break;
            case WRONG_NOT_MATCH:
                showTip(R.string.wrong_phone,false);
                break;
            case WRONG_MOBILE:
                showTip(R.string.wrong_phone,false);
                break;
            default:
                showTip(R.string.check_fail,false);
                break;
        }
    }


    /**
     * Runs the lookup on the io scheduler and handles it on the main thread. AutoDispose ties the
     * subscription to this fragment's lifecycle. An empty domain or an error shows a network
     * toast, and next() is not called.
     */
    private void getDomain(String phoneNumber, DomainInterface domainInterface){
        RetrofitHelper.getService().queryNameDomain(new QueryNameDomainReq().setLoginName(phoneNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(queryNameDomainResp -> {
                    if (!TextUtils.isEmpty(queryNameDomainResp.getDomain())) {
                        logger.debug("domain----" + queryNameDomainResp.getDomain());
                        // The resolved domain becomes the global server base used by later
                        // requests, such as getBitmap's URL.
                        BriretixProp.setRealoem_server(queryNameDomainResp.getDomain());
                        domainInterface.next();
                    }else{
                        logger.debug("获取domain--未响应");
                        ToastUtil.showNetErrorShort(mContext);
                    }
                }, throwable -> {
                    logger.debug("获取domain失败");
                    ToastUtil.showNetErrorShort(mContext);
                });
    }

    private String getPhoneNum(){
        return et_phone.getText().toString().trim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded, whatever its requestCode, along with the current
        // phone text and the limit code 3.
        mSliderValidata.onActivityResult(requestCode,resultCode,data,getPhoneNum(),GET_CODE_OVER_LIMITED);
    }
}
