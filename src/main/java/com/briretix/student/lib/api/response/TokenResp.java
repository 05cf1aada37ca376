/*
 * Holds an upload response: a plain upload token plus optional storage credentials, a target
 * location and naming details in static nested classes.
 */
package com.briretix.student.lib.api.response;

public class TokenResp extends BasicResp {
    public String uploadToken;
    /**
     * Credentials and target for an object-storage upload, with expire kept as a raw int.
     */
    public static class StsToken {
        public String protocol;
        public String accelerateDomain;
        public String accessKeyId;
        public String accessKeySecret;
        public String stsToken;
        public String bucket;
        public String region;
        public String uploadPath;
        public String provider;
        public String domain;
        public String host;
        public int expire;
    }
    public static class UrlPathInfo {
        public String id;
        public String name;
    }
    public String locationPath;
    public UrlPathInfo urlPathInfo;
    public int subName;

    public StsToken stsToken;

    public String query;
}
