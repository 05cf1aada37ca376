package cn.briretix.upime;

/**
 * Receives the local path of a resource the host looked up.
 */
public interface IResourceCallback {
    void onResult(String path);
}
