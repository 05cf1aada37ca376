/*
 * Keeps the container, board and camera strip views and a Ratio that the subclass's initRataion
 * supplies. layoutMain must run first, once the container is measured: it records the screen and
 * container sizes and lays out the board and strip for the current camera flag. showCamera and
 * hideCamera go through dealWhiteLocation, which lays them out again and then, from a posted task,
 * sends the board's root-relative place in dp to Globals and to the Flutter module.
 */
package com.briretix.plasoliveclassandroidsdk.newupime.layout;

import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import cn.briretix.Globals;
import cn.briretix.bridge.FlutterModule;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.util.Res;

import org.apache.log4j.Logger;

/**
 * Fits the board (fl_container_w) into the container at the layout's ratio, with the camera strip
 * (cl_camera) above it when shown, and tells the board where it sits (in dp).
 */
public abstract class ALayoutHandler implements ILayoutHandler {
    protected final Logger logger = Logger.getLogger(getClass());
    private final View mContainer;
    private final View mWhiteContainer;
    private final View mCameraContainer;
    private final View mFunctionContatiner;
    private final Ratio mRatio;
    private Size mScreenSize;
    private Size mContinerSize;
    private Size mWhiteSize;
    private boolean mShowCamera = true;

    public ALayoutHandler(View container) {
        mContainer = container;
        mWhiteContainer = container.findViewById(R.id.fl_container_w);
        mCameraContainer = container.findViewById(R.id.cl_camera);
        mFunctionContatiner = container.getRootView().findViewById(R.id.cl_function_container);
        // Called from this constructor, before any subclass field initializers run, so initRataion
        // must not depend on subclass fields.
        mRatio = initRataion();
    }

    public abstract Ratio initRataion();

    @Override
    public void layoutMain() {
        DisplayMetrics metrics = mContainer.getResources().getDisplayMetrics();
        mScreenSize = new Size(metrics.widthPixels, metrics.heightPixels);
        mContinerSize = new Size(mContainer.getWidth(), mContainer.getHeight());
        // An unmeasured container reports 0x0 here and yields a 0x0 board; until this has run,
        // layoutWhiteContainer returns early.
        remeasureWhiteSize(whiteRatio(mShowCamera), mShowCamera);
    }

    private double whiteRatio(boolean showCamera) {
        return showCamera ? mRatio.white : mRatio.whiteNoCamera;
    }

    private int cameraHeight(int whiteWidth, boolean showCamera) {
        // The strip height follows the board width through the camera ratio, e.g. width 1600 at
        // ratio 8 gives 200; it is 0 when hidden or when there is no strip view.
        return showCamera && mCameraContainer != null ? (int) (whiteWidth / mRatio.camera) : 0;
    }

    public void remeasureWhiteSize(double ratation, boolean showCamera) {
        layoutWhiteContainer(ratation, showCamera);
        // The strip is sized only once a board size exists, and it is made as wide as the board.
        if (mCameraContainer != null && mWhiteSize != null) {
            mCameraContainer.setVisibility(showCamera ? View.VISIBLE : View.GONE);
            ViewGroup.LayoutParams lp = mCameraContainer.getLayoutParams();
            lp.width = mWhiteSize.getWidth();
            lp.height = cameraHeight(mWhiteSize.getWidth(), showCamera);
            mCameraContainer.setLayoutParams(lp);
        }
    }

    /** The largest board of the ratio that fits, e.g. 1600x1000 at 16:9 without camera gives 1600x900. */
    public void layoutWhiteContainer(double ratation, boolean showCamera) {
        if (ratation <= 0 || mContinerSize == null) {
            return;
        }
        // The gap between board and strip counts only while the camera is shown.
        int gap = showCamera ? Res.dp2px(mContainer.getContext(), (float) mRatio.gap) : 0;
        int width = mContinerSize.getWidth();
        int height = (int) (width / ratation);
        if (height + cameraHeight(width, showCamera) + gap > mContinerSize.getHeight()) {
            // Height-bound: the board and the strip share the height, both as wide as the board.
            double perWidth = 1 / ratation + (showCamera && mCameraContainer != null ? 1 / mRatio.camera : 0);
            // E.g. a 1600x1000 container at 16:9 with camera ratio 8 and a 20 px gap: 900+200+20
            // exceeds 1000, so width = 980/(0.5625+0.125) = 1425 and height = 801, with a 178 px
            // strip.
            width = (int) ((mContinerSize.getHeight() - gap) / perWidth);
            height = (int) (width / ratation);
        }
        mWhiteSize = new Size(width, height);
        ViewGroup.LayoutParams lp = mWhiteContainer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mWhiteContainer.setLayoutParams(lp);
    }

    @Override
    public void dealWhiteLocation(boolean showCamera) {
        mShowCamera = showCamera;
        remeasureWhiteSize(whiteRatio(showCamera), showCamera);
        // Posted so the screen position is read after the new layout params have had a layout
        // pass; the board's size still comes from mWhiteSize.
        mWhiteContainer.post(() -> {
            if (mWhiteSize == null) {
                return;
            }
            int[] board = new int[2];
            int[] screen = new int[2];
            mWhiteContainer.getLocationOnScreen(board);
            mContainer.getRootView().getLocationOnScreen(screen);
            android.content.Context ctx = mContainer.getContext();
            // The offsets are taken relative to the root view and converted to dp, e.g. 300 px at
            // density 2 is 150 dp.
            dealLayoutLocation(Res.pxTodp(ctx, board[0] - screen[0]), Res.pxTodp(ctx, board[1] - screen[1]),
                    Res.pxTodp(ctx, mWhiteSize.getWidth()), Res.pxTodp(ctx, mWhiteSize.getHeight()));
        });
    }

    @Override
    public void showCamera() {
        dealWhiteLocation(true);
    }

    @Override
    public void hideCamera() {
        dealWhiteLocation(false);
    }

    /** The board's place in dp, for the board itself and for the camera zone. */
    public void dealLayoutLocation(double left, double top, double width, double height) {
        Globals.INSTANCE.setWhiteBoard(left, top, width, height);
        FlutterModule.Companion.getMODULE().setSize(left, top, width, height);
    }

    public Size getMScreenSize() {
        return mScreenSize;
    }

    public Size getMContinerSize() {
        return mContinerSize;
    }

    public Size getMWhiteSize() {
        return mWhiteSize;
    }

    public void setMWhiteSize(Size whiteSize) {
        mWhiteSize = whiteSize;
    }

    public View getMWhiteContainer() {
        return mWhiteContainer;
    }

    public View getMFunctionContatiner() {
        return mFunctionContatiner;
    }
}
