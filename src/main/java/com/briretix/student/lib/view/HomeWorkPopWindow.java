/*
 * Shows a popup over a CheckHomeWorkActivity, anchored at the bottom on phones or at a fixed left
 * spot on tablets. The popup either records a voice note or stamps a grade seal, and also carries
 * marking-tool buttons whose clicks are passed to the activity. The shared instance comes from
 * getInstance, and showPopWindwo must run first because it stores the activity and inflates the
 * views every other method uses. recordMp3 is a toggle: one call starts capture, animations and a
 * five-minute TimeCount, and the next stops them and places an audio bubble on the page. cancelMp3
 * tells addDismissAudio whether a closing window should still place a bubble.
 */
package com.briretix.student.lib.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.HomeworkUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;

import java.util.List;

/**
 * 录音PopuWindow
 */
public class HomeWorkPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Frame animations taken from the backgrounds of the two side images; they run only while a
     * recording is in progress.
     */
    private AnimationDrawable animLeft;
    private AnimationDrawable animRight;
    private ImageView animLeftImage;
    private ImageView animRightImage;
    /**
     * Seal placement offsets in pixels, computed on the first click; 0 means they have not been
     * computed yet.
     */
    private int marginRignt;
    private int marginTop;
    public ImageView undo_bt;

    Context mContext;

    private ImageView image_record_close;

    /**
     * The window actually shown; a new one is created on each showPopWindwo call, and the
     * PopupWindow base of this object is never shown by the code here.
     */
    public PopupWindow popupWindow;
    private Display display;

    /**
     * Owning activity, cast from the context given to showPopWindwo; every click handler calls
     * into it.
     */
    private CheckHomeWorkActivity mActivity;

    private NavigButton recordImage;
    private TextView recordTip;
    private TextView startRecord;
    private TextView recordTime;

    /**
     * Random id created when a recording starts; the same id goes to startRecordMp3 and later to
     * the audio bubble, linking the two.
     */
    private String mp3Name;
    /**
     * Elapsed seconds of the current recording, updated by TimeCount.onTick and passed as the
     * bubble's duration.
     */
    private int time = 1;

    private int popType;

    private LinearLayout hardLayout;
    private LinearLayout passLayout;
    private LinearLayout notBadLayout;
    private LinearLayout goodLayout;
    private LinearLayout excellentLayout;

    /**
     * Values for the type argument of showPopWindwo: RECORD inflates the recording layout, and any
     * other value inflates the seal layout.
     */
    public static final int RECORD = 0;
    public static final int SEAL = 1;

    /**
     * Created on the first getInstance call and then kept in this static field for the life of the
     * process.
     */
    public static HomeWorkPopWindow recordPopWindow;

    public static HomeWorkPopWindow getInstance() {
        if (recordPopWindow == null) {
            recordPopWindow = new HomeWorkPopWindow();
        }
        return recordPopWindow;
    }

    private HomeWorkPopWindow() {

    }

    /**
     * Set when the window closes without needing a bubble (the close button, or the tablet path of
     * mp3Stop); addDismissAudio reads it and resets it.
     */
    private boolean cancelMp3 = false;

    /**
     * context must be a CheckHomeWorkActivity because it is cast without a check. On tablets the
     * window is 220x110 dp, shown 75 dp and 100 dp from the left-gravity anchor; on phones it
     * spans the full width at the bottom. The view setup methods run after showAtLocation; they
     * only look up children of the content view already set.
     */
    public void showPopWindwo(Context context, View v, int type) {
        popType = type;
        mContext = context;
        mActivity = (CheckHomeWorkActivity) mContext;
        display = mActivity.getWindowManager().getDefaultDisplay();
        popupWindow = new PopupWindow();

        // The window takes no focus, and touches outside it do not close it.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (AppLike.getAppLike().isPad()) {
            popupWindow.setWidth(Res.dp2px(context, 220));
            popupWindow.setHeight(Res.dp2px(context, 110));
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        View view;
        if (type == RECORD) {
            view = RelativeLayout.inflate(context, R.layout.record_mp3_layout, null);
        } else {
            view = RelativeLayout.inflate(context, R.layout.seal_layout, null);
        }

        popupWindow.setContentView(view);
        if (AppLike.getAppLike().isPad()) {
            popupWindow.showAtLocation(v, Gravity.LEFT, Res.dp2px(context, 75), Res.dp2px(context, 100));
        } else {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }

        if (type == RECORD) {
            initRecordView(view);
        } else {
            initSealView(view);
        }
        // Runs for both layouts, so each layout must contain the undo and tool button ids looked
        // up there.
        initTitleView(view);
    }

    /**
     * Wires up the recording controls; the two animation images must have AnimationDrawable
     * backgrounds, or the casts fail.
     */
    public void initRecordView(View v) {
        recordImage = (NavigButton) v.findViewById(R.id.record_image);
        recordImage.hideText();
        recordImage.setOnClickListener(this);
        image_record_close = (ImageView) v.findViewById(R.id.image_record_close);
        image_record_close.setOnClickListener(this);
        recordTip = (TextView) v.findViewById(R.id.record_tip);
        startRecord = (TextView) v.findViewById(R.id.start_record);
        recordTime = (TextView) v.findViewById(R.id.record_time);
        animLeftImage = (ImageView) v.findViewById(R.id.record_anim_left);
        animRightImage = (ImageView) v.findViewById(R.id.record_anim_right);
        animLeft = (AnimationDrawable) animLeftImage.getBackground();
        animRight = (AnimationDrawable) animRightImage.getBackground();
    }

    /**
     * Wires the five grade seal layouts to this listener; scaleTo uses these fields, so it works
     * only after this method has run.
     */
    public void initSealView(View v) {
        hardLayout = (LinearLayout) v.findViewById(R.id.hard_layout);
        passLayout = (LinearLayout) v.findViewById(R.id.pass_layout);
        notBadLayout = (LinearLayout) v.findViewById(R.id.not_bad_layout);
        goodLayout = (LinearLayout) v.findViewById(R.id.good_layout);
        excellentLayout = (LinearLayout) v.findViewById(R.id.excellent_layout);
        hardLayout.setOnClickListener(this);
        passLayout.setOnClickListener(this);
        notBadLayout.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        excellentLayout.setOnClickListener(this);
    }

    /**
     * Each button found here is handled in onClick by a matching CheckHomeWorkActivity method.
     */
    public void initTitleView(View v) {
        undo_bt = (ImageView) v.findViewById(R.id.undo_bt_icon);
        undo_bt.setOnClickListener(this);

        v.findViewById(R.id.paint_bt).setOnClickListener(this);
        v.findViewById(R.id.error_bt).setOnClickListener(this);
        v.findViewById(R.id.right_bt).setOnClickListener(this);
        v.findViewById(R.id.more_bt).setOnClickListener(this);
        v.findViewById(R.id.rotate_bt).setOnClickListener(this);
        v.findViewById(R.id.text_bt).setOnClickListener(this);
        v.findViewById(R.id.eraser_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Converted once: seals are stamped 60 dp in from the right edge of the image layer and 40
        // dp from its top.
        if (marginRignt == 0) {
            marginRignt = CmdsUtils.dip2px(mContext, 60);
            marginTop = CmdsUtils.dip2px(mContext, 40);
        }

        // Seal clicks enlarge the chosen seal and add a sign with codes 6 (excellent) down to 2
        // (hard). Tool clicks other than eraser, more and undo first call micSet before switching
        // tool.
        switch (v.getId()) {
            case R.id.undo_bt_icon:
                // currentPage counts from 1, so page 1 undoes on drawViewList index 0.
                mActivity.drawViewList.get(mActivity.currentPage - 1).undo();
                break;
            case R.id.excellent_layout:
                scaleTo(1.1f, R.id.excellent_layout);
                // Example: on a 3x-density screen with a 1080 px image layer, x = 1080 - 180 = 900
                // and y = 120.
                mActivity.addSign(mActivity.imageLayer.getWidth() - marginRignt, marginTop, 6, false);
                break;
            case R.id.good_layout:
                scaleTo(1.1f, R.id.good_layout);
                mActivity.addSign(mActivity.imageLayer.getWidth() - marginRignt, marginTop, 5, false);
                break;
            case R.id.not_bad_layout:
                scaleTo(1.1f, R.id.not_bad_layout);
                mActivity.addSign(mActivity.imageLayer.getWidth() - marginRignt, marginTop, 4, false);
                break;
            case R.id.pass_layout:
                scaleTo(1.1f, R.id.pass_layout);
                mActivity.addSign(mActivity.imageLayer.getWidth() - marginRignt, marginTop, 3, false);
                break;
            case R.id.hard_layout:
                scaleTo(1.1f, R.id.hard_layout);
                mActivity.addSign(mActivity.imageLayer.getWidth() - marginRignt, marginTop, 2, false);
                break;
            case R.id.image_record_close:
                // Marks this close as a cancel, so addDismissAudio adds no bubble for it.
                cancelMp3 = true;
                mActivity.dismissPopWindow();
                mActivity.micSet();
                mActivity.disableTextBoxOrTag();
                break;
            case R.id.record_image:
                // Recording starts or stops only once RECORD_AUDIO is granted; a denial only shows
                // a toast and leaves the recording state unchanged.
                XXPermissions.with(mActivity)
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                recordMp3();
                                // Clears the activated state of the button's inner view after the
                                // toggle.
                                recordImage.view.setActivated(false);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                ToastUtil.showShort(mActivity, R.string.perimiss_request);
                            }
                        });
                break;
            case R.id.eraser_bt:
                mActivity.checkEraser();
                break;
            case R.id.rotate_bt:
                mActivity.micSet();
                mActivity.checkRotate();
                break;
            case R.id.more_bt:
                mActivity.checkMore();
                break;
            case R.id.paint_bt:
                mActivity.micSet();
                mActivity.checkPaint();
                break;
            case R.id.error_bt:
                mActivity.micSet();
                mActivity.checkErrorSign();
                break;
            case R.id.right_bt:
                mActivity.micSet();
                mActivity.checkRightSign();
                break;
            case R.id.text_bt:
                mActivity.micSet();
                mActivity.checkText();
                break;
        }
    }

    /**
     * Enlarges only the layout whose id matches viewId and resets the other four to 1.0, so at
     * most one seal looks selected at a time.
     */
    private void scaleTo(float scale, int viewId) {
        hardLayout.setScaleX(R.id.hard_layout == viewId ? scale : 1.0f);
        hardLayout.setScaleY(R.id.hard_layout == viewId ? scale : 1.0f);

        passLayout.setScaleX(R.id.pass_layout == viewId ? scale : 1.0f);
        passLayout.setScaleY(R.id.pass_layout == viewId ? scale : 1.0f);

        notBadLayout.setScaleX(R.id.not_bad_layout == viewId ? scale : 1.0f);
        notBadLayout.setScaleY(R.id.not_bad_layout == viewId ? scale : 1.0f);

        goodLayout.setScaleX(R.id.good_layout == viewId ? scale : 1.0f);
        goodLayout.setScaleY(R.id.good_layout == viewId ? scale : 1.0f);

        excellentLayout.setScaleX(R.id.excellent_layout == viewId ? scale : 1.0f);
        excellentLayout.setScaleY(R.id.excellent_layout == viewId ? scale : 1.0f);
    }

    /**
     * Resets zoom to 1.0 before either branch. If the button is checked, a recording is running:
     * the method hides the animations, stops the recording and the timer, then places a bubble
     * with the elapsed time and mp3Name. Otherwise it starts a new recording with a fresh id and a
     * 300-second countdown that ticks each second.
     */
    public void recordMp3() {
        mActivity.zoomDrawLayout.zoomTo(1.0f, false);
        if (recordImage.getChecked()) {
            animLeft.stop();
            animRight.stop();
            animLeftImage.setVisibility(View.INVISIBLE);
            animRightImage.setVisibility(View.INVISIBLE);
            // Read before stopping; it is used only for the bubble's fallback y position.
            int yPosition = mActivity.processYOffSet(false);
            recordTime.setVisibility(View.INVISIBLE);
            startRecord.setVisibility(View.VISIBLE);

            recordImage.setChecked(false);
            mActivity.stopRecordMp3();
            timeCount.cancel();
            // With a non-empty position list, the bubble goes to the right of the anchor and
            // slightly above it, and HomeworkUtil.getXY converts that point into the values passed
            // to addAuidoImage.
            List<Integer> positionList = mActivity.getPositionList();
            if (positionList != null && positionList.size() != 0) {
                Log.e("气泡位置", "recordMp3 新模式");
                int xP = 0;
                if (positionList.size() > 2) {
                    xP = positionList.get(0) + positionList.get(2);
                } else {
                    xP = positionList.get(0);
                }
                xP += 10;
                // x is the first value, plus the third value when there is one, plus 10. The lift
                // is 5 dp (10 dp on tablets) when there are more than two values, and 15 dp (30
                // dp) otherwise. Example on a phone with [200, 500, 40]: xP = 200 + 40 + 10 = 250
                // and yP = 500 - dp(5).
                int yP = positionList.get(1) - (positionList.size() > 2 ? Res.dp2px(mActivity, AppLike.getAppLike().isPad() ? 10 : 5) : Res.dp2px(mActivity, AppLike.getAppLike().isPad() ? 30 : 15));
                List<Integer> xys = HomeworkUtil.getXY(mActivity, xP, yP);
                mActivity.addAuidoImage(xys.get(0), xys.get(1), time, mp3Name);
            } else {
                Log.e("气泡位置", "recordMp3 老模式");
                // Fallback: the horizontal centre of the image layer converted to dp, with the y
                // value from processYOffSet.
                mActivity.addAuidoImage(Res.px2dp(mActivity, mActivity.imageLayer.getWidth() / 2), yPosition, time, mp3Name);
            }
        } else {
            animRight.start();
            animLeft.start();
            animLeftImage.setVisibility(View.VISIBLE);
            animRightImage.setVisibility(View.VISIBLE);
            mp3Name = CmdsUtils.getRandomId();
            recordTime.setVisibility(View.VISIBLE);
            startRecord.setVisibility(View.INVISIBLE);
            recordImage.setChecked(true);
            mActivity.startRecordMp3(mp3Name);
            // 5 * 60 * 1000 ms = 300 000 ms is the longest recording; the 1000 ms interval
            // refreshes recordTime once a second.
            timeCount = new TimeCount(5 * 60 * 1000, 1000);
            timeCount.start();
        }
    }

    /**
     * Places a bubble for the last recording unless cancelMp3 is set; in that case it only clears
     * the flag, so the next close behaves normally. It uses the same placement rules as the stop
     * branch of recordMp3, with the time and mp3Name left over from the last recording.
     */
    public void addDismissAudio() {
        if (cancelMp3) {
            cancelMp3 = false;
        } else {
            int yPosition = mActivity.processYOffSet(false);
            List<Integer> positionList = mActivity.getPositionList();
            if (positionList != null && positionList.size() != 0) {
                Log.e("气泡位置", "addDismissAudio 新模式");
                int xP = 0;
                if (positionList.size() > 2) {
                    xP = positionList.get(0) + positionList.get(2);
                } else {
                    xP = positionList.get(0);
                }
                xP += 10;
                int yP = positionList.get(1) - (positionList.size() > 2 ? Res.dp2px(mActivity, AppLike.getAppLike().isPad() ? 10 : 5) : Res.dp2px(mActivity, AppLike.getAppLike().isPad() ? 30 : 15));
                List<Integer> xys = HomeworkUtil.getXY(mActivity, xP, yP);
                mActivity.addAuidoImage(xys.get(0), xys.get(1), time, mp3Name);
            } else {
                Log.e("气泡位置", "addDismissAudio 老模式");
                mActivity.addAuidoImage(Res.px2dp(mActivity, mActivity.imageLayer.getWidth() / 2), yPosition, time, mp3Name);
            }
        }
    }

    /**
     * Toggles recording through recordMp3. On tablets it then also closes the window, setting
     * cancelMp3 so that a later addDismissAudio call adds no second bubble.
     */
    public void mp3Stop() {
        recordMp3();
        if (AppLike.getAppLike().isPad()) {
            cancelMp3 = true;
            mActivity.dismissPopWindow();
            mActivity.micSet();
            mActivity.disableTextBoxOrTag();
        }
    }

    /**
     * Static, so one countdown is shared by all instances; it is replaced on each start and
     * cancelled on each stop.
     */
    public static TimeCount timeCount;

    /**
     * Turns the remaining milliseconds into elapsed seconds in time and shows them as mm:ss in
     * recordTime.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed = 300 - whole seconds remaining - 1. Example: 235 000 ms left gives 300 -
            // 235 - 1 = 64, shown as "01:04"; 250 000 ms left gives 49, shown as "00:49".
            time = (int) (5 * 60L - millisUntilFinished / 1000) - 1;
            if (time < 10) {
                recordTime.setText("00:" + 0 + time);
            } else if (time >= 10 && time < 60) {
                recordTime.setText("00:" + time);
            } else if (time % 60 < 10) {
                recordTime.setText("0" + (time / 60) + ":" + 0 + time % 60);
            } else if (time == 5 * 60 - 1) {
                // Stop recording automatically at the time limit
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordMp3();
                    }
                });

            } else {
                recordTime.setText("0" + (time / 60) + ":" + time % 60);
            }
        }

        @Override
        public void onFinish() {
            Log.d("zh", "time_on_finish:" + time);
            // Stop recording automatically at the time limit
            time = 5 * 60 - 1;
            recordMp3();
        }
    }

}
