/*
 * Base activity that gives every subclass session handling, analytics page tracking, Glide memory
 * trimming and a forced language context. In onCreate it registers recvToken, which turns token
 * and version broadcasts into messages for handlerToken. It also builds privateRecv for the
 * eye-protection alert and the reminder toast; privateRecv is registered only between onResume and
 * onPause, while recvToken stays registered until onDestroy. handlerToken clears stored login data
 * and reroutes to TokenErrorActivity or Login, or shows a toast.
 */
package com.briretix.student.lib.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.view.alertDialog;
import com.briretix.util.LanguageUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.log4j.Logger;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    public Context mContext;

    // App 自定义的一些信息
    protected AppLike appLike;

    protected Logger logger;
    /**
     * Broadcast actions recvToken listens for. Each one except DESTROY_BASE_ACTIVITY maps to one
     * of the message codes below; DESTROY_BASE_ACTIVITY finishes the activity directly.
     */
    public static final String ACTION_TOKEN_ERROR = "token error";
    public static final String ACTION_TOKEN_ERROR_NO_TIP = "token error no tip";
    public static final String ACTION_TOKEN_TIP = "action_token_tip";
    public static final String ACTION_OLD_INTERFACE = "old_interface";

    public static final String DESTROY_BASE_ACTIVITY = "destroy_base_activity";
    // 监听Token error 的Receiver 和 handler
    // token
    public static final int TOKEN_ERROR = 0;
    public static final int OLD_INTERFACE = 1;
    public static final int TOKEN_ERROR_NO_TIP = 2;
    public static final int TOKEN_TIP = 3;
    /**
     * Plain finish for callers that want to close the screen; it does not go through
     * onBackPressed.
     */
    public void myBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 注册监听器监听退出
        super.onCreate(savedInstanceState);
        // The logger is named after the concrete subclass, so its lines show which screen wrote
        // them.
        logger = Logger.getLogger(getClass());
        logger.debug("onCreate");
        appLike = AppLike.getAppLike();
        mContext = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TOKEN_ERROR);
        filter.addAction(ACTION_TOKEN_ERROR_NO_TIP);
        filter.addAction(ACTION_TOKEN_TIP);
        filter.addAction(ACTION_OLD_INTERFACE);
        filter.addAction(DESTROY_BASE_ACTIVITY);
        // Only senders holding "com.briretix.P_jssr" reach this receiver. It stays registered from
        // onCreate until onDestroy.
        registerReceiver(recvToken, filter, "com.briretix.P_jssr", null);

        BaseActivity activity = this;
        // Created here but registered only in onResume, so the eye-protection alert and the
        // nineClockRemind toast reach only a resumed activity.
        privateRecv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (("ShowAlertBroadcast").equals(action)) {
                    new alertDialog(activity,
                            R.string.dialog_default_title,
                            R.string.alert_content_eye_protect_exit,
                            R.string.cancel).show();
                }else if(("nineClockRemind").equals(action)){
                    Log.e("时间","接收到广播");
                    popup();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        logger.error("onTrimMemory " + level);
        // When the UI is hidden, the whole Glide memory cache is dropped. For every level, the
        // level is also passed to Glide so it can trim by its own rules.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //UI不可视的时候清除缓存
            Glide.get(this).clearMemory();
        }

        Glide.get(this).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logger.error("onLowMemory: ");
        // 跟onTrimMemory()中参数为TRIM_MEMORY_COMPLETE是一个效果
        Glide.get(this).clearMemory();
    }

    /**
     * 监听Token error 的广播接受器
     */
    BroadcastReceiver privateRecv;
    /**
     * Forwards token events to handlerToken as message codes rather than acting on them itself.
     */
    BroadcastReceiver recvToken = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_TOKEN_ERROR.equals(action)) {
                handlerToken.sendEmptyMessage(TOKEN_ERROR);
            } else if(ACTION_OLD_INTERFACE.equals(action)){
                handlerToken.sendEmptyMessage(OLD_INTERFACE);
            }else if (DESTROY_BASE_ACTIVITY.equals(action)) {
                finish();
            }else if (ACTION_TOKEN_ERROR_NO_TIP.equals(action)) {
                handlerToken.sendEmptyMessage(TOKEN_ERROR_NO_TIP);
            }else if (ACTION_TOKEN_TIP.equals(action)) {
                handlerToken.sendEmptyMessage(TOKEN_TIP);
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (recvToken != null) {
            unregisterReceiver(recvToken);
        }
        super.onDestroy();
    }
    /**
     * Created with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that constructs the activity.
     */
    Handler handlerToken = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // token error
                case TOKEN_ERROR:
                    // The stored password hash is emptied and the last login org id is set to -1
                    // before TokenErrorActivity opens. This screen then finishes, so back cannot
                    // return to it.
                    appLike.setPwdMd5("");
                    appLike.setLastLoginOrgid(-1);
                    startActivity(new Intent(mContext, TokenErrorActivity.class));
                    finish();
                    break;
                case OLD_INTERFACE:
                    Toast.makeText(BaseActivity.this, R.string.version_old, Toast.LENGTH_LONG).show();
                    break;
                case TOKEN_ERROR_NO_TIP:
                    appLike.setPwdMd5("");
                    appLike.setLastLoginOrgid(-1);
                    // Same reset as TOKEN_ERROR, but it goes straight to Login without the error
                    // screen.
                    startActivity(new Intent(mContext, Login.class));
                    finish();
                    break;
                case TOKEN_TIP:
                    Toast.makeText(BaseActivity.this, mContext.getResources().getString(R.string.token_tip), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取到类的名字
     */
    public String getName() {
        // getCanonicalName returns null for anonymous and local classes, and onResume and onPause
        // then skip the analytics calls.
        return this.getClass().getCanonicalName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ShowAlertBroadcast");
        filter.addAction("nineClockRemind");
        // Uses the same sender permission as recvToken and is paired with the unregister in
        // onPause, so each resume registers it afresh.
        registerReceiver(privateRecv, filter,"com.briretix.P_jssr", null);
        if (getName() == null) return;
        MobclickAgent.onPageStart(getName());
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(privateRecv !=null){
            unregisterReceiver(privateRecv);
        }
        if (getName() == null) return;
        MobclickAgent.onPageEnd(getName());
        MobclickAgent.onPause(mContext);
    }

    /**
     * 自定义一个接口回调
     */
    public interface listener {
        /**
         * Receives the same arguments after the framework's own onActivityResult has run.
         */
        void onActivityResultIn(int requestCode, int resultCode, Intent data);
    }

    /**
     * 带回调方法的onActivtyResult，用于回调监听。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mListener != null) {
            mListener.onActivityResultIn(requestCode, resultCode, data);
        }
    }

    /**
     * Only one listener is kept: setListener replaces any earlier one, and null turns forwarding
     * off.
     */
    listener mListener;

    /**
     * 该函数对外抛接口，为了监听Activty带回的参数
     */
    public void setListener(listener mListener) {
        this.mListener = mListener;
    }

    /**
     * 护眼系统弹窗
     */
    private void popup(){
        // Shows layout_nineclock as a short toast with a custom view, centred at the top of the
        // screen.
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_nineclock,null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER|Gravity.TOP,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 设置多语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Below Android O the base context is used as is. From O on, it is wrapped by
        // LanguageUtil.initAppLanguage with "en" before attaching.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.attachBaseContext(newBase);
        }else{
            super.attachBaseContext(LanguageUtil.initAppLanguage(newBase, "en"));
        }
    }
}
