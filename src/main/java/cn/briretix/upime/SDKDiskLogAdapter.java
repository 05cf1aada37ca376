package cn.briretix.upime;

import org.apache.log4j.DiskLogAdapter;

/**
 * Writes the SDK's log into its log directory.
 */
public class SDKDiskLogAdapter extends DiskLogAdapter {
    public SDKDiskLogAdapter(String dir) {
        super(dir);
    }
}
