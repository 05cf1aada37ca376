/*
 * Shows a privacy consent dialog, built as a DialogFragment, with two tappable links in its body
 * text, each opening PrivacyContentActivity on a different policy type. onCreate caches the
 * application object and the host activity. onViewCreated wires the buttons and builds the linked
 * text. onGetLayoutInflater locks the dialog so that back, an outside touch or cancel cannot close
 * it. Only the agree button dismisses it; disagree just shows a tip.
 */
package com.briretix.student.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ToastUtil;

public class AcceptPrivacyActivity extends DialogFragment implements View.OnClickListener {
    private TextView disagree;
    private TextView agree;
    private TextView cancel;
    /**
     * Cached in onCreate from AppLike.getAppLike(). The agree handler writes consent through it
     * and reads the current user from it.
     */
    AppLike appLike;
    /**
     * Action of the broadcast sent on agree, only when a user is present.
     */
    public static final String ACCEPT_PRIVACY_POLICY = "accept_privacy_policy";
    public static final String INTENT_PRIVACY_POLICY_RESULT_DISGREE = "INTENT_PRIVACY_POLICY_RESULT_DISGREE";
    private TextView mTvContent;

    public AcceptPrivacyActivity() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLike = AppLike.getAppLike();
        // The host activity is cached here because the toast in onClick and both link spans use it
        // as their context.
        activity = this.getActivity();
    }

    /**
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_acceptprivacy, container, false);
        return rootView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    Activity activity;

    private void initView(View view) {
        disagree = view.findViewById(R.id.disagree);
        agree = view.findViewById(R.id.agree);
        mTvContent = view.findViewById(R.id.tv_content);
        disagree.setOnClickListener(this);
        agree.setOnClickListener(this);
        // 获取 隐私政策说明的字符串。
        String privacyContent = getResources().getString(R.string.privacy_content);

        // The spans are set on a copy of the resource text so the links can be attached by
        // character position.
        SpannableString spannableString = new SpannableString(privacyContent);

        String userPrivacy = getString(R.string.format_user_privacy);
        PrivacyClickableSpan userPrivacyClickableSpan = new PrivacyClickableSpan(getString(R.string.format_user_privacy));
        // The span covers only the first occurrence of the user-agreement label inside
        // privacy_content, so that label must appear there; indexOf gives -1 otherwise. For
        // example, a label starting at index 10 with length 6 gets a span from 10 to 16.
        spannableString.setSpan(userPrivacyClickableSpan, privacyContent.indexOf(userPrivacy), privacyContent.indexOf(userPrivacy) + userPrivacy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        String privacy = getString(R.string.format_privacy);
        PrivacyClickableSpan privacyClickableSpan = new PrivacyClickableSpan(privacy);
        // The privacy-policy label follows the same first-match rule.
        spannableString.setSpan(privacyClickableSpan, privacyContent.indexOf(privacy), privacyContent.indexOf(privacy) + privacy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        mTvContent.setText(spannableString);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan.onClick methods;
        // without it the links are drawn but do nothing.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // The dialog is built inside super.onGetLayoutInflater, so getDialog() has a dialog to
        // return only after this call, which is why the locking is done here.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key presses are consumed by returning true, so back cannot close the
                // dialog; every other key falls through with false.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
        return layoutInflater;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            // The rounded white background is applied again on every resume.
            dialog.getWindow().setBackgroundDrawableResource(
                    R.drawable.bg_white_radius12);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Disagree leaves the dialog open and only shows privacy_tip, so agreeing is the only way
        // to close it.
        if (id == R.id.disagree) {
            ToastUtil.showShort(activity, R.string.privacy_tip);
        } else if (id == R.id.agree) {
            // Consent is stored before the analytics agent is initialised, and the dialog is
            // dismissed last. A login that stopped for this consent (Login.goToMain) carries on.
            appLike.setPrivacy(true);
            appLike.initUmAgent();
            // The broadcast is skipped when no user is logged in.
            if (appLike.getUser() != null) activity.sendBroadcast(new Intent(ACCEPT_PRIVACY_POLICY));
            dismiss();
        }
    }


    /**
     * Link span that keeps its label and, on click, picks the policy type by comparing that label
     * with the two string resources. A label matching neither does nothing.
     */
    class PrivacyClickableSpan extends ClickableSpan {
        private String text;

        public PrivacyClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View view) {
            if (TextUtils.equals(text, getString(R.string.format_user_privacy))) {
                PrivacyContentActivity.Companion.showPrivacy(activity, PrivacyContentActivity.Companion.getUSER_TYPE());
            } else if (TextUtils.equals(text, getString(R.string.format_privacy))) {
                PrivacyContentActivity.Companion.showPrivacy(activity, PrivacyContentActivity.Companion.getPRIVACY_TYPE());
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Colors the link and removes the underline after the superclass has applied its
            // default link style.
            ds.setColor(Color.parseColor("#FF10BEA0"));
            ds.setUnderlineText(false);
        }
    }
}
