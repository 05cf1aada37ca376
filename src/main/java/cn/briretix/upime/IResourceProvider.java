/*
 * Host-side hooks for showing or hiding a resource center, signing query parameters through a
 * callback and resolving extension file names.
 */
package cn.briretix.upime;

import java.util.Map;

/**
 * The host's resource center and signing service.
 */
public interface IResourceProvider {
    boolean supportResourceCenter();

    void showResourceCenter();

    void dismissResourceCenter();

    boolean signQuery(Map<String, Object> params, SignCallback callback);

    void getExtFileName(Object params, IResourceCallback callback);
}
