/*
 * Shows a placed mark on a homework page, either a right or error sign or a grade seal, with a
 * delete icon and box that a long press reveals. onTouchEvent decides what to do when the finger
 * lifts. A long press shows the delete controls; a tap while they are visible may delete the mark
 * through the activity; any other tap places a new sign at that point. The getters and setters
 * hold the mark's identifiers, type and position for the activity.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;

public class ImageViewSign extends RelativeLayout {

  /**
   * Arguments for setImageSrc; any value other than RIGHT_IMAGE shows the error sign.
   */
  public static final int RIGHT_IMAGE = 0;
  public static final int ERROR_IMAGE = 1;
  ImageView boxImage;
  RelativeLayout signLayout;
  ImageView signImage;
  ImageView imageSeal;
  ImageView deleteImage;
  private int type;
  float xDown, yDown;
  private boolean isMove;

  private String myId;
  private int pid;
  private int xPosition;
  private int yPosition;
  private String fileName;

  private int index = 10;

  private CheckHomeWorkActivity mActivity;

  /**
   * Starts as true, so a plain tap counts as a delete tap until dismissDeleteIcon runs.
   */
  public boolean deleteIconVisible = true;

  /**
   * Unlike the other constructors, this one casts the context without checking, so it requires a
   * CheckHomeWorkActivity.
   */
  public ImageViewSign(Context context) {
    super(context);
    mActivity = (CheckHomeWorkActivity) context;
    initView(context);
  }

  public ImageViewSign(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewSign);
    a.recycle();
    if (context instanceof CheckHomeWorkActivity) {
      mActivity = (CheckHomeWorkActivity) context;
    }
    initView(context);
  }

  public ImageViewSign(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (context instanceof CheckHomeWorkActivity) {
      mActivity = (CheckHomeWorkActivity) context;
    }
    initView(context);
  }

  public void initView(Context context) {
    final LayoutInflater mInflater = LayoutInflater.from(context);
    View view = mInflater.inflate(R.layout.delete_sign_layout, this);
    signImage = (ImageView) view.findViewById(R.id.image_sign);
    imageSeal = (ImageView) view.findViewById(R.id.seal_image);
    deleteImage = (ImageView) view.findViewById(R.id.delete);
    boxImage = (ImageView) view.findViewById(R.id.box);
    signLayout = (RelativeLayout) this.findViewById(R.id.sign_right_layout);
  }

  /**
   * Switches to sign mode by hiding the seal and showing the sign layout; the parameter shadows
   * the type field, which stays unchanged.
   */
  public void setImageSrc(int type) {
    imageSeal.setVisibility(GONE);
    signLayout.setVisibility(VISIBLE);
    if (type == RIGHT_IMAGE) {
      signImage.setImageResource(R.drawable.right_sign);
    } else {
      signImage.setImageResource(R.drawable.error_sign);
    }
  }

  /**
   * src is a drawable resource id; the sign layout is hidden so only the seal shows.
   */
  public void setSealImage(int src) {
    signLayout.setVisibility(GONE);
    imageSeal.setVisibility(VISIBLE);
    imageSeal.setImageResource(src);
  }

  public void showDeleteIcon() {
    deleteIconVisible = true;
    deleteImage.setVisibility(View.VISIBLE);
    boxImage.setVisibility(View.VISIBLE);
  }

  public void dismissDeleteIcon() {
    deleteIconVisible = false;
    deleteImage.setVisibility(View.INVISIBLE);
    boxImage.setVisibility(View.INVISIBLE);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        xDown = event.getX();
        yDown = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        // A long press means the finger moved at most 10 px on each axis and the gesture lasted at
        // least 500 ms from the down event. Example: down at (20, 20) and up at (26, 15) after 600
        // ms counts; the same movement after 300 ms does not.
        if (isLongPressed(xDown, yDown, event.getX(), event.getY(), event.getDownTime(), event.getEventTime(), 500)) {
          showDeleteIcon();
        } else if (deleteIconVisible) {
          // Only marks whose type is 206 are deleted by this tap; a tap on any other type does
          // nothing here.
          if (getType() == 206) {
            mActivity.deleteRightSign(getmyId());
          }
        } else {
          clickOnSignImage(event);
        }

        break;
    }
    return super.onTouchEvent(event);
  }

  private void clickOnSignImage(MotionEvent event) {
    // The right sign tool wins if both tools are checked; with neither checked, signType becomes
    // -1 and nothing is added.
    if (mActivity.rightSignBg.getChecked()) {
      signType = 0;
    } else if (mActivity.errorSignBg.getChecked()) {
      signType = 1;
    }
    if (!mActivity.rightSignBg.getChecked() && !mActivity.errorSignBg.getChecked()) {
      signType = -1;
    }
    if (signType == 0 || signType == 1) {
      // Moves the touch into parent coordinates by adding this view's position. If the sign would
      // overflow the current width or height, it is moved to that edge minus half the sign size.
      // Example: width 1000, sign width 80 and x 950 give 950 + 80 > 1000, so x = 1000 - 40 = 960.
      float x = this.getX() + event.getX();
      float y = this.getY() + event.getY();
      int[] currentWH = mActivity.getCurrentWH();
      if (x + mActivity.signLayoutWidth > currentWH[0]) {
        x = currentWH[0] - mActivity.signLayoutWidth / 2;
      }
      if (y + mActivity.signLayoutHeight > currentWH[1]) {
        y = currentWH[1] - mActivity.signLayoutHeight / 2;
      }
      mActivity.addSign((int) x, (int) y, signType, true);
    }
  }

  /**
   * Kept between taps, but clickOnSignImage sets it again before using it.
   */
  int signType = -1;

  /**
   * Compares the down and up positions and times; all three thresholds are inclusive.
   */
  private boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastDownTime, long thisEventTime, long longPressTime) {

    float offsetX = Math.abs(thisX - lastX);

    float offsetY = Math.abs(thisY - lastY);

    long intervalTime = thisEventTime - lastDownTime;

    if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
      return true;
    }

    return false;

  }

  public boolean isMove() {
    return isMove;
  }

  public void setMove(boolean move) {
    isMove = move;
  }

  public String getmyId() {
    return myId;
  }

  public void setmyId(String myId) {
    this.myId = myId;
  }

  public int getPid() {
    return pid;
  }

  public void setPid(int pid) {
    this.pid = pid;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getxPosition() {
    return xPosition;
  }

  public void setxPosition(int xPosition) {
    this.xPosition = xPosition;
  }

  public int getyPosition() {
    return yPosition;
  }

  public void setyPosition(int yPosition) {
    this.yPosition = yPosition;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
