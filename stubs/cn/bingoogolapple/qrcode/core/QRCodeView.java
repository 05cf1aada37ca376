// Stands in for the scanner view of the bga-qrcode library (cn.bingoogolapple.qrcode, not served
// here): the back camera's preview in a SurfaceView, a scan frame drawn over it, and preview frames
// handed to decode() until a code is found. Written from its callers in this project.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    private static final int DARK_LUMINANCE = 60;
    private final SurfaceView surfaceView;
    private final View scanRect;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private Camera camera;
    private boolean surfaceReady;
    private boolean spotting;
    private volatile boolean decoding;
    private Boolean dark;

    /**
     * The AttributeSet goes only to FrameLayout here, whereas the library's scanner view reads its
     * scan-box attributes from it, so such layout attributes change nothing in this stub.
     */
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scanRect = new ScanRect(context);
        scanRect.setVisibility(GONE);
        addView(scanRect, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no back camera");
            }
            camera.setDisplayOrientation(displayOrientation());
            if (surfaceReady) {
                startPreview();
            }
        } catch (Exception e) {
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Decodes preview frames until a code is found (then the delegate hears it and spotting stops). */
    public void startSpot() {
        spotting = true;
        requestFrame();
    }

    public void startSpotAndShowRect() {
        scanRect.setVisibility(VISIBLE);
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** @return the text of the code in this luminance frame, or null */
    protected abstract String decode(byte[] data, int width, int height);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    private void requestFrame() {
        if (spotting && camera != null && surfaceReady && !decoding) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!spotting || camera == null) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        new Thread(() -> {
            final String result = decode(data, size.width, size.height);
            final boolean isDark = averageLuminance(data, size.width * size.height) < DARK_LUMINANCE;
            mainHandler.post(() -> {
                decoding = false;
                if (delegate != null && (dark == null || dark != isDark)) {
                    dark = isDark;
                    delegate.onCameraAmbientBrightnessChanged(isDark);
                }
                if (result != null && spotting) {
                    spotting = false;
                    if (delegate != null) {
                        delegate.onScanQRCodeSuccess(result);
                    }
                } else {
                    requestFrame();
                }
            });
        }).start();
    }

    private static int averageLuminance(byte[] data, int pixels) {
        long sum = 0;
        int step = 16;
        int count = 0;
        for (int i = 0; i < pixels && i < data.length; i += step, count++) {
            sum += data[i] & 0xff;
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        return (info.orientation - degrees + 360) % 360;
    }

    /** The square frame the user aims the code into. */
    private static class ScanRect extends View {
        private final Paint paint = new Paint();

        ScanRect(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The frame is always a centred white square with a side of two-thirds of the shorter
            // edge (600 for a 900 by 1600 view), unlike the library's, whose size and colour come
            // from attributes.
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
