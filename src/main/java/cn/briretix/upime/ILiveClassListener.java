package cn.briretix.upime;

public interface ILiveClassListener {
    void onLiveClassReady(UpimeBoard board);
}
