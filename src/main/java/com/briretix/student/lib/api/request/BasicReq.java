package com.briretix.student.lib.api.request;

/**
 * Base of the request bodies that carry the login token themselves: the calls whose body extends
 * this send no access-token header.
 */
public class BasicReq {
    public String token = currentToken();

    /**
     * AppLike.getAppLike().getToken(), the current login's token, looked up by name because the
     * request classes build before AppLike.
     */
    private static String currentToken() {
        try {
            Class<?> appLikeClass = Class.forName("com.briretix.student.lib.AppLike");
            Object appLike = appLikeClass.getMethod("getAppLike").invoke(null);
            return (String) appLikeClass.getMethod("getToken").invoke(appLike);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
