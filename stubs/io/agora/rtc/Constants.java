// Stand-in for the Agora RTC SDK's Constants (its native media libraries can't load here): the
// values the app's AgoraEngine passes.
package io.agora.rtc;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int AUDIO_SCENARIO_EDUCATION = 1;
    public static final int VIDEO_MIRROR_MODE_ENABLED = 1;
    public static final int VIDEO_MIRROR_MODE_DISABLED = 2;
    /** Error codes the stand-in raises. */
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_INVALID_APP_ID = 101;
}
