package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;

/**
 * A user's camera tile: the video, the name, and a button that enlarges it (or, enlarged, puts it
 * back). The bound user is the view's tag.
 */
public class CameraVideoView extends FrameLayout {
    private final FrameLayout videoContainer;
    private final TextView tvName;
    private boolean fullScreen;
    private CameraVideoViewHelper helper;

    public CameraVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvName = new TextView(context);
        tvName.setTextColor(Color.WHITE);
        tvName.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(tvName, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        ImageView ivFullScreen = new ImageView(context);
        ivFullScreen.setImageResource(R.drawable.ic_camera_full_screen);
        ivFullScreen.setOnClickListener(v -> {
            if (helper != null) {
                helper.handleFullScreen(this, !fullScreen);
            }
        });
        addView(ivFullScreen, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setCameraVideoViewHelper(CameraVideoViewHelper helper) {
        this.helper = helper;
    }

    public void bind(User user) {
        setTag(user);
        tvName.setText(user == null ? null : user.getName());
        videoContainer.setVisibility(user != null && user.isCameraOpened() ? View.VISIBLE : View.INVISIBLE);
    }

    /** Moves the video view here from wherever it was shown. */
    public void setVideoView(View videoView) {
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoContainer.removeAllViews();
        videoContainer.addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
