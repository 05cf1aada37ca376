/*
 * Shows a live Camera2 preview on a TextureView and records video with MediaRecorder, then returns
 * the saved file path to the hosting activity and finishes it. The lifecycle runs in a fixed
 * order. onResume starts a background HandlerThread and opens the camera once the surface exists.
 * The device callback then builds a preview session whose repeating request is issued by
 * updatePreview. Starting a recording swaps that session for one that feeds both the screen and
 * the recorder, and starts a one-second timer on the main thread that stops recording at the
 * length limit. An orientation listener rotates the controls and picks the screen rotation that
 * later sets the video's orientation hint. onPause undoes all of this in reverse: it stops
 * recording, closes the camera and quits the thread.
 */
package com.briretix.student.lib.record

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.SensorManager
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.briretix.student.lib.R

import java.io.IOException
import java.util.Collections

import org.apache.log4j.Logger

/**
 * 该Fragment用于录像
 */
class Camera2RecorderFragment : Fragment(), View.OnClickListener {
    /**
     * Request code for the permission dialog; onRequestPermissionsResult only acts on results
     * carrying this value.
     */
    private val REQUEST_VIDEO_PERMISSIONS: Int = 1
    /**
     * openCamera continues only when all four are granted, and a single denial in the dialog
     * finishes the hosting activity.
     */
    val VIDEO_PERMISSIONS = arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )
    val logger = Logger.getLogger(Camera2RecorderFragment::class.java)
    lateinit var mTextureView: TextureView
    lateinit var mIvSwitchCamera: ImageView
    lateinit var mBtnVideo: Button
    /**
     * Set in mStateCallback.onOpened and cleared in closeCamera; startPreview and
     * startRecordingVideo return early while it is null.
     */
    var mCameraDevice: CameraDevice? = null
    /**
     * The one live capture session, replaced by startPreview and startRecordingVideo and closed
     * through closePreviewSession.
     */
    var mPreviewSession: CameraCaptureSession? = null
    /**
     * Holds either the preview or the record template; updatePreview builds whichever one is
     * stored here.
     */
    var mPreviewBuilder: CaptureRequest.Builder? = null
    var mVideoSize: Size? = null
    var mPreviewSize: Size? = null
    /**
     * Created in openCamera, recreated by setupMediaRecorder before each recording, released in
     * closeCamera.
     */
    var mMediaRecorder: MediaRecorder? = null
    /**
     * Becomes true only after MediaRecorder.start returns on the UI thread; while true,
     * orientation changes are ignored and the timer keeps running.
     */
    var mIsRecordingVideo: Boolean = false
    /**
     * Session callbacks and repeating requests run on this thread; it exists only between onResume
     * and onPause.
     */
    private var mBackgroundThread: HandlerThread? = null
    private var mBackgroundHandler: Handler? = null
    /**
     * Generated only when null or empty, so every recording made by one fragment instance writes
     * to the same path.
     */
    var mNextVideoAbasolutePath: String? = null
    lateinit var mTvTime: TextView
    lateinit var mLlRecordTime: LinearLayout
    lateinit var mOrientationListener: OrientationEventListener
    /**
     * Holds a Surface.ROTATION_* constant chosen by the orientation listener and used as the key
     * into the orientation tables; 0 is ROTATION_0.
     */
    var mScreenOrientation: Int = 0
    /**
     * Angle the controls were last animated to, used as the start angle of the next animation.
     */
    var mCurDegrees: Int = 0
    val SENSOR_ORIENTATION_DEFAULT_DEGREES = 90
    val SENSOR_ORIENTATION_INVERSE_DEGREES = 270
    /**
     * Orientation hint for a sensor mounted at 90 degrees, keyed by screen rotation; for example
     * ROTATION_0 gives 90.
     */
    val DEFAULT_ORIENTATIONS = SparseIntArray().apply {
        append(Surface.ROTATION_0, 90)
        append(Surface.ROTATION_90, 0)
        append(Surface.ROTATION_180, 270)
        append(Surface.ROTATION_270, 180)
    }
    /**
     * Same lookup for a sensor at 270 degrees; here ROTATION_0 gives 270 while ROTATION_90 still
     * gives 0.
     */
    val INVERSE_ORIENTATIONS = SparseIntArray().apply {
        append(Surface.ROTATION_0, 270)
        append(Surface.ROTATION_90, 0)
        append(Surface.ROTATION_180, 90)
        append(Surface.ROTATION_270, 180)
    }
    /**
     * Not read from CameraCharacteristics; switchCamera sets it to 90 for index 0 and 270 for
     * index 1.
     */
    var mSensorOrientation: Int = SENSOR_ORIENTATION_DEFAULT_DEGREES
    /**
     * Index into CameraManager.cameraIdList; switchCamera only ever uses 0 and 1.
     */
    var mCameraIndex: Int = 0
    /**
     * Limit in minutes; startTimer stops recording at mMaxLength * 60 seconds, so 5 gives 300
     * seconds.
     */
    var mMaxLength: Int = 5 //默认5分钟
    /**
     * Seconds recorded so far; stopTimer resets it to 0.
     */
    var mDuration: Int = 0
    /**
     * onOpened stores the device and starts the preview; disconnect and error do nothing, so the
     * device is only closed through closeCamera.
     */
    var mStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            mCameraDevice = camera
            startPreview()
        }

        override fun onDisconnected(camera: CameraDevice) {
        }

        override fun onError(camera: CameraDevice, error: Int) {
        }
    }
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the timer's
     * runnables touch views, so that must be the main thread.
     */
    var mMainHandler: Handler = Handler()

    companion object {
        // The bundle becomes the fragment's arguments, and onCreate reads the recording limit from
        // it under RECORD_EXTEA_MAX_LENGTH.
        fun newInstance(bundle: Bundle): Camera2RecorderFragment {
            val fragment: Camera2RecorderFragment = Camera2RecorderFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is absent; with 0, startTimer stops the recording on its
        // first call because 0 >= 0.
        arguments?.let { mMaxLength = it.getInt("RECORD_EXTEA_MAX_LENGTH") }
        // Enabled in onResume and disabled in onPause.
        mOrientationListener = object :OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI){
            override fun onOrientationChanged(orientation: Int) {
                logger.info("onOrientationChanged: "+orientation)

                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported for example when
                // the device lies flat.
                if (orientation == -1){
                    return
                }
                // Only narrow windows count: 95 maps to ROTATION_270 and 270 maps to ROTATION_90,
                // while 45 or 5 change nothing. The window around 180 only logs.
                if (orientation > 350) {
                    logger.info("下")
                    setOrientation(Surface.ROTATION_0)
                } else if (orientation > 80 && orientation < 100) {
                    logger.info("左")
                    setOrientation(Surface.ROTATION_270)
                } else if (orientation > 170 && orientation < 190) {
                    logger.info("上")
                } else if (orientation > 260 && orientation < 280) {
                    logger.info("右")
                    setOrientation(Surface.ROTATION_90)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checking any single non-granted entry is enough to finish the hosting activity.
        if (requestCode == REQUEST_VIDEO_PERMISSIONS) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    activity?.finish()
                    break
                }
            }
        }
    }

    /**
     * Changes are ignored while recording, which keeps the controls and the orientation hint as
     * they were at the start; repeating the same rotation is ignored too.
     */
    private fun setOrientation(orientationt: Int) {
        if (mIsRecordingVideo || orientationt == mScreenOrientation)
            return
        mScreenOrientation = orientationt
        rotateView(orientationt)
    }
    private fun rotateView(orientation: Int) {
        // ROTATION_90 rotates the controls to 90 degrees and ROTATION_270 to -90; the listener
        // never passes ROTATION_180.
        val degrees = when(orientation) {
            Surface.ROTATION_90 -> 90 + 0
            Surface.ROTATION_270 -> -90 + 0
            Surface.ROTATION_180 -> 270 + 0
            else -> {
                0
            }
        }

        rotateCenter(mBtnVideo, mCurDegrees, degrees)
        rotateCenter(mIvSwitchCamera, mCurDegrees, degrees)
        rotateCenter(mLlRecordTime, mCurDegrees, degrees)

        mCurDegrees = degrees
    }

    /**
     * Animates the view's rotation property over 500 ms. The start angle comes from the caller,
     * not from the view's current rotation.
     */
    fun rotateCenter(view: View, fromDegress: Int, toDegress: Int) {
        val animator = ObjectAnimator.ofFloat(
            view, "rotation",
            fromDegress.toFloat(), toDegress.toFloat()
        )
        animator.duration = 500
        animator.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_camera2_recorder, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTextureView = view.findViewById(R.id.tv_surface)
        mIvSwitchCamera = view.findViewById(R.id.iv_switch_camera)
        mBtnVideo = view.findViewById(R.id.btn_video_recoder)
        mTvTime = view.findViewById(R.id.tv_time)
        mLlRecordTime = view.findViewById(R.id.ll_record_time)
        mBtnVideo.setOnClickListener(this)
        mIvSwitchCamera.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The thread has to exist before the camera opens, because the session callbacks are
        // posted to mBackgroundHandler.
        startBackgroundThread()
        startAndPreview()
        mOrientationListener.enable()
    }

    /**
     * Opens immediately when the surface already exists; otherwise it waits for
     * onSurfaceTextureAvailable and uses the size reported there.
     */
    private fun startAndPreview() {
        if (mTextureView.isAvailable) {
            openCamera(mTextureView.width, mTextureView.height)
        } else {
            mTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture?,
                    width: Int,
                    height: Int
                ) {
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

                }

                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture?,
                    width: Int,
                    height: Int
                ) {
                    openCamera(width, height)
                }

                // Returning true tells the TextureView to release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                    return true
                }
            }
        }
    }

    override fun onPause() {
        // Stopping a recording here also sets the activity result and finishes the activity; only
        // after that are the camera and the thread released.
        if (mIsRecordingVideo) {
            stopRecordingVideo()
        }
        closeCamera()
        stopBackgroundThread()
        mOrientationListener.disable()
        super.onPause()
    }

    private fun stopBackgroundThread() {
        // quitSafely lets already queued messages run, and join waits for the thread to end. Both
        // references are cleared so startBackgroundThread can create a fresh thread.
        mBackgroundThread!!.quitSafely()
        try {
            mBackgroundThread!!.join()
            mBackgroundThread = null
            mBackgroundHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun closeCamera() {
        try {
            // The session is closed before the device; the recorder is released too, so openCamera
            // must run again before recording.
            closePreviewSession()
            mCameraDevice?.close()
            mCameraDevice = null
            mMediaRecorder?.release()
            mMediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.")
        }
    }

    private fun openCamera(width: Int, height: Int) {

        // Without permissions it only shows the request dialog and returns; granting does not
        // reopen the camera from this method.
        if (!hasPermissionsGranted(VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        }

        val fragmentActivity = activity!!
        if (null == fragmentActivity || fragmentActivity.isFinishing) {
            return
        }
        val cameraManager =
            fragmentActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraId = cameraManager.cameraIdList[mCameraIndex]
        val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
        val streamConfigurationMap =
            cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        if (streamConfigurationMap == null) {
            throw RuntimeException("Cannot get available preview/video sizes")
        }

        // The video size is fixed at 1280x720. The preview size comes from the camera's
        // SurfaceTexture output sizes through Camera2Util, with getNearestSize as the fallback
        // when checkSizeIsExcept rejects the first choice.
        mVideoSize = Size(1280, 720)
        mPreviewSize =
            Camera2Util.getMinPreSize(
                streamConfigurationMap.getOutputSizes(SurfaceTexture::class.java),
                width,
                height,
                1000
            )
        if (!Camera2Util.checkSizeIsExcept(mPreviewSize, mVideoSize)) {
            mPreviewSize = Camera2Util.getNearestSize(streamConfigurationMap.getOutputSizes(SurfaceTexture::class.java), width, height)
        }

        logger.info("VideoSize:" + mVideoSize + ",PreviewSize:" + mPreviewSize + ",mSensorOrientation:" + mSensorOrientation)
        mMediaRecorder = MediaRecorder()
        try {
            // A null handler makes the device callbacks run on the calling thread's looper, here
            // the main thread. An open failure is logged and shown as a toast.
            cameraManager.openCamera(cameraId, mStateCallback, null)
        } catch (e: Exception) {
            logger.error("openCamera " + e)
            Toast.makeText(fragmentActivity, "Failed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 配置TextureView并且开启预览
     */
    private fun startPreview() {
        // Reached from onOpened, from stopRecordingVideo and from the error path of
        // startRecordingVideo, so it tolerates a closed device or a missing surface.
        if (mCameraDevice == null || !mTextureView.isAvailable || mPreviewSize == null) {
            return
        }
        closePreviewSession()
        val surfaceTexture = mTextureView.surfaceTexture!!
        // The buffer size is set to mPreviewSize so the camera delivers frames of that size to the
        // TextureView.
        surfaceTexture.setDefaultBufferSize(mPreviewSize!!.width, mPreviewSize!!.height)
        mPreviewBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        val previewSurface = Surface(surfaceTexture)
        mPreviewBuilder?.addTarget(previewSurface)
        mCameraDevice!!.createCaptureSession(
            Collections.singletonList(previewSurface),
            object : CameraCaptureSession.StateCallback() {
                override fun onConfigureFailed(session: CameraCaptureSession) {
                    if (null != activity) {

                        // Session callbacks arrive on the background thread, so the toast is
                        // posted to the UI thread.
                        activity?.runOnUiThread {
                            Toast.makeText(activity, "Failed", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onConfigured(session: CameraCaptureSession) {
                    mPreviewSession = session
                    updatePreview()
                }
            },
            mBackgroundHandler
        )
    }

    /**
     * Used for both the preview session and the recording session, because mPreviewBuilder holds
     * whichever template was built last. Failures are only logged.
     */
    internal fun updatePreview() {
        if (mCameraDevice == null) return
        try {
            setUpCaptureRequestBuilder(mPreviewBuilder!!)
            mPreviewSession!!.setRepeatingRequest(
                mPreviewBuilder!!.build(),
                null,
                mBackgroundHandler
            )
        } catch (e: Exception) {
            logger.error(e)
        }
    }

    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder) {
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
    }

    /**
     * Must run before any capture session is created; stopBackgroundThread is its counterpart.
     */
    fun startBackgroundThread() {
        mBackgroundThread = HandlerThread("recorderThread")
        this.mBackgroundThread!!.start()
        this.mBackgroundHandler = Handler(this.mBackgroundThread!!.getLooper())
    }

    /**
     * Returns false at the first missing permission and true only when every one is granted.
     */
    private fun hasPermissionsGranted(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(activity!!, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    private fun requestVideoPermissions() {
        requestPermissions(VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS)
    }

    fun startRecordingVideo() {
        if (mCameraDevice == null || !mTextureView.isAvailable || mPreviewSize == null) {
            return
        }
        try {
            // The recorder must be prepared before its input surface is requested below.
            closePreviewSession()
            setupMediaRecorder()
            val surfaceTexture = mTextureView.surfaceTexture
            surfaceTexture.setDefaultBufferSize(mPreviewSize!!.width, mPreviewSize!!.height)
            // The record template targets both the preview surface and the recorder surface, so
            // the same frames reach the screen and the encoder.
            mPreviewBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            val surfaces = mutableListOf<Surface>()

            val previewSurface = Surface(surfaceTexture)
            surfaces.add(previewSurface)
            mPreviewBuilder!!.addTarget(previewSurface)

            val recorderSurface = mMediaRecorder!!.surface
            surfaces.add(recorderSurface)
            mPreviewBuilder!!.addTarget(recorderSurface)

            mCameraDevice!!.createCaptureSession(
                surfaces,
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        val fragmentActiviy = activity
                        if (fragmentActiviy != null) {
                            Toast.makeText(fragmentActiviy, "Failed", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onConfigured(session: CameraCaptureSession) {
                        mPreviewSession = session
                        updatePreview()
                        // The recorder is started on the UI thread. If start throws, the flag,
                        // button and timer are left untouched and the error is only logged.
                        activity?.runOnUiThread(object :Runnable{
                            override fun run() {
                                try {
                                    mMediaRecorder?.start()
                                    mBtnVideo.isSelected = true
                                    mIsRecordingVideo = true
                                    mIvSwitchCamera.visibility = View.GONE
                                    startTimer()
                                }catch (e: Exception){
                                    logger!!.error(e)
                                }
                            }
                        })
                    }
                },
                mBackgroundHandler
            )

        } catch (e: Exception) {
            // Any setup failure shows a toast and falls back to a plain preview session.
            e.printStackTrace()
            activity?.let { Toast.makeText(it, "Failed", Toast.LENGTH_SHORT).show() }
            startPreview()
        }
    }

    /**
     * Reschedules itself every 1000 ms on mMainHandler; each run adds one second, updates the
     * label and calls startTimer again. The chain ends when recording stops or the limit is
     * reached.
     */
    internal fun startTimer() {

        if (!mIsRecordingVideo)
            return

        // With a 5-minute limit, the tick that sets mDuration to 300 calls startTimer, and
        // startTimer then stops the recording.
        if (mDuration >= (mMaxLength * 60)) {
            stopRecordingVideo()
            return
        }

        mLlRecordTime.visibility = View.VISIBLE


        mMainHandler.postDelayed(object : Runnable {
            override fun run() {
                mDuration += 1
                mTvTime?.text = durationFormat(mDuration)
                startTimer()
            }
        }, 1000)
    }

    fun stopTimer() {
        mLlRecordTime.visibility = View.GONE

        mDuration = 0
        // Passing null removes every pending runnable on mMainHandler, which ends the timer chain.
        mMainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Formats seconds as mm:ss, for example 125 gives "02:05". Minutes are not capped at two
     * digits, so 6000 gives "100:00".
     */
    private fun durationFormat(duration: Int): String {
        var minute = duration / 60
        var second = duration % 60

        var sb: StringBuilder = StringBuilder()
        if (minute < 10) {
            sb.append("0")
        }
        sb.append(minute)
        sb.append(":")

        if (second < 10) {
            sb.append("0")
        }
        sb.append(second)

        return sb.toString()
    }

    @Throws(IOException::class)
    private fun setupMediaRecorder() {
        // When the fragment is detached the whole setup is skipped, and no new recorder is
        // prepared.
        val fragmentActivity = activity
        fragmentActivity?.let {
            mMediaRecorder?.release()
            mMediaRecorder = MediaRecorder()
            // The setters run in the order MediaRecorder requires: sources, then output format and
            // file, then encoding settings and encoders, and prepare last.
            mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mMediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            mMediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            if (mNextVideoAbasolutePath.isNullOrEmpty()) {
                mNextVideoAbasolutePath = FileUtil.getVideoFilePath(it)
            }
            mMediaRecorder!!.setOutputFile(mNextVideoAbasolutePath)
            // 10,000,000 bits per second, that is 10 Mbit/s, at 30 frames per second.
            mMediaRecorder!!.setVideoEncodingBitRate(10000000)
            mMediaRecorder!!.setVideoFrameRate(30)
            mMediaRecorder!!.setVideoSize(mVideoSize!!.width, mVideoSize!!.height)
            mMediaRecorder!!.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mMediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            logger.info("rotation:" + mScreenOrientation + ",mSensorOrientation:" + mSensorOrientation)
            // Example: with the sensor at 90 and ROTATION_270 the hint is 180. A sensor value
            // other than 90 or 270 sets no hint.
            if (mSensorOrientation == SENSOR_ORIENTATION_DEFAULT_DEGREES) {
                mMediaRecorder!!.setOrientationHint(DEFAULT_ORIENTATIONS.get(mScreenOrientation))
            } else if (mSensorOrientation == SENSOR_ORIENTATION_INVERSE_DEGREES) {
                mMediaRecorder!!.setOrientationHint(INVERSE_ORIENTATIONS.get(mScreenOrientation))
            }
            mMediaRecorder!!.prepare()
        }
    }

    private fun stopRecordingVideo() {
        // The UI and timer are reset before the recorder is touched, so they clear even if
        // stopping fails.
        mIsRecordingVideo = false
        mBtnVideo.isSelected = false
        mIvSwitchCamera.visibility = View.VISIBLE

        stopTimer()
        try {
            // MediaRecorder.stop throws when no valid data was recorded, for instance right after
            // start; the catch lets reset still run.
            mMediaRecorder!!.stop()
        }catch (e: Exception){
            logger!!.error(e)
        }
        mMediaRecorder!!.reset()
        val activity = activity
        if (activity != null) {
            val intent = Intent()
            // The caller reads the recorded file path from the RECORD_EXTEA_PATH extra.
            intent.putExtra("RECORD_EXTEA_PATH", mNextVideoAbasolutePath)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
        startPreview()

    }

    /**
     * Does nothing when no session is open; clearing the field keeps later calls idempotent.
     */
    private fun closePreviewSession() {
        if (mPreviewSession == null) return
        mPreviewSession!!.close()
        mPreviewSession = null
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_video_recoder -> {
                // The same button starts and stops recording, depending on mIsRecordingVideo.
                if (!mIsRecordingVideo) {
                    startRecordingVideo()
                } else {
                    stopRecordingVideo()
                }
            }

            R.id.iv_switch_camera -> switchCamera()
            else -> logger!!.error("Error View click!!")
        }
    }

    /**
     * Does nothing with fewer than two cameras; otherwise it toggles between index 0 and 1 and
     * reopens the camera.
     */
    private fun switchCamera() {
        if (activity == null) return
        val cameraManager = activity!!.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        if (cameraManager.cameraIdList.size <= 1) {
            return
        }
        var sensorOrientation = SENSOR_ORIENTATION_DEFAULT_DEGREES
        if (mCameraIndex == 0) {
            mCameraIndex = 1
            sensorOrientation = SENSOR_ORIENTATION_INVERSE_DEGREES
        } else {
            mCameraIndex = 0
        }
        closeCamera()
        startAndPreview()
        // Set after reopening; openCamera only logs it, and setupMediaRecorder reads it when the
        // next recording starts.
        mSensorOrientation = sensorOrientation
    }
}
