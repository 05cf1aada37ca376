/*
 * Moves camera tiles into and out of a shared full-screen container and remembers where each
 * user's enlarged tile was dragged. handleFullScreen is the entry point. Entering records the user
 * in fsUsers and hands a Runnable to the Callback; that Runnable builds a 1.5× copy of the tile,
 * binds it and places it. Leaving saves the copy's translation, removes the copy and notifies the
 * Callback. Positions are kept per login name in viewTransitionMap: they are read when a copy is
 * placed and written back when it is closed, while bindUser keeps open copies in step with later
 * user state.
 */
package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.briretix.bridge.AVManager;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.util.Res;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CameraVideoViewHelper {
    private static final float videoRatio = 1.3333334f;//  4:3
    /**
     * Scale applied to a tile's current size when it is enlarged, and applied twice in the
     * on-screen bound check in setViewTransition.
     */
    private static final float fullScreenSizeRatio = 1.5f;//  放大尺寸基数

    public interface Callback {
        void onEnterFullScreen(CameraVideoView view, Runnable done);

        void onExitFullScreen(CameraVideoView cameraVideoView);
    }

    private Context context;
    private ViewGroup fullScreenContainer;
    /**
     * Users whose full-screen copy is open. A user is added on enter and removed on exit or when
     * bindUser drops the copy; getFsUsers returns this same set, not a copy.
     */
    private Set<User> fsUsers;
    private Callback callback;
    /**
     * One PointF per login name, shared by getViewTransition and setViewTransition; the latter
     * updates an existing entry's object in place instead of replacing it.
     */
    private Map<String/** user=LoginName **/, PointF> viewTransitionMap;

    public CameraVideoViewHelper(Context context, ViewGroup fullScreenContainer) {
        this.context = context;
        this.fullScreenContainer = fullScreenContainer;
        this.fsUsers = new HashSet<>();
        this.viewTransitionMap = new HashMap<>();
    }

    public Set<User> getFsUsers() {
        return fsUsers;
    }

    public void handleFullScreen(CameraVideoView cameraVideoView, boolean isFullScreen) {
        final User user = (User) cameraVideoView.getTag();
        if (isFullScreen) {
            if (user != null) {
                this.fsUsers.add(user);
            }
            if (this.callback != null) {
                // Nothing is built until the callback runs done, so with no callback set the user
                // still lands in fsUsers but no copy appears.
                this.callback.onEnterFullScreen(cameraVideoView, new Runnable() {
                    @Override
                    public void run() {
                        // Size is taken from the source tile when done runs: a 200×150 tile gives
                        // a 300×225 copy, and the int cast drops any fraction.
                        int width = (int) (cameraVideoView.getWidth() * fullScreenSizeRatio);
                        int height = (int) (cameraVideoView.getHeight() * fullScreenSizeRatio);
                        CameraVideoView view = getNewCameraVideoView(fullScreenContainer, width, height);
                        attachToFullScreenContainer(view, user, width, height);
                    }
                });
            }
        } else {
            this.fsUsers.remove(user);
            // The translation is read before removal so that the next enter for this user reopens
            // the copy where it was left.
            setViewTransition(cameraVideoView);
            this.fullScreenContainer.removeView(cameraVideoView);
            if (this.callback != null) {
                this.callback.onExitFullScreen(cameraVideoView);
            }
        }
    }

    private CameraVideoView getNewCameraVideoView(ViewGroup fullScreenContainer, int width, int height) {
        Context context = fullScreenContainer.getContext();
        CameraVideoView view = new CameraVideoView(context);
        view.setFullScreen(true);
        view.setCameraVideoViewHelper(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    private void attachToFullScreenContainer(CameraVideoView view, User user, int width, int height) {
        this.fullScreenContainer.addView(view);
        view.bind(user);
        View videoView = AVManager.getInstance().getVideoView(user);
        if (videoView != null) {
            view.setVideoView(videoView);
        }
        // Placed after bind, because getViewTransition reads the user from the view's tag rather
        // than from the user argument; a null tag leaves the copy untranslated.
        PointF point = getViewTransition(view, width, height);
        if (point != null) {
            view.setTranslationX(point.x);
            view.setTranslationY(point.y);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns the saved offset for the tag's login name. On first use it stores a centred one: a
     * 1000×600 container and a 300×225 copy give (350, 187) after integer division.
     */
    private PointF getViewTransition(CameraVideoView view, int width, int height) {
        User user = (User) view.getTag();
        if (user != null) {
            PointF point = this.viewTransitionMap.get(user.getLoginName());
            if (point == null) {
                point = new PointF((fullScreenContainer.getWidth() - width) / 2, (fullScreenContainer.getHeight() - height) / 2);
                this.viewTransitionMap.put(user.getLoginName(), point);
            }
            return point;
        }
        return null;
    }

    /**
     * Saves the copy's current translation only when an enlarged tile placed there would still fit
     * inside the container; otherwise the old value stays and a warning is logged.
     */
    private void setViewTransition(CameraVideoView view) {
        User user = (User) view.getTag();
        if (user != null) {
            float x = view.getTranslationX();
            float y = view.getTranslationY();
            // The bound uses a fixed height of dp2px(232.5)×1.5 and a width of that ×4/3, not the
            // copy's real size. If dp2px gives 465, x must lie in 0..width−930 and y in
            // 0..height−697.5.
            float maxSize = Res.dp2px(view.getContext(), 155 * fullScreenSizeRatio) * fullScreenSizeRatio;
            if (x >= 0 && x <= this.fullScreenContainer.getWidth() - maxSize * videoRatio
                    && y >= 0 && y <= this.fullScreenContainer.getHeight() - maxSize) {
                PointF point = this.viewTransitionMap.get(user.getLoginName());
                if (point == null) {
                    point = new PointF(x, y);
                    this.viewTransitionMap.put(user.getLoginName(), point);
                } else {
                    point.x = x;
                    point.y = y;
                }
            } else {
                Log.w("CameraVideoViewHelper", "setViewTransition: video view is out of its parent(" + x + ", " + y + ")");
            }
        }
    }

    /**
     * Reconciles open full-screen copies with a fresh user state, matching copies by equality with
     * their tag; user must be non-null since equals is called on it.
     */
    public void bindUser(User user) {
        for (int i = 0; i < fullScreenContainer.getChildCount(); i++) {
            View view = fullScreenContainer.getChildAt(i);
            if (view instanceof CameraVideoView) {
                CameraVideoView cameraVideoView = (CameraVideoView) view;
                User tagUser = (User) view.getTag();
                if (user.equals(tagUser)) {
                    // Camera on or speaker keeps the copy and rebinds it. Otherwise a
                    // CameraVideoView1609 copy is removed only when its user is offline or off the
                    // platform, any other copy is removed at once, and the removal also drops the
                    // user from fsUsers.
                    if (user.isCameraOpened()
                            || user.isSpeaker()) {
                        cameraVideoView.bind(user);
                    } else {
                        if (view instanceof CameraVideoView1609) {
                            if (!user.isOnline() || !user.isPlatformOn()) {
                                if (this.fullScreenContainer != null) {
                                    this.fullScreenContainer.removeView(view);
                                }
                                this.fsUsers.remove(user);
                            }
                        } else {
                            if (this.fullScreenContainer != null) {
                                this.fullScreenContainer.removeView(view);
                            }
                            this.fsUsers.remove(user);
                        }
                    }
                }
            }
        }
    }
}
