package cn.briretix.upime;

/**
 * Environment parameters of the SDK.
 */
public class UpimeParameter {
    public String appId;
    /** Text of the watermark over the board; null for none. */
    public String waterMark;
    /** Directory of the SDK log; null for the app's external "logs" directory. */
    public String logDir;
}
