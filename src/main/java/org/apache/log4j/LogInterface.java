package org.apache.log4j;

/**
 * Uploads a log file; an empty path asks for the app's general logs.
 */
public interface LogInterface {
    void upload(String localPath);
}
