package cn.briretix.bridge;

/**
 * Told when the board asks for a problem report, with the reason it gives.
 */
public interface IBugReportListener {
    void onSendBugReport(String reason);
}
