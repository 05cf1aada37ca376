/*
 * Dialog where a student enters an invitation code and a nickname to join an experience class.
 * Construction inflates the layout and wires listeners, and setCode then prefills the code from
 * its argument, an invite text on the clipboard or AppLike.expericent_code. Pressing join first
 * looks up a domain for the code and stores it in BriretixProp, then sends the join request. On
 * success the dialog closes and starts the class through UpimeUtils with the returned query; on
 * failure server codes become toast messages. Clear icons on both fields follow focus and text,
 * and the join button's alpha and clickability follow the code length.
 */
package com.briretix.student.lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.JoinWithCodeReq;
import com.briretix.student.lib.api.request.QueryNameDomainReq;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.UpimeUtils;
import com.briretix.util.BriretixProp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;

/**
 * The dialog is its own click listener for the close area, both clear icons and the join button.
 */
public class JoinExperiencedClassDialog extends Dialog implements View.OnClickListener {

    /**
     * Only clearClipboard writes to this logger.
     */
    Logger logger = Logger.getLogger(JoinExperiencedClassDialog.class);
    private Activity activity;

    private RelativeLayout rl_close, ll_code;
    private TextView code_tip;
    private EditText et_code, et_nick;
    private Button btn_join;
    private ImageView iv_delete_code, iv_delete_nick;

    /**
     * Holds the code text captured when join is pressed; the join request inside flatMap reads it
     * again.
     */
    private String s_data = "";
    private LifecycleOwner lifecycleOwner;
    /**
     * Stays null until getShared loads it.
     */
    private SharedPreferences expClass;

    /**
     * The context must be an Activity that also implements LifecycleOwner, because init casts it
     * to both and would throw a ClassCastException otherwise.
     */
    public JoinExperiencedClassDialog(Context context) {
        super(context);
        init(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
    }

    private void init(Context context) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = (Activity) context;
        this.lifecycleOwner = (LifecycleOwner) context;
        setContentView(R.layout.layout_join_code);
        initView();
    }

