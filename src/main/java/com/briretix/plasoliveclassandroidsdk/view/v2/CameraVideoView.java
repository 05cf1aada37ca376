/*
 * Builds the tile from its layout, lets the binding class fill the view fields, then forwards
 * clicks on the enlarge button to the helper. bind shows a user's name and camera state, and
 * setVideoView moves a video view into the tile.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.view.VoiceVolumeView;

/**
 * A user's camera tile (layout_camera_video_view, bound by CameraVideoView_ViewBinding): the video,
 * the name, and a button that enlarges it (or, enlarged, puts it back). The bound user is the
 * view's tag.
 */
public class CameraVideoView extends FrameLayout {
    /**
     * Package-private so CameraVideoView_ViewBinding can assign them.
     */
    View clRoot;
    FrameLayout videoContainer;
    ImageView ivCameraOff;
    TextView tvName;
    ImageView ivMirror;
    ImageView ivRole;
    TextView ivRoleText;
    ImageView ivMedal;
    TextView tvMedalCount;
    ImageView ivFullScreen;
    ImageView ivVoice;
    ImageView ivCamera;
    ImageView ivFix;
    ImageView ivMark;
    VoiceVolumeView voiceView;
    View bottomLayout;
    private boolean fullScreen;
    private CameraVideoViewHelper helper;

    public CameraVideoView(Context context) {
        super(context);
        inflate(context, R.layout.layout_camera_video_view, this);
        new CameraVideoView_ViewBinding(this);
        // Asks for the opposite of fullScreen, which changes only through setFullScreen; until
        // that is called, each click asks for the same state.
        ivFullScreen.setOnClickListener(v -> {
            if (helper != null) {
                helper.handleFullScreen(this, !fullScreen);
            }
        });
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
        boolean cameraOn = user != null && user.isCameraOpened();
        // A null user shows the camera-off icon with no name.
        videoContainer.setVisibility(cameraOn ? View.VISIBLE : View.INVISIBLE);
        ivCameraOff.setVisibility(cameraOn ? View.GONE : View.VISIBLE);
    }

    /** Moves the video view here from wherever it was shown. */
    public void setVideoView(View videoView) {
        // A view can have only one parent, so it is detached first; addView would throw otherwise.
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        // The tile holds one video at a time.
        videoContainer.removeAllViews();
        videoContainer.addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
