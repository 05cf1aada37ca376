package cn.briretix.prtcw;

/**
 * Outcome of joining a channel.
 */
public interface IChannelListener {
    void onSuccess();

    void onFailed(int errorCode);
}