    private void initView() {
        rl_close = findViewById(R.id.rl_close);
        code_tip = findViewById(R.id.code_tip);
        btn_join = findViewById(R.id.bt_join);

        
        et_code = findViewById(R.id.et_code);
        et_nick = findViewById(R.id.et_nick);

        // This prefill is replaced at the end of initView when a logged-in user exists.
        et_nick.setText(AppLike.getAppLike().getNickName());

        ll_code = findViewById(R.id.ll_code);
        iv_delete_code = findViewById(R.id.iv_delete_code);
        iv_delete_nick = findViewById(R.id.iv_delete_nick);


        rl_close.setOnClickListener(this);
        iv_delete_code.setOnClickListener(this);
        iv_delete_nick.setOnClickListener(this);
        btn_join.setOnClickListener(this);

        btn_join.setClickable(false);    //验证码初始化按钮不能点击

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Showing the code's clear icon hides the nickname's, so only the field being
                // edited shows one.
                if (iv_delete_code.getVisibility() == View.GONE) {
                    iv_delete_code.setVisibility(View.VISIBLE);
                    iv_delete_nick.setVisibility(View.GONE);

                }
                // Six characters is the threshold: "AB12C" leaves the button at 0.4 alpha and
                // unclickable, and typing a sixth character enables it.
                if (s.length() >= 6) {
                    btn_join.setAlpha(1.0f);
                    btn_join.setClickable(true);
                } else {
                    btn_join.setAlpha(0.4f);
                    btn_join.setClickable(false);
                }
                if (s.toString().length() == 0) {
                    iv_delete_code.setVisibility(View.GONE);
                }
            }
        });

        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && iv_delete_nick.getVisibility() == View.VISIBLE) {
                    iv_delete_nick.setVisibility(View.GONE);

                }
                // Refocusing a field that already has text brings its clear icon back.
                if (hasFocus && !et_code.getText().toString().equals("")) {
                    iv_delete_code.setVisibility(View.VISIBLE);
                }
            }
        });

        et_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//最大输入长度

        et_nick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && iv_delete_code.getVisibility() == View.VISIBLE) {
                    iv_delete_code.setVisibility(View.GONE);
                }
                if (hasFocus && !et_nick.getText().toString().equals("")) {
                    iv_delete_nick.setVisibility(View.VISIBLE);
                }
            }
        });

        et_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is run through stringFilter, and the field is rewritten only when
                // something was removed. For example, "Tom 李!" becomes "Tom李!". The setText call
                // re-enters this watcher, but the filtered text passes unchanged, so the recursion
                // stops after one pass, and the cursor is moved to the end.
                String dataString = et_nick.getText().toString();
                String data = stringFilter(dataString);
                if (!dataString.equals(data)) {
                    et_nick.setText(data);
                    et_nick.setSelection(data.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (iv_delete_nick.getVisibility() == View.GONE) {
                    iv_delete_nick.setVisibility(View.VISIBLE);
                    iv_delete_code.setVisibility(View.GONE);
                }
                if (s.toString().length() == 0) {
                    iv_delete_nick.setVisibility(View.GONE);
                }
            }
        });
        // A logged-in user's name overrides the prefilled nickname, and the field is made
        // unfocusable and grey so it cannot be edited.
        LoginResp user = AppLike.getAppLike().getUser();

        if (user != null) {
			et_nick.setText(user.getName());
			et_nick.setFocusable(false);
			et_nick.setTextColor(Color.parseColor("#adadad"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_join:
                //1.验证码
                s_data = et_code.getText().toString();

                // Cleared before the lookup; the lookup's response then sets it to the returned
                // domain before the join request is built.
                BriretixProp.setRealoem_server(null);

                final String inviteCode = s_data;
                // Two chained calls: the domain lookup, then joinWithCode using the device UUID as
                // login name and the nickname as user name. The work runs on the io scheduler and
                // results arrive on the main thread. AutoDispose ties the subscription to the
                // lifecycle owner.
                RetrofitHelper.getService().liveJoinCode(new QueryNameDomainReq().setCode(inviteCode))
                        .flatMap(queryNameDomainResp -> {
                            BriretixProp.setRealoem_server(queryNameDomainResp.getDomain());
                            return RetrofitHelper.getService().joinWithCode(new JoinWithCodeReq().setCode(s_data).setLoginName(Res.getDeviceUUID()).setUserName(et_nick.getText().toString()));
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                        .subscribe(joinWithCodeResp -> {
                            joinExpClass(joinWithCodeResp.getQuery());
                        }, throwable -> {
                            // An ErrorResp carries the server's code, and any other throwable maps
                            // to 0, which joinError shows as the code-not-found message.
                            if (throwable instanceof ErrorResp) {
                                int code = ((ErrorResp) throwable).getCode();
                                joinError(code);
                            } else {
                                joinError(0);
                            }
                        });
                // Runs as soon as the request is subscribed, without waiting for its result, so
                // clipboardContent will not find the same invite text the next time setCode runs.
                clearClipboard();
                break;
            case R.id.iv_delete_code:
                et_code.setText("");
                iv_delete_code.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_nick:
                et_nick.setText("");
                iv_delete_nick.setVisibility(View.GONE);
                break;
            case R.id.rl_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Appends the server query to the experience live URL with "&" only so Uri can parse out
     * userName. For example, a query of "userName=Amy&room=5" yields "Amy". The nickname typed in
     * the dialog is then saved to AppLike.
     */
    void joinExpClass(String query) {
        dismiss();

        Uri uri = Uri.parse(UpimeUtils.getExperienceLiveUrl() + "&" + query);
        String userName = uri.getQueryParameter("userName");
        UpimeUtils.startUpimeByQuery(activity, query, userName);
        AppLike.getAppLike().setNickName(et_nick.getText().toString());
    }

    /**
     * 保存加入体验课时间
     *
     * @return true 此code未加入体验课数超过3，可加入。 false，此code已加入体验课超过3，不可加入。
     * saveExpTimeAndCode (ABC-)(ABC-DFG-)(ABC-DFG-GHI-)
     */
    private boolean saveExpTimeAndCode(String code) {
        getShared();
        // The timestamp is written only on the first call; later calls keep the original value.
        String spTime = expClass.getString("inviteTime", "");
        if (spTime.equals("")) {
            spTime = System.currentTimeMillis() + "";
            SharedPreferences.Editor editor = expClass.edit();
            editor.putString("inviteTime", spTime);
            editor.apply();
        }
        String spCode = expClass.getString("inviteCode", "");

        SharedPreferences.Editor editor;
        // The first code is stored with a trailing separator, so "ABC" is saved as "ABC-".
        if (spCode.equals("")) {
            spCode = code + "-";
            editor = expClass.edit();
            editor.putString("inviteCode", spCode);
            editor.apply();
            return true;
        } else {
            // Once three codes are stored, for example "ABC-DFG-GHI-", only a code already
            // contained in the string returns true, and a fourth code returns false without being
            // saved. With fewer than three codes, a new one is appended and true is returned.
            String[] split = spCode.split("-");
            if (split.length == 3) {
                if (spCode.contains(code)) {
                    return true;
                }
                return false;
            } else {
                if (!spCode.contains(code)) {
                    spCode = spCode + code + "-";
                    editor = expClass.edit();
                    editor.putString("inviteCode", spCode);
                    editor.apply();
                }
            }
        }
        return true;
    }

    /**
     * Loads the private "expClass" preferences from the activity once and caches them in expClass.
     */
    private SharedPreferences getShared() {
        if (expClass == null) {
            expClass = activity.getSharedPreferences("expClass", Context.MODE_PRIVATE);
        }
        return expClass;
    }

    private void joinError(int code) {
        String msg;
        // Codes 3000, 3001 and 3002 get specific messages; every other value, including the 0 used
        // for non-server errors, falls to the default.
        switch (code) {
            case 3000:// 隶属的机构没有剩余共享直播数
                msg = activity.getString(R.string.join_class_no_money_student);
                break;
            case 3001:// 课程已结束
                msg = activity.getResources().getString(R.string.class_finish);
                break;
            case 3002:// 课程还未开始
                msg = activity.getResources().getString(R.string.class_not_start);
                break;
            default:// 课程不存在
                msg = activity.getResources().getString(R.string.code_not_exist);
                break;
        }

        showTip(msg);
    }

    private void showTip(String msg) {
        // The string concatenation turns a null message into the text "null" instead of passing
        // null; the toast is centred on screen.
        Toast toast = Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 清除剪切板内容
     */
    private void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) (activity.getSystemService(Context.CLIPBOARD_SERVICE));
        if (clipboard != null) {
            try {
                // Replaces the primary clip with itself and then sets its text to null. Any
                // exception is logged at debug level and swallowed, so join handling continues.
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                clipboard.setText(null);
            } catch (Exception e) {
                logger.debug("清除剪切板--" + e.toString());
            }
        }
    }

    /**
     * Removes every character outside ASCII letters, digits, the CJK ideograph range U+4E00 to
     * U+9FA5, underscore and the listed punctuation, so spaces go too, then trims. The declared
     * PatternSyntaxException could only come from compiling this constant pattern.
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5_\\.\\+=!@#%&\\*\\(\\)\\[\\]\\\\<>\\?/'\";\\{\\}\\|~`\\$]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Called after construction. The order is: a non-empty argument wins, then an invite found on
     * the clipboard, then AppLike.expericent_code; if all are empty the field is left untouched.
     */
    public void setCode(String code) {
        //1.先取剪切板
        if (TextUtils.isEmpty(code)) {
            String text = clipboardContent();
            if (!TextUtils.isEmpty(text)) {
                et_code.setText(text);
                et_code.setSelection(et_code.getText().length());
                // Runs after the text watcher has already reacted to setText, so the button ends
                // up enabled whatever the code's length.
                btn_join.setClickable(true);
                btn_join.setAlpha(1f);

            } else if (!TextUtils.isEmpty(AppLike.expericent_code)) {
                et_code.setText(AppLike.expericent_code);
                et_code.setSelection(et_code.getText().length());
                btn_join.setClickable(true);
                btn_join.setAlpha(1f);
            }
        } else {
            et_code.setText(code);
            et_code.setSelection(et_code.getText().length());
            btn_join.setClickable(true);
            btn_join.setAlpha(1f);
        }
    }

    private String clipboardContent() {
        // 从剪贴板取内容
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when the clipboard is empty, and only the first item is
        // examined.
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null) {
            ClipData.Item itemAt = clipData.getItemAt(0);
            if (itemAt.getText() != null) {
                String invite = itemAt.getText().toString();
                if (invite.startsWith("briretixInvite") && invite.length() >= 21) {
                    // "briretixInvite" is 14 characters, so the code starts one separator later at
                    // index 15 and runs to index 20: six characters, matching the six needed to
                    // enable join. Clips shorter than 21 characters are ignored.
                    return invite.substring(15, 21);
                }
            }
        }
        // An empty string tells setCode that no invite was found.
        return "";
    }

}
