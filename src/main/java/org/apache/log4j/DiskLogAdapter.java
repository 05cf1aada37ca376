/*
 * Appends each message, whatever its priority, as one timestamped line to the file for the current
 * date. It also deletes such files by age. The file is resolved again on every call, so the first
 * message after midnight starts the next day's file without any rollover state.
 */
package org.apache.log4j;

import android.util.Log;

import com.orhanobut.logger.LogAdapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to one file a day, "yyyy-MM-dd.log", in the given directory.
 */
public class DiskLogAdapter implements LogAdapter {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final File dir;

    public DiskLogAdapter(String dir) {
        this.dir = new File(dir);
    }

    public File getLogFile() {
        return new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public synchronized void log(int priority, String tag, String message) {
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        // The directory is made on each call, so a removed directory comes back. A failed write
        // only loses that one line.
        dir.mkdirs();
        try (Writer writer = new FileWriter(getLogFile(), true)) {
            // Log.VERBOSE is 2, so priority 2 gives 'V', 3 'D', 4 'I', 5 'W', 6 'E' and 7 (ASSERT)
            // 'A'. Values below 2 clamp to 'V'.
            writer.write(time + " " + "VDIWEA".charAt(Math.max(0, priority - Log.VERBOSE)) + "/" + tag + ": " + message + "\n");
        } catch (IOException ignored) {
        }
    }

    /** Deletes the log files in path last written more than the given number of days ago. */
    public static void clearLog(String path, int days) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        // days * DAY is computed as a long: days 7 gives now minus 604,800,000 ms.
        long limit = System.currentTimeMillis() - days * DAY;
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".log") && file.lastModified() < limit) {
                file.delete();
            }
        }
    }
}
