/*
 * Builds signed HTTPS download URLs for files in Alibaba Cloud OSS or Huawei OBS storage, using a
 * file location, a LocationPath giving bucket, region, domain and prefixes, and temporary STS
 * credentials. Each public method fills three maps and passes them to encrypt. encrypt joins a
 * fixed GET/expiry block, an empty header part and the signed resource path with its sorted
 * sub-resources, then signs the result with HMAC-SHA1 under the STS secret. covertParams renames
 * the access-key and token keys to the provider's names before both signing and query assembly, so
 * the two use the same names. The signature is then added to the other parameters and the URL gets
 * a key-sorted, URL-encoded query string.
 */
package com.briretix.student.lib.util;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.auth.HmacSHA1Signature;
import com.briretix.student.lib.api.response.FileCommon;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.model.LocationPath;
import com.briretix.student.lib.model.StsInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class OssUrl {

    /**
     * Records the signing input parts in encrypt and a missing expiry in buildBaseHeader.
     */
    static Logger logger = Logger.getLogger(OssUrl.class);

    private static final String OSS_ALI = "OSS";

    /**
     * Only OSS_HUAWEI is compared in covertParams, so any other provider value, including null,
     * gets the OSS parameter names.
     */
    private static final String OSS_HUAWEI = "OBS";

    /**
     * These are keys of the internal maps passed between the builders. ACCESS_KEY, SECURITY_TOKEN
     * and IMAGE_PROCESS are replaced by provider-specific names in covertParams; the other keys
     * are used as written.
     */
    public static String VERB = "VERB";
    public static String EXPIRES = "Expires";
    public static String PATH = "path";
    public static String SUBRESOURCE = "subResource";
    public static String SIGNATURE = "Signature";
    public static String SECURITY_TOKEN = "security-token";
    public static String ACCESS_KEY = "access-key";
    public static String IMAGE_PROCESS = "image-process";

    public static String contactPublicUrl(FileCommon item, LocationPath pathEntity, StsInfo stsInfo) {
        if (null == item || null == pathEntity || null == stsInfo)
            throw new RuntimeException("文件数据获取异常null");
        String objectKey = pathEntity.pre + "/" + item.getLocation();
        String path = pathEntity.path + "/" + item.getLocation();
        String host = pathEntity.accelerateDomain;
        if (TextUtils.isEmpty(host)) {//没有加速域名时使用 bucket.region.domain
            host = pathEntity.bucket + "." + pathEntity.getRegion() + "." + pathEntity.getDomain();
        }
        String url = "https://" + host + "/" + objectKey;

        String provider = pathEntity.getProvider();//判断是阿里 还是 华为

        //请求方式 GET HEAD 等
        Map<String, Object> baseHeaders = new HashMap<String, Object>();
        baseHeaders.put(VERB, "GET");

        //以unix时间错过期
        baseHeaders.put(EXPIRES, stsInfo.getExpire());

        // canonicalizedResource returns an empty string for this map, so it adds nothing to the
        // signed string.
        Map<String, Object> ossHeaders = new HashMap<String, Object>();

        Map<String, Object> resoHeaders = new HashMap<String, Object>();
        resoHeaders.put(PATH, path);

        // The token is renamed before signing so that its signed name matches its query name, for
        // example x-obs-security-token on OBS.
        Map<String, Object> subResources = new HashMap<String, Object>();
        subResources.put(SECURITY_TOKEN, stsInfo.getToken());
        subResources = covertParams(subResources, provider);
        resoHeaders.put(SUBRESOURCE, subResources);


        // After renaming, these become Expires, OSSAccessKeyId and security-token on OSS, or
        // Expires, AccessKeyId and x-obs-security-token on OBS.
        Map<String, Object> params = new HashMap<>();
        params.put(EXPIRES, stsInfo.getExpire());
        params.put(ACCESS_KEY, stsInfo.getId());
        params.put(SECURITY_TOKEN, stsInfo.getToken());
        params = covertParams(params, provider);

        // The signature covers only the expiry, the path and the token. It is put in after
        // covertParams has run, so the Signature key is never renamed.
        String signature = encrypt(baseHeaders, ossHeaders, resoHeaders, stsInfo.getSecret());
        params.put(SIGNATURE, signature);

        StringBuilder sb = new StringBuilder();
        //按key排序拼接查询参数
        Set<String> keySet = params.keySet();
        List<String> keyList = new ArrayList<>();
        keyList.addAll(keySet);
        // Natural String order is case-sensitive and puts uppercase first. On OSS the query order
        // is therefore Expires, OSSAccessKeyId, Signature, security-token.
        Collections.sort(keyList);
        for (String key : keyList) {
            Object value = params.get(key);
            // Null and empty values are left out of the query. canonicalizedOSSHeaders skips them
            // the same way, so a missing token is absent from both the query and the signed
            // string.
            if (value == null) continue;
            if((value instanceof String) && (TextUtils.isEmpty((String) value)))
                continue;
            sb.append(key).append("=");
            // value + "" turns non-string values such as the expiry into text. Only the query is
            // URL-encoded; the signed string holds the raw values.
            sb.append(URLEncoder.encode(value + ""));
            sb.append("&");
        }
        if(sb.length() > 0)
            sb.deleteCharAt(sb.length()-1);
        url += "?" + sb.toString();

        return url;
    }

    /**
     * Performs the same steps as contactPublicUrl but takes a CommonFileEntity. A change to the
     * signing in either method must be repeated in the other to keep both URL kinds signed alike.
     */
    public static String contactPublicUrl2(CommonFileEntity item, LocationPath pathEntity, StsInfo stsInfo) {
        if (null == item || null == pathEntity || null == stsInfo)
            throw new RuntimeException("文件数据获取异常null");
        String objectKey = pathEntity.pre + "/" + item.getLocation();
        String path = pathEntity.path + "/" + item.getLocation();
        String host = pathEntity.accelerateDomain;
        if (TextUtils.isEmpty(host)) {//没有加速域名时使用 bucket.region.domain
            host = pathEntity.bucket + "." + pathEntity.getRegion() + "." + pathEntity.getDomain();
        }
        String url = "https://" + host + "/" + objectKey;

        String provider = pathEntity.getProvider();//判断是阿里 还是 华为

        //请求方式 GET HEAD 等
        Map<String, Object> baseHeaders = new HashMap<String, Object>();
        baseHeaders.put(VERB, "GET");

        //以unix时间错过期
        baseHeaders.put(EXPIRES, stsInfo.getExpire());

        Map<String, Object> ossHeaders = new HashMap<String, Object>();

        Map<String, Object> resoHeaders = new HashMap<String, Object>();
        resoHeaders.put(PATH, path);

        Map<String, Object> subResources = new HashMap<String, Object>();
        subResources.put(SECURITY_TOKEN, stsInfo.getToken());
        subResources = covertParams(subResources, provider);
        resoHeaders.put(SUBRESOURCE, subResources);


        Map<String, Object> params = new HashMap<>();
        params.put(EXPIRES, stsInfo.getExpire());
        params.put(ACCESS_KEY, stsInfo.getId());
        params.put(SECURITY_TOKEN, stsInfo.getToken());
        params = covertParams(params, provider);

        String signature = encrypt(baseHeaders, ossHeaders, resoHeaders, stsInfo.getSecret());
        params.put(SIGNATURE, signature);

        StringBuilder sb = new StringBuilder();
        //按key排序拼接查询参数
        Set<String> keySet = params.keySet();
        List<String> keyList = new ArrayList<>();
        keyList.addAll(keySet);
        Collections.sort(keyList);
        for (String key : keyList) {
            Object value = params.get(key);
            if (value == null) continue;
            if((value instanceof String) && (TextUtils.isEmpty((String) value)))
                continue;
            sb.append(key).append("=");
            sb.append(URLEncoder.encode(value + ""));
            sb.append("&");
        }
        if(sb.length() > 0)
            sb.deleteCharAt(sb.length()-1);
        url += "?" + sb.toString();

        return url;
    }

    /**
     * Builds the string to sign in a fixed order: base header, then header part, then resource;
     * changing the order changes the signature. Only secretKey is used as a key here, while the
     * access key id travels in the query.
     */
    private static String encrypt(Map<String, Object> baseHeaders, Map<String, Object> ossHeaders,
                                  Map<String, Object> resoHeaders, String secretKey) {
        String baseHeaderStr = buildBaseHeader(baseHeaders);
        String httpHeaderStr = canonicalizedResource(ossHeaders);
        //httpHeaderStr可能是空值，需要按空值处理
        String ossResourceStr = canonicalizedOSSHeaders(resoHeaders);//签名需要的参数
        logger.info("baseHeaderStr:" + baseHeaderStr);
        logger.info("httpHeaderStr:" + httpHeaderStr);

        String signature = baseHeaderStr + httpHeaderStr + ossResourceStr;

        HmacSHA1Signature signatureAlgorithm = new HmacSHA1Signature();
        // The SDK signer computes HMAC-SHA1 of the string using the STS secret. trim() strips
        // surrounding whitespace before the result goes into the query.
        return signatureAlgorithm.computeSignature(secretKey, signature).trim();


    }

    /**
     * Builds the signed resource: the path, or "/" when it is empty, followed by ?name=value pairs
     * of the sub-resources sorted by name and not encoded. For example, path B/f.mp4 with token T
     * on OSS gives B/f.mp4?security-token=T; with no usable sub-resources the result is the bare
     * path.
     */
    private static String canonicalizedOSSHeaders(Map<String, Object> resoHeaders) {
        String canonicalizedOSSHeadersStr = "";
        String objectname = (String) resoHeaders.get(PATH);
        if (TextUtils.isEmpty(objectname)) {
            objectname = "/";
        }

        // The cast requires SUBRESOURCE to hold a map. Both callers set it; without it, keySet
        // would throw a NullPointerException.
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) resoHeaders.get(SUBRESOURCE);
        Set<String> set = params.keySet();
        ArrayList<String> treeSet = new ArrayList<String>();
        treeSet.addAll(set);
        Collections.sort(treeSet);

        // These names are kept out of the signed resource. The callers pass only the renamed token
        // here, so none of them match in practice.
        ArrayList<String> notInHeaders = new ArrayList<String>();
        notInHeaders.add("signature");
        notInHeaders.add("OSSAccessKeyId");
        notInHeaders.add("Expries");

        StringBuilder parameter = new StringBuilder();
        for (String string : treeSet) {
            //判断该字段是否属于公共header头
            if (notInHeaders.contains(string)) continue;

            Object value = params.get(string);
            if (value == null) continue;
            if (value instanceof String && TextUtils.isEmpty((String) value))
                continue;
            parameter.append(string).append("=").append(value).append("&");
        }

        if (parameter.length() > 0) {
            parameter.deleteCharAt(parameter.length() - 1);
            canonicalizedOSSHeadersStr = objectname + "?" + parameter.toString();
        } else {
            canonicalizedOSSHeadersStr = objectname;
        }
        return canonicalizedOSSHeadersStr;
    }

    private static String buildBaseHeader(Map<String, Object> params) {

        // A missing expiry is only logged. The header is still built, with the text null in the
        // expiry's place.
        if (params.get(EXPIRES) == null) {
            logger.error("Expires value must be in Unix time format");
        }

        // The layout is fixed: GET, two empty lines, then the expiry and a newline. For example,
        // expiry 12345 gives GET\n\n\n12345\n.
        String baseHeaderStr = "GET\n\n\n" +
                params.get(EXPIRES) + "\n";

        return baseHeaderStr;
    }

    /**
     * Returns a new map in which known keys are renamed for the provider and all other keys are
     * copied unchanged. OBS gets x-obs-security-token, AccessKeyId and x-image-process; any other
     * provider gets security-token, OSSAccessKeyId and x-oss-process.
     */
    private static Map<String, Object> covertParams(Map<String, Object> params, String provider) {
        Map<String, String> keyMaps = new HashMap<String, String>();
        if (TextUtils.equals(provider, OSS_HUAWEI)) {
            keyMaps.put(SECURITY_TOKEN, "x-obs-security-token");
            keyMaps.put(ACCESS_KEY, "AccessKeyId");
            keyMaps.put(IMAGE_PROCESS, "x-image-process");
        } else {
            keyMaps.put(SECURITY_TOKEN, "security-token");
            keyMaps.put(ACCESS_KEY, "OSSAccessKeyId");
            keyMaps.put(IMAGE_PROCESS, "x-oss-process");
        }
        Map<String, Object> resultParams = new HashMap<String, Object>();
        Set<String> set = params.keySet();
        for (String key : set) {
            if (keyMaps.containsKey(key)) {
                resultParams.put(keyMaps.get(key), params.get(key));
            } else {
                resultParams.put(key, params.get(key));
            }
        }
        return resultParams;
    }

    /**
     * Returns an empty string whether or not the map is null, so this part of the signed string is
     * always empty.
     */
    private static String canonicalizedResource(Map<String, Object> httpHeaders) {
        String httpHeaderStr = "";
        if (httpHeaders == null) return "";

        return httpHeaderStr;
    }
}
