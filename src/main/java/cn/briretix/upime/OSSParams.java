/*
 * Immutable holder of the object-storage target and the temporary credentials for an upload; each
 * field is set once in the constructor.
 */
package cn.briretix.upime;

/**
 * The object storage a lesson is uploaded to, with its temporary (STS) credentials.
 */
public class OSSParams {
    public final String accessKeyId;
    public final String accessKeySecret;
    public final String stsToken;
    public final String region;
    public final String bucket;
    public final String uploadPath;
    public final String provider;
    public final String domain;
    public final String accelerateDomain;

    /**
     * All arguments are positional Strings, so swapping two still compiles; keep the order the
     * same at every caller.
     */
    public OSSParams(String accessKeyId, String accessKeySecret, String stsToken, String region, String bucket,
                     String uploadPath, String provider, String domain, String accelerateDomain) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.stsToken = stsToken;
        this.region = region;
        this.bucket = bucket;
        this.uploadPath = uploadPath;
        this.provider = provider;
        this.domain = domain;
        this.accelerateDomain = accelerateDomain;
    }
}
