/*
 * Lets a user set a new password for one student. The screen opens with a random six-digit
 * password already filled in, which the user can regenerate or edit. On reset, the trimmed text is
 * length-checked, hashed with MD5 and sent with the student id. The request runs on an I/O thread,
 * its result is handled on the main thread, and the subscription is bound to this activity's
 * lifecycle. Success copies the login name and plain password to the clipboard and closes the
 * screen; failures show a toast and leave it open.
 */
package com.briretix.student.lib.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretix.student.lib.R;
import com.briretix.student.lib.R2;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.ResetStuPwdRequest;
import com.briretix.student.lib.api.response.BasicResp;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.model.Student;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.state.StateLayout;
import com.briretix.util.MD5;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.security.SecureRandom;

public class ResetStudentPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which show() stores the student; onCreate reads it back with getSerializableExtra.
     */
    public static final String EXTRA_STUDENT = "EXTRA_STUDENT";

    @BindView(R2.id.et_pwd)
    EditText mEtPwd;
    @BindView(R2.id.tv_atuo_create)
    TextView mTvAutoCreate;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_reset)
    TextView mTvReset;
    /**
     * Not annotated, so only initView assigns it. resetPwd shows its loading state, and every
     * result path returns it to content.
     */
    StateLayout mSlError;


    /**
     * Stays -1 when the intent carries no student, and that -1 is then what resetPwd sends.
     */
    private int mStudentId = -1;
    private Student mStudent;
    private ClipboardManager mClipboard;

    public static void show(Context context, Student student) {
        Intent intent = new Intent(context, ResetStudentPwdActivity.class);
        intent.putExtra(EXTRA_STUDENT, student);
        context.startActivity(intent);
    }

    /**
     * Looks up the edit field and state layout directly, and registers this activity as the click
     * listener of all three buttons.
     */
    private void initView() {
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mSlError = (StateLayout) findViewById(R.id.sl_error);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_atuo_create).setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads are locked to landscape and phones to portrait.
        if (appLike.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // requestWindowFeature has to run before setContentView, because the framework rejects it
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_student_pwd);
        initView();
        mStudent = (Student) getIntent().getSerializableExtra(EXTRA_STUDENT);
        if (null != mStudent) mStudentId = mStudent.getId();
        mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Prefills the field, so it already holds a password that passes checkPwd on first
        // display.
        createAPwd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.tv_atuo_create, R2.id.tv_reset, R2.id.tv_cancel})
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_atuo_create) {
            createAPwd();
        } else if (i == R.id.tv_reset) {
            resetPwd();
        } else if (i == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * Only replaces the text when a password was produced, and then moves the cursor to its end.
     */
    private void createAPwd() {
        String pwd = genRandomNum();
        if (!TextUtils.isEmpty(pwd)) {
            mEtPwd.setText(pwd);
            mEtPwd.setSelection(pwd.length());
        }
    }

    /**
     * @return 返回长度为【6】的随机数字串
     */
    public String genRandomNum() {
        // nextInt(10) returns 0 to 9, so the range check below always passes and each loop appends
        // one digit. For example, draws 4, 0, 9, 9, 1, 7 give "409917", and leading zeros are kept
        // because the result is a string.
        int maxNum = 10;
        int i;
        int count = 0;
        char[] str = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9'};
        StringBuilder pwd = new StringBuilder("");
        SecureRandom r = new SecureRandom();
        while (count < 6) {
            i = Math.abs(r.nextInt(maxNum));
            if (i >= 0 && i < str.length) {
                pwd.append(str[i]);
                count++;
            }
        }
        return pwd.toString();
    }


    private void resetPwd() {
        // Trimmed, so surrounding spaces neither count toward the 6 to 20 length rule nor reach
        // the hash.
        final String pwd = mEtPwd.getText().toString().trim();
        if (!checkPwd(pwd)) {
            return;
        }
        mSlError.showLoading();
        // Only the MD5 hash goes into the request; the plain pwd stays captured for the clipboard
        // text.
        String md5Pwd = MD5.getMD5(pwd);
        ResetStuPwdRequest request = new ResetStuPwdRequest(mStudentId, md5Pwd);
        RetrofitHelper.getService().resetStuPwd(request)
                .map(basicResp -> {
                    // A null body is turned into code 0, which onNext treats the same as success.
                    if (null == basicResp) {
                        basicResp = new BasicResp();
                        basicResp.setCode(0);
                    }
                    return basicResp;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ResetStudentPwdActivity.this)))
                .subscribe(new Observer<BasicResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BasicResp basicResp) {
                        // Code 0 means the reset took effect; any other code keeps the screen open
                        // so the user can retry.
                        if (basicResp.getCode() == 0) {
                            mSlError.showContent();
                            // Uses the plain password, not the hash, so the clipboard holds what
                            // the student will actually type.
                            ClipData clip = ClipData.newPlainText("resetInfo", getCopyInfo(pwd));
                            mClipboard.setPrimaryClip(clip);
                            MyToast.makeText(ResetStudentPwdActivity.this, getString(R.string.reset_pwd_success), MyToast.InfoType.Success).show();
                            finish();
                        } else {
                            mSlError.showContent();
                            MyToast.makeText(ResetStudentPwdActivity.this, getString(R.string.rest_pwd_fail), MyToast.InfoType.Error).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSlError.showContent();
                        // ErrorResp gets the reset-failure message; any other throwable gets the
                        // network-error message.
                        if (e instanceof ErrorResp) {
                            MyToast.makeText(ResetStudentPwdActivity.this, getString(R.string.rest_pwd_fail), MyToast.InfoType.Error).show();
                        } else {
                            MyToast.makeText(ResetStudentPwdActivity.this, getString(R.string.dialog_content_network_err), MyToast.InfoType.Error).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns an empty string when no student was passed or the password is empty. Otherwise it
     * fills the format resource with the login name first, then the password.
     */
    private String getCopyInfo(String pwd) {
        String copyInfo = "";
        if (null != mStudent && !TextUtils.isEmpty(pwd)) {
            copyInfo = String.format(getString(R.string.reset_pwd_copy_info_format), mStudent.getLoginName(), pwd);
        }
        return copyInfo;
    }

    /**
     * Empty input gets the enter-password hint. Otherwise lengths 1 to 5 and above 20 are
     * rejected, so "12345" fails while a generated six-digit value passes.
     */
    private boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(ResetStudentPwdActivity.this, R.string.input_pwd, 0);
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.show(ResetStudentPwdActivity.this, getString(R.string.input_six_pwd), 0);
            return false;
        }
        return true;
    }
}
