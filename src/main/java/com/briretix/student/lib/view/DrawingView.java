/*
 * A freehand drawing layer over a background image, hosted by CheckHomeWorkActivity and reading
 * its state on nearly every touch. Each stroke is kept twice: mPath in view coordinates for the
 * live preview in onDraw, and a DrawPath in overlay-bitmap coordinates, mapped through the inverse
 * of canvasMatrix. On release the DrawPath is painted into mBitmap and appended to drawPathList.
 * onDraw applies the same rotate, scale and translate steps to the background and to mBitmap, so
 * both stay aligned. undo pops the newest entry of drawPathList; for strokes it rebuilds mBitmap
 * by replaying every stroke that remains.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.util.Imageloader;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {

    /**
     * Minimum movement in view pixels along either axis before touch_move adds another curve
     * segment; smaller moves are dropped.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Pen is 1 and eraser is 2. This field and the two paints below are static, so all instances
     * share them, and every construction replaces the paints through init().
     */
    public static int mMode = 1;    //定义画笔
    public static Paint mPaint;     //画笔
    public static Paint mEraserPaint;   //橡皮
    public Bitmap backgroud;
    Context mContext;
    int canvasWidth;
    int canvasHeight;
    CheckHomeWorkActivity mActivity;
    Canvas mCanvas;
    float xDown;
    float yDown;
    DrawPath drawPath;
    private Bitmap mBitmap;
    private Paint mBitmapPaint;
    private Path mPath;
    private float mX, mY;
    private float mX1, mY1;
    private float mPenSize = 4;
    private String mImagePath;

    public boolean isPaintAble = false;

    /**
     * Newest entry last. It holds DrawPath strokes from touch_up and also ImageViewSign and MyText
     * entries, which undo and getPosition handle separately.
     */
    public List<Object> drawPathList = new ArrayList<>();

    /**
     * Rotation in degrees. onDraw places 0, 90, 180 and 270 exactly; any other angle gets no
     * translation.
     */
    float rotate = 0;


    /**
     * Every constructor ends here and runs init(), which casts the context, so it must be a
     * CheckHomeWorkActivity.
     */
    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public DrawingView(Context context) {
        this(context, null);
        mActivity = (CheckHomeWorkActivity) context;
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void init() {
        mActivity = (CheckHomeWorkActivity) mContext;
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);    //设置画笔

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // The pen takes its colour and width from the activity at construction; each stroke later
        // copies them into its own Paint.
        mPaint.setColor(mActivity.paintColor);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mActivity.paintStrokeWidth);

        mEraserPaint = new Paint();

        // With alpha 0 and DST_IN, the overlay keeps only the destination scaled by the source
        // alpha. Pixels under an eraser stroke therefore become transparent, exposing the
        // background.
        mEraserPaint.setAlpha(0);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setDither(true);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setStrokeWidth(25);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay bitmap is created only on the first size change. Later resizes keep it and
        // its recorded size, and onDraw scales it to fit instead.
        if (mBitmap == null) {  //创建一个等大的透明Bitmap供手绘用
            canvasWidth = w;
            canvasHeight = h;
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The background is reloaded from mImagePath on each attach, so setImagePath must be
        // called before the view is attached.
        backgroud = Imageloader.getInstance().loadImageFile(mImagePath);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        backgroud = null;
    }


    public void setImagePath(String path) {
        this.mImagePath = path;
    }

    Matrix backgroundMatrix = new Matrix();
    Matrix canvasMatrix = new Matrix();



    public float getRotatex() {
        return rotate;
    }

    public void rotatex(float rotate) {
        this.rotate = rotate;
    }



    public void setBackground1(Bitmap scaleBitmap) {
        this.backgroud =  scaleBitmap;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(backgroud==null){
            return;
        }
        // setRotate resets each matrix, so the scale and translate steps below do not pile up
        // across frames.
        backgroundMatrix.setRotate(rotate);
        canvasMatrix.setRotate(rotate);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // At 90 or 270 degrees the image width lies along the view height. For a 1080x1920 view
        // and a 1080-wide bitmap at 90 degrees, the scale is 1920/1080, about 1.78.
        float backgroundWScale =  1f * height / backgroud.getWidth();
        float canvasWScale =  1f * height / mCanvas.getWidth();
        if(rotate%180 ==0) {
            backgroundWScale  = 1f * width / backgroud.getWidth();
            canvasWScale  = 1f * width / mCanvas.getWidth();
        }
        backgroundMatrix.postScale(backgroundWScale,backgroundWScale);
        canvasMatrix.postScale(canvasWScale,canvasWScale);

        // A clockwise turn about the origin moves the content to negative coordinates, and these
        // offsets shift it back on screen. At 90 the x shift is the view width; at 270 the y shift
        // is the view height; at 180 both apply; any other angle gets none.
        if(rotate == 90){
            height = 0;
        }else if(rotate == 180){
            //宽高偏移都保留
        }else if(rotate == 270){
            width = 0 ;
        }else{
            width = 0;
            height = 0;
        }
        backgroundMatrix.postTranslate(width,height);
        canvasMatrix.postTranslate(width,height);

        canvas.drawBitmap(backgroud,backgroundMatrix,mBitmapPaint);

        canvas.drawBitmap(mBitmap,canvasMatrix, mBitmapPaint);

        if (mPath != null) {
            if (mMode == 1) {
                canvas.drawPath(mPath, mPaint); //使用正常笔画
            } else if (mMode == 2 && drawPath != null) {
                // In eraser mode the stroke cuts straight into the overlay bitmap during the draw
                // pass instead of being previewed.
                mCanvas.drawPath(drawPath.path, mEraserPaint);  //使用橡皮擦
            }
        }
    }


    private void touch_start(float x, float y) {
        float[] points = new float[]{x, y};

        Matrix matrix = new Matrix();

        // The inverse of canvasMatrix turns a touch point into overlay-bitmap coordinates, so
        // strokes land in the right place whatever the rotation and scale. drawPath must already
        // exist, created by ACTION_DOWN.
        canvasMatrix.invert(matrix);
        matrix.mapPoints(points);

        float x2 = points[0];
        float y2 = points[1];


        mPath.moveTo(x, y);
        mX = x;
        mY = y;

        drawPath.path.moveTo(x2, y2);

        mX1 = x2;
        mY1 = y2;
    }


    private void touch_move(float x, float y) {


        float[] points = new float[]{x, y};

        Matrix matrix = new Matrix();

        canvasMatrix.invert(matrix);
        matrix.mapPoints(points);

        float x2 = points[0];
        float y2 = points[1];


        // Bitmap-space points beyond the image layer width, or above the scrolled-off top when the
        // offset is zero or negative, are ignored.
        if (x2 > mActivity.imageLayer.getWidth()) {
            return;
        }
        if (mActivity.getYOffSet() <= 0 && y2 <= Math.abs(mActivity.getYOffSet())) {
            return;
        }
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        //滑动距离限制
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Each segment is a quadratic curve ending at the midpoint, which smooths the line.
            // From (10,10) to (20,14), dx is 10 (at least 4), so the control point is (10,10) and
            // the end is (15,12).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;

            drawPath.path.quadTo(mX1, mY1, (x2 + mX1) / 2, (y2 + mY1) / 2);
            mX1 = x2;
            mY1 = y2;


            if (mMode == 2) {//橡皮擦模式下移动时立即擦除
                mCanvas.drawPath(drawPath.path, mEraserPaint);  //把绚染的橡皮轨迹放在Android的画布上再抠图摳
            }
        }
    }

    private void touch_up() {
        // Ends the stroke at the last accepted point, since quadTo stopped at a midpoint.
        mPath.lineTo(mX, mY);
        drawPath.path.lineTo(mX1, mY1);
        if (mPath != null) {
            if (mMode == 1) {
                mCanvas.drawPath(drawPath.path, mPaint);  //最终画布的path
                //记录下那个线的位置
                drawPath.locationX = (int) mX1;
                int imageLayerWidth = mActivity.imageLayer.getWidth();
                if (drawPath.locationX >= imageLayerWidth) {
                    drawPath.locationX = imageLayerWidth;
                } else if (drawPath.locationX < 0) {
                    drawPath.locationX = 0;
                }

                //纵坐标的情况
                drawPath.locationY = (int) mY1;
                int imageLayerHeight = mActivity.imageLayer.getHeight();
                if (drawPath.locationY >= imageLayerHeight) {
                    drawPath.locationY = imageLayerHeight;
                } else if (drawPath.locationY < 0) {
                    drawPath.locationY = 0;
                }
            } else if (mMode == 2) {

                mCanvas.drawPath(drawPath.path, mEraserPaint);  //把绚染的橡皮轨迹放在Android的画布上再抠图摳
            }
        }
        // Eraser strokes are stored too, so undo can replay erasures in their original order.
        drawPathList.add(drawPath);//添加
        // Nulling mPath ends the preview in onDraw; the next ACTION_DOWN creates a new one.
        mPath = null;   //清空Path记录更新的x y坐标无赋值清空，切换笔模式必须。
        // Only a pen stroke turns undo on here.
        if (mMode == 1) {
            mActivity.setIsCanUndo(true);
        }
    }

    public void loadBackground() {
        if (backgroud != null) {//不然就浪费资源了
            return;
        }
        backgroud = Imageloader.getInstance().loadImageFile(mImagePath);
    }

    public void releaseBackground() {
        backgroud = null;
    }


    private int label = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();



        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(mActivity.currentFunction == 1
                        ||mActivity.currentFunction ==  3){
                    // Function modes 1 and 3 reset the zoom to 1.0 as each gesture starts.
                    mActivity.zoomDrawLayout.zoomTo(1.0f,false);
                }
                //画笔栏打开时先关闭，本次触摸不画图
                mActivity.resetBubble();
                mActivity.disableTextBoxOrTag();
                label = 0;
                // label 1 marks a gesture that only closed the visible paint panel. MOVE and UP
                // then skip drawing, and UP resets label for the next gesture.
                if (mActivity.paint_layout != null) {
                    if (mActivity.paint_layout.getVisibility() == View.VISIBLE) {
                        mActivity.paint_layout.setVisibility(View.GONE);
                        label = 1;
                    }
                }

                if (label != 1) {
                    if (mActivity != null) {
                        if (mActivity.eraserSizeLayout != null) {
                            if (mActivity.eraserSizeLayout.getVisibility() == View.VISIBLE) {
                                mActivity.eraserSizeLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    xDown = event.getX();
                    yDown = event.getY();
                    mPath = new Path(); //新建本次笔画的轨迹
                    drawPath = new DrawPath();
                    drawPath.path = new Path();
                    drawPath.paint = mPaint;
                    //按当前模式区分笔
                    if (mPath != null) {
                        if (mMode == 1) {
                            // A pen stroke gets its own copy of the current colour and width, so
                            // undo redraws it unchanged even if the shared pen changes later.
                            // Eraser strokes share mEraserPaint.
                            drawPath.paint = new Paint();
                            drawPath.paint.setColor(mPaint.getColor());
                            drawPath.paint.setStrokeWidth(mPaint.getStrokeWidth());

                            drawPath.paint.setAntiAlias(true);
                            drawPath.paint.setDither(true);
                            drawPath.paint.setStyle(Paint.Style.STROKE);
                            drawPath.paint.setStrokeJoin(Paint.Join.ROUND);
                            drawPath.paint.setStrokeCap(Paint.Cap.ROUND);
                        } else if (mMode == 2) {
                            drawPath.paint = mEraserPaint;
                        }
                    }
                    touch_start(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (label != 1) {
                    touch_move(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (label != 1) {
                    // 长按则发送还原缩放的广播，否则结束笔画
                    if (isLongPressed(xDown, yDown, event.getX(), event.getY(), event.getDownTime(), event.getEventTime(), 500)) {
                        mContext.sendBroadcast(new Intent("zoom_to_origin"));
                    } else {
                        touch_up();
                        invalidate();
                    }
                }
                label = 0;
                break;
        }
        // When painting is disabled, returning false on ACTION_DOWN declines the gesture, so
        // Android normally stops sending its later events here.
        return isPaintAble;
    }

    /**
     * 撤销笔画
     */
    public void undo() {

        if (drawPathList.size() > 0) {
            if (drawPathList.get(drawPathList.size() - 1) instanceof ImageViewSign) {
                ImageViewSign sign = (ImageViewSign) drawPathList.get(drawPathList.size() - 1);
                // Signs and texts are views owned by the activity, so undo takes them out of the
                // activity's records as well as this list.
                mActivity.deleteRightSign(sign.getmyId());
                drawPathList.remove(drawPathList.size() - 1);
            } else if (drawPathList.get(drawPathList.size() - 1) instanceof MyText) {
                MyText myText = (MyText) drawPathList.get(drawPathList.size() - 1);
                if (myText.textType == MyText.TextType.TEXT) {
                    // Texts are stored per page, keyed by the page id at index currentPage - 1.
                    // TEXT entries are in map and the other types in mapTag.
                    mActivity.map.get(mActivity.pidList.get(mActivity.currentPage - 1)).remove(myText);
                } else {
                    mActivity.mapTag.get(mActivity.pidList.get(mActivity.currentPage - 1)).remove(myText);
                }
                mActivity.imageLayer.removeView(myText);
                drawPathList.remove(myText);
            } else {
                // A stroke cannot be subtracted from the bitmap, so a blank bitmap of the recorded
                // size is filled again by replaying every remaining DrawPath with its own paint.
                mBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                mCanvas.setBitmap(mBitmap);
                drawPathList.remove(drawPathList.size() - 1);
                for (int i = 0; i < drawPathList.size(); i++) {
                    Object object = drawPathList.get(i);
                    if (object instanceof DrawPath) {
                        DrawPath d = (DrawPath) object;
                        mCanvas.drawPath(d.path, d.paint);
                    }
                }
            }
        }

        invalidate();
        mActivity.setIsCanUndo(drawPathList.size() > 0);
    }

    /**
     * 判断是否为长按：位移不超过10且按下时长不少于指定时间
     *
     * @param xDown         按下时的横坐标
     * @param yDown         按下时的纵坐标
     * @param xUp           抬起时的横坐标
     * @param yUp           抬起时的纵坐标
     * @param downTime      按下时间
     * @param upTime        抬起时间
     * @param longPressTime 长按所需的最短时长
     * @return 是否为长按
     */
    private boolean isLongPressed(float xDown, float yDown, float xUp, float yUp, long downTime, long upTime, long longPressTime) {
        // Down at (100,100) at 1000 ms and up at (105,98) at 1600 ms gives distances of 5 and 2
        // and a duration of 600, so with a 500 ms limit this returns true.
        float xDistance = Math.abs(xUp - xDown);
        float yDistance = Math.abs(yUp - yDown);
        if (xDistance <= 10 && yDistance <= 10 && (upTime - downTime) >= longPressTime) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 是否可以画图
     */
    public void setPaintAble(boolean isPaintAble) {
        this.isPaintAble = isPaintAble;
    }

    /**
     * One recorded stroke: its path is in overlay-bitmap coordinates, and its location is the
     * clamped end point set by touch_up for pen strokes.
     */
    private class DrawPath {
        public Path path;
        public Paint paint;
        public int locationX;
        public int locationY;
    }


    @Override
    public void setBackgroundColor(int color) {
        // This fills the overlay bitmap and so covers any strokes already drawn. mCanvas exists
        // only after onSizeChanged.
        mCanvas.drawColor(color);  //画背景
        super.setBackgroundColor(color);
    }


    //调整出现气泡的位置
    public List<Integer> getPosition() {
        // Scans from the newest entry and stops at the first match. A sign yields left, top plus a
        // device-dependent dp offset, width and height; a stroke yields x and y; no match yields
        // an empty list.
        List<Integer> list = new ArrayList<>();
        if (drawPathList != null && drawPathList.size() != 0) {
            for (int i = drawPathList.size() - 1; i >= 0; i--) {
                Object path1 = drawPathList.get(i);
                if (path1 instanceof ImageViewSign) {
                    ImageViewSign imageView = (ImageViewSign) path1;
                    if (ScreenUtil.isInLocation(mActivity.getImageMaxHeight(), imageView, getContext())) {
                        list.add(imageView.getLeft());
                        list.add(imageView.getTop() + Res.dp2px(mActivity, AppLike.getAppLike().isPad() ? 35f : 25f));
                        list.add(imageView.getWidth());
                        list.add(imageView.getHeight());
                        break;
                    }
                } else if (path1 instanceof DrawPath) {
                    DrawPath drawPath = (DrawPath) path1;
                    int off = (int) mActivity.getYOffSet();   //计算偏移量
                    // Entries left at (0,0), such as eraser strokes whose location touch_up never
                    // sets, are skipped.
                    if ((drawPath.locationX == 0 && drawPath.locationY == 0)) {
                        continue;
                    } else if (off > 0) {
                        list.add(drawPath.locationX);
                        list.add(drawPath.locationY);
                        break;
                    }
                    int locationY = drawPath.locationY;

                    int imageHeight = (int) (mActivity.getPointMaxHeight() / mActivity.getRatio());

                    Log.e("偏移量33", "  " + locationY + "   " + imageHeight + "  " + (-off));
                    // Otherwise the stroke must lie in the visible band. With off -300 and
                    // imageHeight 1000, y from 300 to 1310 is accepted.
                    if (locationY >= (-off) && locationY <= (imageHeight - off) + 10) {
                        list.add(drawPath.locationX);
                        list.add(drawPath.locationY);
                        break;
                    }
                }
            }
        }
        return list;
    }
}
