package cn.briretix.prtcw;

/**
 * How to set up an RTC engine: role (0 speaker, 1 listener), preset resolutions or custom sizes of
 * the big and small streams, audio quality, channel profile and the engine's log file.
 */
public class EngineConfig {
    public int role;
    public int resolution;
    public int audioQuality;
    public int channelProfile;
    public int highResolution;
    public int lowResolution;
    public Resolution customHighResolution;
    public Resolution customLowResolution;
    public String logFile;
}
