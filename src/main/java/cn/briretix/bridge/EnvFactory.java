package cn.briretix.bridge;

/**
 * Default environment: stars are shown and image-head addresses are used as given.
 */
public class EnvFactory implements IEnvFactory {
    @Override
    public boolean isShowStar() {
        return true;
    }

    @Override
    public String acquireImageHead(String url) {
        return url;
    }
}
