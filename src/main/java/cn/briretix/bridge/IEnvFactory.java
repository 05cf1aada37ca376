package cn.briretix.bridge;

/**
 * Environment hooks the host app may override.
 */
public interface IEnvFactory {
    boolean isShowStar();

    String acquireImageHead(String url);
}
