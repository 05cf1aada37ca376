/*
 * Builds a horizontal strip of CameraVideoView tiles, one for each user whose camera is open or
 * who is speaker, skipping users the helper shows enlarged. The helper comes from the host
 * activity when it implements AudioClassRightContract; its callback hides a tile that goes full
 * screen and rebuilds the strip on exit. The strip is drawn from DataManager when the view is
 * created and again on every users emission until the view is destroyed.
 */
package com.briretix.plasoliveclassandroidsdk.newupime.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.bridge.AVManager;
import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.plasoliveclassandroidsdk.view.v2.CameraVideoView;
import com.briretix.plasoliveclassandroidsdk.view.v2.CameraVideoViewHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * The camera strip: a tile for each member whose camera is on, or who speaks. A tile's button
 * enlarges it through the screen's CameraVideoViewHelper.
 */
public class CameraListFragment extends Fragment {
    /**
     * Implemented by the host activity; only getCameraVideoHelper is used here.
     */
    public interface AudioClassRightContract {
        CameraVideoViewHelper getCameraVideoHelper();

        CameraVideoViewHelper1609 getCameraVideoHelper1609();
    }

    private LinearLayout tiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        tiles = new LinearLayout(inflater.getContext());
        scroll.addView(tiles);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CameraVideoViewHelper helper = getHelper();
        if (helper != null) {
            helper.setCallback(new CameraVideoViewHelper.Callback() {
                @Override
                public void onEnterFullScreen(CameraVideoView cameraVideoView, Runnable done) {
                    // Hides the strip tile, then runs done at once; on exit the strip is rebuilt
                    // with new tiles rather than showing this one again.
                    cameraVideoView.setVisibility(View.GONE);
                    done.run();
                }

                @Override
                public void onExitFullScreen(CameraVideoView cameraVideoView) {
                    showUsers(DataManager.getInstance().getUsers());
                }
            });
        }
        showUsers(DataManager.getInstance().getUsers());
        SubjectManager.getInstance().subjectUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(this::showUsers);
    }

    private CameraVideoViewHelper getHelper() {
        return getActivity() instanceof AudioClassRightContract
                ? ((AudioClassRightContract) getActivity()).getCameraVideoHelper() : null;
    }

    private void showUsers(List<User> users) {
        // Each call rebuilds every tile from scratch and drops the old views.
        tiles.removeAllViews();
        CameraVideoViewHelper helper = getHelper();
        // Tiles are 90 dp high and 4:3 wide; e.g. at density 2 that is 180 px high and 240 px
        // wide.
        int height = Res.dp2px(requireContext(), 90);
        for (User user : users) {
            // Without a helper no user counts as full screen, so every user with an open camera or
            // the speaker role gets a tile.
            if (!(user.isCameraOpened() || user.isSpeaker()) || (helper != null && helper.getFsUsers().contains(user))) {
                continue;
            }
            CameraVideoView tile = new CameraVideoView(requireContext());
            tile.setCameraVideoViewHelper(helper);
            tile.bind(user);
            View video = AVManager.getInstance().getVideoView(user);
            // When AVManager has no video view for the user, the tile is still added, bound but
            // without video.
            if (video != null) {
                tile.setVideoView(video);
            }
            tiles.addView(tile, new LinearLayout.LayoutParams(height * 4 / 3, height));
        }
    }

    public void showCamera(boolean show) {
        // Does nothing before onCreateView or after the view is destroyed.
        if (getView() != null) {
            getView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
