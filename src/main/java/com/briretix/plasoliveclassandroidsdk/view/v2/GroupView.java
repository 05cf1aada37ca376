/*
 * Card for one class group that shows its colour, name, member and medal counts and member
 * avatars. It lets a speaker score the group, put it on or off the platform, or toggle drawing.
 * bind stores the group and split flag and redraws, and while the view is attached each
 * user-status event redraws it too. updateView derives the platform and writing toggles from
 * member status bits. The click handlers read those toggles' selected state to choose between
 * disable and enable requests, sending them only when the local user is a speaker.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.android.ViewScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.briretix.Globals;
import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.Group;
import cn.briretix.data.User;
import cn.briretix.server.req.control.DisableRequest;
import cn.briretix.server.req.control.EnableRequest;
import cn.briretix.server.req.control.ScoreRequest;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.group.GroupHelper;
import com.briretix.plasoliveclassandroidsdk.group.SimpleGroupMemberListAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class GroupView extends ConstraintLayout {
    @BindView(R.id.vGroupColor)
    View vGroupColor;
    @BindView(R.id.tvGroupName)
    TextView tvGroupName;
    @BindView(R.id.tvMemberCount)
    TextView tvMemberCount;
    @BindView(R.id.tvMedalCount)
    TextView tvMedalCount;
    @BindView(R.id.ivViewMembers)
    ImageView ivViewMembers;
    @BindView(R.id.ivWriting)
    ImageView ivWriting;
    @BindView(R.id.ivPlatform)
    ImageView ivPlatform;
    @BindView(R.id.rvMembers)
    RecyclerView rvMembers;
    private Group group;
    /**
     * True selects the split layout, which offers the member-list button instead of the platform
     * and writing toggles.
     */
    private boolean isSplit;


    SimpleGroupMemberListAdapter adapter;

    public GroupView(Context context) {
        this(context, null);
    }

    public GroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View target = inflate(context, R.layout.layout_group, this);
        ButterKnife.bind(this, target);
        rvMembers.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SimpleGroupMemberListAdapter();
        rvMembers.setAdapter(adapter);

        // The medal count stays hidden when stars are off; updateView still fills in its text.
        if (!Globals.INSTANCE.getEnvFactory().isShowStar()) {
            tvMedalCount.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a new subscription that AutoDispose ends on detach, so redraws stop
        // while the view is off the window. The event's user is ignored and the whole group is
        // redrawn.
        SubjectManager.getInstance().subjectUserStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe(user -> {
                    updateView();
                });
    }

    public void bind(Group group, boolean isSplit) {
        this.group = group;
        this.isSplit = isSplit;
        updateView();
    }

    private void updateView() {
        if (group == null) {
            return;
        }

        // In split mode ivWriting is hidden here and stays hidden, because the visibility branch
        // below runs only when not split.
        if (isSplit) {
            ivViewMembers.setVisibility(View.VISIBLE);
            ivPlatform.setVisibility(View.GONE);
            ivWriting.setVisibility(View.GONE);
        } else {
            ivViewMembers.setVisibility(View.GONE);
            ivPlatform.setVisibility(View.VISIBLE);
        }

        vGroupColor.setBackgroundColor(Color.parseColor(group.getColor()));
        tvGroupName.setText(group.getGroupName());
        tvMemberCount.setText(group.getMemberCount());
        tvMedalCount.setText(String.valueOf(group.getMedalCount()));

        adapter.submitList(group.getList());
        // 设置是否可以写字
        boolean platformOn = false;
        boolean writingOn = false;
        // A member with the 2 bit set turns on both toggles and ends the scan; otherwise the 1 or
        // 4 bit (mask 7) turns on only the platform. For statuses [4, 0] the platform is on and
        // writing off; for [1, 2] the second member turns both on.
        for (User user : group.getList()) {
            int userSpeakStatus = user.getStatus();
            if ((userSpeakStatus & 2) != 0) {
                platformOn = true;
                writingOn = true;
                break;
            }else {
                if ((userSpeakStatus & 7) != 0) {
                    platformOn = true;
                }
            }
        }
        ivPlatform.setSelected(platformOn);
        if (!isSplit) {
            if (platformOn) {
                ivWriting.setVisibility(VISIBLE);
            } else {
                ivWriting.setVisibility(GONE);
            }
        }
        ivWriting.setSelected(writingOn);
    }

    @OnClick(R.id.tvMedalCount)
    void onMedalClick() {
        if (!hasPermission()) {
            return;
        }
        // Scoring is skipped for a group with nobody online.
        if (group != null && group.hasOnlineUser()) {
            new ScoreRequest(2, group).send();
        }
    }


    @OnClick(R.id.ivPlatform)
    void onPlatformClick() {
        if (!hasPermission()) {
            return;
        }
        if (group == null) {
            return;
        }
        // A selected platform toggle means at least one member was on it, so the tap takes the
        // whole group off. That removes audio and drawing, plus video unless Globals.isAudio() is
        // true.
        if (ivPlatform.isSelected()) {
            DisableRequest disableRequest = new DisableRequest(group.getGroupId(), 2);
            if(Globals.INSTANCE.isAudio()){
                disableRequest.setAudioDisable().setDrawDisable();
            }else{
                disableRequest.setAudioDisable().setVideoDisable().setDrawDisable();
            }
            disableRequest.send();
        } else {
            // The blanket disable is sent before the group's enable, so the enable is the later
            // request. It grants audio and drawing, plus video outside isAudio mode.
            new DisableRequest().disableAllUser().send();
            EnableRequest enableRequest = new EnableRequest(group.getGroupId(), 2);
            if(Globals.INSTANCE.isAudio()){
                enableRequest.setAudioEnable().setDrawEnable();
            }else{
                enableRequest.setAudioEnable().setVideoEnable().setDrawEnable();
            }
            enableRequest.send();
        }
    }

    @OnClick(R.id.ivWriting)
    void onWritingClick() {
        if (!hasPermission()) {
            return;
        }
        if (group == null) {
            return;
        }
        // Chooses disable or enable from the writing toggle's state, like onPlatformClick.
        if (ivWriting.isSelected()) {
            // Only drawing is withdrawn here; the group's audio and video are left as they are.
            DisableRequest disableRequest = new DisableRequest(group.getGroupId(), 2);
            disableRequest.setDrawDisable();
            disableRequest.send();
        } else {
            // A group already on the platform keeps its audio and video; only drawing is added.
            if (!ivPlatform.isSelected()) {
                new DisableRequest().disableAllUser().send();
            }
            EnableRequest enableRequest = new EnableRequest(group.getGroupId(), 2);
            enableRequest.setDrawEnable();
            enableRequest.send();
        }
    }

    @OnClick(R.id.ivViewMembers)
    void onViewMembers() {
        if (group == null) {
            return;
        }
        GroupHelper.getInstance().navigateToGroupMembers(group);
    }

    /**
     * Only a local user who is a speaker may change scores, the platform or writing; viewing
     * members needs no such check.
     */
    private boolean hasPermission() {
        User me = DataManager.getInstance().getMe();
        return me != null && me.isSpeaker();
    }
}
