/*
 * Callbacks for a live class: board ready, exit status and skin changes.
 */
package cn.briretix.upime;

public interface ILiveClassListener {
    void onLiveClassReady(UpimeBoard board);

    void onExited(int status);

    void onSkinChanged(int skinId);
}
