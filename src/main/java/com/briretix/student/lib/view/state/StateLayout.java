/*
 * Overlays a content area with one of three inflated states: empty, network error or loading.
 * Every show method goes through show(), which hides all three, reveals one and makes the layout
 * itself visible, while showContent hides the layout entirely. The empty and error views are two
 * copies of one layout, with the error copy restyled in init, so both share the same child ids.
 * mIsEmpty records whether the last text-bearing state was empty. The error retry button checks
 * the network before showing loading and calling the client's listener.
 */
package com.briretix.student.lib.view.state;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.NetworkUtil;
import com.briretix.student.lib.util.ToastUtil;

public class StateLayout extends FrameLayout {


    private ImageView mIvEmpty, mIvError;
    private Button mBtnEmpty, mBtnError;

    private TextView mTvEmpty, mTvError;

    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;

    private ConstraintLayout mRlEmpty;
    private FrameLayout mFlCustomEmpty;

    private View.OnClickListener mEmtptyListener;
    private View.OnClickListener mErrorListener;
    boolean mIsEmpty = false;

    private ArrayMap<Integer, View> mContentViews = new ArrayMap<>();


    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every other constructor lands here, so init runs once per instance.
     */
    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init() {
        // Empty and error inflate the same layout without attaching, then are added with full-size
        // params; the loading view keeps the params built from its XML when inflated against this
        // parent.
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, this, false);
        mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, this, false);
        mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, this, false);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mEmptyView, layoutParams);
        addView(mErrorView, layoutParams1);
        addView(mLoadingView);

        mIvEmpty = mEmptyView.findViewById(R.id.iv_default);
        mRlEmpty = mEmptyView.findViewById(R.id.rl_default_empty);
        mTvEmpty = mEmptyView.findViewById(R.id.tv_default_dsc);
        mBtnEmpty = mEmptyView.findViewById(R.id.btn_retry);
        mFlCustomEmpty = mEmptyView.findViewById(R.id.fl_custom);

        mIvError = mErrorView.findViewById(R.id.iv_default);
        mTvError = mErrorView.findViewById(R.id.tv_default_dsc);
        mBtnError = mErrorView.findViewById(R.id.btn_retry);

        // Restyle the error copy with the network-error image and text; its retry button is made
        // visible here and hideAll never hides it.
        mIvError.setBackgroundResource(R.drawable.bg_error_network);
        mTvError.setText(R.string.network_error_fails);
        mBtnError.setVisibility(VISIBLE);
        hideAll();

        mBtnEmpty.setOnClickListener(v -> {
            if (mEmtptyListener != null)
                mEmtptyListener.onClick(v);
        });

        mBtnError.setOnClickListener(v -> {
            // Offline: show a toast and stay on the error view without calling the listener.
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                ToastUtil.showNetErrorShort(getContext());
                return;
            }

            // Loading is shown before the listener runs, so the listener can replace it with
            // content, empty or error.
            showLoading();

            if (mErrorListener != null)
                mErrorListener.onClick(v);


        });

    }


    /**
     * Each call inflates another child into the custom container and returns it for the caller to
     * fill; earlier children stay. The container only appears through showEmptyCustom. A zero id
     * throws.
     */
    public View setCustomEmptyView(int resId) {
        if (resId == 0) {
            throw new RuntimeException("resId 不能为0");
        }
        View vv = LayoutInflater.from(getContext()).inflate(resId, mFlCustomEmpty, false);
        mFlCustomEmpty.addView(vv);
        return vv;
    }


    /**
     * True after showEmpty with text or a resource id, or its variants; the error and content
     * methods reset it to false.
     */
    public boolean isEmpty() {
        return mIsEmpty;
    }

    /**
     * Also hides the empty retry button and custom container, so each state starts without them
     * unless a variant turns them back on.
     */
    private void hideAll() {
        mBtnEmpty.setVisibility(GONE);
        mFlCustomEmpty.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    public StateLayout setErrorImage(int imageId) {
        mIvError.setBackgroundResource(imageId);
        return this;
    }

    public StateLayout setEmptyImage(int imageId) {
        mIvEmpty.setBackgroundResource(imageId);
        return this;
    }

    public StateLayout setErrorTryDsc(int stringId) {
        mBtnError.setText(stringId);
        return this;
    }

    public StateLayout setEmptyTryDsc(int stringId) {
        mBtnEmpty.setText(stringId);
        return this;
    }

    public StateLayout setEmptyClickListener(View.OnClickListener listener) {
        this.mEmtptyListener = listener;
        return this;
    }

    public StateLayout setErrorClickListener(View.OnClickListener listener) {
        this.mErrorListener = listener;
        return this;
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    /**
     * If the string id is missing, the stack trace is printed and the current state is left as it
     * was.
     */
    public void showEmpty(int text) {
        try {
            showEmpty(getResources().getString(text));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Text-only empty state: clears the empty area's background and hides its image; nothing in
     * this class restores either, so later empty states keep this look.
     */
    public void showEmptyText(int text) {
        try {
            showEmpty(getResources().getString(text));
            mRlEmpty.setBackgroundColor(Color.parseColor("#00000000"));
            mIvEmpty.setVisibility(View.GONE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showEmpty(String text) {
        mIsEmpty = true;
        show(mEmptyView);
        setText(mTvEmpty, text);
    }

    /**
     * The button is shown after showEmpty, because showEmpty's hideAll would hide it again.
     */
    public void showEmptyWithTry(String dsc) {
        showEmpty(dsc);
        mBtnEmpty.setVisibility(VISIBLE);
    }

    public void showEmptyCustom(String dsc) {
        showEmpty(dsc);
        mFlCustomEmpty.setVisibility(VISIBLE);
    }


    private void show(View showView) {
        if (showView == null) return;
        hideAll();
        showView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }


    public void showError() {
        mIsEmpty = false;
        show(mErrorView);
    }

    public void showError(int text) {
        try {
            showError(getResources().getString(text));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showError(String dsc) {
        mIsEmpty = false;
        show(mErrorView);
        setText(mTvError, dsc);
    }

    public void showErrorWithTry(String dsc) {
        mIsEmpty = false;
        show(mErrorView);
        setText(mTvError, dsc);
        mBtnError.setVisibility(VISIBLE);
    }


    private void setText(TextView tv, String text) {
        if (tv == null) return;
        tv.setText(text);
    }


    /**
     * Hides the whole layout so what it covers shows, and hides its children so the next show
     * starts from a clean slate.
     */
    public void showContent() {
        mIsEmpty = false;

        this.setVisibility(GONE);
        hideAll();
    }

    public View getmEmptyView() {
        return mEmptyView;
    }
}
