/*
 * One record button toggles between start and stop, and a take becomes returnable only after a
 * stop that kept a non-zero duration. start picks the output folder, sets up a fresh MediaRecorder
 * and begins a half-second clock that redraws the elapsed time; stop cancels the clock, measures
 * the length and releases the recorder. Recording again writes a new file and leaves the earlier
 * one on disk.
 */
package com.briretix.student.lib.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ToastUtil;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.HashMap;

/**
 * Recorder of a spoken mini lesson or answer. The engine is the device's microphone
 * (MediaRecorder, AAC in .m4a). Extras: extra_topic (title), extra_save_path or extra_dirid
 * (folder), zyId (homework answer). Finishing returns RESULT_OK with lesson_info, a HashMap of
 * filename (the file's path), duration (milliseconds, Integer) and covername ("": no cover).
 */
public class p403recorder_n extends BaseActivity {
    /**
     * Runs on the main thread so tick can update the time text.
     */
    private final Handler clock = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while recording; the record button uses this to choose start or stop.
     */
    private MediaRecorder recorder;
    private File file;
    private long startedAt;
    /**
     * Length of the last kept take, 0 when its stop failed.
     */
    private int durationMs;
    private TextView timeView;
    private Button recordButton;
    private Button finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p403_recorder_web);
        String topic = getIntent().getStringExtra("extra_topic");
        ((TextView) findViewById(R.id.tv_recorder_topic)).setText(TextUtils.isEmpty(topic) ? getString(R.string.recorder_title) : topic);
        timeView = findViewById(R.id.tv_recorder_time);
        recordButton = findViewById(R.id.bt_recorder_record);
        finishButton = findViewById(R.id.bt_recorder_finish);
        finishButton.setEnabled(false);
        recordButton.setOnClickListener(v -> {
            if (recorder == null) {
                // Recording starts only when the microphone permission is fully granted; a refusal
                // leaves the screen idle.
                XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request((permissions, all) -> {
                    if (all) {
                        start();
                    }
                });
            } else {
                stop();
            }
        });
        finishButton.setOnClickListener(v -> finishWithLesson());
        findViewById(R.id.tv_recorder_back).setOnClickListener(v -> finish());
        showTime(0);
    }

    /**
     * Picks the folder in order: an explicit save path, else p403/<extra_dirid>, else p403/<zyId>,
     * else p403/record under the external files dir.
     */
    private File folder() {
        String path = getIntent().getStringExtra("extra_save_path");
        if (!TextUtils.isEmpty(path)) {
            return new File(path);
        }
        String dir = getIntent().getStringExtra("extra_dirid");
        if (TextUtils.isEmpty(dir)) {
            dir = getIntent().getStringExtra("zyId");
        }
        return new File(getExternalFilesDir(null), "p403/" + (TextUtils.isEmpty(dir) ? "record" : dir));
    }

    private void start() {
        File dir = folder();
        dir.mkdirs();
        // Named by the start time in milliseconds, so each take gets a new file.
        file = new File(dir, System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Source, format, encoder, then output file is the order MediaRecorder needs before
            // prepare.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            logger.error(e);
            recorder.release();
            recorder = null;
            ToastUtil.showShort(this, R.string.recorder_fail);
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        recordButton.setText(R.string.recorder_stop);
        // Disabled so an earlier take can't be returned while a new one runs.
        finishButton.setEnabled(false);
        clock.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime((int) (SystemClock.elapsedRealtime() - startedAt));
            // Reposts itself every 500 ms until stop removes it; shown seconds round down.
            clock.postDelayed(this, 500);
        }
    };

    private void stop() {
        clock.removeCallbacks(tick);
        // Measured on the elapsed clock before stopping, e.g. started at 10000 and stopped at
        // 73500 gives 63500 ms, shown as 01:03.
        durationMs = (int) (SystemClock.elapsedRealtime() - startedAt);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing was recorded.
            file.delete();
            // A failed stop counts as no recording, which keeps the finish button disabled.
            durationMs = 0;
        }
        recorder.release();
        recorder = null;
        showTime(durationMs);
        recordButton.setText(R.string.recorder_again);
        finishButton.setEnabled(durationMs > 0);
    }

    private void showTime(int ms) {
        int seconds = ms / 1000;
        // Minutes are not capped, so an hour shows as 60:00.
        timeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    private void finishWithLesson() {
        HashMap<String, Object> lesson = new HashMap<>();
        // file is set here because the finish button is enabled only after a kept take.
        lesson.put("filename", file.getPath());
        // Stored as a boxed Integer inside the map extra.
        lesson.put("duration", durationMs);
        lesson.put("covername", "");
        setResult(RESULT_OK, new Intent().putExtra("lesson_info", lesson));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            // Stops a running take so the microphone is released; its file stays on disk.
            stop();
        }
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "录制";
    }
}
