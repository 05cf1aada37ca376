package com.briretix.student.lib.model;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * Temporary storage credentials: access key id, secret and security token, valid until expire
 * (unix seconds), for a bucket at region.domain.
 */
public class StsInfo {
    private String id;
    private String secret;
    private String token;
    private long expire;
    private String bucket;
    private String region;
    private String domain;

    public String getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public long getExpire() {
        return expire;
    }

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }

    public String getDomain() {
        return domain;
    }

    /** The storage endpoint, e.g. region "r" and domain "d" give "https://r.d". */
    public String getEndPoint() {
        return "https://" + region + "." + domain;
    }

    public OSSFederationToken getOSSFederationToken() {
        return new OSSFederationToken(id, secret, token, expire);
    }
}
