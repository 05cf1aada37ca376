// Stand-in for the czt mp3recorder library's ErrorHandler (not served here): told of recorder errors.
package com.czt.mp3recorder;

public interface ErrorHandler {
    void handleError(int errorCode, String msg);
}
