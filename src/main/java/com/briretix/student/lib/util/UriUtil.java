package com.briretix.student.lib.util;

import android.net.Uri;

/**
 * Reads one parameter from a URL or from a bare query string such as "a=1&b=2".
 */
public class UriUtil {
    /** The decoded value of key, or null when the query has no such key. */
    public static String getQuery(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        String query = url.substring(url.indexOf('?') + 1);
        return Uri.parse("q://q?" + query).getQueryParameter(key);
    }
}
