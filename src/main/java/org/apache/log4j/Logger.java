/*
 * Every Logger shares one static list of LogAdapter sinks, and an instance only carries its tag,
 * the simple name of its class. log turns a Throwable into its stack-trace text, echoes the text
 * to logcat in debug mode, and hands it to each adapter that accepts it. upload finds today's disk
 * log, copies it under the meeting id when one is given, and passes the resulting path to the
 * LogInterface.
 */
package org.apache.log4j;

import android.util.Log;

import com.orhanobut.logger.LogAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger: each message goes to every adapter added that accepts its priority.
 */
public class Logger {
    /**
     * Copy-on-write, so adapters can be added from one thread while another thread iterates them
     * in log.
     */
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();
    private static LogInterface logInterface;
    private static boolean debug;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public static void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    /** In debug mode messages also go to logcat. */
    public static void setDEBUG(boolean isDebug, String tag) {
        debug = isDebug;
    }

    public static void setLogInterface(LogInterface anInterface) {
        logInterface = anInterface;
    }

    /**
     * Hands the disk log to the LogInterface, copied under the name of the meeting when one is
     * given; without a disk log the app's general logs are asked for.
     */
    public static void upload(String meetingId) {
        if (logInterface == null) {
            return;
        }
        // The path stays empty when no DiskLogAdapter has a file for today. The LogInterface reads
        // an empty path as a request for the app's general logs.
        String path = "";
        for (LogAdapter adapter : adapters) {
            if (adapter instanceof DiskLogAdapter && ((DiskLogAdapter) adapter).getLogFile().exists()) {
                File log = ((DiskLogAdapter) adapter).getLogFile();
                path = log.getPath();
                if (meetingId != null && !meetingId.isEmpty()) {
                    // Meeting "5001" copies today's file to "5001.log" in the same folder. If the
                    // copy fails, the day file's own path is sent instead.
                    File copy = new File(log.getParentFile(), meetingId + ".log");
                    if (copy(log, copy)) {
                        path = copy.getPath();
                    }
                }
                // Only the first disk adapter that has a file is used.
                break;
            }
        }
        logInterface.upload(path);
    }

    private static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void debug(Object message) {
        log(Log.DEBUG, message);
    }

    public void info(Object message) {
        log(Log.INFO, message);
    }

    public void warn(Object message) {
        log(Log.WARN, message);
    }

    public void error(Object message) {
        log(Log.ERROR, message);
    }

    private void log(int priority, Object message) {
        // A Throwable is logged with its full stack trace, and a null message becomes the text
        // "null".
        String text = message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
        if (debug) {
            Log.println(priority, tag, text);
        }
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text);
            }
        }
    }
}
