package com.briretix.student.lib.model;

/**
 * Where a location path's files are stored: bucket, region and domain of the provider, the key
 * prefix (pre), the signing path and an optional accelerate domain.
 */
public class LocationPath {
    public String protocol;
    public String accelerateDomain;
    public String pre;
    public String path;
    public String bucket;
    private String region;
    private String domain;
    private String provider;

    public String getRegion() {
        return region;
    }

    public String getDomain() {
        return domain;
    }

    public String getProvider() {
        return provider;
    }
}
