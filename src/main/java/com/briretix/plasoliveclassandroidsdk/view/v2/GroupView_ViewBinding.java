/*
 * Looks up each GroupView field by id in source, casting the clickable ones, and routes their
 * clicks to the matching target methods. unbind clears the fields and listeners and may run only
 * once.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.plasoliveclassandroidsdk.R;

/**
 * GroupView's ButterKnife binding (no annotation processor runs): fills its views from source and
 * wires its clicks; unbind() clears them.
 */
public class GroupView_ViewBinding implements Unbinder {
  private GroupView target;
  /**
   * The four clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View medal;
  private View platform;
  private View writing;
  private View members;

  public GroupView_ViewBinding(GroupView target, View source) {
    this.target = target;
    // findRequiredView throws when the id is missing; the text names the field in that error.
    target.vGroupColor = Utils.findRequiredView(source, R.id.vGroupColor, "field 'vGroupColor'");
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tvMemberCount, "field 'tvMemberCount'", TextView.class);
    medal = Utils.findRequiredView(source, R.id.tvMedalCount, "field 'tvMedalCount' and method 'onMedalClick'");
    // castView casts the view found above to TextView, naming the field when the type is wrong.
    target.tvMedalCount = Utils.castView(medal, R.id.tvMedalCount, "field 'tvMedalCount'", TextView.class);
    medal.setOnClickListener(v -> target.onMedalClick());
    members = Utils.findRequiredView(source, R.id.ivViewMembers, "field 'ivViewMembers' and method 'onViewMembers'");
    target.ivViewMembers = Utils.castView(members, R.id.ivViewMembers, "field 'ivViewMembers'", ImageView.class);
    members.setOnClickListener(v -> target.onViewMembers());
    writing = Utils.findRequiredView(source, R.id.ivWriting, "field 'ivWriting' and method 'onWritingClick'");
    target.ivWriting = Utils.castView(writing, R.id.ivWriting, "field 'ivWriting'", ImageView.class);
    writing.setOnClickListener(v -> target.onWritingClick());
    platform = Utils.findRequiredView(source, R.id.ivPlatform, "field 'ivPlatform' and method 'onPlatformClick'");
    target.ivPlatform = Utils.castView(platform, R.id.ivPlatform, "field 'ivPlatform'", ImageView.class);
    platform.setOnClickListener(v -> target.onPlatformClick());
    // The member list is not clickable, so only its field is bound.
    target.rvMembers = Utils.findRequiredViewAsType(source, R.id.rvMembers, "field 'rvMembers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupView target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.vGroupColor = null;
    target.tvGroupName = null;
    target.tvMemberCount = null;
    target.tvMedalCount = null;
    target.ivViewMembers = null;
    target.ivWriting = null;
    target.ivPlatform = null;
    target.rvMembers = null;
    // The listeners' lambdas hold target, so they are removed along with the views.
    medal.setOnClickListener(null);
    medal = null;
    members.setOnClickListener(null);
    members = null;
    writing.setOnClickListener(null);
    writing = null;
    platform.setOnClickListener(null);
    platform = null;
  }
}
