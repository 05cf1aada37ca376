/*
 * Provides the student settings screen. Its navigation rows reuse one Intent to fragmentContainer
 * and choose the screen through the "fragment_content" extra. Cache clearing and logout act
 * directly. The eye-protection label is read again on every resume, and a receiver shows a toast
 * for log-upload success or failure while the view exists.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.util.DataCleanManager;
import com.briretix.student.lib.util.ToastUtil;

import org.apache.log4j.Logger;

public class SettingStuFragment extends BaseFragment implements View.OnClickListener{
    Context mContext;
    Logger logger = Logger.getLogger(SettingStuFragment.class);

    BroadcastReceiver receiver;
    TextView tv_eye_protect_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_stu_layout, container, false);
        mContext = getActivity();
        initView(view);
        initBroadCast();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume rather than once, so the label reflects a change made in the
        // eye-protection screen that this fragment opens.
        String statusStr = getString(AppLike.EyeProtect.getOpen() ? R.string.general_open : R.string.general_close);
        tv_eye_protect_status.setText( statusStr);

    }

    public void initView(View view){

        view.findViewById(R.id.modify_rl).setOnClickListener(this);
        view.findViewById(R.id.clear_rl).setOnClickListener(this);
        view.findViewById(R.id.privacy_rl).setOnClickListener(this);
        view.findViewById(R.id.loginout_rl).setOnClickListener(this);
        view.findViewById(R.id.verison_rl).setOnClickListener(this);
        view.findViewById(R.id.eye_protect_rl).setOnClickListener(this);


        TextView tv_version = (TextView) view.findViewById(R.id.version_tv);
        // The version label is a fixed string, not read from the installed package.
        tv_version.setText("5.12.017");

        tv_eye_protect_status = view.findViewById(R.id.tv_eye_protect_status);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built before the switch; only the four navigation rows start it, while
        // cache clearing and logout ignore it.
        Intent intent = new Intent(getActivity(), fragmentContainer.class);
        switch (v.getId()){
            case R.id.modify_rl:
                intent.putExtra("title", getString(R.string.modify_pwd));
                // Only the password screen gets the no_title_bar extra; the others pass just a
                // title and a fragment_content key.
                intent.putExtra("no_title_bar", true);
                intent.putExtra("fragment_content","modify_pwd_student");
                startActivity(intent);
                break;
            case R.id.clear_rl:
                // Only the external cache is cleared here, and the success toast is shown right
                // after the call returns.
                DataCleanManager.cleanExternalCache(mContext);
                ToastUtil.showShort(mContext,R.string.clean_cache_over);
                break;
            case R.id.privacy_rl:
                intent.putExtra("title", getString(R.string.releated_privacy));
                intent.putExtra("fragment_content","FRAGMENT_RELEATE_PRIVACY");
                startActivity(intent);
                break;
            case R.id.verison_rl:
                intent.putExtra("title", getString(R.string.version_info));
                intent.putExtra("fragment_content","about");
                startActivity(intent);
                break;
            case R.id.loginout_rl:
                appLike.loginOut(getActivity());
                break;
            case R.id.eye_protect_rl:
                intent.putExtra("title", getString(R.string.eye_protect));
                intent.putExtra("fragment_content","eye_protect");
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    public void initBroadCast() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("upload log succ".equals(action)) {
                    toast(mContext.getResources().getString(R.string.upload_log_success));
                }
                else if ("upload log error".equals(action)) {
                    toast(mContext.getResources().getString(R.string.upload_log_fail));
                }

            }
        };
        IntentFilter attentionFilter = new IntentFilter();

        attentionFilter.addAction("upload log succ");
        attentionFilter.addAction("upload log error");
        // Only senders holding the named permission can reach this receiver; it only shows a toast
        // for the two upload-log actions.
        mContext.registerReceiver(receiver, attentionFilter, "com.briretix.P_jssr", null);
    }

    //销毁广播
    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so the receiver stops before the view and
        // its context references go away.
        if(receiver!=null)
            mContext.unregisterReceiver(receiver);
        super.onDestroyView();
    }


    /**
     * 显示短时提示
     * @param msg
     */
    private void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
