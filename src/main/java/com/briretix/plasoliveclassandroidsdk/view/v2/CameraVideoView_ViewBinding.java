/*
 * Connects a CameraVideoView's fields to the child views of an inflated layout through
 * ButterKnife, and disconnects them again. The constructor looks up each id under source and
 * stores the result in the matching target field. unbind nulls each of those fields and forgets
 * the target, and can succeed only once.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.view.VoiceVolumeView;

public class CameraVideoView_ViewBinding implements Unbinder {
  private CameraVideoView target;

  /**
   * Uses the view itself as the root to search, for a CameraVideoView that holds its own inflated
   * layout.
   */
  public CameraVideoView_ViewBinding(CameraVideoView target) {
    this(target, target);
  }

  public CameraVideoView_ViewBinding(CameraVideoView target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing or the view has the wrong type, so a layout
    // that drops one of these ids fails here rather than later.
    target.clRoot = Utils.findRequiredView(source, R.id.clRoot, "field 'clRoot'");
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
    target.ivCameraOff = Utils.findRequiredViewAsType(source, R.id.ivCameraOff, "field 'ivCameraOff'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivMirror = Utils.findRequiredViewAsType(source, R.id.ivMirror, "field 'ivMirror'", ImageView.class);
    // ivRole and ivRoleText are optional: a layout without them leaves these fields null, so code
    // reading them has to check for null.
    target.ivRole = Utils.findOptionalViewAsType(source, R.id.ivRole, "field 'ivRole'", ImageView.class);
    target.ivRoleText = Utils.findOptionalViewAsType(source, R.id.ivRole_text, "field 'ivRoleText'", TextView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.ivMedal, "field 'ivMedal'", ImageView.class);
    target.tvMedalCount = Utils.findRequiredViewAsType(source, R.id.tvMedalCount, "field 'tvMedalCount'", TextView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.ivFullScreen, "field 'ivFullScreen'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    target.ivFix = Utils.findRequiredViewAsType(source, R.id.ivFix, "field 'ivFix'", ImageView.class);
    target.ivMark = Utils.findRequiredViewAsType(source, R.id.ivMark, "field 'ivMark'", ImageView.class);
    target.voiceView = Utils.findRequiredViewAsType(source, R.id.voiceView, "field 'voiceView'", VoiceVolumeView.class);
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
  }

  @Override
  public void unbind() {
    CameraVideoView target = this.target;
    // A second unbind throws, because the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.videoContainer = null;
    target.ivCameraOff = null;
    target.tvName = null;
    target.ivMirror = null;
    target.ivRole = null;
    target.ivRoleText = null;
    target.ivMedal = null;
    target.tvMedalCount = null;
    target.ivFullScreen = null;
    target.ivVoice = null;
    target.ivCamera = null;
    target.ivFix = null;
    target.ivMark = null;
    target.voiceView = null;
    target.bottomLayout = null;
  }
}
