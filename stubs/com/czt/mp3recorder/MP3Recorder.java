// Stand-in for the czt mp3recorder library's MP3Recorder (not served here; the microphone and the
// MP3 encoder are a device). Plain stand-in: it keeps the recording clock of one file (start, pause,
// stop, cut) but captures and writes no audio; an existing file's duration is read from the file.
package com.czt.mp3recorder;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File file;
    private ErrorHandler errorHandler;
    /** Milliseconds recorded before the running stretch. */
    private long recordedMs;
    /** Start of the running stretch, or -1 when not recording. */
    private long startedAt = -1;

    public MP3Recorder(File file) {
        this.file = file;
        if (file.isFile() && file.length() > 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                recordedMs = duration == null ? 0 : Long.parseLong(duration);
                retriever.release();
            } catch (IOException | RuntimeException e) {
                recordedMs = 0;
            }
        }
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /** Starts or resumes recording; fails when the file's folder cannot be made. */
    public void start() throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (startedAt >= 0) {
            recordedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public void stop() {
        pause();
    }

    public boolean isRecording() {
        return startedAt >= 0;
    }

    public boolean isPausing() {
        return startedAt < 0;
    }

    public int getDuration() {
        return (int) (recordedMs + (startedAt < 0 ? 0 : SystemClock.elapsedRealtime() - startedAt));
    }

    /** Drops what was recorded after ms. */
    public void cut(int ms) {
        pause();
        recordedMs = Math.min(recordedMs, Math.max(0, ms));
    }

    /** Nothing is written, so there is nothing to repair. */
    public void checkAndRepair() {
    }
}
